package brinovan.beautycamera.filtercamera.photoeditor.DemoStickerTExt;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker that shows a picture: an image from the sticker strip or a rendered text.
 */
public class StickerImageView extends DemoStickerView {
    private final ImageView imageView;

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
        imageView = new ImageView(context);
        setMainView(imageView);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
