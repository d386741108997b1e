// Stand-in for the AdMob SDK, not the SDK's code: an ad service is not rebuilt here.
package com.google.ads;

/**
 * An ad that reports to an AdListener: a banner AdView or an InterstitialAd.
 */
public interface Ad
{
}
