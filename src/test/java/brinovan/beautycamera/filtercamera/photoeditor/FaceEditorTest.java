/*
 * Exercises the face editor screen and its static fields imagePath, faceLandmarks and rect.
 * Opening a 640x800 picture must save a copy scaled to the display width under the temp folder,
 * and must find 68 landmarks inside a face rectangle. An unreadable path must toast and finish.
 * Each tool button must start its screen for a result with its own request code, the current path
 * and, for the lip screen, an Options value, and must highlight its label. A tool's result
 * replaces the current path and picture while a cancel keeps them; Done passes the path to
 * MyImageEditActivity, and back deletes the temp folder.
 */
package brinovan.beautycamera.filtercamera.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import brinovan.beautycamera.filtercamera.photoeditor.activity.AutoBlemishActivity;
import brinovan.beautycamera.filtercamera.photoeditor.activity.EyeActivity;
import brinovan.beautycamera.filtercamera.photoeditor.activity.FaceBlurActivity;
import brinovan.beautycamera.filtercamera.photoeditor.activity.FaceEditorActivity;
import brinovan.beautycamera.filtercamera.photoeditor.activity.FaceEditorActivity.Options;
import brinovan.beautycamera.filtercamera.photoeditor.activity.LipActivity;
import brinovan.beautycamera.filtercamera.photoeditor.activity.MyImageEditActivity;
import brinovan.beautycamera.filtercamera.photoeditor.activity.WhittenFaceActivity;
import brinovan.beautycamera.filtercamera.photoeditor.helper.Constant;

public class FaceEditorTest extends RobolectricCase {

    /**
     * Builds the screen through setup and idles the main looper. Because background tasks run
     * inline, opening and detection have finished when this returns; FaceToolsTest reuses this
     * helper.
     */
    static FaceEditorActivity editor(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceEditorActivity.class).putExtra("imagePath", path);
        FaceEditorActivity editor = Robolectric.buildActivity(FaceEditorActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    static FaceEditorActivity editor() throws Exception {
        // A 640x800 picture has a 4:5 shape, which the height check below relies on.
        return editor(pictureFile("face.png", 640, 800).getPath());
    }

    static Bitmap shownPicture(Activity editor) {
        return shown((ImageView) editor.findViewById(R.id.editor_image_view));
    }

    @Test
    public void opensAScaledCopyAndFindsTheFace() throws Exception {
        FaceEditorActivity editor = editor();
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, shownPicture(editor).getWidth());
        // The scaled copy keeps the aspect ratio. For example, a 1080-pixel-wide display gives
        // 1080 * 800 / 640 = 1350.
        assertEquals(width * 800 / 640, shownPicture(editor).getHeight());
        assertTrue(FaceEditorActivity.imagePath.startsWith(Constant.TEMP_FOLDER_NAME));
        // The file on disk is the scaled copy, not the 640-pixel original.
        assertEquals(width, BitmapFactory.decodeFile(FaceEditorActivity.imagePath).getWidth());

        // There are 68 landmarks, and each one's index field is expected to match its list
        // position, as checked on the last, number 67.
        assertEquals(68, FaceEditorActivity.faceLandmarks.size());
        assertEquals(67, FaceEditorActivity.faceLandmarks.get(67).index);
        assertTrue(FaceEditorActivity.rect.left > 0 && FaceEditorActivity.rect.right < width);
        // Landmark 30 must fall inside the detected face rectangle.
        assertTrue(FaceEditorActivity.rect.contains((int) FaceEditorActivity.faceLandmarks.get(30).point.x, (int) FaceEditorActivity.faceLandmarks.get(30).point.y));
    }

