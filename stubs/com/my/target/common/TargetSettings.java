// Stand-in for the myTarget SDK's global settings: consent, test mode, bidder tokens. No network.
package com.my.target.common;

import android.content.Context;

public final class TargetSettings {
    public static final String VERSION = "1.0.0";

    private static Boolean userConsent;
    private static Boolean ccpaUserConsent;
    private static String testDevice;

    private TargetSettings() {
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static void setCcpaUserConsent(boolean consent) {
        ccpaUserConsent = consent;
    }

    /** A device id turns test ads on for that device; null turns them off. */
    public static void setTestDevice(String deviceId) {
        testDevice = deviceId;
    }

    public static String getBidderToken(Context context, int width, int height) {
        return "mytarget:" + context.getPackageName() + ":" + width + "x" + height
                + ":gdpr=" + userConsent + ":ccpa=" + ccpaUserConsent + ":test=" + testDevice;
    }
}
