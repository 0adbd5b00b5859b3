/*
 * Holds two URL strings, each null until assigned.
 */
package com.alnolor.models;

public class SearchThings {

    public String y2mateGURUUrl;
    public String genUrl;
}
