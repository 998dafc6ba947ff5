package com.selbero.azimov.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import c.h.a.b.c.e_2;

import com.pritelor.core.barcode.Barcode;
import com.pritelor.core.barcode.BarcodeGraphic;
import com.pritelor.core.barcode.BarcodeListener;
import com.pritelor.core.barcode.BarcodeProcessor;
import com.pritelor.core.barcode.CameraSource;
import com.pritelor.core.barcode.CameraSourcePreview;
import com.pritelor.core.barcode.GraphicOverlay;
import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.ToastBuilder;

/**
 * Fragment that reads barcodes with the camera. A single tap reports the barcode on screen
 * to the listener, a double tap toggles the flash.
 */
public class BarcodeCaptureFragment extends Fragment implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Created with the view and started separately, so a camera source can exist while the preview
     * is stopped.
     */
    private CameraSourcePreview preview;
    private CameraSource detector;
    private GraphicOverlay<BarcodeGraphic> overlay;
    /**
     * Stays null until the first barcode is reported; after that it is never cleared here.
     */
    private Barcode barcode = null;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private TextView noCameraText;
    private BarcodeListener barcodeListener;
    private Switch flashSwitch;
    /**
     * Covers only the CAMERA permission; its request code 8 must match the one checked in the
     * permission result.
     */
    private PermissionRequester cameraPermission = new PermissionRequester("android.permission.CAMERA");

    /**
     * Starts the camera source, if it exists and the camera permission is granted. If the camera
     * source doesn't exist yet, this is called again once it has been created.
     */
    private void startCamera() {
        // A non-zero code shows a dialog with request code 9001, but the camera start below is
        // still tried.
        int code = e_2.a().c(Controller.getContext());
        if (code != 0) {
            e_2.a().a(getActivity(), code, 9001).show();
        }

        // Without a camera source or the permission, nothing starts and the no-camera text is
        // shown below.
        if (detector != null && cameraPermission.isGranted()) {
            try {
                preview.start(detector, overlay);
            } catch (Exception e) {
                Log.e("Barcode-reader", "Unable to start camera source.", e);
                // A failed start releases and drops the source, so later calls stay on the
                // no-camera text and do not retry.
                detector.release();
                detector = null;
            }
        }

        // Both views are null until the layout has been bound, so visibility is left alone before
        // then.
        if (noCameraText != null && preview != null) {
            if (detector == null) {
                noCameraText.setVisibility(View.VISIBLE);
                preview.setVisibility(View.GONE);
            } else {
                noCameraText.setVisibility(View.GONE);
                preview.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(preview != null) {
            preview.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(preview != null) {
            preview.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (cameraPermission.isGranted()) {
            startCamera();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checked with the switch as its only source; double taps reach here by toggling that
        // switch.
        if (compoundButton.equals(flashSwitch)) {
            if (detector != null) {
                // Without a camera source the switch still moves, but the flash mode does not
                // change.
                detector.setFlashMode(b ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        // Both detectors must see every event, so they are called before combining; a plain ||
        // would skip the gesture detector whenever scaling consumed the event.
        boolean b = scaleDetector.onTouchEvent(e);

        boolean c = gestureDetector.onTouchEvent(e);

        return b || c;
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return detectBarcode(barcode) || super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if(flashSwitch != null) {
                // Toggling the switch calls onCheckedChanged, so the flash follows the switch
                // state.
                flashSwitch.setChecked(!flashSwitch.isChecked());
            }

            return true;
        }
    }

    /**
     * The tap passes the stored field, so once a barcode has been reported, later taps return true
     * without reading the overlay or notifying the listener again.
     */
    boolean detectBarcode(Barcode barcodeDetected) {
        // Nothing to detect when the given barcode is the one already detected
        if(barcodeDetected != null && barcodeDetected == barcode) {
            return true;
        }
        // Only the first graphic on the overlay is read, even if more barcodes are visible.
        BarcodeGraphic oldBarcodeGraphic = this.overlay.getFirstGraphic();
        c.h.a.b.l.a.a_2 b;
        if(oldBarcodeGraphic != null && ((b = oldBarcodeGraphic.getData()) != null)) {
            barcode = new Barcode(b.b);
            // The listener must be set before the first tap with data; there is no null check.
            barcodeListener.onBarcodeDetected(barcode);
        } else {
            if(oldBarcodeGraphic == null) {
                Log.d("Barcode-reader", "no barcode detected");
            } else {
                Log.d("Barcode-reader", "barcode data is null");
            }
        }
        // True once a barcode exists, which marks the single tap as handled.
        return barcode != null;
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Responds to scaling events for a gesture in progress.
         * Reported by pointer motion.
         *
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         * @return Whether or not the detector should consider this event
         *          as handled. If an event was not handled, the detector
         *          will continue to accumulate movement until an event is
         *          handled. This can be useful if an application, for example,
         *          only wants to update scaling factors if the change is
         *          greater than 0.01.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Never consuming keeps the detector's reference span at the gesture start, so the
            // factor read in onScaleEnd covers the whole pinch.
            return false;
        }

        /**
         * Responds to the beginning of a scaling gesture. Reported by
         * new pointers going down.
         *
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         * @return Whether or not the detector should continue recognizing
         * this gesture. For example, if a gesture is beginning
         * with a focal point outside of a region where it makes
         * sense, onScaleBegin() may return false to ignore the
         * rest of the gesture.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        /**
         * Responds to the end of a scale gesture. Reported by existing
         * pointers going up.
         * <p>
         * Once a scale has ended, {@link ScaleGestureDetector#getFocusX()}
         * and {@link ScaleGestureDetector#getFocusY()} will return focal point
         * of the pointers remaining on the screen.
         *
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (BarcodeCaptureFragment.this.detector != null) {
                // Zoom is applied once per pinch, when it ends, not while the fingers move.
                BarcodeCaptureFragment.this.detector.zoom(detector.getScaleFactor());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.barcode_capture, parent, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // The screen stays on for as long as this window shows the scanner.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preview = (CameraSourcePreview) root.findViewById(IdResources.preview);

        noCameraText = (TextView) root.findViewById(IdResources.tv_no_camera);
        flashSwitch = (Switch) root.findViewById(IdResources.use_flash);

        overlay = (GraphicOverlay<BarcodeGraphic>) root.findViewById(IdResources.graphicOverlay);

        // Only creates the source; starting is left to startCamera, called here after a grant or
        // from the permission result.
        if (cameraPermission.isGranted()) {
            createCameraSource(true, false);
        } else {
            // A grant is handled in the permission result below with the same request code 8.
            cameraPermission.requestWithResId(StringRes.error_message_camera_qr_reader, this, 8);
        }

        gestureDetector = new GestureDetector(Controller.getContext(), new TapListener());
        scaleDetector = new ScaleGestureDetector(Controller.getContext(), new ScaleListener());
        root.setOnTouchListener(this);
        flashSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Creates the camera source with a barcode detector whose results are shown on the overlay.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        Context context = Controller.getContext();

        c.h.a.b.l.a.b_2 barcodeDetector = new c.h.a.b.l.a.b_2.a_2(context).a();
        BarcodeProcessor barcodeProcessor = new BarcodeProcessor(overlay, new DiscoverBarcodeListener(this));
        barcodeDetector.a(new c.h.a.b.l.c_2.a_2(barcodeProcessor).a());

        // The camera source is still built when this check fails; the user only gets a long toast.
        if (!barcodeDetector.a()) {
            Log.w("Barcode-reader", "Detector dependencies are not yet available.");

            FeedbackFactory.createToast()
                    .setMessageRes(StringRes.barcode_detection_unsupported)
                    .setDuration(ToastBuilder.ToastDuration.LONG)
                    .show();
        }

        CameraSource.Builder builder = new CameraSource.Builder(context, barcodeDetector);
        builder.setFacing(0);
        // A requested size and rate; the camera source may pick the nearest supported values.
        builder.setRequestedPreviewSize(1600, 1600);
        builder.setRequestedFps(30.0f);

        if (autoFocus) {
            builder.setFocusMode(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else {
            // Null leaves the focus mode unset.
            builder.setFocusMode(null);
        }

        if (useFlash) {
            builder.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else {
            builder.setFlashMode(null);
        }

        // Replaces any earlier source without releasing it here.
        detector = builder.build();
    }

    /**
     * Handles the result of the camera permission request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes belong to other callers and are ignored.
        if (requestCode != 8) {
            return;
        }

        if (cameraPermission.isGranted(grantResults)) {
            Log.d("Barcode-reader", "Camera permission granted - initialize the camera source");
            // Both steps are needed: the source did not exist when the view was bound, and
            // startCamera does nothing without it.
            createCameraSource(true, false);
            startCamera();
        } else {
            cameraPermission.onDenied(getActivity(), requestCode);
        }
    }

    public void setBarcodeListener(BarcodeListener listener) {
        barcodeListener = listener;
    }
}
