// Replacement for the kbeanie multipicker library, which no registry here serves: picks one
// image from the gallery and hands it on as a readable file (a content Uri's bytes are copied
// into the app's cache first).
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ImagePicker extends PickerManager {
    static final int PICK_IMAGE_DEVICE = 3111;

    public ImagePicker(Activity activity) {
        super(activity);
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_IMAGE_DEVICE);
    }

    public void submit(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            callback.onError("No image was picked");
            return;
        }
        if ("file".equals(uri.getScheme()) && new File(uri.getPath()).canRead()) {
            deliver(uri.getPath());
            return;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
            File copy = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + (extension == null ? "" : "." + extension));
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            deliver(copy.getAbsolutePath());
        } catch (Exception e) {
            callback.onError("Could not read the picked image: " + e.getMessage());
        }
    }
}
