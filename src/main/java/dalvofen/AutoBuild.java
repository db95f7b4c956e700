/*
 * Lets the user pick a build sheet inside a zipped library package and generates footprints from
 * its rows. The constructor places each control at fixed pixel bounds and gives each control a
 * listener that holds this frame. It then loads the saved setup into the package combo box and
 * settings, and tries to select the tree node for the stored library name. handleNodeClick stores
 * a node's path in settings.libraryName, which buildFootprints later uses as the entry to open in
 * the zip at settings.packagePath. buildFootprints maps the header names in the first sheet's top
 * row to column indices, then copies each chosen row into static SharedSettings fields before
 * saving.
 */
package dalvofen;

import de.schlichtherle.truezip.zip.ZipEntry;
import de.schlichtherle.truezip.zip.ZipFile;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import PCB.BoardUtils;
import PCB.SymbolLibraryIo;
import common.CadUtils;
import cytavel.BuildSettings;

/**
 * The package-private fields (tree, treeModel, packageBox, popupMenu, settings) are the ones the
 * static helpers below reach through their AutoBuild argument.
 */
public class AutoBuild extends JFrame
{
  private JScrollPane treeScroll;
  DefaultTreeModel treeModel = null;
  private JPanel panel = new JPanel();
  private JButton addButton = new JButton("Add");
  private JButton removeButton = new JButton("Remove");
  private JButton buildButton = new JButton("start build");
  private JLabel libraryLabel = new JLabel("Library package");
  private JLabel filesLabel = new JLabel("Build files (*.xls)");
  JTree tree = new JTree();
  JComboBox packageBox = new JComboBox();
  JPopupMenu popupMenu = new JPopupMenu();
  /**
   * libraryName names the .xls entry inside the package zip and packagePath is the zip file
   * itself; buildFootprints reads both.
   */
  BuildSettings settings = new BuildSettings();

  public AutoBuild()
  {
    // Closing this window ends the whole application.
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setName("Form");

    GroupLayout localGroupLayout = new GroupLayout(getContentPane());
    getContentPane().setLayout(localGroupLayout);
    localGroupLayout.setHorizontalGroup(localGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 400, Short.MAX_VALUE));

