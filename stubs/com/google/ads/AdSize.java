// Stand-in for the AdMob SDK, not the SDK's code: an ad service is not rebuilt here.
package com.google.ads;

/**
 * A banner's size in dip.
 */
public class AdSize
{
    /**
     * The SDK also defines IAB_MRECT, IAB_WIDE_SKYSCRAPER and SMART_BANNER.
     */
    public static final AdSize BANNER          = new AdSize(320, 50);
    public static final AdSize IAB_BANNER      = new AdSize(468, 60);
    public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90);

    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
