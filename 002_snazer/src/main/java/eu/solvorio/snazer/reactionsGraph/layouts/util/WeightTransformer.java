/*
 * Ranks edges by weight into four bands, from 1 for the heaviest to 4 for the lightest. The
 * thresholds come from the sorted edge weights read once in the constructor. Later weight changes
 * or added edges therefore leave q1, median and q3 unchanged. Min, max and average are kept only
 * for callers.
 */
package eu.solvorio.snazer.reactionsGraph.layouts.util;

import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.util.Arrays;
import java.util.Iterator;

import org.apache.commons.collections15.Transformer;

public class WeightTransformer implements Transformer<Edge, Float> {
    private float median, q1, q3, min, max, average;
    private Graph graph;

    /**
     * Returns negative infinity when the graph has no edges.
     */
    public static float getMaxWeight(Graph<Vertex, Edge> g) {
        int count = 0;
        float weight, maxWeightTmp = Float.NEGATIVE_INFINITY;
        for (Edge e : g.getEdges()) {
            weight = e.getWeight();
            if (weight > maxWeightTmp)
                maxWeightTmp = weight;
        }
        return maxWeightTmp;
    }

    public WeightTransformer(Graph graph) {
        this.graph = graph;
        float[] weights = createWeightsArray();
        calculateWeights(weights);
    }

    private float[] createWeightsArray() {
        float[] weights = new float[graph.getEdgeCount()];
        Iterator<Edge> it = graph.getEdges().iterator();
        average = 0f;
        int count = 0;
        while (it.hasNext()) {
            weights[count] = it.next().getWeight();
            average += weights[count];
            count++;
        }
        // With no edges the average stays 0.
        if (count > 0)
            average /= count;
        Arrays.sort(weights);
        return weights;
    }

    private void calculateWeights(float[] weights) {
        int n = weights.length;
        min = weights[0];
        max = weights[n - 1];
        // With more than four weights, each threshold starts at its quarter index or at the
        // previous threshold's index, whichever is later. It then moves at least one step further,
        // past values equal to its start value. Example: sorted 1,1,2,3,4,5,6,7 gives q1 3, median
        // 5 and q3 7; q3 ends on the last index, so it becomes 8. The weight 7 then maps to 2, 3
        // maps to 3 and 2 maps to 4.
        if (n > 4) {
            n /= 4;
            q1 = weights[n];
            while (q1 == weights[++n] && n < (weights.length - 3)) ;
            q1 = weights[n];
            if (n < (weights.length / 2))
                n = weights.length / 2;
            median = weights[n];
            while (median == weights[++n] && n < (weights.length - 2)) ;
            median = weights[n];
            if (n < ((3 * weights.length) / 4))
                n = ((3 * weights.length) / 4);
            q3 = weights[n];
            while (q3 == weights[++n] && n < (weights.length - 1)) ;
            q3 = weights[n];
            if ((weights.length - 1) == n && weights[weights.length - 1] == weights[n])
                q3 += 1;
        } else {
            // With up to four weights, q1 is the minimum, q3 the maximum and the median the middle
            // one. For 2,5,5 the median equals q3, so q3 is raised to 6.
            q1 = weights[0];
            q3 = weights[n - 1];
            median = weights[n / 2];
            if (q3 == median)
                q3 += 1;
        }
    }

    public Float transform(Edge e) {
        float weight = e.getWeight();
        if (weight >= q3)
            weight = 1;
        else if (weight >= median)
            weight = 2;
        else if (weight >= q1)
            weight = 3;
        else
            weight = 4;
        return new Float(weight);

    }

    public float getQ1() {
        return q1;
    }

    public float getQ3() {
        return q3;
    }

    public float getMedian() {
        return median;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public float getAverage() {
        return average;
    }
}
