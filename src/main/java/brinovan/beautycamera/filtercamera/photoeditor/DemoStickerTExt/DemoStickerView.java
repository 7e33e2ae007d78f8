/*
 * A draggable FrameLayout that holds a subclass's content view and a Delete label in its top-end
 * corner. A touch down calls the listener and then shows this sticker's controls. Moves shift the
 * whole view by the finger's raw movement, and a release without real movement counts as a click.
 * While the controls are shown, dispatchDraw outlines the content.
 */
package brinovan.beautycamera.filtercamera.photoeditor.DemoStickerTExt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A sticker on the editor's frame: it can be dragged, and while chosen it shows a border and a
 * delete control. Touching it tells its OnTouchSticker first, so the other stickers hide theirs.
 */
public class DemoStickerView extends FrameLayout {

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    private final OnTouchSticker onTouchSticker;
    private final TextView deleteControl;
    private final Paint borderPaint = new Paint();
    private final int margin;
    private View mainView;
    private boolean controlsHidden;
    private float lastX, lastY;
    private boolean moved;

    public DemoStickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        // 14 dp in pixels (42 px at density 3), kept around the content for the border and the
        // delete label.
        margin = Math.round(14 * getResources().getDisplayMetrics().density);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
        deleteControl = new TextView(context);
        deleteControl.setText("Delete");
        deleteControl.setTextSize(10);
        deleteControl.setTextColor(Color.WHITE);
        deleteControl.setBackgroundColor(Color.RED);
        // Removes the whole sticker, not just the label, from the layout that holds it.
        deleteControl.setOnClickListener(v -> ((ViewGroup) getParent()).removeView(this));
        addView(deleteControl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Puts the sticker's content under the controls, with room around it for them. */
    protected void setMainView(View view) {
        mainView = view;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        // Index 0 puts the content below the delete label in drawing order, so the label stays on
        // top.
        addView(view, 0, params);
    }

    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        deleteControl.setVisibility(hidden ? GONE : VISIBLE);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The listener runs first, so if it hides the controls of every sticker, this
                // one's are shown again right after.
                onTouchSticker.onTouchedSticker();
                setControlItemsHidden(false);
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the translation moves the view itself;
                // view-local coordinates would shift with each step.
                float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
                setTranslationX(getTranslationX() + dx);
                setTranslationY(getTranslationY() + dy);
                moved |= Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        // These are stored after every event, the down included, so the first move is measured
        // from where the finger landed.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!controlsHidden && mainView != null) {
            // The border is drawn after the children, so it lies over the content, on the
            // content's bounds inside the margins.
            canvas.drawRect(mainView.getLeft(), mainView.getTop(), mainView.getRight(), mainView.getBottom(), borderPaint);
        }
    }
}
