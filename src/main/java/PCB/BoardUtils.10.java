package PCB;
import de.schlichtherle.truezip.zip.ZipEntry;
import de.schlichtherle.truezip.zip.ZipFile;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BoardUtils {
    cytavel.LibraryRef symbolEditor = new cytavel.LibraryRef();
    /**
     * synchronizedMap makes single get and put calls thread safe, but iterating it still needs a
     * lock on the map.
     */
    private Map cache = Collections.synchronizedMap(new HashMap());

    // reads one model block out of a JumboCAD spice library
    private static welriren.LibraryPartData readJumboModel(BufferedReader reader, String modelNm, String firstLine) {
        String line = firstLine;
        String modelname = modelNm.toUpperCase();
        welriren.LibraryPartData part = null; // nothing found yet
        boolean foundEnd = false;
        try {
            // Only input whose first line starts with the spice header is scanned; anything else
            // gives null.
            if ((line != null) &&  (line.startsWith(common.FileFormats.spiceHeader))) {
                while ((line = reader.readLine()) != null) {
                   if (line.startsWith("<SPICE>")) {
                       line = reader.readLine();
                       if (line == null) return part; //no more lines in file, return not found
                       // Once the end marker was met inside a model body, the next <SPICE> block
                       // returns what is already held and the search goes no further.
                       if (foundEnd) return part; //return not found
                       // Both sides are uppercased, so the match ignores case, and the returned
                       // name is always the uppercase form.
                       if (line.toUpperCase().equals(modelname)) {//found the line in the file
                           part  = new welriren.LibraryPartData();
                           part.name = modelname; //save the model
                           part.title = reader.readLine();
                           part.library = reader.readLine();
                           String model = "";
                           // A model body is read for at most 1000 lines looking for </SPICE>.
                           for (int i = 0; i < 1000; i++) {//get the part data
                              line = reader.readLine();
                              if (line == null || line.startsWith("</End>")) {
                                  foundEnd = true;
                                  break;
                              }
                              if (line.startsWith("</SPICE>")) { //ends the model data
                                  if (model.endsWith("\n")) {
                                      // Drops the final newline so the symbol has no empty last
                                      // line, e.g. "R1 1 2 10K\n" becomes "R1 1 2 10K".
                                      model = model.substring(0,model.length()-1); //remove last line char
                                  }
                                  part.symbol = model;
                                  return part; //found this part in the file return it
                              }
                              else model = model + line + '\n';
                           }
                       }
                   }
                }
            }
            return part;
        } catch (Exception e) {
            // Any read failure returns what was found so far, which is null when no block matched.
            return part;
        }
    }

    public static welriren.PartTreeNode parseSpiceLines(BufferedReader reader, String name, String spicemodel) {
         welriren.PartTreeNode root = new welriren.PartTreeNode();
         String line = "";
         int type = 0;
         welriren.PartTreeNode current;
         Boolean itemread = false;
         current = root;
         try {
            // a line already read by the model parser is handled before reading a new one
            for (int linecnt = 0; linecnt < 100000000 && (itemread || (line = reader.readLine()) != null); linecnt++) {
                itemread = false;
                String trimmed = common.CadUtils.collapseSpaces(common.CadUtils.trimBoth(line.toUpperCase()));
                // Any line starting with .END, .ENDS included, closes the current level; types are
                // 1 end, 3 comment, 4 model, 5 subckt, 6 X line, 10 anything else.
                if (trimmed.startsWith(".END") || trimmed.startsWith(".ENDS")) type = 1;
                else if (trimmed.startsWith(";") || trimmed.startsWith("*")) type = 3;
                else if (trimmed.startsWith(".MODEL")) type = 4;
                else if (trimmed.startsWith(".SUBCKT")) type = 5;
                else if (trimmed.startsWith("X")) type = 6;
                else type = 10;
                switch (type) {
                    case 4: {//.model
                        welriren.TextHolder modelTxt = new welriren.TextHolder();
                        // parseSubcktBody stops at the next line that starts with .END, .MODEL or
                        // SUBCKT and puts it in modelTxt.text, so this level can still see it; if
                        // the input ends first, modelTxt.text is never set.
                        welriren.PartTreeNode next = parseSubcktBody(reader,line,modelTxt);
                        itemread = true;
                        line = modelTxt.text;
                        current.add(next);
                        break;
                    }
                    case 5: {     //.subckt
                        // The nested call reads through its own .END line, so this level resumes
                        // with the line after the nested subcircuit.
                        welriren.PartTreeNode newTree = parseSpiceLines(reader, BoardUtils.getModelName(line), line);
                        current.add(newTree);
                        break;
                    }
                    case 10: {  //un-recognized
                        welriren.PartTreeNode newLine = new welriren.PartTreeNode();
                        current.add(newLine);
                        break;
                    }
                    case 3: {   //comment
                        welriren.PartTreeNode newLine = new welriren.PartTreeNode();
                        current.add(newLine);
                        break;
                    }
                    case 6: { //x element
                        welriren.PartTreeNode newLine = new welriren.PartTreeNode();
                        current.add(newLine);
                        break;
                    }
                    case 1: {   //end of subckt, return node
                        welriren.PartTreeNode newLine = new welriren.PartTreeNode();
                        current.add(newLine);
                        // The end line is added as a node before returning, so the caller picks up
                        // the line after it.
                        return root;
                    }
                }
            }
            return root;
        } catch (Exception e) {
            return root;

        }

    }


    public static welriren.PartTreeNode parseSubcktBody(BufferedReader reader, String firstLine,welriren.TextHolder modelTxt) {
        welriren.PartTreeNode root = new welriren.PartTreeNode();
        String line;
        int type;
        try {

            for (int linecnt = 0; linecnt < 100000000 && (line = reader.readLine()) != null; linecnt++) {
                String trimmed = common.CadUtils.collapseSpaces(common.CadUtils.trimBoth(line.toUpperCase()));
                if (trimmed.startsWith(".END") || trimmed.startsWith(".ENDS")
                        || trimmed.startsWith(".MODEL") || trimmed.startsWith("SUBCKT")) type = 1;
                else if (trimmed.startsWith(";") || trimmed.startsWith("*")) type = 3;
                else type = 10;
                switch (type) {
                    case 10: {  //un-recognized
                        welriren.PartTreeNode newLine = new welriren.PartTreeNode();
                        root.add(newLine);
                        break;
                    }
                    case 3: {   //comment
                        welriren.PartTreeNode newLine = new welriren.PartTreeNode();
                        root.add(newLine);
                        break;
                    }
                    case 1: {   //end of the model, hand the line back to the caller
                        // The stopping line is not added to this tree; it goes back to the caller,
                        // which classifies it again.
                        modelTxt.text = line;
                        return root;
                    }
                }
            }
            return root;
        } catch (Exception e) {
            return root;

        }

    }

    // searches a plain SPICE library for a .MODEL or .SUBCKT with the given name
   public static welriren.LibraryPartData findModel(String fileName,String sourceName,BufferedReader rder,String modelName,String firstLine) {
        String line;
        // Unlike readJumboModel, a miss here returns an empty part rather than null, so callers
        // cannot test for null to detect "not found".
        welriren.LibraryPartData part = new welriren.LibraryPartData();
        boolean readfirst = true;
        int linecnt;
        try {
            for (linecnt = 0; linecnt < 100000000; linecnt++) {
                // The caller has already read the first line to detect the format, so it is
                // checked before any new line is read.
                if (readfirst) {
                    line = firstLine;
                    readfirst = false;
                } else line = rder.readLine();
                if (line == null) return part;
                String trimmedupper = common.CadUtils.trimBoth(line.toUpperCase());//get trimmed uppercase line
                trimmedupper = common.CadUtils.collapseSpaces(trimmedupper);
                if (trimmedupper.startsWith(".MODEL")) {

                   // The name comes from the uppercased line, so part.name is always uppercase.
                   String nm = getModelName(trimmedupper);

                   if (nm.equalsIgnoreCase(modelName)) {
                      String titledLine = common.CadUtils.trimBoth(line);
                      String model =   common.CadUtils.trimBoth(titledLine) +'\n';

                      part.name = nm;
                      // The body runs until the next .MODEL or .SUBCKT line or the end of input;
                      // the line that stops it is not kept.
                      while ((line = rder.readLine()) != null) {
                          String upper = line.toUpperCase();
                          if (upper.startsWith(".MODEL") || upper.startsWith(".SUBCKT")) break;
                          else if (upper.startsWith("END")) break;
                          model = model + line + '\n';
                      }
                      if (model.endsWith("\n")) {
                          model = model.substring(0,model.length()-1); //remove last line char
                      }
                      part.symbol = model;
                      return part; //found in model, return model
                   }

                }
                else if (trimmedupper.startsWith(".SUBCKT")) {

                     String subname = getModelName(common.CadUtils.collapseSpaces(common.CadUtils.trimBoth(trimmedupper)));

                     if (subname.equalsIgnoreCase(modelName))  {
                        String titledLine = common.CadUtils.trimBoth(line);
                        String savindex = common.CadUtils.trimBoth(titledLine) +'\n';
                        part.name = subname;
                        while ((line = rder.readLine()) != null) {
                            String upper = line.toUpperCase();
                            // The subcircuit ends at an .ENDS line naming it, or at any other .END
                            // line; that end line is kept, with no newline after it.
                            if (upper.startsWith(".ENDS") && upper.contains(subname.toUpperCase())) {
                               part.symbol  = savindex + line;
                               // The references in the subcircuit are resolved only after its full
                               // text has been collected.
                               expandSubcircuits(fileName,sourceName,part);
                               return part;
                            }
                            else if (upper.startsWith(".END")) { //alternate end tag
                                part.symbol  = savindex + line;
                                expandSubcircuits(fileName,sourceName,part);
                                return part;
                            }
                            savindex = savindex + line + '\n';
                        }
                        // If the input ends before an end line, the part has a name but no symbol.
                        return part;
                     }
                }
            }

            return part;
        } catch (Exception e) {
            return part;
        }
    }


    // pulls in the properties of the models referenced by X lines
    public static void expandSubcircuits(String fileName,String sourceName,welriren.LibraryPartData part) {
        String[] tokens = part.symbol.split("\n");
        if (tokens.length > 0) {
            // The first line, the .SUBCKT header, is copied unchanged.
            String newsym = tokens[0]+'\n';
            for (int i = 1; i < tokens.length; i++) {
                String trimmedlu = common.CadUtils.trimBoth(tokens[i].toUpperCase());
                if (trimmedlu.startsWith("X")) {
                     newsym = newsym + tokens[i]+'\n';
                     String[] subtokens = common.CadUtils.trimBoth(tokens[i]).split(" ");
                     // The model name is the last token of the trimmed X line, e.g. "X1 IN OUT
                     // OPAMP1" gives "OPAMP1".
                     String submodel = subtokens[subtokens.length-1];//name of model
                     // The zip file is opened again for each X line; a model that cannot be loaded
                     // is skipped and its line is kept unchanged.
                     welriren.LibraryPartData spart = loadJumboModelFromZip(fileName, sourceName, submodel);
                     if (spart != null) {
                        Map propcache = Collections.synchronizedMap(new HashMap());
                        Map propmap = Collections.synchronizedMap(new HashMap());
                        uniqueModelName(propcache,propmap, spart);
                        Iterator itprop = propcache.keySet().iterator();
                        while (itprop.hasNext()) {
                            String modelNm = (String)itprop.next();
                            // Map.put replaces an existing entry, so when two submodels give the
                            // same key, the later one wins.
                            part.properties.put(modelNm,propcache.get(modelNm));
                        }
                     }
                }
                else newsym = newsym + tokens[i]+'\n';
            }
            // The rebuilt symbol ends with a newline after every line, the last included, unlike
            // the trimmed text findModel produces.
            part.symbol = newsym;
        }
    }



    public static welriren.LibraryPartData loadModelFromZip(String fileName, String sourceName, String modelName) {
        BufferedReader rder = null;
        InputStream in = null;
        InputStreamReader inr = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(fileName);
            // Zip entry names use forward slashes, so the source path is converted before the
            // lookup.
            ZipEntry entry = common.CadUtils.findZipEntry(zipFile, common.CadUtils.toForwardSlashes(sourceName)); //get zip entry to read model
            in = zipFile.getInputStream(entry); //zipfile entry stream
            inr =  new InputStreamReader(in);
            rder = new BufferedReader(inr);
            welriren.LibraryPartData xpart;

            String line = rder.readLine(); //read first line of file
            // The first line decides the parser: the JumboCAD block format or a plain SPICE text
            // scan.
            if (line.startsWith("JumboCAD Spice library format")) {
                xpart = readSpiceBlock(rder,modelName,line);
                common.CadUtils.closeStreams(in,rder,inr,zipFile);
                return xpart;
            }
            else {
                xpart = findModel(fileName, sourceName, rder, modelName, line);
                common.CadUtils.closeStreams(in,rder,inr,zipFile);
                return xpart;
            }

        }
        catch (Exception e) {
            // Every path closes the streams; an empty entry also ends here, since readLine returns
            // null and startsWith then throws, so the result is null.
            common.CadUtils.closeStreams(in,rder,inr,zipFile);
            return null;
        }

    }


    public static welriren.LibraryPartData loadJumboModelFromZip(String fileName, String sourceName, String modelName) {
        BufferedReader rder = null;
        InputStream in = null;
        InputStreamReader inr = null;
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(fileName);
            ZipEntry entry = common.CadUtils.findZipEntry(zipFile, common.CadUtils.toForwardSlashes(sourceName)); //get zip entry to read model
            in = zipFile.getInputStream(entry); //zipfile entry stream
            inr =  new InputStreamReader(in);
            rder = new BufferedReader(inr);
            welriren.LibraryPartData xpart;

            String line = rder.readLine(); //read first line of file
            // This is the loader expandSubcircuits uses for referenced models; in the JumboCAD
            // format it reads with readJumboModel.
            if (line.startsWith("JumboCAD Spice library format")) {
                xpart = readJumboModel(rder,modelName,line);
                common.CadUtils.closeStreams(in,rder,inr,zipFile);
                return xpart;
            }
            else {
               xpart = findModel(fileName,sourceName,rder,modelName,line);
               common.CadUtils.closeStreams(in,rder,inr,zipFile);
               return xpart;
            }

        }
        catch (Exception e) {
            // Any failure, including a missing entry or an empty file, gives null.
            common.CadUtils.closeStreams(in,rder,inr,zipFile);
            return null;
        }

    }


   public static String buildPinPath(welriren.LibraryPartData part) {
       String pinpath = "";
       // A null part gives an empty string.
       if (part != null) {
          pinpath = part.symbol;
          ArrayList pins = part.pins;
          if (pins.size() > 0) { //append pinlist to part
            // The symbol text comes first, then each pin, then each drawing item, each followed by
            // a newline; entries must be Strings or the cast throws.
            for (int i = 0; i < pins.size();i++) pinpath = pinpath +((String)pins.get(i))+'\n';
          }
          ArrayList lines = part.items;
          if (lines.size() > 0) {//append drawing list to part
            for (int i = 0; i < lines.size();i++) pinpath = pinpath +((String)lines.get(i)+'\n');
                }
       }
       return pinpath;

   }

    // lists the model names held in a library file inside a zip
     public static ArrayList listModelNamesInZip(String filename, String zipentry) {
        BufferedReader rder = null;
        InputStream in = null;
        InputStreamReader inr = null;
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(filename);
            ZipEntry entry = common.CadUtils.findZipEntry(zipFile, zipentry); //get zip entry to read model
            in = zipFile.getInputStream(entry); //zipfile entry stream
            inr =  new InputStreamReader(in);
            rder = new BufferedReader(inr);

            String line = rder.readLine(); //read first line of file
            if (line.startsWith("JumboCAD Spice library format")) {
                ArrayList models = readJumboModelNames(rder,line);
                common.CadUtils.closeStreams(in,rder,inr,zipFile);
                return models;
            }
            else {
                ArrayList models = readModelNames(rder,line);
                common.CadUtils.closeStreams(in,rder,inr,zipFile);
                return models;
            }

        }
        catch (Exception e) {
            // On failure the caller gets null, not an empty list.
            common.CadUtils.closeStreams(in,rder,inr,zipFile);
            common.CadUtils.closeStreams(in,rder,inr,zipFile);
            return null;
        }

    }


    public static ArrayList readModelNames(BufferedReader rder, String firstline) {
        ArrayList names = new ArrayList();
        try {
            String line;
            String modelname;
            int linecnt;
            // A null first line means there is nothing already read, so reading starts with the
            // reader.
            boolean readfirst = firstline != null;

            boolean lastmodel = false;
            for (linecnt = 0; linecnt < 100000000; linecnt++) {
                if (readfirst) {
                    line = firstline;
                    // The supplied first line is not counted against the line cap.
                    linecnt--;
                    readfirst = false;
                } else line = rder.readLine();
                if (line == null) break;
                // Set when a model body ran to the end of input, so the scan stops.
                if (lastmodel) break;

                String trimmedupper = line.toUpperCase();

                if (trimmedupper.startsWith(".MODEL")) {
                    // Names come from the uppercased line, so every listed name is uppercase.
                    modelname = BoardUtils.getModelName(trimmedupper);
                    if (modelname.length() > 0) {                   //have model name
                        names.add (modelname);
                        // skip the rest of the model
                        for (int i = linecnt; i < 100000000; i++ ) {
                             line = rder.readLine();
                             if (line == null) {
                                 lastmodel = true;
                                 break;
                             }
                             trimmedupper = line.toUpperCase();
                             if (trimmedupper.startsWith(".MODEL")) break;
                             else if (trimmedupper.startsWith(".SUBCKT")) break;
                             else if (trimmedupper.startsWith(".END")) break;
                        }
                    }
                }
                else if (trimmedupper.startsWith(".SUBCKT")) {
                    modelname = BoardUtils.getModelName(trimmedupper);
                    if (modelname.length() > 0) { //have subname
                        names.add (modelname);
                        // skip the subcircuit body
                        BoardUtils.parseSpiceLines(rder, modelname, line);
                    }
                }

            }

        } catch (Exception e) {
        }
        return names;
    }

    private static ArrayList readJumboModelNames(BufferedReader rder, String firstline) {
         ArrayList names = new ArrayList();
        try {
             String line = firstline;
             if (line.startsWith(common.FileFormats.spiceHeader)) {
                  while ((line = rder.readLine()) != null) {
                            if (line.startsWith("<SPICE>")) {
                                line = rder.readLine();
                                // The line after each <SPICE> marker is the model name, kept
                                // exactly as written.
                                names.add (line);
                            }
                            else if (line.startsWith("</End>")) {
                                return names;
                            }
                   }
             }
           return names;
        }
        catch (Exception e) {
            return names;
        }
    }

    public static boolean isSourceNamed(String mname, Map parts) {
        Iterator itparts = parts.keySet().iterator(); //check all parts
        while (itparts.hasNext()) {
            // Keys of parts must be Integer, or this cast throws.
            int index = ((Integer)itparts.next()).intValue();
            welriren.PartEntry entry = (welriren.PartEntry)parts.get(index);
            cytavel.SymbolModel sym  = entry.symbol;
            if (sym == null) continue;
            // Only symbols with rotation 4 are treated as spice sources.
            if (sym.rotation == 4) {//spice source
                String sourcename = BoardUtils.getFullName(entry);
                if (sourcename == null) continue;
                if (sourcename.equalsIgnoreCase(mname)) {
                    // The first source whose name matches decides the result: true only when it
                    // has parameters and their type is not the DC type.
                    if (entry.param != null && !entry.param.type.equalsIgnoreCase(welriren.PartNames.dcType)) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }


    public static ArrayList getTypeLabels() {
        ArrayList labels = new ArrayList();
        // The list index is the type code, 0 to 8.
        for (int i = 0; i < 9; i++) {
            labels.add(i == 0 ? "NORMAL" : i == 1 ? "POWER LABEL" : i == 2 ? "OFFPAGE" :
            i == 3 ? "LINE2D/TEXT" : i == 4 ? "SPICE SOURCE" : i==5 ? "SPICE FUNCTION" :
            i== 6? "SPICE AMETER" :i==7?"SPICE VOLTMETER":i == 8 ?"SPICE PowerMETER":"");
        }
        return labels;
    }

    //get the max and min coordinates of model
    public static common.Drawing computeBounds(Graphics2D g,cytavel.SymbolGraphic sgraphic) {
        common.Drawing bounds = new common.Drawing();
        double minX,minY,maxX,maxY;
        // These limits are starting values; with no shapes the result keeps them, so minX is
        // greater than maxX and callers can detect an empty symbol that way.
        maxX = -1000000000;
        minX = 1000000000;
        maxY = -1000000000;
        minY = 1000000000;

        Map map = sgraphic.properties; //all shapes
        Iterator shapes = map.keySet().iterator();
        while (shapes.hasNext()) {
            Integer key = (Integer)shapes.next();
            common.ElementLists list = (common.ElementLists)map.get(key.intValue());
            common.Drawing pinbounds = common.CadUtils.boundsOfShapes(list.pins);
            // Each bounds helper may return null for an empty list, and such a list adds nothing
            // to the union.
            if(pinbounds!= null) {
                if (pinbounds.maxX > maxX) maxX = pinbounds.maxX;
                if(pinbounds.maxY > maxY) maxY = pinbounds.maxY;
                if (pinbounds.minX < minX) minX = pinbounds.minX;
                if(pinbounds.minY < minY) minY = pinbounds.minY;
            }
            common.Drawing trackbounds = common.CadUtils.boundsOfCircles(list.tracks);
            if (trackbounds != null) {
                if (trackbounds.maxX > maxX) maxX = trackbounds.maxX;
                if(trackbounds.maxY > maxY) maxY = trackbounds.maxY;
                if (trackbounds.minX < minX) minX = trackbounds.minX;
                if(trackbounds.minY < minY) minY = trackbounds.minY;
            }
            common.Drawing textbounds = common.CadUtils.boundsOfArcs(list.texts);
            if (textbounds != null) {
                 if(textbounds.maxX > maxX) maxX = textbounds.maxX;
                 if(textbounds.maxY > maxY) maxY = textbounds.maxY;
                 if (textbounds.minX < minX) minX = textbounds.minX;
                 if(textbounds.minY < minY) minY = textbounds.minY;
            }
            // Only this bounds call uses g.
            common.Drawing viabounds = common.CadUtils.boundsOfTexts(g,list.vias);
            if (viabounds != null) {
                 if(viabounds.maxX > maxX) maxX = viabounds.maxX;
                 if(viabounds.maxY > maxY) maxY = viabounds.maxY;
                 if (viabounds.minX < minX) minX = viabounds.minX;
                 if(viabounds.minY < minY) minY = viabounds.minY;
            }

        }
        bounds.maxX = maxX;
        bounds.minX = minX;
        bounds.maxY = maxY;
        bounds.minY = minY;
        return bounds;
    }

}
