/*
 * Static one-line wrappers: one builds a DelegateLastClassLoader, one asks a PermissionFragment
 * for permissions, one sets a DCEditText's custom insertion action-mode callback, and doNothing
 * has an empty body.
 */
package app.compat.api;

import android.view.ActionMode;

import com.hjq.permissions.PermissionFragment;

import dalvik.system.DelegateLastClassLoader;

import io.dcloud.common.core.ui.keyboard.DCEditText;

public final /* synthetic */ class c$$ExternalSyntheticApiModelOutline0 {
    /**
     * The loader searches dexPath before parent, unlike the usual parent-first order.
     */
    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static void doNothing() {
    }

    public static void requestPermissions(PermissionFragment permissionFragment, String[] permissions, int requestCode) {
        permissionFragment.requestPermissions(permissions, requestCode);
    }

    public static void setInsertionActionModeCallback(DCEditText editText, ActionMode.Callback callback) {
        editText.setCustomInsertionActionModeCallback(callback);
    }
}
