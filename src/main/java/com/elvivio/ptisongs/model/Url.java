/*
 * Pairs a media link (id) with its format label, for example "360p - mp4" in the tests.
 */
package com.elvivio.ptisongs.model;

/**
 * One format of a video: id is the media link, label names the format.
 */
public class Url {
    String id;
    String label;

    public Url(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
