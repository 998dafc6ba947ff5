/*
 * Hands ProfileImageUploadDialog an empty Intent whose only content is the configured MIME type,
 * under result code 9453, when the view is clicked.
 */
package com.selbero.azimov.ui;

import android.content.Intent;
import android.view.View;

class ShareClickListener3 implements View.OnClickListener {

    final ProfileImageUploadDialog owner;
    final String mimeType;

    ShareClickListener3(ProfileImageUploadDialog owner, String mimeType) {
        this.owner = owner;
        this.mimeType = mimeType;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.setType(mimeType);
        owner.deliverResult(9453, data);
    }
}
