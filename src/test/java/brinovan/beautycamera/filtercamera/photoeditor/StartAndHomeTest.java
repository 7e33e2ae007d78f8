/*
 * Drives the start and home screens in Robolectric and checks where each button leads: Start opens
 * home, back from home reopens start, Album opens the creations list, and Gallery and Camera go
 * through the picker replacements to the face editor with a readable image path. Each test builds
 * a fresh HomeActivity, clicks a view by id and reads what it started through RobolectricCase's
 * helpers. The asserts depend on the request codes and error texts of the ImagePicker,
 * CameraImagePicker and PermissionsActivity replacements, so changing those breaks the asserts
 * here.
 */
package brinovan.beautycamera.filtercamera.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.nabinbhandari.android.permissions.PermissionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import brinovan.beautycamera.filtercamera.photoeditor.Album.My_Creation_Activity;
import brinovan.beautycamera.filtercamera.photoeditor.activity.FaceEditorActivity;
import brinovan.beautycamera.filtercamera.photoeditor.activity.HomeActivity;
import brinovan.beautycamera.filtercamera.photoeditor.videotoolsplashexit.Activity.Splash2Activity;

public class StartAndHomeTest extends RobolectricCase {

    /**
     * setup() runs the activity through create, start and resume and makes it visible, so its
     * views can be found and clicked at once.
     */
    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void startOpensHomeAndBackFromHomeOpensStartAgain() {
        Splash2Activity splash = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        splash.findViewById(R.id.start).performClick();
        assertEquals(HomeActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = home();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(Splash2Activity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void galleryPickCopiesContentAndOpensFaceEditor() throws Exception {
        grantPermissions();
        HomeActivity home = home();
        home.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = nextForResult(home);
        // 3111 is ImagePicker.PICK_IMAGE_DEVICE in the picker replacement.
        assertEquals(3111, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A content Uri, not a file Uri, so ImagePicker.submit skips its direct-path branch and
        // copies the bytes into the cache as picked_<millis>.
        Uri uri = Uri.parse("content://photos.test/picked/7");
        byte[] bytes = Files.readAllBytes(pictureFile("picked.png", 40, 30).toPath());
        // Registering the stream makes openInputStream on this Uri return these bytes.
        shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        Intent editor = next(home);
        assertEquals(FaceEditorActivity.class.getName(), editor.getComponent().getClassName());
        File copy = new File(editor.getStringExtra("imagePath"));
        assertTrue(copy.getPath().startsWith(home.getCacheDir().getPath()));
        // Byte-for-byte equality shows the file is a copy of the stream, not a re-encoded picture.
        assertTrue(java.util.Arrays.equals(bytes, Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void cameraPhotoOpensFaceEditor() throws Exception {
        grantPermissions();
        HomeActivity home = home();
        home.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult capture = nextForResult(home);
        // 4222 is CameraImagePicker.PICK_IMAGE_CAMERA.
        assertEquals(4222, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = home.getContentResolver().openOutputStream(output)) {
            picture(40, 30).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // No data intent: CameraImagePicker.submit ignores it and only checks that the output file
        // is non-empty, which the PNG written above makes true.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
        Intent editor = next(home);
        assertEquals(FaceEditorActivity.class.getName(), editor.getComponent().getClassName());
        // A width of 40 shows the editor got the very file written above.
        assertTrue(BitmapFactory.decodeFile(editor.getStringExtra("imagePath")).getWidth() == 40);
    }

    @Test
    public void albumOpensMyCreations() {
        HomeActivity home = home();
        home.findViewById(R.id.album).performClick();
        assertEquals(My_Creation_Activity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void gifAndUndecodablePicturesAreRejected() throws Exception {
        grantPermissions();
        HomeActivity home = home();
        File gif = pictureFile("anim.gif", 20, 20);
        File broken = new File(home.getCacheDir(), "broken.jpg");
        Files.write(broken.toPath(), "not a picture".getBytes());
        for (File file : new File[]{gif, broken}) {
            home.findViewById(R.id.gallery).performClick();
            ShadowActivity.IntentForResult pick = nextForResult(home);
            // Cleared each round so the toast text read below belongs to this file, not the
            // previous one.
            ShadowToast.reset();
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            idle();
            assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());
            assertNull(next(home));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        }
    }

    /** Answers the permission screen that a tap on Gallery starts with the given result for each. */
    private static PermissionsActivity answerGalleryPermissions(HomeActivity home, int result) {
        home.findViewById(R.id.gallery).performClick();
        // Permissions.check starts PermissionsActivity with the missing permissions as an extra;
        // building it from that intent runs its onCreate, which requests them.
        PermissionsActivity ask = Robolectric.buildActivity(PermissionsActivity.class, nextForResult(home).intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertEquals(3, request.requestedPermissions.length);
        nextForResult(ask);
        // PermissionsActivity counts the answer as allowed only when every entry is granted, so a
        // single denial would act like all three denied.
        int[] results = new int[3];
        java.util.Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            grantPermissions();
        }
        // The replacement clears its static handler before finishing, so each ask serves one click
        // and a later ask needs a new click.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(ask.isFinishing());
        return ask;
    }

    @Test
    public void galleryStartsOnceThePermissionsAreAllowedAndAnUnreadablePickIsReported() {
        HomeActivity home = home();
        // A denial finishes the ask without calling onGranted, so home starts no picker.
        answerGalleryPermissions(home, PackageManager.PERMISSION_DENIED);
        assertNull(nextForResult(home));

        answerGalleryPermissions(home, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult pick = nextForResult(home);
        assertEquals(3111, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The file can't be read, so ImagePicker's direct-path check fails and openInputStream
        // throws, giving the "Could not read the picked image: " error asserted below.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///missing/none.jpg")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not read the picked image"));
        assertNull(next(home));
    }
}
