package PCB;
import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.swing.JOptionPane;
import welriren.LibraryPartData;
import welriren.PartEntry;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;

public class BoardUtils {
  cytavel.LibraryRef lb = new cytavel.LibraryRef();
  private Map cache = Collections.synchronizedMap(new HashMap());


  public static String getDeviceType(String modelText){
    String[] lines = modelText.split("\n");
    for(int i=0;i<lines.length;i++){
      String line = lines[i].toUpperCase();
      // The first .MODEL or .SUBCKT line decides the result. Names and types come back in upper
      // case: ".model q1 npn" gives "NPN".
      if(line.startsWith(".MODEL")){
        String model = line.toUpperCase();
        String[] names = model.split(" ");
        int count = 0;
        for(int j=1;j<names.length;j++){
          if(!names[j].equals(" ") && !names[j].equals("\t") && names[j].length()>0) count++;
          if(count==2){  // model name and model type read
            String kind = names[j];
            String kindLine = names[2].toUpperCase();
            if(kindLine.startsWith("GAIN(")) kind = welriren.PartNames.gainType;
            else if(kindLine.startsWith("SUMMER(")){
              if(names[1].equalsIgnoreCase(welriren.PartNames.summer2Inputs)) kind = welriren.PartNames.summer2Inputs;
              else if(names[1].equalsIgnoreCase(welriren.PartNames.summer3Inputs)) kind = welriren.PartNames.summer3Inputs;
              else if(names[1].equalsIgnoreCase(welriren.PartNames.summer4Inputs)) kind = welriren.PartNames.summer4Inputs;
            }
            else if(kindLine.startsWith("MULT(")){
              if(names[1].equalsIgnoreCase(welriren.PartNames.multiplier2Inputs)) kind = welriren.PartNames.multiplier2Inputs;
              else if(names[1].equalsIgnoreCase(welriren.PartNames.multiplier3Inputs)) kind = welriren.PartNames.multiplier3Inputs;
              else if(names[1].equalsIgnoreCase(welriren.PartNames.multiplier4Inputs)) kind = welriren.PartNames.multiplier4Inputs;
            }
            else if(kindLine.startsWith("DIVIDE(")) kind = welriren.PartNames.dividerType;
            else if(kindLine.startsWith("LIMIT(")) kind = welriren.PartNames.voltageLimiter;
            else if(kindLine.startsWith("CLIMIT(")) kind = welriren.PartNames.currentLimiter;
            else if(kindLine.startsWith("ASWITCH(")) kind = welriren.PartNames.analogSwitch;
            else if(kindLine.startsWith("ZENER(")) kind = welriren.PartNames.zenerType;
            else if(kindLine.startsWith("HYST(")) kind = welriren.PartNames.hysteresisType;
            else if(kindLine.startsWith("D_DT(")) kind = welriren.PartNames.differentiatorType;
            else if(kindLine.startsWith("INT(")) kind = welriren.PartNames.integratorType;
            else if(kindLine.startsWith("S_XFER(")) kind = welriren.PartNames.sDomainType;
            else if(kindLine.startsWith("SLEW(")) kind = welriren.PartNames.slewRateType;
            else if(kindLine.startsWith("LCOUPLE(")) kind = welriren.PartNames.inductiveCoupling;
            else if(kindLine.startsWith("CORE")) kind = welriren.PartNames.magneticCore;
            else if(kindLine.startsWith("SINE(")) kind = welriren.PartNames.vcoSine;
            else if(kindLine.startsWith("TRIANGLE(")) kind = welriren.PartNames.vcoTriangle;
            else if(kindLine.startsWith("SQUARE(")) kind = welriren.PartNames.vcoSquare;
            else if(kindLine.startsWith("ONESHOT(")) kind = welriren.PartNames.oneShotType;
            else if(kindLine.startsWith("CMETER(")) kind = welriren.PartNames.capacitorMeter;
            else if(kindLine.startsWith("LMETER(")) kind = welriren.PartNames.inductorMeter;
            else if(kindLine.startsWith("MEMRISTOR")) kind = welriren.PartNames.memristorType;
            else if(kindLine.startsWith("ADC_BRIDGE")) kind = welriren.PartNames.adc1Bit;
            else if(kindLine.startsWith("DAC_BRIDGE")) kind = welriren.PartNames.dac1Bit;
            else if(kindLine.startsWith("D_BUFFER")) kind = welriren.PartNames.bufferType;
            else if(kindLine.startsWith("D_INVERTER")) kind = welriren.PartNames.inverterType;
            else if(kindLine.startsWith("D_AND")){
              // The count is taken from anywhere in the line; with no 2, 3 or 4 input marker the
              // raw type token is returned.
              if(model.contains("2INPUTS")) kind = welriren.PartNames.and2Inputs;
              else if(model.contains("3INPUTS")) kind = welriren.PartNames.and3Inputs;
              else if(model.contains("4INPUTS")) kind = welriren.PartNames.and4Inputs;
            }
            else if(kindLine.startsWith("D_NAND")){
              if(model.contains("2INPUTS")) kind = welriren.PartNames.nand2Inputs;
              else if(model.contains("3INPUTS")) kind = welriren.PartNames.nand3Inputs;
              else if(model.contains("4INPUTS")) kind = welriren.PartNames.nand4Inputs;
            }
            else if(kindLine.startsWith("D_OR")){
              if(model.contains("2INPUTS")) kind = welriren.PartNames.or2Inputs;
              else if(model.contains("3INPUTS")) kind = welriren.PartNames.or3Inputs;
              else if(model.contains("4INPUTS")) kind = welriren.PartNames.or4Inputs;
            }
            else if(kindLine.startsWith("D_NOR")){
              if(model.contains("2INPUTS")) kind = welriren.PartNames.nor2Inputs;
              else if(model.contains("3INPUTS")) kind = welriren.PartNames.nor3Inputs;
              else if(model.contains("4INPUTS")) kind = welriren.PartNames.nor4Inputs;
            }
            else if(kindLine.startsWith("D_XOR")){
              if(model.contains("2INPUTS")) kind = welriren.PartNames.xor2Inputs;
              else if(model.contains("3INPUTS")) kind = welriren.PartNames.xor3Inputs;
              else if(model.contains("4INPUTS")) kind = welriren.PartNames.xor4Inputs;
            }
            else if(kindLine.startsWith("D_XNOR")){
              if(model.contains("2INPUTS")) kind = welriren.PartNames.xnor2Inputs;
              else if(model.contains("3INPUTS")) kind = welriren.PartNames.xnor3Inputs;
              else if(model.contains("4INPUTS")) kind = welriren.PartNames.xnor4Inputs;
            }
            else if(kindLine.startsWith("D(") || kindLine.startsWith("D (")) kind =  "D";
            return kind;
          }
        }
      }
      else if(line.startsWith(".SUBCKT")){
        return "SUBCKT";
      }
    }
    // No .MODEL or .SUBCKT line returns an empty string.
    return "";
  }

