/*
 * Turns spreadsheet rows into part entries of a component library inside a zip package, behind a
 * Swing frame with a library box, a part tree and a log pane. initGUI connects the buttons, box
 * and tree to listener classes and loads the saved setup from "PartSetup.dat" into the box and the
 * shared settings object. A tree selection reaches settings.libraryName through setSelectedPath,
 * and buildParts then reads the .xls entry of that name from settings.packagePath. Each row marked
 * YES in its Convert column becomes a PartEntry, written to a .lib path derived from the .xls
 * path, with progress and errors logged to logArea.
 */
package welriren;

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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;

import common.CadUtils;

public class AutoBuildPart extends JFrame {

	
	private JScrollPane treeScroll;
	/**
	 * Passed as it is to findAndSelectNode during setup; nothing in this class assigns it.
	 */
	DefaultTreeModel treeModel = null;
	private JPanel panel = new JPanel();
	private JButton addButton = new JButton("Add");
	private JButton removeButton = new JButton("Remove");
	private JButton startBuildButton = new JButton("start build");
	private JLabel libraryLabel = new JLabel("Library package");
	private JLabel buildFilesLabel = new JLabel("Build files (*.xls)");
	JTree partTree = new JTree();
	JComboBox libraryCombo = new JComboBox();
	JPopupMenu popupMenu = new JPopupMenu();
	/**
	 * Shared build state: loadSymbolSetup fills it, setSelectedPath sets libraryName, and
	 * buildParts reads packagePath and libraryName from it.
	 */
	cytavel.BuildSettings settings = new cytavel.BuildSettings();

	JTextArea logArea = new JTextArea();
	private JScrollPane logScroll = new JScrollPane(logArea);

	public AutoBuildPart() {
		super();
		initGUI();
	}

	private void initGUI() {
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		this.setName("Form");
		{
			GroupLayout thisLayout = new GroupLayout(this.getContentPane());
			this.getContentPane().setLayout(thisLayout);
			thisLayout.setHorizontalGroup(thisLayout
					.createParallelGroup(Alignment.LEADING).addGap(0, 400,
							Short.MAX_VALUE));
			thisLayout.setVerticalGroup(thisLayout.createParallelGroup(
					Alignment.LEADING).addGap(0, 300, Short.MAX_VALUE));
		}
		pack();
		// Calling setSize after pack replaces the packed size, so the frame opens at 520 by 650.
		this.setSize(520, 650);
		this.add(buildFilesLabel);
		this.add(libraryLabel);
		this.add(startBuildButton);
		this.add(removeButton);
		this.add(libraryCombo);
		this.add(panel);
		this.add(logScroll);
		treeScroll = new JScrollPane(partTree);
		this.add(treeScroll);
		this.add(addButton);
		libraryLabel.setBounds(20, 15, 100, 20);
		buildFilesLabel.setBounds(20, 65, 100, 20);

		libraryCombo.setBounds(20, 35, 250, 26);
		addButton.setBounds(185, 10, 52, 26);
		removeButton.setBounds(110, 10, 72, 26);
		startBuildButton.setBounds(350, 250, 100, 26);
		treeScroll.setBounds(20, 85, 300, 490);
		panel.setLayout(new BorderLayout());
		logScroll.setBounds(470, 85, 490, 490);
		{
			addButton.addActionListener(new AutoBuildBrowseListener(this));
			removeButton.addActionListener(new RemoveSelectedListener(this));
			startBuildButton.addActionListener(new BuildConfirmListener(this));
			libraryCombo.addActionListener(new SelectLibraryListener(this));
			libraryCombo.addMouseListener(new PopupMouseAdapter(this));
		}

		// Only one node can be selected at a time, which matches the single libraryName that
		// setSelectedPath stores.
		partTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		partTree.addMouseListener(new PartTreeMouseListener(this));
		// This fills the box and settings before the tree lookup below, which reads
		// settings.libraryName.
		PCB.SymbolLibraryIo.loadSymbolSetup("PartSetup.dat",
				libraryCombo, settings);
		// Any exception while selecting the saved library is dropped, so the frame still opens.
		try {
			PCB.SymbolLibraryIo.findAndSelectNode(
					settings.libraryName, partTree, treeModel);
		} catch (Exception ignore) {
		}
	}


