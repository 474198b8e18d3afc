/*
 * Registers the real-name check, logout, resume and pause plugins with the plugin manager, so each
 * runs when its node fires.
 */
package com.qk.plugin.realname;

import android.util.Log;

import com.mqcheerbylldrvivo.plugin.IPluginInit;
import com.mqcheerbylldrvivo.plugin.PluginManager;
import com.mqcheerbylldrvivo.plugin.PluginNode;

/**
 * 管理整个插件的注册逻辑
 */
public class Manager implements IPluginInit {
    public static final String TAG = "com.qk.plugin";

    @Override
    public void registerPlugins(PluginManager pluginManager) {
        Log.d(TAG, "realName registerPlugins");
        // The real-name plugin acts only on extend-function calls whose type is 10086.
        pluginManager.registerPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, new RealNamePlugin());
        pluginManager.registerPlugin(PluginNode.AFTER_LOGOUT, new LogoutPlugin());
        pluginManager.registerPlugin(PluginNode.ON_RESUME,new OnResumePlugin());
        pluginManager.registerPlugin(PluginNode.ON_PAUSE,new OnPausePlugin());
    }
}
