/* Replacement for LitePal's Column annotation (org.litepal.annotation), written for this project: only the attribute the app uses. */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** unique = true puts a unique index on the field's column; a save that would repeat a value fails. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean unique() default false;
}
