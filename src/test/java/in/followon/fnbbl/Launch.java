/*
 * Starts the app the way the Android launcher would and prints each stage. It resolves the
 * launcher activity, builds it, prints the URL its web view loaded, follows the intent it started
 * into the next activity, then polls that activity's progress bar every 500 ms until it finishes.
 * It also supplies the launcher intent and web view lookup used by ARRMainActivityTest.
 */
package in.followon.fnbbl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does, under Robolectric: run with mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    static Intent launcherIntent() {
        // setPackage limits resolution to this app, so launchers from other installed packages
        // cannot match.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("in.followon.fnbbl");
    }

    static WebView webView(Activity activity) {
        // DroidGap.init sets a new WebView as the content view, so it is the first child of the
        // content frame.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void start() throws Exception {
        Intent main = launcherIntent();
        ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo;
        System.out.println("Launcher activity: " + launcher.name);
        // The class is loaded by the resolved name, so the run follows the manifest rather than a
        // fixed class.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.name).asSubclass(Activity.class), main).setup().get();
        System.out.println("Web view loaded: " + shadowOf(webView(activity)).getLastLoadedUrl());

        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("Started: " + started.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                .setup().get();
        ProgressBar bar = splash.findViewById(R.id.progress);
        // The wait has no upper bound and ends only when the splash finishes.
        while (!splash.isFinishing()) {
            System.out.println("Splash progress: " + bar.getProgress());
            Thread.sleep(500);
        }
        System.out.println("Splash progress: " + bar.getProgress() + ", splash finished");
    }
}
