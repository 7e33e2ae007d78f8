// Replacement for the nabinbhandari permissions library, which no registry here serves: what
// Permissions.check calls once every permission is granted.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    public abstract void onGranted();
}
