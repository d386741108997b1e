/*
 * Checks CbCCUtility's static device helpers against the activity that AppActivity registered at
 * start: the vibration length and the mail intent. Robolectric's shadows record the vibrator's
 * duration and the next started activity, so the results can be read back.
 */
package cb.CbCCUtility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.obsalin.FindBall.AppActivity;
import com.obsalin.FindBall.AppActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CbCCUtilityTest
{
    private AppActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // The statics act on the activity that onCreate hands to CbCCUtility, so one must be
        // started first.
        mActivity = AppActivityTest.start();
    }

    @Test
    public void vibrateRunsTheVibratorForTheSecondsInMilliseconds() {
        // 0.25 seconds becomes 250 milliseconds.
        CbCCUtility.vibrate(0.25f);
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void sendEmailStartsASendIntentWithTheMail() {
        String[] recipients = {"player@example.com"};
        CbCCUtility.sendEmail(recipients, "Score", "I found the ball");
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertArrayEquals(recipients, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Score", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I found the ball", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("message/rfc822", intent.getType());
    }

    @Test
    public void sendEmailWithNoMailAppStartsNothing() {
        // startActivity now throws when no activity resolves the intent. The test passes only if
        // sendEmail checks first or handles that failure, and starts nothing.
        shadowOf(mActivity.getApplication()).checkActivities(true);
        CbCCUtility.sendEmail(new String[] {"player@example.com"}, "Score", "I found the ball");
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }
}
