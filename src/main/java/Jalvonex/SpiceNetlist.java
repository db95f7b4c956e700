/*
 * Turns a schematic's nets and parts into SPICE netlist text, and gathers measure directives and
 * error text along the way. The constructor walks the net trees in partsByIndex. Each net that
 * holds a rotation 1 part is filed under that part's first attribute text, and nodeName later uses
 * this table to label nodes in the element lines. buildNetlistBody walks partsByKey and sends each
 * part to a line builder chosen by symbol rotation, spiceModel presence and component type, then
 * appends the subcircuit and model maps and ".END". Rotation 7 parts add entries to the caller's
 * simDirectives list that buildVoltageMeasures and buildComplexMeasures read, so those should run
 * after buildNetlistBody; problems are appended to errors rather than thrown.
 */
package Jalvonex;

import PCB.BoardUtils;
import common.CadUtils;
import welriren.ComponentTypes;
import welriren.LibraryPartData;
import welriren.PartEntry;
import welriren.PartNames;
import sim.SiUnits;
import sim.SimOptions;
import sim.SimulationSettings;
import cytavel.Pin;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SpiceNetlist {


   /**
    * Replaced by the constructor argument. The waveform builders read frequencyEnabled from it,
    * most of them also read probeSource from it, and buildVoltageMeasures appends to its
    * measurements list.
    */
   private SimulationSettings simOptions = new SimulationSettings();
   /**
    * Net index (Integer) to NetEntry; SchematicNode.type values are keys into partsByKey.
    */
   private Map partsByIndex = Collections.synchronizedMap(new HashMap());
   /**
    * Part key to PartEntry. The same integer keys are passed as keyNumber to
    * BoardUtils.findMapKeyForPin when a part's pins are matched to nets.
    */
   private Map partsByKey = Collections.synchronizedMap(new HashMap());
   /**
    * Net name to a list of Integer net indices, built once in the constructor from rotation 1
    * parts and read by nodeName. One name can gather several nets.
    */
   private Map netNamesByNode = Collections.synchronizedMap(new HashMap());
   private ArrayList processedParts = new ArrayList();
   /**
    * Subcircuit name to text, written after the element lines as ".SUBCKT name text". It is handed
    * to BoardUtils.uniqueModelName together with modelLines.
    */
   private Map subcircuits = Collections.synchronizedMap(new HashMap());
   /**
    * Model lines written out as stored after the subcircuit block, one per entry, in the map's
    * iteration order.
    */
   private Map modelLines = Collections.synchronizedMap(new HashMap());
   /**
    * Library package list loaded in the constructor. buildNetlistBody searches it for a part's
    * library entry when it has to load a model.
    */
   private ArrayList libraryFiles = new ArrayList();
   /**
    * Library chosen from libraryFiles by CadUtils.pickLatestLibrary. An empty result only adds an
    * error and construction continues.
    */
   private String libraryPath = "";
   /**
    * Accumulated error and warning text. Builders append to it and carry on, and this class never
    * clears it. It is package-private, so code in the same package can read it.
    */
   String errors = "";
   /**
    * Holds the caller's list itself after construction, so entries added by buildNetlistBody and
    * AMLine are visible to the caller too. Entries with timeStep 0 become voltage-difference
    * measures.
    */
   private ArrayList simDirectives = new ArrayList();


   /**
    * Stores the given maps and directive list by reference, loads the library list, then builds
    * netNamesByNode from the net trees.
    */
   public SpiceNetlist(Map partsByIndex, Map partsByKey, SimulationSettings simOptions, ArrayList simDirectives){
      int i;

      this.partsByIndex = partsByIndex;
      this.simOptions = simOptions;
      this.partsByKey = partsByKey;
      libraryFiles = CadUtils.loadPackageList();
      libraryPath = CadUtils.pickLatestLibrary(libraryFiles);

      // A missing library only records an error. Later model loads search libraryFiles through
      // CadUtils.findMatchingEntry rather than using libraryPath.
      if (libraryPath.length() <= 0) {
         errors = errors + " Error ! --Standard LibraryVx.x.zip not found, where x.x is the verion\n";
      }
      this.simDirectives = simDirectives;

     for (Iterator it = partsByIndex.keySet().iterator(); it.hasNext(); ) {
         i = ((Integer) it.next()).intValue();
         NetEntry net = (NetEntry)partsByIndex.get(i);
         SchematicNode graphNode = net.info;
         // Preorder walk over the net's node tree. A node with a negative type is not a part and
         // is skipped.
         Enumeration e = graphNode.preorderEnumeration();
         while (e.hasMoreElements()) {
             SchematicNode node = (SchematicNode) e.nextElement();
             if (node.type<0) continue;
             PartEntry part = (PartEntry) partsByKey.get(Integer.valueOf(node.type));
             // Only rotation 1 parts name a net. The net index is filed under the part's first
             // attribute text; for example, such a part reading "GND" on nets 3 and 7 gives
             // netNamesByNode {"GND": [3, 7]}.
             if (part.symbol.rotation != 1) continue;
             String ameterName = BoardUtils.getFirstAttributeText(part.symbol, 0, 0);
             if (netNamesByNode.containsKey(ameterName)) {
                 ArrayList nodesA = (ArrayList) netNamesByNode.get(ameterName);
                 // The contains check keeps each net index once per name, even when several nodes
                 // in the same net carry that name.
                 if (!nodesA.contains(i)) nodesA.add(i);
             } else {
                 ArrayList nodesA = new ArrayList();
                 nodesA.add(i);
                 netNamesByNode.put(ameterName, nodesA);
             }
         }
     }

   }


   //.save I(V1) V(OUT) V(R1:1) V(A1:1)
   public final String buildSaveCommand() {
     // Lists the first item name of the first rotation 1 part on each net, then each net name,
     // each name once. With no nets the result is ".SAVE".
     String command = ".SAVE ";
     ArrayList ameters = new ArrayList();
     Map pinsByType = Collections.synchronizedMap(new HashMap());



     for (Iterator it = partsByIndex.keySet().iterator(); it.hasNext(); ) {
         int i = ((Integer) it.next()).intValue();
         NetEntry net = (NetEntry)partsByIndex.get(i);
         String namedNode = net.name;
         SchematicNode graphNode = net.info;
         Enumeration e = graphNode.preorderEnumeration();
         while (e.hasMoreElements()) {
             SchematicNode node = (SchematicNode) e.nextElement();
             if (node.type<0) continue;
             PartEntry part = (PartEntry) partsByKey.get(Integer.valueOf(node.type));
             // The break after the first match means a net with two rotation 1 parts contributes
             // only the first one's name.
             if (part.symbol.rotation != 1) continue;
             String ameterName = BoardUtils.getFirstAttributeText(part.symbol, 0, 0);
             if (!ameters.contains(ameterName)) ameters.add(ameterName);
             break;
         }

         // The net's own name follows the part name. For example, nets OUT and IN with a rotation
         // 1 part named X on OUT give ".SAVE X OUT IN", with nets in the map's iteration order.
         if (!ameters.contains(namedNode)) {
            ameters.add(namedNode);
         }

     }

     for (int i = 0; i < ameters.size(); i++) {
         command = command + (String)ameters.get(i) + " ";
     }

    if (command.endsWith(" ")) command = command.substring(0, command.length() - 1);
    return command;
   }


   /**
    * Joins one "{V(a)-V(b)}" expression per timeStep 0 directive, separated by spaces. For
    * example, nameText 3, valueText OUT and unitText VM1 give "{V(3)-V(OUT)}" and record
    * "VM1,{V(3)-V(OUT)}".
    */
   public final String buildVoltageMeasures() {
     String command = "";
     String command2 = "";

     for (int i = 0; i < simDirectives.size(); i++) {
         SimOptions opt = (SimOptions)simDirectives.get(i);
          try {
          // Only timeStep 0 directives count here. Rotation 7 parts create them in
          // buildNetlistBody, so that call must come first for them to appear.
          if (opt.timeStep==0) {
            command2 = "{V("+opt.nameText+")-V("+opt.valueText+")}";
            // Each call adds "<unitText>,<expression>" to simOptions.measurements again, so
            // calling this twice lists every measure twice.
            simOptions.measurements.add(opt.unitText+","+command2);
            command = command + command2 + " ";
           }

        }catch(Exception e) {
        // An exception from one directive skips only that entry; the rest are still joined.
        ;
       }
      }
      // Drops the trailing separator. With no matching directives the result is an empty string.
      if (command.endsWith(" ")) command = command.substring(0, command.length() - 1);
     return command ;
   }


   /**
    * Selects the same directives as buildVoltageMeasures but writes complex differences. For
    * example, nameText 3 and valueText OUT yield "{VR(3)-VR(OUT)} {VI(3)-VI(OUT)}".
    */
   public final String buildComplexMeasures() {
     String command = "";
     String command2 = "";

     for (int i = 0; i < simDirectives.size(); i++) {
         SimOptions opt = (SimOptions)simDirectives.get(i);
         try {
         if (opt.timeStep==0) {
            // Each measure gives two expressions, one for the real and one for the imaginary
            // difference. Nothing is added to measurements here.
            command2 = "{VR("+opt.nameText+")-VR("+opt.valueText+")} {VI("+opt.nameText+")-VI("+opt.valueText+")}";
            command = command + command2 + " ";
          }

        }catch(Exception e) {
        ;
       }
      }
     if (command.endsWith(" ")) command = command.substring(0, command.length() - 1);
     return command ;
   }


//////////////////////////////////////////////////////////////////////////public string buildNetlistBody
   public final String buildNetlistBody(SimulationSettings simSettings) {
     // Builds one line per part, then the subcircuit block, the model block and ".END". Part order
     // follows partsByKey's iteration order, and simSettings reaches only the sine source builder.
     String body = "";

     processedParts.clear();


     for (Iterator ix = partsByKey.keySet().iterator(); ix.hasNext(); ) {
       int keyNumber = ((Integer) ix.next()).intValue();

      try {


       PartEntry part = (PartEntry)partsByKey.get(keyNumber);

      // Parts without a symbol produce no line.
      if (part.symbol != null) {
       SymbolModel symbol = part.symbol;

       // Rotation 7 parts give no netlist line. Each becomes a timeStep 0 directive whose two
       // nodes buildVoltageMeasures later turns into a V() difference.
       if (symbol.rotation == 7) {
           String ameterName = BoardUtils.getFirstAttributeText(part.symbol, 0, 0);
           // The literal text "null" marks a missing first attribute, and such parts are skipped.
           if (!ameterName.equals("null")) {
            String partName = BoardUtils.getFullName(part);
            SimOptions opt = new SimOptions();
            opt.timeStep = 0;
            opt.unitText = partName;

            ArrayList pinsA = BoardUtils.collectPinNames(symbol);
            String[] spicePins = new String[2];

            for (int ip = 0; ip < pinsA.size(); ip++) {
              String pinName = (String)pinsA.get(ip);
              int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
              if (keyNode>=0) {
                 String nodeName = nodeName(keyNode);
                 // Pin "1" supplies the first node and any other connected pin the second, so with
                 // more than two pins the last one seen fills the second slot. An unconnected pin
                 // leaves its slot null.
                 if (pinName.equalsIgnoreCase("1")) spicePins[0] = nodeName;
                 else spicePins[1] = nodeName;
              }
            }
           opt.nameText = spicePins[0];
           opt.valueText = spicePins[1];
           // Deduplicates by full part name, ignoring case, so repeated builds do not add the same
           // measure twice.
           if (!containsMeasure(partName)) {
             simDirectives.add(opt);
           }
        }
        continue;
        }
        // With a model, rotation 4 goes to the source builders, 5 adds an empty line, 6 goes to
        // AMLine and 0 to buildModelLine; other rotations add nothing. The appended newline means
        // an empty builder result still leaves a blank line.
        if (part.spiceModel != null) {
             if (symbol.rotation == 4) body = body + buildIndependentSourceLine(simSettings, part, part.spiceModel, keyNumber) + "\n";
             else if (symbol.rotation == 5) body = body + "";
             else if (symbol.rotation == 6) body = body + AMLine(part, keyNumber, simDirectives) + "\n";
             else if (symbol.rotation == 0)  body = body + buildModelLine(subcircuits, part, part.spiceModel, keyNumber) + "\n";
        } else {

             // Without a model, only rotation 0 parts are handled. Resistors, capacitors and
             // inductors, compared case-insensitively with ComponentTypes, get plain element
             // lines.
             if (symbol.rotation == 0) {
                  String text = part.componentType.toUpperCase();
                  if (text.equals(ComponentTypes.resistorType.toUpperCase())) {
                     body = body + buildResistor(part, keyNumber) + "\n";
                  } else if (text.equals(ComponentTypes.capacitorType.toUpperCase())) {
                     body = body + buildCapacitor(part, keyNumber) + "\n";
                  } else if (text.equals(ComponentTypes.inductorType.toUpperCase())) {
                     body = body + buildInductor(part, keyNumber) + "\n";
                  }  else {
                     // The loaded model is stored back in part.spiceModel. Later builds then take
                     // the spiceModel branch above instead of loading again.
                     part.spiceModel = BoardUtils.loadJumboModelFromZip(CadUtils.findMatchingEntry(libraryFiles, part.libraryName), part.spiceFile, part.spiceName);
                     body = body + buildModelLine(subcircuits, part, part.spiceModel, keyNumber) + "\n";
                  }
             }
       }
       }

       } catch (Exception e) {
       // Any exception drops only this part and is reported; the other parts still produce lines.
       errors = errors + " " + BoardUtils.getFullName((PartEntry)partsByKey.get(keyNumber)) + " ---SPICE line not built\n";
       }
     }
     String body2 = "";
     String subcircuitName;
     // The update clause appends each entry after the body has read its key, giving ".SUBCKT <key>
     // <value>" per entry.
     for (Iterator iterator = subcircuits.keySet().iterator(); iterator.hasNext(); body2 = body2 + ".SUBCKT " + subcircuitName + " " + (String)subcircuits.get(subcircuitName) + "\n") {
       subcircuitName = (String)iterator.next();
      }

      body = body + body2;
     String body3 = "";
     String modelName;

     // Each stored model line is emitted as is, one per entry.
     for (Iterator iterator = modelLines.keySet().iterator(); iterator.hasNext(); body3 = body3 + (String)modelLines.get(modelName) + "\n") {
       modelName = (String)iterator.next();
      }

      body = body + body3;

      // ".END" closes the text even when some parts were reported as not built.
      body = body + ".END\n";
      return body;
   }
///////////////////////////////////////////////////////////////////////////////////////////////private String buildModelLine
   private String buildModelLine(Map deviceCache, PartEntry part, LibraryPartData definition, int keyNumber) {
    // Writes the instance lines for a library part. collectPinNets supplies one node group per
    // gate, and the model kind chooses the instance prefix. A missing model or pin sequence
    // records an error and returns an empty string.
    String line = "";

    String nameGroup = BoardUtils.getFullName(part);

    if (definition  == null)  {
      errors = errors + " " + nameGroup  + " ---SPICE model NULL";
      return "";
    }
    // Bridge rectifier parts whose model text is a .MODEL return no line and record no error.
    if ((part.componentType.equalsIgnoreCase(ComponentTypes.bridgeRectifierType)) && (definition.symbol.toUpperCase().startsWith(".MODEL")))  {
       return "";
    }


    // Both the literal "NULL" and an empty string mean no pin order is defined.
    if ((part.spicePinSequence.equalsIgnoreCase("NULL")) || (part.spicePinSequence.length() <= 0))   {
      errors = errors + " " + nameGroup  + " ---SPICE pins sequency not defined";
      return "";
    }

    String modelKind = definition.symbol.toUpperCase();

  // The model name written on the instance lines comes from BoardUtils.uniqueModelName, which
  // receives both the subcircuit map and modelLines.
  String modelNamePoint = BoardUtils.uniqueModelName(deviceCache, this.modelLines, definition);

      ArrayList nodeGroups = collectPinNets(part, keyNumber);
      for (int i = 0; i < nodeGroups.size(); i++) {
        String nodeGroup = (String)nodeGroups.get(i);
        // A .SUBCKT model gives one line per gate, each ending in a newline.
        if (modelKind.startsWith(".SUBCKT")) {
          String instance = "X_" + nameGroup;
          line = line + instance + " " + nodeGroup + " " + modelNamePoint + "\n";
        } else if (modelKind.startsWith(".MODEL")) {
          // For .MODEL, the device type taken from the model text picks the prefix. nodeGroup
          // already ends in a space, so the model name follows it directly, and unlisted types add
          // nothing.
          String deviceType = BoardUtils.getDeviceType(modelKind);
          if (deviceType.equalsIgnoreCase("D")) {
            String instance = "D_" + nameGroup;
            line = line + instance + " " + nodeGroup + modelNamePoint;
          } else if (deviceType.equalsIgnoreCase("NPN")) {
            String instance = "Q_" + nameGroup;
            line = line + instance + " " + nodeGroup + modelNamePoint;
          } else if (deviceType.equalsIgnoreCase("PNP")) {
            String instance = "Q_" + nameGroup;
            line = line + instance + " " + nodeGroup + modelNamePoint;
          } else if (deviceType.equalsIgnoreCase("NMOS")) {
            String instance = "M_" + nameGroup;
            String[] nodes = nodeGroup.split(" ");

            // NMOS lines repeat the last node as a fourth node: "a b c " splits to [a, b, c] and
            // becomes "a b c c ".
            String fourNodes = nodeGroup + nodes[nodes.length - 1] + " ";
            line = line + instance + " " + fourNodes + modelNamePoint;
          } else if (deviceType.equalsIgnoreCase("PMOS")) {
            String instance = "M_" +  nameGroup;
            line = line + instance + " " + nodeGroup + modelNamePoint;
          } else if (deviceType.equalsIgnoreCase("NMF")) {
            String instance = "Z_" +  nameGroup;
            line = line + instance + " " + nodeGroup + modelNamePoint;
          } else if (deviceType.equalsIgnoreCase("PMF")) {
            String instance = "Z_" +  nameGroup;
            line = line + instance + " " + nodeGroup + modelNamePoint;
          } else if (deviceType.equalsIgnoreCase("PJF")) {
            String instance = "J_" +  nameGroup;
            line = line + instance + " " + nodeGroup + modelNamePoint;
          } else if (deviceType.equalsIgnoreCase("NJF")) {
            String instance = "J_" +  nameGroup;
            line = line + instance + " " + nodeGroup + modelNamePoint;
          } else if (deviceType.equalsIgnoreCase("SW")) {
            String instance = "SW_" +  nameGroup;
            line = line + instance + " " + nodeGroup + modelNamePoint;
          } else if (deviceType.equalsIgnoreCase("CSW")) {
            String instance = "W_" +  nameGroup;
            line = line + instance + " " + nodeGroup + modelNamePoint;
          } else if (deviceType.equalsIgnoreCase("URC")) {
            String instance = "U_" +  nameGroup;
            line = line + instance + " " + nodeGroup + modelNamePoint;
          } else if (deviceType.equalsIgnoreCase("LTRA")) {
            String instance = "O_" +  nameGroup;
            line = line + instance + " " + nodeGroup + modelNamePoint;
          }
        }
      }

      return line;
  }

//////////////////////////////////////////////////////////////////////////////
private ArrayList collectPinNets(PartEntry part, int keyNumber){
    // Returns one space-terminated node list per display pin name, built from that gate's group in
    // spicePinSequence. Floating pins are left out of the list and reported in errors.
    ArrayList displayPinNames = BoardUtils.getPinNames(part);
    // spicePinSequence holds one group per gate, separated by colons. Each group is a comma-separated
    // list of pin numbers in SPICE node order, e.g. "1,2,3:5,6,7".
    String[] pinSequince = part.spicePinSequence.split(":");
    ArrayList nodeGroups = new ArrayList();
    for (int i = 0; i < displayPinNames.size(); i++) {
            String baseName = (String)displayPinNames.get(i);
            // The character code of the name's last character selects the gate. Subtracting 65
            // turns a name ending in 'A' into group 0 and one ending in 'B' into group 1.
            int gate = baseName.charAt(baseName.length() - 1);   // 1(A), 2(B)
            BoardUtils.getSymbolPinNames(part);
            //  get pins for particular gate
            ArrayList gp = new ArrayList();
            int ig = gate - 65;
            String unitGroup = "";
            // An index outside the groups throws here, before the try below. The exception reaches
            // buildNetlistBody, which reports the part as not built.
            String[] pinNames_1 = pinSequince[ig].split(",");

            try {
            for (int ip = 0; ip < pinNames_1.length; ip++) {
              String pinName = pinNames_1[ip];
              int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
              if (keyNode>=0) {
                 // Pins are looked up in sequence order. For example, group "1,2,3" with pins on
                 // net 4, a net named OUT and net 0 gives "4 OUT N0 ".
                 unitGroup = unitGroup + nodeName(keyNode) + " ";
              } else  errors = errors + " " + baseName + " " + pinName + " is floating";
            }
            // The group is added even when some of its pins were floating, so such a line carries
            // fewer nodes than the sequence lists.
            nodeGroups.add(unitGroup);
          } catch(Exception e) {
       ;
       }

    }
    return nodeGroups;
}


////////////////////////////////////////////////////////////////////////////
private String buildInductor(PartEntry part, int keyNumber) {
    // Writes "L_<name> <nodes> <value>" from the first attribute text. A "null" attribute or any
    // exception gives an empty string.
    String line = "";

    try {


        SymbolModel symbol = part.symbol;
        String nominal = BoardUtils.getFirstAttributeText(symbol, 0, 0);
        if (!nominal.equals("null"))
        {
            String nameGroup = BoardUtils.getFullName(part);
            ArrayList pinNames = BoardUtils.collectPinNames(symbol);
            line = "L_" + BoardUtils.getFullName(part) + " ";

            for (int i = 0; i < pinNames.size(); i++)
            {
                String pinName = (String)pinNames.get(i);
                int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
                 // Unconnected pins are left out of the node list.
                 if (keyNode>=0) line = line + nodeName(keyNode) + " ";
            }
            // convertValue cuts an optional henry unit and checks the number. A bad value returns
            // an empty string, so the line ends right after the nodes.
            line = line + convertValue(nominal, "INDUCTOR");
        }
  } catch (Exception e) {
     return "";
    }
     return line;
  }


//////////////////////////////////////////////////
 private String AMLine(PartEntry part, int keyNumber, ArrayList simDirectives) {
    // For rotation 6 parts with a model, writes a resistor line "R_Ameter_<name>" across the
    // part's connected pins, with the first attribute as its value. Each successful call appends
    // one TYPE_AC directive to the given list.
    String line = "";
    try {


          SymbolModel symbol = part.symbol;
          String nominal = BoardUtils.getFirstAttributeText(symbol, 0, 0);
          SimOptions opt = new SimOptions();
          opt.timeStep = SimOptions.TYPE_AC;

          if (!nominal.equals("null"))
          {
              String nameGroup = BoardUtils.getFullName(part);
              ArrayList pinNames = BoardUtils.collectPinNames(symbol);
              line = "R_Ameter_" + BoardUtils.getFullName(part) + " ";

              String[] spicePins = new String[2];
              for (int i = 0; i < pinNames.size(); i++)
              {
                  String pinName = (String)pinNames.get(i);

                  int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
                  if (keyNode>=0) {
                      String nodeName = nodeName(keyNode);

                      line = line + nodeName + " ";
                      if (pinName.equalsIgnoreCase("1")) spicePins[0] = nodeName;
                      else spicePins[1] = nodeName;
                  }
              }
              line = line + convertValue(nominal, "RES");

              containsMeasure(nameGroup);
              simDirectives.add(opt);
          }
    } catch (Exception e) {
     return "";
    }
     return line;
  }

/////////////////////////////////////////////////////////////////////////
private boolean containsMeasure(String ameterName) {
    // Linear scan that compares unitText with the given name, ignoring case.
    for (int i = 0; i < simDirectives.size(); i++) {
        SimOptions opt = (SimOptions)simDirectives.get(i);
        if (opt.unitText.equalsIgnoreCase(ameterName)) {
            return true;
        }
    }
    return false;
  }
//////////////////////////////////////////////////
  private String buildResistor(PartEntry part, int keyNumber)
  {
      // Same shape as buildInductor, with prefix R_ and the RES conversion. For example, a part
      // valued 4.7k on nets 2 and 5 gives "R_<name> 2 5 " followed by SiUnits.trimPrefix of
      // "4.7k".
      String line = "";

       try {


      SymbolModel symbol = part.symbol;
      String nominal = BoardUtils.getFirstAttributeText(symbol, 0, 0);
      if (!nominal.equals("null"))
      {
          String nameGroup = BoardUtils.getFullName(part);
          ArrayList pinNames = BoardUtils.collectPinNames(symbol);
          line = "R_" + BoardUtils.getFullName(part) + " ";



          for (int i = 0; i < pinNames.size(); i++)
          {
              String pinName = (String)pinNames.get(i);
              int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
               if (keyNode>=0) line = line + nodeName(keyNode) + " ";
          }
          line = line + convertValue(nominal, "RES");
      }
   } catch (Exception e) {
     return "";
    }
     return line;
  }

 //////////////////////////////////////////////
  private String buildCapacitor(PartEntry part, int keyNumber)
  {
      // Same shape as buildResistor, with prefix C_. An empty attribute is also skipped here.
      String line = "";
       try {


      SymbolModel symbol = part.symbol;
      String nominal = BoardUtils.getFirstAttributeText(symbol, 0, 0);
      if ((!nominal.equals("null")) && (nominal.length() > 0))
      {
           String nameGroup = BoardUtils.getFullName(part);
          ArrayList pinNames = BoardUtils.collectPinNames(symbol);
          line = "C_" + BoardUtils.getFullName(part) + " ";
           for (int i = 0; i < pinNames.size(); i++)
          {
              String pinName = (String)pinNames.get(i);
              int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
              if (keyNode>=0) line = line + nodeName(keyNode) + " ";
          }
          // The CAP conversion drops the farad letter, so "100nF" becomes "100n".
          line = line + convertValue(nominal, "CAP");
      }

     } catch (Exception e) {
     return "";
    }
     return line;
  }

  ///////////////////////////////////////////////////////////
  private String nodeName(int number){
    // Returns the first net name whose list holds this index, searched in the map's iteration
    // order. Unnamed nets print as their number and net 0 as "N0"; for example, an unnamed net 12
    // gives "12".
    for (Iterator it = netNamesByNode.keySet().iterator(); it.hasNext(); ) {
         String netName = (String)it.next();
         ArrayList nodes = (ArrayList)netNamesByNode.get(netName);
         for (int ix = 0; ix < nodes.size(); ix++) {
              int keyNode = ((Integer)nodes.get(ix)).intValue();
              if (keyNode == number) return netName;
         }
     }
     if (number == 0) return "N" + Integer.toString(number);
    else return Integer.toString(number);
  }



  //////////////////////////////////////////////
  private String buildVoltageControlledVoltageSource(PartEntry part, int keyNumber)
  {

      // Node list from each connected pin in symbol order, then the model text copied unchanged as
      // the rest of the line.
      SymbolModel symbol = part.symbol;

      ArrayList pinNames = BoardUtils.collectPinNames(symbol);
      String line = "E_" + BoardUtils.getFullName(part) + " ";
      for (int i = 0; i < pinNames.size(); i++)
      {
          String pinName = (String)pinNames.get(i);
          int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
           if (keyNode>=0) line = line + nodeName(keyNode) + " ";
      }
      line = line + part.spiceModel.symbol;

      return line;

  }


  //////////////////////////////////////////////
  private String buildNoiseVoltageSource(PartEntry part, int keyNumber)
  {

      // Needs at least four comma fields in the model text. With fewer, the index throws, and
      // buildNetlistBody catches and reports it.
      SymbolModel symbol = part.symbol;

      ArrayList pinNames = BoardUtils.collectPinNames(symbol);
      String nameGroup = BoardUtils.getFullName(part);
      String line = "V_" + nameGroup + " ";
      for (int i = 0; i < pinNames.size(); i++)
      {
          String pinName = (String)pinNames.get(i);
          int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
           if (keyNode>=0) line = line + nodeName(keyNode) + " ";
      }
      String symbolStr = part.spiceModel.symbol;
      String[] pulsePars = symbolStr.split(",");
      line = line + "DC 0 TRNOISE(" + pulsePars[0] + " " + pulsePars[1] + " " + pulsePars[2] + " " + pulsePars[3] + ")";

      return line;

  }

//////////////////////////////////////////////
  private String buildIndependentVoltageSource(PartEntry part, int keyNumber)
  {

      // Voltage source line with the model text appended unchanged; buildIndependentSourceLine
      // uses it for the random noise type.
      SymbolModel symbol = part.symbol;

      ArrayList pinNames = BoardUtils.collectPinNames(symbol);
      String line = "V_" + BoardUtils.getFullName(part) + " ";
      for (int i = 0; i < pinNames.size(); i++)
      {
          String pinName = (String)pinNames.get(i);
          int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
           if (keyNode>=0) line = line + nodeName(keyNode) + " ";
      }
      line = line + part.spiceModel.symbol;

      return line;

  }


  //////////////////////////////////////////////
  private String buildVoltageControlledCurrentSource(PartEntry part, int keyNumber)
  {

      // Same layout as the E builder, with prefix G_.
      SymbolModel symbol = part.symbol;

      ArrayList pinNames = BoardUtils.collectPinNames(symbol);
      String line = "G_" + BoardUtils.getFullName(part) + " ";
      for (int i = 0; i < pinNames.size(); i++)
      {
          String pinName = (String)pinNames.get(i);
          int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
           if (keyNode>=0) line = line + nodeName(keyNode) + " ";
      }
      line = line + part.spiceModel.symbol;
      return line;

  }

 //////////////////////////////////////////////
  private String buildCurrentControlledVoltageSource(PartEntry part, int keyNumber)
  {

      // A four-pin part gives two lines: an H element on the first two listed pins, controlled by
      // a V source with the same part name, then that V source on the last two pins with no value.
      // For example, "H_X1 a b V_X1 <model text>" then "V_X1 c d". Any other pin count yields only
      // the prefix.
      SymbolModel symbol = part.symbol;

      ArrayList pinNames = BoardUtils.collectPinNames(symbol);
      String line = "H_" + BoardUtils.getFullName(part) + " ";
      int len = pinNames.size();
      if (len==4) {

          for (int i = 0; i < 2; i++)
          {
              String pinName = (String)pinNames.get(i);
              int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
              if (keyNode>=0) line = line + nodeName(keyNode) + " ";
          }
          line = line + "V_" +  BoardUtils.getFullName(part) + " ";
          line = line + part.spiceModel.symbol + "\n";

          line = line + "V_" + BoardUtils.getFullName(part) + " ";
          for (int i = 2; i < 4; i++)
          {
              String pinName = (String)pinNames.get(i);
              int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
              if (keyNode>=0) line = line + nodeName(keyNode) + " ";
          }

          // Only the trailing space of the second line is trimmed.
          if (line.endsWith(" ")) line = line.substring(0, line.length() - 1);
      }
      return line;

  }



 //////////////////////////////////////////////
  private String buildCurrentControlledCurrentSource(PartEntry part, int keyNumber)
  {

      // Same two-line layout as the H source, with an F element.
      SymbolModel symbol = part.symbol;

      ArrayList pinNames = BoardUtils.collectPinNames(symbol);
      String line = "F_" + BoardUtils.getFullName(part) + " ";
      int len = pinNames.size();
      if (len==4) {

          for (int i = 0; i < 2; i++)
          {
              String pinName = (String)pinNames.get(i);
              int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
               if (keyNode>=0) line = line + nodeName(keyNode) + " ";
          }
          line = line + "V_" + BoardUtils.getFullName(part) + " ";
          line = line + part.spiceModel.symbol + "\n";

          line = line + "V_" + BoardUtils.getFullName(part) + " ";
          for (int i = 2; i < 4; i++)
          {
              String pinName = (String)pinNames.get(i);
              int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
              if (keyNode>=0) line = line + nodeName(keyNode) + " ";
          }

          if (line.endsWith(" ")) line = line.substring(0, line.length() - 1);
      }
      return line;

  }
/////////////////////////////////////////////////////////////////////////////////////////////////private String buildIndependentSourceLine
  private String buildIndependentSourceLine(SimulationSettings simSettings, PartEntry part, LibraryPartData dataPart, int keyNumber) {
    // A null model gives an empty string. If the title is the independent source type, the library
    // field picks the waveform builder; otherwise the library field picks one of the four
    // controlled sources. Unknown kinds give an empty string.
    String line = "";
    if (dataPart == null) return line;
    String partName = dataPart.title;
    if (partName.equals(PartNames.independentSourceType))   {
      if (dataPart.library.equals(PartNames.sineType)) line = buildSineSource(simSettings, part, dataPart, keyNumber);
      else if (dataPart.library.equals(PartNames.dcType)) line = buildDCSource(part, keyNumber);
      else if (dataPart.library.equals(PartNames.pulseType)) line = buildPulseSource(part, dataPart, keyNumber);
      else if (dataPart.library.equals(PartNames.fmType)) line = buildSffmSource(part, keyNumber);
      else if (dataPart.library.equals(PartNames.amType)) line = buildAmSource(part, keyNumber);
      else if (dataPart.library.equals(PartNames.pwlType)) line = buildPwlSource(part, keyNumber);
      else if (dataPart.library.equals(PartNames.expType)) line = buildExpSource(part, keyNumber);
      else if (dataPart.library.equals(PartNames.transientNoiseType))  line = buildNoiseVoltageSource(part, keyNumber);
      else if (dataPart.library.equals(PartNames.randomNoiseType))  line = buildIndependentVoltageSource(part, keyNumber);
      else line = "";
    }
    else if (dataPart.library.equals(PartNames.vcvsType)) line = buildVoltageControlledVoltageSource(part, keyNumber);
    else if (dataPart.library.equals(PartNames.vccsType)) line = buildVoltageControlledCurrentSource(part, keyNumber);
    else if (dataPart.library.equals(PartNames.cccsType)) line = buildCurrentControlledCurrentSource(part, keyNumber);
    else if (dataPart.library.equals(PartNames.ccvsType)) line = buildCurrentControlledVoltageSource(part, keyNumber);
    return line;
  }

  //////////////////////////////////////////////
  private String buildSineSource(SimulationSettings simSettings, PartEntry part, LibraryPartData dataPart, int keyNumber)
  {
      // Uses five comma fields from the model text, and the third passes through
      // SiUnits.replaceMegWithMEG.
      SymbolModel symbol = part.symbol;
      ArrayList pinNames = BoardUtils.collectPinNames(symbol);
      String partName = BoardUtils.getFullName(part);
      String line = "V_" + partName + " ";
      for (int i = 0; i < pinNames.size(); i++)
      {
          String pinName = (String)pinNames.get(i);
          int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
          if (keyNode>=0) line = line + nodeName(keyNode) + " ";
      }

      String symbolStr = dataPart.symbol;
      String[] pulsePars = symbolStr.split(",");
      // "AC 1 " is inserted only when frequency analysis is on and the probe source names this
      // part. This builder reads probeSource from the simSettings argument, while the other
      // waveform builders read it from simOptions.
      if (simOptions.frequencyEnabled && simSettings.probeSource.equals(partName)) line = line + "AC 1 ";
      line = line + "SIN(" + pulsePars[0] + " " + pulsePars[1] + " " + SiUnits.replaceMegWithMEG(pulsePars[2]) + " " + pulsePars[3] + " " + pulsePars[4] + ")";
      return line;
  }




   //////////////////////////////////////////////
  private String buildDCSource(PartEntry part, int keyNumber)
  {
      // The DC value is the text of the first graphic on the first layer, not the model text. A
      // symbol with no layers or graphics throws, and buildNetlistBody reports the part.
      SymbolModel symbol = part.symbol;
      ArrayList pinNames = BoardUtils.collectPinNames(symbol);
      String line = "V_" + BoardUtils.getFullName(part) + " ";
      for (int i = 0; i < pinNames.size(); i++)
      {
          String pinName = (String)pinNames.get(i);
          int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
          if (keyNode>=0) line = line + nodeName(keyNode) + " ";
      }

      SymbolLayer layer = (SymbolLayer)symbol.layers.get(0);
      SymbolGraphic graphPart = (SymbolGraphic)layer.parts.get(0);
      line = line + "DC " + graphPart.attributeText.getText();

      return line;
  }


  //////////////////////////////////////////////
  private String buildExpSource(PartEntry part, int keyNumber)
  {
      // Six comma fields, copied in order into EXP(...).
      SymbolModel symbol = part.symbol;
      ArrayList pinNames = BoardUtils.collectPinNames(symbol);
      String partName = BoardUtils.getFullName(part);
      String line = "V_" + partName + " ";
      for (int i = 0; i < pinNames.size(); i++)
      {
          String pinName = (String)pinNames.get(i);
          int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
          if (keyNode>=0) line = line + nodeName(keyNode) + " ";
      }

      String symbolStr = part.spiceModel.symbol;
      String[] pulsePars = symbolStr.split(",");
      if (simOptions.frequencyEnabled && simOptions.probeSource.equals(partName)) line = line + "AC 1 ";
      line = line + "EXP(" + pulsePars[0] + " " + pulsePars[1] + " " + pulsePars[2] + " " + pulsePars[3] + " " + pulsePars[4] + " " + pulsePars[5] + ")";

      return line;
  }


 //////////////////////////////////////////////
  private String buildPulseSource(PartEntry part, LibraryPartData dataPart, int keyNumber)
  {

      // Seven comma fields go into PULSE(...). A short field list is caught here and returns an
      // empty string without adding an error.
      SymbolModel symbol = part.symbol;
      ArrayList pinNames = BoardUtils.collectPinNames(symbol);
      String partName = BoardUtils.getFullName(part);
      String line = "V_" + partName + " ";
      for (int i = 0; i < pinNames.size(); i++)
      {
          String pinName = (String)pinNames.get(i);
          int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
          if (keyNode>=0) line = line + nodeName(keyNode) + " ";
      }
      // The null model check comes after the nodes are gathered; in that case the whole result is
      // empty.
      if (dataPart == null) return "";

      try {
      String symbolStr = dataPart.symbol;
      String[] pulsePars = symbolStr.split(",");
      if (simOptions.frequencyEnabled && simOptions.probeSource.equals(partName)) line = line + "AC 1 ";
      line = line + "PULSE(" + pulsePars[0] + " " + pulsePars[1] + " " + pulsePars[2] + " " + pulsePars[3] + " " + pulsePars[4] + " " + pulsePars[5] + " " + pulsePars[6] + ")";
      } catch (Exception e) {
        return "";
      }
      return line;
  }



  //////////////////////////////////////////////
  private String buildAmSource(PartEntry part, int keyNumber)
  {

      // Five comma fields, with the third and fourth passed through replaceMegWithMEG.
      SymbolModel symbol = part.symbol;
      ArrayList pinNames = BoardUtils.collectPinNames(symbol);
      String partName = BoardUtils.getFullName(part);
      String line = "V_" + partName + " ";
      for (int i = 0; i < pinNames.size(); i++)
      {
          String pinName = (String)pinNames.get(i);
          int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
          if (keyNode>=0) line = line + nodeName(keyNode) + " ";
      }

      String symbolStr = part.spiceModel.symbol;
      String[] pulsePars = symbolStr.split(",");
      if (simOptions.frequencyEnabled && simOptions.probeSource.equals(partName)) line = line + "AC 1 ";
      line = line + "AM(" + pulsePars[0] + " " + pulsePars[1] + " " + SiUnits.replaceMegWithMEG(pulsePars[2]) + " " + SiUnits.replaceMegWithMEG(pulsePars[3]) + " " + pulsePars[4] + ")";

      return line;
  }



  //////////////////////////////////////////////
  private String buildSffmSource(PartEntry part, int keyNumber)
  {

      // Five comma fields, with the third and fifth passed through replaceMegWithMEG.
      SymbolModel symbol = part.symbol;
      ArrayList pinNames = BoardUtils.collectPinNames(symbol);
      String partName = BoardUtils.getFullName(part);
      String line = "V_" + partName + " ";
      for (int i = 0; i < pinNames.size(); i++)
      {
          String pinName = (String)pinNames.get(i);
          int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
            if (keyNode>=0) line = line + nodeName(keyNode) + " ";
      }

      String symbolStr = part.spiceModel.symbol;
      String[] pulsePars = symbolStr.split(",");
      if (simOptions.frequencyEnabled && simOptions.probeSource.equals(partName)) line = line + "AC 1 ";
      line = line + "SFFM(" + pulsePars[0] + " " + pulsePars[1] + " " + SiUnits.replaceMegWithMEG(pulsePars[2]) + " " + pulsePars[3] + " " + SiUnits.replaceMegWithMEG(pulsePars[4]) + ")";



      return line;
  }


  //////////////////////////////////////////////
  private String buildPwlSource(PartEntry part, int keyNumber)
  {

      // Every comma field, in order, becomes a PWL point. For example, "0,0,1m,5" gives "PWL(0 0
      // 1m 5) r=0 td=0".
      SymbolModel symbol = part.symbol;
      ArrayList pinNames = BoardUtils.collectPinNames(symbol);
      String partName = BoardUtils.getFullName(part);
      String line = "V_" + partName + " ";
      for (int i = 0; i < pinNames.size(); i++)
      {
          String pinName = (String)pinNames.get(i);
          int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, pinName);
          if (keyNode>=0) line = line + nodeName(keyNode) + " ";
      }

      String symbolStr = part.spiceModel.symbol;
      String[] pulsePars = symbolStr.split(",");
      if (simOptions.frequencyEnabled && simOptions.probeSource.equals(partName)) line = line + "AC 1 ";
      line = line + "PWL(";
      for (int i = 0; i < pulsePars.length; i++) {
        line = line + pulsePars[i] + " ";
      }
      if (line.endsWith(" ")) {
          line = line.substring(0, line.length() - 1);
      }
      line = line + ") r=0 td=0";


      return line;
  }
