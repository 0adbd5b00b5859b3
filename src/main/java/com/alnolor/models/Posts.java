/*
 * Root holder; children nest as EdgeSide, then Edge, then Node lists.
 */
package com.alnolor.models;

public class Posts {
    public EdgeSide edge_sidecar_to_children;
}
