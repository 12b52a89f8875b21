/*
 * Drives the feedback dialog that PackageUtils shows on a plain AppCompatActivity. The test ticks
 * problems, types a description and sends. It then finds the REP_ACTION_FEED_BACK start queued on
 * the application and delivers it to ReportService itself. Finally it checks the stored message
 * and the thank-you toast.
 */
package com.pelvorix.vbox.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bellevo.ui.statistics.ReportService;
import com.dianxinos.dxservice.core.a;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.util.PackageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    @Test
    public void tickedProblemsAndDescriptionAreSentAndTheUserIsThanked() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        PackageUtils.showFeedbackDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling the main looper lets the problem list lay out its four rows before they are
        // counted and clicked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView problems = (RecyclerView) dialog.findViewById(R.id.rv_feedback_prob);
        assertEquals(4, problems.getChildCount());
        // Row 1 is ticked. Row 3 is ticked and then unticked by the second click, so only row 1's
        // problem appears in the message.
        problems.getChildAt(1).performClick();
        problems.getChildAt(3).performClick();
        problems.getChildAt(3).performClick();
        ((EditText) dialog.findViewById(R.id.et_desc)).setText("clone of my chat app crashes");
        dialog.findViewById(R.id.btn_feedback).performClick();
        assertFalse(dialog.isShowing());

        Intent sent = null;
        // getAllStartedServices does not remove entries, so each pass rescans them all and keeps
        // the last matching intent. The loop stops after 100 × 20 ms.
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(20);
            List<Intent> started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
            for (Intent intent : started) {
                if ("REP_ACTION_FEED_BACK".equals(intent.getAction())) {
                    sent = intent;
                }
            }
        }
        // Robolectric only records the start, so the intent is delivered to a newly created
        // service here.
        Robolectric.buildService(ReportService.class, sent).create().startCommand(0, 1);
        List<a.Feedback> kept = a.getFeedback();
        // The newest stored feedback is the last element of the list.
        String message = kept.get(kept.size() - 1).message;
        // The message begins with the ticked problem's text, then the typed description, then a
        // line starting with gmsv:.
        assertTrue(message, message.startsWith("Added apps do not open;   clone of my chat app crashes\ngmsv:"));

        // The toast is posted asynchronously, so the loop sleeps and idles the main looper until
        // some toast text exists.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.feedback_send_ok), ShadowToast.getTextOfLatestToast());
    }
}
