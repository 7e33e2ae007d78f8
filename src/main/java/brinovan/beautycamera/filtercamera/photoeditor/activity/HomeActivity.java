/*
 * Lets the user pick one photo from the camera or the gallery, checks it, and opens it in
 * FaceEditorActivity. A tap on the camera or gallery button goes through onClick to a permission
 * check, and once the permissions are granted, a one-second tap guard runs and the matching picker
 * starts. The picker result arrives in onActivityResult, which shows a progress dialog and submits
 * the data back to that picker. The picker then calls onImagesChosen or onError, and both dismiss
 * the dialog. The camera output path is saved with the instance state so that a recreated activity
 * can rebuild the camera picker.
 */
package brinovan.beautycamera.filtercamera.photoeditor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import brinovan.beautycamera.filtercamera.photoeditor.Album.My_Creation_Activity;
import brinovan.beautycamera.filtercamera.photoeditor.R;
import brinovan.beautycamera.filtercamera.photoeditor.videotoolsplashexit.Activity.Splash2Activity;

public class HomeActivity extends Activity implements View.OnClickListener, ImagePickerCallback {
    /**
     * Static, so one toast reference is shared by every instance; showToast cancels the previous
     * toast before showing the next.
     */
    private static Toast toast;
    private Context context;
    /**
     * Shared by both pick flows: while it is true, a granted permission callback opens no picker,
     * and a delayed runnable clears it after 1000 ms.
     */
    private boolean IsClicked = false;
    AnimationDrawable animation;
    private CameraImagePicker cameraimagePicker;
    private boolean choosenCamera = false;
    private boolean choosenGallery = false;
    /**
     * Created anew in showDialog for each successful activity result and stays null until the
     * first one.
     */
    ProgressDialog dialog;
    private ImagePicker imagePicker;
    ImageView imgCamera;
    ImageView imgGallery;
    /**
     * The path the camera picker returns from pickImage; it is saved in onSaveInstanceState so
     * onActivityResult can reinitialize a camera picker lost with the activity.
     */
    String outputPath;

