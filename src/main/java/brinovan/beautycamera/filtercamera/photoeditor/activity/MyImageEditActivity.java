/*
 * Shows a photo read from the file path in the "imagePath" intent extra, and lets the user tint it
 * with preset effects, crop it, lay asset stickers and text bitmaps over it, and save the
 * composite as a JPEG. onCreate binds the views, then onClick routes each tap: effect thumbnails
 * call the matching Effects method on the main image, and the tool buttons toggle the effect strip
 * and sticker list or start the crop and text screens, whose results come back through
 * onActivityResult. Stickers and text become StickerImageView children of one frame layout, and
 * their ids are kept in stickerid. removeBorder uses those ids to hide the sticker controls before
 * the frame is drawn into a bitmap and written to external storage.
 */
package brinovan.beautycamera.filtercamera.photoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.pesonal.adsdk.AppManage;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import brinovan.beautycamera.filtercamera.photoeditor.Album.ShareActivity;
import brinovan.beautycamera.filtercamera.photoeditor.DemoStickerTExt.DemoStickerView;
import brinovan.beautycamera.filtercamera.photoeditor.DemoStickerTExt.StickerImageView;
import brinovan.beautycamera.filtercamera.photoeditor.Effectsdemo.Effects;
import brinovan.beautycamera.filtercamera.photoeditor.Interface.ItemClickSticker;
import brinovan.beautycamera.filtercamera.photoeditor.R;
import brinovan.beautycamera.filtercamera.photoeditor.Text.TextActivity;
import brinovan.beautycamera.filtercamera.photoeditor.adapter.MyStickerAdapter;
import brinovan.beautycamera.filtercamera.photoeditor.videotoolsplashexit.TokanData.Glob;

/**
 * Acts as the click listener for every button and as the sticker adapter's ItemClickSticker
 * callback, so a tap on a sticker thumbnail comes back through setOnClickSticker.
 */
public class MyImageEditActivity extends AppCompatActivity implements View.OnClickListener, ItemClickSticker {

    private ImageView mMyImage;
    private Bitmap bitmap;
    private String imagePath;
    private ImageView mBtnFrame;
    private ImageView mBtnSticker;
    private ImageView mBtnText;
    private ImageView mBtnEffect;
    private ImageView mBtnSave;
    private ImageView ef2;
    private ImageView ef4;
    private ImageView ef_original;
    /**
     * Holds the last composite captured by the save flow; being public static, it outlives this
     * activity once ShareActivity starts.
     */
    public static Bitmap mainframebitmap;

    private FrameLayout mMainframforsave;

