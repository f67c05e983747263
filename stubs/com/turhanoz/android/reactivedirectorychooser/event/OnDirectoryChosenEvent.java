// Replacement for the directory chooser, which is not served: the folder chosen in the chooser.
package com.turhanoz.android.reactivedirectorychooser.event;

import java.io.File;

public class OnDirectoryChosenEvent {
    private final File file;

    public OnDirectoryChosenEvent(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
