/*
 * Holds a link with quality and type strings; isRequestable defaults true.
 */
package com.alnolor.models;

public class DownloadArgs {
    public boolean isRequestable = true;
    public String link;
    public String fquality;
    public String ftype;
}
