/*
 * On Done, trims the typed text and draws it white, with a black shadow, in the asset font at 48
 * dp onto a bitmap that fits it plus an 8 px border. The caller reads the bitmap from the static
 * finalBitmapText after RESULT_OK. Blank input leaves that field untouched.
 */
package brinovan.beautycamera.filtercamera.photoeditor.Text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.EditText;

import brinovan.beautycamera.filtercamera.photoeditor.R;
import brinovan.beautycamera.filtercamera.photoeditor.helper.Constant;

/**
 * Lets the user type a text. Done draws it in the app's font into finalBitmapText and returns
 * RESULT_OK; an empty text returns RESULT_CANCELED.
 */
public class TextActivity extends Activity {
    public static Bitmap finalBitmapText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        EditText input = findViewById(R.id.text_input);
        findViewById(R.id.text_done).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                setResult(RESULT_CANCELED);
            } else {
                finalBitmapText = drawText(text);
                setResult(RESULT_OK);
            }
            finish();
        });
    }

    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.createFromAsset(getAssets(), Constant.FONT_STYLE));
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int pad = 8;
        // The height is descent minus ascent, ascent being negative: for an ascent of -100 and a
        // descent of 25 that is 125 plus 16, or 141 px.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 2 * pad,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * pad, Bitmap.Config.ARGB_8888);
        // A baseline at pad minus ascent places the tops of the tallest glyphs 8 px below the top
        // edge; in that example the baseline is at 108.
        new Canvas(bitmap).drawText(text, pad, pad - metrics.ascent, paint);
        return bitmap;
    }
}
