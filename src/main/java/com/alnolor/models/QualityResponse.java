/*
 * Holds a status string and a result string.
 */
package com.alnolor.models;

public class QualityResponse {
    public String status;
    public String result;
}
