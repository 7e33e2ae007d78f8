// Small working replacement for the edmodo image cropper's screen: shows the picture, lets the
// user drag a rectangle on it, and on "Crop" returns RESULT_OK with the cropped picture's file
// Uri (no rectangle keeps the whole picture). A picture that can't be read returns
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    private Bitmap bitmap;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        try (InputStream in = getContentResolver().openInputStream(source)) {
            // Decodes the whole picture at once on the main thread with no down-sampling, whereas
            // the library loads it in the background and samples large pictures down.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            fail(e);
            return;
        }
        if (bitmap == null) {
            fail(new IOException("Not a picture: " + source));
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getCharSequenceExtra(CropImage.EXTRA_TITLE));
        title.setTextSize(20);
        root.addView(title);
        cropView = new CropView(this, bitmap);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button crop = new Button(this);
        // A plain button under the picture, where the library puts the crop action in the action
        // bar's menu.
        crop.setText("Crop");
        crop.setOnClickListener(v -> crop());
        root.addView(crop);
        setContentView(root);
    }

    private void crop() {
        Rect area = cropView.selection();
        // The area is the one dragged rectangle at full resolution; the library's screen also
        // offers rotation, flipping, a fixed aspect ratio and resize handles, none of which this
        // one has.
        Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            fail(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        finish();
    }

    private void fail(Exception error) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, error));
        finish();
    }

    /** Draws the picture fitted into the view and the rectangle the user drags on it. */
    static class CropView extends View {
        private final Bitmap bitmap;
        private final Paint paint = new Paint();
        private float startX, startY, endX, endY;
        private boolean dragged;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.YELLOW);
        }

        /** Where the picture is drawn: fitted into the view and centred. */
        private RectF shown() {
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float left = (getWidth() - bitmap.getWidth() * scale) / 2, top = (getHeight() - bitmap.getHeight() * scale) / 2;
            return new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, shown(), null);
            if (dragged) {
                canvas.drawRect(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY), paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
            }
            endX = event.getX();
            endY = event.getY();
            dragged = true;
            invalidate();
            return true;
        }

        /** The dragged rectangle in the picture's pixels, clipped to the picture. */
        Rect selection() {
            Rect whole = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF shown = shown();
            if (!dragged || shown.isEmpty()) {
                return whole;
            }
            float scale = shown.width() / bitmap.getWidth();
            Rect area = new Rect(Math.round((Math.min(startX, endX) - shown.left) / scale), Math.round((Math.min(startY, endY) - shown.top) / scale),
                    Math.round((Math.max(startX, endX) - shown.left) / scale), Math.round((Math.max(startY, endY) - shown.top) / scale));
            return area.intersect(whole) && !area.isEmpty() ? area : whole;
        }
    }
}
