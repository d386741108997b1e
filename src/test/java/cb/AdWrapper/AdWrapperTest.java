/*
 * Drives AdWrapper's banner and interstitial paths from the native side, with the AdMob stubs
 * delivering load results on the main looper. Each test starts a fresh AppActivity, so AdWrapper's
 * singleton and its layout are rebuilt. The shadow records every value AdWrapper reports to native
 * code, in call order. A test makes a request, runs idle() to deliver the posted result, and then
 * compares the recorded 1s and 0s with what native code should have heard. Banners are read from
 * the layout that AdWrapper.create added as the content view's last child.
 */
package cb.AdWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.obsalin.FindBall.AppActivity;
import com.obsalin.FindBall.AppActivityTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * The test plays the game's native code: it calls the jni* statics and receives
 * jniHandleAdmobRequestCallback through the shadow below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdWrapperTest.NativeSide.class)
public class AdWrapperTest
{
    @Implements(AdWrapper.class)
    public static class NativeSide {
        /**
         * Cleared in setUp, so each test sees only its own callbacks.
         */
        static final List<Integer> sResults = new ArrayList<Integer>();

        @Implementation
        protected static int jniHandleAdmobRequestCallback(int requestOk) {
            sResults.add(requestOk);
            return 0;
        }
    }

    private LinearLayout mLayout;

    @Before
    public void setUp() throws Exception {
        NativeSide.sResults.clear();
        // start() clears the singleton before building the activity, so every test gets a new
        // AdWrapper bound to this activity's layout.
        mLayout = AppActivityTest.adLayout(AppActivityTest.start());
    }

    private static void idle() {
        // Runs the Runnables the stubs posted. Load results reach the listeners only at this
        // point, which is why a banner is still invisible right after its request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View requestBanner(float width, float height, String admobId) {
        // Both groups of four floats get the same origin and size, so the test holds whichever
        // group AdWrapper reads.
        AdWrapper.jniAdmobRequest(0, 0, width, height, 0, 0, width, height, admobId);
        // Exactly one child is expected, so a new request must replace the old banner rather than
        // add a second one.
        assertEquals(1, mLayout.getChildCount());
        View banner = mLayout.getChildAt(0);
        assertTrue(banner instanceof AdView);
        return banner;
    }

    private static void assertResults(Integer... results) {
        assertEquals(Arrays.asList(results), NativeSide.sResults);
    }

    @Test
    public void bannerIsHiddenUntilItsResultThenShownAndReplacedByTheNext() {
        View banner = requestBanner(728, 90, "banner-id");
        assertEquals(View.INVISIBLE, banner.getVisibility());
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertResults(1);

        // The replaced banner's pending result never reaches native code. Three requests are made,
        // but only two results are recorded.
        assertNotSame(banner, requestBanner(728, 90, "banner-id"));
        // An empty id makes the stub fail the load. The banner is still made visible, and native
        // code gets 0.
        banner = requestBanner(728, 90, "");
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertResults(1, 0);
    }

    @Test
    public void bannerSizeFollowsTheRect() {
        // Each row holds the requested width and height, then the expected measured size. At the
        // default density 1 px equals 1 dip. 728.5 x 90 matches no size exactly, so it falls back
        // to 320 x 50.
        float[][] sizes = {{728, 90, 728, 90}, {468, 60, 468, 60}, {728.5f, 90, 320, 50}};
        for (float[] size : sizes) {
            View banner = requestBanner(size[0], size[1], "banner-id");
            // Unspecified specs; the stub measures the ad size regardless.
            banner.measure(0, 0);
            assertEquals((int) size[2], banner.getMeasuredWidth());
            assertEquals((int) size[3], banner.getMeasuredHeight());
        }
    }

    @Test
    public void stopRemovesTheBannerAndASecondStopChangesNothing() {
        requestBanner(468, 60, "banner-id");
        // The banner is removed at once, and its load result, posted before the stop, is never
        // reported even after idle().
        AdWrapper.jniAdmobStop();
        assertEquals(0, mLayout.getChildCount());
        AdWrapper.jniAdmobStop();
        idle();
        assertEquals(0, mLayout.getChildCount());
        assertResults();
    }

    @Test
    public void aRecreatedActivityGetsTheBanner() throws Exception {
        AppActivityTest.resetAdWrapper();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // recreate() destroys the activity and builds a new one, so the banner must land in the
        // new activity's layout, not the old one's.
        mLayout = AppActivityTest.adLayout(controller.recreate().get());
        requestBanner(320, 50, "banner-id");
    }

    @Test
    public void interstitialLoadTellsNativeCodeItsResult() {
        // A real id reports 1 and an empty id reports 0.
        AdWrapper.jniAdmobRequestInterstitial("interstitial-id");
        idle();
        AdWrapper.jniAdmobRequestInterstitial("");
        idle();
        assertResults(1, 0);
    }

    @Test
    public void interstitialShowsWhenReadyAndLoadsTheNextWhenClosed() {
        // Nothing is loaded yet, so no dialog appears, but a load is started and its success is
        // reported.
        AdWrapper.jniAdmobShowInterstitial("interstitial-id");
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertResults(1);

        // This time the ad is ready and shows at once. Dismissing it starts the next load, which
        // reports a second 1.
        AdWrapper.jniAdmobShowInterstitial("interstitial-id");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        shown.dismiss();
        idle();
        assertResults(1, 1);
    }

    @Test
    public void callsBeforeCreateDoNothing() throws Exception {
        // With the singleton cleared, every call below must be ignored. mLayout still belongs to
        // the activity from setUp and stays empty.
        AppActivityTest.resetAdWrapper();
        AdWrapper.jniAdmobRequest(0, 0, 728, 90, 0, 0, 728, 90, "banner-id");
        AdWrapper.jniAdmobStop();
        AdWrapper.jniAdmobRequestInterstitial("interstitial-id");
        AdWrapper.jniAdmobShowInterstitial("interstitial-id");
        idle();
        assertEquals(0, mLayout.getChildCount());
        assertResults();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dipAndPxFollowTheScreenDensity() {
        // At xhdpi the density is 2. 50 dip gives 50 × 2 + 0.5 = 100.5 and 100 px gives 100 / 2 +
        // 0.5 = 50.5, so both conversions add 0.5 after scaling.
        assertEquals(100.5f, AdWrapper.jniDip2Px(50), 0.001f);
        assertEquals(50.5f, AdWrapper.jniPx2Dip(100), 0.001f);
    }
}
