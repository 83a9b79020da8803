/*
 * Replays simulation output stored as tab-separated text. Each row of the .E.out, .C.out and
 * optional .V.out files starts with a timestamp followed by one value per entity, complex or
 * variable, and the .spec file supplies the names in that column order. The constructor reads the
 * names first, then opens the streams and reads each stream's first timestamp into nextE, nextC
 * and nextV, which act as look-ahead keys. nextDataPoint merges the three streams by those keys
 * and reads rows into the shared currentValues array, which holds entities from index 0, then
 * complexes, then variables. setSpeciesOfInterest and setSamplingInterval change which columns and
 * rows are read, and reset reopens everything.
 */
package eu.solvorio.snazer.statistics.data;

import eu.solvorio.snazer.statistics.analysis.State;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class FileDataSource implements DataSource {

	protected static final String ENTITIES_MARKER = "ENTITIES";
	protected static final String REACTIONS_MARKER = "REACTIONS";
	protected static final String MOLECULES_MARKER = "MOLECULES";
	protected static final String VARIABLES_MARKER = "VARIABLES";
	protected static final String COMPLEXES_MARKER = "COMPLEXES";
	
	/**
	 * Paths built from the base name given to the constructor; reset and findLastTimestamp reopen
	 * the files by these names.
	 */
	protected String 	eFile,cFile,vFile,specFile;
	
	/**
	 * Column names of each file in the order read from the .spec file; their lengths fix the
	 * species counts and the global index layout.
	 */
	protected String[] eNames, cNames, vNames;
	
	/**
	 * Computed lazily by getLastTimestamp; NaN means it has not been found yet or the last attempt
	 * threw an IOException.
	 */
	protected double lastTimestamp = Double.NaN;
	
	/**
	 * Set only by setSamplingInterval, so it stays NaN until that method is called.
	 */
	protected double firstTimestamp = Double.NaN;
	
	protected BufferedInputStream eStream;
	protected BufferedInputStream cStream;
	protected BufferedInputStream vStream;
	
	/**
	 * One slot per species, indexed globally; values persist between rows, so a column that was
	 * not read keeps its previous value, zero at first.
	 */
	protected double[] currentValues;

	/**
	 * Minimum gap between accepted rows; zero, the default, accepts every row.
	 */
	protected double samplingInterval;

	/**
	 * Columns to parse; the other columns are skipped byte by byte without being parsed.
	 */
	protected boolean[] speciesOfInterest;
	
	/**
	 * fileBase.E.out and fileBase.C.out must exist, while fileBase.V.out is opened only if
	 * present; the .spec file is read first because getSpeciesCount depends on the names.
	 */
	public FileDataSource(String fileBase)
		throws FileNotFoundException, IOException {
		eFile = fileBase+".E.out";
		cFile = fileBase+".C.out";
		vFile = fileBase+".V.out";
		specFile = fileBase+".spec";
		readSpecFile();
        
		eStream = new BufferedInputStream(new FileInputStream(eFile), 100000);
		cStream = new BufferedInputStream(new FileInputStream(cFile), 100000);
		if (new File(vFile).exists()) {
			vStream = new BufferedInputStream(new FileInputStream(vFile), 100000);
		}
		
		// Reads the first row's timestamp and leaves the stream at that row's first value; an
		// empty file yields positive infinity, which keeps the stream out of the merge.
		nextE = parseDoubleFromStream(eStream);
		nextC = parseDoubleFromStream(cStream);
		// Without a V file, infinity keeps the variable stream from ever being chosen.
		nextV = vStream==null?Double.POSITIVE_INFINITY:parseDoubleFromStream(vStream);
		
		currentValues = new double[getSpeciesCount()];
		
		speciesOfInterest = new boolean[getSpeciesCount()];
		for (int i=0; i<speciesOfInterest.length; i++) {
			speciesOfInterest[i] = true;
		}
	}
	
	/**
	 * Rewinds to the first row by reopening the streams, clears the values and selects every
	 * species again. The sampling interval is kept but firstTimestamp is not recomputed. Streams
	 * excluded by setSpeciesOfInterest become active again because their look-ahead is reread.
	 */
	public void reset() throws IOException {
		eStream.close();
		cStream.close();
		if (vStream!=null)
			vStream.close();

		eStream = new BufferedInputStream(new FileInputStream(eFile), 100000);
		cStream = new BufferedInputStream(new FileInputStream(cFile), 100000);
		if (new File(vFile).exists()) {
			vStream = new BufferedInputStream(new FileInputStream(vFile), 100000);
		}
		
		nextE = parseDoubleFromStream(eStream);
		nextC = parseDoubleFromStream(cStream);
		nextV = vStream==null?Double.POSITIVE_INFINITY:parseDoubleFromStream(vStream);
		
		currentValues = new double[getSpeciesCount()];
		
		for (int i=0; i<speciesOfInterest.length; i++) {
			speciesOfInterest[i] = true;
		}
		
		// Clearing lastTime and the pending skipped state makes the next nextDataPoint start as it
		// would after construction.
		lastTime = Double.NEGATIVE_INFINITY;
		skipped = null;
	}

	private static Random random = new Random();
	/**
	 * Places lastTime at a random point in [-samplingInterval, 0), so the first accepted time,
	 * lastTime + samplingInterval, falls in [0, samplingInterval). For example, an interval of 10
	 * with a draw of 0.3 gives lastTime -7, and rows before time 3 are discarded. With an interval
	 * of zero or less, lastTime keeps its value, negative infinity after construction or reset, so
	 * nothing is skipped.
	 */
	public void setSamplingInterval(double samplingInterval) {
		this.samplingInterval = samplingInterval;
		// start from a random time, to alleviate the sampling artifact
		if(samplingInterval > 0)
			lastTime = random.nextDouble() * samplingInterval - samplingInterval;
		try {
			// skip forward to time above sampling interval
			while (nextE < lastTime + samplingInterval)
				getNextE();
			while (nextC < lastTime + samplingInterval)
				getNextC();
			while (nextV < lastTime + samplingInterval)
				getNextV();
			// we do not handle the case where the sampling rate is
			// higher than the total time in the simulation.
			// This should not be an issue since you don't want your
			// sampling rate to be higher than your entire simulation length.
		} catch (IOException e) {// Should not happen by now
		}
		// the first timestamp is the minimum of the next timestamps of the 3 streams
		firstTimestamp = nextE<nextC?
				(nextE<nextV?nextE:nextV):
				(nextC<nextV?nextC:nextV);
	}
	
	/**
	 * Replaces any earlier selection. Each index must lie in [0, getSpeciesCount()) or the array
	 * store throws, and duplicates are harmless. A file with no selected column gets an infinite
	 * look-ahead, so nextDataPoint never reads it until reset rereads it.
	 */
	public void setSpeciesOfInterest(List<Integer> species) {
		speciesOfInterest = new boolean[getSpeciesCount()];
		for (int i=0; i<speciesOfInterest.length; i++) {
			speciesOfInterest[i] = false;
		}
		boolean ignoreEs = true;
		boolean ignoreCs = true;
		boolean ignoreVs = true;
		for (int i : species) {
			speciesOfInterest[i] = true;
		}
		// Entity indices occupy [0, E), complexes [E, E+C) and variables [E+C, E+C+V), where E, C
		// and V are the name counts.
		for (int i = 0; i<getEntitiesCount(); i++) {
			if (species.contains(i))
				ignoreEs = false;
		}
		for (int i = getEntitiesCount(); i<(getEntitiesCount()+getComplexesCount()); i++) {
			if (species.contains(i))
				ignoreCs = false;
		}
		for (int i = getComplexesCount()+getEntitiesCount(); i<(getEntitiesCount()+getComplexesCount()+getVariablesCount()); i++) {
			if (species.contains(i))
				ignoreVs = false;
		}
		if (ignoreEs)
			nextE = Double.POSITIVE_INFINITY;
		if (ignoreCs)
			nextC = Double.POSITIVE_INFINITY;
		if (ignoreVs)
			nextV = Double.POSITIVE_INFINITY;
	}
	
	/**
	 * Found on first request by scanning the ends of the files; if that scan throws, NaN is
	 * returned and the scan is retried on the next call.
	 */
	public double getLastTimestamp() {
		if (Double.isNaN(lastTimestamp)) {
			try {
				findLastTimestamp();
			} catch (IOException e) {}
		}
		return lastTimestamp;
	}
	
	public double getFirstTimestamp() {
		return firstTimestamp;
	}
	
	/**
	 * Timestamp of the next unread row in each stream; positive infinity marks end of file, a
	 * missing V file, or a stream with no selected columns.
	 */
	double nextE = Double.POSITIVE_INFINITY, nextC = Double.POSITIVE_INFINITY, nextV = Double.POSITIVE_INFINITY;
	
	// Buffer for the characters of a single number
	char[] cAux = new char[19];
	/**
	 * Reads one tab-terminated field and parses it with Double.parseDouble. The tab is consumed,
	 * while a newline or end of file is pushed back with mark/reset, so getNextE and its siblings
	 * still find the row end. Carriage returns are dropped and a field holds at most 19
	 * characters. Reaching a newline or end of file before any character gives positive infinity,
	 * which callers treat as no more data.
	 */
	private double parseDoubleFromStream(BufferedInputStream is)  throws IOException  {
		int idx = 0;
		while (true) {
			is.mark(1);
			int c = is.read();
			if (c==13)
				continue;// Ignore windows newline crap
			if (c==-1 || c==10) {
				is.reset();
				if (idx==0)
					return Double.POSITIVE_INFINITY;
				break;
			}
			if (c==9){
				break;
			}
			cAux[idx++] = (char)c;
		}
		
		return Double.parseDouble(String.copyValueOf(cAux, 0, idx));
	}

	/**
	 * Same field parsing as parseDoubleFromStream but for a Reader; findLastTimestamp uses it to
	 * take the timestamp from the last row.
	 */
	private double parseDoubleFromReader(BufferedReader br)  throws IOException  {
		int idx = 0;
		while (true) {
			br.mark(1);
			int c = br.read();
			if (c==13)
				continue;// Ignore windows newline crap
			if (c==-1 || c==10) {
				br.reset();
				if (idx==0)
					return Double.POSITIVE_INFINITY;
				break;
			}
			if (c==9){
				break;
			}
			cAux[idx++] = (char)c;
		}
		
		return Double.parseDouble(String.copyValueOf(cAux, 0, idx));
	}
	
	/**
	 * Discards one field through its tab without parsing; a newline is pushed back, so skipping
	 * past the end of a short row does not run into the next row.
	 */
	private void skipDoubleFromStream(BufferedInputStream stream)  throws IOException  {
		int c=-1;
		do {
			stream.mark(1);
			c = stream.read();
			if (c==10) {
				stream.reset();
				break;// Line prematurely terminated
			}
		} while (c!=-1&&c!=10&&c!=9);
	}
	
	
	/**
	 * Discards the rest of the current row including its newline, then reads the next row's
	 * timestamp and leaves the stream at that row's first value.
	 */
	private void getNextE() throws IOException {
		int i = eStream.read();
		while (i!=10&&i!=-1) {
			i = eStream.read();
		}
		
		nextE = parseDoubleFromStream(eStream);
	}

	private void getNextC() throws IOException {
		int i = cStream.read();
		while (i!=10&&i!=-1) {
			i = cStream.read();
		}
		
		nextC = parseDoubleFromStream(cStream);
	}

	private void getNextV() throws IOException {
		if (vStream==null) {
			nextV=Double.POSITIVE_INFINITY;
			return;
		}
		int i = vStream.read();
		while (i!=10&&i!=-1) {
			i = vStream.read();
		}
		
		nextV = parseDoubleFromStream(vStream);
	}

	/**
	 * Reads the current E row into currentValues[0, E) and then advances to the next row; returns
	 * whether any selected value differs from the stored one. A row shorter than expected ends the
	 * loop and leaves the remaining columns at their old values.
	 */
	private boolean fillFromE() throws IOException {
		int cap = getEntitiesCount();
		boolean changeCheck = false;
		for (int c = 0 ; c < cap; c++) {
			if (speciesOfInterest[c]) {
				double d = parseDoubleFromStream(eStream);
				if (Double.isInfinite(d))
					break;
				changeCheck |= currentValues[c]!=d;
				currentValues[c] = d;
			} else {
				skipDoubleFromStream(eStream);
			}
		}
		getNextE();
		return changeCheck;
	}
	
	/**
	 * Same as fillFromE for the variable columns, which are stored from offset E+C.
	 */
	private boolean fillFromV() throws IOException {
		double d;
		boolean changeCheck = false;
		int cap = getEntitiesCount()+getComplexesCount()+getVariablesCount();
		for (int c = getEntitiesCount()+getComplexesCount() ;c < cap; c++) {
			if (speciesOfInterest[c]) {
				d = parseDoubleFromStream(vStream);
				if (Double.isInfinite(d))
					break;
				changeCheck |= currentValues[c]!=d;
				currentValues[c] = d;
			} else {
				skipDoubleFromStream(vStream);
			}
		}
		getNextV();
		return changeCheck;
	}

	/**
	 * Same as fillFromE for the complex columns, which are stored from offset E.
	 */
	private boolean fillFromC() throws IOException {
		boolean changeCheck = false;
		int cap = getEntitiesCount()+getComplexesCount();
		for (int c = getEntitiesCount() ; c < cap; c++) {
			if (speciesOfInterest[c]) {
				double d = parseDoubleFromStream(cStream);
				if (Double.isInfinite(d))
					break;
				changeCheck |= currentValues[c]!=d;
				currentValues[c] = d;
			} else {
				skipDoubleFromStream(cStream);
			}
		}
		getNextC();
		return changeCheck;
	}

	/**
	 * Time of the last accepted row; a later row is read only if it lies at least samplingInterval
	 * after this time.
	 */
	private double lastTime = Double.NEGATIVE_INFINITY;

	/**
	 * State for the latest row that was read or passed over without any change, held so it can be
	 * returned ahead of the next change.
	 */
	private State skipped = null;
	
	/**
	 * Returns the next row at which a selected value changed, or null once every stream is
	 * exhausted. Each pass takes the stream with the smallest look-ahead timestamp and also reads
	 * rows with an equal timestamp from the other files. Rows closer than samplingInterval to
	 * lastTime are passed over. If unchanged rows came first, the State recorded for the last of
	 * them is returned, and the next call returns the change at lastTime.
	 */
	public State nextDataPoint() throws IOException {
		// Second call of such a pair: returns the change found on the previous call, at the time
		// stored in lastTime.
		if (skipped!=null) {
			State ret = new State(0,lastTime,0,0,currentValues);
			skipped = null;
			return ret;
		}
		boolean changeCheck = false;
		double currentTime = 0;
		while (!changeCheck) {
			// EOF
			if (Double.isInfinite(nextE) && Double.isInfinite(nextC) && Double.isInfinite(nextV)) {
				if (skipped!=null) {
					State ret = skipped;
					skipped = null;
					return ret;
				}
				return null;
			}
			// Ties, for example: with nextE = 2, nextC = 2 and nextV infinite, this test fails, so
			// the C branch runs and, because nextE also equals 2, fills the E row as well; when
			// all three are equal, the V branch reads all of them.
			if (nextC>nextE && nextV>nextE) {
				currentTime = nextE;
				// A row too close to the last accepted time is consumed unread, which leaves
				// changeCheck false and records the row as skipped.
				if (lastTime + samplingInterval <= currentTime)
					changeCheck = fillFromE();
				else
					getNextE();
			}
			else if (nextV>nextC) {
				currentTime = nextC;
				if (lastTime + samplingInterval <= currentTime) {
					changeCheck = fillFromC();
					if (nextE==currentTime)
						changeCheck |= fillFromE();
				} else
					getNextC();
			}
			else {
				currentTime = nextV;
				if (lastTime + samplingInterval <= currentTime) {
					changeCheck = fillFromV();
					if (nextC==currentTime)
						changeCheck |= fillFromC();
					if (nextE==currentTime)
						changeCheck |= fillFromE();
				} else
					getNextV();
			}
			// Each unchanged pass overwrites skipped, so only the latest such row is kept.
			if (!changeCheck)
				skipped = new State(0,currentTime,0,0,currentValues);
		}
		lastTime = currentTime;
		if (skipped==null)
			return new State(0,currentTime,0,0,currentValues);
		else
			return skipped;
	}

	/**
	 * Returns the first field of the file's last row, or 0 for an empty file; only a growing
	 * window at the end is read, so long files are not read in full.
	 */
	private double findLastTimestamp(RandomAccessFile raf) throws IOException  {
		// Skip to end-256
		long length = raf.length();
		if (length>0) {
			// The last 256 bytes are scanned first, and the window doubles until it holds the
			// start of the last row or the whole file. For example, a 1000 byte file is scanned
			// from offset 744.
			long lastLine = 1;
			for (long size=256; lastLine==1; size*=2) {
				long start = length>size?length-size:0;
				raf.seek(start);
				/**
				 * Go forward until the end of file
				 * We want the position right after the final \n\r instances
				 * in order to compute the length of our last line
				 */
				// lastLine ends one byte past the first character after the last run of CR/LF that
				// is followed by more data. A trailing newline leaves it unchanged, and with no such
				// break in the whole file it stays 1, so reading starts at offset 0.
				for (long j=0;j<size;j++) {
					try {
						byte b = raf.readByte();
						if (b==10||b==13)
							try {
								while (b==10||b==13)
									b = raf.readByte();
								lastLine = raf.getFilePointer();
							} catch (EOFException eof) {}
					} catch (EOFException eof) {
						break;
					}
				}
				if (start==0)
					break;
			}
			// Go back to the first character of the last line
			raf.seek(lastLine-1);
			// Read the last line
			String s = raf.readLine();
			// Convert to reader so we can reuse parseDoubleFromReader (for safety)
			StringReader sr = new StringReader(s);

			
			return parseDoubleFromReader(new BufferedReader(sr));
		}
		
		return 0;
	}
	
	/**
	 * Takes the largest of the three files' last timestamps; a missing V file counts as 0.
	 */
	private void findLastTimestamp() throws IOException {
		RandomAccessFile fileE = new RandomAccessFile(eFile, "r");
		RandomAccessFile fileC = new RandomAccessFile(cFile, "r");
		
		RandomAccessFile fileV = null;
		if (new File(vFile).exists())
			fileV = new RandomAccessFile(vFile, "r");
		
		double lastTimestampE = findLastTimestamp(fileE);
		double lastTimestampC = findLastTimestamp(fileC);
		double lastTimestampV = fileV==null?0:findLastTimestamp(fileV);
		fileE.close();
		fileC.close();
		if (fileV!=null)
			fileV.close();

		this.lastTimestamp = 
			lastTimestampE>lastTimestampC?
					(lastTimestampV>lastTimestampE?lastTimestampV:lastTimestampE):
					(lastTimestampV>lastTimestampC?lastTimestampV:lastTimestampC);
	}	

	/**
	 * Lines before one starting with ENTITIES are ignored. After it, the first token of each
	 * non-empty line not starting with # is an entity name, until a COMPLEXES or MOLECULES line.
	 * Complex names follow until a VARIABLES line, and variable names run to end of file. In those
	 * two sections, lines from one starting with { through one starting with } are skipped. The
	 * order found here is the column order assumed for the .out files.
	 */
	private void readSpecFile() throws FileNotFoundException, IOException {
		BufferedReader reader = new BufferedReader(new FileReader(specFile));
		String str = null;
		// Skip to ENTITES block
		str = reader.readLine();
		while (str!=null) {
			str = str.trim();
			if (str.startsWith(ENTITIES_MARKER))
				break;
			str = reader.readLine();
		}

		// Read E#'s
		Vector<String> entities = new Vector<String>();
		str = reader.readLine();			
		while (str!=null) {
			str = str.trim();				
			if (str.startsWith(COMPLEXES_MARKER) || str.startsWith(MOLECULES_MARKER))
				break;
			else if (!str.startsWith("#") && !str.isEmpty()) {
				StreamTokenizer strt  = new StreamTokenizer(new StringReader(str));
				// Making underscore a word character keeps a name such as a_b as a single token.
				strt.wordChars('_', '_');
				strt.nextToken();
				entities.add(new String(strt.sval));
			}
			str = reader.readLine();			
		}
		
		// Read complexes
		Vector<String> complexes = new Vector<String>();
		boolean inBlock = false;
		str = reader.readLine();
		while (str!=null) {
			str = str.trim();
			if (!str.isEmpty()) {
				if (str.startsWith(VARIABLES_MARKER))
					break;
				else if (str.startsWith("{"))
					inBlock = true;
				else if (str.startsWith("}")) {
					inBlock = false;
					str = reader.readLine();
					continue;
				}
				
				if (!inBlock) {
					StreamTokenizer strt  = new StreamTokenizer(new StringReader(str));
					strt.wordChars('_', '_');
					strt.nextToken();
					complexes.add(new String(strt.sval));
				}
			}
			str = reader.readLine();
		}

		// Read variables
		Vector<String> variables = new Vector<String>();
		inBlock = false;
		str = reader.readLine();
		while (str!=null) {
			str = str.trim();
			if (!str.isEmpty()) {
				if (str.startsWith("{"))
					inBlock = true;
				else if (str.startsWith("}")) {
					inBlock = false;
					str = reader.readLine();
					continue;
				}
				
				if (!inBlock) {
					StreamTokenizer strt  = new StreamTokenizer(new StringReader(str));
					strt.wordChars('_', '_');
					strt.nextToken();
					variables.add(new String(strt.sval));
				}
			}
			str = reader.readLine();
		}
		
		eNames = entities.toArray(new String[0]);
		cNames = complexes.toArray(new String[0]);
		vNames = variables.toArray(new String[0]);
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
	 * Case-insensitive lookup of the global index; entities are searched first, then complexes,
	 * then variables, so a name found in several sections resolves to the earliest, and -1 means
	 * absent.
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

	/**
	 * Inverse of the index layout: with 3 entities and 2 complexes, index 4 gives cNames[1] and
	 * index 5 gives vNames[0].
	 */
	public String getSpeciesName(int i) {
		if (i >= (getEntitiesCount() + getComplexesCount()))
			return vNames[i - getEntitiesCount() - getComplexesCount()];
		else if (i >= getEntitiesCount())
			return cNames[i - getEntitiesCount()];
		else
			return eNames[i];
	}
}
