/*
 * Lets the user remove blemishes from an image loaded from a file path, either by tapping spots by
 * hand or by running one colour denoising pass over the whole image. onCreate decodes the file
 * into both a Bitmap and an OpenCV Mat, and later steps sample from or rewrite that Mat. Each
 * manual tap appends one entry to four parallel lists: path, point, blurred circular patch and
 * brush size. Undo trims one entry from each list, and the auto pass clears all four.
 * ImageViewSpotSingleTap redraws from those lists. The Done button snapshots the layout to a file
 * and returns its Uri.
 */
package brinovan.beautycamera.filtercamera.photoeditor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

import brinovan.beautycamera.filtercamera.photoeditor.R;
import brinovan.beautycamera.filtercamera.photoeditor.helper.CVHelper;
import brinovan.beautycamera.filtercamera.photoeditor.helper.CircleView;
import brinovan.beautycamera.filtercamera.photoeditor.helper.Constant;
import brinovan.beautycamera.filtercamera.photoeditor.helper.ImageViewSpotSingleTap;
import brinovan.beautycamera.filtercamera.photoeditor.helper.ResizeImage;

/**
 * <h1>AutoBlemishActivity</h1>
 * <p>
 * AutoBlemishActivity class enable user a to remove blemish in user selected image manually or automatically
 * </p>
 */
public class AutoBlemishActivity extends Activity implements View.OnClickListener, ImageViewSpotSingleTap.OnTapListener, View.OnTouchListener {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Result code passed to setResult with the saved image Uri, so the caller must check for 300
     * rather than RESULT_OK.
     */
    private int BLEMISH_RESULT_CODE = 300;
    /**
     * Set once the auto denoise has finished; after that, further auto runs return the cached
     * resultBitmap instead of denoising again.
     */
    private boolean IsBlemished = false;
    /**
     * Debounce flag for the Auto button: it stays true for 1000 ms after a press, and presses
     * during that time are ignored.
     */
    private boolean IsClicked = false;
    /**
     * Passed to removeBlemish; it is true only on the final Done pass.
     */
    private boolean IsDone = false;
    /**
     * Gates onTap: taps turn into blemish patches only while this is true.
     */
    private boolean IsManual = false;
    ImageViewSpotSingleTap faceDetectionImageView;
    Bitmap bitmap = null;
    /**
     * Working RGBA pixels of the image. Manual patches are sampled from it, and the auto pass
     * overwrites it in place.
     */
    Mat mRgba;
    Context context;
    /**
     * Entry i of blemishSpots, brushSizes, coPoints and paths all belong to the same tap, so these
     * four lists must always be added to and removed from together.
     */
    private ArrayList<Bitmap> blemishSpots = new ArrayList<Bitmap>();
    private int brushSize = 0;
    private ArrayList<Integer> brushSizes = new ArrayList<Integer>();
    private LinearLayout sizeLayout, sizeLayout1, sizeLayout2, sizeLayout3, sizeLayout4, undoLayout, beforeAfterLayout, blemishDone;
    private ArrayList<Point> coPoints = new ArrayList<Point>();
    private CircleView sizeView1, sizeView2, sizeView3, sizeView4;
    /**
     * Counts taps on the zoom button. Its parity decides which highlight and size-bar state that
     * button shows, and zero means zoom was never toggled.
     */
    int count = 0;
    private Path path;
    private Point point;
    private ArrayList<Path> paths = new ArrayList<Path>();
    /**
     * Brush size handed to the view after the auto pass; the brushSize field itself is left
     * unchanged.
     */
    private int resetBrushSize = 0;
    private Bitmap resultBitmap = null;
    private Bitmap scaledBitmap = null;
    private TextView txtAuto, txtManual, txtBlemishDone;
    private RelativeLayout layout, zoomLayout;
    private ImageView zoomView;
    private Drawable zoomDrawable;
    private int activeColor, deactiveColor;
    private PorterDuff.Mode mode;

