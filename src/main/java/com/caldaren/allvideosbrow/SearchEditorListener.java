/*
 * Calls ContentActivity.search with the field's text when the keyboard's search action fires, and
 * returns false for any other action so the default handling still applies.
 */
package com.caldaren.allvideosbrow;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {

    final ContentActivity activity;

    SearchEditorListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.search(v.getText().toString());
            handled = true;
        }
        return handled;
    }
}
