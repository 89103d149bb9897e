/*
 * Holds the activity, permission names and request code of one permission request; the code ties
 * the result callback back to this request.
 */
package app.permission;

import android.app.Activity;

/**
 * The permissions one screen asks for under one request code.
 */
public final class PermissionRequest {
    final Activity activity;
    final String[] permissions;
    final int requestCode;

    public PermissionRequest(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /**
     * Returns this same instance, since the constructor has already set every field.
     */
    public final PermissionRequest build() {
        return this;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final String[] getPermissions() {
        return permissions;
    }

    public final int getRequestCode() {
        return requestCode;
    }
}
