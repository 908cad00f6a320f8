/*
 * Holds constant JSON key names for video data: a thumbnail, urls, each video's label and size,
 * and its id and title.
 */
package com.elvivio.ptisongs.model;

import java.io.Serializable;

public class JsonConfig implements Serializable {


    public final static String THUMBNAIL = "thumbnail";

    public final static String URLS = "urls";
    public final static String VIDEO_LABEL = "label";
    public final static String VIDEO_SIZE = "size";

    public final static String VIDEO_ID = "id";
    public final static String VIDEO_TITLE = "title";


}
