/*
 * Tests whether one species, within a run, has just moved in the chosen direction and now equals a
 * test value. Each run's previous value lives in preValue at index runID - 1; setRuns must be
 * called first and fills it with negative infinity, meaning no earlier state.
 */
package eu.solvorio.snazer.statistics.analysis;

@DisplayName("Directional single value test")
public class SSDirectionalSingleMolValue extends StateSet
{
    int molID;
    Dir dir;
    double tValue;
    double[] preValue;

    @Override
    public void setRuns(int runs) {
        this.preValue = new double[runs];
        for (int i=0;i<runs;i++)
            this.preValue[i] = Double.NEGATIVE_INFINITY;
    }

    public int getMolID()
    {
        return molID;
    }

    @DisplayName("Molecule")
    @DisplayOrder(0)
    @ChartType(ChartType.SPECIES_ID)
    public void setMolID(int molID) throws InputException
    {
        this.molID = molID;
    }

    public Dir getDir()
    {
        return dir;
    }

    @DisplayName("Dir")
    @DisplayOrder(3)
    public void setDir(Dir dir)
    {
        this.dir = dir;
    }

    public double getTValue()
    {
        return tValue;
    }

    @DisplayName("Test value")
    @DisplayOrder(2)
    public void setTValue(double value)
    {
        this.tValue = value;
    }

    @Override
    public boolean check(State in)
    {
        final double currValue = in.getMolValue(molID);
        final int run = in.runID - 1;
        boolean dirCheck = true;
        // A run's first state always fails; for any direction other than the two named, this is
        // the only rule that can fail.
        if (this.preValue[run] == Double.NEGATIVE_INFINITY ||
            (dir == Dir.DECREASING && this.preValue[run] <= currValue) ||
            (dir == Dir.INCREASING && this.preValue[run] >= currValue) )
          dirCheck = false;
        // Stored before the early return, so every call advances the run's memory. With INCREASING
        // and test value 5, values 3 then 5 pass, while 5 then 5 fail.
        this.preValue[run] = currValue;

        if (!dirCheck) return dirCheck;
        
        return currValue == tValue;
    }

    @Override
    public String toString()
    {
        return "Molecule " + molID + " " + dir.toString() + " " + tValue;
    }

    @Override
    public void addSpecies(java.util.List<Integer> species)
    {
        species.add(molID);
    }
}