  public static String getModelName(String libraryText){
    common.CadUtils.collapseSpaces(common.CadUtils.trimBoth(libraryText));
    // The literal text "NULL" is returned when the first word is not .SUBCKT or .MODEL or fewer
    // than two words exist.
    String modelName = "NULL";
    ArrayList list = common.CadUtils.splitWords(libraryText.toUpperCase());
    if(list.size()>=2 && (((String)list.get(0)).startsWith(".SUBCKT") || ((String)list.get(0)).startsWith(".MODEL"))){
      modelName = (String)list.get(1);
      return modelName;
    }
    return modelName;
  }

  /**
   * Changes spice in place: after a rename, spice.name and spice.symbol carry the new name, and
   * callers see it. Text that is neither .MODEL nor .SUBCKT returns "".
   */
  public static String uniqueModelName(Map schMap, Map cscMap, LibraryPartData spice){
    String category = "";
    if(spice.symbol.toUpperCase().startsWith(".MODEL")){
      Set entryNames = cscMap.keySet();
      String modelText, key;
      Iterator iter = entryNames.iterator();
      while(iter.hasNext()){
        key = (String)iter.next();
        modelText = (String)cscMap.get(key);
        if(key.equalsIgnoreCase(spice.name)){
          if(modelText.equalsIgnoreCase(spice.symbol)){
            return key;
          }else{
            // The same model text under the same name is reused; different text gets the first
            // free suffix from _0 to _999.
            for(int i=0;i<1000;i++){
              String newModelName = spice.name + "_" + Integer.toString(i);
              if(!cscMap.containsKey(newModelName)){
                String fragLines = spice.symbol;
                String frag = getModelName(fragLines).toUpperCase();
                // The name is looked up in upper case, and stop skips the one separator after it,
                // which is written back as a single space: ".MODEL Q1 NPN" with Q1 taken becomes
                // ".MODEL Q1_0 NPN".
                int start = fragLines.toUpperCase().indexOf(frag);
                int stop = start + frag.length() + 1;
                spice.symbol = fragLines.substring(0,start) + newModelName + " " + fragLines.substring(stop);
                spice.name = newModelName;
                cscMap.put(newModelName, spice.symbol);
                return newModelName;
              }
            }
          }
        }
      }
      // update model
      cscMap.put(spice.name, spice.symbol);
      // Reached when no key matches the name, or when no suffix up to _999 was free; the model is
      // then stored under its own name, replacing any entry with that exact key.
      category = spice.name;
    }
    else if(spice.symbol.toUpperCase().startsWith(".SUBCKT")){
      // unique name
      category = resolveSubcktName(schMap, spice);
    }
    return category;
  }

