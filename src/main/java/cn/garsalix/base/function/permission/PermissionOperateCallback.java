/*
 * Callbacks for getUniqueId: one receives the id, the other the caught exception's text.
 */
package cn.garsalix.base.function.permission;

/**
 * Answer to PermissionOperateManager.getUniqueId.
 */
public interface PermissionOperateCallback {
    void onPermissionGrantResult(String uniqueId);

    void onPermissionGrantError(String reason);
}
