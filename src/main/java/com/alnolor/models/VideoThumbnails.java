/*
 * Holds one thumbnail's quality label and its URL.
 */
package com.alnolor.models;

public class VideoThumbnails {
    public String quality;
    public String url;
}
