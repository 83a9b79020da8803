package VelraRia;

import MiveNix.Enzyme;
import MiveNix.GeneExpression;

import MiriVo.Compound;
import MiriVo.MyReaction;

import java.util.ArrayList;

import sbml2.KineticLaw;
import sbml2.Parameter;

/**
 * One reaction of a model: the metabolic reaction, whether it is reversible, its enzyme, its gene
 * expression (null when it has none) and its rate law. The rate law is mass action of zero, first
 * or second order (as the reaction's flags say) with the rate constant rateConstant, or else the
 * rate law of the reaction function of its shape, whose parameters are fitted by parameter
 * estimation.
 */
public class IntegrativeModel {

    private MyReaction reaction;
    private boolean reversible;
    private Enzyme enzyme;
    private GeneExpression geneExpression;
    private double rateConstant = 1.0;
    /**
     * Values of the fitted rate law in the order the reaction function returns them; null until
     * parameters are estimated, when the law is written with all parameters 1.0.
     */
    private double[] fittedParameters = null;

    public IntegrativeModel(MyReaction reaction, boolean reversible, Enzyme enzyme, GeneExpression geneExpression){
        this.reaction = reaction;
        this.reversible = reversible;
        this.enzyme = enzyme;
        this.geneExpression = geneExpression;
    }

    public String getName(){
        return reaction.getName();
    }
    public MyReaction getMyReaction(){
        return reaction;
    }
    public boolean isReversible(){
        return reversible;
    }
    public ArrayList<Compound> getSubstrates(){
        return reaction.getSubstrates();
    }
    public ArrayList getSubstratesStoichio(){
        return reaction.getSubstrateStoichio();
    }
    public ArrayList<Compound> getProducts(){
        return reaction.getProducts();
    }
    public ArrayList getProductsStoichio(){
        return reaction.getProductStoichio();
    }
    public Enzyme getEnzyme(){
        return enzyme;
    }
    public GeneExpression getGeneExpression(){
        return geneExpression;
    }
    /**
     * The enzyme that catalyses the reaction: the gene expression's enzyme when there is one.
     */
    public Enzyme getCatalyst(){
        if(geneExpression != null){
            return geneExpression.getEnzyme();
        }
        return enzyme;
    }
    public void setRateConstant(double rateConstant){
        this.rateConstant = rateConstant;
    }
    public double getRateConstant(){
        return rateConstant;
    }
    /**
     * Stores the values a parameter estimation returned; the reaction then uses its fitted rate
     * law.
     */
    public void setFittedParameters(double[] values){
        fittedParameters = values;
        reaction.setZeroOrderMassAction(false);
        reaction.set1stOrderMassAction(false);
        reaction.set2ndOrderMassAction(false);
    }
    public double[] getFittedParameters(){
        return fittedParameters;
    }

    public KineticLaw getMassActionZeroOrderEquation(){
        return new KineticLaw(math(ci("k0_" + reaction.getReactionId())));
    }
    public KineticLaw getMassAction1stOrderEquation(){
        return new KineticLaw(math(massAction("k1_" + reaction.getReactionId(), 1)));
    }
    public KineticLaw getMassAction2ndOrderEquation(){
        return new KineticLaw(math(massAction("k2_" + reaction.getReactionId(), 2)));
    }

