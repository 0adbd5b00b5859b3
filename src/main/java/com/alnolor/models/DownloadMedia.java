/*
 * Describes one media item, with source URLs, local file paths, description, tags and an image
 * flag, and carries it through Android parcels. nodeList holds JSON text that getNodeArrayList can
 * turn into Node objects with Gson. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together or values land in the wrong field.
 * The no-argument constructor leaves every field at its default for filling through setters.
 */
package com.alnolor.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.List;

public class DownloadMedia implements Parcelable {
    public long id;
    public String url;
    public String imgUrl;
    public String videoUrl;
    public String vidLocalPath;
    public String desc;
    public String imgLocalPath;
    public String tags;
    /**
     * JSON text in the shape getNodeArrayList reads; that method takes its input as a parameter
     * and does not read this field itself.
     */
    public String nodeList;

    /**
     * Builds a new Gson on every call and passes txt with the List<Node> type taken from the
     * anonymous subclass of TypeToken.
     */
    public List<Node> getNodeArrayList(String txt) {
        Gson gson = new Gson();
        // Gson returns null for a null or empty txt instead of an empty list, and throws on
        // malformed JSON.
        return gson.fromJson(txt, new TypeToken<List<Node>>() {
        }.getType());
    }

    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        isImage = image;
    }

    /**
     * Declared after its accessors but parceled last, as one byte.
     */
    public boolean isImage;

    /**
     * Reads nodeList first, then id, then the seven remaining strings, then the flag, the same
     * sequence writeToParcel uses.
     */
    public DownloadMedia(Parcel in) {
        nodeList = in.readString();
        id = in.readLong();
        url = in.readString();
        imgUrl = in.readString();
        videoUrl = in.readString();
        vidLocalPath = in.readString();
        desc = in.readString();
        imgLocalPath = in.readString();
        tags = in.readString();
        // Any nonzero byte reads back as true; writeToParcel only ever writes 1 or 0.
        isImage = in.readByte() != 0;
    }

    public static final Creator<DownloadMedia> CREATOR = new Creator<DownloadMedia>() {
        @Override
        public DownloadMedia createFromParcel(Parcel in) {
            return new DownloadMedia(in);
        }

        @Override
        public DownloadMedia[] newArray(int size) {
            return new DownloadMedia[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Leaves every field null, zero or false so callers can fill it through setters.
     */
    public DownloadMedia() {

    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVidLocalPath() {
        return vidLocalPath;
    }

    public void setVidLocalPath(String vidLocalPath) {
        this.vidLocalPath = vidLocalPath;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getNodeList() {
        return nodeList;
    }

    public void setNodeList(String nodeList) {
        this.nodeList = nodeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay identical to the parcel constructor's read order.
        dest.writeString(nodeList);
        dest.writeLong(id);
        dest.writeString(url);
        dest.writeString(imgUrl);
        dest.writeString(videoUrl);
        dest.writeString(vidLocalPath);
        dest.writeString(desc);
        dest.writeString(imgLocalPath);
        dest.writeString(tags);
        dest.writeByte((byte) (isImage ? 1 : 0));
    }
}
