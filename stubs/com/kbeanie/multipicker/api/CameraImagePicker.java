// Replacement for the kbeanie multipicker library, which no registry here serves: asks the
// camera for a photo written to a new file, through PickerFileProvider's content Uri, and hands
// that file on once the camera returns.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

    static File folder(Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        return folder;
    }

    /** Starts the camera with EXTRA_OUTPUT pointing at a new file, and returns that file's path. */
    public String pickImage() {
        File file = new File(folder(activity), "camera_" + System.currentTimeMillis() + ".jpg");
        outputPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PickerFileProvider.uriFor(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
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
