package com.alnolor.models;

import f.g.c.m.h_2;

/**
 * isEnable and isAd start true and counterClick starts at 0.
 */
public class CustomAds {
    @h_2
    public String docID;

    public String title;
    public String body;
    public String url;
    public String img;
    public boolean play_icon;
    public String buttonText;
    public String color;
    public boolean isEnable = true;
    public String appLogo;
    public boolean isAd=true;
    public int counterClick;


}