    /**
     * Builds the editing screen. If decoding fails, for example when decodeFile returns null and
     * getHeight throws, the catch shows a toast and finishes before any view is touched.
     * resultBitmap starts as the same object as bitmap, and bitmap stays untouched as the "before"
     * image.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_face_blemish);
        context = this;

        CVHelper.init(this);

        try {
            bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
            mRgba = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
            Utils.bitmapToMat(bitmap, mRgba);
            resultBitmap = bitmap;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Image not supported ", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        zoomDrawable = getResources().getDrawable(R.drawable.zoom);
        activeColor = getResources().getColor(R.color.drawable_active);
        deactiveColor = getResources().getColor(R.color.drawable_deactive);
        mode = PorterDuff.Mode.MULTIPLY;

        sizeView1 = findViewById(R.id.sizeView1);
        sizeView2 = findViewById(R.id.sizeView2);
        sizeView3 = findViewById(R.id.sizeView3);
        sizeView4 = findViewById(R.id.sizeView4);
        sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView4.paint.setColor(getResources().getColor(R.color.seperator));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        layout = findViewById(R.id.layout);

        faceDetectionImageView = findViewById(R.id.faceDetection);

        // Sizes the image view to the image's pixel dimensions, so tap coordinates from the view
        // can be used directly as Mat column and row indices.
        ViewGroup.LayoutParams faceDetectionLayoutParams = faceDetectionImageView.getLayoutParams();
        faceDetectionLayoutParams.width = mRgba.cols();
        faceDetectionLayoutParams.height = mRgba.rows();
        faceDetectionImageView.setLayoutParams(faceDetectionLayoutParams);

        faceDetectionImageView.setBrushSize(brushSize);
        faceDetectionImageView.setOnTapListener(this);

        faceDetectionImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        faceDetectionImageView.setImageBitmap(resultBitmap);

        zoomLayout = findViewById(R.id.zoomLayout);
        sizeLayout = findViewById(R.id.sizeLayout);
        sizeLayout1 = findViewById(R.id.sizeLayou1);
        sizeLayout2 = findViewById(R.id.sizeLayou2);
        sizeLayout3 = findViewById(R.id.sizeLayou3);
        sizeLayout4 = findViewById(R.id.sizeLayou4);
        undoLayout = findViewById(R.id.undoLayout);
        beforeAfterLayout = findViewById(R.id.beforeAfterLayout);
        beforeAfterLayout.setOnTouchListener(this);
        blemishDone = findViewById(R.id.blemishDone);
        blemishDone.setOnClickListener(this);
        undoLayout.setOnClickListener(this);
        sizeLayout1.setOnClickListener(this);
        sizeLayout2.setOnClickListener(this);
        sizeLayout3.setOnClickListener(this);
        sizeLayout4.setOnClickListener(this);
        txtAuto = findViewById(R.id.txtAuto);
        txtAuto.setOnClickListener(this);
        txtManual = findViewById(R.id.txtManual);
        txtManual.setOnClickListener(this);
        txtBlemishDone = findViewById(R.id.txt_blemishEdit);
        zoomView = findViewById(R.id.zoomView);
        zoomView.setOnClickListener(this);

        // Constant.FONT_STYLE is loaded from the app's assets and applied to the three mode
        // labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), Constant.FONT_STYLE);
        txtAuto.setTypeface(typeface);
        txtManual.setTypeface(typeface);
        txtBlemishDone.setTypeface(typeface);
    }

    /**
     * Dispatches every button in the screen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blemishDone:
                IsDone = true;
                // Redraws the patches one last time with the done flag set and resets zoom, so the
                // drawing cache captures the edited image at fit-to-screen scale.
                faceDetectionImageView.removeBlemish(true, paths, coPoints, blemishSpots, brushSizes);
                faceDetectionImageView.resetMatrix();
                layout.setDrawingCacheEnabled(true);
                // The saved file holds what the layout shows on screen, not the full-resolution
                // Mat.
                String savedFileName = new ResizeImage().saveBitmap(context, Constant.TEMP_FOLDER_NAME, layout.getDrawingCache());
                layout.destroyDrawingCache();
                Intent returnIntent = new Intent();
                returnIntent.setData(Uri.fromFile(new File(savedFileName)));
                setResult(BLEMISH_RESULT_CODE, returnIntent);
                finish();
                break;
            case R.id.txtAuto:
                txtAuto.setTextColor(activeColor);
                txtManual.setTextColor(deactiveColor);

                zoomDrawable.setColorFilter(deactiveColor, mode);
                zoomView.setBackgroundDrawable(zoomDrawable);

                zoomLayout.setVisibility(View.INVISIBLE);
                IsManual = false;
                // Only the first press in each 1000 ms window starts an AutoBlemishAsync; the
                // posted Runnable clears the flag afterwards.
                if (!IsClicked) {
                    IsClicked = true;
                    v.postDelayed(new Runnable() {
                        public void run() {
                            IsClicked = false;
                        }
                    }, 1000);
                    // Runs on the thread pool executor so it does not queue behind other
                    // AsyncTasks on the default serial executor.
                    new AutoBlemishAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[1]);
                }
                break;
            case R.id.txtManual:
                txtAuto.setTextColor(deactiveColor);
                txtManual.setTextColor(activeColor);
                // While zoom has never been toggled, entering manual mode uses a default brush of
                // 20; otherwise the current brushSize is kept.
                if (count == 0) {
                    zoomDrawable.setColorFilter(deactiveColor, mode);
                    zoomView.setBackgroundDrawable(zoomDrawable);
                    brushSize = 20;
                }
                faceDetectionImageView.setBrushSize(brushSize);
                zoomLayout.setVisibility(View.VISIBLE);
                IsManual = true;
                break;
            case R.id.zoomView:
                count++;
                // Odd counts highlight the zoom icon and hide the size bar, and even counts do the
                // reverse. Both branches flip the view between DRAW and IMAGE, so every press
                // toggles the touch mode.
                if (count % 2 != 0) {
                    txtAuto.setTextColor(deactiveColor);
                    txtManual.setTextColor(activeColor);

                    zoomDrawable.setColorFilter(activeColor, mode);
                    zoomView.setBackgroundDrawable(zoomDrawable);

                    sizeLayout.setVisibility(View.INVISIBLE);
                    setSelectedTool(faceDetectionImageView.getDrawMode() == ImageViewSpotSingleTap.TouchMode.DRAW ? ImageViewSpotSingleTap.TouchMode.IMAGE : ImageViewSpotSingleTap.TouchMode.DRAW);
                    IsManual = true;
                } else {
                    txtAuto.setTextColor(deactiveColor);
                    txtManual.setTextColor(activeColor);

                    zoomDrawable.setColorFilter(deactiveColor, mode);
                    zoomView.setBackgroundDrawable(zoomDrawable);

                    sizeLayout.setVisibility(View.VISIBLE);
                    setSelectedTool(faceDetectionImageView.getDrawMode() == ImageViewSpotSingleTap.TouchMode.IMAGE ? ImageViewSpotSingleTap.TouchMode.DRAW : ImageViewSpotSingleTap.TouchMode.IMAGE);
                    IsManual = true;
                }

                break;

            case R.id.undoLayout:
                undo();
                break;
            // Each of the four size buttons sets a brush of 10, 15, 20 or 25 and highlights its
            // own circle.
            case R.id.sizeLayou1:
                activeSize1();
                brushSize = 10;
                faceDetectionImageView.setBrushSize(10);
                break;
            case R.id.sizeLayou2:
                activeSize2();
                brushSize = 15;
                faceDetectionImageView.setBrushSize(15);
                break;
            case R.id.sizeLayou3:
                activeSize3();
                brushSize = 20;
                faceDetectionImageView.setBrushSize(20);
                break;
            case R.id.sizeLayou4:
                activeSize4();
                brushSize = 25;
                faceDetectionImageView.setBrushSize(25);
                break;
        }
    }

    /**
     * Highlights the fourth size circle and greys the other three. activeSize1 to activeSize3
     * follow the same pattern for their own circle.
     */
    private void activeSize4() {
        sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView4.paint.setColor(getResources().getColor(R.color.drawable_active));
        invalidate();
    }

