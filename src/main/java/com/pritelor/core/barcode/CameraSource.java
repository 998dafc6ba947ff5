package com.pritelor.core.barcode;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Runs the camera for a barcode detector: opens the camera with the requested facing, preview
 * size, frame rate, focus and flash modes, and keeps the detector running while it is started.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    private final Object lock = new Object();
    private final c.h.a.b.l.a.b_2 detector;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30.0f;
    private String focusMode;
    private String flashMode;
    private Camera camera;
    private Camera.Size previewSize;

    private CameraSource(c.h.a.b.l.a.b_2 detector) {
        this.detector = detector;
    }

    /**
     * Builds a camera source for a detector.
     */
    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, c.h.a.b.l.a.b_2 detector) {
            if (context == null || detector == null) {
                throw new IllegalArgumentException("No context or detector supplied.");
            }
            source = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.requestedWidth = width;
            source.requestedHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.requestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String mode) {
            source.focusMode = mode;
            return this;
        }

        public Builder setFlashMode(String mode) {
            source.flashMode = mode;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }

    public int getCameraFacing() {
        return facing;
    }

    /**
     * The preview size in use, or null while the camera is closed.
     */
    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    /**
     * Opens the camera and starts the preview and the detector; the holder, when given, shows the
     * preview.
     */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        synchronized (lock) {
            if (camera != null) {
                return this;
            }
            int cameraId = findCamera(facing);
            if (cameraId == -1) {
                throw new IOException("Could not find requested camera.");
            }
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            previewSize = pickPreviewSize(parameters);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            int[] range = pickFpsRange(parameters);
            if (range != null) {
                parameters.setPreviewFpsRange(range[0], range[1]);
            }
            if (focusMode != null && contains(parameters.getSupportedFocusModes(), focusMode)) {
                parameters.setFocusMode(focusMode);
            }
            if (flashMode != null && contains(parameters.getSupportedFlashModes(), flashMode)) {
                parameters.setFlashMode(flashMode);
            }
            camera.setParameters(parameters);
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
            camera.startPreview();
            detector.start();
        }
        return this;
    }

    /**
     * Shows the preview on a surface that became available after the start.
     */
    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        synchronized (lock) {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        }
    }

    /**
     * Stops the detector and closes the camera.
     */
    public void stop() {
        synchronized (lock) {
            detector.stop();
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
                previewSize = null;
            }
        }
    }

    /**
     * Stops the camera and releases the detector.
     */
    public void release() {
        synchronized (lock) {
            stop();
            detector.release();
        }
    }

    /**
     * Sets the flash mode; returns whether the camera supports it.
     */
    public boolean setFlashMode(String mode) {
        synchronized (lock) {
            flashMode = mode;
            if (camera != null && mode != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (contains(parameters.getSupportedFlashModes(), mode)) {
                    parameters.setFlashMode(mode);
                    camera.setParameters(parameters);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Zooms by a pinch scale factor; returns the new zoom level.
     */
    public int zoom(float scale) {
        synchronized (lock) {
            if (camera == null) {
                return 0;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return 0;
            }
            int maxZoom = parameters.getMaxZoom();
            int current = parameters.getZoom() + 1;
            float next = scale > 1 ? current + scale * (maxZoom / 10f) : current * scale;
            int zoom = Math.round(next) - 1;
            zoom = Math.max(0, Math.min(maxZoom, zoom));
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
            return zoom;
        }
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private Camera.Size pickPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    private int[] pickFpsRange(Camera.Parameters parameters) {
        int wanted = (int) (requestedFps * 1000.0f);
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (ranges != null) {
            for (int[] range : ranges) {
                int diff = Math.abs(wanted - range[0]) + Math.abs(wanted - range[1]);
                if (diff < bestDiff) {
                    best = range;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    private static boolean contains(List<String> modes, String mode) {
        return modes != null && modes.contains(mode);
    }
}
