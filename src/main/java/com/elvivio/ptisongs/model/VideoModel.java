/*
 * Holds the Url formats of one video; the list starts empty rather than null, and getUrls returns
 * it directly, not a copy.
 */
package com.elvivio.ptisongs.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The formats that the download service offers for one video.
 */
public class VideoModel {
    List<Url> urls = new ArrayList<Url>();

    public List<Url> getUrls() {
        return urls;
    }
}
