/*
 * Reads and writes symbol libraries stored as text entries inside zip archives, and restores the
 * matching setup files into Swing controls. An entry holds a header line, then "<SYMBOL>" blocks,
 * and ends at "</End>". findSymbol and searchSymbol scan an entry for one block by name and pass
 * its text to parseSymbol, which hands each gate array to parseGateArray and the list parsers.
 * encodeSymbol, with encodeGateDetail and encodeGate, writes the same layout back for
 * updateSymbolFile. Writes go through TrueZIP under a pushed TConfig that lets the archive grow,
 * followed by TVFS.umount to commit them. The archive readers and writers catch their own
 * exceptions, so failure shows only as null, an empty list, false or an unchanged entry.
 */
package PCB;

import common.CadUtils;
import common.FileFormats;
import common.TextLabel;

import de.schlichtherle.truezip.file.TConfig;
import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileInputStream;
import de.schlichtherle.truezip.file.TFileWriter;
import de.schlichtherle.truezip.file.TVFS;
import de.schlichtherle.truezip.fs.FsOutputOption;
import de.schlichtherle.truezip.zip.ZipEntry;
import de.schlichtherle.truezip.zip.ZipFile;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import cytavel.BuildSettings;
import cytavel.Pin;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;

public class SymbolLibraryIo
{
  public double textHeightRatio = 0.3;
  public double textWidthRatio = 0.3;
  public double pinLengthRatio = 0.3;
  public double pinSpacingRatio = 0.3;
  public double pinRadiusRatio = 0.5;
  public double fontScale = 1.0;
  public double arcRatio = 0.3;
  public double circleRatio = 0.3;
  public double lineWidthRatio = 0.3;
  public double gridRatio = 0.3;
  public double scaleX = 1.0;
  public double offsetRatio = 0.3;
  public double offsetY = 0.3;
  public double boxRatio = 0.3;
  public double zoom = 1.0;
  public double ratioP = 0.3;
  public double ratioQ = 0.3;
  public double maxScale = 1.0;
  public double halfScale = 0.5;
  public double baseScale = 1.0;

