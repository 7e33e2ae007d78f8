// Replacement for the kbeanie multipicker library, which no registry here serves: asks the
// camera for a photo written to a new file and hands that file on once the camera returns.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class CameraImagePicker extends PickerManager {
    static final int PICK_IMAGE_CAMERA = 4222;
    private String outputPath;

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    /** Nothing is logged by this replacement. */
    public void setDebugglable(boolean debuggable) {
    }

    /** The photo always goes into the app's own pictures folder. */
    public void setCacheLocation(int cacheLocation) {
    }

    public String pickImage() {
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        outputPath = new File(folder, "camera_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
        activity.startActivityForResult(intent, PICK_IMAGE_CAMERA);
        return outputPath;
    }

    public void reinitialize(String path) {
        outputPath = path;
    }

    public void submit(Intent data) {
        if (outputPath != null && new File(outputPath).length() > 0) {
            deliver(outputPath);
        } else {
            callback.onError("The camera returned no photo");
        }
    }
}
