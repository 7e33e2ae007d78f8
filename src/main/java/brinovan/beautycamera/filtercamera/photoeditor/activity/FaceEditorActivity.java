/*
 * Hosts the face-editing hub: it loads the image named by the "imagePath" extra, scales it to the
 * screen width, saves a working copy to the temp folder and shows it, then runs dlib face
 * detection in the background to fill the static faceLandmarks, faceRects and rect. Each tool
 * button highlights its own icon and label and starts an editor activity for a result, passing the
 * current imagePath. onActivityResult swaps in the bitmap and path the editor sent back, so later
 * tools and the done button work on the latest edit. Two interstitial ads are created on every
 * resume: one is shown by a 4-second timer until it has once been dismissed, the other right after
 * done. Going back recycles the bitmap and deletes the temp folder along with its gallery entries.
 */
package brinovan.beautycamera.filtercamera.photoeditor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tzutalin.dlib.FaceDet;
import com.tzutalin.dlib.VisionDetRet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import brinovan.beautycamera.filtercamera.photoeditor.R;
import brinovan.beautycamera.filtercamera.photoeditor.helper.Constant;
import brinovan.beautycamera.filtercamera.photoeditor.helper.Landmark;
import brinovan.beautycamera.filtercamera.photoeditor.helper.ResizeImage;

/**
 * Acts as its own click listener, so a single onClick serves the seven tool layouts and the popup
 * button.
 */
public class FaceEditorActivity extends Activity implements View.OnClickListener{

    /**
     * Request code that onActivityResult pairs with RESULT_OK to trigger a media scan of the
     * returned file.
     */
    public static int CAMERA_PREVIEW_RESULT = 123;
    private Context context;
    private ImageView editorImageview;
    private Bitmap originalBmp;
    private LinearLayout editor_done;
    private LinearLayout layoutBlemish,layoutLips,layoutEyes,layoutBlush,layoutWhitten,layoutBlur,layoutFoundation;
    private ImageView imgBlemish,imgEye,imgLips,imgBlush,imgBlur,imgWhitten,imgFoundation;
    private TextView txtBlemish,txtEye,txtLips,txtBlush,txtBlur,txtWhitten,txtEditor,txtFoundation;
    private String savePath;
    File dir;
    //for face landmark
    public static List<Landmark> faceLandmarks;
    /**
     * Left, top, right and bottom of the last face FaceDetectTask saw; rect holds the same four
     * values as a Rect.
     */
    public static int[] faceRects;
    public static Rect rect;
    /**
     * Set by doInBackground before the model is copied or loaded, because copyDatToFilesDir writes
     * to this path.
     */
    String datFilePath;



    /**
     * Loaded in init; the active* methods paint the chosen tool with activeColor and every other
     * tool with deactiveColor.
     */
    private int activeColor, deactiveColor;

    public int currentapiVersion;
    /**
     * Static and rewritten twice: onCreate points it at the temp copy, and getEditedImage points
     * it at each editor's output. Every editor launch and the done button read whatever value it
     * holds at that moment.
     */
    public static String imagePath;
    /**
     * Becomes true once the first interstitial is dismissed; from then on onResume no longer
     * schedules the timed show.
     */
    private boolean flag = false;
    private LinearLayout requestPopup;
    ImageView popUpImageView;
    Animation animation;
    Handler handler = new Handler();
    /**
     * Posted by onResume with a 4000 ms delay and removed in onPause or on ad dismissal; it shows
     * the first interstitial only if that ad has finished loading.
     */
    Runnable runnable= new Runnable() {
        public void run() {
            showFBInterstitial1();
        }
    };

    /**
     * Passed to LipActivity under the "isBlushChecked" extra, so one activity serves lips, blush
     * and foundation. An enum is Serializable, which is what lets it travel in the Intent.
     */
    public enum Options {
        LIPCOLOR, BLUSH, FOUNDATION
    };