    @Test
    public void anUnreadablePathClosesTheScreen() {
        FaceEditorActivity editor = editor("/missing/face.png");
        assertEquals("unsupported image file", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void eachToolOpensWithTheCurrentPictureAndIsHighlighted() throws Exception {
        FaceEditorActivity editor = editor();
        // Each row holds the button id, the screen class, the request code, the expected
        // "isBlushChecked" extra (null when none is sent) and the label that should light up.
        Object[][] tools = {
                {R.id.layoutBlemish, AutoBlemishActivity.class, 300, null, R.id.txt_blemish},
                {R.id.layoutLips, LipActivity.class, 200, Options.LIPCOLOR, R.id.txt_lips},
                {R.id.layoutBlush, LipActivity.class, 200, Options.BLUSH, R.id.txt_blush},
                {R.id.layoutFoundation, LipActivity.class, 200, Options.FOUNDATION, R.id.txt_foundation},
                {R.id.layoutEyes, EyeActivity.class, 100, null, R.id.txt_eyes},
                {R.id.layoutWhitten, WhittenFaceActivity.class, 500, null, R.id.txt_whitten},
                {R.id.layoutBlur, FaceBlurActivity.class, 400, null, R.id.txt_blur}};
        int active = editor.getResources().getColor(R.color.drawable_active);
        int deactive = editor.getResources().getColor(R.color.drawable_deactive);
        // All rows run in one editor, so each click must move the highlight away from the previous
        // label.
        for (Object[] tool : tools) {
            editor.findViewById((Integer) tool[0]).performClick();
            // Also drains the plain started-activity queue, so rows don't see each other's
            // intents.
            ShadowActivity.IntentForResult started = nextForResult(editor);
            assertEquals(((Class<?>) tool[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(tool[2], started.requestCode);
            assertEquals(FaceEditorActivity.imagePath, started.intent.getStringExtra("imagePath"));
            // Options is read back as a serializable extra. A missing extra yields null, which is
            // what the non-lip rows expect.
            assertEquals(tool[3], started.intent.getSerializableExtra("isBlushChecked"));
            assertEquals(active, ((TextView) editor.findViewById((Integer) tool[4])).getCurrentTextColor());
            // Checks one other label for the inactive colour: lips when the blemish row runs, and
            // blemish for every other row.
            int other = tool[4].equals(R.id.txt_blemish) ? R.id.txt_lips : R.id.txt_blemish;
            assertEquals(deactive, ((TextView) editor.findViewById(other)).getCurrentTextColor());
        }
    }

    @Test
    public void aToolsResultReplacesThePictureAndACancelKeepsIt() throws Exception {
        FaceEditorActivity editor = editor();
        editor.findViewById(R.id.layoutBlemish).performClick();
        File result = pictureFile("result.png", 100, 120);
        // Returns code 300 with a file URI, as the blemish screen does. The editor must adopt that
        // path and show the picture unscaled, 100 wide.
        shadowOf(editor).receiveResult(nextForResult(editor).intent, 300, new Intent().setData(Uri.fromFile(result)));
        assertEquals(result.getPath(), FaceEditorActivity.imagePath);
        assertEquals(100, shownPicture(editor).getWidth());

        editor.findViewById(R.id.layoutEyes).performClick();
        // A cancel with no data must leave both the path and the shown picture as they were.
        shadowOf(editor).receiveResult(nextForResult(editor).intent, Activity.RESULT_CANCELED, null);
        assertEquals(result.getPath(), FaceEditorActivity.imagePath);
        assertEquals(100, shownPicture(editor).getWidth());
    }

    @Test
    public void doneOpensTheFinalEditorWithTheCurrentPicture() throws Exception {
        FaceEditorActivity editor = editor();
        editor.findViewById(R.id.facetuneditor_done_btn).performClick();
        Intent next = next(editor);
        assertEquals(MyImageEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FaceEditorActivity.imagePath, next.getStringExtra("imagePath"));
    }

    @Test
    public void backRemovesTheTempFolder() throws Exception {
        FaceEditorActivity editor = editor();
        // The temp folder exists from the moment the picture is opened.
        assertTrue(new File(Constant.TEMP_FOLDER_NAME).exists());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        // Back must finish the screen and delete the temp folder along with its copy.
        assertFalse(new File(Constant.TEMP_FOLDER_NAME).exists());
    }
}