   /**
    * Walks the whole tree in preorder and selects the first node whose slash-joined path equals
    * pathName, ignoring case. It also scrolls to that node and returns it.
    */
   public static DefaultMutableTreeNode findAndSelectNode(String pathName, JTree tree, DefaultTreeModel treeModel)
  {
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
    for (Enumeration nodes = rootNode.preorderEnumeration();
           nodes.hasMoreElements(); ) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
      DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
      TreePath tp = new TreePath(model.getPathToRoot(node));
      String nodePath = tp.toString();

      // TreePath.toString gives "[root, a, b]", so the brackets are cut and the parts rejoined
      // with "/". For example "[Lib, Logic, Gates]" becomes "Lib/Logic/Gates". The root name is
      // included, so pathName must begin with it. A node name that contains ", " is split there as
      // if it were two levels.
      nodePath = nodePath.substring(1, nodePath.length() - 1);
      String[] names = nodePath.split(", ");
      nodePath = "";
      for (int i = 0; i < names.length; i++) {
        nodePath = nodePath + names[i] + "/";
      }
      if (nodePath.endsWith("/")) {
        nodePath = nodePath.substring(0, nodePath.length() - 1);
      }
      if (nodePath.equalsIgnoreCase(pathName)) {
        tree.setSelectionPath(tp);
        tree.scrollPathToVisible(tp);
        return node;
      }
    }
    // When nothing matches, the selection is left untouched and the root is returned, never null.
    return rootNode;
  }

   /**
    * Reads Partsetup.dat from the application data folder line by line, filling the package box
    * and the part fields of settings. Each key is matched by prefix, and its value is the rest of
    * the line.
    */
   public static void loadPartsSetup(JComboBox pUIBox, BuildSettings settings)
  {
    String setupFile = "Partsetup.dat";
    String filePath = CadUtils.appDataFolder() + "\\" + setupFile;

    String setupText = BoardUtils.readFileText(filePath);
    String[] lines = setupText.split("\n");
    for (int i = 0; i < lines.length; i++) {
      String line = lines[i];
      if (line.startsWith("PackageList:"))
      {
        // 12 is the length of "PackageList:", and also of "PartPackage:" below, so the substring
        // starts right after the colon.
        String packageListText = line.substring(12);
        String[] packageItems = packageListText.split(",");
        CadUtils.addZipItems(packageItems, pUIBox);
        // The first package is selected each time a list line is read; a later PartPackage line
        // can then override that choice.
        if (pUIBox.getItemCount() > 0)
          pUIBox.setSelectedIndex(0);
      }
      else if (line.startsWith("PartPackage:"))
      {
        settings.packagePath = line.substring(12);
        // Only the name after the last backslash is selected in the box; a full path without a
        // backslash (Linux) is selected whole.
        int index = settings.packagePath.lastIndexOf("\\");
        if (index >= 0 || new java.io.File(settings.packagePath).isAbsolute()) {
          try {
            String s = settings.packagePath.substring(index + 1);
            // On an uneditable JComboBox, setSelectedItem leaves the selection unchanged for an
            // item not in the list, so the PackageList line has to come earlier in the file.
            pUIBox.setSelectedItem(s);
          }
          catch (Exception e)
          {
          }
        }
      }
      else if (line.startsWith("PartLib:"))
      {
        settings.libraryName = line.substring(8);
      }
      else if (line.startsWith("PartName:")) {
        settings.partName = line.substring(9);
      }
    }
  }

  /**
   * Same line-by-line reading as loadPartsSetup, but for a named setup file with lowercase keys
   * and the symbol fields of settings. Here a list line adds items without selecting one.
   */
  public static void loadSymbolSetup(String setupFile, JComboBox pUIBox, BuildSettings settings)
  {
    String filePath = CadUtils.appDataFolder() + "\\" + setupFile;

    String setupText = BoardUtils.readFileText(filePath);
    String[] lines = setupText.split("\n");
    for (int i = 0; i < lines.length; i++) {
      String line = lines[i];
      if (line.startsWith("packageList:"))
      {
        String packageListText = line.substring(12);
        String[] packageItems = packageListText.split(",");
        CadUtils.addZipItems(packageItems, pUIBox);
      }
      else if (line.startsWith("package:"))
      {
        settings.packagePath = line.substring(8);
        int index = settings.packagePath.lastIndexOf("\\");
        if (index >= 0) {
          try {
            String s = settings.packagePath.substring(index + 1);
            pUIBox.setSelectedItem(s);
          }
          catch (Exception e)
          {
          }
        } else if (pUIBox.getItemCount() > 0) {
          pUIBox.setSelectedIndex(0);

          JLabel item = (JLabel)pUIBox.getComponent(0);
          settings.packagePath = item.getText();
        }
      }
      else if (line.startsWith("entryName:"))
      {
        settings.libraryName = line.substring(10);
      }
      else if (line.startsWith("name:")) {
        settings.name = line.substring(5);
      }
    }
  }

   /**
    * Creates or overwrites the entry entryName inside the archive partLibrary with only the symbol
    * header line. updateSymbolFile relies on this so that a new entry starts with a header.
    */
   public static void writeTextFile(String partLibrary, String entryName)
  {
    String headText = FileFormats.symbolHeader + "\n";
    String zipFile1 = partLibrary + "/" + entryName;
    TFile file1 = new TFile(zipFile1);

    Writer writer1 = null;

    TConfig writePrefs = null;
    try {
      writePrefs = TConfig.get();
      // A copy of the current TrueZIP configuration is pushed with GROW, so the archive may be
      // extended by appending instead of being rewritten. Closing writePrefs pops the
      // configuration again.
      writePrefs = TConfig.push();
      writePrefs.setOutputPreferences(writePrefs.getOutputPreferences().set(FsOutputOption.GROW));
      try
      {
        writer1 = new TFileWriter(file1);
        writer1.write(headText);
        writer1.flush();
      } catch (Exception e) {
      }
      finally
      {
        try {
          writer1.close();
        }
        catch (Exception e)
        {
        }
      }
    }
    finally
    {
      try
      {
        writePrefs.close();
      }
      catch (Exception e)
      {
      }
    }
    try
    {
      // TrueZIP commits pending changes to archive files on umount; before this call the new entry
      // lives only in its virtual file system.
      TVFS.umount();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Returns the line after each "<SYMBOL>" tag in file order and stops at "</End>". If the archive
   * or entry cannot be opened, the list comes back empty. The header line is tested like any other
   * line, and entryName is passed on unconverted.
   */
  public static ArrayList readSymbolNames(String partLibrary, String entryName) {
    BufferedReader reader = null;
    InputStream rs = null;
    InputStreamReader isr = null;
    ZipFile zip = null;
    ArrayList nameList = new ArrayList();
    try
    {
      zip = new ZipFile(partLibrary);
      ZipEntry entry = CadUtils.findZipEntry(zip, entryName);
      rs = zip.getInputStream(entry);
      isr = new InputStreamReader(rs);
      reader = new BufferedReader(isr);
      String line = "";
      while ((line = reader.readLine()) != null) {
        if (line.startsWith("<SYMBOL>")) {
          line = reader.readLine();
          nameList.add(line);
        } else if (line.startsWith("</End>")) {
          break;
        }
      }
    }
    catch (Exception e) {
    }
    CadUtils.closeStreams(rs, reader, isr, zip);
    return nameList;
  }

  /**
   * Returns the parsed first block whose name matches name, ignoring case. Returns null when the
   * archive, entry or block is missing or never closed.
   */
  public static SymbolModel findSymbol(String partLibrary, String entryName, String name)
  {
    SymbolModel symbol = null;
    ZipFile zip = null;
    InputStream rs = null;
    InputStreamReader isr = null;
    BufferedReader reader = null;
    try {
      zip = new ZipFile(partLibrary);
      entryName = CadUtils.toForwardSlashes(entryName);

      ZipEntry entry = CadUtils.findZipEntry(zip, entryName);
      rs = zip.getInputStream(entry);
      isr = new InputStreamReader(rs);
      reader = new BufferedReader(isr);
      String line = "";

      // The first line is the library header; it is read and dropped so the scan starts at the
      // blocks.
      line = reader.readLine();
      while ((line = reader.readLine()) != null) {
        if (line.startsWith("<SYMBOL>")) {
          line = reader.readLine();
          if (line.equalsIgnoreCase(name)) {
            // The collected body starts at the name line, without the "<SYMBOL>" tag. parseSymbol
            // expects that layout: name, type code, flags, rotation, gate arrays, "</SYMBOL>".
            String bodyText = line + "\n";
            int loopCount = 0;

            // Collection is capped at 100000 lines. If the cap, end of stream or "</End>" comes
            // before "</SYMBOL>", the match is dropped with symbol still null and the outer scan
            // goes on.
            while ((loopCount < 100000) && ((line = reader.readLine()) != null) && (!line.equals("</End>")))
            {
              if (line.equals("</SYMBOL>"))
              {
                bodyText = bodyText + line;
                symbol = parseSymbol(bodyText);
                CadUtils.closeStreams(rs, reader, isr, zip);
                return symbol;
              }
              bodyText = bodyText + line + "\n";
              loopCount++;
            }
          }
        }
        else if (line.startsWith("</End>")) {
          break;
        }
      }
      CadUtils.closeStreams(rs, reader, isr, zip);
    }
    catch (Exception e) {
      CadUtils.closeStreams(rs, reader, isr, zip);
    }
    return symbol;
  }

   /**
    * Lists one path for every node of the "SYMBOL" tree that BoardUtils.readTreeRoot builds from
    * the library, in preorder with the root first.
    */
   public static ArrayList listSymbolNames(String partLibrary)
  {
    ArrayList<String> symbols = new ArrayList<String>();
    String labelName = "SYMBOL";

    DefaultMutableTreeNode rootNode = BoardUtils.readTreeRoot(partLibrary, labelName);

    for (Enumeration nodes = rootNode.preorderEnumeration();
           nodes.hasMoreElements(); ) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
      String pathName = CadUtils.getNodePath(node);
      symbols.add(pathName);
    }
    return symbols;
  }

  /**
   * Tells whether pathName, taken relative to the archive partLibrary, is a directory inside it.
   * Any exception counts as false.
   */
  public static boolean directoryExists(String partLibrary, String pathName) {
    pathName = BoardUtils.toRootedWindowsPath(pathName);
    boolean ok = false;
    try {
      // A rooted path is joined directly and any other path gets a separator. For example
      // "C:\lib.zip" with "\Logic" becomes "C:\lib.zip\Logic" and then "C:/lib.zip/Logic" for
      // TrueZIP.
      if (pathName.startsWith("\\")) {
        pathName = partLibrary + pathName;
      }
      else {
        pathName = partLibrary + "\\" + pathName;
      }
      // TrueZIP takes "/" on every system; a backslash is a plain name character off Windows.
      TFile file = new TFile(pathName.replace('\\', '/'));
      if (!file.isDirectory()) {
        return false;
      }
      ok = true;
    }
    catch (Exception e) {
    }
    return ok;
  }

   /**
    * Runs the same header-skipping, case-insensitive block scan as findSymbol over the archive
    * searchFile. Returns the first closed matching block parsed, or null.
    */
   public static SymbolModel searchSymbol(String searchFile, String entryName, String name)
  {
    SymbolModel symbol = null;
    String bodyText = "";

    ZipFile zip = null;
    InputStream rs = null;
    InputStreamReader isr = null;
    BufferedReader reader = null;
    try {
      zip = new ZipFile(searchFile);
      entryName = CadUtils.toForwardSlashes(entryName);
      ZipEntry entry = CadUtils.findZipEntry(zip, entryName);

      rs = zip.getInputStream(entry);
      isr = new InputStreamReader(rs);
      reader = new BufferedReader(isr);
      String line = "";

      line = reader.readLine();
      while ((line = reader.readLine()) != null) {
        if (line.startsWith("<SYMBOL>")) {
          line = reader.readLine();
          if (line.equalsIgnoreCase(name)) {
            bodyText = line + "\n";
            int loopCount = 0;

            while ((loopCount < 100000) && ((line = reader.readLine()) != null) && (!line.equals("</End>")))
            {
              if (line.equals("</SYMBOL>")) {
                bodyText = bodyText + line;
                symbol = parseSymbol(bodyText);

                CadUtils.closeStreams(rs, reader, isr, zip);

                return symbol;
              }
              bodyText = bodyText + line + "\n";
              loopCount++;
            }
          }
        }
        else if (line.startsWith("</End>")) {
          break;
        }
      }

      CadUtils.closeStreams(rs, reader, isr, zip);
    }
    catch (Exception e) {
      CadUtils.closeStreams(rs, reader, isr, zip);
    }
    return symbol;
  }

   /**
    * Builds a SymbolModel from a block body that starts at the name line. Any exception ends
    * parsing in the outer catch, and the model is returned as filled so far rather than as null.
    */
   public static SymbolModel parseSymbol(String text)
  {
    SymbolModel symbol = new SymbolModel();
    try {
      String[] lines = text.split("\n");
      int lineNr = 0;
      String line = "";
      String[] values = null;
      int arrayNr = -1;
      String bodyText = "";
      SymbolLayer thisLayer = null;
      SymbolGraphic part = null;
      boolean gotEnd = false;

      // The first four lines are fixed: part number, type code, the flag line and the rotation. An
      // integer that won't parse stops here with only the earlier fields set.
      line = lines[(lineNr++)];
      symbol.partNumber = line;

      line = lines[(lineNr++)];
      symbol.typeCode = line;

      line = lines[(lineNr++)];
      // "$" is a regex metacharacter, hence the escape. The five flags are read in the order
      // encodeSymbol writes them.
      values = line.split("\\$");

      symbol.showPower = Boolean.parseBoolean(values[0]);
      symbol.showGrid = Boolean.parseBoolean(values[1]);
      symbol.showLabels = Boolean.parseBoolean(values[2]);
      symbol.showPinNames = Boolean.parseBoolean(values[3]);
      symbol.showPinNumbers = Boolean.parseBoolean(values[4]);

      line = lines[(lineNr++)];
      symbol.rotation = Integer.parseInt(line);

      // lineNr is shared with the inner loop. The 1000 cap counts only lines seen outside gate
      // arrays, while each array body may run up to 10000 lines.
      for (int ov = 0; ov < 1000; ov++) {
        line = lines[(lineNr++)];
        if (line.equals("<GateArray>")) {
          // arrayNr becomes 0 for the first array, which tells parseGateArray to fill the layer
          // already in the model rather than add one.
          arrayNr++;
          bodyText = "";
          for (int kv = 0; kv < 10000; kv++) {
            line = lines[(lineNr++)];
            // Running past the last line throws instead, and that exception ends in the outer
            // catch.
            if ((line == null) || (line.startsWith("</End"))) {
              gotEnd = true;
              break;
            }
            if (line.startsWith("</GateArray>")) {
              try {
                // A gate array that fails is reported on the console and skipped, and parsing
                // continues with the next array.
                parseGateArray(arrayNr, bodyText, symbol);
              } catch (Exception e) {
                System.out.println("reading GateArrayList error");
              }

              break;
            }
            bodyText = bodyText + line + "\n";
          }
        }
        else if (line.equals("</SYMBOL>")) {
          // The flags are applied only once "</SYMBOL>" is reached, after every gate exists. A
          // body that ends without that tag returns with the flags read but not applied.
          BoardUtils.setAllAttributesVisible(symbol, symbol.showGrid);
          BoardUtils.setAllTypesVisible(symbol, symbol.showPower);
          BoardUtils.setAllPartNamesVisible(symbol, symbol.showLabels);
          BoardUtils.setAllPinNamesVisible(symbol, symbol.showPinNames);
          BoardUtils.setAllPinNumbersVisible(symbol, symbol.showPinNumbers);

          for (int i = 0; i < symbol.layers.size(); i++) {
            thisLayer = (SymbolLayer)symbol.layers.get(i);
            for (int m = 0; m < thisLayer.parts.size(); m++) {
              part = (SymbolGraphic)thisLayer.parts.get(m);
              // Every gate's part-name label takes the symbol's part number, replacing the text
              // read from the PartName line.
              part.partNameText.setText(symbol.partNumber);
            }
          }

          return symbol;
        }
        if (gotEnd)
          break;
      }
    }
    catch (Exception e)
    {
    }
    return symbol;
  }

  /**
   * Fills one SymbolLayer from the lines between "<GateArray>" tags. Single-line keys set names
   * and labels, and tagged lists are gathered up to their closing tag and handed to the matching
   * parser.
   */
  private static void parseGateArray(int arrayNr, String bodyText, SymbolModel symbol)
  {
    String[] lines = bodyText.split("\n");
    SymbolLayer thisLayer;
    SymbolGraphic part;
    // The first array reuses layer 0 and its gate 0, so a new SymbolModel must already contain
    // them or get(0) throws. Later arrays append a fresh layer with one gate in file order.
    if (arrayNr == 0) {
      thisLayer = (SymbolLayer)symbol.layers.get(0);
      part = (SymbolGraphic)((SymbolLayer)symbol.layers.get(0)).parts.get(0);
    } else {
      thisLayer = new SymbolLayer();
      part = new SymbolGraphic();
      thisLayer.parts.add(part);
      symbol.layers.add(thisLayer);
    }

    for (int m = 0; m < lines.length; m++) {
      String line = lines[m];
      if (line.startsWith("ArrayName:")) {
        String[] nameValues;
        // Only the text between the first and second colon is used, so a value containing ":" is
        // cut at that colon.
        if ((line != null) && (line.length() > 0) && ((nameValues = line.split(":")).length >= 2)) {
          thisLayer.name = nameValues[1];
        }
      } else if (line.startsWith("GateName:")) {
        String[] nameValues;
        if ((line != null) && (line.length() > 0) && ((nameValues = line.split(":")).length >= 2)) {
          part.prefix = nameValues[1];
        }
      } else if (line.startsWith("PartName:")) {
        String[] nameValues;
        if ((line != null) && (line.length() > 0) && ((nameValues = line.split(":")).length >= 2)) {
          // Six "$"-separated fields are expected: text, size, angle, offset x, offset y and
          // visible, in the order encodeSymbol writes them.
          String[] values = nameValues[1].split("\\$");
          // the label texts are kept on the first gate of the first array
          SymbolGraphic firstPart = (SymbolGraphic)((SymbolLayer)symbol.layers.get(0)).parts.get(0);
          firstPart.partNameText.setText(values[0]);
          firstPart.partNameText.setSize(Integer.parseInt(values[1]));
          firstPart.partNameText.setAngle(Double.parseDouble(values[2]));
          firstPart.partNameText.setOffset(Integer.parseInt(values[3]), Integer.parseInt(values[4]));
          firstPart.partNameText.visible = Boolean.parseBoolean(values[5]);
        }
      } else if (line.startsWith("Ref:")) {
        String[] nameValues;
        if ((line != null) && (line.length() > 0) && ((nameValues = line.split(":")).length >= 2)) {
          String[] values = nameValues[1].split("\\$");
          // The reference label uses the same six-field layout as the part name.
          SymbolGraphic firstPart = (SymbolGraphic)((SymbolLayer)symbol.layers.get(0)).parts.get(0);
          firstPart.typeText.setText(values[0]);
          firstPart.typeText.setSize(Integer.parseInt(values[1]));
          firstPart.typeText.setAngle(Double.parseDouble(values[2]));
          firstPart.typeText.setOffset(Integer.parseInt(values[3]), Integer.parseInt(values[4]));
          firstPart.typeText.visible = Boolean.parseBoolean(values[5]);
        }
      } else if (line.startsWith("Attribut:")) {
        String[] nameValues;
        if ((line != null) && (line.length() > 0) && ((nameValues = line.split(":")).length >= 2)) {
          String[] values = nameValues[1].split("\\$");
          // The attribute label uses the same six-field layout, again on the first gate of the
          // first array.
          SymbolGraphic firstPart = (SymbolGraphic)((SymbolLayer)symbol.layers.get(0)).parts.get(0);
          firstPart.attributeText.setText(values[0]);
          firstPart.attributeText.setSize(Integer.parseInt(values[1]));
          firstPart.attributeText.setAngle(Double.parseDouble(values[2]));
          firstPart.attributeText.setOffset(Integer.parseInt(values[3]), Integer.parseInt(values[4]));
          firstPart.attributeText.visible = Boolean.parseBoolean(values[5]);
        }
      } else if (line.startsWith("<PolygonList>")) {
        String listText = "";
        // m is moved past the opening tag and then advanced together with n, so the outer loop
        // resumes on the closing tag line. The 1000 cap is an index into the whole gate body, not
        // a count from the tag.
        m++;
        String listLine;
        for (int n = m; (n < 1000) && (!(listLine = lines[n] + "\n").startsWith("</PolygonList")); n++) {
          listText = listText + listLine;
          m++;
        }
        if (listText.endsWith("\n")) {
          listText = listText.substring(0, listText.length() - 1);
        }
        parsePolygonList(part, listText);
      } else if (line.startsWith("<ArcList>")) {
        String listText = "";
        m++;
        String listLine;
        for (int n = m; (n < 1000) && (!(listLine = lines[n]).startsWith("</ArcList")); n++) {
          listText = listText + listLine;
          m++;
        }
        parseArcList(part, listText);
      } else if (line.startsWith("<CircleList>")) {
        String listText = "";
        m++;
        String listLine;
        for (int n = m; (n < 1000) && (!(listLine = lines[n]).startsWith("</CircleList")); n++) {
          listText = listText + listLine;
          m++;
        }
        parseCircleList(part, listText);
      } else if (line.startsWith("<TextList>")) {
        String listText = "";
        m++;
        String listLine;
        for (int n = m; (n < 1000) && (!(listLine = lines[n]).startsWith("</TextList")); n++) {
          listText = listText + listLine;
          m++;
        }
        if ((listText != null) && (listText.length() > 0)) {
          Map map = part.properties;
          // Text entries are parsed into the same properties map as the polygon, arc and circle
          // lists of this gate.
          CadUtils.parseTexts(listText, map);
        }
      } else if (line.startsWith("<PinList>")) {
        String listText = "";
        m++;
        String listLine;
        // The pin list has a higher index cap of 5000. It needs the layer too, because further
        // gates described on the pin line are added to that layer.
        for (int n = m; (n < 5000) && (!(listLine = lines[n]).startsWith("</PinList")); n++) {
          listText = listText + listLine;
          m++;
        }
        parsePinList(thisLayer, part, listText);
      }
    }
  }

  /**
   * Passes the circle list to CadUtils.parseCircles, which stores the result in the gate's
   * properties map; null or empty text leaves the map unchanged.
   */
  private static void parseCircleList(SymbolGraphic part, String bodyText)
  {
    if ((bodyText == null) || (bodyText.length() <= 0)) {
      return;
    }
    String[] lines = bodyText.split("\n");
    for (int m = 0; m < lines.length; m++) {
      Map map = part.properties;
      CadUtils.parseCircles(bodyText, map);
    }
  }

   /**
    * Each pin line is ":"-separated. The first segment holds the gate's showValue and the full
    * data of each pin, and every further segment describes one more gate built from the first.
    */
   public static void parsePinList(SymbolLayer thisLayer, SymbolGraphic part, String bodyText) {
    if ((bodyText == null) || (bodyText.length() <= 0)) {
      return;
    }
    String[] lines = bodyText.split("\n");
    int nr = 0;
    String line = "";

    for (int m = 0; m < lines.length; m++)
    {
      line = lines[m];
      // the first segment holds the full pin data, each further one adds another gate
      String[] pinValues = line.split(":");
      for (int q = 0; q < pinValues.length; q++) {
        if (q == 0) {
          String[] pValues = pinValues[q].split("\\$");
          part.showValue = Boolean.parseBoolean(pValues[0]);
          // every pin takes 17 values
          for (nr = 1; nr < pValues.length; nr++) {
            // The values are read in this order: prefix, suffix, number offset x and y, size,
            // angle, name, name offset x and y, size, angle, position x and y, length, type,
            // direction, spacing. For example, 35 values give two pins at indexes 1–17 and 18–34.
            Pin pin = new Pin();
            pin.prefix = pValues[(nr++)];
            pin.suffix = pValues[(nr++)];
            // "null" is the marker the encoder writes for an empty text, and it is turned back
            // into "".
            if (pin.prefix.equals("null")) pin.prefix = "";
            if (pin.suffix.equals("null")) pin.suffix = "";
            pin.numberText.setText(pin.prefix + pin.suffix);
            pin.numberText.setOffset(Integer.parseInt(pValues[(nr++)]), Integer.parseInt(pValues[(nr++)]));
            pin.numberText.setSize(Integer.parseInt(pValues[(nr++)]));
            pin.numberText.setAngle(Double.parseDouble(pValues[(nr++)]));

            String pinName = pValues[(nr++)];
            if ((pinName.length() > 0) && (!pinName.equals("null")))
              pin.nameText.setText(pinName);
            else {
              pin.nameText.setText("");
            }
            pin.nameText.setOffset(Integer.parseInt(pValues[(nr++)]), Integer.parseInt(pValues[(nr++)]));
            pin.nameText.setSize(Integer.parseInt(pValues[(nr++)]));
            pin.nameText.setAngle(Double.parseDouble(pValues[(nr++)]));
            pin.setPosition(Double.parseDouble(pValues[(nr++)]), Double.parseDouble(pValues[(nr++)]));
            pin.setLength(Integer.parseInt(pValues[(nr++)]));
            pin.setType(Integer.parseInt(pValues[(nr++)]));
            pin.setDirection(Integer.parseInt(pValues[(nr++)]));
            // The last value is read without advancing nr; the loop's own nr++ moves to the next
            // pin's first value.
            pin.setSpacing(Integer.parseInt(pValues[nr]));
            part.pins.add(pin);
          }
        } else {
          if (q <= 0)
            break;
          // The layout comes from encodeGate: showValue, gate prefix, then prefix, suffix and name
          // for each pin of the first gate. The segment must therefore cover as many pins as the
          // first gate has.
          String[] outValues = pinValues[q].split("\\$");
          try
          {
            // The gate starts from the result of BoardUtils.deepCopy on the first gate, keeping
            // its pin positions and label layout. Only showValue, the gate prefix and the pin
            // texts are replaced.
            SymbolGraphic output = (SymbolGraphic)BoardUtils.deepCopy(part);

            output.showValue = Boolean.parseBoolean(outValues[0]);
            for (nr = 1; nr < outValues.length; nr++)
              try {
                output.prefix = outValues[(nr++)];
                ArrayList pins = output.pins;

                for (int z = 0; z < pins.size(); z++) {
                  Pin pin = (Pin)pins.get(z);
                  pin.prefix = outValues[(nr++)];
                  pin.suffix = outValues[(nr++)];
                  if (pin.prefix.equals("null")) pin.prefix = "";
                  if (pin.suffix.equals("null")) pin.suffix = "";
                  pin.numberText.setText(pin.prefix + pin.suffix);

                  String pinName = outValues[(nr++)];
                  if ((pinName.length() > 0) && (!pinName.equals("null")))
                    pin.nameText.setText(pinName);
                  else {
                    pin.nameText.setText("");
                  }
                }
                // A segment that runs out of values throws before this line. That gate is left
                // out, while the remaining segments are still processed.
                thisLayer.parts.add(output);
              }
              catch (Exception e)
              {
              }
          }
          catch (Exception e)
          {
          }
        }
      }
    }
  }

  /**
   * Passes each line of the arc list separately to CadUtils.parseArcs, which collects into the
   * gate's properties map.
   */
  public static void parseArcList(SymbolGraphic part, String bodyText)
  {
    if ((bodyText == null) || (bodyText.length() <= 0)) {
      return;
    }
    String[] lines = bodyText.split("\n");
    for (int m = 0; m < lines.length; m++) {
      Map map = part.properties;

      CadUtils.parseArcs(lines[m], map);
    }
  }

  /**
   * Passes each polygon line separately to CadUtils.parsePolygons, which collects into the gate's
   * properties map; null or empty text leaves it unchanged.
   */
  public static void parsePolygonList(SymbolGraphic part, String bodyText) {
    if ((bodyText == null) || (bodyText.length() <= 0)) {
      return;
    }
    String[] lines = bodyText.split("\n");

    for (int m = 0; m < lines.length; m++) {
      Map map = part.properties;
      CadUtils.parsePolygons(lines[m], map);
    }
  }

   /**
    * Writes the short form used for every gate after the first: showValue, gate prefix, then
    * prefix, suffix and name for each pin. For example, a gate "U1B" with one pin "1" named "IN"
    * gives "true$U1B$1$null$IN".
    */
   public static String encodeGate(SymbolGraphic part)
  {
    String text = Boolean.toString(part.showValue) + "$";

    ArrayList pins = part.pins;
    int nrPins = pins.size();

    if (nrPins > 0) {
      text = text + part.prefix + "$";

      for (int m = 0; m < nrPins; m++) {
        Pin pin = (Pin)pins.get(m);
        String pinName = pin.nameText.getText();
        // Empty texts are written as "null", which parsePinList turns back into an empty string.
        if (pin.prefix.length() > 0)
          text = text + pin.prefix + "$";
        else text = text + "null$";
        if (pin.suffix.length() > 0)
          text = text + pin.suffix + "$";
        else text = text + "null$";
        if (pinName.length() > 0)
          text = text + pinName + "$";
        else {
          text = text + "null$";
        }
      }

      // This strips the "$" after the last pin name. With no pins the text is "true$" or "false$",
      // and the check below trims it to the bare flag.
      text = text.substring(0, text.length() - 1);
    }
    if (text.endsWith("$"))
      text = text.substring(0, text.length() - 1);
    return text;
  }

   /**
    * Writes the full form for the first gate: showValue, then 17 values per pin in the order
    * parsePinList reads them. The gate prefix is left out because it goes on the GateName line
    * instead.
    */
   public static String encodeGateDetail(SymbolGraphic part)
  {
    String text = Boolean.toString(part.showValue) + "$";

    ArrayList pins = part.pins;
    int nrPins = pins.size();

    if (nrPins > 0) {
      for (int m = 0; m < nrPins; m++) {
        Pin pin = (Pin)pins.get(m);
        if (pin.prefix.length() > 0)
          text = text + pin.prefix + "$";
        else text = text + "null$";
        if (pin.suffix.length() > 0)
          text = text + pin.suffix + "$";
        else text = text + "null$";
        text = text + Integer.toString(pin.numberText.offsetX) + "$" + Integer.toString(pin.numberText.offsetY) + "$" + Integer.toString(pin.numberText.getSize()) + "$" + Double.toString(pin.numberText.getAngle()) + "$";

        String pinName = pin.nameText.getText();

        // A name that is literally "null" is stored the same way as an empty one, so it reads back
        // empty.
        if ((pinName.length() <= 0) || (pinName.equals("null"))) pinName = "null";
        text = text + pinName + "$" + Integer.toString(pin.nameText.offsetX) + "$" + Integer.toString(pin.nameText.offsetY) + "$" + Integer.toString(pin.nameText.getSize()) + "$" + Double.toString(pin.nameText.getAngle()) + "$";

        text = text + Double.toString(pin.getPosX()) + "$" + Double.toString(pin.getPosY()) + "$" + Integer.toString(pin.getLength()) + "$" + Integer.toString(pin.getType()) + "$" + Integer.toString(pin.getDirection()) + "$" + Integer.toString(pin.getSpacing()) + "$";
      }

      text = text.substring(0, text.length() - 1);
    }
    if (text.endsWith("$"))
      text = text.substring(0, text.length() - 1);
    return text;
  }

   /**
    * Produces one "<SYMBOL>" block in the layout findSymbol and parseSymbol read back: name, type
    * code, flags, rotation, then one "<GateArray>" section per layer in list order.
    */
   public static String encodeSymbol(SymbolModel symbol)
  {
    String text = "<SYMBOL>\n";
    text = text + symbol.partNumber + "\n";
    text = text + symbol.typeCode + "\n";

    text = text + Boolean.toString(symbol.showPower) + "$" + Boolean.toString(symbol.showGrid) + "$" + Boolean.toString(symbol.showLabels) + "$" + Boolean.toString(symbol.showPinNames) + "$" + Boolean.toString(symbol.showPinNumbers) + "\n";

    text = text + Integer.toString(symbol.rotation) + "\n";

    ArrayList layers = symbol.layers;
    int nrLayers = symbol.layers.size();

    for (int k = 0; k < nrLayers; k++) {
      text = text + "<GateArray>\n";

      SymbolLayer layer = (SymbolLayer)layers.get(k);
      ArrayList parts = layer.parts;
      // Label, property and pin lines come only from a layer's first gate; a layer without gates
      // gets just the closing tags.
      if (parts.size() > 0) {
        SymbolGraphic part = (SymbolGraphic)parts.get(0);
        TextLabel partNameText = part.partNameText;
        TextLabel typeText = part.typeText;
        TextLabel attributeText = part.attributeText;

        String propertyText = "";
        text = text + "ArrayName:" + layer.name + "\n";

        text = text + "GateName:" + part.prefix + "\n";

        text = text + "PartName:" + partNameText.getText() + "$" + Integer.toString(partNameText.getSize()) + "$" + Double.toString(partNameText.getAngle()) + "$" + Integer.toString(partNameText.offsetX) + "$" + Integer.toString(partNameText.offsetY) + "$" + Boolean.toString(partNameText.visible) + "\n";

        text = text + "Ref:" + typeText.getText() + "$" + Integer.toString(typeText.getSize()) + "$" + Double.toString(typeText.getAngle()) + "$" + Integer.toString(typeText.offsetX) + "$" + Integer.toString(typeText.offsetY) + "$" + Boolean.toString(typeText.visible) + "\n";

        text = text + "Attribut:" + attributeText.getText() + "$" + Integer.toString(attributeText.getSize()) + "$" + Double.toString(attributeText.getAngle()) + "$" + Integer.toString(attributeText.offsetX) + "$" + Integer.toString(attributeText.offsetY) + "$" + Boolean.toString(attributeText.visible) + "\n";

        // The gate's properties map is serialized by CadUtils.serializeAll and inserted as is,
        // between the label lines and the pin list.
        propertyText = CadUtils.serializeAll(part.properties);

        text = text + propertyText;

        text = text + "<PinList>\n";
        // All gates share one pin line: the full form of the first gate, then ":" and the short
        // form of each further gate. The trailing ":" is cut afterwards, giving for example
        // "true$1$null$…:true$U1B$1$null$IN".
        text = text + encodeGateDetail(part) + ":";
        for (int i = 1; i < parts.size(); i++) {
          part = (SymbolGraphic)parts.get(i);
          text = text + encodeGate(part) + ":";
        }
        text = text.substring(0, text.length() - 1) + "\n";
      }

      text = text + "</PinList>\n";
      text = text + "</GateArray>\n";
    }

    // No newline follows "</SYMBOL>"; callers add one before the next line.
    text = text + "</SYMBOL>";
    return text;
  }

  /**
   * Returns true once the changed entry is written and the archive is committed, false when
   * nothing was written or a step failed.
   */
  public static boolean updateSymbolFile(String partLibrary, String entryName, SymbolModel symbol, String action)
  {
    // The entry is read whole, rebuilt in memory for the chosen action, and written back in one
    // piece.
    boolean saved = false;
    String filePath = entryName;
    ZipFile zip = null;
    TFileInputStream stream = null;
    BufferedReader reader = null;
    String text = "";

    try
    {
      zip = new ZipFile(partLibrary);

      ZipEntry entry = CadUtils.findZipEntry(zip, filePath);
      if (entry != null) {
        // The name stored in the archive is used from here on, so the rewrite targets exactly the
        // entry that was found.
        filePath = BoardUtils.toWindowsPath(entry.getName());
      }
      else {
        // A missing entry is first created holding only the header, so the read below always has a
        // first line.
        writeTextFile(partLibrary, filePath);
      }

      try {
        // The plain ZipFile is closed before TrueZIP opens the same archive for reading and
        // writing.
        zip.close();
      }
      catch (Exception e)
      {
      }

      TFile file = new TFile((partLibrary + "/" + filePath).replace('\\', '/'));
      stream = new TFileInputStream(file);
      DataInputStream s = new DataInputStream(stream);
      reader = new BufferedReader(new InputStreamReader(s));
      // The header is kept as the first line of the rebuilt content. An entry without any line
      // matches no action, so nothing is written.
      String headLine = reader.readLine();
      String newContent = headLine + "\n";

      String line = "";
      if ((headLine != null) && (action.equalsIgnoreCase("add")))
      {
        // Adding copies everything up to "</End>" and appends the new block. Names aren't checked,
        // so adding an existing name leaves two blocks, and lookups return the first.
        while (((line = reader.readLine()) != null) && (!line.startsWith("</End>"))) {
          text = text + line + "\n";
        }

        newContent = newContent + text;

        text = newContent + encodeSymbol(symbol) + "\n</End>";
      } else if ((headLine != null) && (action.equalsIgnoreCase("delete")))
      {
        // Deleting drops every block whose name matches the part number, ignoring case. For
        // example header, R1 block, C1 block, "</End>" becomes header, C1 block, "</End>" when
        // deleting "r1".
        while (((line = reader.readLine()) != null) && (!line.startsWith("</End>"))) {
          if (line.startsWith("<SYMBOL>")) {
            String name = reader.readLine();
            if (name.equalsIgnoreCase(symbol.partNumber))
            {
              while (((line = reader.readLine()) != null) && (!line.startsWith("</SYMBOL>")) && (!line.startsWith("/End")));
            }
            else
            {
              text = text + line + "\n";
              text = text + name + "\n";
            }
          }
          else
          {
            text = text + line + "\n";
          }
        }

        text = newContent + text + "</End>\n";
      } else if ((headLine != null) && (action.equalsIgnoreCase("replace")))
      {
        // Replacing puts the new encoding in place of every matching block. When no block was
        // found, the encoding is appended before "</End>".
        boolean gotSymbol = false;

        while (((line = reader.readLine()) != null) && (!line.startsWith("</End>"))) {
          if (line.startsWith("<SYMBOL>")) {
            String name = reader.readLine();
            if (name.equalsIgnoreCase(symbol.partNumber))
            {
              while ((line = reader.readLine()) != null)
                if ((line.startsWith("</SYMBOL>")) || (line.startsWith("/End"))) {
                  gotSymbol = true;
                  break;
                }
              text = text + encodeSymbol(symbol) + "\n";
            }
            else
            {
              text = text + line + "\n";
              text = text + name + "\n";
            }
          }
          else
          {
            text = text + line + "\n";
          }
        }

        if (!gotSymbol) {
          text = text + encodeSymbol(symbol) + "\n";
        }
        text = newContent + text + "</End>";
      }

      try
      {
        reader.close();
      }
      catch (Exception e)
      {
      }

      try
      {
        s.close();
      }
      catch (Exception e)
      {
      }

      try
      {
        stream.close();
      }
      catch (Exception e)
      {
      }

      Writer writer1 = null;
      TConfig writePrefs = null;

      // An unknown action leaves text empty, so nothing is written and false is returned.
      if (text.length() > 0) {
        try {
          TFile zipFile1 = new TFile((partLibrary + "/" + filePath).replace('\\', '/'));

          writePrefs = TConfig.get();
          writePrefs = TConfig.push();
          writePrefs.setOutputPreferences(writePrefs.getOutputPreferences().set(FsOutputOption.GROW));
          try
          {
            // TFileWriter replaces the whole entry with the rebuilt text; saved turns true only
            // after the flush succeeds.
            writer1 = new TFileWriter(zipFile1);
            writer1.write(text);
            writer1.flush();
            saved = true;
          }
          catch (Exception e)
          {
          }
          finally
          {
            try
            {
              writer1.close();
            }
            catch (Exception e)
            {
            }
          }
        }
        finally
        {
          try
          {
            writePrefs.close();
          }
          catch (Exception e)
          {
          }
        }
      }
    }
    catch (Exception e)
    {
    }
    try
    {
      // The umount commits the write to the archive, and a failure here turns a reported save back
      // into false.
      TVFS.umount();
    }
    catch (Exception e)
    {
      saved = false;
    }
    return saved;
  }

  /**
   * Copies the chosen symbol blocks of one library entry into the same entry path of another
   * library. The header and any lines outside blocks are kept, and reading stops at "</End>",
   * which is not copied. The target entry is replaced, not merged.
   */
  public static void copySymbols(String partLibrary, String toPartLibrary, String entryName, ArrayList symbolNames)
  {
    ZipFile zip = null;
    TFileInputStream stream = null;
    DataInputStream s = null;
    BufferedReader reader = null;
    String newContent = "";
    String partLibraryPath = "";
    TFile file1 = null;
    Writer writer = null;
    TFile file2 = null;

    TConfig readPrefs = null;
    try {
      zip = new ZipFile(partLibrary);
      ZipEntry entry = CadUtils.findZipEntry(zip, entryName);

      if (entry != null) {
        partLibraryPath = entry.getName();
        file1 = new TFile(partLibrary + "/" + partLibraryPath);
        stream = new TFileInputStream(file1);
        s = new DataInputStream(stream);
        reader = new BufferedReader(new InputStreamReader(s));

        String line = "";
        while (((line = reader.readLine()) != null) && (!line.startsWith("</End>"))) {
          if (line.startsWith("<SYMBOL>")) {
            String name = reader.readLine();
            // Names are matched against symbolNames ignoring case. Blocks not chosen are skipped
            // through their "</SYMBOL>" line.
            if (!CadUtils.containsIgnoreCase(symbolNames, name))
            {
              while (((line = reader.readLine()) != null) && (!line.startsWith("</SYMBOL>")) && (!line.startsWith("/End")));
            }
            else
            {
              newContent = newContent + line + "\n";
              newContent = newContent + name + "\n";
            }
          }
          else
          {
            newContent = newContent + line + "\n";
          }
        }
      }
    }
    catch (Exception e)
    {
    }
    try {
      if (reader != null)
        reader.close();
    }
    catch (Exception e)
    {
    }
    try {
      if (s != null)
        s.close();
    }
    catch (Exception e)
    {
    }
    try {
      if (stream != null)
        stream.close();
    }
    catch (Exception e)
    {
    }
    try {
      if (zip != null)
        zip.close();
    }
    catch (Exception e)
    {
    }
    // Nothing is written when the entry was not found or no line was read, so the target archive
    // stays as it was.
    if ((newContent.length() > 0) && (partLibraryPath.length() > 0)) {
      try {
        file2 = new TFile(toPartLibrary + "/" + partLibraryPath);

        readPrefs = TConfig.get();
        readPrefs = TConfig.push();
        readPrefs.setOutputPreferences(readPrefs.getOutputPreferences().set(FsOutputOption.GROW));
        try
        {
          writer = new TFileWriter(file2);
          writer.write(newContent);
          writer.flush();
        }
        catch (Exception e)
        {
        }
        finally
        {
          try
          {
            writer.close();
          }
          catch (Exception e)
          {
          }
        }
      }
      finally
      {
        try
        {
          readPrefs.close();
        }
        catch (Exception e)
        {
        }
      }
    }
    try
    {
      // Each archive is unmounted on its own, which releases the source and commits the write to
      // the target.
      if (file1 != null)
        TVFS.umount(file1);
    }
    catch (Exception e)
    {
    }
    try
    {
      if (file2 != null)
        TVFS.umount(file2);
    }
    catch (Exception e) {
    }
  }
}
