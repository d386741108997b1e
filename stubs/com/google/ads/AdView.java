// Stand-in for the AdMob SDK, not the SDK's code: an ad service is not rebuilt here. The banner is
// a plain solid placeholder of the ad's size.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements Ad
{
    private final AdSize   mAdSize;
    private final AdLoader mLoader;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        mAdSize = adSize;
        mLoader = new AdLoader(this, adUnitId);
        setBackgroundColor(Color.rgb(255, 200, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(mAdSize.getWidth() * density), Math.round(mAdSize.getHeight() * density));
    }

    public void setAdListener(AdListener listener) {
        mLoader.mListener = listener;
    }

    /**
     * The request is ignored; the result depends on the ad unit id alone.
     */
    public void loadAd(AdRequest request) {
        mLoader.load();
    }

    /**
     * A destroyed banner reports nothing more.
     */
    public void destroy() {
        mLoader.mListener = null;
    }
}
