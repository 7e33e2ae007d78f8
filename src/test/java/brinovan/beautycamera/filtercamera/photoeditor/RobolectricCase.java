/*
 * Base class for the app's Robolectric tests. Before each test, background tasks are made to run
 * inline, so work a screen starts finishes within the call that started it. The static helpers
 * build seeded test pictures and save them as PNG, run the main looper, take started intents off
 * the shadow queues, read shown bitmaps, render views, send taps and compare colours with a
 * tolerance.
 */
package brinovan.beautycamera.filtercamera.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** What the app's tests share: synchronous background tasks, test pictures and small drivers. */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricCase {

    @Before
    public void runTasksInline() {
        // With Runnable::run as the executor, AsyncTask background work runs on the calling
        // thread, before its caller returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void grantPermissions() {
        // Grants the camera and storage permissions to the test application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** A skin-toned picture with fine stripes, slight noise and a dark spot at its centre. */
    static Bitmap picture(int width, int height) {
        // The fixed seed gives the same pixels for the same size on every run.
        java.util.Random random = new java.util.Random(1);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Columns with x % 4 of 0 or 1 are bright and columns 2 and 3 are 40 darker, forming
            // 2-pixel stripes. Noise of 0 to 12 is added per channel; column 2's red, for example,
            // is 184 to 196.
            int shade = (i % width) % 4 < 2 ? 0 : 40;
            pixels[i] = Color.rgb(224 - shade + random.nextInt(13), 168 - shade + random.nextInt(13), 128 - shade + random.nextInt(13));
        }
        // A bitmap built from a pixel array is immutable, so it is copied as mutable before a
        // Canvas draws on it.
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        // The default Paint fills in opaque black, drawing a 4x4 square around the centre.
        new Canvas(bitmap).drawRect(width / 2f - 2, height / 2f - 2, width / 2f + 2, height / 2f + 2, new android.graphics.Paint());
        return bitmap;
    }

    static File save(Bitmap bitmap, File file) throws Exception {
        // Parent folders are created so that external storage paths can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so decoding gives back exactly these
            // pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static File pictureFile(String name, int width, int height) throws Exception {
        // The file goes in the app's cache directory and is replaced on each call with the same
        // name.
        return save(picture(width, height), new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started for a result, taken off both of Robolectric's queues. */
    static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        // A start for a result is recorded on both queues. Dropping the plain entry keeps a later
        // next() from returning it.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static Bitmap shown(ImageView view) {
        // The view's drawable must be a BitmapDrawable, or the cast throws.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Bitmap render(View view) {
        // The view must have been laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up come 10 ms apart at the same point, making a short press with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    static boolean differs(int a, int b) {
        // Channel differences are summed and must exceed 12; for example, 5 + 5 + 3 = 13 counts as
        // different, while 4 + 4 + 4 = 12 does not.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) > 12;
    }
}
