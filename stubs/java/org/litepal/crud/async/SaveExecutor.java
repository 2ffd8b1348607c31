/* Replacement for LitePal's SaveExecutor (org.litepal.crud.async), written for this project. */
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor extends AsyncExecutor<Boolean, SaveCallback> {

    public void listen(SaveCallback callback) {
        setListener(callback);
    }

    @Override
    protected void notifyListener(SaveCallback target, Boolean value) {
        target.onFinish(value != null && value);
    }
}
