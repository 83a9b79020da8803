/*
 * Loads a simulation model from XML through JAXB into one static field shared by every instance,
 * then serves its time settings, element lists and decompressed time courses. ReadXML must succeed
 * before the other methods give data; until then each getter returns null or -1. Stored time
 * courses are byte arrays that ZipDecode inflates into text. DecodeSeries then expands that text
 * from run-length deltas, or UnStructuredDecode splits it on colons. ExportToCSV combines these
 * decoders to write one row per time step, with a column for each entity, complex and variable.
 */
package eu.solvorio.snazer.inout.XmlCsvInput;

import eu.solvorio.snazer.inout.BetaWBtoXml.binding.DestructuredChemical;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfComplexes;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfEntities;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfReactions;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfVariables;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.Model;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.StructuredChemical;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class BetaXMLinput {

	/**
	 * Static, so a model read by one instance is seen by all of them and is replaced by the next
	 * successful ReadXML.
	 */
	static Model model = null;

	public Model getModel()
	{
		if(!hasModel())
		{
			return null;
		}
		else
		{
			return model;
		}
	}
	
	/**
	 * Unmarshals the file against the JAXB context of the binding package and keeps the root
	 * element's value. A JAXBException returns false before the assignment, so the previously
	 * loaded model stays in place.
	 */
	public boolean ReadXML(File FileName) {
		try {
			JAXBContext jc = JAXBContext
					.newInstance("eu.solvorio.snazer.inout.BetaWBtoXml.binding");
			Unmarshaller u = jc.createUnmarshaller();
			// The unchecked cast assumes the root element wraps a Model; any other root fails with
			// ClassCastException when its value is assigned to model.
			JAXBElement<Model> JaxbTree = (JAXBElement<Model>) u
					.unmarshal(FileName);
			model = JaxbTree.getValue();
		} catch (JAXBException Jex) {
			return false;
		}
		return true;
	}

	public double getSystemStartTime() {
		
		// -1 marks a missing model, so a model whose start time is itself -1 reads the same to a
		// caller.
		if(!hasModel())
		{
			return -1;
		}

		return model.getTime().getTstart();
	}

	public double getSystemEndTime() {
		
		if(!hasModel())
		{
			return -1;
		}
		
		return model.getTime().getTend();
	}

	public int getSystemSteps() {
		
		if(!hasModel())
		{
			return -1;
		}
		
		return model.getTime().getSteps();
	}

	public String[] DecodedSystemTimeSteps() {
		
		if(!hasModel())
		{
			return null;
		}
		
		// Inflates the stored time bytes and splits the text on colons; the pieces stay strings
		// and are not converted to numbers.
		String unzip = ZipDecode(model.getTime().getValue());
		return UnStructuredDecode(unzip);
	}

	public ListOfReactions getXmlReactions() {

		if(!hasModel())
		{
			return null;
		}
		
		return model.getListOfReactions();
	}

	public ListOfEntities getXmlEntities() {
		
		if(!hasModel())
		{
			return null;
		}
		
		return model.getListOfEntities();
	}

	public ListOfComplexes getXmlComplexes() {
		
		if(!hasModel())
		{
			return null;
		}
		
		return model.getListOfComplexes();
	}

	public ListOfVariables getXmlVariables() {
	
		if(!hasModel())
		{
			return null;
		}
		
		return model.getListOfVariables();
	}

	public ArrayList<String> DecodedEntityTimeCourse(int index) {
		
		if(!hasModel())
		{
			return null;
		}
		
		// Inflates one entity's course and expands it with DecodeSeries; an index outside the
		// entity list throws from get.
		String unzip = ZipDecode(model.getListOfEntities().getEntity().get(index).getTimeCourse());
		return DecodeSeries(unzip);
	}

	public double GetEntityStartTime(int index) {
		
		if(!hasModel())
		{
			return -1;
		}
		
		return model.getListOfEntities().getEntity().get(index).getTstart();
	}

	/**
	 * Column names and counts come from XmlModel, while every value is decoded from the static
	 * model, so both must describe the same model. Each decoder call inflates its data again, once
	 * per row and per column. A file that cannot be opened prints Error 1 and returns false before
	 * anything is written.
	 */
	public boolean ExportToCSV(Model XmlModel, String filename) {
		FileWriter fw = null;
		StringBuilder firstline = new StringBuilder();
		StringBuilder alline = new StringBuilder();
		boolean isEntity = false;
		boolean isComplex = false;
		boolean isVariable = false;
		int AssoluteOffset = 0;
		int RelativeOffset = 0;
		int max = 0;
		try {
			fw = new java.io.FileWriter(filename);
		} catch (java.io.IOException ex) {
			System.out.println("Error 1");
			return false;
		}
		java.io.PrintWriter file = new java.io.PrintWriter(fw);
		// Every name, and later every value, is followed by a comma, so the header and each row
		// end with a trailing comma.
		firstline.append("time,");
		for (int i = 0; i < XmlModel.getListOfEntities().getEntity().size(); i++) {
			firstline.append(XmlModel.getListOfEntities().getEntity().get(i)
					.getName()
					+ ",");
			isEntity = true;
		}
		for (int i = 0; i < XmlModel.getListOfComplexes().getComplex().size(); i++) {
			firstline.append(XmlModel.getListOfComplexes().getComplex().get(i)
					.getName()
					+ ",");
			isComplex = true;
		}
		for (int i = 0; i < XmlModel.getListOfVariables().getVariable().size(); i++) {
			firstline.append(XmlModel.getListOfVariables().getVariable().get(i)
					.getName()
					+ ",");
			isVariable = true;
		}
		file.println(firstline);

		int j = 0;
		int i = 0;

		// The row count is the number of time steps.
		int TimeColum = DecodedSystemTimeSteps().length;

		// series shorter than the time column start late, are aligned to its end and padded with 0.0
		for (j = 0; j < TimeColum; j++) 
		{
			alline.append(DecodedSystemTimeSteps()[j] + ",");
			if (isEntity) {
				for (i = 0; i < XmlModel.getListOfEntities().getEntity().size(); i++) 
				{
					// Example: TimeColum 10 and a series of 7 give AssoluteOffset 3; rows 0 to 2
					// have RelativeOffset above 0 and write 0.0, and row 3 reads index 0.
					AssoluteOffset = TimeColum-DecodedEntityTimeCourse(i).size();
					RelativeOffset = TimeColum-j-DecodedEntityTimeCourse(i).size();
					if(RelativeOffset<=0)
					{
						alline.append(DecodedEntityTimeCourse(i).get(j - AssoluteOffset) + ",");
					}
					else alline.append("0.0,");
				}
			}
			if(isComplex)
			{
				for (i = 0; i < XmlModel.getListOfComplexes().getComplex().size(); i++) 
				{
					AssoluteOffset = TimeColum-DecodedComplexTimeCourse(i).size();
					RelativeOffset = TimeColum-j-DecodedComplexTimeCourse(i).size();
					if(RelativeOffset<=0)
					{
						alline.append(DecodedComplexTimeCourse(i).get(j - AssoluteOffset)+ ",");
					}
					else alline.append("0.0,");
				}
			}

			if(isVariable)
			{
				for (i = 0; i < XmlModel.getListOfVariables().getVariable().size(); i++) 
				{
					// Variables use the colon-split form, so their length comes from the array's
					// length rather than a list size.
					AssoluteOffset = TimeColum-DecodedVariableTimeCourse(i).length;
					RelativeOffset = TimeColum-j-DecodedVariableTimeCourse(i).length;
					if(RelativeOffset<=0)
					{
						alline.append(DecodedVariableTimeCourse(i)[j-AssoluteOffset] + ",");
					}
					else alline.append("0.0,");
				}
			}
			
			file.println(alline);
			// Clearing the builder after printing lets one buffer serve every row without carrying
			// values over.
			alline.delete(0, alline.length());
		}

		file.close();
		try {
			fw.close();
		} catch (java.io.IOException ex) {
			System.out.println("Error");
			return false;
		}
		return true;
	}

	public ArrayList<String> DecodedComplexTimeCourse(int index) {
		
		if(!hasModel())
		{
			return null;
		}
		
		String unzip = ZipDecode(model.getListOfComplexes().getComplex().get(index).getTimeCourse());
		return DecodeSeries(unzip);
	}

	public String[] DecodedVariableTimeCourse(int index) 
	{
		if(!hasModel())
		{
			return null;
		}
		
		String unzip = ZipDecode(model.getListOfVariables().getVariable().get(index).getTimeCourse());
		return UnStructuredDecode(unzip);
	}

	/**
	 * True exactly when the shared static model has been set by ReadXML.
	 */
	private Boolean hasModel()
	{
		Boolean loaded = true;
		if(model == null)
		{
			loaded=false;
		}
		return loaded;
	}
	
	// Decodes "start,count+delta,count-delta,count..." into the expanded series;
	// every branch advances the index itself
	private ArrayList<String> DecodeSeries(String timecourse) 
	{
		ArrayList<String> serie = new ArrayList<String>();
		// The added space lets each scan read the character at index end without running past the
		// string; end excludes it, so it is never parsed. An empty input becomes a single space,
		// skips the loop and gives an empty list.
		timecourse = timecourse.concat(" ");
		int i = 0;
		int end = timecourse.length() - 1;
		int k = 0;
		int item = 0;
		int value = 0;
		int course = 0;

		// Example: "5,2+3,1" sets value 5, adds "5" twice for count 2, adds 3 to make 8, then adds
		// "8" once, giving [5, 5, 8].
		while (i < end) 
		{
			if (i == 0) 
			{
				for (; !timecourse.substring(i, i + 1).equalsIgnoreCase(",")
						&& i < end; ) 
				{
					i++;
				}
				value = Integer.parseInt(timecourse.substring(0, i));
			} 
			else if (timecourse.substring(i, i + 1).equalsIgnoreCase("+")) 
			{
				k = i + 1;
				for (; !timecourse.substring(i, i + 1).equalsIgnoreCase(",")
						&& i < end; ) 
				{
					i++;
				}
				item = Integer.parseInt(timecourse.substring(k, i));
				value = value + item;
			} 
			else if (timecourse.substring(i, i + 1).equalsIgnoreCase("-")) 
			{
				k = i + 1;
				for (; !timecourse.substring(i, i + 1).equalsIgnoreCase(",")
						&& i < end; ) 
				{
					i++;
				}
				item = Integer.parseInt(timecourse.substring(k, i));
				value = value - item;
			} 
			else if (timecourse.substring(i, i + 1).equalsIgnoreCase(",")) 
			{
				k = i + 1;
				// A count runs until the next sign or the end, so the last count in the string is
				// read up to end.
				for (; !timecourse.substring(i, i + 1).equalsIgnoreCase("+")
						&& !timecourse.substring(i, i + 1).equalsIgnoreCase("-")
						&& i < end; ) 
				{
					i++;
				}
				course = Integer.parseInt(timecourse.substring(k, i));
				k = 0;
				// A count of 0 adds nothing; values are kept as integer strings, and a non-integer
				// field throws NumberFormatException.
				for (int j = 0; j < course; j++) {
					serie.add(Integer.toString(value));
				}
			}

		}

		return serie;
	}

	// This method split the String, into Array located in specific positions,
	// for separate the entity value
	private String[] UnStructuredDecode(String str) {
		// String.split drops trailing empty pieces, so a closing colon adds no empty element.
		return str.split(":");
	}
	/**
	 * Joins the colon-split pieces with nothing between them, which yields the input with every
	 * colon removed.
	 */
	private StringBuilder strUnStructuredDecode(String str) 
	{
		String[] temp;
		temp = UnStructuredDecode(str);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < temp.length; i++) {
			out = out.append(temp[i]);
		}

		return out;
	}

	// This method decompress the compressed data using "Inflater" decompressor using a
	// byte array
	private String ZipDecode(byte[] compressed) {
		// Inflater with default settings expects zlib framing; output goes into a stream whose
		// starting size is the compressed length, 1024 bytes per inflate call, until the stream
		// reports finished.
		Inflater decompressor = new Inflater();
		decompressor.setInput(compressed);
		// Create an expandable byte array to hold the decompressed data
		ByteArrayOutputStream bos = new ByteArrayOutputStream(compressed.length);
		// Decompress the data
		byte[] buf = new byte[1024];
		while (!decompressor.finished()) {
			try {
				int count = decompressor.inflate(buf);
				// An empty or truncated stream runs out of input before its end.
				if (count == 0 && decompressor.needsInput())
					throw new DataFormatException("unexpected end of data");
				bos.write(buf, 0, count);
			} catch (DataFormatException e) {
				System.out.println("Format data error in ZipDecode: "
						+ e.getLocalizedMessage());
				// A malformed stream is reported to the caller.
				throw new IllegalArgumentException("Format data error in ZipDecode: "
						+ e.getLocalizedMessage(), e);
			}
		}
		try {
			bos.close();
		} catch (IOException e) {
			System.out.println("I/O Exception in ZipDecode: "
					+ e.getLocalizedMessage());
			// A close failure ends the whole process with exit status 0.
			System.exit(0);
		}
		// toString decodes the bytes with the platform default charset.
		return bos.toString();
	}
}
