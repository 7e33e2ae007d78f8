/*
 * Fills the polygons of landmarks 36-41 and 42-47 with the chosen swatch at alpha 100, and returns
 * result code 100.
 */
package brinovan.beautycamera.filtercamera.photoeditor.activity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Tints both eyes with the picked colour.
 */
public class EyeActivity extends FaceToolActivity {

    @Override
    protected int resultCode() {
        return 100;
    }

    @Override
    protected int[] swatches() {
        return new int[]{0xFF1E88E5, 0xFF43A047, 0xFF6D4C41, 0xFF8E24AA};
    }

    @Override
    protected void paint(Canvas canvas) {
        Path eyes = polygon(36, 41);
        eyes.addPath(polygon(42, 47));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // This must come after setColor, which otherwise keeps the swatch's full alpha.
        paint.setAlpha(100);
        canvas.drawPath(eyes, paint);
    }
}
