// Replacement for OpenCV's Android-only OpenCVLoader (not in the org.openpnp:opencv jar): loads
// that jar's native library for this machine.
package org.opencv.android;

import nu.pattern.OpenCV;

public class OpenCVLoader {
    public static boolean initDebug() {
        try {
            OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
