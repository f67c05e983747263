/*
 * A themed dialog with a title, a message and two buttons. Each setter makes its view visible and
 * fills it, and the button setters attach listeners that call the given callback and then dismiss
 * this dialog.
 */
package com.caldaren.allvideosbrow.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldaren.allvideosbrow.R;

public class ConfirmDialog extends Dialog {

    private TextView titleView, messageView;
    private Button positiveButton, negativeButton;
    private View divider;

    public ConfirmDialog(Context context) {
        super(context, R.style.AppTheme_Dialog);
        setContentView(R.layout.custom_dialog);
        // Views are looked up only after setContentView, because findViewById searches the content
        // just set. Every setter relies on these fields being non-null.
        bindViews();
    }

    private void bindViews() {
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        positiveButton = findViewById(R.id.positive);
        negativeButton = findViewById(R.id.negative);
        divider = findViewById(R.id.divider);
    }

    public void setMessage(CharSequence message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    public void setNegativeButton(CharSequence label, DialogCallback callback) {
        negativeButton.setVisibility(View.VISIBLE);
        // The divider is shown only together with the negative button, so a dialog with just a
        // positive button leaves the divider as the layout defines it.
        divider.setVisibility(View.VISIBLE);
        negativeButton.setText(label);
        negativeButton.setOnClickListener(new NegativeButtonListener(this, callback));
    }

    public void setPositiveButton(CharSequence label, DialogCallback callback) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(label);
        positiveButton.setOnClickListener(new PositiveButtonListener(this, callback));
    }

    /**
     * Writes to the layout's own title view and does not call super, so the window title is never
     * set.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

}
