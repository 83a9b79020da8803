/*
 * Negates a wrapped condition. setRuns and addSpecies forward to it, so a stateful inner test
 * keeps its per-run storage and reports its species; setS rejects null with InputException.
 */
package eu.solvorio.snazer.statistics.analysis;

@DisplayName("Not")
public class SSNot extends StateSet
{
    StateSet s;

    public StateSet getS()
    {
        return s;
    }

    @DisplayName("Clause")
    public void setS(StateSet s) throws InputException
    {
        if (s == null) throw new InputException("Cannot create the condition.");
        this.s = s;
    }
    
    @Override
    public boolean check(State in)
    {
        return !s.check(in);
    }

    @Override
    public String toString()
    {
        return "NOT " + s.toString();
    }

    @Override
    void setRuns(int runs)
    {
        s.setRuns(runs);
    }

    @Override
    public void addSpecies(java.util.List<Integer> species)
    {
        s.addSpecies(species);
    }
}
