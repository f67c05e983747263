/*
 * Holds a source's index, name, url, type and Item list, all set once in the constructor and only
 * read back through getters.
 */
package com.caldaren.allvideosbrow.instances;

import java.util.List;

public class StreamSource {
    private int index;
    private String name, url, type;
    private List<Item> items;

    public StreamSource(int index, String name, String url, String type, List<Item> items) {
        this.index = index;
        this.name = name;
        this.url = url;
        this.type = type;
        this.items = items;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the same list that was passed in, not a copy, so changes through either reference
     * are shared.
     */
    public List<Item> getItems() {
        return items;
    }
}
