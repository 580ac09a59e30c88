/*
 * Robolectric tests for ARRMainActivity covering how it is launched, its network-loss alert, its
 * back-key exit confirmation, its other key handling and its server-error alert. JUnit builds a
 * new instance for each test, so every test gets its own resumed activity from the controller
 * field. The helpers idle the main looper before each check, so that broadcasts, posted work and
 * dialog button actions have run by the time a test asserts on them.
 */
package in.followon.fnbbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ARRMainActivityTest {

    /**
     * setup() runs create, start and resume, so the activity begins resumed;
     * networkIsWatchedOnlyWhileResumed pauses and resumes it through this same controller.
     */
    private final ActivityController<ARRMainActivity> controller =
            Robolectric.buildActivity(ARRMainActivity.class).setup();
    private final ARRMainActivity activity = controller.get();

    /**
     * Idles first so that a dialog shown from posted work exists. It then asserts the exact
     * message and that the dialog is showing, and returns it so the caller can press a button or
     * Back on it.
     */
    private static AlertDialog latestAlert(String message) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Without this idle, the dismissal or finish() triggered by the button would not yet be
        // visible to the asserts that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherStartsMainActivityWithPageAndSplash() throws Exception {
        // Resolving the launcher intent checks that the manifest makes ARRMainActivity the entry
        // point.
        Intent main = Launch.launcherIntent();
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0);
        assertEquals(ARRMainActivity.class.getName(), launcher.activityInfo.name);

        // This second activity is started with the launcher intent itself, which the field's
        // default-intent activity is not. It is expected to load the bundled page with user_id=0
        // and then start SplashActivity.
        ARRMainActivity launched = Robolectric.buildActivity(ARRMainActivity.class, main).setup().get();
        assertEquals("file:///android_asset/www/interactive1.html?user_id=0",
                shadowOf(Launch.webView(launched)).getLastLoadedUrl());
        assertNotNull(launched.getAssets().open("www/interactive1.html"));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(launched).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The receiver sees both extras. The alert depends on EXTRA_NO_CONNECTIVITY, not on the state
     * alone, as connectedOrFailedOverNetworkShowsNothing shows.
     */
    private void sendConnectivity(NetworkInfo.State state, boolean noConnectivity) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0,
                true, state);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, noConnectivity));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lostNetworkAlertsAndOkCloses() {
        sendConnectivity(NetworkInfo.State.DISCONNECTED, true);
        AlertDialog dialog = latestAlert("Network connection not available");
        // Back dismisses the alert without finishing. A second loss therefore shows a fresh alert,
        // and its OK button is what finishes.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        sendConnectivity(NetworkInfo.State.DISCONNECTED, true);
        click(latestAlert("Network connection not available"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectedOrFailedOverNetworkShowsNothing() {
        sendConnectivity(NetworkInfo.State.CONNECTED, false);
        // A disconnect with noConnectivity false means another network remains, so no alert is
        // expected.
        sendConnectivity(NetworkInfo.State.DISCONNECTED, false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void networkIsWatchedOnlyWhileResumed() {
        // While paused, the broadcast must find no receiver. After resume, exactly one dialog must
        // appear.
        controller.pause();
        sendConnectivity(NetworkInfo.State.DISCONNECTED, true);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        controller.resume();
        sendConnectivity(NetworkInfo.State.DISCONNECTED, true);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backAsksBeforeExiting() {
        // Back must be consumed (true) and open the confirmation instead of finishing at once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = latestAlert("Do you Really want to Exit?");
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(latestAlert("Do you Really want to Exit?"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Driving the finished activity through to destroy is expected to kill this process's own
        // pid, which ShadowProcess records.
        controller.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void otherKeysAreConsumedOrPassedOn() {
        // DEL, HOME and MENU are consumed with no dialog and no finish. Other keys, such as A, are
        // passed on, and key-up events are not consumed.
        for (int key : new int[] {KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU}) {
            assertTrue(activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(activity.isFinishing());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void serverErrorAlertOkCloses() {
        // Called directly, because nothing in these tests simulates a failed server request.
        activity.show_error_alert();
        click(latestAlert("Unable to reach Server. Please try again."), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
