package com.didi.zxing.client.camera;

import android.hardware.Camera;
import android.util.Log;

import com.didi.hotpatch.Hack;

/**
 * Utility methods to help get / open Android {@link Camera} instances.
 */
public final class CameraHelper {
  private static final String tag = CameraHelper.class.getName();

  private CameraHelper()
  { if (Boolean.FALSE) {
      try{
          System.out.println(Hack.class);}
      catch (Throwable e){}
  }
  }

  /**
   * Return the index of the requested camera, or if none is requested, the first back facing camera,
   * falling back to index 0. Returns -1 if there are no cameras or the requested index is out of range.
   */
  public static int findCameraIndex(int cameraId) {

    // No built-in cameras
    int numCameras = Camera.getNumberOfCameras();
    int index = -1;
    if (numCameras == 0) {
      Log.w(tag, "No cameras!");
      return index;
    }

    // the camera id is specified
    boolean cameraIdSpecified = cameraId >=0;
    if (!cameraIdSpecified) {
      index = 0;
      // Search for the back facing camera
      for (int i = 0; i < numCameras; i++) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(i, cameraInfo);
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
          index = i;
          break;
        }
      }
    } else {
      index = cameraId;
      if (cameraId >= numCameras) {
        index = -1;
      }
    }
    return index;
  }

  /**
   * Open a camera with the given id. If no index is available, return null
   *
   * @param cameraId the requested camera index, or a negative value for the default camera
   * @return the opened camera, or null if none is available
   */
  public static Camera openCamera(int cameraId) {
    int index = findCameraIndex(cameraId);
    if (index == -1) {
      return null;
    }

    return Camera.open(index);
  }
}
