/*
 * Tests the splash's progress labels, its wait for the runtime, and the double-back exit. The
 * first test swaps AsyncTask's executor for one that only queues tasks in engineWait, so the
 * runtime wait finishes only when the test runs it. It also pauses the Choreographer so frames
 * advance only with looper time. restore() undoes both after each test.
 */
package com.pelvorix.vbox.main.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.home.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The splash's wait for the runtime, run when the test says so. */
    private final List<Runnable> engineWait = new ArrayList<>();

    @After
    public void restore() {
        ShadowPausedAsyncTask.reset();
        ShadowChoreographer.setPaused(false);
    }

    /** Lets the paused clock run, frame by frame. */
    private static void frames(long millis) {
        // Advances in 100 ms steps so callbacks posted along the way run in turn rather than in
        // one jump; frames(2000) is 20 steps.
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aColdStartShowsTheProgressLabelsWaitsForTheRuntimeAndOpensTheMainScreen() {
        // With the guide marked done, the splash goes from progress straight to the main screen.
        Once.markDone("showSplashGuide");
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                engineWait.add(command);
            }
        });
        ShadowChoreographer.setPaused(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView label = splash.findViewById(R.id.tv_progress);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.pb_progress).getVisibility());
        assertEquals(splash.getString(R.string.progress_label_init), label.getText().toString());
        // The label changes 2 s in and again 9 s in. The splash is still not finishing, because
        // the runtime wait has not run.
        frames(2000);
        assertEquals(splash.getString(R.string.progress_label_create_box), label.getText().toString());
        frames(7000);
        assertEquals(splash.getString(R.string.progress_label_Waiting), label.getText().toString());
        assertFalse(splash.isFinishing());

        // Running the queued task ends the wait, and 1 s later MainActivity is started and the
        // splash finishes.
        engineWait.remove(0).run();
        frames(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A second splash started after the wait has completed leaves its progress bar INVISIBLE.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.pb_progress).getVisibility());
    }

    @Test
    public void backOnceWarnsAndTwiceQuits() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first back press shows the double_click_exit toast; the second finishes the
        // activity.
        splash.onBackPressed();
        assertEquals(splash.getString(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }
}
