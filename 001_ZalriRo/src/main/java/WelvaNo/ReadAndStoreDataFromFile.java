package WelvaNo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * Reads a tab-separated file by column: each inner list holds the header ID at index 0, then that
 * column's values in line order.
 */
public class ReadAndStoreDataFromFile
{ArrayList<ArrayList> dataList;		//ArrayList of ArrayLists - contains results
								  //from columns of an inputfile
								  //column 1 = results for the first ID, col2= second id, etc.
//CONSTRUCTOR		
public ReadAndStoreDataFromFile(File dataFile)
{try
 {
	dataList = new ArrayList <ArrayList> ();
	ArrayList dataPoints = new ArrayList();
	
	BufferedReader br = new BufferedReader(new FileReader( dataFile ));

	//Read the first line - this is where the IDs should be
	String line = br.readLine();
	// An empty file makes line null; the exception is printed and dataList stays empty.
	String [] temp = line.split("\t");		//Split the line into words (split at tabulator)
	int numData = temp.length;
	
	//Create numData ArrayLists and place each on in the dataList
	for(int i=0; i<numData; i++)
	{ArrayList l = new ArrayList();
	 l.add(temp[i]);				//Add the id to the first position in ArrayList
	 dataList.add(l);				
	}//for(i)
	line = br.readLine();
	
	while(line != null)				//Run through each of the remaining lines in the textfile
	{String [] data = line.split("\t");
	
	 // A line with fewer than numData fields throws, and the catch drops every column, so no data
	 // is found in the file; extra fields are ignored.
	 for(int j=0; j<numData; j++)	//Run through each of the words in "data"
	   {ArrayList l = dataList.get(j);	//Retrieve one ArrayList
	  	l.add(data[j]);					//add element to the ArrayList
	   }//for(j)
	 dataPoints.add(line);
	 line = br.readLine();			//Read the next line
	}//while
	br.close();

	
 }catch(Exception e)
 	{System.err.println(e.getMessage()); dataList.clear();}
}
//=====================================================================================================================
//=====================================================================================================================

public ArrayList getDataPointByID(String id)
{  	id = id.trim();
	ArrayList dataPoint=null;
	
	boolean isin=false;	
	
	// With no columns, nothing matches and null is returned.
	if ( dataList.size() > 0 )
	{
		//search the data list for the "id"-column 
		for( int i=0; i<dataList.size(); i++ )
		{
			//retrieve the first element of the ArrayList (i.e. this is the ID for this column
			String tempID = dataList.get(i).get(0).toString();
			tempID = tempID.trim();
		
			
			// matches() treats id as a regular expression and must match the whole string, so '.'
			// or '(' in an ID act as pattern syntax.
			if ( tempID.matches( id ) )
			{
				
				dataPoint = dataList.get(i);
				isin=true;
				break;
			}	
						
		}//for
	}//if

	if(!isin) 
	{
			NewModelJPanel.resultsLog.append("No id match. ("+id+"). Please check that the IDs in the data file match IDs in model \n");

	}
		
	return dataPoint;				//null if there was no id match

}//getDataPointByID(String)
//=====================================================================================================================
//=====================================================================================================================

public double[][] getData( String reactionID, String[] substrates, String[] products, String enzymeID)
{	double[][] data=null;

	try{
	int numSub=substrates.length;
	int numProd=products.length;
	ArrayList<ArrayList> newDataList = new ArrayList <ArrayList> ();
	
	ArrayList fluxData=getDataPointByID(reactionID);    //retrieves dataPoints (flux rates) from the data file
	if(fluxData!=null )
	newDataList.add(getDataPointByID(reactionID));
	else
	{System.out.println("no flux data with id "+reactionID); return null;}
	
	// Columns are ordered flux, substrates, products, enzyme; any missing ID returns null at once.
	// With 1 substrate, 1 product and 3 data lines the result is 3 by 4.
	for(int s=0; s<numSub;s++)
	 {if(getDataPointByID(substrates[s])==null)
		{System.out.println("no substrates data with id "+substrates[s]); return null;}
	  else  newDataList.add(getDataPointByID(substrates[s]));
	 }//for(s)
	for(int p=0; p<numProd;p++)
	 {if(getDataPointByID(products[p])==null)
		{System.out.println("no products data with id "+products[p]); return null;}
	  else  newDataList.add(getDataPointByID(products[p]));
	 }//for(p)
	
	 ArrayList enzymeData=getDataPointByID(enzymeID);
	
	if(enzymeData!=null )
		newDataList.add(getDataPointByID(enzymeID));
	else
	{System.out.println("no enzyme data with id "+enzymeID); return null;}

					if ( newDataList.size() > 0 )
						{
							
							int numRows = newDataList.get( 0 ).size();
							int numColumns = newDataList.size(); 
							
							//create new object to represent the data
							data = new double[numRows-1][numColumns];
							
							// Starts at 1 to skip the header ID, hence numRows-1 rows.
							for ( int i = 1; i < numRows; i++)
							{	for ( int j = 0; j < numColumns; j++)
									{String s = (String) newDataList.get( j ).get(i);	//Represents the string value of an entree in data
									 // A non-numeric entry throws, and the catch returns null.
									 data[i-1][j] = Double.parseDouble( s );
									}	
							}//for numRows
							
							return data;
						}
						else {
							System.out.println("Data List is Empty");
							return null;
						}			
					
	
	}catch(Exception e)
	{System.err.println(e.getMessage()); data=null;}
	return data;
}//getData

//-------------------------------------------------------------------------------------
}//class
