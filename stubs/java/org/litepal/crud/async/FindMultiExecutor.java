/* Replacement for LitePal's FindMultiExecutor (org.litepal.crud.async), written for this project. */
package org.litepal.crud.async;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;

/**
 * listen only attaches; LitePal's also starts the job.
 */
public class FindMultiExecutor extends AsyncExecutor<List<Object>, FindMultiCallback> {

    public void listen(FindMultiCallback callback) {
        setListener(callback);
    }

    @Override
    protected void notifyListener(FindMultiCallback target, List<Object> value) {
        target.onFinish(value);
    }
}
