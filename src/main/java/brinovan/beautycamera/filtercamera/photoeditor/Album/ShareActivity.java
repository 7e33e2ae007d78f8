/*
 * Shows the picture whose path is held in Glob._url, and on the share button sends that file as a
 * stream. The path is read again at the click, so Glob._url must still hold the same value then.
 */
package brinovan.beautycamera.filtercamera.photoeditor.Album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;

import brinovan.beautycamera.filtercamera.photoeditor.R;
import brinovan.beautycamera.filtercamera.photoeditor.videotoolsplashexit.TokanData.Glob;

/**
 * Shows the picture at Glob._url and shares it through the system's chooser.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(Glob._url));
        findViewById(R.id.share_btn).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/jpeg");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob._url)));
            // The chooser wraps the intent, so the user picks the receiving app each time.
            startActivity(Intent.createChooser(send, "Share picture"));
        });
    }
}
