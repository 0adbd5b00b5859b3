/*
 * Integer download state codes: 1, 2, 4, 8 and 16 are distinct bits, and CANCELED is 20.
 */
package com.alnolor.downloadmanager.models;

public interface DownloadStatus {
    int CANCELED = 20;
    int FAILED = 16;
    int NONE = 0;
    int PAUSED = 4;
    int PENDING = 1;
    int RUNNING = 2;
    int SUCCESSFUL = 8;
}
