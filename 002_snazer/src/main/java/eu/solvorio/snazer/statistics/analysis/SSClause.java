/*
 * Combines two sub-conditions with a binary operator into one state test. setRuns and addSpecies
 * are forwarded to both children, so stateful children get their per-run storage and report their
 * species.
 */
package eu.solvorio.snazer.statistics.analysis;

@DisplayName("Clause")
public class SSClause extends StateSet
{
    StateSet a;
    Op op;
    StateSet b;
    
    public StateSet getA()
    {
        return a;
    }

    @DisplayName("First")
    public void setA(StateSet a) throws InputException
    {
        if (a == null) throw new InputException("Cannot create the first condition.");
        this.a = a;
    }

    public Op getOp()
    {
        return op;
    }

    @DisplayName("Operator")
    public void setOp(Op op)
    {
        this.op = op;
    }

    public StateSet getB()
    {
        return b;
    }

    @DisplayName("Second")
    public void setB(StateSet b) throws InputException
    {
        if (b == null) throw new InputException("Cannot create the second condition.");
        this.b = b;
    }

    @Override
    public boolean check(State in)
    {
        // Both children are evaluated before combining, with no short-circuit, so directional
        // children update their stored previous value on every state.
        boolean aa = a.check(in), bb = b.check(in);
        // AND, OR, XOR and NAND map as named, and any other op, null included, gives NOR; for aa
        // true and bb false, XOR and NAND are true and NOR is false.
        return op == Op.AND ? aa && bb : (op == Op.OR ? aa || bb : (op == Op.XOR ? (aa || bb) && (!aa || !bb) : (op == Op.NAND ? !aa || !bb : !aa && !bb)));
    }

    @Override
    public String toString()
    {
        return a.toString() + " " + op.toString() + " " + b.toString();
    }

    @Override
    void setRuns(int runs)
    {
        a.setRuns(runs);
        b.setRuns(runs);
    }

    @Override
    public void addSpecies(java.util.List<Integer> species)
    {
        a.addSpecies(species);
        b.addSpecies(species);
    }
}
