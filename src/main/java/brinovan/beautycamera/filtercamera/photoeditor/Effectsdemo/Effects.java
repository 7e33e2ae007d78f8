/*
 * Effects are colour matrices applied as a filter on the ImageView's drawing, so the bitmap itself
 * is left unchanged; applyEffectNone clears the filter. Most effects are built from two helpers:
 * saturation, which mixes toward grey, and scale, which applies a gain per channel plus one shared
 * offset. postConcat chains two matrices so that the second acts on the first one's output.
 */
package brinovan.beautycamera.filtercamera.photoeditor.Effectsdemo;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's colour effects, each a colour matrix filter on an ImageView.
 */
public class Effects {

    public static void applyEffectNone(ImageView view) {
        view.clearColorFilter();
    }

    /** Black and white. */
    public static void applyEffect1(ImageView view) {
        apply(view, saturation(0));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        ColorMatrix matrix = saturation(0);
        // After greying, the channels are scaled unequally: a grey of 100 becomes red 107, green
        // 74 and blue 43, giving a brown tone.
        matrix.postConcat(scale(1.07f, 0.74f, 0.43f, 0));
        apply(view, matrix);
    }

    /** Negative. */
    public static void applyEffect4(ImageView view) {
        // Each channel becomes 255 minus itself, so 200 turns into 55.
        apply(view, scale(-1, -1, -1, 255));
    }

    /** Warm. */
    public static void applyEffect5(ImageView view) {
        apply(view, scale(1.2f, 1.05f, 0.8f, 0));
    }

    /** Cool. */
    public static void applyEffect6(ImageView view) {
        apply(view, scale(0.8f, 1.0f, 1.25f, 0));
    }

    /** High contrast. */
    public static void applyEffect7(ImageView view) {
        // Each channel becomes 1.5x - 64: 128 stays 128, 200 becomes 236, and 40 gives -4, which
        // is clamped to 0.
        apply(view, scale(1.5f, 1.5f, 1.5f, -64));
    }

    /** Brighter. */
    public static void applyEffect9(ImageView view) {
        apply(view, scale(1, 1, 1, 40));
    }

    /** Darker. */
    public static void applyEffect14(ImageView view) {
        apply(view, scale(0.7f, 0.7f, 0.7f, 0));
    }

    /** Faded vintage. */
    public static void applyEffect15(ImageView view) {
        ColorMatrix matrix = saturation(0.5f);
        matrix.postConcat(scale(0.9f, 0.85f, 0.7f, 30));
        apply(view, matrix);
    }

    /** Red boost. */
    public static void applyEffect16(ImageView view) {
        apply(view, scale(1.4f, 1, 1, 0));
    }

    /** Green tint. */
    public static void applyEffect17(ImageView view) {
        apply(view, scale(0.9f, 1.3f, 0.9f, 0));
    }

    /** Blue tint. */
    public static void applyEffect18(ImageView view) {
        apply(view, scale(0.9f, 0.9f, 1.4f, 0));
    }

    /** Vivid. */
    public static void applyEffect19(ImageView view) {
        apply(view, saturation(2));
    }

    /** Muted. */
    public static void applyEffect20(ImageView view) {
        apply(view, saturation(0.4f));
    }

    /** Red and blue swapped. */
    public static void applyEffect21(ImageView view) {
        // The first row takes the blue input as red and the third takes red as blue; green and
        // alpha pass through unchanged.
        apply(view, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Low contrast. */
    public static void applyEffect22(ImageView view) {
        // Each channel becomes 0.6x + 50, so the range 0 to 255 narrows to 50 to 203.
        apply(view, scale(0.6f, 0.6f, 0.6f, 50));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        // There is one row per output channel: a gain on its own input plus the offset, with alpha
        // left unchanged.
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
