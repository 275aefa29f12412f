// Stand-in for the Mob SDK core (behind the SMS and share SDKs): records the user's privacy-policy grant.
package com.mob;

public class MobSDK {
    private static volatile boolean policyGranted;

    public interface GrantCallback {
        void onComplete(boolean granted);
    }

    public static void submitPolicyGrantResult(boolean granted, GrantCallback callback) {
        policyGranted = granted;
        if (callback != null) callback.onComplete(granted);
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
