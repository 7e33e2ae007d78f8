// Replacement for the nabinbhandari permissions library, which no registry here serves: calls
// onGranted at once when every permission is already granted, else starts PermissionsActivity,
// which asks the user for the missing ones and calls onGranted only once all are allowed.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class Permissions {

    public static class Options {
    }

    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
        } else {
            PermissionsActivity.handler = handler;
            context.startActivity(new Intent(context, PermissionsActivity.class)
                    .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0])));
        }
    }
}
