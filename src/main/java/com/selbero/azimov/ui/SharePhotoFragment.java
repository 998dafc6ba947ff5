/*
 * Shows a finished photo with save, share and create-new buttons. At creation the photo path comes
 * from the navigation target URL, and a permission requester for writing external storage is
 * built. When a permission result arrives and is granted, request code 1 replays the share click
 * and code 2 the save click on the root view; if it is not granted, the denied message is shown.
 */
package com.selbero.azimov.ui;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.gameaction.ActionType;
import com.selbero.azimov.gameaction.GameApi;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.util.ReplaceInfoUtil;

public class SharePhotoFragment extends BaseFragment2 {

    String photoPath;
    PermissionRequester permissionHelper;
    boolean permissionGranted;

    ImageView postcardImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_share_photo, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Nav nav = getNavigation();
        // An empty target URL leaves photoPath null.
        if (!TextUtils.isEmpty(nav.getTargetUrl())) photoPath = nav.getTargetUrl();
        permissionHelper = new PermissionRequester(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GameApi.getInstance().track(ActionType.PHOTO_FRAME);

        Button saveBtn = view.findViewById(IdResources.btn_save_to_library);
        saveBtn.setOnClickListener(saveClickListener);

        Button shareBtn = view.findViewById(IdResources.btn_share);
        shareBtn.setOnClickListener(shareClickListener);

        Button createNewBtn = view.findViewById(IdResources.btn_create_new_postcard);
        // Posts navigation to the photo frame creator path.
        createNewBtn.setOnClickListener(view1 -> {
            Nav params = new Nav("/photo_frame_creator");
            ReplaceInfoUtil.post(params);
        });

        postcardImage = view.findViewById(IdResources.postcard_image);
        // The listener is given the fragment and the root view and is called on global layout
        // passes, when view sizes are known.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this, view));
    }

    @Override
    protected boolean hasDefaultBackground() {
        return true;
    }

    /**
     * Kept as fields so the permission callback can replay the same listeners after a grant.
     */
    private View.OnClickListener saveClickListener = new SaveToLibraryClickListener(this);
    private View.OnClickListener shareClickListener = new ShareImageClickListener(this);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code is ignored, even when granted.
        if (permissionHelper.isGranted(grantResults)) {
            switch (requestCode) {
                case 1:
                    // The view may be gone if the result arrives after the view was destroyed.
                    if (getView() != null)
                        shareClickListener.onClick(getView());
                    break;
                case 2:
                    if (getView() != null)
                        saveClickListener.onClick(getView());
                    break;
            }
        } else permissionHelper.showDeniedMessage(getActivity());

    }


}