	/**
	 * A row counts as blank when no cell yields text. Blank cells are skipped, formula cells are
	 * read through their cached string and other cells through DataFormatter, so a cell holding an
	 * empty string still leaves the row blank. The first non-empty text ends the scan.
	 */
	static boolean isBlankRow(HSSFRow rowArg) {
		boolean hasContent = false;
		Iterator iter = rowArg.cellIterator();
		while (iter.hasNext()) {
			HSSFCell unit = (HSSFCell) iter.next();
			if (unit.getCellType() != HSSFCell.CELL_TYPE_BLANK) {
				String content = unit.getCellType() == HSSFCell.CELL_TYPE_FORMULA ? unit.getStringCellValue()
						: new DataFormatter().formatCellValue(unit);
				if (content.length() > 0) {
					hasContent = true;
					break;
				}
			}
		}
		if (hasContent) {
			return false;
		} else {
			return true;
		}
	}

	// the text of a cell; an empty cell, missing or blank, gives null
	static String cellText(HSSFRow row, int column) {
		HSSFCell cell = row.getCell(column);
		if (cell == null || cell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
			return null;
		}
		return cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA ? cell.getStringCellValue()
				: new DataFormatter().formatCellValue(cell);
	}

	/**
	 * Uses Nimbus when it is installed and otherwise keeps the default look. Any failure while
	 * setting the look is logged and start-up continues, handing over to AutoBuildPartLauncher on
	 * the event dispatch thread.
	 */
	public static void main(String[] args) {
		try {
			for (UIManager.LookAndFeelInfo info : UIManager
					.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			Logger.getLogger(AutoBuildPart.class.getName()).log(Level.SEVERE,
					null, ex);
		} catch (InstantiationException ex) {
			Logger.getLogger(AutoBuildPart.class.getName()).log(Level.SEVERE,
					null, ex);
		} catch (IllegalAccessException ex) {
			Logger.getLogger(AutoBuildPart.class.getName()).log(Level.SEVERE,
					null, ex);
		} catch (UnsupportedLookAndFeelException ex) {
			Logger.getLogger(AutoBuildPart.class.getName()).log(Level.SEVERE,
					null, ex);
		}
		EventQueue.invokeLater(new AutoBuildPartLauncher());
	}

	/**
	 * Stores the node's path, as given by CadUtils.getNodePath, as the workbook entry that
	 * buildParts will open from the package.
	 */
	static void setSelectedPath(AutoBuildPart frame, DefaultMutableTreeNode node) {
		String path = CadUtils.getNodePath(node);
		frame.settings.libraryName = path;
	}

	/**
	 * Reads the first sheet of the workbook entry named settings.libraryName in the package at
	 * settings.packagePath. Row 0 gives the header positions. Each later non-blank row whose
	 * Convert cell reads YES, in any case, is built into a part; other rows are skipped without a
	 * message.
	 */
	static void buildParts(AutoBuildPart frame) {
		// Each column index stays -1 until a header cell of that name is seen, matched without
		// regard to case. If a header repeats, the last cell read overwrites the earlier index.
		int convertCol = -1;
		int partNameCol = -1;
		int aliasCol = -1;
		int mainTypeCol = -1;
		int subTypeCol = -1;
		int manuCol = -1;
		int manuPnCol = -1;
		int descCol = -1;
		int specCol = -1;
		int symbolLibCol = -1;
		int symbolNameCol = -1;
		int footprintLibCol = -1;
		int footprintNameCol = -1;
		int spiceLibCol = -1;
		int spiceNameCol = -1;
		int spicePinCol = -1;
		int dataSheetPathCol = -1;
		int dataSheetNameCol = -1;
		InputStream stream = null;
		ZipFile file = null;
		try {
			file = new ZipFile(frame.settings.packagePath);
			ZipEntry entry = CadUtils.findZipEntry(file, frame.settings.libraryName);
			stream = file.getInputStream(entry);
			HSSFWorkbook workbook = new HSSFWorkbook(stream);
			HSSFSheet sheet = workbook.getSheetAt(0);
			HSSFRow header = sheet.getRow(0);
			Iterator iter = header.cellIterator();
			// map the header names of the first row to their column indexes
			while (iter.hasNext()) {
				HSSFCell cell = (HSSFCell) iter.next();
				if (cell.getCellType() != HSSFCell.CELL_TYPE_BLANK) {
					String name = cell.getStringCellValue().toUpperCase();
					if (name.equalsIgnoreCase("Convert")) {
						convertCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("PartName")) {
						partNameCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("Alias")) {
						aliasCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("MainType")) {
						mainTypeCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("SubType")) {
						subTypeCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("Manu")) {
						manuCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("ManuPN")) {
						manuPnCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("Desc")) {
						descCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("Spec")) {
						specCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("SYMBOL_LIB")) {
						symbolLibCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("SYMBOL_Name")) {
						symbolNameCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("FOOTPRINT_LIB")) {
						footprintLibCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("FOOTPRINT_NAME")) {
						footprintNameCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("DataSheet_path")) {
						dataSheetPathCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("DataSheet_name")) {
						dataSheetNameCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("Spice_Lib")) {
						spiceLibCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("Spice_name")) {
						spiceNameCol = cell.getColumnIndex();
					} else if (name.equalsIgnoreCase("Spice_pinSequency")) {
						spicePinCol = cell.getColumnIndex();
					}
				}
			}
			// msg holds the problems of the current row. It is appended to the log when the next
			// YES row starts and once more after the loop, so every row's messages reach the log.
			String msg = "";
			frame.logArea.setText(msg);
			for (int r = 1; r <= sheet.getLastRowNum(); r++) {
				HSSFRow row = sheet.getRow(r);
				if (row != null && !isBlankRow(row)) {
					if ("YES".equalsIgnoreCase(cellText(row, convertCol))) {
						PartEntry part = new PartEntry();
						frame.logArea.append(msg);
						msg = "";
						try {
							// A missing header breaks out of the whole row loop, not just this
							// row, so no later rows are built; its message is logged by the append
							// after the loop.
							if (partNameCol == -1) {
								msg = msg + "Header 'PartName' not find.\n";
								break;
							}
							part.name = cellText(row, partNameCol);
							if (aliasCol == -1) {
								msg = msg + "Header 'Alias' not find.\n";
								break;
							}
							part.alias = cellText(row, aliasCol);
							if (mainTypeCol == -1) {
								msg = msg + "Header 'MainType' not find.\n";
								break;
							}
							part.componentType = cellText(row, mainTypeCol);
							if (subTypeCol == -1) {
								msg = msg + "Header 'SuType' not find.\n";
								break;
							}
							part.subType = cellText(row, subTypeCol);
							if (manuCol == -1) {
								msg = msg + "Header 'Manu' not find.\n";
								break;
							}
							part.manufacturer = cellText(row, manuCol);
							if (manuPnCol == -1) {
								msg = msg + "Header 'ManuPN' not find.\n";
								break;
							}
							part.partNumber = cellText(row, manuPnCol);
							if (descCol == -1) {
								msg = msg + "Header 'Desc' not find.\n";
								break;
							}
							part.description = cellText(row, descCol);
							if (specCol == -1) {
								msg = msg + "Header 'Spec' not find.\n";
								break;
							}
							part.specification = cellText(row, specCol);
							if (symbolLibCol == -1) {
								msg = msg + "Header 'SYMBOL_LIB' not find.\n";
								break;
							}
							part.symbolFile = cellText(row, symbolLibCol);
							if (symbolNameCol == -1) {
								msg = msg + "Header 'SYMBOL_NAME' not find.\n";
								break;
							}
							part.symbolName = cellText(row, symbolNameCol);
							if (footprintLibCol == -1) {
								msg = msg + "Header 'FOOTPRINT_LIB' not find.\n";
								break;
							}
							part.footprintFile = cellText(row, footprintLibCol);
							if (footprintNameCol == -1) {
								msg = msg + "Header 'FOOTPRINT_NAME' not find.\n";
								break;
							}
							part.footprintName = cellText(row, footprintNameCol);
							if (dataSheetPathCol == -1) {
								msg = msg + "Header 'DataSheet_path' not find.\n";
								break;
							}
							part.auxFile = cellText(row, dataSheetPathCol);
							if (dataSheetNameCol == -1) {
								msg = msg + "Header 'DataSheet_name' not find.\n";
								break;
							}
							part.auxName = cellText(row, dataSheetNameCol);
							if (spiceLibCol == -1) {
								msg = msg + "Header 'Spice_path' not find.\n";
								break;
							}
							part.spiceFile = cellText(row, spiceLibCol);
							if (spiceNameCol == -1) {
								msg = msg + "Header 'Spice_name' not find.\n";
								break;
							}
							part.spiceName = cellText(row, spiceNameCol);
							if (spicePinCol == -1) {
								msg = msg + "Header 'Spice_Sequency' not find.\n";
								break;
							}
							part.spicePinSequence = cellText(row, spicePinCol);
							frame.logArea.append("Creating... " + part.name + "\n");
							// Moving the caret to the end scrolls the log to the newest line, and
							// update paints it at once instead of on a later repaint.
							frame.logArea.setCaretPosition(frame.logArea.getText().length() - 1);
							frame.logArea.update(frame.logArea.getGraphics());
							// the part library mirrors the xls path, moved from xls_component/ to Component/
							int extIndex = frame.settings.libraryName.toLowerCase().lastIndexOf(".xls");
							// Example: libraryName "xls_component/ic/opamp.xls" gives
							// "xls_component/ic/opamp.lib", and skipping the 14 characters of
							// "xls_component/" yields target "Component/ic/opamp.lib". A name with
							// no ".xls" after its first character, or without that folder, builds
							// nothing for the row even though "Creating..." was logged.
							if (extIndex > 0) {
								String libName = frame.settings.libraryName.substring(0, extIndex) + ".lib";
								int dirIndex = libName.toLowerCase().indexOf("xls_component/");
								if (dirIndex >= 0) {
									String target = "Component/" + libName.substring(dirIndex + 14);
									// part.libraryName is the package's file name after the last
									// backslash, e.g. "main.zip" from "C:\libs\main.zip". With no
									// backslash, sepIndex is -1 and the whole path is kept.
									int sepIndex = frame.settings.packagePath.lastIndexOf("\\");
									part.libraryName = frame.settings.packagePath.substring(sepIndex + 1);
									PCB.PartLibraryIo.updateComponentFile(frame.settings.packagePath, target, part, "replace");
								}
							}
						} catch (Exception ex) {
							msg = msg + "Failed to create " + part.name + ": " + ex + "\n";
							Logger.getLogger(AutoBuildPart.class.getName()).log(Level.SEVERE, null, ex);
						}
					}
				}
			}
			frame.logArea.append(msg);
		} catch (Exception ex) {
			frame.logArea.append("Build failed: " + ex + "\n");
			Logger.getLogger(AutoBuildPart.class.getName()).log(Level.SEVERE, null, ex);
		}
		// Closing runs whether or not the build succeeded. Errors here are ignored, including
		// those from a stream or file that was never opened.
		try {
			stream.close();
		} catch (Exception ex) {
		}
		try {
			file.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * Rebuilds the popup on each call with one item showing the text of the box's selected entry,
	 * placed at the mouse position; with no selection nothing appears.
	 */
	static void showPopupMenu(AutoBuildPart frame, MouseEvent event) {
		frame.popupMenu.removeAll();
		int ind = frame.libraryCombo.getSelectedIndex();
		if (ind >= 0) {
			JLabel tmp = (JLabel) frame.libraryCombo.getComponent(ind);
			JMenuItem item = new JMenuItem(tmp.getText());
			frame.popupMenu.add(item);
			frame.popupMenu.show(frame.libraryCombo, event.getX(), event.getY());
		}
	}
}
