/*
 * Builds three gene, mRNA and enzyme triples with sample concentrations and wraps each in a
 * GeneExpression; nothing is kept, so the lasting effect is the nine IDs registered.
 */
package MiveNix;

public class Test_MiveNix {

	
	public static void main(String[] args){
		Gene g0 = new Gene("MPK", 20.6);
		Gene g1 = new Gene("MPPK" ,14.6 );
		Gene g2 = new Gene("M_pPK", 18.6);
		mRNA m0 = new mRNA("mRNA_V0", 3.0);
		mRNA m1 = new mRNA("mRNA_V1", 3.0);
		mRNA m2 = new mRNA("mRNA_V2", 3.0);
		Enzyme e0 = new Enzyme( "Enzo" );
		Enzyme e1 = new Enzyme( "Alpha" );
		Enzyme e2 = new Enzyme("Omega");
		
		GeneExpression gene_e = new GeneExpression(g0, m0, e0);
		gene_e = new GeneExpression(g1, m1, e1);
		gene_e = new GeneExpression(g2, m2, e2);
	}
                  
}