  /**
   * Puts a subcircuit body into libraryMap and returns the name to use: the existing name when the
   * text already exists, a "_n" suffixed name when the name is held by different text, else the
   * name itself.
   */
  private static String resolveSubcktName(Map libraryMap, LibraryPartData spice){
    String iniModelLines = spice.symbol;
    String iniName = "";
    String currentName = "";
    // get ini model name
    String iniModelLine = iniModelLines.toUpperCase();
    iniModelLine = common.CadUtils.trimBoth(iniModelLine);
    ArrayList iniList = common.CadUtils.splitWords(iniModelLine);
    if(iniList.size()>=2 && ((String)iniList.get(0)).startsWith(".SUBCKT")){
      iniName = (String)iniList.get(1);
    }
    // get ini model text
    int modelPos = iniModelLines.toUpperCase().indexOf(iniName.toUpperCase());
    // The stored text is what follows the name plus one separator character, so the ".SUBCKT name"
    // head is not part of the compared or stored body.
    String iniModelText = iniModelLines.substring(modelPos + iniName.length() + 1); // extract Spice text
    Map cscMap = java.util.Collections.synchronizedMap(new HashMap());
    cscMap.put(iniName, iniModelText); // get ini model
    Set entryNames = cscMap.keySet();
    Iterator iter = entryNames.iterator();
    if(iter.hasNext()){
      currentName =  (String)iter.next();
      iniModelText = (String)cscMap.get(currentName);
    }
    boolean match = false;

    // an entry already holds the same text
    entryNames = libraryMap.keySet();
    Iterator iter2 = entryNames.iterator();
    while(iter2.hasNext()){
      String name2 = (String)iter2.next();
      String modelText2 = (String)libraryMap.get(name2);
      // This test reuses currentName as soon as any library entry holds the same body text,
      // whatever that entry's key is, because currentName always equals iniName.
      if(iniName.equalsIgnoreCase(currentName) && modelText2.equalsIgnoreCase(iniModelText)){
        match = true;
        break;
      }
    }
    if(match) return currentName;

    // the name is taken by another text
    match = false;
    entryNames = libraryMap.keySet();
    Iterator iter3 = entryNames.iterator();
    while(iter3.hasNext()){
      String name3 = (String)iter3.next();
      String modelText3 = (String)libraryMap.get(name3);
      if(currentName.equalsIgnoreCase(name3) && !modelText3.equalsIgnoreCase(iniModelText)){
        match = true;
        break;
      }
    }
    if(match){
      Set entryNames4 = libraryMap.keySet();
      Iterator iter4 = entryNames4.iterator();
      String key;
      while(iter4.hasNext()){
        key = (String)iter4.next();
        if(key.equalsIgnoreCase(currentName)){
          // Suffixes are tried from 0 upward: with "OPAMP" and "OPAMP_0" taken, "OPAMP_1" is
          // stored. containsKey is case-sensitive while the clash test above ignores case.
          for(int i=0;i<1000;i++){
            String newModelName = currentName + "_" + Integer.toString(i);
            if(!libraryMap.containsKey(newModelName)){
              System.out.println(iniModelText);
              libraryMap.put(newModelName, iniModelText);
              return newModelName;
            }
          }
        }
      }
    }
    // Only this path goes on to add the part's nested models; the suffix path above returns before
    // them.
    libraryMap.put(currentName, iniModelText);
    // add the part's nested models
    boolean found = false;
    Iterator iter5 = spice.subModels.keySet().iterator();
    while(iter5.hasNext()){
      String subName = (String)iter5.next();
      String subText = (String)spice.subModels.get(subName);
      Iterator iter6 = libraryMap.keySet().iterator();
      while(iter6.hasNext()){
        String name6 = (String)iter6.next();
        String modelText6 = (String)libraryMap.get(name6);
        if(subName.equalsIgnoreCase(name6) && subText.equalsIgnoreCase(modelText6)){
          found = true;
          break;
        }
        libraryMap.put(subName, subText);
        if(found) break;
      }
    }
    return currentName;
  }