///////////////////////////////////////////////////////////////private String convertValue(String textValue, String deviceKind)
  private String convertValue(String textValue, String deviceKind)  {
    // Normalises a part value for SPICE. It keeps the text before a backslash, then before a
    // slash, takes the first comma field, checks that the part before the unit and prefix letters
    // is a number, and returns the SPICE form. Invalid values add an error and return an empty
    // string, and an unknown deviceKind also returns empty.
    String value = textValue;

    int spicePosition = textValue.indexOf("\\");
    // The test is greater than zero, so a backslash or slash in the first position is not cut.
    if (spicePosition > 0) {
      String spiceValue = textValue.substring(0, spicePosition);
      if (spiceValue != null)
        value = spiceValue;
    }
    spicePosition = value.indexOf("/");
    if (spicePosition > 0) {
      String procedureAndTemperature = value.substring(0, spicePosition);

      if (procedureAndTemperature != null) value = procedureAndTemperature;
    }

    String spiceElements = "";
    String[] configurationArr = value.split(",");
    if (configurationArr.length > 0) {
    spiceElements = configurationArr[0];

    if (deviceKind.equals("CAP")) {  // any capacitor

        String endPass = spiceElements;


        // The mantissa is cut at the first farad letter, then at the first prefix letter found in
        // the listed order. For example, "4.7uF" gives "4.7" for the number check.
        if (spiceElements.contains("F")) endPass = endPass.substring(0, spiceElements.indexOf("F"));
        else if (endPass.contains("f")) endPass = endPass.substring(0, endPass.indexOf("f"));



        if (endPass.contains("p")) endPass =  endPass.substring(0,endPass.indexOf("p"));
        else if (endPass.contains("n")) endPass =  endPass.substring(0,endPass.indexOf("n"));
        else if (endPass.contains("u")) endPass =  endPass.substring(0, endPass.indexOf("u"));
        else if (endPass.contains("m")) endPass =  endPass.substring(0, endPass.indexOf("m"));
        else if (endPass.contains("k")) endPass =  endPass.substring(0,endPass.indexOf("k"));
        else if (endPass.contains("K")) endPass =  endPass.substring(0,endPass.indexOf("K"));
        else if (endPass.contains("M")) endPass =  endPass.substring(0,endPass.indexOf("M"));
        else if (endPass.contains("T")) endPass =  endPass.substring(0,endPass.indexOf("T"));

        if (!SiUnits.isNumber(endPass))
        {
           errors = errors + "Error capacitor value " + spiceElements + "\n";
           return "";
        }

        String srcValue = spiceElements;
        String rezult2 = spiceElements;

             String[] srcOptions = {"p", "n", "u", "m", "k", "K", "M", "G","T"};

              if (rezult2.contains("F")) rezult2 = rezult2.substring(0, rezult2.lastIndexOf("F"));
              else if (rezult2.contains("f")) rezult2 = rezult2.substring(0, rezult2.lastIndexOf("f"));

              // Each pass tests for 'M' first, so any M returns the text before the last M plus
              // "MEG". Otherwise the first listed prefix found keeps the text through its last
              // occurrence. For example, "100nF" gives "100n" and "1MF" gives "1MEG".
              for (int ix = 0; ix < srcOptions.length; ix++) {
                 String option = srcOptions[ix];
                 if (rezult2.contains("M"))
                 return rezult2.substring(0, rezult2.lastIndexOf("M")) + "MEG";
                 else if (rezult2.contains(option))
                 return rezult2.substring(0, rezult2.lastIndexOf(option)+1);
              }


              // A value with no prefix letter is returned as is if SiUnits.isNumber accepts it.
              if (SiUnits.isNumber(rezult2)) return rezult2;


          return "";
                } else if (deviceKind.equals("RES")) {
        String endPass = spiceElements;



        // Same prefix cut with no unit letter. When the check passes, the whole first field,
        // prefix included, goes to SiUnits.trimPrefix.
        if (endPass.contains("p")) endPass =  endPass.substring(0,endPass.indexOf("p"));
        else if (endPass.contains("n")) endPass =  endPass.substring(0,endPass.indexOf("n"));
        else if (endPass.contains("u")) endPass =  endPass.substring(0, endPass.indexOf("u"));
        else if (endPass.contains("m")) endPass =  endPass.substring(0, endPass.indexOf("m"));
        else if (endPass.contains("k")) endPass =  endPass.substring(0,endPass.indexOf("k"));
        else if (endPass.contains("K")) endPass =  endPass.substring(0,endPass.indexOf("K"));
        else if (endPass.contains("M")) endPass =  endPass.substring(0,endPass.indexOf("M"));
        else if (endPass.contains("T")) endPass =  endPass.substring(0,endPass.indexOf("T"));


        if  (SiUnits.isNumber(endPass)) return SiUnits.trimPrefix(spiceElements);
        else {
           errors = errors + "Error resistor value " + spiceElements + "\n";
           return "";
        }
    } else if (deviceKind.equals("INDUCTOR")) {

        String endPass = spiceElements;
        // An h or H unit is cut first. When the check passes, the whole first field goes to
        // SiUnits.trimHenryPrefix.
        if (spiceElements.contains("h")) endPass = endPass.substring(0, spiceElements.indexOf("h"));
        else if (endPass.contains("H")) endPass = endPass.substring(0, spiceElements.indexOf("H"));

        if (endPass.contains("p")) endPass =  endPass.substring(0,endPass.indexOf("p"));
        else if (endPass.contains("n")) endPass =  endPass.substring(0,endPass.indexOf("n"));
        else if (endPass.contains("u")) endPass =  endPass.substring(0, endPass.indexOf("u"));
        else if (endPass.contains("m")) endPass =  endPass.substring(0, endPass.indexOf("m"));
        else if (endPass.contains("k")) endPass =  endPass.substring(0,endPass.indexOf("k"));
        else if (endPass.contains("K")) endPass =  endPass.substring(0,endPass.indexOf("K"));
        else if (endPass.contains("M")) endPass =  endPass.substring(0,endPass.indexOf("M"));
        else if (endPass.contains("T")) endPass =  endPass.substring(0,endPass.indexOf("T"));


        if  (SiUnits.isNumber(endPass)) return  SiUnits.trimHenryPrefix(spiceElements);
        else {
           errors = errors + "Error indcutor value " + spiceElements + "\n";
           return "";
        }
      }
     }

    return "";
  }

