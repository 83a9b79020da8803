/*
 * Reads a CSV of simulated series into parallel lists: the header names, the time from each data
 * row's first column, one value list per series, and the time at which each series opened. Series
 * are created lazily while rows are read, so a column that stays empty in early rows starts later
 * and gets its own start time. LoadListOfEntities drives the read, and the index getters then
 * expose the stored lists.
 */
package eu.solvorio.snazer.inout.XmlCsvInput;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CsvSimulatedSeries {

    /**
     * Series and start share indices, since every series is opened together with its start time;
     * names follow header column order.
     */
    private ArrayList<ArrayList<String>> listOfEntities = new ArrayList<ArrayList<String>>();
    private ArrayList<String> time = new ArrayList<String>();
    private ArrayList<String> name = new ArrayList<String>();
    private ArrayList<String> start = new ArrayList<String>();

    /**
     *
     * @param csv the CSV file to read
     */
    public void LoadListOfEntities(File csv) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(csv));
            // Open and read failures are logged, not thrown. Loading again appends to the lists
            // already held rather than replacing them.
            ReadEntitiesSeries(in);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(CsvSimulatedSeries.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(CsvSimulatedSeries.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    // The first line holds the names; a series is created the first time its column holds a value
    private void ReadEntitiesSeries(BufferedReader in) {
        String line = null;
        boolean headerLine = true;
        try {
            while ((line = in.readLine()) != null) {
                // split drops trailing empty strings, so a line ending in a comma gives no empty
                // last column or name.
                String[] temp = line.split(",");
                if (headerLine) {

                    for (int i = 1; i < temp.length; i++) {
                        ArrayList<String> List = new ArrayList<String>();
                        addEntityName(temp[i]);
                    }
                    headerLine = false;
                } else {
                    // Every data row adds a time, even when it opens series or holds no values.
                    addNewTime(temp[0]);
                    int i = 1;
                    // A row with exactly one value per open series appends straight across; the
                    // first data row finds no series and opens one per value.
                    if (temp.length - 1 == ListSize()) {
                        for (; i < temp.length; i++) {
                            addValueToSeries(i - 1, temp[i]);
                        }
                    } else {
                        // Example: after header "t,a,b", row "0,1" opens series a starting at "0",
                        // and row "1,2,5" appends 2 to a and opens b starting at "1". A shorter row
                        // appends only the values it holds.
                        for (; i <= ListSize() && i < temp.length; i++) {
                            addValueToSeries(i - 1, temp[i]);
                        }
                        for (; i < temp.length; i++) {
                            ArrayList<String> t = new ArrayList<String>();
                            t.add(temp[i]);
                            addNewSeries(t);
                            addStartTime(temp[0]);
                        }
                    }


                }
            }



        } catch (IOException ex) {
            Logger.getLogger(CsvSimulatedSeries.class.getName()).log(Level.SEVERE, null, ex);
        }


    }

    /**
     * The getters throw IndexOutOfBoundsException for an index outside their list.
     */
    public String getName(int index) {
        return name.get(index);
    }

    public String getTime(int index) {
        return time.get(index);
    }

    public String getStartTime(int index) {
        return start.get(index);
    }

    public ArrayList<String> getSerie(int index) {
        return listOfEntities.get(index);
    }

    public int ListSize() {
        return listOfEntities.size();
    }

    /**
     * Protected adders let subclasses fill the same lists; addValueToSeries needs the series to
     * exist already.
     */
    protected void addNewSeries(
            ArrayList<String> series) {
        listOfEntities.add(series);
    }

    protected void addEntityName(
            String name) {
        this.name.add(name);

    }

    protected void addNewTime(
            String NewTime) {
        time.add(NewTime);
    }

    protected void addStartTime(String StartTime) {
        start.add(StartTime);
    }

    protected void addValueToSeries(int series, String value) {
        listOfEntities.get(series).add(value);

    }
}
