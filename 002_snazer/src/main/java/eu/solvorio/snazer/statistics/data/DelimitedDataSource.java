package eu.solvorio.snazer.statistics.data;

import eu.solvorio.snazer.statistics.analysis.State;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.List;
import java.util.Random;

/**
 * An implementation of {@code DataSource}, exposing the results of a simulation.
 * Results are expected in a delimited (comma, tab, etc included) flat file where rows are time
 * points, and columns are species/names.
 * The header is a row containing species names.
 * Please note that fields should not be quoted.
 */
public class DelimitedDataSource implements DataSource {

    /**
     * The delimiter symbol, default is the comma (~csv).
     */
    protected char delimiter = ',';
    /**
     * The data file that is basically a delimited flat file, see above.
     */
    protected String file;
    /**
     * Names of species (time not included).
     */
    protected String[] names;
    /**
     * The timestamp of the last record in the file
     */
    protected double lastTimestamp = Double.NaN;

    /**
     * The first timestamp reached after setting the sampling interval
     */
    protected double firstTimestamp = Double.NaN;

    /**
     * A reference to a {@link BufferedInputStream} object which points to the given simulation (encapsulated in a file)
     */
    protected BufferedInputStream stream;

    /**
     * Current values set during the most recent call to {@link #nextDataPoint()}
     * @see #nextDataPoint()
     * @see #fill()
     */
    protected double currentValues[];

    /**
     * The sampling interval set for this object
     */
    protected double samplingInterval;

    /**
     * A map of interesting species
     */
    protected boolean[] speciesOfInterest;

    /**
     * Ctor.
     * @param fileName The name of the file to be used as input.
     */
    public DelimitedDataSource(String fileName) throws FileNotFoundException, IOException {
        this.file = fileName;
        // The header is read first to size the value arrays. Its first column is taken as time.
        readSpecs();
        stream = new BufferedInputStream(new FileInputStream(file), 100000);
        // Skips the header line (byte 10 is the newline), then reads the first row's timestamp
        // into next, leaving the stream just after its delimiter.
        for (int c = 0; c != -1 && c != 10; c = stream.read()) ;
        next = parseDoubleFromStream(stream);
        currentValues = new double[getSpeciesCount()];
        speciesOfInterest = new boolean[getSpeciesCount()];
        for (int i = 0; i < speciesOfInterest.length; i++) {
            speciesOfInterest[i] = true;
        }
    }

    /**
     * Traverses back to the start of the run.
     * @see DataSource#reset
     */
    public void reset() throws IOException {
        // Restores all species and clears lastTime, so the species selection and the random phase
        // must be set again after a reset.
        stream.close();
        stream = new BufferedInputStream(new FileInputStream(file), 100000);
        for (int c = 0; c != -1 && c != 10; c = stream.read()) ;
        next = parseDoubleFromStream(stream);
        currentValues = new double[getSpeciesCount()];
        for (int i = 0; i < speciesOfInterest.length; i++) {
            speciesOfInterest[i] = true;
        }
        lastTime = Double.NEGATIVE_INFINITY;
        skipped = null;
    }

    /**
     * Shared and unseeded, so each run gets a different sampling phase.
     */
    private static Random r = new Random();

    /**
     * @see DataSource#setSamplingInterval
     */
    public void setSamplingInterval(double samplingInterval) {
        this.samplingInterval = samplingInterval;
        // For example, interval 10 and nextDouble 0.3 give lastTime -7, so no row before time 3 is
        // accepted. The threshold always lies in [0, interval).
        if (samplingInterval > 0) {
            // random phase offset within one sampling interval
            lastTime = r.nextDouble() * samplingInterval - samplingInterval;
        }
        try {
            // If the data runs out here, firstTimestamp becomes positive infinity.
            while (next < lastTime + samplingInterval) {
                getNext();
            }
        } catch (IOException e) {
        }
        firstTimestamp = next;
    }

    /**
     * @see DataSource#setSpeciesOfInterest
     */
    public void setSpeciesOfInterest(List<Integer> species) {
        // Indices must be within 0 to getSpeciesCount() - 1. Unlisted species are skipped when
        // rows are read and keep their previous values.
        this.speciesOfInterest = new boolean[getSpeciesCount()];
        for (int i = 0; i < speciesOfInterest.length; i++) {
            speciesOfInterest[i] = false;
        }
        for (int i : species) {
            speciesOfInterest[i] = true;
        }
    }

    @Override
    public double getLastTimestamp() {
        // NaN means not yet computed. A failed read leaves it NaN, so the next call tries again.
        if (Double.isNaN(lastTimestamp)) {
            try {
                findLastTimestamp();
            } catch (IOException e) {
            }
        }
        return lastTimestamp;
    }

    public double getFirstTimestamp() {
        return firstTimestamp;
    }

    double next = Double.POSITIVE_INFINITY;
    /**
     * Holds one field. A field longer than 19 characters raises ArrayIndexOutOfBoundsException.
     */
    char[] cAux = new char[19];

    /**
     * Reads one field and consumes its delimiter, but leaves a newline unread through mark/reset
     * so that getNext can find the row end. Carriage returns are ignored. Positive infinity,
     * returned when the line ends before any character, marks the end of the row or of the data.
     */
    private double parseDoubleFromStream(BufferedInputStream is) throws IOException {
        int idx = 0;
        while (true) {
            is.mark(1);
            int c = is.read();
            if (c == '\r') continue;
            if ((c == -1) || (c == 10)) {
                is.reset();
                if (idx == 0) return Double.POSITIVE_INFINITY;
                break;
            }
            if (c != delimiter) {
                cAux[(idx++)] = ((char) c);
                continue;
            }
            break;
        }
        return Double.parseDouble(String.copyValueOf(cAux, 0, idx));
    }

