/*
 * Runs each face tool end to end from the face editor. runTool opens the editor, clicks a tool
 * button, builds the started screen from that intent, lets the test adjust a control, presses
 * tool_done and hands the result back to the editor. The picture at one landmark, or halfway
 * between two, must then differ visibly, while pixel (2,2) stays identical. A last case empties
 * the static landmark list and expects the eye tool to return its picture unchanged.
 */
package brinovan.beautycamera.filtercamera.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import brinovan.beautycamera.filtercamera.photoeditor.activity.EyeActivity;
import brinovan.beautycamera.filtercamera.photoeditor.activity.FaceBlurActivity;
import brinovan.beautycamera.filtercamera.photoeditor.activity.FaceEditorActivity;
import brinovan.beautycamera.filtercamera.photoeditor.activity.LipActivity;
import brinovan.beautycamera.filtercamera.photoeditor.activity.WhittenFaceActivity;

public class FaceToolsTest extends RobolectricCase {

    /** Landmark a, or the point halfway between landmarks a and b. */
    private static PointF at(int a, int b) {
        // Landmarks come from the static list the editor fills when it opens. Passing a == b
        // returns that landmark itself.
        PointF p = FaceEditorActivity.faceLandmarks.get(a).point, q = FaceEditorActivity.faceLandmarks.get(b).point;
        return new PointF((p.x + q.x) / 2, (p.y + q.y) / 2);
    }

    /**
     * Opens the tool from the face editor, lets adjust change its control, takes done's result back
     * into the editor, and checks that the region around landmarks a and b changed and a corner didn't.
     */
    private <T extends Activity> void runTool(int button, Class<T> tool, int code, int a, int b, java.util.function.Consumer<T> adjust) throws Exception {
        FaceEditorActivity editor = FaceEditorTest.editor();
        // The source is read from the same file the tool receives, so landmark coordinates index
        // both the source and the result.
        Bitmap source = BitmapFactory.decodeFile(FaceEditorActivity.imagePath);
        editor.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = nextForResult(editor);
        // The tool is built from the exact intent the editor started, so it gets the editor's path
        // and extras.
        T screen = Robolectric.buildActivity(tool, started.intent).setup().get();
        adjust.accept(screen);
        screen.findViewById(R.id.tool_done).performClick();
        // The result code must equal the number the face editor used as this tool's request code.
        assertEquals(code, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        // Passing started.intent back ties this result to the editor's pending request.
        shadowOf(editor).receiveResult(started.intent, code, data);
        assertEquals(data.getData().getPath(), FaceEditorActivity.imagePath);

        Bitmap result = FaceEditorTest.shownPicture(editor);
        PointF p = at(a, b);
        // Only the face region must change; differs allows up to 12 of summed channel difference.
        assertTrue(differs(source.getPixel((int) p.x, (int) p.y), result.getPixel((int) p.x, (int) p.y)));
        // The corner must match exactly, so the tool is expected to leave pixels away from the
        // face untouched.
        assertEquals(source.getPixel(2, 2), result.getPixel(2, 2));
    }

    /**
     * Clicks the swatch at the given position in the tool's swatch row.
     */
    private static void swatch(Activity screen, int index) {
        ((ViewGroup) screen.findViewById(R.id.tool_swatches)).getChildAt(index).performClick();
    }

    @Test
    public void lipColourTintsTheLips() throws Exception {
        // The lip area is checked halfway between landmarks 51 and 62.
        runTool(R.id.layoutLips, LipActivity.class, 200, 51, 62, screen -> swatch(screen, 1));
    }

    @Test
    public void blushColoursTheCheeks() throws Exception {
        // The cheek is checked halfway between landmarks 3 and 31.
        runTool(R.id.layoutBlush, LipActivity.class, 200, 3, 31, screen -> swatch(screen, 0));
    }

    @Test
    public void foundationEvensTheFace() throws Exception {
        // Passing 30 twice checks landmark 30 itself.
        runTool(R.id.layoutFoundation, LipActivity.class, 200, 30, 30, screen -> swatch(screen, 0));
    }

    @Test
    public void eyesAreTinted() throws Exception {
        runTool(R.id.layoutEyes, EyeActivity.class, 100, 36, 39, screen -> swatch(screen, 2));
    }

    @Test
    public void whiteningLightensTheFace() throws Exception {
        // A progress of 100 is used as the strength that must visibly lighten landmark 30.
        runTool(R.id.layoutWhitten, WhittenFaceActivity.class, 500, 30, 30, screen -> ((SeekBar) screen.findViewById(R.id.tool_seekbar)).setProgress(100));
    }

    @Test
    public void blurSmoothsTheFace() throws Exception {
        // Blur is run with no adjustment, so its defaults must already change the face.
        runTool(R.id.layoutBlur, FaceBlurActivity.class, 400, 30, 30, screen -> { });
    }

    @Test
    public void withoutLandmarksThePictureStaysAsItIs() throws Exception {
        // The static list is emptied and no editor is opened, so the eye tool sees no landmarks.
        FaceEditorActivity.faceLandmarks = new ArrayList<>();
        Bitmap source = picture(60, 80);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EyeActivity.class)
                .putExtra("imagePath", save(source, pictureFile("plain.png", 1, 1)).getPath());
        EyeActivity screen = Robolectric.buildActivity(EyeActivity.class, intent).setup().get();
        screen.findViewById(R.id.tool_done).performClick();
        // PNG is lossless, so sameAs can demand the same size, configuration and every pixel.
        assertTrue(BitmapFactory.decodeFile(shadowOf(screen).getResultIntent().getData().getPath()).sameAs(source));
    }
}
