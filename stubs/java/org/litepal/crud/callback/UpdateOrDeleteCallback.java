/* Replacement for LitePal's UpdateOrDeleteCallback (org.litepal.crud.callback), written for this project. */
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
