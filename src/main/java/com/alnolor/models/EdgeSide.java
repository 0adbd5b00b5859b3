/*
 * Holds the list of Edge entries that Posts nests.
 */
package com.alnolor.models;

import java.util.List;

public class EdgeSide {
    public List<Edge> edges;
}
