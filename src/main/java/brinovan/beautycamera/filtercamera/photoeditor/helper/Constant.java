package brinovan.beautycamera.filtercamera.photoeditor.helper;

import android.os.Environment;

/**
 * Paths shared by the editors.
 */
public class Constant {
    /** Folder of the working copies that the face editors hand to each other; removed on leaving the face editor. */
    public static final String TEMP_FOLDER_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.BeautyCameraTemp";
    /** Asset path of the app's font. */
    public static final String FONT_STYLE = "fonts/DejaVuSans.ttf";
}
