/*
 * On resume, casts the first argument to an Activity and only writes a debug log line.
 */
package com.qk.plugin.realname;

import android.app.Activity;
import android.util.Log;

import com.mqcheerbylldrvivo.plugin.IPlugin;

public class OnResumePlugin implements IPlugin {
    @Override
    public void callPlugin(Object... objects) {
        Activity activity = (Activity) objects[0];
        Log.d("Plugin.RealName","call  OnResumePlugin");
    }
}
