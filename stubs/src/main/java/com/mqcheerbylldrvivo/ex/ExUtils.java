package com.mqcheerbylldrvivo.ex;

import android.util.Log;

/** Stand-in for the game SDK that loads the plug-in (the host we don't have). */
public class ExUtils {
    public static void printThrowableInfo(Throwable throwable) {
        Log.e("ExUtils", throwable.toString(), throwable);
    }
}
