// Stand-in for the Vungle SDK: the privacy statuses the app sets; bidding tokens carry them.
package com.vungle.ads;

public final class VunglePrivacySettings {
    private static Boolean gdprConsent;
    private static Boolean childDirected;

    private VunglePrivacySettings() {
    }

    public static void setGDPRStatus(boolean consent) {
        gdprConsent = consent;
    }

    public static void setCOPPAStatus(boolean isChildDirected) {
        childDirected = isChildDirected;
    }

    static String describe() {
        return "gdpr=" + gdprConsent + ":coppa=" + childDirected;
    }
}
