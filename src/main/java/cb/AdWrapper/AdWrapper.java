/*
 * Bridges native game code to AdMob banner and interstitial ads shown inside a Cocos2d-x activity.
 * Each static jni* entry point checks the singleton, then posts a Runnable to the UI thread that
 * calls the matching private do* method, so view and ad work happens on the UI thread. create()
 * must run first: it builds the singleton and a full-screen vertical layout, anchored
 * bottom-center, that hosts the banner. Load results from both listener classes go through
 * handleAdmobRequestCallback, which shows the banner and sends 1 or 0 back to native code on the
 * GL thread.
 */
package cb.AdWrapper;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdWrapper
{

    /**
     * Ids added to every AdRequest as test devices. It is filled in init only when the activity is
     * non-null, and every reader first checks mActivity, which is null in exactly that case.
     */
    private ArrayList<String> mArrayTestDevices = null;
    private Cocos2dxActivity  mActivity         = null;
    /**
     * The one instance all static entry points use; create() replaces it whenever it is given a
     * different activity.
     */
    private static AdWrapper  sInstance   = null;

    /**
     * Full-screen container placed over the activity's content. Its gravity puts the banner, its
     * only child, at the bottom center.
     */
    private LinearLayout      mLayout           = null;
    private AdView            mAdView           = null;
    private InterstitialAd    mInterstitialAd   = null;
    /**
     * Kept so onDismissScreen can load the next interstitial with the same id.
     */
    private String            mInterstitialAdmobId = null;

    private String            mAdmobId;
    private float             mAdRequestRectX;
    private float             mAdRequestRectY;
    private float             mAdRequestRectW;
    private float             mAdRequestRectH;
    private float             mAdRequestOkRectX;
    private float             mAdRequestOkRectY;
    private float             mAdRequestOkRectW;
    private float             mAdRequestOkRectH;
    
    /**
     * Converts density-independent pixels to pixels by multiplying by the display density and
     * adding 0.5, so truncating the float result rounds to the nearest pixel. Example: 50 dip at
     * density 2.0 gives 100.5, which truncates to 100.
     */
    public static float jniDip2Px(float dipValue) {
    	Context context = Cocos2dxActivity.getContext();
        final float scale = context.getResources().getDisplayMetrics().density;
        return dipValue * scale + 0.5f;
    }
    /**
     * Divides by the display density and adds 0.5, as jniDip2Px does. At density 2.0, 100 px gives
     * 50.5.
     */
    public static float jniPx2Dip(float pxValue) {
    	Context context = Cocos2dxActivity.getContext();
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale + 0.5f;
    }
    
    /**
     * Does nothing until create() has run with an activity.
     */
    public static void jniAdmobRequest(float adRequestRectX,
                                       float adRequestRectY,
                                       float adRequestRectW,
                                       float adRequestRectH,
                                       float adRequestOkRectX,
                                       float adRequestOkRectY,
                                       float adRequestOkRectW,
                                       float adRequestOkRectH,
                                       String admobId)
    {
        Log.d("admob", "jniAdmobRequest ("+ adRequestRectX + "," + adRequestRectY + "," + adRequestRectW + "," + adRequestRectH +
                "), (" + adRequestOkRectX + "," + adRequestOkRectY + "," + adRequestOkRectW + "," + adRequestOkRectH + ")");
        // The Runnable captures the arguments, and doAdmobRequest runs later on the UI thread, so
        // this returns before the banner is built or loaded.
        if (AdWrapper.sInstance != null) {
            if (AdWrapper.sInstance.mActivity != null) {
                AdWrapper.sInstance.mActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        AdWrapper.sInstance.doAdmobRequest(adRequestRectX, adRequestRectY,
                                                           adRequestRectW, adRequestRectH,
                                                           adRequestOkRectX, adRequestOkRectY,
                                                           adRequestOkRectW, adRequestOkRectH, admobId);
                    }
                });
            }
        }
    }
    
    /**
     * Uses the same UI-thread hop as jniAdmobRequest. It removes and destroys the banner and sends
     * no callback to native code.
     */
    public static void jniAdmobStop()
    {
        Log.d("admob", "jniAdmobStop");
        if (AdWrapper.sInstance != null) {
            if (AdWrapper.sInstance.mActivity != null) {
                AdWrapper.sInstance.mActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        AdWrapper.sInstance.doAdmobStop();
                    }
                });
            }
        }
    }
   
    /**
     * Starts loading a new interstitial. The result reaches native code through
     * handleAdmobRequestCallback, the same way a banner result does.
     */
    public static void jniAdmobRequestInterstitial(String admobId)
    {
        Log.d("admob", "jniAdmobRequestInterstitial");
        if (AdWrapper.sInstance != null) {
            if (AdWrapper.sInstance.mActivity != null) {
                AdWrapper.sInstance.mActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        AdWrapper.sInstance.doAdmobRequestInterstitial(admobId);
                    }
                });
            }
        }
    }
    
    /**
     * Shows the interstitial if it is loaded; otherwise it only starts a load with this id. An
     * early call therefore just loads, and a later call displays the ad.
     */
    public static void jniAdmobShowInterstitial(String admobId)
    {
        Log.d("admob", "jniAdmobShowInterstitial");
        if (AdWrapper.sInstance != null) {
            if (AdWrapper.sInstance.mActivity != null) {
                AdWrapper.sInstance.mActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        AdWrapper.sInstance.doAdmobShowInterstitial(admobId);
                    }
                });
            }
        }
    }

    /**
     * A call with the same activity returns the existing instance. A call with another activity,
     * such as one recreated after the last was destroyed, makes a new instance for it.
     */
    public static AdWrapper create(Cocos2dxActivity activity)
    {
        // Activities are compared by reference. A null activity also yields a new instance when
        // the current one has an activity, and init then leaves the layout and test devices unset.
        if (AdWrapper.sInstance == null || AdWrapper.sInstance.mActivity != activity) {
            AdWrapper.sInstance = new AdWrapper();
            if (AdWrapper.sInstance != null) {
                AdWrapper.sInstance.init(activity);
            }
        }
        return AdWrapper.sInstance;
    }
    /**
     * addContentView adds the layout on top of the existing content instead of replacing it, so
     * the game surface stays underneath and the banner draws over it.
     */
    private void init(Cocos2dxActivity activity)
    {
        mActivity  = activity;

        if (mActivity != null) {
            
            mLayout = new LinearLayout(mActivity);
            if (mLayout != null) {
                mLayout.setOrientation(LinearLayout.VERTICAL);
                mLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                mActivity.addContentView(mLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            }

            // Every banner and interstitial request built by this instance registers these as test
            // devices.
            mArrayTestDevices = new ArrayList<String>();
            mArrayTestDevices.add("A0380A09F442DD89F134F07D8C5FA533");
            mArrayTestDevices.add("9379209F21D25889FC14075AA0A60F3F");
        }
    }
    
    private void doAdmobRequest(float adRequestRectX,
                                float adRequestRectY,
                                float adRequestRectW,
                                float adRequestRectH,
                                float adRequestOkRectX,
                                float adRequestOkRectY,
                                float adRequestOkRectW,
                                float adRequestOkRectH,
                                final String admobId)
    {
        Log.d("admob", "doAdmobRequest ("+ adRequestRectX + "," + adRequestRectY + "," + adRequestRectW + "," + adRequestRectH +
                "), (" + adRequestOkRectX + "," + adRequestOkRectY + "," + adRequestOkRectW + "," + adRequestOkRectH + ")");
        if (AdWrapper.sInstance != null) {
            if (AdWrapper.sInstance.mActivity != null) {
                mAdRequestRectX = adRequestRectX;
                mAdRequestRectY = adRequestRectY;
                mAdRequestRectW = adRequestRectW;
                mAdRequestRectH = adRequestRectH;
                mAdRequestOkRectX = adRequestOkRectX;
                mAdRequestOkRectY = adRequestOkRectY;
                mAdRequestOkRectW = adRequestOkRectW;
                mAdRequestOkRectH = adRequestOkRectH;
                mAdmobId = admobId;
                // Clears any current banner first, so at most one AdView sits in the layout.
                doAdmobStop();
                
                // Pick the banner size matching the requested rect size; default is the standard banner.
                AdSize adSize = AdSize.BANNER;
                // Floats are compared exactly, so only sizes passed as exactly 728x90 or 468x60
                // get the larger formats. For example, 728x90.5 falls back to BANNER.
                if (mAdRequestRectW == 728.0f && mAdRequestRectH == 90.0f) {
                	adSize = AdSize.IAB_LEADERBOARD;
                } else if (mAdRequestRectW == 468.0f && mAdRequestRectH == 60.0f) {
                	adSize = AdSize.IAB_BANNER;
                }
                mAdView = new AdView(mActivity, adSize, admobId);
                if (mAdView != null) {
                    // Hidden until handleAdmobRequestCallback runs. The view still takes layout
                    // space but draws nothing until then.
                    mAdView.setVisibility(View.INVISIBLE);
                    // Register an AdListener with the ad view to get notified when an ad has been received.
                    mAdView.setAdListener(new AdmobRequestCallback());
                    // Add the AdView to the layout.
                    mLayout.addView(mAdView);
                    // Initiate a generic request to load it with an ad.
                    AdRequest adRequest = new AdRequest();
                    // For testing, register the known test devices.
                    for (int i = 0; i < mArrayTestDevices.size(); i++)
                    {
                        adRequest.addTestDevice(mArrayTestDevices.get(i));
                    }
                    // The result arrives later through AdmobRequestCallback, which calls
                    // handleAdmobRequestCallback.
                    mAdView.loadAd(adRequest);
                }
            }
        }
    }
    /**
     * Does nothing when no banner exists, so the call at the start of doAdmobRequest and repeated
     * stops have no effect. The view leaves the layout before destroy releases it.
     */
    private void doAdmobStop()
    {
        Log.d("admob", "doAdmobStop");
        if (mActivity != null && mLayout != null && mAdView != null) {
            mLayout.removeView(mAdView);
            mAdView.destroy();
            mAdView = null;
        }
    }
    /**
     * Implemented in native code. It receives 1 when an ad loaded and 0 when loading failed, and
     * its return value is ignored.
     */
    private static native int jniHandleAdmobRequestCallback(int requestOk);

    /**
     * Makes the banner visible on both success and failure, then passes the flag to native code on
     * the GL thread so the game reacts on its own thread. It returns early, without notifying
     * native code, when init did not create a layout.
     */
    private void handleAdmobRequestCallback(int isRequestOK) {
        Log.d("admob", "handleAdmobRequestCallback(" + isRequestOK + ")");
        if (mActivity == null || mLayout == null) {
            return;
        }

        if (mAdView != null) {
            mAdView.setVisibility(View.VISIBLE);
        }
        AdWrapper.sInstance.mActivity.runOnGLThread(new Runnable(){
            @Override
            public void run() {
                Log.d("admob", "jniHandleAdmobRequestCallback(" + isRequestOK + ")");
                AdWrapper.jniHandleAdmobRequestCallback(isRequestOK);
            }
        });
    }

    /**
     * Each call builds a new InterstitialAd and drops the previous reference. The id is stored so
     * a dismissed interstitial can be loaded again.
     */
    private void doAdmobRequestInterstitial(String admobId) {
        Log.d("admob", "doAdmobRequestInterstitial");
        if (mActivity == null) {
            return;
        }
        mInterstitialAdmobId = admobId;
        mInterstitialAd = new InterstitialAd(mActivity, admobId);
        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest();
            // For testing, register the known test devices.
            for (int i = 0; i < mArrayTestDevices.size(); i++)
            {
                adRequest.addTestDevice(mArrayTestDevices.get(i));
            }
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdmobRequestInterstitialCallback());
        }
    }
    private void doAdmobShowInterstitial(String admobId) {
        Log.d("admob", "doAdmobShowInterstitial");
        if (mActivity == null) {
            return;
        }
        // isReady becomes true only after a load has finished. Until then a new load starts, and a
        // later show call can display it.
        if (mInterstitialAd != null && mInterstitialAd.isReady()) {
            mInterstitialAd.show();
        } else {
            doAdmobRequestInterstitial(admobId);
        }
    }
    /**
     * Reports interstitial load results on the same path as banners, so native code gets 1 or 0
     * without learning which kind finished. An interstitial result also makes any existing banner
     * visible.
     */
    private class AdmobRequestInterstitialCallback implements AdListener
    {
        @Override
        public void onReceiveAd(Ad ad) {
            Log.d("admob", "onReceiveAdInterstitial");
            handleAdmobRequestCallback(1);
        }

        @Override
        public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
            Log.d("admob", "onFailedToReceiveAdInterstitial" + " (" + error + ")");
            handleAdmobRequestCallback(0);
        }

        @Override
        public void onPresentScreen(Ad ad) {
            Log.d("admob", "onPresentScreenInterstitial");
        }

        @Override
        public void onDismissScreen(Ad ad) {
            Log.d("admob", "onDismissScreenInterstitial");
            // Loads the next interstitial as soon as one closes, so the next show call can display
            // it at once.
            if (mInterstitialAdmobId != null) {
                doAdmobRequestInterstitial(mInterstitialAdmobId);
            }
        }

        @Override
        public void onLeaveApplication(Ad ad) {
            Log.d("admob", "onLeaveApplicationInterstitial");
        }
        
    }
    /**
     * For banners only load success and failure are acted on; the other events are just logged.
     */
    private class AdmobRequestCallback implements AdListener {

        @Override
        public void onReceiveAd(Ad ad) {
            Log.d("admob", "onReceiveAd");
            handleAdmobRequestCallback(1);
        }

        @Override
        public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
            Log.d("admob", "onFailedToReceiveAd" + " (" + error + ")");
            handleAdmobRequestCallback(0);
        }

        @Override
        public void onPresentScreen(Ad ad) {
            Log.d("admob", "onPresentScreen");
        }

        @Override
        public void onDismissScreen(Ad ad) {
            Log.d("admob", "onDismissScreen");
        }

        @Override
        public void onLeaveApplication(Ad ad) {
            Log.d("admob", "onLeaveApplication");
        }
    }

}
