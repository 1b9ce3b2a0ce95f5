// Replacement for the Nammu permission helper (pl.tajchert.nammu), which no registry here serves.
// It asks the system for a permission and answers the callback from the result.
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class Nammu {
    private static final Map<Integer, PermissionCallback> sCallbacks = new HashMap<>();
    private static int sNextRequestCode = 1;

    /**
     * Nothing to set up: the answers come through onRequestPermissionsResult.
     */
    public static void init(Context context) {
    }

    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.permissionGranted();
            return;
        }
        int requestCode = sNextRequestCode++;
        sCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = sCallbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.permissionRefused();
                return;
            }
        }
        if (grantResults.length > 0) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }
}
