// Replacement for the directory chooser, which is not served: the chooser was closed with no
// folder chosen.
package com.turhanoz.android.reactivedirectorychooser.event;

public class OnDirectoryCancelEvent {
}
