/*
 * Gates the charge screen's contacts action behind the READ_CONTACTS runtime permission.
 * showContactsPermissionWithCheck runs the action at once when the permission is already held, or
 * else asks the system for it under request code 7. The activity must forward its permission
 * results to onRequestPermissionsResult, which runs the action only when that request is granted.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 通讯录权限请求
 */
final class LiulianChargeActivityPermissionsDispatcher {

    private static final int REQUEST_SHOWCONTACTSPERMISSION = 7;

    private static final String[] PERMISSION_SHOWCONTACTSPERMISSION = new String[] {"android.permission.READ_CONTACTS"};

    private LiulianChargeActivityPermissionsDispatcher() {
    }

    /**
     * 通讯录授权请求
     */
    static void showContactsPermissionWithCheck(LiulianChargeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCONTACTSPERMISSION)) {
            target.showContactsPermission();
        } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCONTACTSPERMISSION, REQUEST_SHOWCONTACTSPERMISSION);
        }
    }

    static void onRequestPermissionsResult(LiulianChargeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCONTACTSPERMISSION:
                // For apps targeting below API 23, the reported results are not relied on: the
                // permission is checked again, and the action is dropped if it is still missing.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCONTACTSPERMISSION)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showContactsPermission();
                }
                break;
            default:
                break;
        }
    }
}