    /**
     * The rate law of the reaction function of this reaction's shape, over the IDs of its species
     * (substrates, products, then the enzyme), or null for a shape that has no reaction function.
     */
    public KineticLaw getKineticLaw(){
        String[] s = ids(getSubstrates());
        String[] p = ids(getProducts());
        String e = ci(getCatalyst().getUniqueID());
        String rate = null;
        if(s.length == 1 && p.length == 1){
            // UniUniReactionFunction: E*(kA*S - kP*P) / (1 + S/KmA + P/KmP)
            rate = divide(minus(times(e, ci("kA"), s[0]), times(e, ci("kP"), p[0])),
                    plus(cn(1), divide(s[0], ci("KmA")), divide(p[0], ci("KmP"))));
        }else if(s.length == 1 && p.length == 2){
            // UniBiReactionFunction: (Vf*A*E/KmA - Vr*P*Q*E/KiQ) / (1 + A/KmA + P/KiQ + P*Q/KiQ + Q/KiQ)
            rate = divide(minus(divide(times(ci("Vf"), s[0], e), ci("KmA")), divide(times(ci("Vr"), p[0], p[1], e), ci("KiQ"))),
                    plus(cn(1), divide(s[0], ci("KmA")), divide(p[0], ci("KiQ")), divide(times(p[0], p[1]), ci("KiQ")), divide(p[1], ci("KiQ"))));
        }else if(s.length == 2 && p.length == 1){
            // BiUniOrderedReactionFunction: (Vf*A*B*E/KiA - Vr*P*E/KmP) / (1 + A/KiA + B + A*B/KiA + P/KmP)
            rate = divide(minus(divide(times(ci("Vf"), s[0], s[1], e), ci("KiA")), divide(times(ci("Vr"), p[0], e), ci("KmP"))),
                    plus(cn(1), divide(s[0], ci("KiA")), s[1], divide(times(s[0], s[1]), ci("KiA")), divide(p[0], ci("KmP"))));
        }else if(s.length == 2 && p.length == 2){
            // BiBiRandomReactionFunction: (Vf*A*B*E/KiA - Vr*P*Q*E/KiQ)
            //                             / (1 + A/KiA + B/KiB + P/KiP + Q/KiQ + A*B/KiA + P*Q/KiQ)
            rate = divide(minus(divide(times(ci("Vf"), s[0], s[1], e), ci("KiA")), divide(times(ci("Vr"), p[0], p[1], e), ci("KiQ"))),
                    plus(cn(1), divide(s[0], ci("KiA")), divide(s[1], ci("KiB")), divide(p[0], ci("KiP")), divide(p[1], ci("KiQ")),
                    divide(times(s[0], s[1]), ci("KiA")), divide(times(p[0], p[1]), ci("KiQ"))));
        }
        if(rate == null){
            return null;
        }
        return new KineticLaw(math(rate));
    }

    /**
     * Parameter names of the fitted rate law, in the order of the reaction function's parameters.
     */
    public String[] getFittedParameterNames(){
        int ns = getSubstrates().size();
        int np = getProducts().size();
        if(ns == 1 && np == 1) return new String[]{"kA", "kP", "KmA", "KmP"};
        if(ns == 1 && np == 2) return new String[]{"Vf", "Vr", "KmA", "KiQ"};
        if(ns == 2 && np == 1) return new String[]{"Vf", "Vr", "KiA", "KmP"};
        if(ns == 2 && np == 2) return new String[]{"Vf", "Vr", "KiA", "KiB", "KiQ", "KiP"};
        return new String[0];
    }

    /**
     * The Parameters of the rate law the reaction uses.
     */
    public ArrayList getParameters(){
        ArrayList parameters = new ArrayList();
        if(reaction.is1stOrderMassActionReaction()){
            parameters.add(new Parameter("k1_" + reaction.getReactionId(), "k1_" + reaction.getReactionId(), rateConstant));
        }else if(reaction.isZeroOrderMassActionReaction()){
            parameters.add(new Parameter("k0_" + reaction.getReactionId(), "k0_" + reaction.getReactionId(), rateConstant));
        }else if(reaction.is2ndOrderMassActionReaction()){
            parameters.add(new Parameter("k2_" + reaction.getReactionId(), "k2_" + reaction.getReactionId(), rateConstant));
        }else{
            String[] names = getFittedParameterNames();
            for(int i=0; i<names.length; i++){
                double value = (fittedParameters != null && i < fittedParameters.length) ? fittedParameters[i] : 1.0;
                parameters.add(new Parameter(names[i], names[i], value));
            }
        }
        return parameters;
    }

