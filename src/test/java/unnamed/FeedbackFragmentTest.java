/*
 * Adds the feedback fragment to a Robolectric activity while a local app server records what it
 * receives. A send with an empty question must only show the hint toast. A send with question and
 * contact text must end in the success toast, one upload and feedback that contains the question.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.renvofen.dashcamplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServerStandIn;

/** The feedback screen refuses an empty question and sends one with text, with the log, to the app server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    private final AppServerStandIn server = new AppServerStandIn();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void emptyQuestionIsRefusedAndTextIsSent() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FeedbackFragment.Companion.create()).commitNow();
        // With nothing typed, the hint toast is expected and the server stays empty.
        activity.findViewById(R.id.viewSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.label_question_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback.isEmpty());

        ((EditText) activity.findViewById(R.id.viewQuestionInput)).setText("no picture at night");
        ((EditText) activity.findViewById(R.id.viewInputContact)).setText("a@b.c");
        activity.findViewById(R.id.viewSend).performClick();
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 s in all, give
        // the network send time to finish and post its toast.
        for (int i = 0; i < 500 && !activity.getString(R.string.text_send_success).equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(activity.getString(R.string.text_send_success), ShadowToast.getTextOfLatestToast());
        // Exactly one upload is recorded for the single successful send.
        assertEquals(1, server.uploads.size());
        assertTrue(server.feedback.get(0).contains("no picture at night"));
    }
}
