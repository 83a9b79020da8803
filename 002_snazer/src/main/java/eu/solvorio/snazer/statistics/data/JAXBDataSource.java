/*
 * Provides the same data-point interface from a model already loaded into a BetaXMLinput, where
 * each entity, complex and variable has a time course of decoded string values aligned with a
 * shared list of time steps. The constructor copies names, time steps, courses and end time out of
 * the input. setSpeciesOfInterest links the chosen courses into eValues, cValues and vValues, and
 * nextDataPoint walks the steps by the index curr, parsing only linked courses. Each State holds
 * one array in entity, complex, variable order.
 */
package eu.solvorio.snazer.statistics.data;

import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfComplexes;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfEntities;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfVariables;
import eu.solvorio.snazer.inout.XmlCsvInput.BetaXMLinput;
import eu.solvorio.snazer.statistics.analysis.State;

import java.io.IOException;
import java.util.List;
import java.util.Random;

public class JAXBDataSource implements DataSource {

	protected BetaXMLinput input;
	
	protected double firstTimestamp;
	
	protected String[] eNames, cNames, vNames;

	protected double samplingInterval;

	/**
	 * Time of each step as text, parsed again on each use; its length is the number of data
	 * points.
	 */
	protected String[] timeSteps;

	/**
	 * Null except for selected species; a non-null row is the same array as the matching course.
	 */
	protected String[][] eValues;
	protected String[][] cValues;
	protected String[][] vValues;
	/**
	 * Every BetaXMLinput shares the model last read, so the courses and the end time of this
	 * source are taken when it is built, before another file can be read.
	 */
	protected String[][] eCourses, cCourses, vCourses;
	protected double lastTimestamp;

	/**
	 * Index of the next time step to return; reaching timeSteps.length means there is no more
	 * data.
	 */
	protected int curr;
	
	protected double lastTime = Double.NEGATIVE_INFINITY;

	/**
	 * Latest value per species in each section; unselected species stay 0.
	 */
	protected double[] currEValues, currCValues, currVValues;
	
	public JAXBDataSource(BetaXMLinput input) {
		this.input = input;

		ListOfComplexes loc = input.getModel().getListOfComplexes();
		cNames = new String[loc.getComplex().size()];
		for (int i=0; i<cNames.length; i++) {
			cNames[i] = loc.getComplex().get(i).getName();
		}
		ListOfEntities loe = input.getModel().getListOfEntities();
		eNames = new String[loe.getEntity().size()];
		for (int i=0; i<eNames.length; i++) {
			eNames[i] = loe.getEntity().get(i).getName();
		}
		ListOfVariables lov = input.getModel().getListOfVariables();
		vNames = new String[lov.getVariable().size()];
		for (int i=0; i<vNames.length; i++) {
			vNames[i] = lov.getVariable().get(i).getName();
		}
		
		eValues = new String[getEntitiesCount()][];
		cValues = new String[getComplexesCount()][];
		vValues = new String[getVariablesCount()][];
		
		// Time steps are read before the courses because pad sizes each course to their count.
		timeSteps = input.DecodedSystemTimeSteps();		
		eCourses = new String[getEntitiesCount()][];
		for (int i=0; i<eCourses.length; i++)
			eCourses[i] = pad(input.DecodedEntityTimeCourse(i).toArray(new String[0]));
		cCourses = new String[getComplexesCount()][];
		for (int i=0; i<cCourses.length; i++)
			cCourses[i] = pad(input.DecodedComplexTimeCourse(i).toArray(new String[0]));
		vCourses = new String[getVariablesCount()][];
		for (int i=0; i<vCourses.length; i++)
			vCourses[i] = pad(input.DecodedVariableTimeCourse(i));
		lastTimestamp = input.getSystemEndTime();
		curr = 0;

		currEValues = new double[getEntitiesCount()];
		currCValues = new double[getComplexesCount()];
		currVValues = new double[getVariablesCount()];
	}

	/**
	 * Returns to the first step and zeros the values, keeping the selection and firstTimestamp;
	 * because lastTime becomes negative infinity, the first step after a reset is filled.
	 */
	public void reset() {
		curr = 0;
		
		lastTime = Double.NEGATIVE_INFINITY;

		currEValues = new double[getEntitiesCount()];
		currCValues = new double[getComplexesCount()];
		currVValues = new double[getVariablesCount()];
	}
	
	private static Random random = new Random();
	
	/**
	 * Uses the same random start as the file source. curr moves to the first step at or after
	 * lastTime + samplingInterval, and that step's time becomes firstTimestamp; earlier steps are
	 * never returned.
	 */
	public void setSamplingInterval(double samplingInterval) {
		this.samplingInterval = samplingInterval;
		// start from a random time, to alleviate the sampling artifact
		if(samplingInterval > 0)
			lastTime = random.nextDouble() * samplingInterval - samplingInterval;
		while (curr < timeSteps.length && !(Double.parseDouble(timeSteps[curr]) >= lastTime + samplingInterval))
			curr++;
		
		firstTimestamp = Double.parseDouble(timeSteps[curr]);
	}
	
