/*
 * Covers the final editor and the share screen on a 200x240 picture. Each of 16 effect thumbnails
 * must carry a distinct ColorMatrix filter; clicking one copies it to the main image, and Original
 * clears it. Crop goes through CropImageActivity with a drag and must return a smaller picture.
 * Stickers and text bitmaps are added to the save frame, dragged, selected one at a time and
 * deleted. Save must toast when a plain file blocks the folder; otherwise it writes the frame,
 * sets Glob._url and opens ShareActivity, which sends the file through a chooser.
 */
package brinovan.beautycamera.filtercamera.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import brinovan.beautycamera.filtercamera.photoeditor.Album.ShareActivity;
import brinovan.beautycamera.filtercamera.photoeditor.DemoStickerTExt.StickerImageView;
import brinovan.beautycamera.filtercamera.photoeditor.Text.TextActivity;
import brinovan.beautycamera.filtercamera.photoeditor.activity.MyImageEditActivity;
import brinovan.beautycamera.filtercamera.photoeditor.videotoolsplashexit.TokanData.Glob;

public class FinalEditorTest extends RobolectricCase {
    /**
     * Both fields are set by open, which each editor test calls first.
     */
    private MyImageEditActivity editor;
    private ViewGroup frame;

    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyImageEditActivity.class)
                .putExtra("imagePath", pictureFile("edit.png", 200, 240).getPath());
        editor = Robolectric.buildActivity(MyImageEditActivity.class, intent).setup().get();
        idle();
        // The tests expect added stickers at child index 1 and up, so the frame starts with one
        // child.
        frame = editor.findViewById(R.id.mainframforsave);
    }

    private String matrix(int id) {
        // Copies the view filter's matrix into a fresh ColorMatrix and returns its 20 values as
        // text, so matrices compare by equality and can go into a set.
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) ((ImageView) editor.findViewById(id)).getColorFilter()).getColorMatrix(matrix);
        return Arrays.toString(matrix.getArray());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and move events share event time 0, so these helpers send no timing.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void effectsPreviewAndApplyDistinctFilters() throws Exception {
        open();
        editor.findViewById(R.id.btnEffect).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.horizontalscroll).getVisibility());
        int[] effects = {R.id.ef1, R.id.ef2, R.id.ef4, R.id.ef5, R.id.ef6, R.id.ef7, R.id.ef9, R.id.ef14,
                R.id.ef15, R.id.ef16, R.id.ef17, R.id.ef18, R.id.ef19, R.id.ef20, R.id.ef21, R.id.ef22};
        Set<String> distinct = new HashSet<>();
        for (int id : effects) {
            distinct.add(matrix(id));
        }
        // The set matches the array length only if no two thumbnails share a matrix.
        assertEquals(effects.length, distinct.size());
        assertNull(((ImageView) editor.findViewById(R.id.ef_original)).getColorFilter());

        editor.findViewById(R.id.ef2).performClick();
        // Clicking a thumbnail must give the main image a filter with the same values.
        assertEquals(matrix(R.id.ef2), matrix(R.id.myImage));
        editor.findViewById(R.id.ef_original).performClick();
        assertNull(((ImageView) editor.findViewById(R.id.myImage)).getColorFilter());
    }

    @Test
    public void cropShowsTheDraggedPart() throws Exception {
        open();
        editor.findViewById(R.id.btnFrame).performClick();
        ShadowActivity.IntentForResult started = nextForResult(editor);
        // The request code is the one defined by the cropping library.
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, started.requestCode);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        idle();
        // Inside the content view's first child, the test takes child 1 as the crop area and child
        // 2 as the confirm control.
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        View area = root.getChildAt(1);
        float x = area.getWidth() / 2f, y = area.getHeight() / 2f;
        // The drag runs from 30 left and 30 above the centre to 30 right and 10 below it, which
        // changes the crop window.
        touch(area, MotionEvent.ACTION_DOWN, x - 30, y - 30);
        touch(area, MotionEvent.ACTION_MOVE, x + 30, y + 10);
        touch(area, MotionEvent.ACTION_UP, x + 30, y + 10);
        root.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // The crop screen's own result intent is passed back to the editor unchanged.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        int width = shown((ImageView) editor.findViewById(R.id.myImage)).getWidth();
        int height = shown((ImageView) editor.findViewById(R.id.myImage)).getHeight();
        // The cropped picture must be narrower than the 200-wide source and wider than it is tall.
        assertTrue(width > 0 && width < 200 && height < width);
    }

    @Test
    public void stickersAreAddedDraggedChosenAndDeleted() throws Exception {
        open();
        editor.findViewById(R.id.btnSticker).performClick();
        ViewGroup strip = editor.findViewById(R.id.stickerrecyclerView);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // One strip item is expected for each file in the assets sticker folder.
        assertEquals(editor.getAssets().list("sticker").length, strip.getChildCount());
        strip.getChildAt(0).performClick();
        strip.getChildAt(1).performClick();
        // Two stickers are added, and idling lets the posted layout of both finish.
        idle();
        StickerImageView sticker = (StickerImageView) frame.getChildAt(1);
        // This is the second sticker's child 1, its delete control, which is checked later for
        // being hidden.
        View lastDelete = ((ViewGroup) frame.getChildAt(2)).getChildAt(1);

        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 40, 50);
        touch(sticker, MotionEvent.ACTION_UP, 40, 50);
        // The drag from (10,10) to (40,50) must move the sticker by exactly (30,40).
        assertEquals(30f, sticker.getTranslationX(), 0.01);
        assertEquals(40f, sticker.getTranslationY(), 0.01);

        TextView delete = (TextView) sticker.getChildAt(1);
        // The sticker just dragged shows its delete control.
        assertEquals(View.VISIBLE, delete.getVisibility());
        touch(frame, MotionEvent.ACTION_DOWN, 1, 1);
        // A touch on the frame outside the stickers hides every delete control.
        assertEquals(View.GONE, delete.getVisibility());
        tap(sticker, 10, 10);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Selecting one sticker must leave the other's delete control hidden.
        assertEquals(View.GONE, lastDelete.getVisibility());
        delete.performClick();
        // Deleting the first sticker leaves the frame's first child and the second sticker.
        assertEquals(2, frame.getChildCount());
    }

    private TextActivity typeText(ShadowActivity.IntentForResult started, String text) {
        // Builds the text screen from the editor's intent, enters the text and presses done,
        // leaving the result on the screen's shadow.
        TextActivity screen = Robolectric.buildActivity(TextActivity.class, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.text_input)).setText(text);
        screen.findViewById(R.id.text_done).performClick();
        return screen;
    }

    @Test
    public void textIsDrawnAndAddedAsASticker() throws Exception {
        open();
        editor.findViewById(R.id.btnText).performClick();
        ShadowActivity.IntentForResult started = nextForResult(editor);
        TextActivity screen = typeText(started, "Hello");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The drawn text is kept in the static finalBitmapText, and one line of "Hello" must be
        // wider than it is tall.
        assertTrue(TextActivity.finalBitmapText.getWidth() > TextActivity.finalBitmapText.getHeight());

        // No intent data is sent, so the editor must take the bitmap from the static field.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        StickerImageView sticker = (StickerImageView) frame.getChildAt(1);
        // The sticker must show the very same bitmap object, not a copy.
        assertSame(TextActivity.finalBitmapText, shown((ImageView) sticker.getChildAt(0)));

        // A second delivery adds another sticker at index 2. Selecting the first must then hide
        // that one's delete control.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        touch(frame, MotionEvent.ACTION_DOWN, 1, 1);
        tap(sticker, 10, 10);
        assertEquals(View.GONE, ((ViewGroup) frame.getChildAt(2)).getChildAt(1).getVisibility());
    }

    @Test
    public void anEmptyTextIsCancelled() throws Exception {
        open();
        editor.findViewById(R.id.btnText).performClick();
        // Text made only of spaces counts as empty and must cancel the screen.
        TextActivity screen = typeText(nextForResult(editor), "  ");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void saveWritesTheFrameAndOpensShare() throws Exception {
        open();
        File folder = new File(Environment.getExternalStorageDirectory(), "Beauty Selfie Camera");
        folder.delete();
        // A plain file with the folder's name blocks saving; createNewFile must return true, so
        // the blocker really exists.
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.btnSave).performClick();
        // A failed save starts no activity and shows only the toast.
        assertNull(next(editor));
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // Removing the blocking file lets the next save create the folder.
        folder.delete();

        editor.findViewById(R.id.btnSave).performClick();
        File saved = new File(Glob._url);
        assertEquals(folder, saved.getParentFile());
        // The saved width equals the frame's width, so the frame is drawn rather than the source
        // picture.
        assertEquals(frame.getWidth(), BitmapFactory.decodeFile(Glob._url).getWidth());
        assertEquals(ShareActivity.class.getName(), next(editor).getComponent().getClassName());
    }

    @Test
    public void shareSendsThePictureThroughAChooser() throws Exception {
        // The path is set before the screen is built, because the screen shows Glob._url when it
        // opens.
        Glob._url = pictureFile("shared.png", 50, 40).getPath();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertEquals(50, shown((ImageView) share.findViewById(R.id.share_image)).getWidth());
        share.findViewById(R.id.share_btn).performClick();
        Intent chooser = next(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream must be a file URI for the same path.
        assertEquals(Uri.fromFile(new File(Glob._url)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
