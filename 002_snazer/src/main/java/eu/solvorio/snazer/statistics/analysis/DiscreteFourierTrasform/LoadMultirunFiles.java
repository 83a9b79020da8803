package eu.solvorio.snazer.statistics.analysis.DiscreteFourierTrasform;

import eu.solvorio.snazer.inout.BetaWBtoXml.SimulatedSeries;
import eu.solvorio.snazer.statistics.gui.DataSourceSelectionPanel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The loaded series is static and shared, and later calls to getSerieToInt read from it.
 */
public class LoadMultirunFiles {
	private static SimulatedSeries simSeries;
	public LoadMultirunFiles(){
		
	}
	
	public boolean isMultirun(DataSourceSelectionPanel SourceFilesPanel){
		if(SourceFilesPanel.isMultirun())
			return true;
		return false;
	}
	
	public List<String> getListOfExtraFiles(DataSourceSelectionPanel SourceFilesPanel){
		List<String> list= null;
		
		
		
		return list ;
	}
	
	
	 public SimulatedSeries loadSeries(String fileName) {
		 	
		 	File ecv = new File(fileName);
		        try {
		            BufferedReader in = new BufferedReader(new FileReader(ecv));
		            
		            // Only names ending in E.out create a new series. Any other name reads into
		            // the series already held.
		            if (ecv.getName().endsWith("E.out")) {
		            	simSeries = new SimulatedSeries();
		            } 
		            simSeries.readSeries(in);
		            return simSeries;
		        } catch (IOException ex) {
		        	System.out.println("File not foupnd");
		            return null;
		        }
		    }
	
	
	public ArrayList<String> getTestedSerie(int index){
		
		return simSeries.getSeries(index);
		
	}
	
	
	public int[] getSerieToInt(int index){ 
		if(simSeries.getSeries(index)==null){
			System.out.println("series null");
			return null;
		}
		
		int[] FTlist=new int[simSeries.getSeries(index).size()];
		for(int i=0; i<simSeries.getSeries(index).size();i++){
			// Each entry must be integer text, or Integer.parseInt throws NumberFormatException.
			int q=Integer.parseInt((String) simSeries.getSeries(index).get(i));
			FTlist[i]=q;
			
		}
		return FTlist;
		}
}
