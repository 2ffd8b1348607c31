/* Replacement for LitePal's SaveCallback (org.litepal.crud.callback), written for this project. */
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
