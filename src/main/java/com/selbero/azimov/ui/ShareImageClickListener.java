/*
 * Shares the photo by inserting it into MediaStore and sending the resulting content URI, with a
 * postcard text, through an ACTION_SEND chooser. Without storage permission, the click requests it
 * with request code 1 instead of sharing.
 */
package com.selbero.azimov.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import app.strings.SemanticStrings;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.ShareText;

import java.io.FileNotFoundException;

class ShareImageClickListener implements View.OnClickListener {
    ShareImageClickListener(SharePhotoFragment fragment) {
        this.fragment = fragment;
    }

    final SharePhotoFragment fragment;

    @Override
    public void onClick(View v) {
        if (fragment.permissionHelper.isGranted()) {

            //save the image to device .


            String declinedStoragePermission = null;

            try {
                // insertImage copies the file into the MediaStore images collection and returns
                // its content URI as a string, or null when the insert fails.
                declinedStoragePermission = MediaStore.Images.Media.insertImage(fragment.getContext2().getContentResolver(), fragment.photoPath,
                        "Shared Postcard", null);
            } catch (FileNotFoundException e) {
                Logger.log("SharePostCard_Fragment", "shareImage: " + e.getMessage());
            }


            // No URI means nothing was inserted, so no share sheet opens.
            if (declinedStoragePermission == null) {
                return;
            }

            Uri uri = Uri.parse(declinedStoragePermission);


            // The Facebook-specific text is used when set; an empty value falls back to the
            // general postcard text.
            String postcard = SemanticStrings.livexpSharePostcardFacebook();
            if (TextUtils.isEmpty(postcard)) {
                postcard = SemanticStrings.livexpSharePostcard();
            }
            // Placeholders are filled by ShareText.format before the text is attached.
            postcard = ShareText.format(postcard);


            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // The image travels as EXTRA_STREAM; the same text fills the text, title and subject
            // extras, whichever one the target app reads.
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, postcard);
            shareIntent.putExtra(Intent.EXTRA_TITLE, postcard);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, postcard);

            fragment.startActivity(Intent.createChooser(shareIntent, fragment.getString(StringRes.share_my_postcard)));
        } else {
            // Request code 1 marks the share action; SaveToLibraryClickListener uses 2.
            fragment.permissionHelper.request(SemanticStrings.dialogWriteExternalStorageRequest(), fragment,1);
        }


    }
}
