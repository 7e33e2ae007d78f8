package brinovan.beautycamera.filtercamera.photoeditor.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * A zoomable image view for the blemish tool. In DRAW mode a tap is mapped to the picture's pixel
 * coordinates and reported to the OnTapListener; in IMAGE mode touches zoom and pan the picture.
 * It draws every recorded blemish patch at its point at its brush size over the picture.
 */
public class ImageViewSpotSingleTap extends ImageViewTouch {

    public interface OnTapListener {
        void onTap(float[] point, float scale);
    }

    public enum TouchMode {
        DRAW, IMAGE
    }

    private TouchMode drawMode = TouchMode.DRAW;
    private OnTapListener onTapListener;
    private int brushSize;
    private ArrayList<Point> points = new ArrayList<>();
    private ArrayList<Bitmap> spots = new ArrayList<>();
    private ArrayList<Integer> sizes = new ArrayList<>();
    private Bitmap beforeBitmap;

    public ImageViewSpotSingleTap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    public TouchMode getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(TouchMode drawMode) {
        this.drawMode = drawMode;
    }

    /**
     * Shows the given patches; index i of the points, spots and sizes lists describes one patch.
     */
    public void removeBlemish(boolean isDone, ArrayList<Path> paths, ArrayList<Point> points, ArrayList<Bitmap> spots, ArrayList<Integer> sizes) {
        this.points = points;
        this.spots = spots;
        this.sizes = sizes;
        invalidate();
    }

    /**
     * While showOriginal is true the original bitmap is shown instead of the edit.
     */
    public void isBeforeAndAfter(boolean showOriginal, Bitmap original) {
        beforeBitmap = showOriginal ? original : null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawMode == TouchMode.IMAGE) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && onTapListener != null && brushSize > 0) {
            Matrix inverse = new Matrix();
            getImageViewMatrix().invert(inverse);
            float[] point = {event.getX(), event.getY()};
            inverse.mapPoints(point);
            onTapListener.onTap(point, getScale());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (beforeBitmap == null) {
            super.onDraw(canvas);
        }
        canvas.save();
        canvas.concat(getImageViewMatrix());
        if (beforeBitmap != null) {
            canvas.drawBitmap(beforeBitmap, 0, 0, null);
        } else {
            for (int i = 0; i < spots.size(); i++) {
                float half = sizes.get(i) / 2f;
                Point p = points.get(i);
                canvas.drawBitmap(spots.get(i), null, new RectF(p.x - half, p.y - half, p.x + half, p.y + half), null);
            }
        }
        canvas.restore();
    }
}