    /**
     * Each value serves as the request code when launching a tool, and onActivityResult tests the
     * same value against resultCode. None of them clashes with RESULT_OK (-1) or RESULT_CANCELED
     * (0).
     */
    private int BLEMISH_RESULT_CODE = 300, BLUR_RESULT_CODE = 400,  EYE_RESULT_CODE = 100, LIPS_RESULT_CODE = 200;
    private int WHITTEN_RESULT_CODE = 500;
    private InterstitialAd interstitialAdFB;
    private InterstitialAd interstitialAdFB2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_face_edit);
        context = FaceEditorActivity.this;
        faceLandmarks = new ArrayList<>();
        faceRects = new int[4];
        rect = new Rect();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        currentapiVersion = android.os.Build.VERSION.SDK_INT;

        ResizeImage mResizeImage = new ResizeImage();

        // The caller must supply "imagePath"; a missing or undecodable file ends up in the catch
        // below.
        imagePath = getIntent().getStringExtra("imagePath");
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "IsofFaceBeauty";
        dir = new File(savePath);
        try
        {
            // Scales the source to the screen width (metrics.widthPixels), which keeps the bitmap
            // that detection and the editors work on small.
            originalBmp = mResizeImage.getScaledBitmap(imagePath, metrics.widthPixels);
            // From here on imagePath names the saved temp copy rather than the caller's file, so
            // the editors never write over the original.
            imagePath = mResizeImage.saveBitmap(context, Constant.TEMP_FOLDER_NAME, originalBmp);
            editorImageview = findViewById(R.id.editor_image_view);
            editor_done = findViewById(R.id.facetuneditor_done_btn);
            editorImageview.setImageBitmap(originalBmp);
            // init must run before any active* method, because those methods use the views and
            // colors it sets up.
            init();
            initPopup();
            layoutBlemish = findViewById(R.id.layoutBlemish);
            layoutLips = findViewById(R.id.layoutLips);
            layoutEyes = findViewById(R.id.layoutEyes);
            layoutBlush = findViewById(R.id.layoutBlush);
            layoutWhitten = findViewById(R.id.layoutWhitten);
            layoutBlur = findViewById(R.id.layoutBlur);
            layoutFoundation = findViewById(R.id.layoutFoundation);
            layoutBlemish.setOnClickListener(this);
            layoutLips.setOnClickListener(this);
            layoutEyes.setOnClickListener(this);
            layoutBlush.setOnClickListener(this);
            layoutWhitten.setOnClickListener(this);
            layoutBlur.setOnClickListener(this);
            layoutFoundation.setOnClickListener(this);
            // Detection starts only after originalBmp is set, because the background task reads
            // that field directly.
            new FaceDetectTask().execute();
            editor_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("savePath","====="+savePath);
                    // Forwards the latest imagePath, which points at the most recent editor output
                    // if any tool returned a result.
                    Intent intent = new Intent(FaceEditorActivity.this,MyImageEditActivity.class);
                    intent.putExtra("imagePath",imagePath);
                    startActivity(intent);
                    // Runs after startActivity, so the second ad, if already loaded, opens over
                    // the next screen.
                    showFBInterstitial2();

                }
            });
        }
        catch (Exception e)
        {
            // Any failure during setup, including decode, save or a missing view, shows this toast
            // and closes the screen.
            Toast.makeText(getApplicationContext(), "unsupported image file", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Prepares the popup button. It sizes the image square from the drawable's width alone: a 100
     * px wide "done" bitmap gives a 120 × 120 px view.
     */
    private void initPopup() {
        requestPopup = findViewById(R.id.popupButton);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        popUpImageView = findViewById(R.id.popUpImageView);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.done);
        param.width = (int) ((backgroundBitmap.getWidth()) * 1.2f);
        param.height = (int) ((backgroundBitmap.getWidth()) * 1.2f);
        popUpImageView.setLayoutParams(param);
        requestPopup.setOnClickListener(this);
        // Only the repeat count is set here; clicks in onClick cancel and reset the animation.
        animation.setRepeatCount(Animation.INFINITE);

    }

    private void init() {

        // One typeface loaded from assets is applied to all eight labels, txtEditor included.
        Typeface face = Typeface.createFromAsset(getAssets(), Constant.FONT_STYLE);
        activeColor = getResources().getColor(R.color.drawable_active);
        deactiveColor = getResources().getColor(R.color.drawable_deactive);

        imgBlemish = findViewById(R.id.img_blemish);
        imgEye = findViewById(R.id.img_eyes);
        imgLips = findViewById(R.id.img_lips);
        imgBlush = findViewById(R.id.img_blush);
        imgBlur = findViewById(R.id.img_blur);
        imgWhitten = findViewById(R.id.img_whitten);
        imgFoundation = findViewById(R.id.img_foundation);

        txtBlemish = findViewById(R.id.txt_blemish);
        txtBlemish.setTypeface(face);

        txtEye = findViewById(R.id.txt_eyes);
        txtEye.setTypeface(face);

        txtLips = findViewById(R.id.txt_lips);
        txtLips.setTypeface(face);

        txtBlush = findViewById(R.id.txt_blush);
        txtBlush.setTypeface(face);

        txtBlur = findViewById(R.id.txt_blur);
        txtBlur.setTypeface(face);

        txtWhitten = findViewById(R.id.txt_whitten);
        txtWhitten.setTypeface(face);

        txtEditor = findViewById(R.id.txt_editor);
        txtEditor.setTypeface(face);

        txtFoundation = findViewById(R.id.txt_foundation);
        txtFoundation.setTypeface(face);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by resultCode, not requestCode. Blush and foundation are launched
        // with LIPS_RESULT_CODE, so they pass this check whenever their editor returns that code.
        if (resultCode == BLEMISH_RESULT_CODE || resultCode == BLUR_RESULT_CODE
                || resultCode == LIPS_RESULT_CODE || resultCode == EYE_RESULT_CODE
                || resultCode == WHITTEN_RESULT_CODE) {
            // Frees the old pixels before the new bitmap is decoded, so two full images are never
            // held at once.
            if (null != originalBmp && originalBmp.isRecycled() == false) {
                originalBmp.recycle();
                originalBmp = null;
                System.gc();
            }
            // May return null if the result carried neither a URI nor a decodable "path" file; the
            // view then shows nothing.
            originalBmp = getEditedImage(data, resultCode, requestCode);
            editorImageview.setImageBitmap(originalBmp);
        }
        // A cancelled editor just re-shows the current bitmap.
        if (resultCode == RESULT_CANCELED) {
            editorImageview.setImageBitmap(originalBmp);
        }
        // Only the camera preview request uses RESULT_OK here; the editor results are handled
        // above.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_PREVIEW_RESULT) {
                if (!dir.exists())
                {
                    dir.mkdirs();
                }
                String outputPath = data.getStringExtra("");
                Uri contentUri = Uri.parse("file://" + outputPath);
                // Asks the media scanner to index the saved file so it shows up in the gallery.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                Toast.makeText(this, getString(R.string.photo_saved_toast_string), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity; the cleanup below still runs, and any
        // exception in it is swallowed.
        super.onBackPressed();
        try {
            faceLandmarks.clear();
            if (null != originalBmp && originalBmp.isRecycled() == false) {
                originalBmp.recycle();
                originalBmp = null;
                System.gc();
            }
            // Removing the temp folder deletes the working copies that onCreate and the editors
            // saved there.
            File file = new File(Constant.TEMP_FOLDER_NAME);
            if (file.exists()) {
                DeleteRecursive(file);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first: each child is deleted, then its gallery row is removed, and the directory
     * itself is deleted last, once it is empty. currentapiVersion is refreshed because
     * deleteFromGallery passes it to refreshGallery.
     */
    public void DeleteRecursive(File fileOrDirectory) {
        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (fileOrDirectory.isDirectory())
        {
            // For a directory with files a and b, a is fully handled (deleted, then gallery row
            // removed) before b starts.
            for (File child : fileOrDirectory.listFiles())
            {
                DeleteRecursive(child);
                deleteFromGallery(child.getPath());
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * Looks up a MediaStore image row whose DATA column equals path. If one is found, that row is
     * deleted by its _ID; otherwise the file is deleted directly and ScanFileClass refreshes the
     * gallery for that path.
     */
    private void deleteFromGallery(String path) {
        String where = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{path};
        Uri filesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();
        // A single-column projection is enough, because only the _ID is needed to build the delete
        // URI.
        Cursor c = contentResolver.query(filesUri, new String[]{ MediaStore.Images.Media._ID }, where,selectionArgs, null);
        if (c.moveToFirst())
        {
            long id =  c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        }
        else
        {
            File file = new File(path);
            file.delete();
            ScanFileClass ms= new ScanFileClass();
            ms.refreshGallery(this, path, currentapiVersion);
        }
        // The cursor is closed on both branches.
        c.close();
    }

    /**
     * Returns the edited bitmap and updates imagePath (and imageuri) to point at it. It prefers
     * the result's data URI, decoded through MediaStore; if anything in that path throws, it
     * decodes "<path extra>temp.png" instead.
     */
    private Bitmap getEditedImage(Intent data, int resultCode, int requestCode)
    {
        Bitmap cameraPic=null;
        try
        {
            Uri momentUri = data.getData();
            Log.e("getEditedImage","========>"+momentUri);
            // A null URI with no exception leaves cameraPic null, and the fallback below is not
            // tried.
            if (null != momentUri) {
                cameraPic = MediaStore.Images.Media.getBitmap(getContentResolver(), momentUri);
                imageuri=momentUri;
                imagePath=momentUri.getPath();
                Log.e("bitmap","========>"+ cameraPic);

            }
        }
        catch (Exception e)
        {
            // The "path" extra is joined directly to "temp.png", so it must already end with a
            // separator, e.g. "/x/y/" gives "/x/y/temp.png".
            String fullstr =data.getStringExtra("path") + "temp.png";
            imagePath = fullstr;
            Log.e("imagepath new","========>"+ imagePath);
            File file = new File(fullstr);
            BitmapFactory.Options options = new BitmapFactory.Options();
            cameraPic = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        }
        return cameraPic;
    }
    int editorLaunchCount=0;
    public Uri imageuri = null;
    @Override
    public void onClick(View v)
    {
        // Each tool case follows the same order: highlight the tool, send the current imagePath,
        // start for a result with that tool's code, and bump editorLaunchCount.
        switch (v.getId())
        {
            case R.id.layoutBlemish:
                activeBlemish();
                Intent bIntent = new Intent(FaceEditorActivity.this, AutoBlemishActivity.class);
                bIntent.putExtra("imagePath", imagePath);
                startActivityForResult(bIntent, BLEMISH_RESULT_CODE);
                editorLaunchCount++;
                break;
            case R.id.layoutLips:
                activeLips();
                Intent lIntent = new Intent(FaceEditorActivity.this, LipActivity.class);
                lIntent.putExtra("imagePath", imagePath);
                // LipActivity gets the mode as an Options value; the blush and foundation cases
                // reuse this activity with a different value.
                lIntent.putExtra("isBlushChecked", Options.LIPCOLOR);
                startActivityForResult(lIntent, LIPS_RESULT_CODE);
                editorLaunchCount++;
                break;
            case R.id.layoutEyes:
                activeEyes();
                Intent eIntent = new Intent(FaceEditorActivity.this, EyeActivity.class);
                eIntent.putExtra("imagePath", imagePath);
                startActivityForResult(eIntent, EYE_RESULT_CODE);
                editorLaunchCount++;
                break;
            case R.id.layoutBlush:
                activeBlush();
                Intent cheekIntent = new Intent(FaceEditorActivity.this, LipActivity.class);
                cheekIntent.putExtra("imagePath", imagePath);
                cheekIntent.putExtra("isBlushChecked", Options.BLUSH);
                startActivityForResult(cheekIntent, LIPS_RESULT_CODE);
                editorLaunchCount++;
                break;
            case R.id.layoutWhitten:
                activeWhitten();
                Intent intent = new Intent(this, WhittenFaceActivity.class);
                intent.putExtra("imagePath", imagePath);
                startActivityForResult(intent, WHITTEN_RESULT_CODE);
                editorLaunchCount++;
                break;
            case R.id.layoutFoundation:
                activeFoundation();
                Intent foundationIntent = new Intent(FaceEditorActivity.this, LipActivity.class);
                foundationIntent.putExtra("imagePath", imagePath);
                foundationIntent.putExtra("isBlushChecked", Options.FOUNDATION);
                startActivityForResult(foundationIntent, LIPS_RESULT_CODE);
                editorLaunchCount++;
                break;
            case R.id.layoutBlur:
                activeBlur();
                Intent intent1 = new Intent(this, FaceBlurActivity.class);
                intent1.putExtra("imagePath", imagePath);
                startActivityForResult(intent1, BLUR_RESULT_CODE);
                editorLaunchCount++;
                break;
            // The popup button has no action of its own; it reaches only the shared hide step
            // below.
            case R.id.popupButton:
                break;
        }
        // Runs after every click, tool or popup: the popup's animation is stopped and reset, and
        // the popup is hidden and disabled, so it cannot be tapped again.
        requestPopup.clearAnimation();
        animation.cancel();
        animation.reset();
        requestPopup.setVisibility(View.INVISIBLE);
        requestPopup.setEnabled(false);

    }

    /**
     * Each active* method gives its own icon and label activeColor and all six others
     * deactiveColor; txtEditor is never recolored.
     */
    private void activeWhitten() {
        imgBlemish.setColorFilter(deactiveColor);
        imgLips.setColorFilter(deactiveColor);
        imgBlush.setColorFilter(deactiveColor);
        imgBlur.setColorFilter(deactiveColor);
        imgFoundation.setColorFilter(deactiveColor);
        imgWhitten.setColorFilter(activeColor);
        imgEye.setColorFilter(deactiveColor);

        txtBlemish.setTextColor(deactiveColor);
        txtLips.setTextColor(deactiveColor);
        txtEye.setTextColor(deactiveColor);
        txtBlush.setTextColor(deactiveColor);
        txtBlur.setTextColor(deactiveColor);
        txtFoundation.setTextColor(deactiveColor);
        txtWhitten.setTextColor(activeColor);
    }

    /**
     * Highlights only the blur tool.
     */
    private void activeBlur() {
        imgBlemish.setColorFilter(deactiveColor);
        imgLips.setColorFilter(deactiveColor);
        imgBlush.setColorFilter(deactiveColor);
        imgBlur.setColorFilter(activeColor);
        imgFoundation.setColorFilter(deactiveColor);
        imgWhitten.setColorFilter(deactiveColor);
        imgEye.setColorFilter(deactiveColor);

        txtBlemish.setTextColor(deactiveColor);
        txtLips.setTextColor(deactiveColor);
        txtEye.setTextColor(deactiveColor);
        txtBlush.setTextColor(deactiveColor);
        txtBlur.setTextColor(activeColor);
        txtFoundation.setTextColor(deactiveColor);
        txtWhitten.setTextColor(deactiveColor);
    }

    /**
     * Highlights only the eyes tool.
     */
    private void activeEyes() {
        imgBlemish.setColorFilter(deactiveColor);
        imgLips.setColorFilter(deactiveColor);
        imgBlush.setColorFilter(deactiveColor);
        imgBlur.setColorFilter(deactiveColor);
        imgFoundation.setColorFilter(deactiveColor);
        imgWhitten.setColorFilter(deactiveColor);
        imgEye.setColorFilter(activeColor);

        txtBlemish.setTextColor(deactiveColor);
        txtLips.setTextColor(deactiveColor);
        txtEye.setTextColor(activeColor);
        txtBlush.setTextColor(deactiveColor);
        txtBlur.setTextColor(deactiveColor);
        txtFoundation.setTextColor(deactiveColor);
        txtWhitten.setTextColor(deactiveColor);
    }

    /**
     * Highlights only the blush tool.
     */
    private void activeBlush() {
        imgBlemish.setColorFilter(deactiveColor);
        imgLips.setColorFilter(deactiveColor);
        imgBlush.setColorFilter(activeColor);
        imgBlur.setColorFilter(deactiveColor);
        imgFoundation.setColorFilter(deactiveColor);
        imgWhitten.setColorFilter(deactiveColor);
        imgEye.setColorFilter(deactiveColor);

        txtBlemish.setTextColor(deactiveColor);
        txtLips.setTextColor(deactiveColor);
        txtEye.setTextColor(deactiveColor);
        txtBlush.setTextColor(activeColor);
        txtBlur.setTextColor(deactiveColor);
        txtFoundation.setTextColor(deactiveColor);
        txtWhitten.setTextColor(deactiveColor);
    }

    /**
     * Highlights only the lips tool.
     */
    private void activeLips() {
        imgBlemish.setColorFilter(deactiveColor);
        imgLips.setColorFilter(activeColor);
        imgBlush.setColorFilter(deactiveColor);
        imgBlur.setColorFilter(deactiveColor);
        imgFoundation.setColorFilter(deactiveColor);
        imgWhitten.setColorFilter(deactiveColor);
        imgEye.setColorFilter(deactiveColor);

        txtBlemish.setTextColor(deactiveColor);
        txtLips.setTextColor(activeColor);
        txtEye.setTextColor(deactiveColor);
        txtBlush.setTextColor(deactiveColor);
        txtBlur.setTextColor(deactiveColor);
        txtFoundation.setTextColor(deactiveColor);
        txtWhitten.setTextColor(deactiveColor);
    }

    /**
     * Highlights only the blemish tool.
     */
    private void activeBlemish() {
        imgBlemish.setColorFilter(activeColor);
        imgLips.setColorFilter(deactiveColor);
        imgBlush.setColorFilter(deactiveColor);
        imgBlur.setColorFilter(deactiveColor);
        imgFoundation.setColorFilter(deactiveColor);
        imgWhitten.setColorFilter(deactiveColor);
        imgEye.setColorFilter(deactiveColor);

        txtBlemish.setTextColor(activeColor);
        txtLips.setTextColor(deactiveColor);
        txtEye.setTextColor(deactiveColor);
        txtBlush.setTextColor(deactiveColor);
        txtBlur.setTextColor(deactiveColor);
        txtFoundation.setTextColor(deactiveColor);
        txtWhitten.setTextColor(deactiveColor);
    }

    /**
     * Highlights only the foundation tool.
     */
    private void activeFoundation() {
        imgBlemish.setColorFilter(deactiveColor);
        imgLips.setColorFilter(deactiveColor);
        imgBlush.setColorFilter(deactiveColor);
        imgBlur.setColorFilter(deactiveColor);
        imgFoundation.setColorFilter(activeColor);
        imgWhitten.setColorFilter(deactiveColor);
        imgEye.setColorFilter(deactiveColor);

        txtBlemish.setTextColor(deactiveColor);
        txtLips.setTextColor(deactiveColor);
        txtEye.setTextColor(deactiveColor);
        txtBlush.setTextColor(deactiveColor);
        txtBlur.setTextColor(deactiveColor);
        txtFoundation.setTextColor(activeColor);
        txtWhitten.setTextColor(deactiveColor);
    }


  /**
   * Writes to datFilePath, which must be set before this is called. Copying stops when read
   * returns 0 or -1. A failure removes the partial file, so that the next run copies the model
   * again, closes both streams and is passed on to the caller.
   */
  private void copyDatToFilesDir() throws Throwable {
        // Reads the landmark model bundled as a raw resource; doInBackground calls this only when
        // the file is not already in the files directory.
        InputStream in = getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(datFilePath);
            byte[] buff = new byte[4096];
            int read = 0;
            // Copies in 4096-byte chunks; each write uses the byte count just read, so the last
            // partial chunk is written without padding.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
            if (in != null) {
                // An IOException from closing the input is not passed on: the output is closed and
                // the method returns normally, keeping the copied file.
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    out.close();
                    return;
                }
            }
            out.close();
        } catch (Throwable t) {
            // The partial file is deleted before the streams are closed.
            new File(datFilePath).delete();
            if (out != null) {
                out.close();
            }
            in.close();
            throw t;
        }
    }
    /**
     * Loads the model and detects faces off the UI thread, with a non-cancelable progress dialog
     * shown for the whole run.
     */
    private class FaceDetectTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created when the task is constructed, which happens on the UI thread in onCreate.
         */
        private ProgressDialog dialog = new ProgressDialog(FaceEditorActivity.this);

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait...");
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                // The model is stored under the app's files directory, so after the first copy
                // later launches skip straight to detection.
                datFilePath = new File(getFilesDir().getAbsolutePath() + "/shape_detector.dat").toString();
                if (!new File(datFilePath).exists()) {
                    copyDatToFilesDir();
                }
                FaceDet mFaceDet = new FaceDet(datFilePath);
                // Runs on originalBmp as onCreate left it, i.e. the screen-width scaled image.
                List<VisionDetRet> results = mFaceDet.detect(originalBmp);
                // When several faces are found, faceRects and rect are overwritten each time and
                // end with the last face, while the landmarks of every face are appended to one
                // list.
                for (final VisionDetRet ret : results) {
                    faceRects[0] = ret.getLeft();
                    faceRects[1] = ret.getTop();
                    faceRects[2] = ret.getRight();
                    faceRects[3] = ret.getBottom();
                    rect.left = faceRects[0];
                    rect.top = faceRects[1];
                    rect.right = faceRects[2];
                    rect.bottom = faceRects[3];
                    ArrayList<Point> landmarksPoints = ret.getFaceLandmarks();
                    // Indices restart at 0 for each face: two faces of n points each give 2n
                    // Landmarks, indexed 0..n-1 twice.
                    for (int i = 0, len = landmarksPoints.size(); i != len; ++i) {
                        PointF point = new PointF();
                        point.set(landmarksPoints.get(i).x, landmarksPoints.get(i).y);
                        faceLandmarks.add(new Landmark(point, i));
                    }
                }
            } catch (Exception e) {
                // The toast and dismiss must run on the UI thread, hence runOnUiThread.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Could not find face...", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
            }
            catch (Throwable throwable)
            {
                // Needed because copyDatToFilesDir declares Throwable; errors reach here without
                // any toast.
                throwable.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed here as well, so the dialog closes on success and on the Throwable path
            // too.
            dialog.dismiss();
        }
    }



    /**
     * Builds a new first interstitial on each resume, using the placement id from resources, and
     * starts loading it.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial1));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next ad right away, cancels any pending timed show, and sets flag so
                // onResume stops scheduling it.
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
                flag = true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAdFB.setAdListener(interstitialAdListener);
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial1() {
        // Shows nothing if the ad has not loaded yet; the timer is not posted again from here.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded())
        {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both ads are recreated and reloaded on every resume, replacing the objects built last
        // time.
        loadFBInterstitialAd2();
        loadFBInterstitialAd();
        if (!flag)
        {
            // The 4-second delay gives the ad time to load; if it still has not loaded,
            // showFBInterstitial1 does nothing.
            handler.postDelayed(runnable, 4000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pending timed show is dropped while the screen is away; onResume schedules it again.
        handler.removeCallbacks(runnable);
    }


    /**
     * Builds the second interstitial; its listener reacts to no events, so it is only ever loaded
     * and shown through showFBInterstitial2.
     */
    private void loadFBInterstitialAd2() {
        interstitialAdFB2 = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAdFB2.setAdListener(interstitialAdListener);
        interstitialAdFB2.loadAd();
    }

    private void showFBInterstitial2() {
        // Shown only after the done button, and only if loading has finished by then.
        if (interstitialAdFB2 != null && interstitialAdFB2.isAdLoaded())
        {
            interstitialAdFB2.show();
        }
    }
}