    /**
     * Absolute path of the last JPEG named by saveImage; the same string is also stored in
     * Glob._url.
     */
    public static String savedImagePath;
    private StickerImageView stickerImageView;
    /**
     * Request code that tells the text screen's result apart from the crop library's request code
     * in onActivityResult.
     */
    private int REQUEST_TEXT = 101;
    Context context;
    /**
     * Asset paths such as "sticker/name.png", rebuilt on each sticker-button tap; this same list
     * is handed to the adapter, so adapter positions index it directly.
     */
    ArrayList<String> assetlist;
    RecyclerView stickerrecyclerView, framerecyclerView;
    private ImageView ef1, ef6, ef18, ef7, ef15, ef5, ef9, ef17, ef14, ef16, ef19, ef20, ef21, ef22, ef10, ef11, ef12;
    private String sourcePath;
    Bitmap bitmapsticker;
    /**
     * Ids of every sticker and text view added to the frame, kept so removeBorder can find each
     * one again.
     */
    ArrayList<Integer> stickerid = new ArrayList<>();
    private int view_id;
    HorizontalScrollView horizontalscroll;
    Bitmap sourceBitmap;
    private InterstitialAd mInterstitialAdMob;
    /**
     * Touching any sticker first hides the controls on all stickers.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is first measured
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_image_edit);
        // Preloads the interstitial that the save button shows before saving.
        AppManage.getInstance(MyImageEditActivity.this).loadintertialads(this, AppManage.ADMOB_I1, "");
        context = MyImageEditActivity.this;
        bindView();
    }

    private void bindView() {


        mMainframforsave = findViewById(R.id.mainframforsave);
        // A touch on an empty part of the frame hides every sticker's controls; returning true
        // consumes the touch.
        mMainframforsave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                removeBorder();
                return true;
            }
        });

        ef_original = findViewById(R.id.ef_original);
        ef1 = findViewById(R.id.ef1);
        ef2 = findViewById(R.id.ef2);
        ef4 = findViewById(R.id.ef4);
        ef5 = findViewById(R.id.ef5);
        ef6 = findViewById(R.id.ef6);
        ef7 = findViewById(R.id.ef7);
        ef9 = findViewById(R.id.ef9);
        ef14 = findViewById(R.id.ef14);
        ef15 = findViewById(R.id.ef15);
        ef16 = findViewById(R.id.ef16);
        ef17 = findViewById(R.id.ef17);
        ef18 = findViewById(R.id.ef18);
        ef19 = findViewById(R.id.ef19);
        ef20 = findViewById(R.id.ef20);
        ef21 = findViewById(R.id.ef21);
        ef22 = findViewById(R.id.ef22);

        ef_original.setOnClickListener(this);
        ef1.setOnClickListener(this);
        ef2.setOnClickListener(this);
        ef4.setOnClickListener(this);
        ef5.setOnClickListener(this);
        ef6.setOnClickListener(this);
        ef7.setOnClickListener(this);
        ef9.setOnClickListener(this);
        ef14.setOnClickListener(this);
        ef15.setOnClickListener(this);
        ef16.setOnClickListener(this);
        ef17.setOnClickListener(this);
        ef18.setOnClickListener(this);
        ef19.setOnClickListener(this);
        ef20.setOnClickListener(this);
        ef21.setOnClickListener(this);
        ef22.setOnClickListener(this);

        // Each thumbnail gets the same effect that a tap on it applies to the main image, so the
        // strip previews every choice.
        Effects.applyEffectNone(ef_original);
        Effects.applyEffect1(ef1);
        Effects.applyEffect2(ef2);
        Effects.applyEffect4(ef4);
        Effects.applyEffect5(ef5);
        Effects.applyEffect6(ef6);
        Effects.applyEffect7(ef7);
        Effects.applyEffect9(ef9);
        Effects.applyEffect14(ef14);
        Effects.applyEffect15(ef15);
        Effects.applyEffect16(ef16);
        Effects.applyEffect17(ef17);
        Effects.applyEffect18(ef18);
        Effects.applyEffect19(ef19);
        Effects.applyEffect20(ef20);
        Effects.applyEffect21(ef21);
        Effects.applyEffect22(ef22);

        mMyImage = findViewById(R.id.myImage);
        sourcePath = getIntent().getStringExtra("imagePath");

        try {
            // The file is decoded at its full size; if reading it fails, the user is told the
            // image is not supported and the activity is finished.
            FileInputStream in = new FileInputStream(new File(sourcePath));
            sourceBitmap = BitmapFactory.decodeStream(in);
            in.close();
            mMyImage.setImageBitmap(sourceBitmap);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not supported ", Toast.LENGTH_LONG).show();
            finish();
        }


        mMainframforsave = findViewById(R.id.mainframforsave);

        mBtnFrame = findViewById(R.id.btnFrame);
        mBtnFrame.setOnClickListener(this);

        mBtnSticker = findViewById(R.id.btnSticker);
        mBtnSticker.setOnClickListener(this);

        mBtnText = findViewById(R.id.btnText);
        mBtnText.setOnClickListener(this);

        mBtnEffect = findViewById(R.id.btnEffect);
        mBtnEffect.setOnClickListener(this);

        mBtnSave = findViewById(R.id.btnSave);
        mBtnSave.setOnClickListener(this);

        horizontalscroll = findViewById(R.id.horizontalscroll);
        stickerrecyclerView = findViewById(R.id.stickerrecyclerView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ef_original:
                Effects.applyEffectNone(mMyImage);
                break;
            case R.id.ef1:
                Effects.applyEffect1(mMyImage);
                break;
            case R.id.ef2:
                Effects.applyEffect2(mMyImage);
                break;
            case R.id.ef4:
                Effects.applyEffect4(mMyImage);
                break;
            case R.id.ef5:
                Effects.applyEffect5(mMyImage);
                break;
            case R.id.ef6:
                Effects.applyEffect6(mMyImage);
                break;
            case R.id.ef7:
                Effects.applyEffect7(mMyImage);
                break;
            case R.id.ef9:
                Effects.applyEffect9(mMyImage);
                break;
            case R.id.ef14:
                Effects.applyEffect14(mMyImage);
                break;
            case R.id.ef15:
                Effects.applyEffect15(mMyImage);
                break;
            case R.id.ef16:
                Effects.applyEffect16(mMyImage);
                break;
            case R.id.ef17:
                Effects.applyEffect17(mMyImage);
                break;
            case R.id.ef18:
                Effects.applyEffect18(mMyImage);
                break;
            case R.id.ef19:
                Effects.applyEffect19(mMyImage);
                break;
            case R.id.ef20:
                Effects.applyEffect20(mMyImage);
                break;
            case R.id.ef21:
                Effects.applyEffect21(mMyImage);
                break;
            case R.id.ef22:
                Effects.applyEffect22(mMyImage);
                break;
            case R.id.btnFrame:
                // The crop starts from the file at sourcePath, not from the displayed bitmap, so
                // cropping a second time begins again from the original file.
                CropImage.activity(Uri.fromFile(new File(sourcePath))).setActivityTitle("Crop Image").start(MyImageEditActivity.this);

                break;
            case R.id.btnSticker:
                // Opening the sticker list closes the effect strip; tapping again only hides the
                // list.
                if (stickerrecyclerView.getVisibility() == View.GONE) {
                    stickerrecyclerView.setVisibility(View.VISIBLE);
                    horizontalscroll.setVisibility(View.GONE);
                } else {
                    stickerrecyclerView.setVisibility(View.GONE);
                }
                // The asset list and adapter are rebuilt on every tap, including the tap that
                // hides the list.
                assetlist = new ArrayList<>();
                asset("sticker");
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                stickerrecyclerView.setLayoutManager(linearLayoutManager);
                MyStickerAdapter myStickerAdapter = new MyStickerAdapter(context, assetlist, this);
                stickerrecyclerView.setAdapter(myStickerAdapter);
                break;
            case R.id.btnText:
                Intent intent = new Intent(this, TextActivity.class);
                startActivityForResult(intent, REQUEST_TEXT);
                break;
            case R.id.btnEffect:
                // Mirrors the sticker button: opening the effect strip closes the sticker list.
                if (horizontalscroll.getVisibility() == View.GONE) {
                    horizontalscroll.setVisibility(View.VISIBLE);
                    stickerrecyclerView.setVisibility(View.GONE);

                } else {
                    horizontalscroll.setVisibility(View.GONE);
                }
                break;
            case R.id.btnSave:
                AppManage.getInstance(MyImageEditActivity.this).show_INTERSTIAL(MyImageEditActivity.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        removeBorder();
                        // Captures the frame with the photo and every sticker added to it. The
                        // image is saved and, once it is written, ShareActivity is started inside
                        // the interstitial callback, so they run only once that callback fires.
                        mainframebitmap = getbitmap(mMainframforsave);
                        if (saveImage(mainframebitmap)) {
                            Intent intent = new Intent(context, ShareActivity.class);
                            startActivity(intent);
                        }
                    }
                });

                break;
        }
    }

    /**
     * Writes the bitmap to a "Beauty Selfie Camera" folder at the root of external storage, named
     * by the pattern yyyyMMdd_HHmmss (8 date digits, an underscore, 6 time digits) plus ".jpeg".
     * Names have one-second precision, so two saves in the same second share a name and the later
     * write replaces the earlier file. Returns true only when compressing and closing finish
     * without an exception; any exception shows a toast and returns false, and the caller then
     * does not open ShareActivity.
     */
    private boolean saveImage(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");

        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/Beauty Selfie Camera");
        // mkdirs returns false when the folder already exists, so its result is not used here; if
        // the folder cannot be made, opening the output stream throws and the catch below handles
        // it.
        dir.mkdirs();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = sdf.format(new Date());
        String fileName = timeStamp + ".jpeg";
        File file = new File(dir, fileName);

        String myCacheLogoUri="file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beauty Selfie Camera/" + fileName;
        Glob._url= savedImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beauty Selfie Camera/" + fileName;
        Log.d("cache uri=",myCacheLogoUri);

        try {

            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; JPEG stores no alpha channel, so any
            // transparency in the captured frame is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // Asks the media scanner to index the new file so gallery apps can list it.
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;

    }

    /**
     * Draws the view and all its children (the photo plus every sticker and text view) onto an
     * ARGB_8888 bitmap of the view's current on-screen size. That takes width × height × 4 bytes,
     * e.g. 1080 × 1080 gives 4,665,600 bytes. The view must already be laid out, because
     * Bitmap.createBitmap throws IllegalArgumentException for a width or height of zero.
     */
    private Bitmap getbitmap(View v) {

        int TotalHeight = v.getHeight();
        int TotalWidth = v.getWidth();
        Bitmap b = Bitmap.createBitmap(TotalWidth, TotalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);

        v.draw(canvas);
        return b;
    }

    /**
     * AssetManager.list returns bare names inside the folder, so each name gets the folder
     * prefixed to make a path that assetManager.open accepts: "sticker" and "a.png" become
     * "sticker/a.png".
     */
    private void asset(String foldername) {
        AssetManager assetManager = getResources().getAssets();

        try {
            String[] files = assetManager.list(foldername);

            // A null listing or an IOException leaves assetlist as filled so far, so the adapter
            // may show no stickers.
            if (files != null)
                for (int j = 0; j < files.length; j++) {
                    assetlist.add(foldername + "/" + files[j]);
                }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOnClickSticker(int position) {
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(assetlist.get(position));
            bitmapsticker = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            addsticker();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void addsticker() {

        // Each call makes a new view, so tapping the same thumbnail twice adds two independent
        // copies.
        stickerImageView = new StickerImageView(MyImageEditActivity.this, onTouchSticker);
        stickerImageView.setImageBitmap(bitmapsticker);
        Random random = new Random();
        view_id = random.nextInt();
        if (view_id < 0) {
            // Flips a negative value to its positive counterpart. Positive values skip this.
            view_id = -view_id;
        }
        // removeBorder finds stickers by this id, which is why it is recorded in stickerid right
        // after being set.
        stickerImageView.setId(view_id);
        stickerid.add(view_id);

        // A click shows only this sticker's controls; hiding all of them is done by the frame's
        // touch listener and onTouchSticker.
        stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//show the sticker controls
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        // FrameLayout draws children in the order they were added, so the new sticker sits above
        // the photo and every earlier sticker.
        mMainframforsave.addView(stickerImageView);

    }

    /**
     * Looks up each recorded id inside the frame; an id with no matching view gives null, which
     * fails the instanceof test and is skipped.
     */
    private void removeBorder() {

        for (int i = 0; i < stickerid.size(); i++) {
            View v = mMainframforsave.findViewById(stickerid.get(i));
            if (v instanceof StickerImageView) {
                ((StickerImageView) v).setControlItemsHidden(true);
            }
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop library returns its result under its own request code; on success the cropped
        // image replaces the displayed bitmap, while sourcePath still points at the original file.
        // If loading the cropped image fails, the previous image stays on screen.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    mMyImage.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        } else if (requestCode == REQUEST_TEXT) {
            if (resultCode == Activity.RESULT_OK) {
                addtext();

            }

        }

    }

    /**
     * Follows the same steps as addsticker, but the bitmap is read from the static
     * TextActivity.finalBitmapText instead of an asset.
     */
    private void addtext() {
        stickerImageView = new StickerImageView(MyImageEditActivity.this, onTouchSticker);
        // Each call wraps whatever bitmap that static field currently holds, so the text view
        // shows the bitmap present when the result arrives.
        stickerImageView.setImageBitmap(TextActivity.finalBitmapText);
        Random r = new Random();
        view_id = r.nextInt();
        if (view_id < 0) {
            view_id = -view_id;
        }
        stickerImageView.setId(view_id);
        stickerid.add(view_id);

        stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//show the sticker controls
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        mMainframforsave.addView(stickerImageView);


    }
}
