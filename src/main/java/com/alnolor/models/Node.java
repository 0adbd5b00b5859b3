/*
 * One media item: display and video URLs, video flag, caption, local paths.
 */
package com.alnolor.models;

public class Node {
    public String display_url;
    public String video_url;
    public boolean is_video;
    public String accessibility_caption;
    public String imgLocalPath;
    public String vidLocalPath;
}
