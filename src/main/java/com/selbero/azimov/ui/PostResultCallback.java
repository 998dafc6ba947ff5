/*
 * Ignores the boolean it receives. For any result, including null, it posts a ReleaseRunnable
 * built from this callback to the main thread, which gives it the fragment, dialog and item id
 * held here.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.listeners.dialogs.ProgressDialogFragment;
import com.selbero.azimov.util.AppUtil;

class PostResultCallback implements BooleanListener {
    final LeadGenFragment host;
    final ProgressDialogFragment item;
    final Long itemId;

    PostResultCallback(LeadGenFragment host, ProgressDialogFragment item, Long l) {
        this.host = host;
        this.item = item;
        this.itemId = l;
    }

    @Override
    public void onResult(Boolean valueEnumType) {
        AppUtil.runOnMainThread(new ReleaseRunnable(this));
    }
}
