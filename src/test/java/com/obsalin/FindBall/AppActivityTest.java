/*
 * Provides the start-up helpers the other tests share and checks what AppActivity.onCreate sets
 * up. start() clears AdWrapper's singleton by reflection before building the activity, so
 * AdWrapper.create runs as it would in a new process. adLayout() finds the ad layout as the
 * content view's last child. The checks cover that layout's gravity and the name, version and
 * package that CbCCUtility reads.
 */
package com.obsalin.FindBall;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cb.AdWrapper.AdWrapper;
import cb.CbCCUtility.CbCCUtility;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
    /**
     * AdWrapper's singleton outlives a test in one sandbox: clear it as a new process would have it.
     */
    public static void resetAdWrapper() throws Exception {
        // The name must match AdWrapper's private static field. If it is renamed, every test fails
        // with NoSuchFieldException.
        Field instance = AdWrapper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // A null receiver because the field is static.
        instance.set(null, null);
    }

    /**
     * Starts the app as Android does.
     */
    public static AppActivity start() throws Exception {
        resetAdWrapper();
        // setup() takes the activity through create, start and resume, so onCreate has run.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * The layout that AdWrapper.create added over the content.
     */
    public static LinearLayout adLayout(AppActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Last child because AdWrapper adds its layout after the content. The cast fails if
        // another view is added after it.
        return (LinearLayout) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void startPutsTheAdLayoutOverTheContentAndSetsTheAppName() throws Exception {
        AppActivity activity = start();
        // Banners are placed at the bottom centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, adLayout(activity).getGravity());
        assertEquals(activity.getString(R.string.app_name), CbCCUtility.getAppName());
        assertEquals("FindBall", CbCCUtility.getAppName());
    }

    @Test
    public void versionAndPackageComeFromTheManifest() throws Exception {
        start();
        assertEquals("1.0", CbCCUtility.getAppVersionName());
        assertEquals(1, CbCCUtility.getAppVersionCode());
        assertEquals("com.obsalin.FindBall", CbCCUtility.getAppPackageName());
    }
}
