package com.mqcheerbylldrvivo.apiadapter.channel.check;

import android.app.Dialog;

/** Stand-in for the game SDK that loads the plug-in (the host we don't have). */
public class AlertDialog extends Dialog {
    public AlertDialog(LimitAlertDialogLayout layout) {
        super(layout.getContext());
        setContentView(layout);
        setOnDismissListener(dialog -> onDismiss());
    }

    public void onDismiss() {
    }
}
