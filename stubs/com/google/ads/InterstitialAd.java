// Stand-in for the AdMob SDK, not the SDK's code: an ad service is not rebuilt here. The ad is a
// plain solid full-screen placeholder that a tap or the back key closes.
package com.google.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

public class InterstitialAd implements Ad
{
    private final Activity mActivity;
    private final AdLoader mLoader;

    public InterstitialAd(Activity activity, String adUnitId) {
        mActivity = activity;
        mLoader = new AdLoader(this, adUnitId);
    }

    /**
     * The request is ignored here, as in AdView.
     */
    public void loadAd(AdRequest request) {
        mLoader.load();
    }

    public void setAdListener(AdListener listener) {
        mLoader.mListener = listener;
    }

    public boolean isReady() {
        return mLoader.mReceived;
    }

    /**
     * Shows a ready ad once; it is not ready after that.
     */
    public void show() {
        if (!isReady()) {
            return;
        }
        mLoader.mReceived = false;
        // The SDK shows the ad in its own AdActivity; this stub shows a dialog over the given
        // activity instead.
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = new View(mActivity);
        view.setBackgroundColor(Color.rgb(0, 90, 200));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mLoader.mListener != null) {
                    mLoader.mListener.onDismissScreen(InterstitialAd.this);
                }
            }
        });
        dialog.show();
        if (mLoader.mListener != null) {
            mLoader.mListener.onPresentScreen(this);
        }
    }
}
