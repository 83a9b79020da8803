/*
 * Tests whether species 1, within a run, has just moved in the chosen direction and now equals
 * species 2; direction is tracked on species 1 only. Previous values sit per run at runID - 1 and
 * are set by setRuns to negative infinity, so a run's first state always fails and setRuns must
 * precede check.
 */
package eu.solvorio.snazer.statistics.analysis;

@DisplayName("Directional two values test")
public class SSDirectionalTwoMolValue extends StateSet
{
    int molID_1 = -1;
    Dir dir;
    int molID_2 = -1;
    double[] preValue;

    @Override
    public void setRuns(int runs)
    {
        this.preValue = new double[runs];
        for (int i=0;i<runs;i++)
            this.preValue[i] = Double.NEGATIVE_INFINITY;
    }

    public int getMolID_1() {
        return molID_1;
    }

    @DisplayName("Molecule 1")
    @DisplayOrder(1)
    @ChartType(ChartType.SPECIES_ID)
    public void setMolID_1(int molID_1) throws InputException
    {
        // Both ids start at -1 and each setter rejects the other's current id, so once both are
        // set the two species differ.
        if (molID_1 == this.molID_2) throw new InputException("The identifier of the first species is not valid.");
        this.molID_1 = molID_1;
    }

    public int getMolID_2()
    {
        return molID_2;
    }

    @DisplayName("Molecule 2")
    @DisplayOrder(2)
    @ChartType(ChartType.SPECIES_ID)
    public void setMolID_2(int molID_2) throws InputException
    {
        if (molID_2 == this.molID_1) throw new InputException("The identifier of the second species is not valid.");
        this.molID_2 = molID_2;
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

    @Override
    public boolean check(State in)
    {
        // Species ids index the state's value array directly.
        final double currValue1 = in.getMolValues()[molID_1];
        final double currValue2 = in.getMolValues()[molID_2];
        boolean dirCheck = true;
        final int run = in.runID - 1;
        if (this.preValue[run] == Double.NEGATIVE_INFINITY ||
            (dir == Dir.DECREASING && this.preValue[run] <= currValue1) ||
            (dir == Dir.INCREASING && this.preValue[run] >= currValue1) )
          dirCheck = false;
        // Updated before the early return. With INCREASING, states (2, 4) then (4, 4) give false
        // then true; equality is exact.
        this.preValue[run] = currValue1;

        if (!dirCheck) return dirCheck;
        return currValue1 == currValue2;
    }

    @Override
    public String toString()
    {
        return "Molecule " + molID_1 + " " + dir.toString() + " Molecule " + molID_2;
    }

    @Override
    public void addSpecies(java.util.List<Integer> species)
    {
        species.add(molID_1);
        species.add(molID_2);
    }
}
