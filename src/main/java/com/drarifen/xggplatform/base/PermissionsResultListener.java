/*
 * Callback pair reporting whether a requested permission was granted or denied.
 */
package com.drarifen.xggplatform.base;

public interface PermissionsResultListener {
    /**
     * 同意权限
     */
    void onPermissionGranted();

    /**
     * 拒绝权限
     */
    void onPermissionDenied();
}
