/*
 * Full-screen photo viewer. onCreate reads the photo URI and the overlay resource id from the
 * navigation arguments; onViewCreated adds a zoomable overlay view to the touch frame, wires the
 * save button and starts a BitmapLoaderThread that fills that view. The thread reads photoUri,
 * overlayResId and photoView from this fragment, so all three are set before it starts.
 */
package com.selbero.azimov.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.overlay.ZoomOverlayView;

/**
 * The photo fragment
 */
public class PhotoFragment extends BaseFragment2 {
    /**
     * Used as the prefix of the loader thread's name.
     */
    private static final String TAG = "com.selbero.azimov.k.Bd";
    Uri photoUri;
    ZoomOverlayView photoView;
    int overlayResId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_frame_photo, container, false);
    }

    @Override
    protected boolean hasDefaultBackground() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Nav hn = getNavigationArgs();

        // BitmapLoaderThread reads photoUri and overlayResId, so both must be set before onViewCreated
        // starts that thread.
        overlayResId = hn.getQueryInt("overlay");
        photoUri = Uri.parse(hn.getParam("photo"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //assign the photo view
        photoView = new ZoomOverlayView(getActivity());
        // Insert into view  layout
        FrameLayout frameLayout = view.findViewById(IdResources.touch_view);
        // photoView is in the layout before the thread starts, so the loaded bitmap goes to a view
        // that is already attached.
        frameLayout.addView(photoView);

        final Button btnSave = view.findViewById(IdResources.btn_save);
        btnSave.setOnClickListener(new SharePostCardClickListener(this));

        // A new thread is started on every onViewCreated, giving one load per view creation.
        Thread userThread = new BitmapLoaderThread(this, TAG + "_loadBitmap");
        userThread.start();
    }


}
