/*
 * Lists the files of the "Beauty Selfie Camera" folder on external storage, newest first, in a
 * grid of thumbnails. The same paths list backs both the adapter and the click handler, so a grid
 * position indexes both. The tapped path reaches ShareActivity through the static Glob._url.
 */
package brinovan.beautycamera.filtercamera.photoeditor.Album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brinovan.beautycamera.filtercamera.photoeditor.R;
import brinovan.beautycamera.filtercamera.photoeditor.videotoolsplashexit.TokanData.Glob;

/**
 * The album: the pictures saved by the editor, newest first, as a grid of thumbnails. Tapping one
 * opens ShareActivity for it.
 */
public class My_Creation_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        List<String> paths = new ArrayList<>();
        // listFiles returns null when the folder is missing or can't be read, and the grid is then
        // left empty.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Beauty Selfie Camera").listFiles();
        if (files != null) {
            // Sorting by last-modified time in descending order puts the newest entry at position
            // 0; folders are dropped afterwards.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        GridView grid = findViewById(R.id.creation_grid);
        grid.setAdapter(new ArrayAdapter<String>(this, R.layout.creation_item, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is; a new one is inflated only when there is
                // none.
                ImageView thumb = (ImageView) (convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.creation_item, parent, false));
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 keeps every fourth pixel each way, so a 4000x3000 picture
                // decodes as 1000x750, a sixteenth of the memory.
                options.inSampleSize = 4;
                thumb.setImageBitmap(BitmapFactory.decodeFile(getItem(position), options));
                return thumb;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // This must be set before the start, because ShareActivity reads it when it is
            // created.
            Glob._url = paths.get(position);
            startActivity(new Intent(this, ShareActivity.class));
        });
    }
}
