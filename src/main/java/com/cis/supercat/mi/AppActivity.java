package com.cis.supercat.mi;

import android.app.Activity;
import android.os.Bundle;

import com.belretor.VeeCommon.VeeCommon;

import org.cocos2dx.plugin.PluginWrapper;

/**
 * The game's activity: loads the game's native library, as the engine's activity does, and hands
 * itself to the helpers and the plug-in framework.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the layout and the helpers, so the engine's native code is present. A
        // missing library throws UnsatisfiedLinkError.
        System.loadLibrary("cocos2dcpp");
        setContentView(R.layout.splash);
        VeeCommon.setContext(this);
        PluginWrapper.init(this);
    }
}
