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
		List<String> list= new ArrayList<String>();
		// Each extra run is named by its .spec file; its series is read from the .E.out beside it.
		for(File f : SourceFilesPanel.getListOfFiles())
			if(f.getName().endsWith(".spec"))
				list.add(f.getPath().substring(0, f.getPath().length()-5)+".E.out");
		return list ;
	}
	
	/**
	 * Loads the series index from eFile and from the extra runs, transforms each one (FFT when its
	 * length is a power of two, else DFT) and returns the average of the spectra. A run that
	 * cannot be read, or whose length differs from the first, is left out.
	 */
	public double[] getMeanFT(String eFile, DataSourceSelectionPanel SourceFilesPanel, int index){
		List<String> files=new ArrayList<String>();
		files.add(eFile);
		if(isMultirun(SourceFilesPanel))
			files.addAll(getListOfExtraFiles(SourceFilesPanel));
		DFTandFFT transform=new DFTandFFT();
		double[] ft=null;
		int runs=0;
		for(String file : files){
			if(loadSeries(file)==null)
				continue;
			int[] serie=getSerieToInt(index);
			double[] spectrum=transform.powerOfTwo(serie.length) ? transform.FFT(serie) : transform.DFT(serie);
			if(ft==null)
				transform.setSize(spectrum.length);
			else if(!transform.testSize(ft, spectrum)){
				System.out.println(file+": series length differs, run left out");
				continue;
			}
			ft=transform.sum(ft, spectrum);
			runs++;
		}
		return transform.mean(ft, runs);
	}
	
	
	 public SimulatedSeries loadSeries(String fileName) {
		 	
		 	File ecv = new File(fileName);
		        try {
		            BufferedReader in = new BufferedReader(new FileReader(ecv));
		            
		            // Names ending in E.out, and any name when no series is held yet, create a new
		            // series. Any other name reads into the series already held.
		            if (ecv.getName().endsWith("E.out") || simSeries == null) {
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
			FTlist[i]=Integer.parseInt(simSeries.getSeries(index).get(i));
			
		}
		return FTlist;
		}
}
