// Replacement for androidx appcompat's AppCompatActivity, which no registry here serves:
// a plain Activity, since the app uses none of the compatibility features.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
