/*
 * Holds one custom ad entry; Firestore fills docID from the document's id, and isEnable and isAd
 * both default to true.
 */
package com.alnolor.models;

import com.google.firebase.firestore.DocumentId;

public class CustomAds {
    @DocumentId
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
