/* Replacement for LitePal's UpdateOrDeleteExecutor (org.litepal.crud.async), written for this project. */
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * listen only attaches; LitePal's also starts the job.
 */
public class UpdateOrDeleteExecutor extends AsyncExecutor<Integer, UpdateOrDeleteCallback> {

    public void listen(UpdateOrDeleteCallback callback) {
        setListener(callback);
    }

    @Override
    protected void notifyListener(UpdateOrDeleteCallback target, Integer value) {
        target.onFinish(value == null ? 0 : value);
    }
}
