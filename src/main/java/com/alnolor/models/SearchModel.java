/*
 * Holds one video search result: title, id, thumbnails, description, flags, view count, length in
 * seconds.
 */
package com.alnolor.models;

import java.util.List;

public class SearchModel{
    public String title;
    public String videoId;
    public List<VideoThumbnails> videoThumbnails;
    public String description;
    public boolean paid;
    public boolean premium;
    public long viewCount;
    public long lengthSeconds;
    public boolean liveNow;
}
