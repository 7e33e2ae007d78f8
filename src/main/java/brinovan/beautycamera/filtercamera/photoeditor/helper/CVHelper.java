package brinovan.beautycamera.filtercamera.photoeditor.helper;

import android.content.Context;
import android.util.Log;

import org.opencv.android.OpenCVLoader;

/**
 * Loads OpenCV's native library once for the screens that use it.
 */
public class CVHelper {
    private static boolean loaded;

    public static void init(Context context) {
        if (!loaded) {
            loaded = OpenCVLoader.initDebug();
            if (!loaded) {
                Log.e("CVHelper", "OpenCV could not be loaded");
            }
        }
    }
}
