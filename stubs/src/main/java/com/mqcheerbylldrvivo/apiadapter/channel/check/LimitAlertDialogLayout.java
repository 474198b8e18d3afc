package com.mqcheerbylldrvivo.apiadapter.channel.check;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for the game SDK that loads the plug-in (the host we don't have). */
public class LimitAlertDialogLayout extends TextView {
    public LimitAlertDialogLayout(Context context) {
        super(context);
    }

    public void setContent(String content) {
        setText(content);
    }
}
