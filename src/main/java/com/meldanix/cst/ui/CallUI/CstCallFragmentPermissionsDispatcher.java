/*
 * Routes a CstCallFragment's five runtime permission needs (contacts, call log, placing calls,
 * sending SMS, camera) through one check-then-request flow. Each ...WithCheck method runs the
 * fragment's action at once when every permission in its group is already held; otherwise it asks
 * the system with a fixed request code. For contacts, call phone and camera it can first hand the
 * fragment a PermissionRequest, so the fragment can explain the need before asking again. The
 * fragment must forward its own onRequestPermissionsResult here, where the request code picks the
 * group and the action runs only if all were granted.
 */
package com.meldanix.cst.ui.CallUI;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 动态权限
 *
 */
final class CstCallFragmentPermissionsDispatcher {
    /**
     * One request code per permission group; onRequestPermissionsResult maps each code back to its
     * group, so the codes must stay distinct and match the array passed with them to
     * requestPermissions.
     */
    private static final int REQUEST_SHOWCONTACTSPERMISSION = 1;
    private static final int REQUEST_SHOWCALLLOGPERMISSION = 2;
    private static final int REQUEST_SHOWCALLPHONEPERMISSION = 3;
    private static final int REQUEST_SHOWSENDSMSPERMISSION = 4;
    private static final int REQUEST_SHOWCAMERAPERMISSION = 5;

    /**
     * Permission groups; every entry in a group must be granted before its action runs, so
     * contacts needs both read and write, and so does call log.
     */
    private static final String[] PERMISSION_SHOWCONTACTSPERMISSION = new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
    private static final String[] PERMISSION_SHOWCALLLOGPERMISSION = new String[]{"android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG"};
    private static final String[] PERMISSION_SHOWCALLPHONEPERMISSION = new String[]{Manifest.permission.CALL_PHONE};
    private static final String[] PERMISSION_SHOWSENDSMSPERMISSION = new String[]{Manifest.permission.SEND_SMS};
    private static final String[] PERMISSION_SHOWCAMERAPERMISSION = new String[]{Manifest.permission.CAMERA};


    /**
     * Static-only holder; the private constructor keeps it from being instantiated.
     */
    private CstCallFragmentPermissionsDispatcher() {
    }

