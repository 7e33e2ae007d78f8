package brinovan.beautycamera.filtercamera.photoeditor.videotoolsplashexit.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import brinovan.beautycamera.filtercamera.photoeditor.R;
import brinovan.beautycamera.filtercamera.photoeditor.activity.HomeActivity;

/**
 * The launcher screen. Its Start control opens the home screen and closes this one, so that back
 * from the home screen, which opens this screen again, and back here leave the app.
 */
public class Splash2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        findViewById(R.id.start).setOnClickListener(v -> {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        });
    }
}