    ImageView imgAlbum;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        this.context = this;
        this.imgGallery = findViewById(R.id.gallery);
        this.imgGallery.setOnClickListener(this);
        this.imgCamera = findViewById(R.id.camera);
        this.imgCamera.setOnClickListener(this);
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(new DisplayMetrics());
        // The gallery picker is built once here, without metadata or thumbnails, and
        // onActivityResult rebuilds it if it is null.
        this.imagePicker = new ImagePicker(this);
        this.imagePicker.shouldGenerateMetadata(false);
        this.imagePicker.shouldGenerateThumbnails(false);
        this.imagePicker.setImagePickerCallback(this);
        this.imgAlbum = findViewById(R.id.album);
        this.imgAlbum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeActivity.this.startActivity(new Intent(HomeActivity.this, My_Creation_Activity.class));
            }
        });
    }

    private void cameraPicker() {
        // A new camera picker is built on every camera pick, so outputPath always belongs to the
        // latest capture.
        this.cameraimagePicker = new CameraImagePicker(this);
        this.cameraimagePicker.setDebugglable(true);
        this.cameraimagePicker.setCacheLocation(200);
        this.cameraimagePicker.setImagePickerCallback(this);
        this.cameraimagePicker.shouldGenerateMetadata(true);
        this.cameraimagePicker.shouldGenerateThumbnails(true);
        // pickImage returns the path the photo will be written to; keeping it here is what lets a
        // recreated activity find the capture.
        this.outputPath = this.cameraimagePicker.pickImage();
    }

    public void permissionCheckCamera(final View view) {
        // Both flows request the same three permissions, and only onGranted is overridden here, so
        // the pick starts only after all three are granted.
        Permissions.check(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, null, null, new PermissionHandler() {
            public void onGranted() {
                HomeActivity.this.choosenCamera = true;
                HomeActivity.this.choosenGallery = false;
                if (!HomeActivity.this.IsClicked) {
                    // Ignore repeated taps for one second
                    HomeActivity.this.IsClicked = true;
                    // The flag is set before the picker starts and cleared one second later, so a
                    // second grant within 1000 ms, such as from a double tap, starts no second
                    // picker.
                    view.postDelayed(new Runnable() {
                        public void run() {
                            HomeActivity.this.IsClicked = false;
                        }
                    }, 1000);
                    HomeActivity.this.cameraPicker();
                }
            }
        });
    }

    /**
     * Mirrors permissionCheckCamera, but it reuses the gallery picker from onCreate instead of
     * building a new picker.
     */
    public void permissionCheckGallary(final View view) {
        Permissions.check(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, null, null, new PermissionHandler() {
            public void onGranted() {
                HomeActivity.this.choosenCamera = false;
                HomeActivity.this.choosenGallery = true;
                if (!HomeActivity.this.IsClicked) {
                    // Ignore repeated taps for one second
                    HomeActivity.this.IsClicked = true;
                    view.postDelayed(new Runnable() {
                        public void run() {
                            HomeActivity.this.IsClicked = false;
                        }
                    }, 1000);
                    HomeActivity.this.imagePicker.pickImage();
                }
            }
        });
    }

    /**
     * Only the camera and gallery views reach this listener; the album button has its own listener
     * set in onCreate.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.camera) {
            permissionCheckCamera(view);
        } else if (id == R.id.gallery) {
            permissionCheckGallary(view);
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        // The activity may be destroyed while the camera app runs, and without this key outputPath
        // would be null when onActivityResult reinitializes the camera picker.
        bundle.putString("picker_path", this.outputPath);
        super.onSaveInstanceState(bundle);
    }

    public void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null && bundle.containsKey("picker_path")) {
            this.outputPath = bundle.getString("picker_path");
        }
        super.onRestoreInstanceState(bundle);
    }

    /**
     * Any exception is swallowed, including a null dialog when none has been shown yet, so both
     * picker callbacks can call this without checks.
     */
    private void dismissDialog() {
        try {
            this.dialog.dismiss();
        } catch (Exception unused) {
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick shows no progress dialog.
        if (resultCode == RESULT_OK) {
            showDialog();
            // 3111: gallery picker result, 4222: camera picker result
            if (requestCode == 3111) {
                if (this.imagePicker == null) {
                    this.imagePicker = new ImagePicker(this);
                    this.imagePicker.setImagePickerCallback(this);
                }
                this.imagePicker.submit(data);
            } else if (requestCode == 4222) {
                // cameraimagePicker is set only in cameraPicker, so it is null after recreation;
                // the rebuilt picker is pointed at the restored outputPath so submit can locate
                // the captured file.
                if (this.cameraimagePicker == null) {
                    this.cameraimagePicker = new CameraImagePicker(this);
                    this.cameraimagePicker.setImagePickerCallback(this);
                    this.cameraimagePicker.reinitialize(this.outputPath);
                }
                this.cameraimagePicker.submit(data);
            }
        }
    }

    /**
     * Returns false when there is no active network or when the lookup throws.
     */
    private boolean isConnectedToInternet() {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int dpToPx(int dp) {
        // Multiplies by the system density and truncates, e.g. 16 dp at density 1.5 gives 24 px,
        // while 15 dp at 1.5 gives 22 px, not 22.5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Only the first chosen image is used; an empty list makes get(0) throw, and the catch turns
     * that into a format error toast after closing the dialog.
     */
    public void onImagesChosen(List<ChosenImage> list) {
        try {
            dismissDialog();
            verifyImagePath(list.get(0).getOriginalPath());
        } catch (Exception unused) {
            dismissDialog();
            Toast.makeText(this, "image format not supported", Toast.LENGTH_LONG).show();
        }
    }

    private void showDialog() {
        // Each call replaces the reference, so dismissDialog closes only the latest dialog; it is
        // not cancelable, so the user cannot dismiss it while the picker works.
        this.dialog = new ProgressDialog(this.context);
        this.dialog.setTitle("Downloading file");
        this.dialog.setMessage("please wait.");
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setIndeterminate(false);
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    /**
     * The picker failed: the dialog shown in onActivityResult is closed and the picker's message
     * is shown.
     */
    public void onError(String message) {
        dismissDialog();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * inJustDecodeBounds reads only the image header into outWidth/outHeight without allocating
     * pixels. If the file cannot be opened, decoding never runs and both stay 0; if it does not
     * decode, both are set to -1. Either way the method returns false.
     */
    private boolean verifyImageHeightAndWidth(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (FileInputStream inputStream = new FileInputStream(path)) {
            BitmapFactory.decodeStream(inputStream, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public boolean dontaccept(String path) {
        // The check matches only all-lowercase or all-uppercase extensions, e.g. "a.gif" and
        // "a.GIF" are rejected but "a.Gif" goes on to the dimension check.
        return path.endsWith(".GIF") || path.endsWith(".gif");
    }

    /**
     * Checks run in order: null path, GIF extension, then readable size. Every outcome posts its
     * UI work through runOnUiThread, so this method can be called off the main thread.
     */
    private void verifyImagePath(final String path) {
        if (path == null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(HomeActivity.this.context, "Image format not supported..", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (dontaccept(path)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(HomeActivity.this.context, "Image format not supported..", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (verifyImageHeightAndWidth(path)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Intent intent = new Intent(HomeActivity.this, FaceEditorActivity.class);
                    // The editor receives the accepted path as a string extra under the key
                    // "imagePath".
                    intent.putExtra("imagePath", path);
                    HomeActivity.this.startActivity(intent);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(HomeActivity.this.context, "Image format not supported..", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void onBackPressed() {
        // After the default back handling finishes this activity, Splash2Activity is started.
        super.onBackPressed();
        startActivity(new Intent(this, Splash2Activity.class));
    }
}
