/*
 * Single-method callback telling the requester whether every asked permission was granted.
 */
package cn.garsalix.base.function.permission;

/**
 * Answer to PermissionOperateManager.requestPermission.
 */
public interface PermissionGrantCallback {
    void onPermissionGrant(boolean granted);
}
