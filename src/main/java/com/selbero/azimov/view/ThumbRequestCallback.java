/*
 * Given to the thumbs provider for one gallery slot; when the provider returns a URL and position,
 * it starts a ThumbLoadTask on the shared executor with a ThumbTarget for that slot.
 */
package com.selbero.azimov.view;

import com.selbero.azimov.interfaces.StringIntListener;
import com.selbero.azimov.services.TaskExecutor;

class ThumbRequestCallback implements StringIntListener {
    final ThumbnailGalleryView owner;
    final int index;

    ThumbRequestCallback(ThumbnailGalleryView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onResult(String url, int position) {
        // owner.new is needed because ThumbTarget is an inner class tied to one gallery instance.
        new ThumbLoadTask(this, url).executeOnExecutor(TaskExecutor.getDefault().getExecutorService(), owner.new ThumbTarget(index, position, url));
    }

}
