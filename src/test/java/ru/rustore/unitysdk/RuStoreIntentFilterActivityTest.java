/*
 * Checks under Robolectric how RuStoreIntentFilterActivity passes an incoming deep link to
 * RuStoreUnityPayClient.INSTANCE. A full setup must forward the intent, start the game activity in
 * a fresh task and finish. An activity that is not the task root must finish without starting
 * anything. A recreated activity must forward nothing until onNewIntent brings a new link.
 * deepLink() adds System.nanoTime() so that each intent is distinct, and identity checks cannot
 * match a link left in the shared singleton by another test.
 */
package ru.rustore.unitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.rustore.unitysdk.payclient.RuStoreUnityPayClient;

@RunWith(RobolectricTestRunner.class)
public class RuStoreIntentFilterActivityTest {

    private static Intent deepLink() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("game://pay/result?id=" + System.nanoTime()));
    }

    @Test
    public void launchForwardsIntentAndStartsGameInClearedTask() {
        Intent intent = deepLink();
        RuStoreIntentFilterActivity activity =
                Robolectric.buildActivity(RuStoreIntentFilterActivity.class, intent).setup().get();
        assertSame(intent, RuStoreUnityPayClient.INSTANCE.getLastIntent());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking keeps only these two flags, so extra flags do not fail the check; for example,
        // NEW_TASK | CLEAR_TASK | SINGLE_TOP masks to NEW_TASK | CLEAR_TASK, which equals flags.
        assertEquals(flags, started.getFlags() & flags);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notTaskRootFinishesWithoutStarting() {
        ActivityController<RuStoreIntentFilterActivity> controller =
                Robolectric.buildActivity(RuStoreIntentFilterActivity.class, deepLink());
        // This is set before create() so that onCreate already sees the activity as not the task
        // root.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void recreatedDoesNotForwardAgainButNewIntentForwards() {
        Intent intent = deepLink();
        ActivityController<RuStoreIntentFilterActivity> controller =
                Robolectric.buildActivity(RuStoreIntentFilterActivity.class, intent).create(new Bundle());
        // This uses assertNotSame rather than assertNull, because the singleton may still hold a
        // link from an earlier test.
        assertNotSame(intent, RuStoreUnityPayClient.INSTANCE.getLastIntent());
        Intent next = deepLink();
        controller.newIntent(next);
        assertSame(next, RuStoreUnityPayClient.INSTANCE.getLastIntent());
    }
}
