/*
 * One resolution with its size string and matching DownloadArgs.
 */
package com.alnolor.models;

public class QualityOptions {
   public String resolution;
   public String size;
   public DownloadArgs downloadArgs;
}