    localGroupLayout.setVerticalGroup(localGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 300, Short.MAX_VALUE));

    // pack sizes the frame from the layout's 400 by 300 gaps, and setSize then replaces that with
    // a fixed 520 by 650.
    pack();
    setSize(520, 650);

    add(this.filesLabel);
    add(this.libraryLabel);
    add(this.buildButton);
    add(this.removeButton);
    add(this.packageBox);
    add(this.panel);
    this.treeScroll = new JScrollPane(this.tree);
    add(this.treeScroll);
    add(this.addButton);
    // Bounds are absolute pixels inside the frame; for example, the tree scroll pane spans y 85 to
    // 575, since it starts at 85 and is 490 high.
    this.libraryLabel.setBounds(20, 15, 100, 20);

    this.filesLabel.setBounds(20, 65, 100, 20);
    this.packageBox.setBounds(20, 35, 250, 26);
    this.addButton.setBounds(185, 10, 52, 26);
    this.removeButton.setBounds(110, 10, 72, 26);
    this.buildButton.setBounds(350, 250, 100, 26);
    this.treeScroll.setBounds(20, 85, 300, 490);

    this.panel.setLayout(new BorderLayout());

      // Each listener is given this frame so it can reach the fields above.
      this.addButton.addActionListener(new ZipSelectAutoBuildListener(this));

      this.removeButton.addActionListener(new AutoBuildRemoveAction(this));

      this.buildButton.addActionListener(new AutoBuildConfirmAction(this));

      this.packageBox.addActionListener(new AutoBuildSelectAction(this));


      this.packageBox.addMouseListener(new AutoBuildPopupAdapter(this));

      // At most one build file node is selected at a time.
      this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

      this.tree.addMouseListener(new TreeClickListener(this));

      // Settings must load before the node lookup below, because the lookup reads
      // settings.libraryName.
      SymbolLibraryIo.loadSymbolSetup("FootprintSetup.dat", this.packageBox, this.settings);
    // Any exception from the lookup is dropped, so the constructor still finishes and the window
    // can open.
    try
    {
      SymbolLibraryIo.findAndSelectNode(this.settings.libraryName, this.tree, this.treeModel);
    } catch (Exception localException) {
    }
  }

  /**
   * Returns true when every cell is blank or holds an empty string. A row with
   * no cells counts as empty.
   */
  static boolean isEmptyRow(HSSFRow paramHSSFRow)
  {
    // bool turns true at the first cell that is neither blank nor empty text, and the loop stops
    // there; for cells [blank, "", "R1"] the third cell sets it and the method returns false.
    boolean bool = false;

    Iterator localIterator = paramHSSFRow.cellIterator();

    while (localIterator.hasNext())
    {
      HSSFCell localHSSFCell = (HSSFCell)localIterator.next();

      if (localHSSFCell.getCellType() == HSSFCell.CELL_TYPE_BLANK) continue;
      // toString also gives text for numeric cells, so a cell holding 0 counts as content.
      String str = localHSSFCell.toString();
      if (str.length() <= 0)
        continue;
      bool = true;
      break;
    }

    if (bool) return false;
    return true;
  }

  public static void main(String[] paramArrayOfString)
  {
    try
    {
      // Only a look and feel named Nimbus is applied; if none matches, the default stays, and any
      // of the four exceptions below is just logged before startup continues.
      UIManager.LookAndFeelInfo[] arrayOfLookAndFeelInfo = UIManager.getInstalledLookAndFeels();

      for (int i = 0; i < arrayOfLookAndFeelInfo.length; i++)
      {
        UIManager.LookAndFeelInfo localLookAndFeelInfo = arrayOfLookAndFeelInfo[i];

        if (!"Nimbus".equals(localLookAndFeelInfo.getName())) continue;
        UIManager.setLookAndFeel(localLookAndFeelInfo.getClassName());

        break;
      }

    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      Logger.getLogger(AutoBuild.class.getName()).log(Level.SEVERE, null, localClassNotFoundException);
    } catch (InstantiationException localInstantiationException) {
      Logger.getLogger(AutoBuild.class.getName()).log(Level.SEVERE, null, localInstantiationException);
    } catch (IllegalAccessException localIllegalAccessException) {
      Logger.getLogger(AutoBuild.class.getName()).log(Level.SEVERE, null, localIllegalAccessException);
    } catch (UnsupportedLookAndFeelException localUnsupportedLookAndFeelException) {
      Logger.getLogger(AutoBuild.class.getName()).log(Level.SEVERE, null, localUnsupportedLookAndFeelException);
    }

      // invokeLater runs the launcher on the event dispatch thread after the look and feel is set.
      EventQueue.invokeLater(new AutoBuildLauncher());
  }

  /**
   * Stores the tree path of the chosen node as the zip entry name that buildFootprints later opens.
   */
  static void handleNodeClick(AutoBuild paramAutoBuild, DefaultMutableTreeNode paramDefaultMutableTreeNode)
  {
    String str = CadUtils.getNodePath(paramDefaultMutableTreeNode);
    paramAutoBuild.settings.libraryName = str;
  }

  // Reads the selected build sheet from the package and builds every row whose "Convert" column is YES.
  static void buildFootprints(AutoBuild paramAutoBuild)
  {
    // column indices of the header cells, -1 while not found
    int convertCol = -1;
    int shapeTypeCol = -1;
    int noPinsCol = -1;
    int unitCol = -1;
    int bodyLengthCol = -1;
    int bodyWidthCol = -1;
    int line1YCol = -1;
    int line2YCol = -1;
    int lineWidthCol = -1;
    int leadDiaCol = -1;
    int drillDiaCol = -1;
    int padDiaCol = -1;
    int pitchCol = -1;
    int outlineBottomCol = -1;
    int footprintNameCol = -1;
    // Both are declared outside the try so the closing steps at the end can reach them; each stays
    // null if opening fails before it is assigned.
    InputStream localInputStream = null;
    ZipFile localZipFile = null;
    try
    {
      // Only sheet 0 is read, and its row 0 must hold the header names.
      localZipFile = new ZipFile(paramAutoBuild.settings.packagePath);
      ZipEntry localZipEntry = CadUtils.findZipEntry(localZipFile, paramAutoBuild.settings.libraryName);
      localInputStream = localZipFile.getInputStream(localZipEntry);
      HSSFWorkbook localHSSFWorkbook = new HSSFWorkbook(localInputStream);
      HSSFSheet localHSSFSheet = localHSSFWorkbook.getSheetAt(0);
      HSSFRow localHSSFRow = localHSSFSheet.getRow(0);
      Iterator localIterator = localHSSFRow.cellIterator();

      while (localIterator.hasNext())
      {
        HSSFCell localHSSFCell = (HSSFCell)localIterator.next();
        if (localHSSFCell.getCellType() == HSSFCell.CELL_TYPE_BLANK) continue;
        // Matching ignores case, unknown headers are ignored, and a header that appears twice
        // keeps its last column; a numeric header cell makes getStringCellValue throw, which ends
        // the whole build through the outer catch.
        String str = localHSSFCell.getStringCellValue().toUpperCase();
        if (str.equalsIgnoreCase("Convert"))
          convertCol = localHSSFCell.getColumnIndex();
        else if (str.equalsIgnoreCase("ShapeType"))
          shapeTypeCol = localHSSFCell.getColumnIndex();
        else if (str.equalsIgnoreCase("NoPins"))
          noPinsCol = localHSSFCell.getColumnIndex();
        else if (str.equalsIgnoreCase("UNIT"))
          unitCol = localHSSFCell.getColumnIndex();
        else if (str.equalsIgnoreCase("Body_L"))
          bodyLengthCol = localHSSFCell.getColumnIndex();
        else if (str.equalsIgnoreCase("Body_W"))
          bodyWidthCol = localHSSFCell.getColumnIndex();
        else if (str.equalsIgnoreCase("Lead_Dia"))
          leadDiaCol = localHSSFCell.getColumnIndex();
        else if (str.equalsIgnoreCase("Drill_Dia"))
          drillDiaCol = localHSSFCell.getColumnIndex();
        else if (str.equalsIgnoreCase("Pad_Dia"))
          padDiaCol = localHSSFCell.getColumnIndex();
        else if (str.equalsIgnoreCase("PITCH"))
          pitchCol = localHSSFCell.getColumnIndex();
        else if (str.equalsIgnoreCase("Line_W"))
          lineWidthCol = localHSSFCell.getColumnIndex();
        else if (str.equalsIgnoreCase("Outline_bottom"))
          outlineBottomCol = localHSSFCell.getColumnIndex();
        else if (str.equalsIgnoreCase("Line1_Y"))
          line1YCol = localHSSFCell.getColumnIndex();
        else if (str.equalsIgnoreCase("Line2_Y"))
          line2YCol = localHSSFCell.getColumnIndex();
        else if (str.equalsIgnoreCase("Footprint_name"))
          footprintNameCol = localHSSFCell.getColumnIndex();
      }

      // Data rows run from 1 through getLastRowNum inclusive, so data in rows 1 to 5 gives i =
      // 1..5; absent rows and rows with only blank or empty cells are skipped.
      for (int i = 1; i <= localHSSFSheet.getLastRowNum(); i++)
      {
        HSSFRow row = localHSSFSheet.getRow(i);
        if (row == null || isEmptyRow(row)) continue;
        // The check runs only once a non-empty row is reached, so a sheet with no data shows no
        // message; break ends the whole loop, not just this row.
        if (convertCol == -1) {
          JOptionPane.showMessageDialog(null, "Header 'Convert' not find.");
          break;
        }
        HSSFCell convertCell = row.getCell(convertCol);
        // A missing or blank Convert cell, a number, or any value other than YES (in any case), leaves the row out.
        if (convertCell == null || convertCell.getCellType() == HSSFCell.CELL_TYPE_BLANK || convertCell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC || !convertCell.getStringCellValue().equalsIgnoreCase("YES")) continue;

        // A fresh instance per row is what saveFootprint receives.
        SharedSettings localFootprintParams = new SharedSettings();
        try
        {
          // Header checks sit inside the row loop, so a missing header is reported at the first
          // row marked YES, and break stops all later rows while earlier rows have already been
          // processed.
          if (shapeTypeCol == -1) {
            JOptionPane.showMessageDialog(null, "Header 'ShapeType' not find.");
            break;
          }
          // These values are written to static fields of SharedSettings, so each row overwrites
          // the values left by the previous row.
          SharedSettings.defaultLabel = row.getCell(shapeTypeCol).getStringCellValue();

          if (noPinsCol == -1) {
            JOptionPane.showMessageDialog(null, "Header 'NoPins' not find.");
            break;
          }
          HSSFCell pinsCell = row.getCell(noPinsCol);
          // A blank pin count keeps whatever defaultCount held before, such as the previous row's
          // count; a missing cell throws and goes to the per-row catch.
          if (pinsCell.getCellType() != HSSFCell.CELL_TYPE_BLANK) {
            SharedSettings.defaultCount = (int)pinsCell.getNumericCellValue();
          }

          if (unitCol == -1) {
            JOptionPane.showMessageDialog(null, "Header 'Unit' not find.");
            break;
          }
          row.getCell(unitCol).getStringCellValue();

          if (bodyLengthCol == -1) {
            JOptionPane.showMessageDialog(null, "Header 'Body_L' not find.");
            break;
          }
          SharedSettings.valueC = row.getCell(bodyLengthCol).getNumericCellValue();

          if (bodyWidthCol == -1) {
            JOptionPane.showMessageDialog(null, "Header 'Body_W' not find.");
            break;
          }
          SharedSettings.valueD = row.getCell(bodyWidthCol).getNumericCellValue();

          if (leadDiaCol == -1) {
            JOptionPane.showMessageDialog(null, "Header 'Lead_Dia' not find.");
            break;
          }
          row.getCell(leadDiaCol).getNumericCellValue();

          if (drillDiaCol == -1) {
            JOptionPane.showMessageDialog(null, "Header 'Drill_Dia' not find.");
            break;
          }
          SharedSettings.valueF = row.getCell(drillDiaCol).getNumericCellValue();

          if (padDiaCol == -1) {
            JOptionPane.showMessageDialog(null, "Header 'Pad_Dia' not find.");
            break;
          }
          SharedSettings.valueE = row.getCell(padDiaCol).getNumericCellValue();

          if (pitchCol == -1) {
            JOptionPane.showMessageDialog(null, "Header 'Pitch' not find.");
            break;
          }
          SharedSettings.valueG = row.getCell(pitchCol).getNumericCellValue();

          if (lineWidthCol == -1) {
            JOptionPane.showMessageDialog(null, "Header 'Line_W' not find.");
            break;
          }
          SharedSettings.valueH = row.getCell(lineWidthCol).getNumericCellValue();

          if (outlineBottomCol == -1) {
            JOptionPane.showMessageDialog(null, "Out;ine_Bottom' not find.");
            break;
          }
          SharedSettings.valueK = row.getCell(outlineBottomCol).getNumericCellValue();

          if (line1YCol == -1) {
            JOptionPane.showMessageDialog(null, "Header 'Line1_Y' not find.");
            break;
          }
          SharedSettings.valueI = row.getCell(line1YCol).getNumericCellValue();

          if (line2YCol == -1) {
            JOptionPane.showMessageDialog(null, "Header 'Line2_Y' not find.");
            break;
          }
          SharedSettings.valueJ = row.getCell(line2YCol).getNumericCellValue();

          if (footprintNameCol == -1) {
            JOptionPane.showMessageDialog(null, "Header 'Footprint_Name' not find.");
            break;
          }
          SharedSettings.defaultText = row.getCell(footprintNameCol).getStringCellValue();

          // Only rows whose ShapeType is TerminalBlock_R1, in any case, are saved; other shapes
          // have their values read but produce no footprint.
          if (SharedSettings.defaultLabel.equalsIgnoreCase("TerminalBlock_R1")) {
            BoardUtils.saveFootprint(localFootprintParams, paramAutoBuild.settings.packagePath, paramAutoBuild.settings.libraryName);
          }
        } catch (Exception localException) {
          // A missing cell, or text where a number belongs, leaves only this row unbuilt.
          JOptionPane.showMessageDialog(null, "Row " + (i + 1) + " not built: " + localException);
        }
      }
    } catch (Exception localException) {
      // Failures before the row loop, such as opening the zip, finding the entry, reading the
      // workbook or a header cell, stop the whole build with one message.
      JOptionPane.showMessageDialog(null, "Build failed: " + localException);
    }
    // Closing runs after success and failure alike; each close has its own try, so an exception
    // from the first, such as when the stream was never opened, does not skip closing the zip.
    try
    {
      localInputStream.close();
    } catch (Exception localException) {
    }
    try
    {
      localZipFile.close();
    } catch (Exception localException) {
    }
  }

  static void showPackagePopup(AutoBuild paramAutoBuild, MouseEvent paramMouseEvent)
  {
    // The menu is rebuilt on each call so it holds only the current entry; with no selection
    // getSelectedIndex is -1 and no popup appears.
    paramAutoBuild.popupMenu.removeAll();
    int i = paramAutoBuild.packageBox.getSelectedIndex();
    if (i >= 0)
    {
      JLabel localJLabel = (JLabel)paramAutoBuild.packageBox.getComponent(i);
      JMenuItem localJMenuItem = new JMenuItem(localJLabel.getText());
      paramAutoBuild.popupMenu.add(localJMenuItem);
      // The popup opens at the mouse position, relative to the combo box.
      paramAutoBuild.popupMenu.show(paramAutoBuild.packageBox, paramMouseEvent.getX(), paramMouseEvent.getY());
    }
  }
}
