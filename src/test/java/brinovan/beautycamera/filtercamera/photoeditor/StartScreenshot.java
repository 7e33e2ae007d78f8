package brinovan.beautycamera.filtercamera.photoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import brinovan.beautycamera.filtercamera.photoeditor.videotoolsplashexit.Activity.Splash2Activity;

/**
 * The app's start (the README's start command, left out of the default test run): builds the
 * launcher activity in Robolectric, draws its window into target/launcher.png and prints the path.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenshot {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/launcher.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launcher screen: " + file);
    }
}
