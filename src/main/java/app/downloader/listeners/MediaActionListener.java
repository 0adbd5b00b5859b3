/*
 * Single callback that screens implement to handle a user's choice on a shown DownloadMedia.
 */
package app.downloader.listeners;

import com.alnolor.models.DownloadMedia;

/**
 * Receives an action on a shown DownloadMedia: a menu item id, or the item's position.
 */
public interface MediaActionListener {
    void onMediaAction(DownloadMedia media, int id);
}
