/*
 * Builds the application's main Swing window and wires every menu item and toolbar button to an
 * anonymous listener. main assembles a graph view, graph and file toolbars, a progress bar and a
 * two-tab pane: tab 0 holds the reaction graph and tab 1 holds the statistics form's content. Each
 * open action (SPEC, XML, SBML, CSV) asks before replacing an open project, parses the chosen
 * file, and for the first three builds a graph that an OpenForm hands to OpenFormListener; it then
 * enables the controls that suit that input. Static fields carry state between listeners: the SPEC
 * file and its prefixes, the loaded system components, the JAXB model, the SBML entity list and
 * the specInput/xmlInput flags. Export, send-to-statistics and Fourier listeners read that state,
 * so they depend on an earlier open or export having set it.
 */
package eu.solvorio.snazer;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.io.GraphMLWriter;
import edu.uci.ics.jung.visualization.picking.PickedState;

import eu.solvorio.snazer.gui.FileToolBar;
import eu.solvorio.snazer.gui.GraphToolBar;
import eu.solvorio.snazer.gui.MainWindow;
import eu.solvorio.snazer.gui.OpenForm;
import eu.solvorio.snazer.gui.ProgressBar;
import eu.solvorio.snazer.gui.PropertyWindow;
import eu.solvorio.snazer.gui.ShowAbout;
import eu.solvorio.snazer.gui.ShowShortcut;
import eu.solvorio.snazer.gui.ShowURL;
import eu.solvorio.snazer.gui.XmlWindow;
import eu.solvorio.snazer.inout.BetaWBtoXml.BetaConverter;
import eu.solvorio.snazer.inout.BetaWBtoXml.SimulatedSeries;
import eu.solvorio.snazer.inout.BetaWBtoXml.SimulatedTimeSeries;
import eu.solvorio.snazer.inout.BetaWBtoXml.SystemComponents;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.DestructuredChemical;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfEntities;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfReactions;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.Model;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.Reaction;
import eu.solvorio.snazer.inout.SBMLtoXml.ParseAnnotations;
import eu.solvorio.snazer.inout.SBMLtoXml.SBMLinput;
import eu.solvorio.snazer.inout.XmlCsvInput.BetaXMLinput;
import eu.solvorio.snazer.reactionsGraph.OpenFormListener;
import eu.solvorio.snazer.reactionsGraph.graphView.GraphsViewer;
import eu.solvorio.snazer.reactionsGraph.layouts.GraphLayout;
import eu.solvorio.snazer.reactionsGraph.layouts.util.OrderByTimeComparator;
import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;
import eu.solvorio.snazer.reactionsGraph.multigraph.VertexLocation;
import eu.solvorio.snazer.reactionsGraph.multigraph.parserObject.BetaWBtoGraph;
import eu.solvorio.snazer.reactionsGraph.multigraph.parserObject.XmlToGraph;
import eu.solvorio.snazer.statistics.analysis.DiscreteFourierTrasform.DFTandFFT;
import eu.solvorio.snazer.statistics.analysis.DiscreteFourierTrasform.DisplayFT;
import eu.solvorio.snazer.statistics.analysis.DiscreteFourierTrasform.LoadMultirunFiles;
import eu.solvorio.snazer.statistics.analysis.DiscreteFourierTrasform.ShowFT;
import eu.solvorio.snazer.statistics.data.DelimitedDataSource;
import eu.solvorio.snazer.statistics.data.FileDataSource;
import eu.solvorio.snazer.statistics.data.JAXBDataSource;
import eu.solvorio.snazer.statistics.gui.AnalysisSetupPanel;
import eu.solvorio.snazer.statistics.gui.MainForm;
import eu.solvorio.snazer.statistics.gui.SeriesSetupGUI;
import eu.solvorio.snazer.utilities.ColorGraph;
import eu.solvorio.snazer.utilities.GraphToStatistics;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.collections15.Transformer;

/**
 * Only static state and the main method live here; the fields below are shared by the anonymous
 * listeners that main registers, which run on the Swing event thread, except the three SwingWorker
 * bodies (XML export, CSV export, raw XML view), which run on a background thread.
 */
public class Main {

    /**
     * Components parsed from the SPEC file by BetaConverter. Set when a SPEC file is opened and
     * reloaded during XML export; NameToInt uses it to map node labels to entity indices for SPEC
     * input and for the Fourier action.
     */
    private static SystemComponents      systemComponents;
    /**
     * Series loaded from the prefix's ".E.out" file during XML export and passed to
     * createIntermediate together with the optional C and V series.
     */
    private static SimulatedTimeSeries   timeConcE;
    /**
     * Optional series from ".C.out" and ".V.out"; XML export sets both to null before scanning the
     * folder, so a file missing in this run does not reuse a series left from an earlier export.
     */
    private static SimulatedSeries       concC;
    private static SimulatedSeries       concV;
    /**
     * Set to the SPEC prefix plus ".xml" when a SPEC file is opened, to the bare prefix and then
     * the chosen save path during XML export, and to the bare file name when an XML file is
     * opened; the raw XML viewer preselects it in its chooser.
     */
    private static String                XmlFileName                   = null;
    private static String                SBMLFileName                  = null;
    /**
     * Name used to preselect the CSV save dialog. Opening an XML or CSV file sets it to the file
     * name without its extension, for example "run1.xml" gives "run1"; a CSV export replaces it
     * with the full chosen path ending in ".csv".
     */
    private static String                CsvFilePrefix                 = null;
    /**
     * SpecFilePrefix is the SPEC file's name with its trailing ".spec" removed ("cell.spec" gives
     * "cell"); AbsoluteSourceFilePrefix is the same cut applied to the absolute path
     * ("/data/cell.spec" gives "/data/cell"), which the Fourier action extends to the ".E.out"
     * file.
     */
    private static String                SpecFilePrefix = null , 
                                         AbsoluteSourceFilePrefix = null;
    /**
     * Null until a SPEC file is opened; XML export lists the files of its parent folder, and the
     * XML export controls are enabled only by the SPEC open action.
     */
    private static File                  SpecFile                      = null ; 
    /**
     * JAXB model, set by a successful XML export from BetaConverter or by opening an XML file. CSV
     * export refuses to run while it is null, and NameToInt reads it for XML input.
     */
    private static Model                 model                         = null ;
    /**
     * Boxed flags that stay null until the first SPEC or XML open; SPEC input sets them to (true,
     * false) and XML input to (false, true). SBML and CSV opens leave them unchanged. The
     * send-to-statistics listeners use them to choose which source NameToInt searches.
     */
    private static Boolean               specInput, xmlInput;
    
    /**
     * Read by the send-to-statistics listeners for its chart setup panel and by the Fourier action
     * for its data source selection panel; main does not assign it.
     */
    public static AnalysisSetupPanel     analysisPanel                 = null; 
    /**
     * Top-level window; listeners use it as the parent of their dialogs and toggle its menu items
     * to match the loaded input.
     */
    public static MainWindow             mainWindow                    = null;
    /**
     * Records the toString of the layout after a successful choice from the layout menu.
     */
    public static String                 ChoosenLayout;
    /**
     * Entity and reaction lists taken from the last SBML file opened; the annotation listener
     * searches entityList by node label.
     */
    public static ListOfEntities         entityList                    = null ;
    public static ListOfReactions        reactionsList                 = null ;

