// Stand-in for the pay client (billing): keeps the last intent it was handed.
package ru.rustore.unitysdk.payclient;

import android.content.Intent;

public final class RuStoreUnityPayClient {
    public static final RuStoreUnityPayClient INSTANCE = new RuStoreUnityPayClient();

    private Intent lastIntent;

    private RuStoreUnityPayClient() {
    }

    public void proceedIntent(Intent intent) {
        lastIntent = intent;
    }

    public Intent getLastIntent() {
        return lastIntent;
    }
}
