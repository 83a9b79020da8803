/*
 * Carries what the graph views use for each edge: a weight, visibility, an optional label, an
 * arrow flag, an optional default color, a typed info payload and a source vertex. Every
 * constructor delegates down to the five-argument one. Unspecified values default to weight 1,
 * visible, arrow on, no label and no color. No constructor sets info or source, so both stay null
 * until their setters run.
 */
package eu.solvorio.snazer.reactionsGraph.multigraph;

import java.awt.Color;

public class Edge<Info> {
    private boolean visible;
    private float weight;
    private String label;
    private Info info = null;
    private Vertex source = null;
    private boolean arrowEnabled = true;
    private Color defaultColor = null;
    public static final boolean DEFAULT_VISIBLE = true;
    /**
     * WeightTransformer and getMaxWeight read weights only through getWeight, so setWeight after a
     * transformer is built does not change its thresholds.
     */
    public static final float DEFAULT_WEIGHT = 1f;

    public Edge() {
        this(DEFAULT_WEIGHT, DEFAULT_VISIBLE);
    }

    public Edge(float weight) {
        this(weight, DEFAULT_VISIBLE);
    }

    public Edge(String label) {
        this(label, DEFAULT_VISIBLE);
    }

    public Edge(String label, boolean visible) {
        this(label, DEFAULT_WEIGHT, visible);
    }

    public Edge(float weight, boolean visible) {
        // Passes a null label down the chain to the five-argument constructor.
        this((String) null, weight, visible);
    }

    public Edge(String label, float weight, boolean visible) {
        this(label, weight, visible, true);
    }

    public Edge(String label, float weight, boolean visible, boolean arrowEnabled) {
        this(label, weight, visible, arrowEnabled, null);
    }

    public Edge(String label, float weight, boolean visible, boolean arrowEnabled, Color defaultColor) {
        this.label = label;
        this.weight = weight;
        this.visible = visible;
        this.arrowEnabled = arrowEnabled;
        this.defaultColor = defaultColor;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setArrowEnabled(boolean arrowEnabled) {
        this.arrowEnabled = arrowEnabled;
    }

    public boolean isArrowEnabled() {
        return arrowEnabled;
    }

    public Color getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(Color defaultColor) {
        this.defaultColor = defaultColor;
    }

    /**
     * This class only stores the vertex; nothing here ties it to the graph's own endpoints for the
     * edge.
     */
    public Vertex getSource() {
        return source;
    }

    public void setSource(Vertex source) {
        this.source = source;
    }
}
