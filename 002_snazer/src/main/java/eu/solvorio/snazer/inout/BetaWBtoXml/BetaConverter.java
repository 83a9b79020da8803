/*
 * Converts a simulation run into one XML document through JAXB: a reaction/species specification
 * file is parsed into SystemComponents, tab-separated output files are parsed into SimulatedSeries
 * objects, and createIntermediate binds both into a generated Model and marshals it to disk.
 * Entities take their values from the time series file that also supplies the shared time axis,
 * while complexes and variables take theirs from two further series files, matched to species by
 * position. Time lists and value courses are turned into text and deflate-compressed before being
 * stored. The built model and reaction list are kept in static fields, so the getters return
 * whatever the last conversion in the process built.
 */
package eu.solvorio.snazer.inout.BetaWBtoXml;

import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfComplexes;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfEntities;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfProducts;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfRates;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfReactants;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfReactions;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfVariables;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.Model;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ObjectFactory;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ReactionType;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.SpeciesReference;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.Time;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class BetaConverter {
    
    /**
     * Shared by every instance; each createIntermediate call replaces it, and GetJaxbModel hands
     * back whichever model was built last.
     */
    static Model model = null;
    /**
     * Replaced on each bindReactions call and read back through GetListOfReactions.
     */
    static ListOfReactions list = null;
    
    
    public File [] listFile(File folder){
        // File.listFiles gives null when the folder is not a directory or cannot be read, so
        // callers must check before iterating.
        return folder.listFiles();
        
    }
    
    
    /**
     * Reads the whole specification in one pass, since the SystemComponents getters return empty
     * lists until extractProperties has consumed the reader. A missing file also ends in null,
     * because FileNotFoundException is an IOException.
     */
    public SystemComponents loadSystemComponents(File spec){
        
        BufferedReader in=null;
        
        try {
            in = new BufferedReader(new FileReader(spec));
            SystemComponents components = new SystemComponents(in);
            components.extractProperties();
            in.close();
            return components;
        } catch (IOException ex) {
            return null;
        }
        
    }
    
    
    
    /**Method to instantiate a very simple flatfile parser that loads up
     * simulated series into a SimulatedSeries object
     * @param ecv File that corresponds to a time-series or concentration profile file
     * @return SimulatedSeries object (a SimulatedTimeSeries for E.out files) that holds the information
     * from the data file, or null on I/O error
     */
     public SimulatedSeries loadSimulatedTimeSeries(File ecv){

        SimulatedSeries simSeries;

        try {
            BufferedReader in = new BufferedReader(new FileReader(ecv));
            //if the file ends with E.out it is the output for an experiment
            if (ecv.getName().endsWith("E.out")){
               simSeries = new SimulatedTimeSeries();
            } else {
               simSeries = new SimulatedSeries();
            }
            // readSeries closes the reader itself in a finally block, so it is not closed here.
            simSeries.readSeries(in);
            return simSeries;

        } catch (IOException ex) {
            return null;
        }
    }
    
    
    /**Creates intermediate XML file using SystemComponents and SimulatedSeries objects
     * and saves it to xmlFileName
     * @param systemComponents SystemComponents object to be used to create an intermediate XML file
     * @param timeConcE SimulatedTimeSeries containing information about the experimental time-series to be included
     * @param ConcC SimulatedSeries containing information about the concentration profile of the complexes to be included
     * @param ConcV SimulatedSeries containing information about the concentration profile of the variables to be included
     * @param xmlFileName String to be used to save the newly created XML file
     * @return xmlFileName on success, otherwise a short error description
     */
    public String createIntermediate(SystemComponents systemComponents, SimulatedTimeSeries timeConcE, 
            SimulatedSeries ConcC, SimulatedSeries ConcV, String xmlFileName){
        
        try {
            // The context is built from the binding package name, so the generated classes must
            // stay in that package for marshalling to find them.
            JAXBContext ctx = JAXBContext.newInstance("eu.solvorio.snazer.inout.BetaWBtoXml.binding");
            Marshaller m = ctx.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            
            ObjectFactory factory = new ObjectFactory();
            
            // Stored in the static field, so a model from an earlier call is replaced here.
            model = factory.createModel();
            
            // The model name is the saved file's own name up to its first dot, so
            // "runs/v1.2/run.v2.xml" gives "run".
            model.setName(new File(xmlFileName).getName().split("\\.")[0]);
            
            // bindTime reads the first and last time, so timeConcE must hold at least one row or
            // this throws IndexOutOfBoundsException.
            model.setTime(this.bindTime(timeConcE));
            
            //add reactions
            model.setListOfReactions(bindReactions(systemComponents, factory));
            
            //add entities (StructuredSimpleChemical)
            ListOfEntities listOfEntities = factory.createListOfEntities();
            ListOfComplexes listOfComplexes = factory.createListOfComplexes();
            ListOfVariables listOfVariables = factory.createListOfVariables();
            
            // Entities use the E.out columns directly, while complexes and variables use ConcC and
            // ConcV; all three are aligned against the E.out time list, so the i-th species of a
            // section must match the i-th column of its file.
            bindEntities(systemComponents, timeConcE, listOfEntities);
            bindComplexes(systemComponents, timeConcE.getTimeList(), ConcC, listOfComplexes);
            bindVariables(systemComponents, timeConcE.getTimeList(), ConcV, listOfVariables);
            
            model.setListOfEntities(listOfEntities);
            model.setListOfComplexes(listOfComplexes);
            model.setListOfVariables(listOfVariables);
            
            // Try-with-resources closes the stream even when marshal throws.
            try (FileOutputStream out = new FileOutputStream(xmlFileName)) {
                m.marshal(factory.createModel(model), out);
            }
            return xmlFileName;
        } catch (FileNotFoundException ex) {
            // FileNotFoundException must be caught ahead of IOException, its superclass, or this
            // clause would not compile; none of the three failures is rethrown, so callers detect
            // success only by comparing the returned string with xmlFileName.
            return "File not Found Exception";
        } catch (JAXBException ex) {
            return "JAXB Exception";
        } catch (IOException ex) {
            return "I/O Exception";
        } 
        
    }
    
    
    /**
     * Returns the static model, which is null until createIntermediate has run in this process.
     */
    public Model GetJaxbModel(){
        return this.model;
    }
    
    /**
     * Null until bindReactions has been called, normally from createIntermediate.
     */
    public ListOfReactions GetListOfReactions(){
        return list;
    }
    
    
    /**
     * Builds the model's time header from the E.out time column: for times 0, 5 and 10 it sets
     * tstart 0.0, tend 10.0, steps 3, and stores the deflated text 0:5:10: as the value.
     */
    protected Time bindTime(SimulatedTimeSeries timeConcE)
    {
        Time SystemTimeInfo = new Time();
        StringBuilder str = new StringBuilder();
        
        // System Time Info
        SystemTimeInfo.setTstart(Double.parseDouble(timeConcE.getTimeList().get(0)));
        SystemTimeInfo.setTend(Double.parseDouble(timeConcE.getTimeList().get(timeConcE.getTimeList().size()-1)));
        SystemTimeInfo.setSteps(timeConcE.getTimeList().size());
          
        // System Time List
        for(int i=0; i<timeConcE.getTimeList().size();i++){
            // Each time keeps its original text and is followed by a colon, including the last
            // one.
            str.append(timeConcE.getTimeList().get(i)).append(":");
        } 
        byte [] TimeList = ZipEncode(str.toString());
        SystemTimeInfo.setValue(TimeList);
                
        return SystemTimeInfo;
    }
    
    protected ListOfReactions bindReactions(SystemComponents systemComponents, ObjectFactory factory)
    {
        // A fresh list replaces the static one on each call; reactions are added to it in the
        // order SystemComponents parsed them.
        list = factory.createListOfReactions();
        List<eu.solvorio.snazer.inout.BetaWBtoXml.binding.Reaction> reactions = list.getReaction();
        eu.solvorio.snazer.inout.BetaWBtoXml.binding.Reaction reaction;
        ListOfRates rates;
        SpeciesReference sr;
        ListOfReactants listOfReactants;
        ListOfProducts listOfProducts;;
        ArrayList<Reaction> filledReactions = systemComponents.getReactions();
        ArrayList<String> filledReactants;
        ArrayList<String> filledProducts;
        ArrayList<Double> filledRates;
        List<Double> multipleRate;
        
        for (int i = 0; i < filledReactions.size(); i++) {
                
         Reaction filledReaction = filledReactions.get(i);
         reaction = factory.createReaction();
         // Every parsed reaction needs a bracketed frequency, since getFrequency is used without a
         // null check; BigInteger.intValue keeps only the low 32 bits of larger values.
         reaction.setFrequency(filledReaction.getFrequency().intValue());
         
         // The parsed type text is compared, ignoring case, with each ReactionType constant's
         // string form; text matching none leaves the reaction's type unset.
         if (filledReaction.getType().equalsIgnoreCase(ReactionType.BIM.toString())){
                 reaction.setType(ReactionType.BIM);
            } else if (filledReaction.getType().equalsIgnoreCase(ReactionType.BIMBIND.toString())){
                 reaction.setType(ReactionType.BIMBIND);
            } else if (filledReaction.getType().equalsIgnoreCase(ReactionType.BIND.toString())){
                 reaction.setType(ReactionType.BIND);
            } else if (filledReaction.getType().equalsIgnoreCase(ReactionType.DELETE.toString())){
                 reaction.setType(ReactionType.DELETE);
            } else if (filledReaction.getType().equalsIgnoreCase(ReactionType.JOIN.toString())){
                 reaction.setType(ReactionType.JOIN);
            } else if (filledReaction.getType().equalsIgnoreCase(ReactionType.MONO.toString())){
                 reaction.setType(ReactionType.MONO);
            } else if (filledReaction.getType().equalsIgnoreCase(ReactionType.NEW.toString())){
                 reaction.setType(ReactionType.NEW);
            } else if (filledReaction.getType().equalsIgnoreCase(ReactionType.SPLIT.toString())){
                 reaction.setType(ReactionType.SPLIT);
            } else if (filledReaction.getType().equalsIgnoreCase(ReactionType.UNBIND.toString())){
                 reaction.setType(ReactionType.UNBIND);
            } 
         
         
         
         
         // Rates are copied in parse order; a mono reaction may carry Double.POSITIVE_INFINITY
         // here, added while the specification was read.
         filledRates = filledReaction.getRate();
         rates = new ListOfRates();
         multipleRate = rates.getKineticConstant();
            for (int j=0; j<filledRates.size(); j++) {
                multipleRate.add(filledRates.get(j));
            }
            
        reaction.setListOfRates(rates);   
            
        listOfReactants = new ListOfReactants();    
            
        List<SpeciesReference> listOfReactantReferences = listOfReactants.getSpeciesReference();
        filledReactants = filledReaction.getReactant();
            for (int j=0; j<filledReactants.size(); j++) {
                sr = new SpeciesReference();
                sr.setName(filledReactants.get(j));
                // Every reactant gets stoichiometry 1, so a species named twice becomes two
                // references rather than one with stoichiometry 2.
                sr.setStoichiometry((1));
                listOfReactantReferences.add(sr);
            }
            
        reaction.setListOfReactants(listOfReactants);
        
        listOfProducts = new ListOfProducts();
        List<SpeciesReference> listOfProductReferences = listOfProducts.getSpeciesReference();
        filledProducts = filledReaction.getProduct();
            for (int j=0; j<filledProducts.size(); j++) {
                sr = new SpeciesReference();
                sr.setName(filledProducts.get(j));
                sr.setStoichiometry((1));
                listOfProductReferences.add(sr); 
            }
            
            reaction.setListOfProducts(listOfProducts);    
        
           
        reactions.add(reaction);  
            
        }
        
        return list;
         
    }
    
    
    /**
     * Pairs the i-th parsed variable with the i-th series of ConcV, so ConcV needs at least as
     * many columns as there are variables; the plain DestructuredChemical binding makes
     * bindTimingInfo store its values colon-joined.
     */
    protected void bindVariables(SystemComponents systemComponents, ArrayList<String> time, SimulatedSeries ConcV, ListOfVariables list)
    {
         eu.solvorio.snazer.inout.BetaWBtoXml.binding.DestructuredChemical species;
         ArrayList<DestructuredChemical> variables = systemComponents.getVariables();
         
         
         for (int i = 0; i < variables.size(); i++){
           species = new eu.solvorio.snazer.inout.BetaWBtoXml.binding.DestructuredChemical();
           species.setName(variables.get(i).getChemicalName());
           bindTimingInfo(species, time, ConcV.getSeries(i));

           list.getVariable().add(species);
         }
         
    }
    
    
    /**
     * Same positional pairing as for variables, but against ConcC, and with the structure text
     * copied, so bindTimingInfo run-length encodes the values.
     */
    protected void bindComplexes(SystemComponents systemComponents, ArrayList<String> time, SimulatedSeries ConcC, ListOfComplexes list)
    {
         eu.solvorio.snazer.inout.BetaWBtoXml.binding.StructuredChemical species;
         ArrayList<StructuredChemical> complexes = systemComponents.getComplexes();
         
         
         for (int i = 0; i < complexes.size(); i++){
            species = new eu.solvorio.snazer.inout.BetaWBtoXml.binding.StructuredChemical();
            species.setName(complexes.get(i).getChemicalName());
            species.setStructure(complexes.get(i).getStringChemicalStructure());
            bindTimingInfo(species, time, ConcC.getSeries(i));             
            list.getComplex().add(species);         
         }
         
    }
    
    
 
    
    /**
     * Entities are paired with the series of the E.out file itself, the same object that supplies
     * the time axis.
     */
    protected void bindEntities(SystemComponents systemComponents, SimulatedTimeSeries timeConcE, 
            ListOfEntities list)
    {
         eu.solvorio.snazer.inout.BetaWBtoXml.binding.StructuredChemical species;
         ArrayList<StructuredChemical> entities = systemComponents.getEntities();
         
         
         for (int i = 0; i < entities.size(); i++){
            species = new eu.solvorio.snazer.inout.BetaWBtoXml.binding.StructuredChemical();
            species.setName(entities.get(i).getChemicalName());
            species.setStructure(entities.get(i).getStringChemicalStructure());
            bindTimingInfo(species, timeConcE.getTimeList(), timeConcE.getSeries(i));             
            list.getEntity().add(species);         
         }
         
    }
    
    
    /**
     * Sets the species' start time and its compressed time course; the series may be shorter than
     * the time list when its column first appeared on a later row.
     */
    protected void bindTimingInfo(eu.solvorio.snazer.inout.BetaWBtoXml.binding.DestructuredChemical species,
            ArrayList<String> time, ArrayList<String> series)
    {
        // Series are aligned to the end of the time list: with 5 times and a 3-value series,
        // offset is 2 and tstart is the third time.
        int offset = time.size() - series.size();
        species.setTstart(Double.parseDouble(time.get(offset)));
            StringBuilder str = new StringBuilder();
            // Structured chemicals get the run-length text from EncodeSeries; any other species
            // gets its values each followed by a colon, as in 4:4:7:.
            if (species instanceof eu.solvorio.snazer.inout.BetaWBtoXml.binding.StructuredChemical){
                str = this.EncodeSeries(series);
            } else {
                for(int j=0; j<series.size(); j++){
                  str = str.append(series.get(j)).append(":");
                }  
            }    
            
            species.setTimeCourse(ZipEncode(str.toString()));
    }
    
    /**Run-length encodes an integer series as its first value followed by
     * signed step/count pairs; a copy of the last value is appended to the series.
     */
    public StringBuilder EncodeSeries(ArrayList <String> series){
        // Traced on 2,2,5,5,5,3: the copy makes 2,2,5,5,5,3,3 and the output is 2,2+3,3-2,1,
        // meaning value 2 for two samples, then a step of +3 held for three samples, then a step
        // of -2 held for one. No separator is written between pairs, so the sign in front of each
        // step is what divides them.
        boolean first = true;
        int off, count = 1, OldOffset = 0;
        String segno = new String(); 
        StringBuilder str = new StringBuilder();
        // This appends to the caller's list, so the SimulatedSeries it came from grows by one
        // element per call; an empty series throws IndexOutOfBoundsException here.
        series.add(series.get(series.size()-1));
          
        for(int j=1; j<series.size(); j++){
              // Values must parse as int; a decimal value throws NumberFormatException.
              off = Integer.parseInt(series.get(j))-Integer.parseInt(series.get(j-1));
              if(first){
                  if(off==0){
                      count++;
                  }
                  // At the last index the count includes the appended copy, which is why count-1
                  // is written there instead of count.
                  if((off!=0)||(j==series.size()-1)){
                      if(j==series.size()-1){
                          str = str.append(series.get(0)).append(",").append(Integer.toString(count-1));
                      }else{
                          str = str.append(series.get(0)).append(",").append(Integer.toString(count));
                      }
                      count=1;
                      first = false;
                      OldOffset = off;
                  }
              }else{
                  if(off==0){
                      count++;
                  }
                  // A step is written only when the next nonzero step or the end is reached, so
                  // count covers the changed sample plus the zero steps after it.
                  if((off!=0)||(j==series.size()-1)){
                      if(OldOffset<0){
                          if(j==series.size()-1){
                              str = str.append(Integer.toString(OldOffset)).append(",").append(Integer.toString(count-1));
                          } else {
                              str = str.append(Integer.toString(OldOffset)).append(",").append(Integer.toString(count));
                          }
                          count = 1;
                      }else if(OldOffset>0){
                          // Positive steps get an explicit plus sign; negative ones already carry
                          // their minus from Integer.toString.
                          segno = "+";
                          if(j==series.size()-1){
                              str = str.append(segno).append(Integer.toString(OldOffset)).append(",").append(Integer.toString(count-1));
                          } else {
                              str = str.append(segno).append(Integer.toString(OldOffset)).append(",").append(Integer.toString(count));
                          }
                          count = 1;
                      }
                      OldOffset = off;
                  }
              }
        } 
        return str;
    }
    
    
    /**Zip Encodes the time series to be correctly parsed in XML documents
     * @param str time series to be encoded
     * @return byte[] array of zipped series ready to be parsed
     */
    public byte[] ZipEncode(String str){
        // Compress the bytes
        Deflater compressor = new Deflater();
        // Deflater as constructed here writes the zlib format, header and checksum included, so
        // the stored bytes are read back with a default java.util.zip.Inflater.
        compressor.setLevel(Deflater.BEST_COMPRESSION);  
        // getBytes encodes with the platform default charset.
        compressor.setInput(str.getBytes());  
        compressor.finish();  
        ByteArrayOutputStream bos = new ByteArrayOutputStream(str.getBytes().length);  
        byte[] buf = new byte[1024];  
        // Compressed output is drained 1024 bytes at a time until the deflater reports all input
        // written.
        while (!compressor.finished()) {  
            int count = compressor.deflate(buf);  
            bos.write(buf, 0, count);  
        } 
        //closing the byte array stream
           try{
            // Closing a ByteArrayOutputStream has no effect, and toByteArray still works
            // afterwards.
            bos.close();
        } catch (IOException e) {
        JOptionPane.showMessageDialog(null, "I/O Exception in Zip encode: "+e.getLocalizedMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        System.exit(0);
        }
        
        return bos.toByteArray();  

    }
    
    
}
