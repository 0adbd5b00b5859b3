/*
 * Carries a video's title, URL, image, duration and page as strings and passes them through
 * Android parcels.
 */
package com.alnolor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoModel implements Parcelable {
    public String title;
    public String videoUrl;
    public String img;
    public String duration;
    public String page;

    /**
     * Leaves every field null so callers can fill them directly.
     */
    public VideoModel() {

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(videoUrl);
        dest.writeString(img);
        dest.writeString(duration);
        dest.writeString(page);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoModel> CREATOR = new Parcelable.Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };

    public VideoModel(Parcel in) {
        title = in.readString();
        videoUrl = in.readString();
        img = in.readString();
        duration = in.readString();
        page = in.readString();
    }
}
