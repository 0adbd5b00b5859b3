/*
 * Holds mp4, mp3 and audio quality lists for one video; type has a fixed default.
 */
package com.alnolor.models;

public class YVidQuality {
    public Quality mp4;
    public Quality mp3;
    public Quality audio;
    public String _id;
    public String title;
    public String img;
    public String type="youtube";
    public String v_id;
}
