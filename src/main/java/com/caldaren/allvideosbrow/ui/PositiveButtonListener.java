/*
 * Click handler for the positive button. It calls onPositive only when a callback was given, then
 * always dismisses the dialog, so a null callback just closes it.
 */
package com.caldaren.allvideosbrow.ui;

import android.view.View;

class PositiveButtonListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final DialogCallback callback;

    PositiveButtonListener(ConfirmDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onPositive();
        }
        dialog.dismiss();
    }
}
