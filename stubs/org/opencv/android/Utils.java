// Replacement for OpenCV's Android-only Utils (not in the org.openpnp:opencv jar): copies pixels
// between an ARGB_8888 Bitmap and an RGBA CV_8UC4 Mat.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

import java.nio.ByteBuffer;

public class Utils {
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        Bitmap source = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        byte[] pixels = new byte[source.getWidth() * source.getHeight() * 4];
        source.copyPixelsToBuffer(ByteBuffer.wrap(pixels));
        mat.create(source.getHeight(), source.getWidth(), CvType.CV_8UC4);
        mat.put(0, 0, pixels);
    }

    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        Mat source = mat.isContinuous() ? mat : mat.clone();
        byte[] pixels = new byte[(int) source.total() * 4];
        source.get(0, 0, pixels);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
    }
}
