/*
 * Receives the stream the user chose in StreamSelectionDialog, either to play it or to download
 * it.
 */
package com.caldaren.allvideosbrow.ui;

import com.caldaren.allvideosbrow.instances.Stream;

public interface StreamSelectionListener {
    void onPlay(Stream stream);

    void onDownload(Stream stream);
}
