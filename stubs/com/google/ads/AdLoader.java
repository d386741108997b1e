// Stand-in for the AdMob SDK, not the SDK's code: an ad service is not rebuilt here.
package com.google.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The load that AdView and InterstitialAd share. As the SDK does, it answers later on the main
 * looper and never inside loadAd, to the listener set by then.
 */
class AdLoader
{
    private final Ad     mAd;
    private final String mAdUnitId;
    AdListener           mListener = null;
    boolean              mReceived = false;

    AdLoader(Ad ad, String adUnitId) {
        mAd = ad;
        mAdUnitId = adUnitId;
    }

    /**
     * An empty ad unit id is an invalid request; any other id receives an ad.
     */
    void load() {
        mReceived = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mReceived = mAdUnitId != null && mAdUnitId.length() > 0;
                if (mListener == null) {
                    return;
                }
                if (mReceived) {
                    mListener.onReceiveAd(mAd);
                } else {
                    mListener.onFailedToReceiveAd(mAd, AdRequest.ErrorCode.INVALID_REQUEST);
                }
            }
        });
    }
}