    /**
     * The CircleViews draw with their paint field, so a colour change only shows after invalidate.
     */
    private void invalidate() {
        sizeView1.invalidate();
        sizeView2.invalidate();
        sizeView3.invalidate();
        sizeView4.invalidate();
    }

    private void activeSize3() {
        sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView3.paint.setColor(getResources().getColor(R.color.drawable_active));
        sizeView4.paint.setColor(getResources().getColor(R.color.seperator));
        invalidate();
    }

    private void activeSize2() {
        sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView2.paint.setColor(getResources().getColor(R.color.drawable_active));

        sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView4.paint.setColor(getResources().getColor(R.color.seperator));
        invalidate();
    }

    private void activeSize1() {
        sizeView1.paint.setColor(getResources().getColor(R.color.drawable_active));

        sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView4.paint.setColor(getResources().getColor(R.color.seperator));
        invalidate();
    }

    /**
     * Switches the image view between drawing taps and panning or zooming the image.
     */
    private void setSelectedTool(ImageViewSpotSingleTap.TouchMode selectedTouchMode) {
        faceDetectionImageView.setDrawMode(selectedTouchMode);
    }

    /**
     * This method enable user to remove blemish spot from selected image on tap
     *
     * @param point Select point from canvas.
     */

    private void applyBlemish(float[] point, float oldZoom) {
        // Builds one patch for a manual tap. It takes a small window of mRgba around the tapped
        // pixel, stretches it to brushSize by brushSize, blurs it, clips it to a circle and
        // appends it to the four lists. The bounds check accepts cols == matcols and rows ==
        // matrows, and taps outside the image add nothing. The oldZoom argument is not read.
        Mat submat = new Mat();
        int matcols = 0, matrows = 0;

        Rect rect = new Rect();
        int cols = 0, rows = 0;
        matcols = mRgba.cols();
        matrows = mRgba.rows();
        cols = (int) point[0];
        rows = (int) point[1];
        path = new Path();
        path.reset();
        this.point = new Point();
        this.point.x = cols;
        this.point.y = rows;
        if ((cols >= 0 && rows >= 0) && (cols <= matcols && rows <= matrows)) {
            coPoints.add(this.point);
            // The window runs from 4 pixels before the tap to 4 after, clipped at the image edges.
            // For cols = 100 with matcols = 1000, x = 96 and width = 8. For cols = 2, x = 0 and
            // width = 6. For cols = matcols = 1000, x = 996 and width = 4.
            rect.x = cols > 4 ? cols - 4 : 0;
            rect.y = rows > 4 ? rows - 4 : 0;
            rect.width = (cols + 4) < matcols ? (cols + 4) - rect.x : matcols - rect.x;
            rect.height = (rows + 4) < matrows ? (rows + 4) - rect.y : matrows - rect.y;
            path.moveTo(cols, rows);
            paths.add(path);
            submat = mRgba.submat(rect);
            // src and dst are the same submat header, but the target size differs from the window
            // size, so resize allocates new data for dst. The blur that follows therefore works on
            // the copy, not on mRgba.
            Imgproc.resize(submat, submat, new Size(brushSize, brushSize));
            // Kernel size 0 makes OpenCV derive the kernel from the sigmas, 10 horizontally and 15
            // vertically, which softens the tiny patch heavily.
            Imgproc.GaussianBlur(submat, submat, new Size(0, 0), 10, 15);
            scaledBitmap = Bitmap.createBitmap(submat.cols(), submat.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(submat, scaledBitmap);
            submat.release();
            scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, scaledBitmap.getWidth(), scaledBitmap.getHeight(), false);
            scaledBitmap = getCroppedBitmap(scaledBitmap);
            // The size and the patch are appended in the same order as the path and point above,
            // keeping all four lists aligned.
            brushSizes.add(brushSize);
            blemishSpots.add(scaledBitmap);
            faceDetectionImageView.removeBlemish(IsDone, paths, coPoints, blemishSpots, brushSizes);
        }

    }