    /**
     * Builds the window in a fixed order (view, window, toolbars, progress bar, tabs, listeners)
     * and makes the window visible only at the end, so no control can be used before its listener
     * is attached; args is not read.
     */
    public static void main(String[] args) throws IOException {

        // Merges a cluster of vertices into one vertex: its label is each member's label followed
        // by a space, in the collection's iteration order, and its time is the largest member time
        // under OrderByTimeComparator. For members A at time 2 and B at time 5 it returns label "A
        // B " with time 5. An empty collection makes Collections.max throw NoSuchElementException.
        // Each of the three OpenFormListeners created below receives this transformer.
        Transformer<Collection<Vertex>, Vertex> clusterVertexTransformer = new Transformer<Collection<Vertex>, Vertex>()
                {
            public Vertex transform(Collection<Vertex> collVertices) 
            {
                StringBuffer strBuffer = new StringBuffer();
                Iterator<Vertex> iterator = collVertices.iterator();
                while(iterator.hasNext())
                {
                    Vertex vTmp = iterator.next();
                    strBuffer.append(vTmp.getLabel() + " ");
                }
                // The merged vertex is created with a null second argument, like the vertex built
                // for a manual collapse further down.
                Vertex vertex = new Vertex(strBuffer.toString(), null);
                vertex.setTime(Collections.max(collVertices,new OrderByTimeComparator()).getTime());
                return vertex;
            }
        };  

            // The single graph view shared by all graph listeners; its graph viewer holds the
            // current graph, layout and picked state.
            final GraphsViewer view = new GraphsViewer(); 
            mainWindow = new MainWindow("Snazer");
            //Main panel that collects the views and toolbars
            JPanel graphPanel                       = view.getGraphPanel();
            //toolbars
            final GraphToolBar graphToolbar         = new GraphToolBar();
                                 // Both toolbars are added to the same panel; the graph toolbar
                                 // starts disabled and is enabled only when a SPEC, XML or SBML
                                 // file is opened.
                                 graphToolbar.AddToolBarToPanel(graphPanel);
                                 graphToolbar.SetDisabled();            
            final FileToolBar fileToolbar           = new FileToolBar();
                                 fileToolbar.AddToolBarToPanel(graphPanel);
                                 // Close stays disabled until a project is loaded; the enabled
                                 // state of closeFileMenu doubles as the "project open" test in
                                 // the open listeners.
                                 fileToolbar.CloseButton.setEnabled(false);
            //progressbar                     
                                 
            final ProgressBar   progressBar         = new ProgressBar();
                                progressBar.addToWindow(mainWindow);
                                progressBar.start();
                                progressBar.setVisible(false);
            
            final JTabbedPane tab = new JTabbedPane();
            // The panel's first child becomes the reaction graph tab; adding it to the tab pane
            // moves it out of graphPanel, because a Swing component has one parent.
            Component    graph                        = graphPanel.getComponent(0);
            tab.setBackground(Color.white);
                         // Tab indices matter: listeners refer to 0 as the graph and 1 as
                         // statistics, and the change listener below tests component 1. The
                         // mnemonics give keyboard access with R and S.
                         tab.add("Reaction graph",graph);
                         tab.setMnemonicAt(0,KeyEvent.VK_R);
            // Only the content pane of the statistics frame is used, placed in the second tab; the
            // frame itself is not shown here.
            final JFrame statisticsFrame              = new MainForm();    
            Component    statisticsContent            = statisticsFrame.getContentPane();
                         tab.add("Statistics",statisticsContent);    
                         tab.setMnemonicAt(1,KeyEvent.VK_S);
            graphPanel.add(tab);
            
            // Starts disabled so the first open action asks no replacement question.
            mainWindow.closeFileMenu.setEnabled(false);
            mainWindow.getContentPane().add(graphPanel);
            // Clears the statistics form's file and data source before any project exists.
            MainForm.mainForm.setMainFileAndDataSource(null, null);
            
            //Close listener
            ActionListener Close = new ActionListener(){
                public void actionPerformed(ActionEvent e) {
               if (JOptionPane.showConfirmDialog(mainWindow, 
				"Confirm close project?", "Close",
				JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION){
                    view.reset();
                    mainWindow.CloseMenu();
                    fileToolbar.CloseButton.setEnabled(false);
                    graphToolbar.SetDisabled();
                    MainForm.mainForm.resetState();
                    MainForm.mainForm.setMainFileAndDataSource(null, null);
               }
            }};
            // The same listener serves the Close menu item and the toolbar button; most actions
            // below are registered on a menu item and a button pair in the same way.
            mainWindow.closeFileMenu.addActionListener(Close);
            fileToolbar.CloseButton.addActionListener(Close);
            
            //Open SPEC File Action Listener
            ActionListener openFileListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser fileChooser = new JFileChooser();
                if (mainWindow.closeFileMenu.isEnabled() && JOptionPane.showConfirmDialog(mainWindow, 
				"Current project will be automatically replaced\n with a new project. Continue?", "Close",
				JOptionPane.YES_NO_OPTION)!= JOptionPane.YES_OPTION)
                    return;
                fileChooser.setDialogTitle("Open BetaWB files");
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
                fileChooser.setMultiSelectionEnabled(false);
                fileChooser.setAcceptAllFileFilterUsed(false);
                fileChooser.setFileFilter(new FileNameExtensionFilter("SPEC file (*.spec)", "spec"));
                if(fileChooser.showOpenDialog(mainWindow)==JFileChooser.APPROVE_OPTION &&
                   fileChooser!=null)
                {
                    // Remembers the folder so the statistics form can start later dialogs there.
                    MainForm.currentDirectory = fileChooser.getCurrentDirectory().getPath();
                    String AbsolutePathName = fileChooser.getSelectedFile().getAbsolutePath(); 
                    // The split pattern is anchored at the end, so only a final ".spec" is
                    // removed: "/data/cell.spec" gives "/data/cell", while a dot inside the name
                    // is kept.
                    String[] PathTemp = AbsolutePathName.split("\\.spec$");
                    AbsoluteSourceFilePrefix = PathTemp[0];
                    SpecFile = fileChooser.getSelectedFile();
                    String[] SpecTemp = SpecFile.getName().split("\\.spec$");
                    SpecFilePrefix = SpecTemp[0];
                    // A provisional name; XML export rebuilds it from the prefix and the chosen
                    // save path.
                    XmlFileName = SpecFilePrefix.concat(".xml");  
                    BetaConverter beta = new BetaConverter();
                    // The components are loaded before the extension test and outside the try
                    // below, so an exception from this call does not reach that try's error
                    // dialog.
                    systemComponents = beta.loadSystemComponents(SpecFile); //load the components from the SPEC file
                    
                    // A name typed into the chooser can bypass the filter, so the ".spec" ending
                    // is tested again before the graph is built.
                    if ( SpecFile != null && SpecFile.getName().endsWith(".spec") ){
                       String name = SpecFile.getName();
                       String path = SpecFile.getParent();
                       try{   
                        // Both tabs are enabled because a previous CSV or SBML open may have
                        // disabled one of them.
                        tab.setEnabledAt(1, true);
                        tab.setEnabledAt(0, true);
                        tab.setSelectedIndex(0);
                        // The statistics form is cleared first and given its new data source only
                        // after the graph and controls are set, so a failure in between leaves it
                        // empty rather than pointing at the old project.
                        MainForm.mainForm.resetState();
                        MainForm.mainForm.setMainFileAndDataSource(null, null);
                        // Builds the reaction graph from the loaded components; the graph is
                        // handed to OpenFormListener, which runs when the form's OK button is
                        // pressed.
                        Graph g = BetaWBtoGraph.loadGraph(systemComponents);
                        OpenForm openForm = new OpenForm();
                        openForm.cmdOk.addActionListener(new OpenFormListener(view, mainWindow, openForm, g, clusterVertexTransformer));
                        openForm.setVisible(true);
                        // SPEC input enables XML export; viewing the XML stays off until an export
                        // succeeds, and CSV export stays off because no JAXB model exists yet for
                        // this input.
                        graphToolbar.SetEnabled();
                        graphToolbar.ExportXmlButton.setEnabled(true);
                        mainWindow.ExportXmlMenu.setEnabled(true);
                        graphToolbar.ShowXmlButton.setEnabled(false);
                        mainWindow.ShowXmlEditMenu.setEnabled(false);
                        fileToolbar.CloseButton.setEnabled(true);
                        mainWindow.closeFileMenu.setEnabled(true);
                        mainWindow.ExportCsvMenu.setEnabled(false);
                        graphToolbar.ExportCsvButton.setEnabled(false);
                        graphToolbar.AnnInfoButton.setEnabled(false);
                        // The data source is built from the folder plus the prefix without
                        // extension, for example "/data" and "cell" give "/data" + separator +
                        // "cell", while the main file name keeps the full ".spec" name.
                        FileDataSource fds  = new FileDataSource( path + System.getProperty("file.separator") + SpecFilePrefix);
                        MainForm.mainForm.setMainFileAndDataSource(path + System.getProperty("file.separator") + SpecFile.getName(), fds);
                        // Marks the project as SPEC input, so node labels are later resolved
                        // against systemComponents.
                        specInput = true ; xmlInput = false;
                       } catch( Exception ex ) {
                           JOptionPane.showMessageDialog(mainWindow, "Input file is not Snazer compliant", "Error",JOptionPane.ERROR_MESSAGE);
                       }
                    }
                    else JOptionPane.showMessageDialog(mainWindow, "Invalid selection or file not found", "Error",JOptionPane.ERROR_MESSAGE);
                    }
                }
            };
            mainWindow.OpenBetaWBmenu.addActionListener(openFileListener);
            fileToolbar.OpenBetaWBbutton.addActionListener(openFileListener);
            
