/*
 * Draws the source through a colour matrix, clipped to the face outline, that maps each channel c
 * to (1-k)c + 255k with k = amount/200; it returns result code 500.
 */
package brinovan.beautycamera.filtercamera.photoeditor.activity;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Lightens the face by the SeekBar's amount: at 100 each colour goes half way to white.
 */
public class WhittenFaceActivity extends FaceToolActivity {

    @Override
    protected int resultCode() {
        return 500;
    }

    @Override
    protected void paint(Canvas canvas) {
        // An amount of 50 gives k = 0.25, so a channel of 100 becomes 75 + 63.75 = 138.75; an
        // amount of 0 leaves colours unchanged.
        float k = amount / 200f;
        float s = 1 - k, t = 255 * k;
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                s, 0, 0, 0, t,
                0, s, 0, 0, t,
                0, 0, s, 0, t,
                0, 0, 0, 1, 0})));
        canvas.clipPath(facePath());
        canvas.drawBitmap(source, 0, 0, paint);
    }
}
