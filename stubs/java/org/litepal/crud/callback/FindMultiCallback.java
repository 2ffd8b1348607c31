/* Replacement for LitePal's FindMultiCallback (org.litepal.crud.callback), written for this project. */
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback {
    <T> void onFinish(List<T> t);
}
