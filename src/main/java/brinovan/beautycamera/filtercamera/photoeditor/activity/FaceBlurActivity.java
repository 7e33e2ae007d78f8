/*
 * Blurs a full copy of the source with OpenCV, then draws it clipped to the face outline so only
 * the face changes; it returns result code 400.
 */
package brinovan.beautycamera.filtercamera.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import brinovan.beautycamera.filtercamera.photoeditor.helper.CVHelper;

/**
 * Smooths the face with OpenCV's Gaussian blur, its kernel growing with the SeekBar's amount.
 */
public class FaceBlurActivity extends FaceToolActivity {

    @Override
    protected int resultCode() {
        return 400;
    }

    @Override
    protected void paint(Canvas canvas) {
        CVHelper.init(this);
        Mat mat = new Mat();
        Utils.bitmapToMat(source, mat);
        // Integer division keeps the size odd, as GaussianBlur needs: an amount of 0 gives 3, 12
        // gives 7, and 100 gives 43.
        int kernel = 2 * (1 + amount / 5) + 1;
        Imgproc.GaussianBlur(mat, mat, new Size(kernel, kernel), 0);
        Bitmap blurred = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, blurred);
        mat.release();
        canvas.clipPath(facePath());
        canvas.drawBitmap(blurred, 0, 0, null);
    }
}