  public static void checkVersionUpdate(String typeName){
    String version = common.WebApi.fetchVersion();
    if(version.length() > 0){
      String[] versionLines = version.split(",");
      // The reply must be exactly two comma-separated fields, both starting with "V": the first is
      // the program version, the second the library version. Anything else shows no dialog.
      if(versionLines.length == 2 && versionLines[0].startsWith("V") && versionLines[1].startsWith("V")){
        if(typeName.equalsIgnoreCase("EDA")){
          String userVs = common.FileFormats.fileVersion.substring(1);
          String srbVs = versionLines[0].substring(1);
          try{
            // Versions compare as numbers, so "V2.10" counts as 2.1 and is lower than "V2.9".
            double userNo = Double.parseDouble(userVs);
            double srbNo = Double.parseDouble(srbVs);
            if(userNo >= srbNo){
              JOptionPane.showMessageDialog(null, "Your current version " + userVs + " is the most update");
            }
            else if(userNo < srbNo){
              JOptionPane.showMessageDialog(null, "Lastest version " + srbNo + " found\nTo download, go to http://www.partsdesk.example/download.html");
            }
          }
          catch(Exception e){
            JOptionPane.showMessageDialog(null, "Error. fail access version no.");
          }
        }
        else if(typeName.equalsIgnoreCase("LIB")){
          double newestLib = -1.0;
          ArrayList fileList = common.CadUtils.loadPackageList();
          version = versionLines[1].substring(1);
          for(int i=0;i<fileList.size();i++){
            String file = (String)fileList.get(i);
            // file name of a zip package, else empty
            int slashPos = file.lastIndexOf("\\");
            String zipName = "";
            // Only a name after the last backslash counts, and a path without a backslash, or with
            // one only at position 0, is skipped.
            if(slashPos > 0 && file.substring(slashPos + 1).toLowerCase().endsWith(".zip")) zipName = file.substring(slashPos + 1);
            String lowFile = zipName.toLowerCase();
            if(lowFile.startsWith("libraryv") && lowFile.endsWith(".zip")){
              // Drops the 8 characters of "libraryv" and the ".zip" ending: "libraryv3.5.zip"
              // gives "3.5". Names that do not parse are skipped.
              String verS = lowFile.substring(8, lowFile.length()-4);
              double verN;
              try{
                verN = Double.parseDouble(verS);
                if(verN > newestLib) newestLib = verN;
              }catch(Exception e2){}
            }
          }
          if(newestLib == -1) JOptionPane.showMessageDialog(null, "Does't found any default Library name 'LibraryVX.0.ZIP' in your included packages\n");
          else if(newestLib > 0){
            try{
              double verN2 = Double.parseDouble(version);
              if(newestLib >= verN2){
                JOptionPane.showMessageDialog(null, "Your current LibraryV" + verN2 + ".ZIP is the most update");
              }
              else if(newestLib < verN2){
                JOptionPane.showMessageDialog(null, "Lastest version " + verN2 + " found\nTo download, go to http://www.partsdesk.example/download.html");
              }
            }
            catch(Exception e3){}
          }
        }
      }
    }
  }


