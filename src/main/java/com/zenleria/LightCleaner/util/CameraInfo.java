/*
 * Looks up camera ids by facing and describes a camera by its largest supported picture size.
 * Callers pass an id from getFrontCameraId or getRearCameraId, and getCameraDescription turns a -1
 * from them into "--".
 */
package com.zenleria.LightCleaner.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;

import java.util.Locale;

/**
 * Front and rear camera facts for the phone analysis screen.
 */
public class CameraInfo {

    public static int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int getRearCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** The id of the first camera facing that way, or -1 when there is none. */
    private static int findCamera(int facing) {
        // One CameraInfo is reused, and getCameraInfo overwrites it for each id in turn, so the
        // lowest matching id wins.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    /**
     * The camera's largest picture size in megapixels, e.g. "12.0MP"; "--" when there is no such
     * camera, no camera permission, or the camera cannot be opened.
     */
    public static String getCameraDescription(Context context, int cameraId) {
        if (cameraId < 0 || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return "--";
        }
        Camera camera;
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // Thrown when the camera is in use or the service refuses the connection.
            return "--";
        }
        // The finally releases the camera even if reading its parameters throws, so this process
        // does not keep holding the camera.
        try {
            long maxPixels = 0;
            for (Camera.Size size : camera.getParameters().getSupportedPictureSizes()) {
                // The long cast keeps width times height from overflowing int. For example 4000 x
                // 3000 gives 12000000, printed as "12.0MP"; an empty size list gives "0.0MP".
                maxPixels = Math.max(maxPixels, (long) size.width * size.height);
            }
            return String.format(Locale.US, "%.1fMP", maxPixels / 1000000f);
        } finally {
            camera.release();
        }
    }
}
