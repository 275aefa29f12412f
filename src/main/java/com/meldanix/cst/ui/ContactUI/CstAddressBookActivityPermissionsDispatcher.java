/*
 * Runtime-permission gate for the call-phone permission on the address book activity.
 * showCallPhonePermissionWithCheck calls the activity's showCallPhonePermission at once when the
 * permission is already held, or asks the system for it under request code 10.
 * onRequestPermissionsResult later routes the answer for that code to showCallPhonePermission or
 * showDeniedForGetui and ignores any other code.
 */
package com.meldanix.cst.ui.ContactUI;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CstAddressBookActivityPermissionsDispatcher {
    private static final String[] PERMISSION_SHOWCALLPHONEPERMISSION = new String[]{"android.permission.CALL_PHONE"};
    private static final int REQUEST_SHOWCALLPHONEPERMISSION = 10;

    private CstAddressBookActivityPermissionsDispatcher() {
    }

    static void showCallPhonePermissionWithCheck(CstAddressBookActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCALLPHONEPERMISSION)) {
            target.showCallPhonePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONEPERMISSION, REQUEST_SHOWCALLPHONEPERMISSION);
        }
    }

    static void onRequestPermissionsResult(CstAddressBookActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCALLPHONEPERMISSION:
                // For a target SDK below 23 the grant array is not consulted; if the permission is
                // still not held, the denied path runs at once.
                if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCALLPHONEPERMISSION))) {
                    target.showDeniedForGetui();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCallPhonePermission();
                    return;
                } else {
                    target.showDeniedForGetui();
                    return;
                }
            default:
                return;
        }
    }
}
