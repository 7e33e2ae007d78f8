/*
 * Picks the mode from the Options value in the "isBlushChecked" extra, or lip colour if the extra
 * is absent or of another type. Each mode has its own four swatches, and every mode returns result
 * code 200.
 */
package brinovan.beautycamera.filtercamera.photoeditor.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Lip colour, blush or foundation, as the "isBlushChecked" extra says: lip colour tints the lips,
 * blush puts soft colour on both cheeks, foundation evens the face toward a skin tone.
 */
public class LipActivity extends FaceToolActivity {

    private FaceEditorActivity.Options mode() {
        Object mode = getIntent().getSerializableExtra("isBlushChecked");
        return mode instanceof FaceEditorActivity.Options ? (FaceEditorActivity.Options) mode : FaceEditorActivity.Options.LIPCOLOR;
    }

    @Override
    protected int resultCode() {
        return 200;
    }

    @Override
    protected int[] swatches() {
        switch (mode()) {
            case BLUSH:
                return new int[]{0xFFF06292, 0xFFFF8A80, 0xFFE57373, 0xFFFFAB91};
            case FOUNDATION:
                return new int[]{0xFFFFDBAC, 0xFFF1C27D, 0xFFE0AC69, 0xFFC68642};
            default:
                return new int[]{0xFFC2185B, 0xFFD32F2F, 0xFFAD1457, 0xFF8E2430};
        }
    }

    @Override
    protected void paint(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        switch (mode()) {
            case BLUSH:
                // Landmarks 3 and 13 are jaw points and 31 and 35 are nostrils, one pair for each
                // cheek.
                blush(canvas, paint, point(3), point(31));
                blush(canvas, paint, point(13), point(35));
                break;
            case FOUNDATION:
                paint.setColor(color);
                paint.setAlpha(90);
                canvas.drawPath(facePath(), paint);
                break;
            default:
                Path lips = polygon(48, 59);
                lips.addPath(polygon(60, 67));
                // Even-odd fill leaves the inner polygon, which lies inside the outer one,
                // unpainted, so only the lips themselves are tinted.
                lips.setFillType(Path.FillType.EVEN_ODD);
                paint.setColor(color);
                paint.setAlpha(110);
                canvas.drawPath(lips, paint);
        }
    }

    /** A soft round spot halfway between a jaw point and a nostril. */
    private void blush(Canvas canvas, Paint paint, PointF jaw, PointF nose) {
        float x = (jaw.x + nose.x) / 2, y = (jaw.y + nose.y) / 2;
        // The radius is half the jaw-to-nostril distance, so the spot just reaches both points:
        // for (100,300) and (200,260) the centre is (150,280) and the radius is about 53.9.
        float radius = (float) Math.hypot(jaw.x - nose.x, jaw.y - nose.y) / 2;
        // The centre keeps the swatch's RGB at alpha 0x8C, while the edge colour has alpha 0, so
        // the spot fades out toward its rim.
        int inner = (color & 0x00FFFFFF) | 0x8C000000;
        paint.setShader(new RadialGradient(x, y, radius, inner, color & 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawCircle(x, y, radius, paint);
    }
}
