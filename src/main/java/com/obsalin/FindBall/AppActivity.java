/*
 * Registers the launched activity with the helper singletons: once the engine's own onCreate has
 * stored its context, CbCCUtility receives the activity and app name, and AdWrapper builds the ad
 * layout over the content.
 */
package com.obsalin.FindBall;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import cb.AdWrapper.AdWrapper;
import cb.CbCCUtility.CbCCUtility;

/**
 * The launcher activity. It hands itself and the app's name to CbCCUtility and puts AdWrapper's
 * ad layout over the engine's content.
 */
public class AppActivity extends Cocos2dxActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CbCCUtility.shared().setActivity(this);
        CbCCUtility.shared().setAppName(getString(R.string.app_name));
        AdWrapper.create(this);
    }
}
