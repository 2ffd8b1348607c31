/* Stand-in for the 7moor SDK, written for this project: the result of starting the SDK. */
package com.moor.imkf;

public interface InitListener {
    void oninitSuccess();

    void onInitFailed();
}