    /**
     * Three branches: if the group is held, showContactsPermission runs now; if PermissionUtils
     * says a rationale should be shown, the fragment gets a request object whose proceed() asks
     * again; otherwise the system dialog is opened with code 1 and the action waits for
     * onRequestPermissionsResult.
     */
    static void showContactsPermissionWithCheck(CstCallFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCONTACTSPERMISSION)) {
            target.showContactsPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCONTACTSPERMISSION)) {
            target.showRationaleForContactPermission(new CstCallFragmentPermissionsDispatcher.ShowContactsPermissionPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHOWCONTACTSPERMISSION, REQUEST_SHOWCONTACTSPERMISSION);
        }

    }

    /**
     * Call log has no rationale step: if the group is not held, it goes straight to the system
     * dialog with code 2.
     */
    static void showCallLogPermissionWithCheck(CstCallFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCALLLOGPERMISSION)) {
            target.showCallLogPermission();
        } else {
            target.requestPermissions(PERMISSION_SHOWCALLLOGPERMISSION, REQUEST_SHOWCALLLOGPERMISSION);
        }

    }

    /**
     * Same three-way flow as contacts, using the single CALL_PHONE permission and code 3.
     */
    static void showCallPhonePermissionWithCheck(CstCallFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCALLPHONEPERMISSION)) {
            target.showCallPhonePermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCALLPHONEPERMISSION)) {
            target.showRationaleForCallPermission(new CstCallFragmentPermissionsDispatcher.ShowCallPhonePermissionPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHOWCALLPHONEPERMISSION, REQUEST_SHOWCALLPHONEPERMISSION);
        }

    }

    /**
     * Like call log, SMS skips the rationale and requests directly with code 4.
     */
    static void showSendSmsPermissionWithCheck(CstCallFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWSENDSMSPERMISSION)) {
            target.showSendSmsPermission();
        } else {
            target.requestPermissions(PERMISSION_SHOWSENDSMSPERMISSION, REQUEST_SHOWSENDSMSPERMISSION);
        }

    }

    /**
     * Same three-way flow as contacts, for CAMERA with code 5.
     */
    static void showCameraPermissionWithCheck(CstCallFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERAPERMISSION)) {
            target.showCameraPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCAMERAPERMISSION)) {
            target.showRationaleForCameraPermission(new CstCallFragmentPermissionsDispatcher.ShowCameraPermissionPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHOWCAMERAPERMISSION, REQUEST_SHOWCAMERAPERMISSION);
        }

    }

    /**
     * The fragment calls this with the code it received; codes outside 1 to 5 match no case and
     * are ignored. On denial nothing is called back, so the fragment gets no signal that the user
     * refused.
     */
    static void onRequestPermissionsResult(CstCallFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCONTACTSPERMISSION:
                // When the app targets an SDK below 23, grantResults is not relied on alone: the
                // method returns without acting unless hasSelfPermissions confirms the whole group
                // is held.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCONTACTSPERMISSION)) {
                    return;
                }

                // Needs every entry granted: for contacts, results {GRANTED, DENIED} (read
                // allowed, write refused) make this false, and showContactsPermission is skipped.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showContactsPermission();
                }
                break;
            case REQUEST_SHOWCALLLOGPERMISSION:
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCALLLOGPERMISSION)) {
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCallLogPermission();
                }
                break;
            case REQUEST_SHOWCALLPHONEPERMISSION:
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCALLPHONEPERMISSION)) {
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCallPhonePermission();
                }
                break;
            case REQUEST_SHOWSENDSMSPERMISSION:
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWSENDSMSPERMISSION)) {
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showSendSmsPermission();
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
        }

    }

    /**
     * Given to the fragment's rationale UI; the fragment is held through a WeakReference so a
     * pending rationale does not keep a destroyed fragment alive.
     */
    private static final class ShowContactsPermissionPermissionRequest implements PermissionRequest {
        private final WeakReference<CstCallFragment> weakTarget;

        private ShowContactsPermissionPermissionRequest(CstCallFragment target) {
            this.weakTarget = new WeakReference(target);
        }

        /**
         * Re-issues the same group with the same code as the direct path, so the answer lands in
         * the contacts case of onRequestPermissionsResult. If the fragment has been collected, it
         * returns quietly.
         */
        public void proceed() {
            CstCallFragment target = (CstCallFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(PERMISSION_SHOWCONTACTSPERMISSION, REQUEST_SHOWCONTACTSPERMISSION);

        }

        /**
         * Declining the rationale leaves the action uncalled and reports nothing further.
         */
        public void cancel() {
        }
    }

    /**
     * Rationale request for CALL_PHONE; proceed() re-requests with code 3, or does nothing if the
     * fragment is gone.
     */
    private static final class ShowCallPhonePermissionPermissionRequest implements PermissionRequest {
        private final WeakReference<CstCallFragment> weakTarget;

        private ShowCallPhonePermissionPermissionRequest(CstCallFragment target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            CstCallFragment target = (CstCallFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(PERMISSION_SHOWCALLPHONEPERMISSION, REQUEST_SHOWCALLPHONEPERMISSION);

        }

        public void cancel() {
        }
    }

    /**
     * Rationale request for CAMERA; proceed() re-requests with code 5, or does nothing if the
     * fragment is gone.
     */
    private static final class ShowCameraPermissionPermissionRequest implements PermissionRequest {
        private final WeakReference<CstCallFragment> weakTarget;

        private ShowCameraPermissionPermissionRequest(CstCallFragment target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            CstCallFragment target = (CstCallFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(PERMISSION_SHOWCAMERAPERMISSION, REQUEST_SHOWCAMERAPERMISSION);
        }

        public void cancel() {
        }
    }
}
