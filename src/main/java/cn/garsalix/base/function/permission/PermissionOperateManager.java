/*
 * Process-wide singleton that checks runtime permissions and asks the system for the missing ones.
 * requestPermission either answers at once or stores the callback and requests under REQUEST_CODE.
 * The asking activity must forward its result to onRequestPermissionsResult, which answers that
 * stored callback once. getUniqueId needs no permission and returns ANDROID_ID or a random id kept
 * in private preferences.
 */
package cn.garsalix.base.function.permission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.UUID;

/**
 * Asks for runtime permissions and hands the answer back to the caller. The activity that asked
 * passes the system's answer on through onRequestPermissionsResult.
 */
public class PermissionOperateManager {

    public static final int REQUEST_CODE = 10100;
    private static final String PROFILE = "cn.garsalix.base.PermissionOperateManager";
    private static final String KEY_UNIQUE_ID = "unique_id";

    /**
     * Only one request is remembered; a later request sent to the system replaces an earlier
     * unanswered callback.
     */
    private PermissionGrantCallback mPendingCallback;

    public static PermissionOperateManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Answers granted at once when every permission is held; otherwise asks the system.
     */
    public void requestPermission(Activity activity, PermissionGrantCallback callback, String... permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        // With no permissions passed, the loop never runs and the callback is answered true.
        if (allGranted) {
            callback.onPermissionGrant(true);
            return;
        }
        mPendingCallback = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or with nothing pending, are ignored; for a foreign
        // code the stored callback stays in place.
        if (requestCode != REQUEST_CODE || mPendingCallback == null) {
            return;
        }
        // An empty result array counts as denied; otherwise a single refusal makes the whole
        // answer false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // The field is cleared before calling out, so a callback that starts a new request doesn't
        // have its new callback wiped afterwards.
        PermissionGrantCallback callback = mPendingCallback;
        mPendingCallback = null;
        callback.onPermissionGrant(granted);
    }

    /**
     * The device's ANDROID_ID, or else an id made once and kept for this install.
     */
    public void getUniqueId(Activity activity, PermissionOperateCallback callback) {
        try {
            String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null or empty ANDROID_ID falls back to the stored id, which is generated on the
            // first such call and reused on later ones.
            if (TextUtils.isEmpty(id)) {
                SharedPreferences sp = activity.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
                id = sp.getString(KEY_UNIQUE_ID, null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    sp.edit().putString(KEY_UNIQUE_ID, id).apply();
                }
            }
            callback.onPermissionGrantResult(id);
        } catch (Exception e) {
            // Failures from the resolver or preferences go to the error callback instead of
            // propagating; an exception thrown by onPermissionGrantResult itself also lands here.
            callback.onPermissionGrantError(e.toString());
        }
    }

    private static class SingletonHolder {
        static PermissionOperateManager instance = new PermissionOperateManager();
    }
}
