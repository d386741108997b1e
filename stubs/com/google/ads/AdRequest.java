// Stand-in for the AdMob SDK, not the SDK's code: an ad service is not rebuilt here.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest
{
    public enum ErrorCode {
        /**
         * The SDK also has NO_FILL, NETWORK_ERROR.
         */
        INVALID_REQUEST
    }

    private final Set<String> mTestDevices = new HashSet<String>();

    public AdRequest addTestDevice(String testDevice) {
        mTestDevices.add(testDevice);
        return this;
    }
}
