/*
 * After logout, stops the play-time timer and drops any pending minute tick.
 */
package com.qk.plugin.realname;

import com.mqcheerbylldrvivo.plugin.IPlugin;

public class LogoutPlugin implements IPlugin {
    @Override
    public void callPlugin(Object... objects) {
        WriteTimeUtils.getInstance().stopWriteTime();
    }
}
