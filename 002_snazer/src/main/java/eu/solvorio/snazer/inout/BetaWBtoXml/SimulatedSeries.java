package eu.solvorio.snazer.inout.BetaWBtoXml;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads a tab-separated output file. Column 0 is skipped here, and every other column becomes one
 * series of string values, in column order.
 */
public class SimulatedSeries {
    /**Basic data structure to store the generated concentration timings for any given system
     */
    private ArrayList <ArrayList<String>> listOfSeries;
    protected String str;
    
    /**Initialization of data structure to hold the simulated Series*/
    public SimulatedSeries(){
        listOfSeries = new ArrayList <ArrayList<String>>();
    }
    
    /**
     * A row with more columns than known series extends the existing ones and starts new series
     * for the extra columns, so later columns hold fewer values. A row must never have fewer
     * columns than already seen, or temp[i] throws ArrayIndexOutOfBoundsException.
     */
    public void readSeries(BufferedReader in) throws IOException{
         
        String line = null;

        try {
            while ((line=in.readLine())!=null){
                String[] temp = line.split("\t");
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
            // Closes the reader, so callers must not read from it afterwards.
            in.close();
        }
    }
    /**
     * Throws NumberFormatException unless every value in the series is an integer.
     */
    public int [] getInt(int index){
        
        int [] arr = new int[listOfSeries.get(index).size()];
        for (int i = 0; i < listOfSeries.get(index).size(); i++) {
            arr[i] = Integer.parseInt(listOfSeries.get(index).get(i));
        }
        return arr;
    }
    
    public String getValue(int seriesIndex, int valueIndex){
        this.str = listOfSeries.get(seriesIndex).get(valueIndex);
        return this.str;
    }
    
      protected void addNewSeries(ArrayList<String> series){
          listOfSeries.add(series);
      }
      
      protected void addValueToSeries(int series, String value){
          listOfSeries.get(series).add(value);
      }
      
      /**
       * Returns the stored list, which EncodeSeries appends to.
       */
      public ArrayList<String> getSeries(int index){
          return listOfSeries.get(index);
      }
      
      protected int seriesSize(){
          return listOfSeries.size();
      }   
}