  /**
   * Gives uPart the lowest index from 1 to 99999 not used by a part with the exactly same name,
   * then relabels its symbol. If all are used, the part is unchanged.
   */
  public static void assignUniqueIndex(PartEntry uPart, Map uMap){
    String uName = uPart.name;
    ArrayList indexList = new ArrayList();
    Set set = uMap.keySet();
    Iterator iter = set.iterator();
    Object key;
    PartEntry p;
    // uPart's own entry is counted when it is in uMap, so its current index is treated as taken.
    // Keys must be Integer.
    while(iter.hasNext()){
      key = (Object)iter.next();
      p = (PartEntry)uMap.get(((Integer)key).intValue());
      if(p.name.equals(uName) && !indexList.contains(p.index)) indexList.add(p.index);
    }
    // Used indexes {1, 2, 4} give index 3.
    for(int i=1;i<100000;i++){
      if(!indexList.contains(i)){
        uPart.name = uPart.name;
        uPart.index = i;
        if(uPart.symbol != null){
          renumberAll(uPart.symbol, uPart.name, uPart.index);
        }
        break;
      }
    }
  }


  public static void renumberDuplicateNames(Map partMap){
    ArrayList dupNameList = new ArrayList(); // save each dup name string
    Set set = partMap.keySet();
    Iterator iter = set.iterator();
    Object key;
    PartEntry p;
    PartEntry p2;
    // search dup names
    while(iter.hasNext()){
      key = (Object)iter.next();
      p = (PartEntry)partMap.get(((Integer)key).intValue());
      String pName = p.name;
      boolean dupName = false;
      // only the first stored name is compared
      if(dupNameList.size() > 0){
        String dn = (String)dupNameList.get(0);
        if(dn.equalsIgnoreCase(pName)){
          dupName = true;
        }
      }
      if(!dupName){
        dupNameList.add(p.name);
      }
    }
    // get each dup name
    for(int i=0;i<dupNameList.size();i++){
      String dupName = (String)dupNameList.get(i);
      // get same dup name into list
      ArrayList sameNameList = new ArrayList();
      Set set2 = partMap.keySet();
      Iterator iter2 = set2.iterator();
      Object key2;
      while(iter2.hasNext()){
        key2 = (Object)iter2.next();
        p = (PartEntry)partMap.get(((Integer)key2).intValue());
        if(p.name.equalsIgnoreCase(dupName)){
          sameNameList.add(p);
        }
      }
      // check dups index
      for(int x=0;x<sameNameList.size();x++){
        PartEntry iniP = (PartEntry)sameNameList.get(x);
        for(int y=0;y<sameNameList.size();y++){
          p2 = (PartEntry)sameNameList.get(y);
          if(y!=x){
            // assignUniqueIndex changes p2.index at once, so later pairs compare against the new
            // value.
            if(p2.index == iniP.index){
              // check unique name index
              assignUniqueIndex(p2, partMap); // update index
            }
          }
        }
      }
    }
  }

  public static String getFullName(PartEntry p){
    // Name and index joined with no separator: "R" and 12 give "R12".
    String fullname = p.name + Integer.toString(p.index);
    return fullname;
  }

