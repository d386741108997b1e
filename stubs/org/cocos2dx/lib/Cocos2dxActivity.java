// Stand-in for the cocos2d-x engine's activity, not the engine's code: the engine and its native
// game are the host and are not rebuilt here. It has no renderer and so no GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity
{
    private static Context sContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine also loads its native library and sets a GL content view here.
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * With no GL thread, the Runnable runs at once on the calling thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
