/*
 * Builds each vertex's shape with JUNG's shape factory. Size and aspect ratio come from the two
 * transformers set in the constructor, and the kind of shape depends on cluster and reaction
 * status.
 */
package eu.solvorio.snazer.reactionsGraph.graphView;

import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.decorators.AbstractVertexShapeTransformer;

import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.Shape;

import org.apache.commons.collections15.Transformer;

class VertexShapeSizeAspect extends
		AbstractVertexShapeTransformer<Vertex> implements 
		Transformer<Vertex,Shape> 
{

	public VertexShapeSizeAspect(VisualizationViewer vv) 
	{
		// the size of a visible vertex grows with its voltages,
		// hidden vertices get size 1

		setSizeTransformer(new Transformer<Vertex,Integer>() 
				{
			public Integer transform(Vertex v) {
				// The cast truncates after adding 4; for example, voltages 2.5 gives (int)6.5 = 6,
				// then 6*3+15 = 33.
				if (v.isVisible()) return ((int)(v.getVoltages()+4))*3+15;
				else return 1;
			}
		});

		setAspectRatioTransformer(new Transformer<Vertex,Float>() 
				{

			public Float transform(Vertex v) 
			{
				return 1.0f;
			}
		});
	}
	
	@Override
	public Shape transform(Vertex v) {
		if (v.getClusterGraph() == null){
			if(v.isReaction())
				return factory.getEllipse(v);
			else return factory.getRegularPolygon(v, 4);
		}else {
			// Cluster vertices get 2+voltages sides; voltages 2 would give 4, lowered to 3 so a
			// cluster never shares the square used by plain non-reaction vertices.
			int n = 2+(int)v.getVoltages();
			if (n == 4) n--;
			return factory.getRegularPolygon(v, n);
		}
	}
}