            //Export XML files Action Listener
            ActionListener ExportXMLFormat = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SwingWorker XmlExportWorker = new SwingWorker(){
                    @Override
                    protected Object doInBackground() throws Exception {
                    String betaMessage = new String();  
                    File folder = SpecFile.getParentFile();
                    boolean spec = false, eout = false;
                    BetaConverter beta = new BetaConverter();
                    // Lists the SPEC file's folder once; the loop below matches names against this
                    // list.
                    File[] FilesOfFolder = beta.listFile(folder); 
                    tab.setEnabledAt(0, true);
                    
                    // XmlFileName is reset to the bare prefix so the save dialog suggests "cell"
                    // for "cell.spec".
                    String[] SpecTemp = SpecFile.getName().split("\\.spec$");
                    SpecFilePrefix = SpecTemp[0];
                    XmlFileName = SpecFilePrefix;
                    JFileChooser fileChooser = new JFileChooser();
                    fileChooser.setDialogTitle("Save XML file");
                    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
                    fileChooser.setMultiSelectionEnabled(false);
                    fileChooser.setAcceptAllFileFilterUsed(false);
                    fileChooser.setSelectedFile(new File(XmlFileName));
                    fileChooser.setFileFilter(new FileNameExtensionFilter("XML files (*.xml)", "xml"));
                    // The save dialog has no parent window.
                    int returnVal = fileChooser.showSaveDialog(null);
                    if ( returnVal == JFileChooser.APPROVE_OPTION ) {
                        // ".xml" is appended when missing: "out" becomes "out.xml", and "out.xml"
                        // is kept.
                        XmlFileName=fileChooser.getSelectedFile().getPath();
                        if (!XmlFileName.endsWith(".xml"))
                            XmlFileName = XmlFileName.concat(".xml");
                        progressBar.setVisible(true);
                        // The files in the SPEC file's folder named the prefix plus a suffix are
                        // sorted by suffix. The .spec and .E.out files are both required,
                        // tracked by spec and eout. A .C.out or .V.out file is optional; without
                        // one, concC or concV stays null. With prefix "cell", the files
                        // "cell.spec", "cell.E.out" and "cell.C.out" give spec and eout true and
                        // leave concV null, and "cell2.E.out" is another run's.
                        concC = null;
                        concV = null;
                        // Exact name comparison means files of other runs in the same folder are
                        // ignored; the ".spec" match reloads systemComponents from disk.
                        for (File file : FilesOfFolder){
                            if (file.getName().equals(SpecFilePrefix + ".spec"))
                                { 
                                    systemComponents = beta.loadSystemComponents(file);
                                    spec = true;
                                }   
                            else if (file.getName().equals(SpecFilePrefix + ".E.out")){
                                timeConcE = (SimulatedTimeSeries) beta.loadSimulatedTimeSeries(file);
                                eout = true;
                            }    
                            else if (file.getName().equals(SpecFilePrefix + ".C.out")){
                                concC = beta.loadSimulatedTimeSeries(file);
                            }   
                            else if (file.getName().equals(SpecFilePrefix + ".V.out"))
                                concV = beta.loadSimulatedTimeSeries(file);
                            } 
                        // Only when both mandatory files were found is the conversion attempted;
                        // otherwise the missing-file message is shown.
                        if (spec && eout)
                         {  
                            try
                            {
                            // createIntermediate reports through its returned string: a string
                            // ending in ".xml" counts as success, any other string is shown as the
                            // error text.
                            betaMessage = beta.createIntermediate(systemComponents, timeConcE, concC, concV, XmlFileName);
                            progressBar.setVisible(false);
                            if (!betaMessage.endsWith(".xml")){    
                                JOptionPane.showMessageDialog(mainWindow, betaMessage, "Error",JOptionPane.ERROR_MESSAGE);  
                                return null;
                            }
                            }
                            catch(Exception ex){    
                                JOptionPane.showMessageDialog(mainWindow, "A mandatory file is missing in the folder", "Error",JOptionPane.ERROR_MESSAGE);
                                progressBar.setVisible(false);
                                return null;
                            }
                            // The model produced by the conversion becomes the shared model;
                            // viewing the XML is now allowed, but CSV export stays disabled for
                            // SPEC input because this path does not enable it.
                            model = beta.GetJaxbModel();
                            graphToolbar.SetVisible();
                            graphToolbar.ShowXmlButton.setEnabled(true);
                            mainWindow.ShowXmlEditMenu.setEnabled(true);
                            JOptionPane.showMessageDialog(mainWindow, "Success! XML file exported");         
                            return null;
                          }
                        else {
                            JOptionPane.showMessageDialog(mainWindow, "A mandatory file is missing in the folder", "Error",JOptionPane.ERROR_MESSAGE); 
                            return null;
                        }
                        }
                        // Reached when the save dialog is cancelled; the progress bar was not
                        // shown on this path.
                        return null;
                }};
                XmlExportWorker.execute();
            }
            };
            mainWindow.ExportXmlMenu.addActionListener(ExportXMLFormat);
            graphToolbar.ExportXmlButton.addActionListener(ExportXMLFormat);
            
            //Open XML Action Listener
            ActionListener openFileXML = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser fileChooser = new JFileChooser();
                if (mainWindow.closeFileMenu.isEnabled() && JOptionPane.showConfirmDialog(mainWindow, 
				"Current project will be automatically replaced\n with a new project. Continue?", "Close",
				JOptionPane.YES_NO_OPTION)!= JOptionPane.YES_OPTION)
                    return;          
                fileChooser.setDialogTitle("Open XML File");
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
                fileChooser.setMultiSelectionEnabled(false);
                fileChooser.setAcceptAllFileFilterUsed(false);
                fileChooser.setFileFilter(new FileNameExtensionFilter("XML file (*.xml)", "xml"));
                File file = null;
                if(fileChooser.showOpenDialog(mainWindow)==JFileChooser.APPROVE_OPTION){
                    file = fileChooser.getSelectedFile();
                    if ( file != null && file.getName().endsWith(".xml") ){ 
                        // The anchored pattern removes only a final ".xml": "run1.xml" gives
                        // CsvFilePrefix "run1", and XmlFileName becomes the bare file name
                        // "run1.xml" without its folder.
                        String[] temp = file.getName().split("\\.xml$");
                        CsvFilePrefix = temp[0];
                        XmlFileName = temp[0].concat(".xml");
                        graphToolbar.SetVisible();
                        BetaXMLinput xmlfile = new BetaXMLinput();
                        if (! xmlfile.ReadXML(file) ) {  
                            JOptionPane.showMessageDialog(mainWindow, "Input file is not Snazer compliant", "Error",JOptionPane.ERROR_MESSAGE);                                                        
                            return;
                        }
                         // The parsed model replaces the shared one; CSV export and label lookup
                         // for XML input read it.
                         model = xmlfile.getModel(); //retrieve the model
                        try{  
                            // The statistics form is cleared before the graph is built and given
                            // the JAXBDataSource only at the end of the block.
                            MainForm.mainForm.resetState();
                            MainForm.mainForm.setMainFileAndDataSource(null, null);
                            tab.setEnabledAt(1, true);
                            tab.setEnabledAt(0, true);
                            tab.setSelectedIndex(0);
                            // The graph is built from the parsed reactions and handed to
                            // OpenFormListener, which runs when the form's OK button is pressed.
                            Graph g = XmlToGraph.loadGraph(xmlfile.getXmlReactions());
                            OpenForm openForm = new OpenForm();
                            openForm.cmdOk.addActionListener(new OpenFormListener(view, mainWindow, openForm, g, clusterVertexTransformer));
                            openForm.setVisible(true);                      
                            // XML input allows viewing the XML and exporting CSV, but not XML
                            // export, since no SPEC folder is known; Fourier and annotation are
                            // disabled.
                            graphToolbar.SetVisible();
                            graphToolbar.SetEnabled();
                            mainWindow.ShowXmlEditMenu.setEnabled(true);
                            graphToolbar.ShowXmlButton.setEnabled(true);
                            graphToolbar.ExportXmlButton.setEnabled(false);
                            graphToolbar.ExportCsvButton.setEnabled(true);
                            graphToolbar.AnnInfoButton.setEnabled(false);
                            graphToolbar.FourierButton.setEnabled(false);
                            mainWindow.ExportCsvMenu.setEnabled(true);
                            fileToolbar.CloseButton.setEnabled(true);
                            mainWindow.closeFileMenu.setEnabled(true);
                            mainWindow.ExportXmlMenu.setEnabled(false);
                            String path = file.getParent();
                            // The statistics data come from the parsed XML object rather than from
                            // a file on disk.
                            JAXBDataSource fds  = new JAXBDataSource(xmlfile);
                            MainForm.mainForm.setMainFileAndDataSource(path + System.getProperty("file.separator") + file.getName(), fds);
                            // Marks the project as XML input, so node labels are later resolved
                            // against the model.
                            specInput = false ; xmlInput = true;
                        }  
                        catch( Exception ex ){    
                            ex.printStackTrace();
                            JOptionPane.showMessageDialog(mainWindow, "Input file is not Snazer compliant", "Error",JOptionPane.ERROR_MESSAGE);
                        }
                        }
                        else JOptionPane.showMessageDialog(mainWindow, "Invalid selection or file not found", "Error",JOptionPane.ERROR_MESSAGE);
                    }                    
                }
            };
            mainWindow.XMLfile.addActionListener(openFileXML);
            fileToolbar.XmlButton.addActionListener(openFileXML);
            
            //Open SBML Action Listener
            ActionListener openFileSBML = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser fileChooser = new JFileChooser();
                if (mainWindow.closeFileMenu.isEnabled() && JOptionPane.showConfirmDialog(mainWindow, 
				"Current project will be automatically replaced\n with a new project. Continue?", "Close",
				JOptionPane.YES_NO_OPTION)!= JOptionPane.YES_OPTION)
                    return; 
                fileChooser.setDialogTitle("Open SBML File");
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
                fileChooser.setMultiSelectionEnabled(false);
                fileChooser.setAcceptAllFileFilterUsed(false);
                fileChooser.setFileFilter(new FileNameExtensionFilter("SBML file (*.sbml)", "sbml"));
                File file = null;
                if(fileChooser.showOpenDialog(mainWindow)==JFileChooser.APPROVE_OPTION){
                    file = fileChooser.getSelectedFile();
                    if ( file != null && file.getName().endsWith(".sbml") ){ 
                    String[] temp = file.getName().split("\\.sbml$");
                    SBMLFileName = temp[0].concat(".sbml");
                    graphToolbar.SetVisible();
                    int nameOption = JOptionPane.showConfirmDialog( mainWindow, "Do you want to assign the SBML 'name' attribute values to nodes labels?", "SBML Name or ID?",JOptionPane.YES_NO_OPTION);                  
                    SBMLinput sbmlFile = new SBMLinput(nameOption);
                    // readSBML returning false shows the compliance error and leaves the previous
                    // state unchanged.
                    if (!sbmlFile.readSBML(file)) { 
                        JOptionPane.showMessageDialog(mainWindow, "Input file is not Snazer compliant", "Error",JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    try{   
                            // The statistics tab is disabled because this path gives the
                            // statistics form no data source.
                            tab.setEnabledAt(1, false);
                            tab.setEnabledAt(0, true);
                            tab.setSelectedIndex(0);
                            // SBML reactions go through the same XmlToGraph builder as XML input.
                            Graph g = XmlToGraph.loadGraph(sbmlFile.getXmlReactions());
                            OpenForm openForm = new OpenForm();
                            openForm.cmdOk.addActionListener(new OpenFormListener(view, mainWindow, openForm, g, clusterVertexTransformer));
                            openForm.setVisible(true);
                            graphToolbar.SetVisible();
                            graphToolbar.SetEnabled();
                            // Stored for the annotation listener. SPEC and XML opens disable the
                            // annotation button after SetEnabled, while this path leaves it as
                            // SetEnabled set it.
                            entityList = sbmlFile.getXmlEntities();
                            reactionsList = sbmlFile.getXmlReactions();
                            // SBML input disables XML view and export, CSV export, Fourier and
                            // both send-to-statistics buttons; the specInput, xmlInput and model
                            // fields are left as they were.
                            mainWindow.ShowXmlEditMenu.setEnabled(false);
                            graphToolbar.ShowXmlButton.setEnabled(false);
                            graphToolbar.ExportXmlButton.setEnabled(false);
                            graphToolbar.ExportCsvButton.setEnabled(false);
                            graphToolbar.FourierButton.setEnabled(false);
                            mainWindow.ExportCsvMenu.setEnabled(false);
                            graphToolbar.SendButton.setEnabled(false);
                            graphToolbar.SendNewButton.setEnabled(false);
                            fileToolbar.CloseButton.setEnabled(true);
                            mainWindow.closeFileMenu.setEnabled(true);
                            mainWindow.ExportXmlMenu.setEnabled(false);
                            
                    } catch( Exception ex ) {
                        ex.printStackTrace();
                    } 
                    
                    }
                    else JOptionPane.showMessageDialog(mainWindow, "Invalid selection or file not found", "Error",JOptionPane.ERROR_MESSAGE);
                    }
                }
            };
            mainWindow.SBMLfile.addActionListener(openFileSBML);
            fileToolbar.SbmlButton.addActionListener(openFileSBML);
            
            //Export CSV Action Listener
            ActionListener CSVExport = new  ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SwingWorker CsvExportWorker = new SwingWorker(){
                @Override
                protected Object doInBackground() throws Exception {    
                    if (model == null) { 
                        JOptionPane.showMessageDialog(mainWindow, "Access denied! or JAXB error!", "Error",JOptionPane.ERROR_MESSAGE); 
                        return null;
                    }
                    JFileChooser fileChooser = new JFileChooser();
                    fileChooser.setDialogTitle("Save CSV file");
                    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
                    fileChooser.setMultiSelectionEnabled(false);
                    fileChooser.setAcceptAllFileFilterUsed(false);
                    // Suggests the last CSV name: the XML file's base name after an XML open, or
                    // the full path of the previous export.
                    fileChooser.setSelectedFile(new File(CsvFilePrefix));
                    fileChooser.setFileFilter(new FileNameExtensionFilter("CSV files (*.csv)", "csv"));
                    int returnVal = fileChooser.showSaveDialog(null);
                    if ( returnVal == JFileChooser.APPROVE_OPTION ) {
                        progressBar.setVisible(true);
                        // The chosen path replaces CsvFilePrefix, with ".csv" appended when
                        // missing: "/tmp/a" becomes "/tmp/a.csv", so the next export suggests that
                        // path.
                        CsvFilePrefix = fileChooser.getSelectedFile().getPath();
                        if (!CsvFilePrefix.endsWith(".csv"))
                                CsvFilePrefix = CsvFilePrefix.concat(".csv");
                        BetaXMLinput xmlfile = new BetaXMLinput();
                        // ExportToCSV reports failure by returning false, which is shown as an
                        // access error naming the target file.
                        if( ! xmlfile.ExportToCSV(model, CsvFilePrefix) ){
                            JOptionPane.showMessageDialog(mainWindow, "Access denied!\nImpossible to create " + CsvFilePrefix + " or file already in use", "Error",JOptionPane.ERROR_MESSAGE);
                            progressBar.setVisible(false);
                            return null;
                        }  
                        progressBar.setVisible(false);    
                        JOptionPane.showMessageDialog(mainWindow, "Success! CSV file exported");
                        progressBar.setVisible(false);
                        return null;
                        }
                    progressBar.setVisible(false);
                    return null;
                    }
                    };
                    CsvExportWorker.execute();
                }
            };
            mainWindow.ExportCsvMenu.addActionListener(CSVExport);
            graphToolbar.ExportCsvButton.addActionListener(CSVExport);
            
            //Open CSV File Action Listener
            ActionListener openFileCSV = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser fileChooser = new JFileChooser(); 
                if (mainWindow.closeFileMenu.isEnabled() && JOptionPane.showConfirmDialog(mainWindow, 
				"Current project will be automatically replaced\n with a new project. Continue?", "Close",
				JOptionPane.YES_NO_OPTION)!= JOptionPane.YES_OPTION)
                    return; 
                fileChooser.setDialogTitle("Open CSV file");
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
                fileChooser.setMultiSelectionEnabled(false);
                fileChooser.setAcceptAllFileFilterUsed(false);
                fileChooser.setFileFilter(new FileNameExtensionFilter("CSV file (*.csv)", "csv"));
                if(fileChooser.showOpenDialog(mainWindow)==JFileChooser.APPROVE_OPTION){
                    try {
                        tab.setEnabledAt(0, false);
                        tab.setEnabledAt(1, true);
                        tab.setSelectedIndex(1);
                        graphToolbar.SetInvisible();
                        mainWindow.closeFileMenu.setEnabled(true);
                        fileToolbar.CloseButton.setEnabled(true);
                        mainWindow.exportMenu.setEnabled(false);
                        // The statistics form is cleared before the new data source is built, so a
                        // read failure leaves it empty.
                        MainForm.mainForm.resetState();
                        MainForm.mainForm.setMainFileAndDataSource(null, null);
                    File csvfile = fileChooser.getSelectedFile();
                    // The anchored pattern removes only a final ".csv": "data.csv" gives "data".
                    String[] CsvTemp = csvfile.getName().split("\\.csv$");
                    CsvFilePrefix = CsvTemp[0];
                    DelimitedDataSource fds = new DelimitedDataSource(csvfile.getPath());
                    MainForm.mainForm.setMainFileAndDataSource(csvfile.getPath(), fds);
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IOException ex) {
                         Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }};
            mainWindow.CSVfile.addActionListener(openFileCSV);
            fileToolbar.CsvButton.addActionListener(openFileCSV);
          
            //Exit Action Lister
            ActionListener Exit = new ActionListener(){
                public void actionPerformed(ActionEvent e) {
               if (JOptionPane.showConfirmDialog(mainWindow, 
				"Confirm Exit?", "Exit",
				JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION){
                    mainWindow.dispose();              
                    System.exit(0);
                    }
                }
            };
              
            mainWindow.exitFileMenu.addActionListener(Exit);
            fileToolbar.ExitButton.addActionListener(Exit);
            
            //Undo action listener
            ActionListener Undo = new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                view.getGraphViewer().restore(true);
                tab.setSelectedIndex(0);
            }};
            mainWindow.UndoEditMenu.addActionListener(Undo);
            graphToolbar.UndoButton.addActionListener(Undo);
           
            //Restore Action Lister
            ActionListener Restore = new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                view.getGraphViewer().reset();
                view.getGraphViewer().center();
                view.maximizeSize();
                tab.setSelectedIndex(0);
             }};
            mainWindow.restoreGraphEditMenu.addActionListener(Restore);
            graphToolbar.RestoreButton.addActionListener(Restore);
            
            //Show Raw File Action Lister
            ActionListener ShowXml = new ActionListener(){
                        public void actionPerformed(ActionEvent e) {
                            SwingWorker ShowXmlWorker = new SwingWorker(){
                            @Override
                            protected Object doInBackground() throws Exception {
                             File file = null;   
                           JFileChooser fileChooser = new JFileChooser();
                            fileChooser.setDialogTitle("Open XML File");
                            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                            fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
                            fileChooser.setSelectedFile(new File(XmlFileName)); 
                            fileChooser.setMultiSelectionEnabled(false);
                            fileChooser.setAcceptAllFileFilterUsed(false);
                            fileChooser.setFileFilter(new FileNameExtensionFilter("XML file (*.xml)", "xml"));
                            if(fileChooser.showOpenDialog(mainWindow)==JFileChooser.APPROVE_OPTION) {
                                file = fileChooser.getSelectedFile();
                                if (file.getName().endsWith(".xml") && file.exists() ){ 
                                    XmlWindow win = new XmlWindow();
                                    try {
                                        progressBar.setVisible(true);
                                        // The progress bar is shown only while the file is loaded
                                        // into the window; a FileNotFoundException hides it and
                                        // returns before the window is shown.
                                        win.showXML(file.getPath());
                                    } catch (FileNotFoundException ex) {
                                        progressBar.setVisible(false);
                                        return null;
                                    }
                                    win.setVisible(true);
                                } 
                                else {
                                    // An invalid choice returns before the progress bar is
                                    // touched; it was not shown on this path.
                                    JOptionPane.showMessageDialog(mainWindow, "Invalid selection or file not found", "Error",JOptionPane.ERROR_MESSAGE);
                                    return null;
                                }
                            }
                            progressBar.setVisible(false);
                            return null;
                        }};
                        ShowXmlWorker.execute();
                    }};
            mainWindow.ShowXmlEditMenu.addActionListener(ShowXml);
            graphToolbar.ShowXmlButton.addActionListener(ShowXml);
            
            //Go online Action Listener
            ActionListener ShowOnlineSupport = new ActionListener(){
                        public void actionPerformed(ActionEvent e) {
                             ShowURL.openURL("http://www.biolab.example/Rpty_Soft_Snazer.php");
                    }};
          mainWindow.onlineMenu.addActionListener(ShowOnlineSupport);
            
           //About Action Listener
            ActionListener About = new ActionListener(){
                        public void actionPerformed(ActionEvent e) {
                             ShowAbout about = new ShowAbout();
                             about.setVisible(true);
                    }};
          mainWindow.aboutMenu.addActionListener(About);
            
          //User Manual Action Listener
          ActionListener Manual = new ActionListener(){
                        public void actionPerformed(ActionEvent e) {
                        ShowURL.openURL("http://www.biolab.example/downloads/Snazer/Snazer_User_Guide.pdf");
                    }};
          mainWindow.manualMenu.addActionListener(Manual);
          
          //ShortCut Action Listener
            ActionListener ShortCut = new ActionListener(){
               public void actionPerformed(ActionEvent e){
                ShowShortcut shortcut = new ShowShortcut();
                shortcut.setVisible(true);
               }};
            mainWindow.ShortCutMenu.addActionListener(ShortCut);

            //Layout selection Action Listener
            ActionListener chooseLayoutListener= new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if( ! view.getGraphViewer().setGraphLayout(((JMenuItem)e.getSource()).getText()) ) 
                       {
                           JOptionPane.showMessageDialog(mainWindow, "Invalid layout", "ERROR", JOptionPane.ERROR_MESSAGE);
                       }
                    else
                        {
                            GraphLayout l = view.getGraphViewer().getGraphLayout();
                            if ( l.isIterativeLayout() )
                            { 
                                view.getGraphViewer().setStaticGraphLayout();
                                view.getGraphViewer().center();
                            }
                        view.maximizeSize();
                        ChoosenLayout = view.getGraphViewer().getGraphLayout().toString();
                        tab.setSelectedIndex(0);
                       }
                }
            };
            // The listener is attached to the items present in chooseLayoutMenu at this point;
            // items added later do not receive it.
            int n = mainWindow.chooseLayoutMenu.getItemCount();
            for (int i = 0; i < n; i++) {
                mainWindow.chooseLayoutMenu.getItem(i).addActionListener(chooseLayoutListener);
            }
            
            mainWindow.layoutMenu.addMenuListener(new MenuListener()
            {
                public void menuCanceled(MenuEvent e) { }
                public void menuDeselected(MenuEvent e) { }
                public void menuSelected(MenuEvent e) {
                    GraphLayout l = view.getGraphViewer().getGraphLayout();
                }
            });
            
            //Collapse node Action Listener
            ActionListener CollapseNodes = new ActionListener(){
            public void actionPerformed(ActionEvent e){   
            Collection c = view.getGraphViewer().getPickedVertexState().getPicked();
            if(c.size()>1){ 
                // The subgraph induced by the picked vertices is built before the name dialog, and
                // is only used if the user confirms.
                Graph g = view.getGraphViewer().getGraphEditor().getClusterGraph(c);
                // The suggested name is "Coll_1", because the integer 1 is concatenated to the
                // string; cancelling the dialog returns null and nothing is collapsed.
                String vertexName = JOptionPane.showInputDialog(mainWindow, "Collapsed vertex name:", "Coll_" + 1);  
                if ( vertexName != null ) {   
                    // collapse receives the new vertex wrapped in a VertexLocation; the layout
                    // then places the vertex at the location that object holds, and the picks are
                    // cleared.
                    VertexLocation vertexLocation = new VertexLocation(new Vertex(vertexName,null));
                    view.getGraphViewer().getGraphEditor().collapse(g, vertexLocation);
                    Layout l = view.getGraphViewer().getGraphLayout();
                    l.setLocation(vertexLocation.getVertex(), vertexLocation.getLocation());
                    view.getGraphViewer().getPickedVertexState().clear();
                }
            } else JOptionPane.showMessageDialog(mainWindow, "Select at least two nodes", "Warning",JOptionPane.WARNING_MESSAGE);
            }};
            graphToolbar.CollapseButton.addActionListener(CollapseNodes);
        
            //Send Selected Nodes to Statistics Action Listener
            ActionListener SendToStatistics = new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                GraphToStatistics sender = new GraphToStatistics();
                PickedState<Vertex> psVertex = view.getGraphViewer().getPickedVertexState();
                if (psVertex.getPicked().size()>0)
                {
                    Iterator iterator =  psVertex.getPicked().iterator();
                    String name = new String();
                    // The loop runs once per picked vertex, advancing the iterator in step with
                    // the picked-set size.
                    for(int j=0; j<(psVertex.getPicked().size()); j++)
                    {
                        Vertex vertex = (Vertex) iterator.next();
                        name = vertex.getLabel();
                        int i = 0;
                        // SPEC input searches systemComponents and XML input searches the model;
                        // if neither flag combination matches, i stays 0.
                        if (specInput && !xmlInput) i = sender.NameToInt(systemComponents,name);
                        else if (xmlInput && !specInput) i = sender.NameToInt(model,name);
                        if (i==-1) JOptionPane.showMessageDialog(mainWindow, "JAXB error! The Jaxb object is empty", "Error",JOptionPane.ERROR_MESSAGE);     
                        else
                        {
                            // A -2 result stops everything only when it is the single picked node;
                            // among several picks such nodes are skipped. Picks A (index 3) and
                            // reaction R give one series for A, and the statistics tab opens.
                            if (i==-2 && psVertex.getPicked().size()==1){
                                JOptionPane.showMessageDialog(mainWindow, "Selected node is a reaction type, a collapsed node or the source/sink!", "Warning",JOptionPane.WARNING_MESSAGE);
                                return;}
                                else if (i!=-2 && (!sender.isListed(i,analysisPanel.getChartSetupPanel().getSelectedMolecules()) || JOptionPane.showConfirmDialog(mainWindow, 
		                                "Node "+ name + " already exsists in the statistics. Send again?","Info",
			                        JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)== JOptionPane.YES_OPTION))
                                {
                                    // The new series row selects molecule index i in its combo
                                    // box, and the option panels are rebuilt to include it.
                                    SeriesSetupGUI PlottedItems = analysisPanel.getChartSetupPanel().addNewSeries();
                                    PlottedItems.mol.setSelectedIndex(i);
                                    analysisPanel.getChartSetupPanel().reinitSeriesOptionsPanels();
                                }
                        }
                    }
                    tab.setSelectedIndex(1);
                } else JOptionPane.showMessageDialog(mainWindow, "Select at least one node", "Warning",JOptionPane.WARNING_MESSAGE);      
            }};
            graphToolbar.SendButton.addActionListener(SendToStatistics);
            
            //Send new selected Nodes to Statistics Action Listener
            ActionListener SendNewSelection = new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                GraphToStatistics sender = new GraphToStatistics();
                PickedState<Vertex> psVertex = view.getGraphViewer().getPickedVertexState();
                if (psVertex.getPicked().size()>0)
                {
                    Iterator iterator =  psVertex.getPicked().iterator();
                    String name = new String();
                    // The reset happens before the loop, so a single picked reaction node clears
                    // the series and then returns with the warning.
                    analysisPanel.getChartSetupPanel().resetSeries();
                    for(int j=0; j<(psVertex.getPicked().size()); j++)
                    {
                        Vertex vertex = (Vertex) iterator.next();
                        name = vertex.getLabel();
                        int i = 0;
                        if (specInput && !xmlInput) i = sender.NameToInt(systemComponents,name);
                        else if (xmlInput && !specInput) i = sender.NameToInt(model,name);
                        if (i==-1) JOptionPane.showMessageDialog(mainWindow, "JAXB error! The Jaxb object is empty", "Error",JOptionPane.ERROR_MESSAGE);     
                        else
                        {
                            if (i==-2 && psVertex.getPicked().size()==1){
                                JOptionPane.showMessageDialog(mainWindow, "Selected node is a reaction type, a collapsed node or the source/sink!", "Warning",JOptionPane.WARNING_MESSAGE);
                                return;}
                                else if (i!=-2)
                                {
                                    SeriesSetupGUI PlottedItems = analysisPanel.getChartSetupPanel().addNewSeries();
                                    PlottedItems.mol.setSelectedIndex(i);
                                    analysisPanel.getChartSetupPanel().reinitSeriesOptionsPanels();
                                }
                        }
                    }
                    tab.setSelectedIndex(1);
                } else JOptionPane.showMessageDialog(mainWindow, "Select at least one node", "Warning",JOptionPane.WARNING_MESSAGE);      
            }};
            graphToolbar.SendNewButton.addActionListener(SendNewSelection);
            
            //Fourier Transform Action Listener
            ActionListener FourierTransform = new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                PickedState<Vertex> psVertex = view.getGraphViewer().getPickedVertexState();
                if (psVertex.getPicked().size()>0)
                {
                    // Only the first picked node is transformed: DisplayFT keeps its data in
                    // static fields. Only entities have a column in the .E.out series.
                    String name = psVertex.getPicked().iterator().next().getLabel();
                    // An index below zero or at or beyond the entity count is not an entity, for
                    // example -2 for a reaction node, and gets the warning.
                    int i = new GraphToStatistics().NameToInt(systemComponents,name);
                    if (i<0 || i>=systemComponents.getEntities().size()){
                        JOptionPane.showMessageDialog(mainWindow, "Selected node is a reaction type, a collapsed node or the source/sink!", "Warning",JOptionPane.WARNING_MESSAGE);
                        return;}
                    // Reads from the SPEC path prefix plus ".E.out", so "/data/cell" gives
                    // "/data/cell.E.out", using the runs chosen in the data source selection panel
                    // and column i.
                    double[] ft = new LoadMultirunFiles().getMeanFT(AbsoluteSourceFilePrefix + ".E.out", analysisPanel.getDataSourceSelectionPanel(), i);
                    DFTandFFT transform = new DFTandFFT();
                    DisplayFT display = new DisplayFT();
                    // The transform and its two derived series rho1 and rho2 from DFTandFFT are
                    // shown with the node's label in a new ShowFT window.
                    display.setData(ft, transform.rho1(ft), transform.rho2(ft), name);
                    new ShowFT(display).setVisible(true);
                } else JOptionPane.showMessageDialog(mainWindow, "Select at least one node", "Warning",JOptionPane.WARNING_MESSAGE);
            }};
            graphToolbar.FourierButton.addActionListener(FourierTransform);
            
            //Show Selected Nodes Action Listener
            ActionListener ShowSelectedNodes = new  ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Collection zoomNodes =  view.getGraphViewer().getPickedVertexState().getPicked(); 
                if ((zoomNodes.isEmpty()) || (zoomNodes.size()>=view.getGraphViewer().getGraphLayout().getGraph().getVertexCount()))
                    JOptionPane.showMessageDialog(mainWindow,"Select at least one node, and leave at least and one node unselected", "Warning",JOptionPane.WARNING_MESSAGE); 
                else
                {
                    view.getGraphViewer().viewOnly(zoomNodes, false);
                    view.getGraphViewer().pickOnly(null);
                }
            }
            };
            graphToolbar.ShowSelectButton.addActionListener(ShowSelectedNodes);
            
            //Expande Changed Nodes Action Listener
            ActionListener ExpandeNodes = new ActionListener(){
                          public void actionPerformed(ActionEvent e) {
                                    PickedState<Vertex> psVertex = view.getGraphViewer().getPickedVertexState();
                                    Collection c = psVertex.getPicked();
                                    Iterator iterator = c.iterator();
                                    Collection<Vertex> decollapsedNodes = view.getGraphViewer().getGraphEditor().expandeNodes(c); 
                                    if(!decollapsedNodes.isEmpty())
                                        view.getGraphViewer().pickOnly(decollapsedNodes);
                                    else JOptionPane.showMessageDialog(mainWindow,"Selected node is not collapsed", "Warning",JOptionPane.WARNING_MESSAGE);
                          }};
            graphToolbar.ExpandeButton.addActionListener(ExpandeNodes);
            
            //Hide Graph Toolbar Listener
            ChangeListener HideGraphToolbar = new ChangeListener() {
                 public void stateChanged(ChangeEvent e) {
                    if (tab.getComponentAt(1).isShowing())
                        graphToolbar.SetInvisible();
                     else
                        graphToolbar.SetVisible();}  
                 };
            tab.addChangeListener(HideGraphToolbar);

            //Picking Mode Action Listener
            ActionListener PickingMode = new ActionListener()
            {
                  // Switches the view's mouse mode to picking vertices.
                  public void actionPerformed(ActionEvent e) {view.setPickingMode();}};
            graphToolbar.PickedButton.addActionListener(PickingMode);
                 
            //Trasforming Mode Action Listener
            ActionListener TransformingMode = new ActionListener()
            {
                  // Switches the view's mouse mode to moving and scaling the graph.
                  public void actionPerformed(ActionEvent e) {view.setTransformingMode();}};
            graphToolbar.TransformingButton.addActionListener(TransformingMode);

            //Zoom Plus Action Listener
           ActionListener ZoomPlus = new ActionListener(){
                        public void actionPerformed(ActionEvent e) {
                            view.resetZoom(view.getScale() + 1);
                            tab.setSelectedIndex(0);
                    }}; 
            graphToolbar.ZoomPlusButton.addActionListener(ZoomPlus);
            mainWindow.ZoomPlusEditMenu.addActionListener(ZoomPlus);
            
            //Zoom Minus Action Listener
           ActionListener ZoomMinus = new ActionListener(){
                        // Zooms out by one unit of the view's scale, for example from 2 to 1, and
                        // shows the graph tab; no bound is checked here.
                        public void actionPerformed(ActionEvent e) {
                            view.resetZoom(view.getScale() - 1);
                            tab.setSelectedIndex(0);
                    }}; 
            graphToolbar.ZoomMinusButton.addActionListener(ZoomMinus);
            mainWindow.ZoomMinusEditMenu.addActionListener(ZoomMinus);
            
            //Select All Action Listener
            ActionListener PickAll = new ActionListener()
            {
                // Picks every vertex in the viewer and shows the graph tab.
                public void actionPerformed(ActionEvent e){
                    view.getGraphViewer().pickAll();
                    tab.setSelectedIndex(0);
                    }};
                    
            graphToolbar.SelectAllButton.addActionListener(PickAll);
            mainWindow.selectAllEditMenu.addActionListener(PickAll);
            
            //Reaction Annotation Info Action Listener
            ActionListener Ann = new ActionListener()
            {
             public void actionPerformed(ActionEvent e)
                {
                    StringBuffer sb = new StringBuffer();
                    PropertyWindow propertyWindow = new PropertyWindow();
                    GraphToStatistics sender = new GraphToStatistics();
                    PickedState<Vertex> psVertex = view.getGraphViewer().getPickedVertexState();
                    if (psVertex.getPicked().size()>0)
                    {
                        Iterator iterator =  psVertex.getPicked().iterator();                   
                        DestructuredChemical chem = new DestructuredChemical();
                        for(int y=0; y<(psVertex.getPicked().size()); y++)
                        {
                            Vertex vertex = (Vertex) iterator.next();
                            // Looks up each picked vertex by matching its label against the entity
                            // names.
                            for(int z=0; z<entityList.getEntity().size(); z++)  
                            {
                                if (entityList.getEntity().get(z).getName().equals(vertex.getLabel()))
                                {
                                    chem = entityList.getEntity().get(z);

                                ParseAnnotations pa = new ParseAnnotations(chem);
                                // Entities with an empty annotation add nothing; if no picked node
                                // has an annotated match, no window is shown and no message
                                // appears.
                                if (!pa.isEmpty()){

                                    // MIRIAM annotations print one block per qualifier, with the
                                    // "Alternative qualifiers" header written once per entity when
                                    // there are two or more; each block lists the node, the
                                    // qualifier type and name, and each URN of that qualifier.
                                    if (pa.isMIRIAMcompliant()){

                                    if(pa.getQualifiersNumber()>1)
                                    {
                                        sb.append("Alternative qualifiers" + System.getProperty("line.separator"));
                                        sb.append("-------------------------" + System.getProperty("line.separator"));
                                    }
                                    for(int j=0; j<pa.getQualifiersNumber(); j++)
                                    {
                                    sb.append("Node: " + chem.getName() + System.getProperty("line.separator") );
                                    sb.append("Annotation type: MIRIAM Annotation" + System.getProperty("line.separator"));
                                    sb.append("Qualifier type: " + pa.getQualifierType(j) + System.getProperty("line.separator")) ;
                                    sb.append("Qualifier name: " + pa.getQualifierName(j) + System.getProperty("line.separator")) ;

                                    for (int k=0; k < pa.getMIRIAMurns(j).length; k++)
                                    {
                                        String[] urns = pa.getMIRIAMurns(j);
                                        sb.append("URN: " + urns[k] + System.getProperty("line.separator"));
                                    }
                                    sb.append(System.getProperty("line.separator"));
                                    }
                                    }

                                    else {
                                        sb.append("Annotation type: CUSTOM Annotation" + System.getProperty("line.separator"));
                                        sb.append("Node: " + chem.getName() + System.getProperty("line.separator"));
                                        sb.append("Annotation: " + pa.getCustomAnnotation() + System.getProperty("line.separator"));
                                    }

                                    // showAnnotation is called after each annotated match with the
                                    // whole buffer so far, so the text grows across picked nodes.
                                    propertyWindow.showAnnotation(sb.toString());
                                        } 
                                    }
                        }    
                    }
                    }
                    else JOptionPane.showMessageDialog(mainWindow, "Select at least one node", "Warning",JOptionPane.WARNING_MESSAGE);  
            }};
           graphToolbar.AnnInfoButton.addActionListener(Ann);
           
            //Reaction Info Action Listener
            ActionListener ShowReactionInfo = new  ActionListener() {
            public void actionPerformed(ActionEvent e) {
             boolean onlyType = true;
             StringBuffer buffer = new StringBuffer();
             PropertyWindow win = new PropertyWindow();
             PickedState<Vertex> psVertex = view.getGraphViewer().getPickedVertexState();
             if (psVertex.getPicked().size()>0)
             {
                Iterator iterator =  psVertex.getPicked().iterator();   
                for(int j=0; j<(psVertex.getPicked().size()); j++)
                {
                   Vertex vertex = (Vertex) iterator.next();
                   if(!vertex.isReaction())
                   {
                       onlyType = false;
                       buffer.append(vertex.getReactionInfo());
                       // showReactions is called with the growing buffer after each qualifying
                       // vertex, so the window ends up with the text of all of them.
                       win.showReactions(buffer.toString());
                   }
                              
                }
                if(onlyType)JOptionPane.showMessageDialog(mainWindow, "Selected node is a reaction type, a collapsed node or the source/sink!", "Warning",JOptionPane.WARNING_MESSAGE);
                
             } else JOptionPane.showMessageDialog(mainWindow,"Select at least one node", "Warning",JOptionPane.WARNING_MESSAGE);
            }
            };
            graphToolbar.InfoButton.addActionListener(ShowReactionInfo);
        
            //B/W Action Listener
            ActionListener CompleteColorBlind = new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                Graph g = view.getGraphViewer().getGraph();
                ColorGraph bw = new ColorGraph();
                bw.setBWfilter(g);
                view.getGraphViewer().reset();
            } };
            graphToolbar.BWgraphButton.addActionListener(CompleteColorBlind);

            //Color blind Action Listener
            ActionListener ColorBlind = new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                Graph g = view.getGraphViewer().getGraph();
                ColorGraph colorGraph = new ColorGraph();
                colorGraph.setColorBlindFilter(g);
                view.getGraphViewer().reset();
            } };
            graphToolbar.ColorBlindButton.addActionListener(ColorBlind);

            //Color by degree Action Listener
            ActionListener ColorDegree = new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                Graph g = (view.getGraphViewer().getGraph());
                ColorGraph colorGraph = new ColorGraph();
                colorGraph.setGraphDegreeFilter(g); 
                view.getGraphViewer().reset();
            } };
            graphToolbar.ColorDegreeButton.addActionListener(ColorDegree);

            //Undo Colors Action Listener
            ActionListener UndoColors = new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                Graph g = view.getGraphViewer().getGraph();
                ColorGraph colorGraph = new ColorGraph();
                colorGraph.setOriginalColors(g);
                view.getGraphViewer().reset();
            } };
            graphToolbar.UndoColorsButton.addActionListener(UndoColors);
             
            //GML Exporter Action Listener    
            ActionListener ExportGraph = new ActionListener()
                                                    {
            // Vertex IDs in the output are the vertex labels.
            final Transformer<Vertex,String> vertexNameTransformer = new Transformer<Vertex,String>() {
                    public String transform(Vertex vertex) {
                        return vertex.getLabel();
                }};
            // Edge IDs are the edge labels; an unlabeled edge gets "edge_" plus a counter. The
            // counter belongs to this transformer, which is created once, so it keeps counting
            // across exports: the first export's unlabeled edges become edge_1 and edge_2, and a
            // second export continues at edge_3.
            final Transformer<Edge,String> edgeNameTransformer = new Transformer<Edge,String>() {
                    int i=0;
                    public String transform(Edge edge) {
                        if(edge.getLabel()==null)
                            return "edge_" + ++i;
                        return edge.getLabel();
                }};
            public void actionPerformed(ActionEvent e){
                        // The save dialog suggests "graph"; ".gml" is appended when missing,
                        // giving "graph.gml".
                        String filename = "graph";
                        GraphMLWriter writer = new GraphMLWriter();
                        Graph g = view.getGraphViewer().getGraph();
                        JFileChooser fileChooser = new JFileChooser();
                        fileChooser.setDialogTitle("Save GML file");
                        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                        fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
                        fileChooser.setMultiSelectionEnabled(false);
                        fileChooser.setAcceptAllFileFilterUsed(false);
                        fileChooser.setSelectedFile(new File(filename));
                        fileChooser.setFileFilter(new FileNameExtensionFilter("GML files (*.gml)", "gml"));
                        int returnVal = fileChooser.showSaveDialog(null);
                        if ( returnVal == JFileChooser.APPROVE_OPTION ) {
                            try {
                                filename=fileChooser.getSelectedFile().getPath();
                                if (!filename.endsWith(".gml"))
                                    filename = filename.concat(".gml");
                                File TestFileName = new File(filename);
                                // An existing file is overwritten only when the user answers Yes;
                                // any other answer returns without writing.
                                if(TestFileName.exists() && JOptionPane.showConfirmDialog(mainWindow, 
		                        "File existing, replace file?", "Save",
			                JOptionPane.YES_NO_OPTION)!= JOptionPane.YES_OPTION)
                                   return; 
                                writer.setVertexIDs(vertexNameTransformer);
                                writer.setEdgeIDs(edgeNameTransformer);
                                // Write errors are logged and no success message is shown.
                                writer.save(g, new BufferedWriter(new FileWriter(filename)));
                                JOptionPane.showMessageDialog(mainWindow, "Success! graph exported in " + filename);
                            } catch (IOException ex) {
                                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                            }
            }}};
            graphToolbar.ExportGmlButton.addActionListener(ExportGraph);
            mainWindow.ExportGmlMenu.addActionListener(ExportGraph);
            // The window is shown only after every listener above has been registered.
            mainWindow.setVisible(true);
        }
    }
