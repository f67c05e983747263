// Replacement for the directory chooser, which is not served: the activity that shows the chooser
// receives its answer through this.
package com.turhanoz.android.reactivedirectorychooser.ui;

import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryCancelEvent;
import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryChosenEvent;

public interface OnDirectoryChooserFragmentInteraction {
    void onEvent(OnDirectoryCancelEvent event);

    void onEvent(OnDirectoryChosenEvent event);
}