  public static ArrayList getPinNames(PartEntry p){
    ArrayList pinList = new ArrayList();
    String fullName = p.name + Integer.toString(p.index);

    if(p.symbol!=null){
      // get all layers
      SymbolModel model = p.symbol;
      for(int i=0;i<model.layers.size();i++){
        SymbolLayer layer = (SymbolLayer)model.layers.get(i);
        for(int j=0;j<layer.parts.size();j++){
          SymbolGraphic g = (SymbolGraphic)layer.parts.get(j);
          if(g.enabled){
            // One pin per enabled graphic over all layers, e.g. "U3" + "A" gives "U3A". A part
            // without a symbol gives an empty list.
            String pinName = fullName + g.prefix;
            pinList.add(pinName);
          }
        }
      }
    }
    return pinList;
  }

  public static ArrayList getSymbolPinNames(PartEntry part){
    ArrayList namesList = new ArrayList();
    // get pin names
    namesList = collectNames(part.symbol);
    return namesList;
  }

  /**
   * Splits at the first digit: "R12" gives name "R", index 12; "12" gives name "" and index 12. A
   * name with no digit changes nothing.
   */
  public static void setNameAndIndex(PartEntry part, String partName){
    // Every exception is swallowed. A failure in the footprint step comes after name, index and
    // symbol labels were already changed.
    try{
      // set new part name and index
      for(int i=0;i<partName.length();i++){
        char c = partName.charAt(i);
        if(c >= '0' && c <= '9'){
          String name = partName.substring(0, i);
          // The index is parsed before name or index is assigned, so a suffix such as "1A" in
          // "U1A" throws and leaves the part untouched.
          int index = Integer.parseInt(partName.substring(i));

          part.name = name;
          part.index = index;

          if(part.symbol!=null){
            part.symbol.typeCode = name;
            if(countItems(part.symbol) == 1){ // one pin part
              // A one-item symbol shows the bare full name; multi-item symbols add each graphic's
              // prefix, e.g. "U3" + "A".
              SymbolLayer layer = (SymbolLayer)part.symbol.layers.get(0);
              SymbolGraphic g = (SymbolGraphic)layer.parts.get(0);
              g.typeText.setText(part.name + Integer.toString(part.index));
            }
            else{ // update multi-names
              ArrayList layers = part.symbol.layers;
              for(int k=0;k<layers.size();k++){
                SymbolLayer layer = (SymbolLayer)layers.get(k);
                ArrayList gList = layer.parts;
                for(int x=0;x<gList.size();x++){
                  SymbolGraphic g = (SymbolGraphic)gList.get(x);
                  g.typeText.setText(part.name + Integer.toString(part.index) + g.prefix);
                }
              }
            }
          }
          if(part.footprint!=null){ // update units
            String typeName =  part.name + Integer.toString(part.index);
            part.footprint.units = typeName;
            // Expects attribute 4 to be an ItemGroup whose first via is the TextLabel that shows
            // the part name.
            common.TextLabel label = (common.TextLabel)((common.ItemGroup)part.footprint.attributes.get(4)).vias.get(0);
            label.setText(typeName);
          }
          break;
        }
      }
    }
    catch(Exception e){
    }
  }

