package com.mqcheerbylldrvivo.net;

import android.app.Activity;
import android.util.Log;

import com.mqcheerbylldrvivo.entity.UserInfo;

/** Stand-in for the game SDK that loads the plug-in (the host we don't have). */
public class Connect {
    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    /** The SDK server's real-name check: the stand-in only logs what it was asked. */
    public void checkReal(Activity activity, UserInfo userInfo, String type) {
        Log.d("Connect", "checkReal " + type + " uid: " + userInfo.getUID());
    }
}