    /**
     * This method is use for removing last blemish spot
     */

    private void undo() {
        // Pops the newest entry from all four lists and redraws; when nothing has been tapped yet,
        // it does nothing.
        if (paths.size() > 0) {
            paths.remove(paths.size() - 1);
            coPoints.remove(coPoints.size() - 1);
            blemishSpots.remove(blemishSpots.size() - 1);
            brushSizes.remove(brushSizes.size() - 1);
            faceDetectionImageView.removeBlemish(IsDone, paths, coPoints, blemishSpots, brushSizes);
        }
    }

    /**
     * Clips a patch to a circle. First it draws an opaque white disc on a transparent canvas, then
     * it draws the bitmap with SRC_IN, so pixels survive only where the disc is opaque and the
     * corners stay transparent. For a 20×20 patch, the disc is centred at (10.7, 10.7) with radius
     * 10.1.
     */
    private Bitmap getCroppedBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final android.graphics.Rect rect = new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);

        canvas.drawCircle(bitmap.getWidth() / 2 + 0.7f, bitmap.getHeight() / 2 + 0.7f, bitmap.getWidth() / 2 + 0.1f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10);
        paint.setFilterBitmap(false);
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Press-and-hold before/after comparison. Down and move show the original bitmap, and up or
     * cancel restores the edited view. Returning true keeps the move and up events coming to this
     * listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                faceDetectionImageView.isBeforeAndAfter(true, bitmap);
                break;
            case MotionEvent.ACTION_MOVE:
                faceDetectionImageView.isBeforeAndAfter(true, bitmap);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                faceDetectionImageView.isBeforeAndAfter(false, bitmap);
                break;
        }
        return true;
    }

    /**
     * Called by the image view with the tapped point already in image coordinates. Taps outside
     * manual mode are dropped.
     */
    @Override
    public void onTap(float[] point, float z) {
        if (IsManual) {
            applyBlemish(point, z);
        }
    }

    /**
     * This class enable user to remove blemish automatically
     */

    private class AutoBlemishAsync extends AsyncTask<Void, String, Bitmap> {
        /**
         * Created on the UI thread in the constructor, so the dialog is bound to this activity.
         */
        private ProgressDialog dialog;

        public AutoBlemishAsync() {
            dialog = new ProgressDialog(AutoBlemishActivity.this);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait...");
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        public Bitmap doInBackground(Void... arg0) {
            // Repeat runs skip the costly denoise and hand back the already denoised bitmap.
            if (IsBlemished) {
                return resultBitmap;
            }
            // Earlier manual patches are discarded, because the denoised image replaces the one
            // they were drawn over.
            clearBlemishFilters();
            // Non-local-means colour denoising written back into mRgba, with strength 5 for
            // luminance and 5 for colour, a 21-pixel template window and a 21-pixel search window.
            // Manual taps after this sample from the denoised pixels.
            Photo.fastNlMeansDenoisingColored(mRgba, mRgba, 5, 5, 21, 21);
            // A new bitmap is created, so the original bitmap still holds the untouched image for
            // the before/after view.
            resultBitmap = Bitmap.createBitmap(mRgba.cols(), mRgba.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(mRgba, resultBitmap);
            return resultBitmap;
        }

        private void clearBlemishFilters() {
            paths.clear();
            coPoints.clear();
            blemishSpots.clear();
            brushSizes.clear();
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            dialog.dismiss();
            IsBlemished = true;
            faceDetectionImageView.setImageBitmap(resultBitmap);
            faceDetectionImageView.setBrushSize(resetBrushSize);
        }

    }

}
