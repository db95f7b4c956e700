/*
 * Runs the export when Start is pressed. After checking the output name, it reads every component
 * node of the input library and each part entry within it. From these it builds five lists, each
 * free of entries that differ only in case: datasheet paths, SPICE model paths, and "file,name"
 * pairs for symbols, footprints and parts. It then copies datasheets and models entry by entry,
 * then parts, symbols and footprints through the grouped copier, and finally the .xls and .id
 * entries under four fixed tree roots, logging the seconds each stage takes. Any exception stops
 * the remaining stages and is written to the log and shown in a dialog.
 */
package Jalvonex;

import de.schlichtherle.truezip.zip.ZipFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import common.CadUtils;
import welriren.PartEntry;

final class StartListener implements ActionListener {
 
  
  @Override
  public final void actionPerformed(ActionEvent event) {
    
      String outputFilename = frame.outputNameField.getText(); 

       // The check runs on the lowercased name, so "Lib.ZIP" passes; the two path fields are used
       // exactly as typed.
       if (outputFilename.toLowerCase().endsWith(".zip") == false) 
       {
        JOptionPane.showMessageDialog(null,"Error, output filename must in *.zip");
       }
       else
    {
        
      // On Windows, an output path "C:\out" and the name "lib.zip" give "C:\out\lib.zip".
      String outputFile = frame.outputPathField.getText()+File.separator+outputFilename; 
      String libraryPath = frame.inputPathField.getText();
      frame.appendLog("Processing..., this  may take serval mins\n");
      // st1 and et1 are reused to time each stage; the log shows (et1 - st1) / 1000.0, so 2500 ms
      // prints as "2.5s".
      long st1 = System.currentTimeMillis();
      long et1;
      
      ArrayList<String> componentList = PCB.PartLibraryIo.listComponentNodes(libraryPath);
      frame.appendLog("Loading component list ...");
      ArrayList<String> pdfList = new ArrayList();
      ArrayList<String> symbolList = new ArrayList();
      ArrayList<String> fpList = new ArrayList();
      String temp;
      ArrayList<String> cptList = new ArrayList();

      ArrayList<String> modelList = new ArrayList();
      
      try 
      {
        // The library is opened as a zip before the reading loop and closed in the finally block
        // whether the loop ends or throws; an exception from opening skips every stage and goes to
        // the catch.
        ZipFile zipFile = new ZipFile(libraryPath); 
        try
        {
        for (int i = 0; i < componentList.size(); i++) 
        {
            String componentName = componentList.get(i);
            ArrayList<String> cmpList = PCB.PartLibraryIo.readComponentLines(libraryPath, componentName); 
            for (int j=0;j<cmpList.size();j++)
            {
                String cmpName=cmpList.get(j);
                // A null entry is skipped, so that part line adds nothing to any of the lists.
                PartEntry entry = PCB.PartLibraryIo.readComponent(libraryPath, componentName, cmpName);
                if (entry!=null)
                {
                    // The datasheet path joins the aux folder and the file name with "/" and is
                    // then made relative to the zip, so it can be copied to the same path in the
                    // output.
                    temp = entry.auxFile +"/"+entry.auxName; 
                    temp=PCB.BoardUtils.toRelativeZipPath(temp); 
                    if (CadUtils.containsIgnoreCase(pdfList, temp) == false) 
                      pdfList.add(temp);

                    // Symbol and footprint keys are "file,name" pairs, the form the grouped copier
                    // splits on its single comma.
                    temp=PCB.BoardUtils.toRelativeZipPath(entry.symbolFile)+","+entry.symbolName;
                    if (CadUtils.containsIgnoreCase(symbolList, temp) == false) 
                      symbolList.add(temp);

                    temp=PCB.BoardUtils.toRelativeZipPath(entry.footprintFile)+","+entry.footprintName;
                    if (CadUtils.containsIgnoreCase(fpList, temp) == false) 
                      fpList.add(temp);

                    temp=entry.spiceFile; 
                    temp=PCB.BoardUtils.toRelativeZipPath(temp);
                    if (CadUtils.containsIgnoreCase(modelList, temp) == false) 
                      modelList.add(temp);
                
                    // The part key pairs the component node path with the part line, so parts are
                    // later copied grouped by node.
                    temp=PCB.BoardUtils.toRelativeZipPath(componentName)+","+cmpList.get(j); 
                    if (CadUtils.containsIgnoreCase(cptList, temp) == false) 
                      cptList.add(temp);
                    
                    
                }
            
            }            
        }
        
        }
        finally
        {
            zipFile.close(); 
        }
        et1 = System.currentTimeMillis();
        frame.appendLog((et1-st1)/1000.0+"s\n");
        
        st1 = System.currentTimeMillis();
        frame.appendLog("Copying DataSheet....");
        for (int i=0;i<pdfList.size();i++)
        {
            String targetPath=pdfList.get(i); 
            PCB.BoardUtils.copyZipEntry(libraryPath,targetPath,outputFile,targetPath);
        }
        if (pdfList.size()>0)
            pdfList.clear();
        et1 = System.currentTimeMillis();
        frame.appendLog((et1-st1)/1000.0+"s\n");
         
        st1 = System.currentTimeMillis();
        frame.appendLog("Copying SPICE models....");
        for (int i=0;i<modelList.size();i++)
        {
            String targetPath=modelList.get(i); 
            PCB.BoardUtils.copyZipEntry(libraryPath,targetPath,outputFile,targetPath);
        }
        if (pdfList.size()>0)
            pdfList.clear();
        et1 = System.currentTimeMillis();
        frame.appendLog((et1-st1)/1000.0+"s\n");
        
        st1 = System.currentTimeMillis();
        frame.appendLog("Copying PARTS....");
        // Parts, symbols and footprints all go through the same grouping helper, which picks the
        // copier from the type string passed here.
        ExportFrame.copyComponentsByType(libraryPath,outputFile,cptList,"Component");
        et1 = System.currentTimeMillis();
        frame.appendLog((et1-st1)/1000.0+"s\n");
        
        st1 = System.currentTimeMillis();
        frame.appendLog("Copying SYMBOLS...");
        ExportFrame.copyComponentsByType(libraryPath,outputFile,symbolList,"SYMBOL");
        et1 = System.currentTimeMillis();
        frame.appendLog((et1-st1)/1000.0+"s\n");
        
        
        
        st1 = System.currentTimeMillis();
        frame.appendLog("Copying FOOTPRINTS....");
        ExportFrame.copyComponentsByType(libraryPath,outputFile,fpList,"FOOTPRINT"); 
        et1 = System.currentTimeMillis();
        frame.appendLog((et1-st1)/1000.0+"s\n");
        
        frame.appendLog("Copying xls_Component directory...");
        // These four roots are copied in full for their .xls and .id entries, whichever parts were
        // found above.
        ExportFrame.copyMatchingFiles(libraryPath, outputFile, "xls_Component");
        frame.appendLog("Complete\n");
        
        frame.appendLog("Copying xls_Symbol directory...");
        ExportFrame.copyMatchingFiles(libraryPath, outputFile, "xls_Symbol");
        frame.appendLog("Complete\n");
        
        frame.appendLog("Copying xls_Footprint directory...");
        ExportFrame.copyMatchingFiles(libraryPath, outputFile, "xls_Footprint");
        frame.appendLog("Complete\n");
        
        frame.appendLog("Copying ID directory...");
        ExportFrame.copyMatchingFiles(libraryPath, outputFile, "ID");
        frame.appendLog("Complete\n");
        
      }
      catch (Exception err)
      {
          // The error is reported both in the log and in a dialog; stages that finished before it
          // are not undone here.
          frame.appendLog("\nError: " + err + "\n");
          JOptionPane.showMessageDialog(null, "Error, export failed: " + err.getMessage());
          return;
          
      }
    }
      
     // Reached on every path except an exception, including a rejected file name. So this line
     // alone does not show success.
     frame.appendLog("\nFinished !\n"); 
  } 
    StartListener(ExportFrame frame)
  {
    this.frame = frame;
  }

  private ExportFrame frame;
  
}
