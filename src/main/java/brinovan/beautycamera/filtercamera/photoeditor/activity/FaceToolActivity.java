package brinovan.beautycamera.filtercamera.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;

import brinovan.beautycamera.filtercamera.photoeditor.R;
import brinovan.beautycamera.filtercamera.photoeditor.helper.Constant;
import brinovan.beautycamera.filtercamera.photoeditor.helper.ResizeImage;

/**
 * What the face tools share: each loads the picture at "imagePath", changes only its face region,
 * found from FaceEditorActivity.faceLandmarks, shows the result, and on done saves it into the
 * temp folder and returns its result code with the file's Uri. A tool with swatches takes its
 * colour from them; one without takes an amount from a SeekBar.
 */
public abstract class FaceToolActivity extends Activity {
    protected Bitmap source;
    protected int color;
    protected int amount;
    private Bitmap result;
    private ImageView imageView;

    protected abstract int resultCode();

    /** The colours to pick from, or null for a tool that takes an amount. */
    protected int[] swatches() {
        return null;
    }

    /** Draws the tool's change of the face region over a copy of the source. */
    protected abstract void paint(Canvas canvas);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int[] swatches = swatches();
        setContentView(swatches != null ? R.layout.activity_face_swatch : R.layout.activity_face_seekbar);
        imageView = findViewById(R.id.tool_image);
        source = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        if (source == null) {
            Toast.makeText(getApplicationContext(), "Image not supported ", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (swatches != null) {
            color = swatches[0];
            LinearLayout bar = findViewById(R.id.tool_swatches);
            for (int swatch : swatches) {
                View view = new View(this);
                view.setBackgroundColor(swatch);
                view.setOnClickListener(v -> {
                    color = swatch;
                    render();
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(4, 0, 4, 0);
                bar.addView(view, params);
            }
        } else {
            SeekBar seekBar = findViewById(R.id.tool_seekbar);
            amount = seekBar.getProgress();
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    amount = progress;
                    render();
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
        }
        findViewById(R.id.tool_done).setOnClickListener(v -> {
            String path = new ResizeImage().saveBitmap(this, Constant.TEMP_FOLDER_NAME, result);
            setResult(resultCode(), new Intent().setData(Uri.fromFile(new File(path))));
            finish();
        });
        render();
    }

    private void render() {
        result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (FaceEditorActivity.faceLandmarks != null && FaceEditorActivity.faceLandmarks.size() >= 68) {
            paint(new Canvas(result));
        }
        imageView.setImageBitmap(result);
    }

    /** The landmark with that index of the first face. */
    protected PointF point(int index) {
        return FaceEditorActivity.faceLandmarks.get(index).point;
    }

    /** A closed polygon through the landmarks from first to last, inclusive. */
    protected Path polygon(int first, int last) {
        Path path = new Path();
        path.moveTo(point(first).x, point(first).y);
        for (int i = first + 1; i <= last; i++) {
            path.lineTo(point(i).x, point(i).y);
        }
        path.close();
        return path;
    }

    /** The face: the jaw line 0-16, closed over the brows from 26 back to 17. */
    protected Path facePath() {
        Path path = new Path();
        path.moveTo(point(0).x, point(0).y);
        for (int i = 1; i <= 26; i++) {
            PointF p = point(i <= 16 ? i : 43 - i);
            path.lineTo(p.x, p.y);
        }
        path.close();
        return path;
    }
}