    private double parseDoubleFromReader(BufferedReader br) throws IOException {
        int idx = 0;
        while (true) {
            br.mark(1);
            int c = br.read();
            if (c == '\r') continue;
            if ((c == -1) || (c == 10)) {
                br.reset();
                if (idx == 0) return Double.POSITIVE_INFINITY;
                break;
            }
            if (c != delimiter) {
                cAux[(idx++)] = ((char) c);
                continue;
            }
            break;
        }
        return Double.parseDouble(String.copyValueOf(cAux, 0, idx));
    }

    /**
     * Consumes one field and its delimiter. A newline is pushed back, as in parseDoubleFromStream.
     */
    private void skipDoubleFromStream(BufferedInputStream br) throws IOException {
        while (true) {
            br.mark(1);
            int c = br.read();
            if (c == '\n') {
                br.reset();
            }
            if ((c == -1) || (c == '\n') || (c == delimiter)) break;
        }
    }

    private void getNext() throws IOException {
        // Discards the rest of the current row, then reads the next row's timestamp.
        for (int i = stream.read(); (i != '\n') && (i != -1); i = stream.read()) ;
        next = parseDoubleFromStream(stream);
    }

    /**
     * Reads one row into currentValues for the selected species and always moves on to the next
     * row. Returns true only if a selected value changed; a short row stops early.
     */
    private boolean fill() throws IOException {
        boolean changeCheck = false;
        for (int c = 0; c < getSpeciesCount(); c++) {
            if (speciesOfInterest[c]) {
                double d = parseDoubleFromStream(stream);
                if (Double.isInfinite(d)) {
                    break;
                }
                changeCheck |= currentValues[c] != d;
                currentValues[c] = d;
            } else {
                skipDoubleFromStream(stream);
            }
        }
        getNext();
        return changeCheck;
    }

    private double lastTime = Double.NEGATIVE_INFINITY;
    private State skipped = null;

    /**
     * Returns a state only when a selected value changes after at least samplingInterval. If
     * skipped or unchanged rows came before the change, the last of them is returned first and the
     * change on the next call, for example time 3 and then time 4. Returns null at the end of the
     * data.
     */
    public State nextDataPoint() throws IOException {
        if (skipped != null) {
            State ret = new State(0, lastTime, 0, 0.0, currentValues);
            skipped = null;
            return ret;
        }
        boolean changeCheck = false;
        double currentTime = 0.0;
        while (!changeCheck) {
            if (Double.isInfinite(next)) {
                if (skipped != null) {
                    State ret = skipped;
                    skipped = null;
                    return ret;
                }
                return null;
            }
            currentTime = next;
            if (lastTime + samplingInterval <= currentTime) {
                changeCheck = fill();
            } else {
                getNext();
            }
            if (!changeCheck) {
                skipped = new State(0, currentTime, 0, 0.0, currentValues);
            }
        }
        lastTime = currentTime;
        if (skipped == null) return new State(0, currentTime, 0, 0.0, currentValues);
        return skipped;
    }

    /**
     * Searches the last 256 bytes for the start of the final non-empty line, doubling the window
     * until it holds that start or the whole file, and parses its first field. An empty file gives
     * 0.0.
     */
    private double findLastTimestamp(RandomAccessFile raf) throws IOException {
        long length = raf.length();
        if (length > 0L) {
            long lastLine = 1L;
            for (long size = 256L; lastLine == 1L; size *= 2) {
                long st = length > size ? length - size : 0L;
                raf.seek(st);
                for (long j = 0; j < size; j++) {
                    try {
                        byte b = raf.readByte();
                        if ((b == 10) || (b == 13)) {
                            try {
                                while ((b == 10) || (b == 13)) b = raf.readByte();
                                lastLine = raf.getFilePointer();
                            } catch (EOFException eof) {
                                continue;
                            }
                        }
                    } catch (EOFException eof) {
                        break;
                    }
                }
                if (st == 0L) break;
            }
            raf.seek(lastLine - 1L);
            String s = raf.readLine();
            StringReader sr = new StringReader(s);
            return parseDoubleFromReader(new BufferedReader(sr));
        }
        return 0.0;
    }

    private void findLastTimestamp() throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            lastTimestamp = findLastTimestamp(raf);
        } finally {
            raf.close();
        }
    }

    private void readSpecs() throws FileNotFoundException, IOException {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String headerLine;
        try {
            headerLine = reader.readLine();
        } finally {
            reader.close();
        }
        // split treats the delimiter as a regular expression. The first header column is time and
        // is dropped, so time,A,B gives the names A and B.
        String[] namesAux = headerLine.split("" + delimiter);
        names = new String[namesAux.length - 1];
        System.arraycopy(namesAux, 1, names, 0, names.length);
    }

    public int getSpeciesCount() {
        return names.length;
    }

    /**
     * Gets field index (excl. time) for a given species name
     */
    public int getSpeciesIndex(String name) {
        for (int i = 0; i < getSpeciesCount(); i++) {
            // Comparison ignores case, and the first match wins.
            if (names[i].compareToIgnoreCase(name) == 0) return i;
        }
        return -1;
    }

    /**
     * Gets a species name by index (excl. time)
     */
    public String getSpeciesName(int i) {
        return names[i];
    }

}
