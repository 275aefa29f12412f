/*
 * Routes the fragment's location and camera actions through Android runtime permission checks
 * using PermissionUtils. The WithCheck methods call the fragment's action at once when the
 * permissions are held, and otherwise request them under codes 8 and 9. onRequestPermissionsResult
 * must be given the fragment's permission result, so that the action runs once every permission is
 * granted.
 */
package com.meldanix.cst.ui.MallUI;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CstscMallFragmentPermissionsDispatcher {
    private static final int REQUEST_LOCATIONPERMISSION = 8;

    /**
     * Both location permissions are checked and requested together, and the action needs all of
     * them held.
     */
    private static final String[] PERMISSION_LOCATIONPERMISSION = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private static final int REQUEST_SHOWCAMERAPERMISSION = 9;

    private static final String[] PERMISSION_SHOWCAMERAPERMISSION = new String[]{"android.permission.CAMERA"};

    private CstscMallFragmentPermissionsDispatcher() {
    }

    static void locationPermissionWithCheck(CstscMallFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_LOCATIONPERMISSION)) {
            target.locationPermission();
        } else {
            // Only the location path offers a rationale: the fragment gets a request object whose
            // proceed issues the same request again, while the camera path asks directly.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_LOCATIONPERMISSION)) {
                target.showRationaleForLocationPermission(new LocationPermissionPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_LOCATIONPERMISSION, REQUEST_LOCATIONPERMISSION);
            }
        }
    }

    static void showCameraPermissionWithCheck(CstscMallFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERAPERMISSION)) {
            target.showCameraPermission();
        } else {
            target.requestPermissions(PERMISSION_SHOWCAMERAPERMISSION, REQUEST_SHOWCAMERAPERMISSION);
        }
    }

    static void onRequestPermissionsResult(CstscMallFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATIONPERMISSION:
                // On a target SDK below 23, a result is ignored unless the permissions are
                // actually held. Otherwise the action runs only if every entry in grantResults is
                // granted, and a denial calls nothing.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_LOCATIONPERMISSION)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.locationPermission();
                }
                break;
            case REQUEST_SHOWCAMERAPERMISSION:
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERAPERMISSION)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCameraPermission();
                }
                break;
            // Unknown request codes are ignored, so results for other requests pass through
            // untouched.
            default:
                break;
        }
    }

    private static final class LocationPermissionPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so that a pending rationale does not keep the fragment alive; proceed does
         * nothing once the fragment has been collected.
         */
        private final WeakReference<CstscMallFragment> weakTarget;

        private LocationPermissionPermissionRequest(CstscMallFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            CstscMallFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_LOCATIONPERMISSION, REQUEST_LOCATIONPERMISSION);
        }

        /**
         * Cancelling neither requests the permission nor notifies the fragment.
         */
        @Override
        public void cancel() {
        }
    }
}
