package MiveNix;

import java.util.ArrayList;

public class GE_Constants {

	public static final String sID = "s";
	public static final int GENE = 1;
	public static final int mRNA = 2;
        public static final int ENZYME = 3;
        
	/**
	 * Shared by every species, and IDs read from SBML files are added here too, so they count
	 * toward the number used by getID.
	 */
	public static ArrayList<String> idsArray = new ArrayList<String>();

	/**
	 * Builds "s" plus one more than the number of registered IDs, e.g. "s4" after three, and
	 * registers it before returning it. If that ID is already registered (read from a file), the
	 * next numbers are tried in turn.
	 */
	public static String getID(){
		return getID(idsArray.size()+1);
	}
	private static String getID(int j){
		boolean isin = false;
		String tempID = sID+j;
		for (int i=0; i<idsArray.size(); i++){
			String arrayID = idsArray.get(i);
			if(tempID.matches(arrayID) || tempID.equals(arrayID)) {
				isin = true;
				break;
			}
		}
		if(!isin){
			addID(tempID);
			return tempID;
		}else{
			return getID(j+1);
		}

	}
	public static void addID(String id){
		idsArray.add(id);
	}
}
