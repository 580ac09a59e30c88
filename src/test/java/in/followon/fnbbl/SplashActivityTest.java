/*
 * Tests the splash screen's progress bar and its finishing. It checks both the timed path through
 * SplashActivity's wait on ARRMainActivity.SPLASH_LOCK and direct calls to doSomeTasks.
 */
package in.followon.fnbbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    private final ProgressBar bar = splash.findViewById(R.id.progress);

    @Test
    public void splashFillsBarAndFinishesAfterNotifyOrWait() throws Exception {
        // The bar reads 10 right after setup.
        assertEquals(10, bar.getProgress());
        // notifyAll needs the lock's monitor held; without it the call throws
        // IllegalMonitorStateException.
        synchronized (ARRMainActivity.SPLASH_LOCK) {
            ARRMainActivity.SPLASH_LOCK.notifyAll();
        }
        // A notify sent before the splash thread waits is lost: allow for the whole 5 s wait.
        for (int slept = 0; !splash.isFinishing() && slept < 150; slept++) {
            Thread.sleep(100);
        }
        assertTrue(splash.isFinishing());
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void doSomeTasksStepsFrom40To100() {
        // Traced: the first call returns 40, the next six return 50 to 100, and further calls stay
        // at 100.
        assertEquals(40, splash.doSomeTasks());
        assertEquals(40, bar.getProgress());
        for (int step = 50; step <= 100; step += 10) {
            assertEquals(step, splash.doSomeTasks());
        }
        assertEquals(100, splash.doSomeTasks());
        assertEquals(100, splash.doSomeTasks());
        assertEquals(100, bar.getProgress());
    }
}
