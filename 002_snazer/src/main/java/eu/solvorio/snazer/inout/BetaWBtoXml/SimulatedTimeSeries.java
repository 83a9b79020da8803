/*
 * Reads a tab-separated output file whose first column is time and whose other columns are species
 * values, keeping the times in their own list. A column that first appears on a later row starts a
 * new series there, so series can be shorter than the time list and end-aligned with it: rows 0
 * TAB 1 and 1 TAB 2 TAB 5 give times 0 and 1, a series 1,2 and a series 5 starting at time 1.
 */
package eu.solvorio.snazer.inout.BetaWBtoXml;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

public final class SimulatedTimeSeries extends SimulatedSeries{
    private ArrayList<String> time;
    
    public SimulatedTimeSeries(){
        super();
        time = new ArrayList<String>();
    }
    
    /**
     * Parses times as int, so a decimal time throws NumberFormatException.
     */
    public int [] getInt(){
        int [] arr = new int[time.size()];
        
        for (int i= 0; i < time.size(); i++){
            arr[i] = Integer.parseInt(time.get(i));
        }
        return arr;
    }
    
    @Override
    public void readSeries(BufferedReader in) throws IOException{
        String line = null;

        try {
            while ((line=in.readLine())!=null){
                String[] temp = line.split("\t");
                this.addNewTime(temp[0]);
                int i = 1;
                if (temp.length-1 == this.seriesSize()){
                     //meaning there are no new elements to be added but only values added
                     //to the existing ones
                     for (; i <= temp.length-1; i++){
                         this.addValueToSeries(i-1, temp[i]);
                     }
                } else {
                    //new entry in the series
                    for (; i <= this.seriesSize(); i++){
                         this.addValueToSeries(i-1, temp[i]);
                    }
                    for (; i <= temp.length-1; i++){
                        //add new series to the existing data structure
                        ArrayList<String> t = new ArrayList<String>();
                        t.add(temp[i]);
                        this.addNewSeries(t);
                    }
                }
            } 
        } finally {
            // The reader is closed even when parsing throws.
            in.close();
        }
    }
      
      
    public ArrayList<String> getTimeList(){
        return time;
    }
    
    protected void addNewTime(String time){
        this.time.add(time);
    }
    
}
