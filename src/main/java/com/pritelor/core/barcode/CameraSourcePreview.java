package com.pritelor.core.barcode;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Shows the camera preview of a CameraSource and tells the overlay the preview size.
 */
public class CameraSourcePreview extends FrameLayout {
    private final SurfaceView surfaceView;
    private boolean surfaceAvailable = false;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context) {
        this(context, null);
    }

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * Starts the camera source; the preview is shown once the surface is available.
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        if (cameraSource == null) {
            stop();
        }
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        if (cameraSource != null) {
            cameraSource.start(surfaceAvailable ? surfaceView.getHolder() : null);
            if (overlay != null && cameraSource.getPreviewSize() != null) {
                overlay.setCameraInfo(cameraSource.getPreviewSize().width,
                        cameraSource.getPreviewSize().height, cameraSource.getCameraFacing());
                overlay.clear();
            }
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceAvailable = true;
            if (cameraSource != null) {
                try {
                    cameraSource.setPreviewDisplay(holder);
                } catch (IOException e) {
                    Log.e("CameraSourcePreview", "Could not show the camera preview.", e);
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }
}
