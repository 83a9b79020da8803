/*
 * Loads tab-separated numeric rows into a two-dimensional array that subclasses fit parameters
 * against. The rows come either from a file whose first line is a header or from an array passed
 * in directly. Subclasses set the starting parameters in a and report the fitted values.
 */
package ZalriRo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public abstract class ReactionFunction {
    double [] x;    //coordinate
    double [] a;    //parameter
    double [][] data;       //data
    ArrayList<String> dataPoints;  //list of data from file
    public ReactionFunction( String inputFile ) {
        try {
            dataPoints = new ArrayList<String>();
            // Any failure while opening, reading or parsing lands in the catch below, which leaves
            // data null. That includes an empty or header-only file, because fillData then has no
            // first row.
            BufferedReader br = new BufferedReader ( new FileReader ( new File (inputFile)));
            String line = br.readLine();  // first line is a header, skipped
            line = br.readLine();
            while (line != null){
                dataPoints.add(line);
                line = br.readLine();
            }
            br.close();
            fillData(dataPoints); 
        } catch (Exception e){
            System.err.println( "Error in reading input file: " + e.getMessage() );
            data = null;
        }
    }//end reaction function constructor
    
    public ReactionFunction(double[][] data){
        this.data = data;
    }
    
    public abstract void initialGuessOfParameters (double[] initialGuess); //set default starting point for parameters
    public abstract double[] getParameters();
    
    public void fillData (ArrayList<String> dataPointsFromFile){
        int rowSize = dataPointsFromFile.size();
        // The column count comes from the first row. Extra fields in later rows are ignored, and
        // shorter rows throw.
        int columnSize = dataPointsFromFile.get(0).split( "\t" ).length;
        data = new double[rowSize][columnSize];
        for(int i = 0; i < rowSize; i++){
            String[] temp = dataPointsFromFile.get(i).split( "\t" );
            for (int j = 0; j < columnSize; j++){
                data[i][j] = Double.parseDouble( temp[j] );
            }
        }
    }

}// end reaction function class
