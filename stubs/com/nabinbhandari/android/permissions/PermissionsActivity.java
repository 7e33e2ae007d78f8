// Replacement for the nabinbhandari permissions library, which no registry here serves: the screen
// that Permissions.check starts to ask for the missing permissions. When the user allows every one
// it calls the handler's onGranted; either way it then finishes.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionsActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final int REQUEST_CODE = 6739;
    static PermissionHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean allowed = grantResults.length > 0;
        for (int result : grantResults) {
            allowed &= result == PackageManager.PERMISSION_GRANTED;
        }
        PermissionHandler granted = handler;
        handler = null;
        finish();
        if (allowed && granted != null) {
            granted.onGranted();
        }
    }
}