///////////////////////////////////////////////////////////////////////////////////////////public boolean hasMeterPart()
  public final boolean hasMeterPart() {

     for (Iterator ix = partsByKey.keySet().iterator(); ix.hasNext(); ) {
       int keyNumber = ((Integer) ix.next()).intValue();
       PartEntry part = (PartEntry)partsByKey.get(keyNumber);
       if (part.symbol == null) continue;
       // True for rotation 6, 7 or 8. Parts without a symbol are skipped.
       if ((part.symbol.rotation == 7) || (part.symbol.rotation == 8) || (part.symbol.rotation == 6)) return true;

      }
      // Each call that finds no such part appends this message again.
      errors = errors + "Error ! No Ameter, VoltMeter or PowerMeter in Schematic !";
      return false;
   }
  /**
   * SPICE needs a ground (net 0): reports an error when no part is a ground symbol (rotation 1).
   */
  public final void checkNodes() {
     for (Iterator ix = partsByKey.keySet().iterator(); ix.hasNext(); ) {
       PartEntry part = (PartEntry)partsByKey.get(((Integer) ix.next()).intValue());
       // Stops at the first rotation 1 part, and parts without a symbol are ignored.
       if (part.symbol != null && part.symbol.rotation == 1) return;
     }
     errors = errors + "Error ! No ground in Schematic !\n";
  }
 ///////////////////////////////////////////////////////////////////////////////////////////public void checkFloatingPins()
  public final void checkFloatingPins() {
     // For each display pin name, every distinct pin number on graphics with enabled set,
     // across all layers, is looked up. Unconnected pins are reported with the display name. The
     // list is the same for each display name, so a part with several names reports a floating pin
     // once per name.
     for (Iterator ix = partsByKey.keySet().iterator(); ix.hasNext(); ) {
       int keyNumber = ((Integer) ix.next()).intValue();
       PartEntry part = (PartEntry)partsByKey.get(keyNumber);
       ArrayList pinNames = BoardUtils.getPinNames(part);
       for (int i = 0; i < pinNames.size(); i++) {
          String pinName = (String)pinNames.get(i);
          SymbolModel symbol = part.symbol;

          ArrayList allPins = new ArrayList();

          //  get all pins
          if (symbol != null) {
              ArrayList layers = symbol.layers;

              for (int ix2 = 0; ix2 < layers.size(); ix2++) {
                   SymbolLayer layer = (SymbolLayer)layers.get(ix2);
                  ArrayList graphics = layer.parts;
                  for (int ig = 0; ig < graphics.size(); ig++) {
                    SymbolGraphic graphic = (SymbolGraphic)graphics.get(ig);
                    // Graphics that are not enabled contribute no pins.
                    if (graphic.enabled){
                        ArrayList pins = graphic.pins;
                        for (int ip = 0; ip < pins.size(); ip++)
                            {
 		               Pin pin = (Pin)pins.get(ip);
                               String digit = pin.numberText.getText();

                              // Pin numbers repeated across graphics or layers are checked only
                              // once.
                              if (!allPins.contains(digit)) allPins.add(digit);
                          }
                    }
                  }
                }



          }


           Map pinsByType = Collections.synchronizedMap(new HashMap());


           for (int ip = 0; ip < allPins.size(); ip++) {
             String separateName = (String)allPins.get(ip);
             // A negative result from findMapKeyForPin counts as unconnected. A part without a
             // symbol gathers no pins and reports nothing.
             int keyNode = BoardUtils.findMapKeyForPin(partsByIndex, keyNumber, separateName);
             if (keyNode<0) errors = errors + " "  + pinName  + ":Pin "  + separateName  + " is floating\n";
           }


       }
     }
   }

}
