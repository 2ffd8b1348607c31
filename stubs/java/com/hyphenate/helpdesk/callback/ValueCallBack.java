/* Stand-in for the Easemob helpdesk SDK, written for this project: the value an asynchronous call answers with. */
package com.hyphenate.helpdesk.callback;

public interface ValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String error);
}
