package brinovan.beautycamera.filtercamera.photoeditor;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Host fix: Robolectric fakes MediaStore.Images.Media.getBitmap with a blank bitmap, so this decodes
 * the Uri's real bytes, as Android does.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreBitmap {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