    /**
     * The rate constant times the first order substrates' IDs; a single substrate stands for the
     * missing ones, e.g. k2 * A * A for a second order reaction with one substrate.
     */
    private String massAction(String parameterName, int order){
        String[] s = ids(getSubstrates());
        String[] factors = new String[1 + (s.length == 0 ? 0 : order)];
        factors[0] = ci(parameterName);
        for(int i=1; i<factors.length; i++){
            factors[i] = s[Math.min(i-1, s.length-1)];
        }
        if(factors.length == 1){
            return factors[0];
        }
        return times(factors);
    }
    private String[] ids(ArrayList<Compound> compounds){
        String[] ids = new String[compounds.size()];
        for(int i=0; i<ids.length; i++){
            ids[i] = ci(compounds.get(i).getUniqueID());
        }
        return ids;
    }
    private static String math(String content){
        return "<math xmlns=\"http://www.w3.org/1998/Math/MathML\">\n" + content + "</math>\n";
    }
    private static String ci(String id){
        return "<ci> " + id + " </ci>\n";
    }
    private static String cn(double value){
        return "<cn> " + value + " </cn>\n";
    }
    private static String apply(String operator, String... arguments){
        String s = "<apply>\n<" + operator + "/>\n";
        for(String argument : arguments){
            s += argument;
        }
        return s + "</apply>\n";
    }
    private static String times(String... factors){
        return apply("times", factors);
    }
    private static String plus(String... terms){
        return apply("plus", terms);
    }
    private static String minus(String a, String b){
        return apply("minus", a, b);
    }
    private static String divide(String a, String b){
        return apply("divide", a, b);
    }

    /**
     * One line: name and ID, the equation with the compounds' IDs, the enzyme, the gene
     * expression and the kinetics.
     */
    @Override
    public String toString(){
        String s = reaction.getName() + " [" + reaction.getReactionId() + "]:  " + side(getSubstrates(), getSubstratesStoichio())
                + (reversible ? " <--> " : " ---> ") + side(getProducts(), getProductsStoichio());
        if(enzyme != null){
            s += "   enzyme: " + enzyme.getName() + " (" + enzyme.getUniqueID() + ")";
        }
        if(geneExpression != null){
            s += "   gene: " + geneExpression.getGene().getName() + " (" + geneExpression.getGene().getUniqueID() + ")"
                    + "  mRNA: " + geneExpression.getmRNA().getName() + " (" + geneExpression.getmRNA().getUniqueID() + ")"
                    + "  enzyme: " + geneExpression.getEnzyme().getName() + " (" + geneExpression.getEnzyme().getUniqueID() + ")";
        }
        if(reaction.isZeroOrderMassActionReaction()){
            s += "   kinetics: zero order mass action, k = " + rateConstant;
        }else if(reaction.is1stOrderMassActionReaction()){
            s += "   kinetics: 1st order mass action, k = " + rateConstant;
        }else if(reaction.is2ndOrderMassActionReaction()){
            s += "   kinetics: 2nd order mass action, k = " + rateConstant;
        }else{
            s += "   kinetics: fitted rate law";
            String[] names = getFittedParameterNames();
            if(fittedParameters == null){
                s += " (not estimated)";
            }
            for(int i=0; fittedParameters != null && i<names.length && i<fittedParameters.length; i++){
                s += " " + names[i] + " = " + fittedParameters[i];
            }
        }
        return s;
    }
    private String side(ArrayList<Compound> compounds, ArrayList stoichio){
        String s = "";
        for(int i=0; i<compounds.size(); i++){
            if(i > 0){
                s += " + ";
            }
            s += stoichio.get(i) + " " + compounds.get(i).getName() + " (" + compounds.get(i).getUniqueID() + ")";
        }
        return s;
    }
}