	/**
	 * Aligns a short course to the end of the time steps by prepending "0.0" entries: with 5 steps
	 * and values [a, b, c], the result is [0.0, 0.0, a, b, c]; a course at least as long as
	 * timeSteps is returned unchanged.
	 */
	private String[] pad(String[] vals) {
		String[] ret = vals;
		if (vals.length < timeSteps.length) {
			ret = new String[timeSteps.length];
			for (int i=0;i<timeSteps.length-vals.length;i++) {
				ret[i] = "0.0";
			}
			System.arraycopy(vals, 0, ret, timeSteps.length-vals.length, vals.length);
		}
		return ret;
	}
	
	/**
	 * Adds to earlier selections rather than replacing them; indices at or above E+C are treated
	 * as variables.
	 */
	public void setSpeciesOfInterest(List<Integer> species) {
		for (Integer i : species) {
			if (i<getEntitiesCount())
				eValues[i] = eCourses[i];
			else 
				if (i<getEntitiesCount()+getComplexesCount())
					cValues[i-getEntitiesCount()] = cCourses[i-getEntitiesCount()];
				else
					vValues[i-getEntitiesCount()-getComplexesCount()] = vCourses[i-getEntitiesCount()-getComplexesCount()];
		}
	}
	
	public double getLastTimestamp() {
		return lastTimestamp;
	}
	
	public double getFirstTimestamp() {
		return firstTimestamp;
	}
	
	/**
	 * Parses each selected course at step curr into the current arrays, advances curr, and returns
	 * whether any value changed.
	 */
	private boolean fill() throws IOException {
		boolean changeCheck = false;
		for (int i=0;i<eNames.length;i++) {
			if (eValues[i]!=null) {
				double d = Double.parseDouble(eValues[i][curr]);
				changeCheck |= currEValues[i]!=d;
				currEValues[i] = d;
			}
		}
		for (int i=0;i<cNames.length;i++) {
			if (cValues[i]!=null) {
				double d = Double.parseDouble(cValues[i][curr]);
				changeCheck |= currCValues[i]!=d;
				currCValues[i] = d;
			}
		}
		for (int i=0;i<vNames.length;i++) {
			if (vValues[i]!=null) {
				double d = Double.parseDouble(vValues[i][curr]);
				changeCheck |= currVValues[i]!=d;
				currVValues[i] = d;
			}
		}
		curr++;
		return changeCheck;
	}

	/**
	 * Every step yields a State, changed or not. A step closer than samplingInterval to lastTime
	 * is passed over without being read, and its State carries that step's time with the previous
	 * values. For example, with steps 0, 1 and 2, an interval of 1.5 and step 0 already filled,
	 * step 1 returns the values of step 0 at time 1.
	 */
	public State nextDataPoint() throws IOException {
		boolean changeCheck = false;
		double currentTime = 0;
		if (curr>=timeSteps.length)
			return null;
		
		currentTime = Double.parseDouble(timeSteps[curr]);

		if (lastTime + samplingInterval <= currentTime) {
			changeCheck = fill();
			lastTime = currentTime;
		} else
			curr++;

		// A fresh array is built on each call, so each returned State gets its own array.
		double[] currentValues = new double[getSpeciesCount()];
		System.arraycopy(currEValues, 0, currentValues, 0, currEValues.length);
		System.arraycopy(currCValues, 0, currentValues, currEValues.length, currCValues.length);
		System.arraycopy(currVValues, 0, currentValues, currEValues.length+currCValues.length, currVValues.length);

		return new State(0,currentTime,0,0,currentValues);
	}

	protected int getEntitiesCount() {
		return eNames.length;
	}

	protected int getComplexesCount() {
		return cNames.length;
	}

	protected int getVariablesCount() {
		return vNames.length;
	}
	
	
	public int getSpeciesCount() {
		return eNames.length + cNames.length + vNames.length;
	}

	/**
	 * Case-insensitive lookup with entities first, then complexes, then variables; returns the
	 * global index, or -1 when no name matches.
	 */
	public int getSpeciesIndex(String name) {
		for (int i = 0;i < getEntitiesCount(); i++) {
			if (eNames[i].compareToIgnoreCase(name) == 0)
				return i;
		}
		for (int i = 0;i < getComplexesCount(); i++) {
			if (cNames[i].compareToIgnoreCase(name) == 0)
				return i+getEntitiesCount();
		}
		for (int i = 0;i < getVariablesCount(); i++) {
			if (vNames[i].compareToIgnoreCase(name) == 0)
				return i+getEntitiesCount()+getComplexesCount();
		}
		
		return -1;
	}

	public String getSpeciesName(int i) {
		if (i >= (getEntitiesCount() + getComplexesCount()))
			return vNames[i - getEntitiesCount() - getComplexesCount()];
		else if (i >= getEntitiesCount())
			return cNames[i - getEntitiesCount()];
		else
			return eNames[i];
	}
}
