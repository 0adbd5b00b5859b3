/*
 * Holds a list of Node entries in its node field.
 */
package com.alnolor.models;

import java.util.List;

public class Edge {
    public List<Node> node;
}
