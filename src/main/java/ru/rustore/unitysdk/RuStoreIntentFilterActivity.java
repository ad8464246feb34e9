/*
 * Acts as a pass-through launcher. On first creation it hands its launching intent to the pay
 * client, and if it is the task root it starts the Unity player in a fresh task. It finishes in
 * both cases. Intents delivered later to a live instance are forwarded as well. Exceptions from
 * the pay client are logged and swallowed so the game still opens.
 */
package ru.rustore.unitysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import ru.rustore.unitysdk.payclient.RuStoreUnityPayClient;

/**
 * Forwards incoming intents to the RuStore pay client, then starts the Unity player activity.
 */
public class RuStoreIntentFilterActivity extends Activity {

    private static final String TAG = "RuStoreIntentFilter";

    private final Class<?> UNITY_PLAYER_ACTIVITY_CLASS = UnityPlayerActivity.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the activity is being recreated and the intent was already
        // handled, so it is not forwarded twice.
        if (savedInstanceState == null) {
            proceedRuStoreIntentSafely(getIntent());
        }
        // When other activities already sit below this one in the task, it only closes and leaves
        // the running game in place.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        startGameActivity();
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        proceedRuStoreIntentSafely(intent);
    }

    private void proceedRuStoreIntentSafely(Intent intent) {
        if (intent == null) return;
        try {
            RuStoreUnityPayClient.INSTANCE.proceedIntent(intent);
        } catch (Exception e) {
            Log.e(TAG, "RuStore proceedIntent failed; game launch continues", e);
        }
    }

    private void startGameActivity() {
        Intent gameActivityIntent = new Intent(this, UNITY_PLAYER_ACTIVITY_CLASS);
        // NEW_TASK combined with CLEAR_TASK discards any existing task contents and starts the
        // Unity activity afresh.
        gameActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(gameActivityIntent);
    }
}
