/*
 * Base for dialog button callbacks; both hooks are empty, so subclasses override only what they
 * need.
 */
package com.caldaren.allvideosbrow.ui;

public abstract class DialogCallback {
    public void onPositive() {
    }

    public void onNegative() {
    }
}
