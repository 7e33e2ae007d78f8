/*
 * Drives the blemish screen through Robolectric on generated pictures that have a dark centre
 * spot. Auto must visibly change the picture, and Done must write that same bitmap to the file
 * named in the result. A missing path must toast and finish the screen. Manual taps patch the
 * spot; undo and the before/after hold bring back the original, and Done returns code 300 at the
 * picture's own size. The zoom button switches between the IMAGE and DRAW touch modes, and a size
 * choice highlights its circle.
 */
package brinovan.beautycamera.filtercamera.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import brinovan.beautycamera.filtercamera.photoeditor.activity.AutoBlemishActivity;
import brinovan.beautycamera.filtercamera.photoeditor.helper.CircleView;
import brinovan.beautycamera.filtercamera.photoeditor.helper.ImageViewSpotSingleTap;

public class BlemishTest extends RobolectricCase {
    /**
     * Set by open, which every test except the missing-picture one calls first.
     */
    private AutoBlemishActivity activity;
    private ImageViewSpotSingleTap view;
    private Bitmap original;

    /** Opens Blemish on a picture of the size that the face editor hands it on this screen. */
    private void open(int width, int height) throws Exception {
        // The unedited picture is kept so later pixel checks can compare against it.
        original = picture(width, height);
        // pictureFile only supplies a cache path here; save then overwrites that file with the
        // picture at the requested size.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoBlemishActivity.class)
                .putExtra("imagePath", save(original, pictureFile("blemish.png", 1, 1)).getPath());
        activity = Robolectric.buildActivity(AutoBlemishActivity.class, intent).setup().get();
        // Runs whatever the screen posted to the main looper during setup, so the view holds the
        // picture before it is queried.
        idle();
        view = activity.findViewById(R.id.faceDetection);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The picture's centre, where the test picture has a dark spot, in the view's coordinates. */
    private float[] centreInView() {
        // Integer halves of the size. For 320x427 this gives (160, 213), which lies inside the
        // black square drawn from 158 to 162 and from 211.5 to 215.5.
        float[] point = {original.getWidth() / 2, original.getHeight() / 2};
        // The image matrix maps bitmap pixels to view coordinates, so the point follows the view's
        // current fit or zoom.
        view.getImageViewMatrix().mapPoints(point);
        return point;
    }

    /** The pixel at the picture's centre in a drawing of the layout. */
    private int centreOf(Bitmap layoutDrawing, float[] point) {
        // The view's left and top are offsets within its parent, and they turn view coordinates
        // into coordinates in the layout drawing.
        return layoutDrawing.getPixel(view.getLeft() + (int) point[0], view.getTop() + (int) point[1]);
    }

    private int centre() {
        return centreOf(render(activity.findViewById(R.id.layout)), centreInView());
    }

    private void tapCentre() {
        float[] point = centreInView();
        tap(view, point[0], point[1]);
    }

    @Test
    public void autoDenoisesThePicture() throws Exception {
        open(320, 240);
        click(R.id.txtAuto);
        // The edited bitmap is read through the image-zoom library's IBitmapDrawable rather than
        // BitmapDrawable.
        Bitmap result = ((it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable) view.getDrawable()).getBitmap();
        int changed = 0;
        // Samples x = 0, 7, …, 196 on row 20, which is 29 pixels. More than 10 of them must differ
        // from the original.
        for (int x = 0; x < 200; x += 7) {
            changed += result.getPixel(x, 20) != original.getPixel(x, 20) ? 1 : 0;
        }
        assertTrue(changed > 10);
        click(R.id.blemishDone);
        // Done must save exactly the shown bitmap to the file whose URI comes back in the result
        // intent.
        assertTrue(result.sameAs(BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getData().getPath())));
    }

    @Test
    public void aMissingPictureIsReportedAndClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoBlemishActivity.class).putExtra("imagePath", "/missing.png");
        assertTrue(Robolectric.buildActivity(AutoBlemishActivity.class, intent).setup().get().isFinishing());
        // The expected toast text ends in a space, and the match is exact.
        assertEquals("Image not supported ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manualPatchesUndoBeforeAfterAndDoneKeepsTheSize() throws Exception {
        open(320, 427);
        click(R.id.txtManual);
        int before = centre();
        tapCentre();
        assertTrue(differs(before, centre()));
        // This tap lies outside the picture. A single undo still restores the unpatched centre, so
        // this tap must not have added a patch.
        tap(view, -40, -40);
        click(R.id.undoLayout);
        assertEquals(before, centre());

        tapCentre();
        int patched = centre();
        View beforeAfter = activity.findViewById(R.id.beforeAfterLayout);
        // While the before/after control is held down, the original must show; lifting it brings
        // the patch back.
        beforeAfter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(before, centre());
        beforeAfter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(patched, centre());

        // The centre point is read while the screen is still open, before Done finishes it.
        float[] point = centreInView();
        click(R.id.blemishDone);
        // 300 is the same number the face editor uses as the blemish tool's request code.
        assertEquals(300, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getData().getPath());
        // The saved file keeps the 320x427 size of the input, whatever scale it was shown at.
        assertEquals(320, saved.getWidth());
        assertEquals(427, saved.getHeight());
        assertFalse(differs(patched, centreOf(saved, point)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zoomSwitchesTouchModeAndSizesHighlightTheirCircle() throws Exception {
        open(200, 200);
        click(R.id.txtManual);
        // The first zoom click enters IMAGE mode and hides the size choices; the second returns to
        // DRAW mode and shows them.
        click(R.id.zoomView);
        assertEquals(ImageViewSpotSingleTap.TouchMode.IMAGE, view.getDrawMode());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sizeLayout).getVisibility());
        click(R.id.zoomView);
        assertEquals(ImageViewSpotSingleTap.TouchMode.DRAW, view.getDrawMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sizeLayout).getVisibility());

        click(R.id.sizeLayou2);
        int active = activity.getResources().getColor(R.color.drawable_active);
        // CircleView exposes its paint, so the highlight is checked through the paint colour.
        assertEquals(active, ((CircleView) activity.findViewById(R.id.sizeView2)).paint.getColor());
        assertFalse(active == ((CircleView) activity.findViewById(R.id.sizeView1)).paint.getColor());
    }
}
