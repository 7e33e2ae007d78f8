// Replacement for the kbeanie multipicker library, which no registry here serves: what the
// gallery and camera pickers share. This replacement reports only the picked file's path, so it
// makes no metadata or thumbnails.
package com.kbeanie.multipicker.api;

import android.app.Activity;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.Collections;

public abstract class PickerManager {
    protected final Activity activity;
    protected ImagePickerCallback callback;

    PickerManager(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void shouldGenerateMetadata(boolean generate) {
    }

    public void shouldGenerateThumbnails(boolean generate) {
    }

    void deliver(String path) {
        callback.onImagesChosen(Collections.singletonList(new ChosenImage(path)));
    }
}
