/*
 * Resolves the app's launcher activity through the package manager, starts it under Robolectric
 * with a deep-link URI attached, and prints the activity it started next, that intent's flags,
 * whether the launcher is finishing, and the intent the pay client singleton last got. The
 * launcher is looked up, not named, so the run follows whatever activity the manifest marks as
 * launcher.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.rustore.unitysdk.RuStoreIntentFilterActivity;
import ru.rustore.unitysdk.payclient.RuStoreUnityPayClient;

/** The app under its host: the launcher intent, with a deep link, starts RuStoreIntentFilterActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    @Test
    public void launch() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // get(0) throws if no launcher activity is declared; with several, the first match is
        // used.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        System.out.println("launcher activity: " + launcher.activityInfo.name);
        // Copying main keeps the MAIN action and LAUNCHER category next to the explicit component
        // and the data URI.
        Intent intent = new Intent(main).setClassName(context, launcher.activityInfo.name)
                .setData(Uri.parse("game://pay/result?invoice=42"));
        Class<? extends android.app.Activity> type =
                Class.forName(launcher.activityInfo.name).asSubclass(android.app.Activity.class);
        android.app.Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Null if the activity started nothing, and the next line then throws.
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("started: " + started.getComponent().getClassName());
        System.out.println("flags: 0x" + Integer.toHexString(started.getFlags()));
        System.out.println("launcher finished: " + activity.isFinishing());
        System.out.println("pay client got: " + RuStoreUnityPayClient.INSTANCE.getLastIntent());
    }
}
