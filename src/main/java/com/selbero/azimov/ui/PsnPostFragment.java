/*
 * Composes a social post of text plus an optional image and hands it to the local store and to
 * sync. An image comes either from the camera, through a temp file in a cache folder, or from the
 * gallery. onActivityResult shows the loading bar and passes the request code, intent and result
 * code to ActivityResultRunnable on a background executor. processCameraResult and
 * handleImageIntent are the steps that set picture and imagePath from a camera file or a picked
 * image. imagePath and the temp file path survive recreation through the saved state.
 * filterHashTags restarts a loader whose cursor fills the hashtag suggestion list.
 */
package com.selbero.azimov.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.core.analytics.events.SettingsEvent;
import app.appinfo.Product;
import c.app.core.query.QueryFiles;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.MenuIds;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.SocialMessageManager;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.LogoutNavigator;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.SocialMessageUtil;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;
import com.selbero.azimov.util.feedback.ToastBuilder.ToastDuration;
import com.selbero.azimov.store.BannerRevisionStore;
import com.selbero.azimov.data.HashTagQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PsnPostFragment extends BaseNavFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String logTag = "cg";
    /**
     * Request code for the camera permission; when it is granted, onRequestPermissionsResult opens
     * the camera.
     */
    private static final int permissionCamera = 8;

    /**
     * Loader id shared by filterHashTags, onCreateLoader and the loader finish callbacks.
     */
    private static final int HASH_TAG_LOADER_ID = 12333;

    /**
     * Saved-state key for imagePath.
     */
    private static final String STATE_IMAGE_PATH = "state_image_path";

    /**
     * Saved-state key for the path of a pending camera temp file.
     */
    private static final String STATE_TEMP_IMAGE_PATH = "state_temp_image_path";

    /**
     * Loader argument key carrying the typed hashtag text.
     */
    private static final String ARG_HASH_TAG = "arg_hash_tag";

    /**
     * Request code for the capture started by openCamera.
     */
    public static final int REQUEST_TAKE_PHOTO = 13242;

    /**
     * Request code for the gallery pick started by openGallery.
     */
    private static final int REQUEST_CAMERA_GALLERY = 1223;

    private FloatingActionButton addPhotoButton;

    EditText messageText;

    private ImageView pictureView;

    /**
     * Decoded image shown in pictureView; null when no image is attached.
     */
    Bitmap picture;

    private ImageView deletePictureButton;

    private LinearLayout tipsLayout;

    ProgressBar loadingBar;

    private SimpleCursorAdapter hashTagAdapter;

    ListView hashTagList;

    /**
     * Request code for the storage permission; when it is granted, the gallery opens.
     */
    private static final int permissionGallery = 7;

    /**
     * File the camera writes into; processCameraResult deletes it and clears this field once the
     * image is re-saved.
     */
    private File tempImageFile;

    int pendingIndex = -1;

    /**
     * Path of the image attached to the post, passed into the FeedItem; null means a post without
     * an image.
     */
    String imagePath;

    PermissionRequester cameraPermission = new PermissionRequester(Manifest.permission.CAMERA);

    PermissionRequester storagePermission = new PermissionRequester(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    /**
     * Restores the image path and the temp camera file from a saved bundle. A null bundle, as on a
     * first start, changes nothing.
     */
    public void restoreState(Bundle state) {
        if (state != null) {
            //restore paths
            this.imagePath = state.getString(STATE_IMAGE_PATH);

            String tempImagePath = state.getString(STATE_TEMP_IMAGE_PATH);
            // Only a non-empty path recreates the File, so a missing key leaves tempImageFile as
            // it was.
            if (!TextUtils.isEmpty(tempImagePath)) {
                this.tempImageFile = new File(tempImagePath);
            }

            //load bitmap in background.
            if (!TextUtils.isEmpty(this.imagePath)) {
                new BitmapLoadTask2(this).execute(this.imagePath);
            }
        }
    }

    /**
     * Creates a temp JPEG in a cache subfolder and starts a capture intent that writes into it. A
     * missing cache dir shows its own message and returns early. If no capture activity gets
     * started for any other reason, a generic error snackbar is shown.
     */
    final void openCamera() {
        boolean hasCamera = false;
        File appCache = this.getContext().getCacheDir();

        if (appCache == null) {
            showError(StringRes.error_message_camera_storage);
            return;
        }
        File cacheDir = new File(appCache, this.getString(StringRes.cache_psn));
        if (QueryFiles.ensureDirectory(cacheDir)) {
            // Create an image file
            try {
                tempImageFile = File.createTempFile("temp_user_psn", ".jpg", cacheDir);
            } catch (IOException ex) {
                Logger.error(logTag, "openCameraIntent: "+ ex.getMessage());
            }

            if (tempImageFile != null) {
                Intent chooser = AppUtil.createImageCaptureIntent(this.getContext(), tempImageFile);

                if (chooser != null) {
                    this.startActivityForResult(chooser, REQUEST_TAKE_PHOTO);
                    hasCamera = true;
                }
            }
        }
        if (!hasCamera) {
            showError(StringRes.error_creating_picture);
        }
    }

    /**
     * Offers camera, gallery and cancel in that order; the position of the chosen item goes to
     * PermissionDialogListener.
     */
    final void showImagePicker() {
        String[] items = { getString(StringRes.psn_upload_source_camera),
                getString(StringRes.psn_upload_source_gallery),
                getString(StringRes.psn_upload_cancel) };
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new PermissionDialogListener(this));
        builder.show();

    }



    /**
     * Asks an image picker for an item from external media; the result comes back through
     * onActivityResult with REQUEST_CAMERA_GALLERY.
     */
    final void openGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                REQUEST_CAMERA_GALLERY);
    }

    /**
     * Resets the attached image: the view, the delete button and all three image fields, so the
     * next post goes out without an image.
     */
    final void clearImage() {
        if (this.pictureView != null) {
            this.pictureView.setImageDrawable(null);
        }
        if (this.deletePictureButton != null) {
            this.deletePictureButton.setVisibility(View.GONE);
        }
        this.picture = null;
        this.tempImageFile = null;
        this.imagePath = null;
    }

    /**
     * Shows a long snackbar anchored on the add-photo button, with a dismiss action that has no
     * listener.
     */
    private void showError(int message_camera_storage) {
        SnackbarBuilder builder = FeedbackFactory.createSnackbar(this.addPhotoButton);
        builder.setTextRes(message_camera_storage);
        builder.setDuration(ToastDuration.LONG);
        builder.setActionRes(StringRes.dismiss, null);
        builder.show();
    }

    /**
     * Builds a FeedItem from a random UUID, the current user, the current time, the hashtags found
     * in the text and imagePath. It then saves the item, starts a sync and leaves the screen. An
     * empty message shows a snackbar and saves nothing.
     */
    private void submitPost() {
        AppUtil.showFragmentDialog(this);

        String messageString = this.messageText.getText().toString();

        if (TextUtils.isEmpty(messageString)) {
            SnackbarBuilder builder = FeedbackFactory.createSnackbar(this.messageText);
            builder.setTextRes(StringRes.error_psn_empty_message);
            builder.show();
            return;
        }

        List<String> tags = SocialMessageUtil.extractHashtags(messageString);
        String id = UUID.randomUUID().toString();

        FeedItem item = new FeedItem(id, null,
                AttendeeSync.getInstance().getCurrentUser(), new Date(),
                0, 0, null, null, messageString, null, null, false, tags, true, this.imagePath);

        BannerRevisionStore.getInstance().save(item, true, false);

        SocialMessageManager.getInstance().submitSync();

        LogoutNavigator.navigate(getActivity());

        // The event label records whether imagePath was set.
        postEvent(new SettingsEvent(getNavigation(), "Sent PSN Post", this.imagePath == null ? "without image" : "with image"));

    }

    @Override
    public SyncRole getAction() {
        return SyncRole.SLAVE;
    }

    /**
     * Shows picture and its delete button; when there is no picture, the view is left as it is.
     */
    public void showPicture() {
        if (picture != null) {
            this.deletePictureButton.setVisibility(View.VISIBLE);
            pictureView.setImageBitmap(picture);
        }
    }

    /**
     * Each call records a discarded-post event before the base class answers.
     */
    @Override
    public boolean isEnabled2() {
        postEvent(new SettingsEvent(getNavigation(), "Discarded PSN Post", null));
        return super.isEnabled2();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        state.putString(STATE_IMAGE_PATH, this.imagePath);

        // The temp path is written only while a camera capture is pending; restoreState treats an
        // absent key as none.
        if (this.tempImageFile != null) {
            state.putString(STATE_TEMP_IMAGE_PATH, this.tempImageFile.getPath());
        }
    }

    final void hideTips() {
        tipsLayout.setVisibility(View.GONE);
    }

    /**
     * Each row shows the cursor's _id column in its text view. The adapter starts with no cursor
     * until the loader delivers one.
     */
    private void setupHashTagList() {
        hashTagAdapter = new SimpleCursorAdapter(requireContext(), LayoutIds.psn_post_row_hash_tag, null, new String[]{
                "_id"}, new int[]{
                IdResources.tv_hash_tag}
        );

        hashTagList.setAdapter(hashTagAdapter);

        hashTagList.setOnItemClickListener(new AutoCompleteItemClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_psn_post, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.messageText = view.findViewById(IdResources.et_message);
        this.pictureView = view.findViewById(IdResources.iv_picture);

        this.addPhotoButton = view.findViewById(IdResources.fab_add_photo);

        this.hashTagList = view.findViewById(IdResources.lv_hash_tags);

        this.deletePictureButton = view.findViewById(IdResources.iv_delete_picture);

        this.tipsLayout = view.findViewById(IdResources.ll_tips);

        this.loadingBar = view.findViewById(IdResources.pb_loading);

        // setup floating action button colors
        ResourceUtils2.ThemeColorBuilder colorBuilder = ResourceUtils2.ThemeColorBuilder.from(getContext());
        colorBuilder.setColorRes(ColorRes.psn_post_message_add_photo);
        Integer backgroundColor = colorBuilder.build();

        ResourceUtils2.ThemeColorBuilder pressedColorBuilder = ResourceUtils2.ThemeColorBuilder.from(getContext());
        pressedColorBuilder.setColorRes(ColorRes.psn_post_message_add_photo_pressed);
        Integer pressedColor = pressedColorBuilder.build();

        // The button keeps its own colours unless both theme colours resolve.
        if (backgroundColor != null && pressedColor != null) {
            this.addPhotoButton.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
            this.addPhotoButton.setRippleColor(pressedColor);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdResources.menu_post) {
            submitPost();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //open keyboard for text input
        manager.showSoftInput(messageText, InputMethodManager.SHOW_IMPLICIT);


        // Runs after onViewCreated, so the image views are already bound when the saved image is
        // reloaded.
        restoreState(savedInstanceState);

        this.setupTextWatcher();

        this.setupClickListeners();

        this.setupHashTagList();

    }

    private void setupClickListeners() {
        this.addPhotoButton.setOnClickListener(new FooterClickListener(this));
        this.deletePictureButton.setOnClickListener(new RemovePsnImageListener(this));
    }

    private void setupTextWatcher() {

        messageText.addTextChangedListener(new HashtagTextWatcher(this));
    }

    /**
     * Sets imagePath and picture from a picked image's URI. A URI that maps to a file path is
     * decoded from that file. Otherwise, if storage write permission is granted, the image is
     * decoded from the URI and saved as a new file whose path is kept. Without a path and without
     * the permission, imagePath ends up null and picture is left unchanged.
     */
    void handleImageIntent(Intent intent) {
        Uri pictureUri = intent.getData();

        imagePath = ImageLoader.getFilePath(pictureUri);
        if (imagePath != null) {
            picture = ImageLoader.decodeFile(new File(imagePath));
        } else if (ContextCompat.checkSelfPermission(this.getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            picture = ImageLoader.decodeUri(pictureUri);
            imagePath = ImageLoader.saveBitmap(picture);
        }

        // Analytics are sent only when an image path was obtained.
        if (imagePath != null) {
            Product.getInstance().getAnalytics().track(new SettingsEvent(getNavigation(), "Picked PSN Post Image", "from library"));
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // The bar is shown before the background work starts.
        this.loadingBar.setVisibility(View.VISIBLE);
        TaskExecutor.getDefault().execute(new ActivityResultRunnable(this, requestCode, intent, resultCode));
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Decodes the camera's temp file and re-saves it as a JPEG at quality 95 in the app image
     * directory, named by the current time in milliseconds, as in <millis>.jpg.
     */
    final void processCameraResult() {
        OutputStream outputStream = null;
        try {
            // load the image
            picture = ImageLoader.decodeFile(tempImageFile);

            // An unreadable temp file leaves no image, and in that case the temp file is kept.
            if (picture == null) {
                imagePath = null;
                return;
            }

            File finalImageFile = new File(AppConfig.getImageDirectory(getContext()),
                    String.valueOf(System.currentTimeMillis()) + ".jpg");

            // delete temp file
            tempImageFile.delete();
            tempImageFile = null;

            // save as jpeg
            imagePath = finalImageFile.getPath();
            outputStream = new FileOutputStream(finalImageFile);

            // compress to jpeg
            picture.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);

            // flush the stream
            outputStream.flush();

            Product.getInstance().getAnalytics().track(new SettingsEvent(getNavigation(), "Picked PSN Post Image", "from camera"));

        } catch (IOException e) {
            imagePath = null;
            Logger.error(logTag, "onActivityResult: " + e.getMessage());
        } finally {
            // The stream is closed whichever path is taken, and a failure while closing is
            // ignored.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // do nothing;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is routed by request code. A camera grant opens the camera and a storage
        // grant opens the gallery; a denial goes to the matching requester's onDenied.
        if (requestCode == permissionCamera) {
            if (cameraPermission.isGranted(grantResults)) {
                this.openCamera();
            } else {
                cameraPermission.onDenied(this.getActivity(), requestCode);
            }
        } else if (requestCode == permissionGallery) {
            if (storagePermission.isGranted(grantResults)) {
                this.openGallery();
            } else {
                storagePermission.onDenied(this.getActivity(), requestCode);
            }
        }
    }

    void filterHashTags(CharSequence constraint) {
        // filter the hash tags offered to the user
        if (TextUtils.isEmpty(constraint)) {
            this.hashTagList.setVisibility(View.GONE);
        } else {
            this.hashTagList.setVisibility(View.VISIBLE);
            Bundle args = new Bundle();
            args.putString(ARG_HASH_TAG, "" + constraint);
            // restartLoader drops any running query for the previous text, so only the latest text
            // fills the list.
            getLoaderManager().restartLoader(HASH_TAG_LOADER_ID, args, this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already in the menu before the base class and the post menu
        // add theirs.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(MenuIds.psn_post, menu);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == HASH_TAG_LOADER_ID) {
            return new HashTagQuery().queryHashTag(args.getString(ARG_HASH_TAG));
        }
        // Only the hashtag loader id is known here; any other id gets null.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == HASH_TAG_LOADER_ID) {
            this.hashTagAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The null check covers a reset that happens before setupHashTagList has created the
        // adapter.
        if (hashTagAdapter != null) {
            this.hashTagAdapter.swapCursor(null);
        }
    }
}
