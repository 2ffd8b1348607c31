/*
 * A checked exception whose constructor takes a JSON string.
 */
package com.valronex.common.exception;

public class ApiException extends Exception {
    public ApiException(String exceptionJson) {
    }
}
