/*
 * Checks the album screen against files in the "Beauty Selfie Camera" folder on external storage.
 * Two saved pictures must fill the grid, with the newer one first. A tap on a cell must put that
 * file's path in Glob._url and start ShareActivity. With no folder, the grid must be empty.
 */
package brinovan.beautycamera.filtercamera.photoeditor;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import brinovan.beautycamera.filtercamera.photoeditor.Album.My_Creation_Activity;
import brinovan.beautycamera.filtercamera.photoeditor.Album.ShareActivity;
import brinovan.beautycamera.filtercamera.photoeditor.videotoolsplashexit.TokanData.Glob;

public class AlbumTest extends RobolectricCase {

    @Test
    public void savedPicturesAreListedAndATapOpensShare() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Beauty Selfie Camera");
        File older = save(picture(30, 30), new File(folder, "older.jpeg"));
        File newer = save(picture(30, 30), new File(folder, "newer.jpeg"));
        // Setting the older file back 60000 ms gives the two files a clear order, so grid position
        // 1 is expected to hold the older one.
        older.setLastModified(newer.lastModified() - 60000);
        My_Creation_Activity album = Robolectric.buildActivity(My_Creation_Activity.class).setup().get();
        GridView grid = album.findViewById(R.id.creation_grid);
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        assertEquals(older.getAbsolutePath(), Glob._url);
        assertEquals(ShareActivity.class.getName(), next(album).getComponent().getClassName());
    }

    @Test
    public void aMissingFolderShowsAnEmptyAlbum() {
        // No file is written before the screen opens, so the album has nothing to list.
        My_Creation_Activity album = Robolectric.buildActivity(My_Creation_Activity.class).setup().get();
        assertEquals(0, ((GridView) album.findViewById(R.id.creation_grid)).getAdapter().getCount());
    }
}
