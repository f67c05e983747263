// Replacement for the media library, which is not served: a pair of strings that Stream extends.
package com.media;

public class MediaLink {
    private final String first;
    private final String second;

    public MediaLink(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
