/*
 * Gates CstxiofeishangActivity.locationPermission behind both the coarse and fine location runtime
 * permissions. locationPermissionWithCheck calls it directly when both are held, gives the
 * activity a retryable request when a rationale should be shown, and otherwise asks the system.
 * The activity must pass its permission results to onRequestPermissionsResult, which calls
 * locationPermission only when every result is granted.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CstxiofeishangActivityPermissionsDispatcher {
    private static final String[] PERMISSION_LOCATIONPERMISSION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Request code linking the system prompt to the result handler; both requestPermissions calls
     * and the switch use it.
     */
    private static final int REQUEST_LOCATIONPERMISSION = 6;

    private CstxiofeishangActivityPermissionsDispatcher() {
    }

    static void locationPermissionWithCheck(CstxiofeishangActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATIONPERMISSION)) {
            target.locationPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATIONPERMISSION)) {
            target.showRationaleForLocationPermission(new LocationPermissionPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATIONPERMISSION, REQUEST_LOCATIONPERMISSION);
        }
    }

    static void onRequestPermissionsResult(CstxiofeishangActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATIONPERMISSION:
                // Below target SDK 23, the actual permission check takes precedence over
                // grantResults; if either permission is missing, nothing is called.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATIONPERMISSION)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.locationPermission();
                }
                break;
            default:
                break;
        }
    }

    private static final class LocationPermissionPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a finished activity alive; proceed does
         * nothing once the activity is collected.
         */
        private final WeakReference<CstxiofeishangActivity> weakTarget;

        private LocationPermissionPermissionRequest(CstxiofeishangActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            CstxiofeishangActivity target = (CstxiofeishangActivity) this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_LOCATIONPERMISSION, REQUEST_LOCATIONPERMISSION);
            }

        }

        /**
         * Declining the rationale takes no action, so locationPermission is not called on that
         * path.
         */
        public void cancel() {
        }
    }
}
