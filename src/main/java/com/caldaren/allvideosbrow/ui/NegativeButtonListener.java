/*
 * Click handler for the negative button. It calls onNegative only when a callback was given, then
 * always dismisses the dialog, so a null callback just closes it.
 */
package com.caldaren.allvideosbrow.ui;

import android.view.View;

class NegativeButtonListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final DialogCallback callback;

    NegativeButtonListener(ConfirmDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onNegative();
        }
        dialog.dismiss();
    }
}
