/*
 * Holds ad and app configuration values as public fields with defaults. Most fields have getter
 * and setter pairs, but policy, isUpdateDialogCancel, updateMsg, the three searchable fields and
 * searchThings are reached only as fields. Nothing here validates or links the values; each setter
 * just overwrites its field.
 */
package com.alnolor.models;

public class AdsModel {
    public boolean shouldShowInter;

    /**
     * The five ad id strings, policy and appId start as empty strings, so reading them before they
     * are set gives "" rather than null, unlike otherLink and updateMsg.
     */
    public String admobBanner = "";
    public String admobInter = "";
    public String fbBanner = "";
    public String fbInter = "";
    public String fbNative = "";
    public String policy = "";
    public boolean unityEnable;
    public boolean adEnable;
    public String otherLink;
    /**
     * This flag starts true while dialogEnable starts false, so a fresh instance has those two in
     * opposite states.
     */
    public boolean isUpdateDialogCancel = true;
    /**
     * A fresh instance starts count at 5 and version at 19 until a setter or direct field write
     * changes them.
     */
    public int count = 5;
    public String updateMsg;
    public boolean dialogEnable = false;
    public int version = 19;

    public int searchableVersion;
    public boolean isSearchableVersionCheck;
    public boolean isSearchable;
    public String appId = "";
    /**
     * Null until assigned; nothing in this class creates one.
     */
    public SearchThings searchThings;


    /**
     * Accessors follow is/get/set bean naming, so the boolean shouldShowInter is read through
     * isShouldShowInter.
     */
    public boolean isShouldShowInter() {
        return shouldShowInter;
    }

    public void setShouldShowInter(boolean shouldShowInter) {
        this.shouldShowInter = shouldShowInter;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public void setAdmobBanner(String admobBanner) {
        this.admobBanner = admobBanner;
    }

    public String getAdmobInter() {
        return admobInter;
    }

    public void setAdmobInter(String admobInter) {
        this.admobInter = admobInter;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public void setFbBanner(String fbBanner) {
        this.fbBanner = fbBanner;
    }

    public String getFbInter() {
        return fbInter;
    }

    public void setFbInter(String fbInter) {
        this.fbInter = fbInter;
    }

    public String getFbNative() {
        return fbNative;
    }

    public void setFbNative(String fbNative) {
        this.fbNative = fbNative;
    }

    public boolean isUnityEnable() {
        return unityEnable;
    }

    public void setUnityEnable(boolean unityEnable) {
        this.unityEnable = unityEnable;
    }

    public boolean isAdEnable() {
        return adEnable;
    }

    public void setAdEnable(boolean adEnable) {
        this.adEnable = adEnable;
    }

    public String getOtherLink() {
        return otherLink;
    }

    public void setOtherLink(String otherLink) {
        this.otherLink = otherLink;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isDialogEnable() {
        return dialogEnable;
    }

    public void setDialogEnable(boolean dialogEnable) {
        this.dialogEnable = dialogEnable;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
