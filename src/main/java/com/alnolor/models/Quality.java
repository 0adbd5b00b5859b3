/*
 * Holds quality options in a list that starts empty, never null.
 */
package com.alnolor.models;

import java.util.ArrayList;
import java.util.List;

public class Quality {
    public List<QualityOptions> qualityOptions = new ArrayList<QualityOptions>();
}
