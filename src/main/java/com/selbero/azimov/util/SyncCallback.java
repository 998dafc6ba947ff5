/*
 * Relays image load results to an ImageRequest: failure goes to onLoadFailed, while success
 * reaches listener only off the main thread and completionListener always.
 */
package com.selbero.azimov.util;

class SyncCallback implements com.squareup.picasso.Callback {
    final ImageLoader.ImageRequest owner;

    SyncCallback(final ImageLoader.ImageRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception e) {
        owner.onLoadFailed();
    }

    @Override
    public void onSuccess() {
        if (owner.listener != null && !AppUtil.isMainThread()) {
            owner.listener.onResult(Boolean.TRUE);
        }
        if (owner.completionListener != null) {
            owner.completionListener.onResult(Boolean.TRUE);
        }
    }
}
