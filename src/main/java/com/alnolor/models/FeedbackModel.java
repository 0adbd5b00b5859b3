/*
 * Holds one feedback entry: text, float rating, date, email, device and app details.
 */
package com.alnolor.models;

public class FeedbackModel {
    public String text;
    public float rating;
    public String date;
    public String email;
    public String os;
    public String model;
    public String manufacturer;
    public String brand;
    public String appVersion;
}
