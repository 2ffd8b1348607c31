/*
 * Listener for an update check: start, parsed result, no update, progress, cancellation.
 */
package com.valronex.upgrade.callback;

import com.valronex.upgrade.model.UpgradeInfo;

public interface UpgradeCallback {
    void onChecking();

    void onResult(UpgradeInfo upgradeInfo);

    void onNoUpdate();

    void onProgress(int progress);

    void onCancel();
}