  /**
   * Copies field values from ppPart to mPart. Footprint fields are copied only when both parts
   * have a footprint, and the symbol is replaced only when both have one.
   */
  public static void copyPartProperties(PartEntry ppPart, PartEntry mPart){
    mPart.type = ppPart.type;
    mPart.spiceModel = ppPart.spiceModel;
    mPart.hidden = ppPart.hidden;
    mPart.xPos = ppPart.xPos;
    mPart.yPos = ppPart.yPos;
    mPart.flipped = ppPart.flipped;
    mPart.count = ppPart.count;
    mPart.orientation = ppPart.orientation;
    mPart.tolerance = ppPart.tolerance;
    mPart.locked = ppPart.locked;
    mPart.visible = ppPart.visible;
    mPart.width = ppPart.width;
    mPart.height = ppPart.height;
    mPart.name = ppPart.name;
    mPart.index = ppPart.index;
    mPart.pitch = ppPart.pitch;
    mPart.units = ppPart.units;
    mPart.mirror = ppPart.mirror;
    mPart.label = ppPart.label;
    mPart.minCount = ppPart.minCount;
    mPart.maxCount = ppPart.maxCount;
    mPart.rotation = ppPart.rotation;
    if(mPart.footprint!=null){
      if(ppPart.footprint!=null){
        dalvofen.Footprint lpFp = ppPart.footprint;
        dalvofen.Footprint pFp = mPart.footprint;
        if(lpFp!=null && pFp!=null){
          pFp.width = lpFp.width;
          pFp.height = lpFp.height;
          pFp.pitch = lpFp.pitch;
          pFp.name = lpFp.name;
          pFp.units = lpFp.units;
          pFp.thickness = lpFp.thickness;
          pFp.locked = lpFp.locked;
          pFp.hidden = lpFp.hidden;
          pFp.mirrored = lpFp.mirrored;
          // attributes and padArrays are assigned by reference, so both footprints then share the
          // same objects.
          pFp.attributes = lpFp.attributes;
          pFp.padArrays = lpFp.padArrays;
          pFp.pinCount = lpFp.pinCount;
        }
      }
    }
    if(mPart.symbol!=null){
      if(ppPart.symbol!=null){
        // The symbol object itself is shared, so later edits through either part affect both.
        mPart.symbol = ppPart.symbol;
      }
    }
  }




  /**
  * Parses a name line, a title line and a library line followed by the spice text.
  */
  public static LibraryPartData parseSpiceEntry(String spiceLines){
    LibraryPartData spCache = new LibraryPartData();
    String[] lines = spiceLines.split("\n");
    // Needs at least three lines. The split is on "\n" only, so a "\r" before it stays in each
    // field.
    spCache.name = lines[0];  // key
    spCache.title = lines[1];
    spCache.library = lines[2];
    String symbolLines = "";
    for(int i=3;i<lines.length;i++) symbolLines += lines[i] + "\n"; // get spice lines
    // Lines after the third are joined with "\n" and no trailing newline; exactly three lines give
    // an empty symbol.
    if(symbolLines.endsWith("\n")) symbolLines = symbolLines.substring(0, symbolLines.length() - 1); // trim end
    spCache.symbol = symbolLines;
    return spCache;
  }


  /**
   * Returns the first block whose name matches partName ignoring case, with the name stored in
   * upper case, or null when none is found or the header line does not match.
   */
  private static LibraryPartData readSpiceBlock(BufferedReader br, String partName, String versionLine){
    String iniVersion = versionLine;
    partName = partName.toUpperCase();
    LibraryPartData spCache = null;
    boolean complete = false;
    if(iniVersion != null && iniVersion.startsWith(common.FileFormats.spiceHeader)){
      try{
        String lines;
        while((lines=br.readLine()) != null){
          if(lines.startsWith("<SPICE>")){
            String name = br.readLine();
            if(name == null || complete) return spCache;
            if(name.toUpperCase().equals(partName)){
              spCache = new LibraryPartData();
              spCache.name = partName;
              spCache.title = br.readLine();
              spCache.library = br.readLine();
              // read lines
              int max = 1000;
              String blockLines = "";
              for(int i=0;i<max;i++){
                String subLines = br.readLine();
                // "</End>" or end of input inside a block marks the read as finished, so the next
                // "<SPICE>" returns what was read.
                if(subLines == null || subLines.startsWith("</End>")){ // end of file reached
                  complete = true;
                  break;
                }
                else if(subLines.startsWith("</SPICE>")){
                  if(blockLines.endsWith("\n")) blockLines = blockLines.substring(0, blockLines.length() - 1);  // trim end
                  spCache.symbol = blockLines;
                  return spCache;
                }
                else blockLines += subLines + "\n";
              }
            }
          }
        }
        return spCache;
      }
      catch(Exception e){
        // A read error returns whatever entry was built so far, possibly null.
        return spCache;
      }
    }
    return spCache;
  }



}
