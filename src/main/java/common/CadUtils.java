/*
 * Static helpers for a CAD editor, kept in one class. They pick and list zip library files in
 * combo boxes, keep a line-based setup file under the APPDATA folder, and transform, hit-test,
 * draw, measure, serialize and parse drawing elements. Elements live in a Map from Integer layer
 * key to ElementLists: addToLayer and the parsers file PathShape in pins, EllipseShape in tracks,
 * ArcShape in texts and TextLabel in vias. Selection is a flag on each element (hovered, selected,
 * filled and italic respectively); hitTestLayers sets these flags after setLayerSelection clears
 * them, and the draw and move code reads them. Model geometry is y-up, so y is negated whenever a
 * Graphics2D or java.awt.geom shape is built or tested.
 */
package common;

import de.schlichtherle.truezip.zip.ZipEntry;
import de.schlichtherle.truezip.zip.ZipFile;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.tree.DefaultMutableTreeNode;

public class CadUtils
{
public PathShape currentShape = null;
public double originX=0,originY=0;
//==========================================================
//file loading
static public String chooseZipFile(JComboBox cbLibraries)
{
	// Shows a files-only open dialog that starts in the working directory and filters zip files.
	// Cancel returns an empty string; otherwise the canonical path is added to the combo box
	// through addZipItem and returned.
	JFileChooser fileChooser = new JFileChooser(".");
	fileChooser.setVisible(true);
	fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	fileChooser.setFileFilter(new ZipFileFilter());
	int ret = fileChooser.showOpenDialog(null);
	if(ret != JFileChooser.APPROVE_OPTION) {
		return "";
	}
	File file = fileChooser.getSelectedFile();
	String fileName = "";
	try {
		fileName = file.getCanonicalPath();
		CadUtils.addZipItem(fileName,cbLibraries);
	} catch (Exception e1) {
		// A failure to resolve the path or add the item gives the same empty string as a cancel.
		fileName = "";
	}
	return fileName;
}
//==========================================================
static public void addZipItems(String[] itemName,JComboBox cbLibraries)
{
	// Rebuilds the combo box. Each visible item is the file name after the last backslash, and a
	// JLabel holding the full path is added as a child component at the same position, so
	// getSelectedLabelText can turn a selected index back into the full path.
	int labelIndex = 0;
	try {
		// The items and the child components are cleared in separate guarded calls, so a failure
		// in one does not stop the other.
		cbLibraries.removeAllItems();
	} catch (Exception e) {
	}
	try {
		cbLibraries.removeAll();
	} catch (Exception e) {
	}
	for(int ii=0;ii<itemName.length;ii++) {
		String path = itemName[ii];
		// Entries that do not end in .zip, in any case, are skipped entirely and take neither an
		// item slot nor a label slot, so labelIndex stays aligned with the item index.
		if(path.toUpperCase().endsWith(".ZIP")) {
			// Only backslash separators are recognised; a path without one is shown whole.
			int index = path.lastIndexOf("\\");
			if(index >= 0) {
				String name = path.substring(index+1);
				cbLibraries.addItem(name);
				cbLibraries.add(new JLabel(path),labelIndex++);
			} else {
				cbLibraries.addItem(path);
				cbLibraries.add(new JLabel(path),labelIndex++);
			}
		}
	}
}
//==========================================================
static public boolean addZipItem(String fileName,JComboBox cbLibraries)
{
	// Adds one library to the combo box and returns true only when both the item and its path
	// label were added. Names that do not end in .zip are refused, and so are names already
	// listed, compared ignoring case. Example: C:\libs\Parts.ZIP shows as Parts.ZIP and is refused
	// if parts.zip is already listed.
	String name = "";
	int index = fileName.lastIndexOf("\\");
	if(index >= 0) {
		String tail = fileName.substring(index+1);
		name = tail;
	} else {
		name = fileName;
	}
	if(name.toUpperCase().endsWith(".ZIP")) {
		for(int ii=0;ii<cbLibraries.getItemCount();ii++) {
			String item = (String)cbLibraries.getItemAt(ii);
			if(item.equalsIgnoreCase(name)) {
				return false;
			}
		}
	} else {
		return false;
	}
	cbLibraries.addItem(name);
	// Duplicates were refused above, so the first exact match found here is the item just
	// appended, and the path label is inserted at that same index.
	for(int ii=0;ii<cbLibraries.getItemCount();ii++) {
		String item = (String)cbLibraries.getItemAt(ii);
		if(item.equals(name)) {
			cbLibraries.add(new JLabel(fileName),ii);
			return true;
		}
	}
	return false;
}
//==========================================================
static public void closeStreams(InputStream stream1,BufferedReader reader1,InputStreamReader reader2,ZipFile zipFile)
{
	// Each non-null argument is closed in turn, and any exception is swallowed so that one failing
	// close does not stop the later ones.
	if(stream1 != null) {
		try {
			stream1.close();
		} catch (Exception e) {
		}
	}
	if(reader1 != null) {
		try {
			reader1.close();
		} catch (Exception e) {
		}
	}
	if(reader2 != null) {
		try {
			reader2.close();
		} catch (Exception e) {
		}
	}
	if(zipFile != null) {
		try {
			zipFile.close();
		} catch (Exception e) {
		}
	}
}
//=========================================================================
//convert a file name to a string suitable for a zip entry.
static public String toForwardSlashes(String fileName)
{
	// Drops one leading slash or backslash, then copies the text one character at a time, turning
	// each backslash into a forward slash. Example: \parts\sym\a.sym becomes parts/sym/a.sym.
	String fileName1 = fileName;
	String fileName2 = "";
	if(fileName.startsWith("\\")) {
		fileName1 = fileName1.substring(1);
	} else if(fileName1.startsWith("/")) {
		fileName1 = fileName1.substring(1);
	}
	for(int ii=0;ii<fileName1.length();ii++) {
		String c = fileName1.substring(ii,ii+1);
		if(c.startsWith("\\")) {
			fileName2 += "/";
		} else {
			fileName2 += c;
		}
	}
	return fileName2;
}
//=========================================================================
static public ZipEntry findZipEntry(ZipFile zipFile,String fileName)
{
	// Linear scan of every entry. The requested name and each entry name are both normalised by
	// PCB.BoardUtils.toRelativeZipPath and compared ignoring case; the first match is returned, or
	// null if none matches.
	Enumeration entries = zipFile.entries();
	String fileName1 = PCB.BoardUtils.toRelativeZipPath(fileName);
	while(entries.hasMoreElements()) {
		ZipEntry zipEntry = (ZipEntry)entries.nextElement();
		String fileName2  = zipEntry.getName();
		String fileName3  = PCB.BoardUtils.toRelativeZipPath(fileName2);
		if(fileName3.equalsIgnoreCase(fileName1)) {
			return zipEntry;
		}
	}
	return null;
}
//=========================================================================
static public void savePartSetup(ArrayList loadedLibraries,String libraryPath,String libraryName,String objectName,String objectType)
{
	// Rewrites the setup file as sixteen labelled lines. Current values are read from the existing
	// text, the package list is replaced by loadedLibraries, and the package, library and name
	// lines for the given object type are replaced by the arguments.
	String filePath = appDataFolder()+"\\Partsetup.dat";
	String fileText = PCB.BoardUtils.readFileText(filePath);
	String[] lines = fileText.split("\n");
	// propLabels and propValues are parallel lists. The label order here is the line order written
	// back, and any old line whose prefix is not one of these labels is dropped.
	ArrayList propLabels = new ArrayList();
	ArrayList propValues = new ArrayList();
	propLabels.add("PackageList:");
	propLabels.add("PartPackage:");
	propLabels.add("SYMPackage:");
	propLabels.add("FTPPackage:");
	propLabels.add("DataSheetPackage:");
	propLabels.add("SpicePackage:");
	propLabels.add("PartLib:");
	propLabels.add("SYMLib:");
	propLabels.add("FTPLib:");
	propLabels.add("DataSheetLib:");
	propLabels.add("SpiceLib:");
	propLabels.add("PartName:");
	propLabels.add("SYMName:");
	propLabels.add("FTPName:");
	propLabels.add("DataSheetName:");
	propLabels.add("SpiceName:");
	for(int ii=0;ii<propLabels.size();ii++) {
		propValues.add("");
	}
	// When a label appears on several lines the last one read wins; a label absent from the text
	// keeps an empty value.
	for(int jj=0;jj<lines.length;jj++) {
		String line = lines[jj];
		for(int kk=0;kk<propLabels.size();kk++) {
			String label = (String)propLabels.get(kk);
			if(line.startsWith(label)) {
				String value = line.substring(label.length());
				propValues.set(kk,value);
			}
		}
	}
	//now write the new file
	String props = "";
	// Library paths are joined with commas and the trailing comma is removed, so a and b give a,b
	// and an empty list gives an empty value.
	for(int jj=0;jj<loadedLibraries.size();jj++) {
		props += (String)loadedLibraries.get(jj) + ",";
	}
	if(props.endsWith(",")) {
		props = props.substring(0,props.length()-1);
	}
	String propLabel;
	for(int jj=0;jj<propLabels.size();jj++) {
		propLabel = (String)propLabels.get(jj);
		if(propLabel.startsWith("PackageList:")) {
			propValues.set(jj,props);
			break;
		}
	}
	String newProps = "";
	// objectType is matched ignoring case against SYMBOL, FOOTPRINT, PART and SPICE. Any other
	// type leaves every line except the package list as it was read.
	if(objectType.equalsIgnoreCase("SYMBOL")) {
		for(int jj=0;jj<propLabels.size();jj++) {
			propLabel = (String)propLabels.get(jj);
			if(propLabel.startsWith("SYMPackage:")) {
				propValues.set(jj,libraryPath);
			} else if(propLabel.startsWith("SYMLib:")) {
				propValues.set(jj,libraryName);
			} else if(propLabel.startsWith("SYMName:")) {
				propValues.set(jj,objectName);
			}
		}
	} else if(objectType.equalsIgnoreCase("FOOTPRINT")) {
		for(int jj=0;jj<propLabels.size();jj++) {
			propLabel = (String)propLabels.get(jj);
			if(propLabel.startsWith("FTPPackage:")) {
				propValues.set(jj,libraryPath);
			} else if(propLabel.startsWith("FTPLib:")) {
				propValues.set(jj,libraryName);
			} else if(propLabel.startsWith("FTPName:")) {
				propValues.set(jj,objectName);
			}
		}
	} else if(objectType.equalsIgnoreCase("PART")) {
		for(int jj=0;jj<propLabels.size();jj++) {
			propLabel = (String)propLabels.get(jj);
			if(propLabel.startsWith("PartPackage:")) {
				propValues.set(jj,libraryPath);
			} else if(propLabel.startsWith("PartLib:")) {
				propValues.set(jj,libraryName);
			} else if(propLabel.startsWith("PartName:")) {
				propValues.set(jj,objectName);
			}
		}
	} else if(objectType.equalsIgnoreCase("SPICE")) {
		for(int jj=0;jj<propLabels.size();jj++) {
			propLabel = (String)propLabels.get(jj);
			if(propLabel.startsWith("SpicePackage:")) {
				propValues.set(jj,libraryPath);
			} else if(propLabel.startsWith("SpiceLib:")) {
				propValues.set(jj,libraryName);
			} else if(propLabel.startsWith("SpiceName:")) {
				propValues.set(jj,objectName);
			}
		}
	}
	for(int jj=0;jj<propLabels.size();jj++) {
		propLabel = (String)propLabels.get(jj);
		newProps += propLabel + (String)propValues.get(jj) + "\n";
	}
	// The final newline is cut so the written file does not end with an empty line.
	if(newProps.endsWith("\n")) {
		newProps = newProps.substring(0,newProps.length()-1);
	}
	PCB.BoardUtils.writeFile(filePath,newProps);
}
//===========================================================================
static public void savePackageList(ArrayList libList)
{
	// Replaces only the PackageList: line and keeps every other line in its order. When the file
	// text is empty, the new line becomes the whole file.
	String filePath = appDataFolder() + "\\Partsetup.dat";
	String fileText = PCB.BoardUtils.readFileText(filePath);
	String libs = "PackageList:";
	for(int jj=0;jj<libList.size();jj++) {
		String libname = (String)libList.get(jj);
		libs += libname + ",";
	}
	if(libs.endsWith(",")) {
		libs = libs.substring(0,libs.length()-1);
	}
	if(fileText.length()<=0) {
		PCB.BoardUtils.writeFile(filePath,libs);
		return;
	}
	String str = "";
	String[] lst = fileText.split("\n");
	// Every line that starts with PackageList: is replaced. If the text has no such line, none is
	// added, so the list is not stored.
	for(int jj=0;jj<lst.length;jj++) {
		String line = lst[jj];
		if(line.startsWith("PackageList:")) {
			str += libs+"\n";
		} else {
			str += line+"\n";
		}
	}
	if(str.endsWith("\n")) {
		str = str.substring(0,str.length()-1);
	}
	PCB.BoardUtils.writeFile(filePath,str);
}
//===========================================================================
static public String getNodePath(DefaultMutableTreeNode node)
{
	// Walks from the node up to the root and puts each parent's user object text in front,
	// separated by a slash. Example: root > lib > part gives root/lib/part, with the root's own
	// text included.
	String nodePath = node.getUserObject().toString();
	DefaultMutableTreeNode node1 = node;
	while(true) {
		// The loop stops at the first node without a parent; node doubles as the walking variable,
		// so the argument reference is overwritten.
		if((node = (DefaultMutableTreeNode)node1.getParent()) == null) {
			break;
		}
		String parentName = node.getUserObject().toString();
		node1 = node;
		nodePath = parentName+"/"+nodePath;
	}
	return nodePath;
}
//===========================================================================
static public void fillLibraryBox(JComboBox cb)
{
	// Fills the combo box from the PackageList line of the setup file. It shows the name after the
	// last backslash and puts a JLabel with the full path at the same index for
	// getSelectedLabelText. Unlike addZipItems, it clears only with removeAllItems and does not
	// filter entries by extension.
	ArrayList libraryList = loadPackageList();
	try {
		cb.removeAllItems();
	} catch (Exception e) {
	}
	for(int ii=0;ii<libraryList.size();ii++) {
		String path = (String)libraryList.get(ii);
		JLabel label = new JLabel(path);
		int index = path.lastIndexOf("\\");
		if(index >= 0) {
			String name = path.substring(index+1);
			cb.addItem(name);
			cb.add(new JLabel(path),ii);
		} else {
			cb.addItem(path);
			cb.add(new JLabel(path),ii);
		}
	}
}
//===========================================================================
static public String findLibraryPath(String fileName)
{
	// Returns the first package-list path whose end matches the argument's file name, ignoring
	// case. The argument is first passed through toWindowsPath and cut after its last backslash.
	// The test is a suffix match, so parts.zip also matches a stored path ending in oldparts.zip;
	// an empty string means no match.
	ArrayList libraryList = loadPackageList();
	String name = PCB.BoardUtils.toWindowsPath(fileName);
	int index = name.lastIndexOf("\\");
	if(index > 0) {
		name = name.substring(index+1);
	}
	for(int ii=0;ii<libraryList.size();ii++) {
		String path = (String)libraryList.get(ii);
		if(path.toLowerCase().endsWith(name.toLowerCase())) {
			return path;
		}
	}
	return "";
}
//===========================================================================
static public String pickLatestLibrary(ArrayList libList)
{
	// Keeps only paths whose lower-case form contains libraryv. With none the result is an empty
	// string, and a single match is returned without parsing a version.
	ArrayList libList1 = new ArrayList();
	for(int ii=0;ii<libList.size();ii++) {
		String lower = ((String)libList.get(ii)).toLowerCase();
		if(lower.contains("libraryv")) {
			libList1.add(libList.get(ii));
		}
	}
	if(libList1.size() <= 0) {
		return "";
	}
	if(libList1.size() == 1) {
		return (String)libList1.get(0);
	}
	double version = -1.0D;
	int libIndex = -1;
	// The version is the text between libraryv and the last .zip, parsed as a double. Example:
	// c:\lib\libraryv0.3.zip gives 0.3, which beats libraryv0.25.zip at 0.25. Because index > 0 is
	// required, the prefix must not start the string, as in a full path.
	for(int ii=0;ii<libList1.size();ii++) {
		//libraryv0.3.zip
		String name = ((String)libList1.get(ii)).toLowerCase();
		int index = name.indexOf("libraryv");
		if(index>0) {
			name = name.substring(index + 8);
			int index1 = name.lastIndexOf(".zip");
			if(index1>0) {
				name = name.substring(0,index1);
				try {
					Double ver = Double.parseDouble(name);
					// Strict greater-than keeps the earliest path among equal versions. If no name
					// parses, libIndex stays -1 and an empty string is returned.
					if(ver.doubleValue() > version) {
						version = ver.doubleValue();
						libIndex = ii;
					}
				} catch (Exception e) {
				}
			}
		}
	}
	if(libIndex >= 0) {
		return (String)libList1.get(libIndex);
	} else {
		return "";
	}
}
//==========================================================================
static public String findMatchingEntry(ArrayList libraryList,String fileName)
{
	// Compares file names only. The argument's name after the platform separator must equal,
	// ignoring case, each entry's name after its last backslash once toWindowsPath has run. The
	// untouched entry string is returned, or an empty string.
	String name = PCB.BoardUtils.toWindowsPath(fileName);
	int index = fileName.lastIndexOf(File.separator);
	if(index>=0) {
		name = name.substring(index+1);
	}
	for(int ii=0;ii<libraryList.size();ii++) {
		String entry = (String)libraryList.get(ii);
		String entryName = PCB.BoardUtils.toWindowsPath(entry);
		int index1 = entryName.lastIndexOf("\\");
		entryName = entryName.substring(index1+1);
		if(name.equalsIgnoreCase(entryName)) {
			return (String)libraryList.get(ii);
		}
	}
	return "";
}
//===========================================================================
static public String getSelectedLabelText(JComboBox cb)
{
	// Returns the full path held by the JLabel child component at the selected index, as placed by
	// addZipItem, addZipItems or fillLibraryBox. No selection gives an empty string, and the cast
	// requires a JLabel at that component index.
	int index = cb.getSelectedIndex();
	if(index >= 0) {
		JLabel label = (JLabel)cb.getComponent(index);
		String textSelection = label.getText();
		return textSelection;
	} else {
		return "";
	}
}
//===========================================================================
static public ArrayList loadPackageList()
{
	// Reads the setup file until the first PackageList: line or a </End> line and splits that
	// value at commas. A missing file or a read error returns whatever was collected, often an
	// empty list. An empty value yields one empty string, because splitting an empty string
	// returns one element.
	FileInputStream stream = null;
	DataInputStream dataInput = null;
	BufferedReader reader = null;
	ArrayList idList = new ArrayList();
	String filePath = appDataFolder()+"\\Partsetup.dat";
	try {
		String line,path;
		String[] lst;
		stream = new FileInputStream(filePath);
		dataInput = new DataInputStream(stream);
		reader  = new BufferedReader(new InputStreamReader(dataInput));
		while ((line = reader.readLine()) != null) {
			if(line.startsWith("</End>")) {
				break;
			}
			if(line.startsWith("PackageList:")) {
				path = line.substring("PackageList:".length());
				lst = path.split(",");
				for(int ii=0;ii<lst.length;ii++) {
					idList.add(lst[ii]);
				}
				break;
			}
		}
	} catch (Exception e) {
	}
	closeReaders(stream,dataInput,reader);
	return idList;
}
//===========================================================================
static public boolean containsIgnoreCase(ArrayList stringList,String string)
{
	// Linear membership test ignoring case; a null string matches nothing because equalsIgnoreCase
	// returns false for null.
	for(int ii=0;ii<stringList.size();ii++) {
		String item = (String)stringList.get(ii);
		if(item.equalsIgnoreCase(string)) {
			return true;
		}
	}
	return false;
}
//===========================================================================
static public void copyFile(File file1,File file2)
{
	// Copies file1 to file2 in 1 KB chunks, creating file2's parent folders first; nothing happens
	// when file1 is not a regular file. Errors during the copy are swallowed, so a partly written
	// target can remain, and the two streams are closed in separate guarded blocks.
	FileInputStream inStream = null;
	FileOutputStream outStream = null;
	if(file1.isFile()) {
		String dir = file2.getParent();
		File dir1 = new File(dir);
		if(!dir1.exists()) {
			dir1.mkdirs();
		}
		try {
			inStream = new FileInputStream(file1);
			outStream = new FileOutputStream(file2);
			byte[] buffer = new byte[1024];
			int length;
			while((length = inStream.read(buffer)) != -1) {
				outStream.write(buffer,0,length);
			}
			outStream.flush();
		} catch (Exception e) {
		}
		try {
			if(inStream != null) {
				inStream.close();
			}
		} catch (Exception e) {
		}
		try {
			if(outStream != null) {
				outStream.close();
			}
		} catch (Exception e) {
		}
	}
}
//===========================================================================
static public void closeReaders(FileInputStream fileInput,DataInputStream dataInput,BufferedReader reader)
{
	// Closes the reader, then the data stream, then the file stream, the reverse of the order in
	// which loadPackageList and readTypeIds open them. Each close is guarded and null arguments
	// are skipped.
	if(reader != null) {
		try {
			reader.close();
		} catch (Exception e) {
		}
	}
	if(dataInput != null) {
		try {
			dataInput.close();
		} catch (Exception e) {
		}
	}
	if(fileInput != null) {
		try {
			fileInput.close();
		} catch (Exception e) {
		}
	}
}
//=========================================================================
static public ArrayList splitWords(String text)
{
	// Splits on single spaces and drops the empty pieces that runs of spaces produce, so "a  b "
	// gives [a, b]; tabs are not separators.
	ArrayList lst=new ArrayList();
	String[] words = text.split(" ");
	for(int ii=0;ii<words.length;ii++) {
		String s=words[ii];
		if(s.length()>0) {
			lst.add(s);
		}
	}
	return lst;
}
//============================================================================
//	Get the config data
//============================================================================
static public String getSetupFilePath(String objectType)
{
	// Builds a setup file path for each object type under the APPDATA folder plus the application
	// subfolder, creating that one folder level if it is missing. objectType is matched by prefix
	// and with case; an unknown type gives an empty string.
	String appData = System.getenv("APPDATA");
	appData = appData + "\\JumboCAD";
	File dir = new File(appData);
	if(!dir.exists()) dir.mkdir();
	if (objectType.startsWith("PART")) return appData + "\\PartSetup.dat";
	if (objectType.startsWith("SYMBOL")) return appData + "\\Symbolsetup.dat";
	if (objectType.startsWith("FOOTPRINT")) return appData + "\\Footprintsetup.dat";
	if (objectType.startsWith("SCH")) return appData + "\\SCHSetup.dat";
	if (objectType.startsWith("PCB")) return appData + "\\PCBSetup.dat";
	if (objectType.startsWith("SPICE")) return appData + "\\SPICESetup.dat";
	return "";
}
//===========================================================================
static public void sortListModel(DefaultListModel model)
{
	// Sorts the model's strings in place with the default-locale Collator, using a quadratic
	// exchange sort that swaps whenever an earlier item collates after a later one, and writes
	// them back to the same indices. Every element must be a String.
	int size = model.getSize();
	String[] items = new String[size];
	for(int ii=0;ii<size;ii++) {
		items[ii] = (String)model.getElementAt(ii);
	}
	Collator collator = Collator.getInstance();
	String temp;
	if(items.length != 1) {
		for(int ii=0;ii<items.length;ii++) {
			for(int jj=ii+1;jj<items.length;jj++) {
				if(collator.compare(items[ii],items[jj]) > 0) {
					temp = items[ii];
					items[ii] = items[jj];
					items[jj] = temp;
				}
			}
		}
	}
	for(int ii=0;ii<size;ii++) {
		model.setElementAt(items[ii],ii);
	}
}
//==============================================================
static public ArrayList sortListItems(JList list)
{
	// Sorts in natural String order, which is case-sensitive unlike the Collator in sortListModel.
	// It then clears and refills the model and returns a separate list in the same sorted order.
	// The list's model must be a DefaultListModel of Strings.
	ArrayList stringList = new ArrayList();
	ArrayList stringList1 = new ArrayList();
	DefaultListModel listModel = (DefaultListModel)list.getModel();
	for(int ii=0;ii<listModel.getSize();ii++) {
		String item = (String)listModel.getElementAt(ii);
	    stringList.add(item);
	}
	Collections.sort(stringList);
	try {
		listModel.clear();
	} catch (Exception e) {
	}
	for(int ii=0;ii<stringList.size();ii++) {
		listModel.addElement(stringList.get(ii));
		stringList1.add(stringList.get(ii));
	}
	list.setModel(listModel);
	return stringList1;
}
//========================================================================
static public boolean isDigit(String s)
{
	// True only for a one-character string from 0 to 9; longer strings such as 12 return false.
	if(s.equals("0")) return true;
	if(s.equals("1")) return true;
	if(s.equals("2")) return true;
	if(s.equals("3")) return true;
	if(s.equals("4")) return true;
	if(s.equals("5")) return true;
	if(s.equals("6")) return true;
	if(s.equals("7")) return true;
	if(s.equals("8")) return true;
	if(s.equals("9")) return true;
	return false;
}
//=========================================================================
//mirror about the y axis
static public void mirrorCircle(EllipseShape circle,double xx1,double xx2)
{
	// Negates the centre x and keeps y, which mirrors the circle across x = 0.
	circle.setCenter(-circle.centerX+0.0, circle.centerY+0.0);
}
//=========================================================================
//mirror about the y axis
static public void mirrorArc(ArcShape arc)
{
	// The three defining points are changed in place, and recalculate must follow so the arc's
	// derived values match the moved points.
	Point2D start=arc.startPoint;
	Point2D end=arc.endPoint;
	Point2D middle=arc.midPoint;
	start.setLocation(-start.getX(),start.getY());
	end.setLocation(-end.getX(), end.getY());
	middle.setLocation(-middle.getX(), middle.getY());
	arc.recalculate();
}
//=========================================================================
//mirror about the y axis and toggle the mirrored flag
static public void mirrorText(TextLabel text,double xx1,double xx2)
{
	// Negates the x offset and toggles the bold flag, which the rotate, hit-test, bounds and draw
	// methods read as the label's mirrored state. The offsets are cast to int.
	text.setOffset((int)(-text.offsetX+0.0), (int)(text.offsetY+0.0));
	if(text.isBold()) {
		text.setBold(false);
	} else {
		text.setBold(true);
	}
}
//=========================================================================
//mirror about the y axis
static public void mirrorShapeX(PathShape shape,double xx1)
{
	// Negates the x of every point and handle in place, inverts each handle's visible flag, and
	// rebuilds the path through PCB.BoardUtils.rebuildShape so the drawn outline follows.
	ArrayList points = shape.points;
	int size = points.size();
	for(int ii=0;ii<size;ii++) {
		Point2D point=(Point2D)points.get(ii);
		double x = point.getX();
		point.setLocation(-x,point.getY());
	}
	ArrayList anchors = shape.handles;
	size = anchors.size();
	for(int ii=0;ii<size;ii++) {
		Location anchor=(Location)anchors.get(ii);
		anchor.x = 0.0 - anchor.x;
		anchor.visible = !anchor.visible;
	}
	PCB.BoardUtils.rebuildShape(shape);
}
//=========================================================================
//mirror horizontally about the last point
static public void mirrorShapeAboutLastX(PathShape shape)
{
	// The last point sets the mirror line, and each x becomes 2*cx - x. Example: with the last
	// point at x = 10, a point at 4 moves to 16 while the last point stays put. Shapes with fewer
	// than two points are left unchanged.
	ArrayList points = shape.points;
	int size = points.size();
	if(size>=2) {
		Point2D center = (Point2D)points.get(size-1);
		double centerX = center.getX();
		double centerY = center.getY();
		for(int ii=0;ii<size;ii++) {
			Point2D point=(Point2D)points.get(ii);
			point.setLocation(centerX*2.0-point.getX(),point.getY());
		}
		ArrayList anchors = shape.handles;
		size = anchors.size();
		for(int ii=0;ii<size;ii++) {
			Location anchor=(Location)anchors.get(ii);
			anchor.x = centerX*2.0 - anchor.x;
			anchor.visible = !anchor.visible;
		}
		PCB.BoardUtils.rebuildShape(shape);
	}
}
//=========================================================================
//mirror vertically about the last point
static public void mirrorShapeAboutLastY(PathShape shape)
{
	// Same as mirrorShapeAboutLastX but on y. Example: with the last point at y = 5, a point at 8
	// moves to 2.
	ArrayList points = shape.points;
	int size = points.size();
	if(size>=2) {
		Point2D center = (Point2D)points.get(size-1);
		double centerX = center.getX();
		double centerY = center.getY();
		for(int ii=0;ii<size;ii++) {
			Point2D point=(Point2D)points.get(ii);
			point.setLocation(point.getX(),centerY*2.0-point.getY());
		}
		ArrayList anchors = shape.handles;
		size = anchors.size();
		for(int ii=0;ii<size;ii++) {
			Location anchor=(Location)anchors.get(ii);
			anchor.y = centerY*2.0 - anchor.y;
			anchor.visible = !anchor.visible;
		}
		PCB.BoardUtils.rebuildShape(shape);
	}
}
//=========================================================================
static public void rotateText90(TextLabel text,double xx)
{
	// Subtracts 90 degrees when the bold flag marks the label as mirrored and adds 90 otherwise.
	double angle = text.getAngle();
	if(text.isBold()) {
		angle = angle - 90;
	} else {
		angle = angle + 90;
	}
	// Wraps only beyond ±360, so 270 + 90 stays 360 while 360 + 90 becomes 90.
	if(angle>360) {
		angle -= 360;
	} else if(angle<-360) {
		angle += 360;
	}
	text.setAngle(angle);
}
//===========================================================================
static public double angleOf(double dx, double dy)
{
	// Returns the direction of (dx, dy) in degrees, counterclockwise from +x. The first-quadrant
	// angle comes from atan(|dy/dx|) and is placed in its quadrant by the signs. Example: (-1, 1)
	// gives 45, then 180 - 45 = 135.
	double deg1;
	// Axis directions are answered first, which avoids dividing by zero; (0, 0) falls into the dy
	// <= 0 case and returns 270.
	if(dx==0) {
		if(dy > 0.0) {
			return 90;
		} else {
			return 270;
		}
	}
	if(dy==0) {
		if(dx > 0.0) {
			return 0;
		} else {
			return 180;
		}
	}
	deg1 = 180.0*Math.atan(Math.abs(dy / dx)) / Math.PI;
	if(dx > 0.0) {
		if(dy > 0.0) {
			return deg1;
		} else {
			return (360.0 - deg1);
		}
	} else {
		if(dy > 0.0) {
			return 180.0 - deg1;
		} else {
			return deg1 + 180.0;
		}
	}
}
//===========================================================================
static public Point2D.Double polarPoint(double sx,double sy,double angle)
{
	// Rotates the vector (sx, sy) about the origin by angle degrees through polar form: angleOf
	// gives its direction and the length is kept. Example: (1, 0) with angle 90 gives about (0,
	// 1).
	Point2D.Double point = new Point2D.Double();
	double deg1 = angleOf(sx, sy) + angle;
	double d1 = Math.sqrt(sx*sx+sy*sy);
	double rad = deg1 * Math.PI / 180;
	point.x = d1 * Math.cos(rad);
	point.y = d1 * Math.sin(rad);
	return point;
}
//=========================================================================
static public void rotateShapePoints(PathShape shape,double angle)
{
	// Each point is replaced by a new Point2D.Double rather than moved in place. Unlike
	// rotateShape, handles are left alone and the path is not rebuilt.
	ArrayList lst1 = shape.points;
	for(int ii=0;ii<lst1.size();ii++) {
		Point2D p3 = (Point2D)lst1.get(ii);
		double sx = p3.getX();
		double sy = p3.getY();
		Point2D point = polarPoint(sx, sy, angle);
		lst1.set(ii,point);
	}
}
//=========================================================================
static public GeneralPath buildShapePath(PathShape shape)
{
	// Clears the shape's own GeneralPath and retraces it as a closed even-odd polygon, negating y
	// for screen space; with two or fewer points the path stays empty. The returned path is the
	// object the shape holds.
	GeneralPath polygon = shape.path;
	polygon.reset();
	polygon.setWindingRule(GeneralPath.WIND_EVEN_ODD);
	ArrayList pts = shape.points;
	if(pts.size()>2) {
		Point2D first = (Point2D)pts.get(0);
		polygon.moveTo(first.getX(), -first.getY());
		for(int ii=1;ii<pts.size();ii++) {
			Point2D vertex=(Point2D)pts.get(ii);
			polygon.lineTo(vertex.getX(), -vertex.getY());
		}
		polygon.lineTo(first.getX(), -first.getY());
		polygon.closePath();
	}
	return polygon;
}
//=========================================================================
static public void translateShape(PathShape shape,double sx,double sy)
{
	//move the coordinates
	ArrayList lst1 = shape.points;
	// Shifts the points only; handles and the path are not touched here.
	for(int ii=0;ii<lst1.size();ii++) {
		Point2D p3 = (Point2D)lst1.get(ii);
		p3.setLocation(p3.getX()+sx,p3.getY()+sy);
	}
}
//=========================================================================
static public void flipShape(PathShape shape,boolean flipX,boolean flipY)
{
	// Negates x and/or y of every point about the origin; handles and the path are not touched.
	ArrayList lst1 = shape.points;
	for(int ii=0;ii<lst1.size();ii++) {
		Point2D p3 = (Point2D)lst1.get(ii);
		double x;
		if(flipX) {
			x = -p3.getX();
		} else {
			x = p3.getX();
		}
		double y;
		if(flipY) {
			y = -p3.getY();
		} else {
			y = p3.getY();
		}
		p3.setLocation(x,y);
	}
}
//=========================================================================
static public void rotateShape(PathShape shape,double ox,double oy,double degrees)
{
	// Rotates every point and handle about (ox, oy) in place through rotatePoint, then rebuilds
	// the path. Shapes with fewer than two points are left unchanged, and positive degrees turn
	// counterclockwise in y-up model coordinates.
	ArrayList points=shape.points;
	int size = points.size();
	if(size>=2) {
		for(int ii=0;ii<size;ii++) {
			Point2D point=(Point2D)points.get(ii);
			Point2D point2=rotatePoint(point.getX(),point.getY(),ox,oy,degrees);
			point.setLocation(point2.getX(),point2.getY());
		}
		ArrayList anchors=shape.handles;
		size = anchors.size();
		for(int ii=0;ii<size;ii++) {
			Location anchor=(Location)anchors.get(ii);
			Point2D point2 = rotatePoint(anchor.x,anchor.y,ox,oy,degrees);
			anchor.setPosition(point2.getX(),point2.getY());
		}
		PCB.BoardUtils.rebuildShape(shape);
	}
}
//=========================================================================
//rotate about the centre of the arc
static public void rotateArc(ArcShape arc,double degrees)
{
	// The centre is read once before anything moves, so all three points turn about the same
	// centre. The points are replaced with new objects, and recalculate then derives the arc from
	// them.
	double ox = arc.getCenterX();
	double oy = arc.getCenterY();
	double sx = arc.startPoint.getX();
	double sy = arc.startPoint.getY();
	double mx = arc.midPoint.getX();
	double my = arc.midPoint.getY();
	double ex = arc.endPoint.getX();
	double ey = arc.endPoint.getY();
	arc.midPoint = rotatePoint(mx,my,ox,oy,degrees);
	arc.startPoint = rotatePoint(sx,sy,ox,oy,degrees);
	arc.endPoint = rotatePoint(ex,ey,ox,oy,degrees);
	arc.recalculate();
}
//=========================================================================
static public void rotateShapeAroundLast(PathShape shape,double degrees)
{
	// Same as rotateShape, but the pivot is the shape's last point, which therefore does not move.
	double ox = 0.0;
	double oy = 0.0;
	ArrayList points=shape.points;
	int size = points.size();
	if(size>=2) {
		Point2D last=(Point2D)points.get(size-1);
		ox = last.getX();
		oy = last.getY();
		for(int ii=0;ii<size;ii++) {
			Point2D point=(Point2D)points.get(ii);
			Point2D point2=rotatePoint(point.getX(),point.getY(),ox,oy,degrees);
			point.setLocation(point2.getX(),point2.getY());
		}
		ArrayList anchors=shape.handles;
		size = anchors.size();
		for(int ii=0;ii<size;ii++) {
			Location anchor=(Location)anchors.get(ii);
			Point2D point2 = rotatePoint(anchor.x,anchor.y,ox,oy,degrees);
			anchor.setPosition(point2.getX(),point2.getY());
		}
		PCB.BoardUtils.rebuildShape(shape);
	}
}
//=========================================================================
static public Point2D rotatePoint(double sx,double sy,double ox,double oy,double degrees)
{
	// Standard 2D rotation: the offset from (ox, oy) is rotated by the cosine/sine matrix and
	// added back. Example: (1, 0) about the origin by 90 gives qx = 0 and qy = 1.
	double deg = degrees / 360 * 2 * Math.PI;//convert to radians
	double qx = (sx - ox) * Math.cos(deg) - (sy - oy) * Math.sin(deg) + ox;
	double qy = (sy - oy) * Math.cos(deg) + (sx - ox) * Math.sin(deg) + oy;
	return new Point2D.Double(qx,qy);
}
//=================================================================
static public GeneralPath rectangleToPath(Rectangle2D rect,double offsetX,double offsetY,double angle)
{
	// Builds a closed four-corner path for rect rotated by angle degrees about (offsetX, offsetY).
	// The corners are turned into y-up terms, rotated there, and negated back for the path. With
	// angle 0 the corners come out as rect's own: (x, y), (x+w, y), (x+w, y+h) and (x, y+h).
	GeneralPath polygon = new GeneralPath();
	double sx = rect.getWidth();
	double sy = rect.getHeight();
	double x1 = rect.getX();
	double y1 = -rect.getY();
	double x2 = x1+sx;
	double y2 = y1-sy;
	Point2D point1 = rotatePoint(x1, y1, offsetX, offsetY, angle);
	Point2D point2 = rotatePoint(x2, y1, offsetX, offsetY, angle);
	Point2D point3 = rotatePoint(x2, y2, offsetX, offsetY, angle);
	Point2D point4 = rotatePoint(x1, y2, offsetX, offsetY, angle);
	polygon.moveTo(point1.getX(), -point1.getY());
	polygon.lineTo(point2.getX(), -point2.getY());
	polygon.lineTo(point3.getX(), -point3.getY());
	polygon.lineTo(point4.getX(), -point4.getY());
	polygon.closePath();
	return polygon;
}
//=========================================================================
static public Arc2D transformArc(Arc2D arc1,double offsetX,double offsetY,double angle)
{
	//return the rotated arc
	Arc2D arc2 = new Arc2D.Double();
	// Rotates the start point and centre of arc1 about (offsetX, offsetY) in y-up terms, keeping
	// the radius measured between them. It returns a new open arc with its start at the rotated
	// start angle and an extent of 180 degrees.
	double sx = arc1.getStartPoint().getX();
	double sy = -arc1.getStartPoint().getY();
	double centerX = arc1.getCenterX();
	double centerY = -arc1.getCenterY();
	double sr = Math.sqrt((sx-centerX)*(sx-centerX)+(sy-centerY)*(sy-centerY));
	Point2D start1 = rotatePoint(sx, sy, offsetX, offsetY, angle);
	Point2D center1 = rotatePoint(centerX, centerY, offsetX, offsetY, angle);
	double dy  = start1.getY() - center1.getY();
	double dx = start1.getX() - center1.getX();
	// atan(dy/dx) covers only -90 to 90 degrees, so 180 is added when dx is negative. Example: dx
	// = -1, dy = 1 gives -45 + 180 = 135.
	double dangle = Math.atan(dy / dx) / (Math.PI * 2) * 360;
	if(dx < 0) {
		dangle += 180;
	}
	arc2.setArcByCenter(center1.getX(), -center1.getY(), sr, dangle, 180, Arc2D.OPEN);
	return arc2;
}
//=========================================================================
static public String formatDecimal(double dd, int places)
{
	// Rounds dd to places decimals with Math.rint, which rounds exact ties to even, then forces
	// exactly places digits after the point. Example with places 3: 2.5 prints as 2.5, index1 is
	// 1, padCount is (3 - 2) + 1 = 2, and the result is 2.500.
	double factor = Math.pow(10, -places);
	double dd1 = Math.rint(dd / factor) * factor;
	String str = Double.toString(dd1);
	int index1 = str.indexOf(".");
	// For finite values Double.toString always contains a point, so this branch only sees Infinity
	// and NaN.
	if(index1 < 0) {
		String zeros = "";
		for(int ii=0;ii<places;ii++) {
			zeros += "0";
		}
		str += "." + zeros;
		return str;
	}
	// The product rint(...) * factor can carry binary noise digits, and cutting the text removes
	// them. Example: a string of 1.2350000000000001 with places 3 becomes 1.235.
	if(str.length() - index1 > places) {
		str = str.substring(0,index1+1+places);
		return str;
	}
	int padCount = (places - (str.length() - index1)) + 1;
	for(int ii=0;ii<padCount;ii++) {
		str = str + "0";
	}
	return str;
}
//=========================================================================
//round a value to the nearest multiple of step (can be negative)
static public double roundToStep(double position,int step)
{
	// Example: position 13 with step 5 gives rint(2.6) = 3, so 15. Exact halves go to even, so
	// 12.5 gives rint(2.5) = 2, so 10. A step of 0 gives NaN.
	double nn = position / step;
	nn = Math.rint(nn) * step;
	return nn;
}
//=========================================================================
static public String roundToFiveDecimals(double num,int stepsize)
{
	// Scales by 10^5, rounds with rint and divides back; for example, 1.234567 gives 1.23457. The
	// text comes from Double.toString, so very small or large values appear in E notation.
	try {
		double preRound = (num * Math.pow(10, 5));
		double postRound = Math.rint(preRound) / Math.pow(10, 5);
		String str = Double.toString(postRound);
		return str;
	} catch (Exception e) {
		return null;
	}
}
//=========================================================================
//convert mouse position to user position
static public double gridToLogicalX(double x,DrawSettings mySettings)
{
	// Divides the mouse coordinate by the settings' tolerance and subtracts maxWidth and rotation.
	// Example: x = 100, tolerance 2, maxWidth 10, rotation 5 gives 50 - 10 - 5 = 35.
	double x1 = x / mySettings.tolerance - mySettings.maxWidth - mySettings.rotation;
	return x1;
}
//===========================================================================
//convert mouse position to user position
static public double gridToLogicalY(double y,DrawSettings mySettings)
{
	// Y counterpart of gridToLogicalX, subtracting maxHeight and zoom after the division by
	// tolerance.
	double y1 = y / mySettings.tolerance - mySettings.maxHeight - mySettings.zoom;
	return y1;
}
//===========================================================================
//convert mouse position to grid position
static public double snapX(double x,DrawSettings mySettings)
{
	// Same conversion as gridToLogicalX, then snapped to gridSize. Continuing that example with
	// gridSize 10, 35 / 10 = 3.5 rounds to even 4, giving 40.
	x = (x / mySettings.tolerance - mySettings.maxWidth - mySettings.rotation);
	x = roundToStep(x,mySettings.gridSize);
	return x;
}
//===========================================================================
//convert mouse position to grid position
static public double snapY(double y,DrawSettings mySettings)
{
	// Y counterpart of snapX, using maxHeight, zoom and the same gridSize.
	y = (y / mySettings.tolerance - mySettings.maxHeight - mySettings.zoom);
	y = roundToStep(y, mySettings.gridSize);
	return y;
}
//==========================================================================
static public String licensePath()
{
	// Empty when appDataFolder could not resolve a path; otherwise the license file name is
	// appended after a backslash.
	String filePath = appDataFolder();
	if(filePath.length()>0) {
		filePath += "\\license.lic";
	} else {
		return "";
	}
	return filePath;
}
//========================================================================
static public String macAddress()
{
	// Formats the hardware address of the interface bound to the local host address as upper-case
	// hex bytes joined by dashes, so six bytes give six two-digit groups. The result is empty when
	// the host cannot be resolved or no interface or hardware address is found.
	InetAddress ip;
	try {
		ip = InetAddress.getLocalHost();
		NetworkInterface network = NetworkInterface.getByInetAddress(ip);
		byte[] mac = network.getHardwareAddress();
		StringBuilder sb = new StringBuilder();
		for(int ii=0;ii<mac.length;ii++) {
			// %02X on a Byte formats its unsigned bits, so a negative byte still prints as two hex
			// digits, e.g. -1 as FF. The dash is left off after the last byte.
			sb.append(String.format("%02X%s",mac[ii],(ii<mac.length-1)?"-":""));		
		}
		return sb.toString();
	} catch (UnknownHostException e) {
		e.printStackTrace();
	} catch (SocketException | NullPointerException e){ // no interface or no MAC, e.g. the loopback
		e.printStackTrace();
	}
	return "";
}
//==========================================================================
static public String appDataFolder()
{
	// Canonical APPDATA folder plus the application subfolder. savePartSetup, savePackageList,
	// loadPackageList, licensePath and readInstallLibraryPath build their paths from it. If the
	// path cannot be made canonical, an empty string is returned.
	File file2 = new File(System.getenv("APPDATA"));
	try {
		String filePath = file2.getCanonicalPath() + "\\JumboCAD";
		return filePath;
	} catch (Exception e) {
		return "";
	}
}
//=========================================================================
static public ArrayList readTypeIds(String filePath)
{
	// Reads id\type.id below filePath and keeps the text inside each opening-tag line, skipping
	// lines that do not start with < and closing tags. Example: the line <RES> gives RES. At most
	// 100000 lines are read, and a missing file or read error returns the ids gathered so far.
	FileInputStream fileInput = null;
	DataInputStream dataInput = null;
	BufferedReader reader = null;
	ArrayList idList = new ArrayList();
	filePath = filePath + "\\id\\type.id";
	try {
		File file = new File(filePath);
		if(!file.exists()) {
			return idList;
		}
		fileInput = new FileInputStream(file);
		dataInput = new DataInputStream(fileInput);
		reader  = new BufferedReader(new InputStreamReader(dataInput));
		String line;
		for(int ii=0;ii<100000;ii++) {
			if((line = reader.readLine()) == null) {
				closeReaders(fileInput,dataInput,reader);
				return idList;
			}
			if(!line.startsWith("<")) {
				continue;
			}
			if(line.startsWith("</")) {
				continue;
			}
			String id = line;
			// The first and last characters are dropped whatever they are, so a line must end with
			// > for the id to be exact; a line of just < throws and ends the read.
			id = id.substring(1,id.length()-1);
			idList.add(id);
		}
	} catch (Exception e) {
	}
	return idList;
}
//=============================================================================
// read the part library path from install.dat file
//file format: LibraryPath:path
static public String readInstallLibraryPath()
{
	// Looks in install.dat in the application folder for a LibraryPath: line and returns its value
	// only if that path exists on disk. Otherwise, or on any error, it returns null.
	FileInputStream fileInput = null;
	DataInputStream dataInput = null;
	BufferedReader reader = null;
	String filePath = appDataFolder() + "\\install.dat";

    try {
		File file = new File(filePath);
		if(!file.exists()) {
			return null;
		}
        fileInput = new FileInputStream(file);
        dataInput = new DataInputStream(fileInput);
        reader = new BufferedReader(new InputStreamReader(dataInput));
		String line;
		// Only the first four lines are scanned, so the entry must appear near the top of the
		// file.
		for(int jj=0;jj<4;jj++) {
        	if((line = reader.readLine()) == null) {
				closeReaders(fileInput,dataInput,reader);
            	return null;
        	}
        	if(line.startsWith("LibraryPath:")) {
				String libraryPath = line.substring("LibraryPath:".length());
				if(libraryPath.length() <= 0) {
					return null;
				}
            	File dir = new File(libraryPath);
            	if(!dir.exists()) {
                	return null;
            	}
            	closeReaders(fileInput,dataInput,reader);
    			return libraryPath;
        	}
		}
    } catch (Exception e) {
	}
	return null;
}
//===========================================================================
static public String trimTrailingSpaces(String s)
{
	// Cuts one trailing space per pass and returns as soon as the text no longer ends in a space;
	// only the space character counts, so tabs and newlines stay.
	int ii;
	String str = s;
	for(ii=0;ii<str.length();ii++) {
		if(str.endsWith(" ")) {
			str = str.substring(0,str.length()-1);
		} else {
			return str;
		}
	}
	return str;
}
//=========================================================================
static public String collapseSpaces(String s)
{
	// Joins the non-empty space-separated words with single spaces, which also trims both ends.
	// Example: "  a   b " gives "a b".
	String str = "";
	String[] words =s.split(" ");
	for(int ii=0;ii<words.length;ii++) {
		if (words[ii].length()>0) {
			str += words[ii] + " ";
		}
	}
	if(str.endsWith(" ")) {
		str = str.substring(0,str.length()-1);
	}
	return str;
}
//========================================================================
static public String trimLeadingSpaces(String s)
{
	// Cuts one leading space per pass and returns at the first other character; only the space
	// character counts.
	int ii;
	String str = s;
	for(ii=0;ii<str.length();ii++) {
		if(str.startsWith(" ")) {
			str = str.substring(1);
		} else {
			return str;
		}
	}
	return str;
}
//========================================================================
static public String removeTrailingNewline(String s)
{
	// Removes one trailing \n only; a \r before it or a second newline stays.
	String str = s;
	if(str.endsWith("\n")) {
		str = str.substring(0,str.length()-1);
	}
	return str;
}
//========================================================================
static public String trimBoth(String s)
{
	// Leading spaces are removed first, then trailing ones.
	return trimTrailingSpaces(trimLeadingSpaces(s));
}
//========================================================================
//copy from start tag to endtag
static public ArrayList readSection(String s,String startTag)
{
	// Returns the lines strictly between the first line equal to startTag and the next line equal
	// to its closing tag, which is made by inserting / after the first character, so <ArcList>
	// pairs with </ArcList>. Tags must match whole lines exactly. With no start tag the list is
	// empty; with no end tag the rest of the text is returned.
	ArrayList lst = new ArrayList();
	String endTag = "</" + startTag.substring(1);
	String[] lines = s.split("\n");
	for(int jj=0;jj<lines.length;jj++) {
		String line = lines[jj];
		if(!line.equals(startTag)) {
			continue;
		}
		for(int kk=jj+1;kk<lines.length;kk++) {
			String sectionLine = lines[kk];
			if(sectionLine.equals(endTag)) {
				return lst;
			}
			lst.add(sectionLine);
		}
		return lst;
	}
	return lst;
}
//==========================================================================
static public void copyProperties(Object object1,Object object2)
{
	// Copies state from object1 into object2 in the first branch whose two instanceof tests both
	// pass; objects of different kinds change nothing. Each branch clears the target's selection
	// flag (selected, filled, hovered or italic), so the copy starts unselected.
	if(object1 instanceof EllipseShape && object2 instanceof EllipseShape) {
		EllipseShape circle2 = (EllipseShape)object2;
		EllipseShape circle1 = (EllipseShape)object1;
		circle2.selected = false;
		circle2.setCenter(circle1.centerX,circle1.centerY);
		circle2.setLineWidth(circle1.lineWidth);
		circle2.filled = circle1.filled;
		circle2.setRadius(circle1.radiusX);
		return;
	}
	if(object1 instanceof ArcShape && object2 instanceof ArcShape) {
		ArcShape arc2 = (ArcShape)object2;
		ArcShape arc1 = (ArcShape)object1;
		arc2.filled = false;
		arc2.setSegments(arc1.getSegments());
		arc2.selected = arc1.selected;
		arc2.setStartPoint(arc1.startPoint);
		arc2.setEndPoint(arc1.endPoint);
		arc2.setMidPoint(arc1.midPoint);
		arc2.recalculate();
		return;
	}
	if(object1 instanceof PathShape && object2 instanceof PathShape) {
		PathShape shape2 = (PathShape)object2;
		PathShape shape1 = (PathShape)object1;
		shape2.hovered = false;
		shape2.locked = false;
		shape2.hitRadius = shape1.hitRadius;
		shape2.layer = shape1.layer;
		shape2.closestLinePoint = shape1.closestLinePoint;
		shape2.pointEditIndex = shape1.pointEditIndex;
		shape2.setLineWidth(shape1.getLineWidth());
		shape2.selected = shape1.selected;
		// points and handles are assigned by reference, so both shapes then share the same lists,
		// and later edits to the points of one also move the other.
		shape2.points = shape1.points;
		shape2.handles = shape1.handles;
		PCB.BoardUtils.rebuildShape(shape2);
		return;
	}
	if(object1 instanceof TextLabel && object2 instanceof TextLabel) {
		TextLabel label2 = (TextLabel)object2;
		TextLabel label1 = (TextLabel)object1;
		label2.italic = false;
		label2.visible = label1.visible;
		label2.align = label1.align;
		label2.setBold(label1.isBold());
		label2.setAngle(label1.getAngle());
		label2.setOffset(label1.offsetX,label1.offsetY);
		label2.setText(label1.getText());
		label2.setSize(label1.getSize());
	}
}
//=========================================================================
//mirror every element of the layer about the y axis
static public void transformLayer(ElementLists layers)
{
	// Mirrors every element of one layer across x = 0 by kind: pins hold PathShape, tracks
	// EllipseShape, texts ArcShape and vias TextLabel, matching where addToLayer files them.
	ArrayList shapes = layers.pins;
	ArrayList circles = layers.tracks;
	ArrayList arcs = layers.texts;
	ArrayList texts = layers.vias;
	int size = shapes.size();
	for(int jj=0;jj<size;jj++) {
		CadUtils.mirrorShapeX((PathShape)shapes.get(jj),0.0);
	}
	size = circles.size();
	for(int jj=0;jj<size;jj++) {
		CadUtils.mirrorCircle((EllipseShape)circles.get(jj),0.0,0.0);
	}
	size = arcs.size();
	for(int jj=0;jj<size;jj++) {
		CadUtils.mirrorArc((ArcShape)arcs.get(jj));
	}
	size = texts.size();
	for(int jj=0;jj<size;jj++) {
		CadUtils.mirrorText((TextLabel)texts.get(jj),0.0,0.0);
	}
}
//===========================================================================
static public Object findFirstSelected(Map layerList)
{
	for(Integer key : (Set<Integer>)layerList.keySet()) {
		// Returns the first element whose selection flag is set, scanning layers in the map's
		// iteration order and, within a layer, paths, then arcs, circles and texts; null if none
		// is set. get with an int autoboxes to Integer, so it finds the same key.
		ElementLists layers = (ElementLists)layerList.get(key.intValue());
		ArrayList arcList = layers.texts;
		ArrayList circleList = layers.tracks;
		ArrayList polygonList = layers.pins;
		ArrayList textList = layers.vias;
		int jsize = polygonList.size();
		for(int jj=0;jj<jsize;jj++) {
			PathShape shape = (PathShape)polygonList.get(jj);
			if(shape.hovered) {
				return shape;
			}
		}
		jsize = arcList.size();
		for(int jj=0;jj<jsize;jj++) {
			ArcShape arc=(ArcShape)arcList.get(jj);
			if(arc.filled) {
				return arc;
			}
		}
		jsize = circleList.size();
		for(int jj=0;jj<jsize;jj++) {
			EllipseShape circle=(EllipseShape)circleList.get(jj);
			if(circle.selected) {
				return circle;
			}
		}
		jsize = textList.size();
		for(int jj=0;jj<jsize;jj++) {
			TextLabel text = (TextLabel)textList.get(jj);
			if(text.italic) {
				return text;
			}
		}
	}
	return null;
}
//==========================================================================
static public void addToLayer(Map layerList,Object object1,int layer)
{
    // Creates the layer's ElementLists on first use, then files the object by kind; an object of
    // none of the four kinds is ignored.
    if(!layerList.containsKey(layer)) {
        layerList.put(layer,new ElementLists());
    }
    ElementLists layers = (ElementLists)layerList.get(layer);
    if(object1 instanceof EllipseShape) {
        layers.tracks.add((EllipseShape)object1);
    } else if(object1 instanceof ArcShape) {
        layers.texts.add((ArcShape)object1);
    } else if(object1 instanceof PathShape) {
        layers.pins.add((PathShape)object1);
    } else if(object1 instanceof TextLabel) {
        layers.vias.add((TextLabel)object1);
    }
}
//=========================================================================
static public void moveSelection(double ax,double ay,Drawing selectedItems,int useGrid)
{
	// ax and ay arrive as cursor positions. Subtracting the grab offset saved by the last hit test
	// gives the element's new reference position, which is then snapped to the useGrid step.
	// Example: cursor 107, offset 3, grid 10 gives 104, snapped to 100. useGrid must not be 0, see
	// roundToStep.
	ax = roundToStep(ax - selectedItems.offsetX,useGrid);
	ay = roundToStep(ay - selectedItems.offsetY,useGrid);
	int len = selectedItems.viaItems.size();
	// Each flagged element moves its reference point there: circle and arc centres, the polygon
	// through PCB.BoardUtils.movePolygon, and the text offset, truncated to int.
	for(int ii=0;ii<len;ii++) {
		EllipseShape circle = selectedItems.viaItems.get(ii);
		if(circle.selected) {
			circle.setCenter(ax,ay);
		}
	}
	len = selectedItems.otherItems.size();
	for(int ii=0;ii<len;ii++) {
		ArcShape arc = selectedItems.otherItems.get(ii);
		if(arc.filled) {
			arc.setCenter(ax,ay);
		}
	}
	len = selectedItems.pinItems.size();
	for(int ii=0;ii<len;ii++) {
		PathShape shape = selectedItems.pinItems.get(ii);
		if(shape.hovered) {
			PCB.BoardUtils.movePolygon(shape,ax,ay);
		}
	}
	len = selectedItems.textItems.size();
	for(int ii=0;ii<len;ii++) {
		TextLabel text = selectedItems.textItems.get(ii);
		if(text.italic) {
			text.setOffset((int)ax,(int)ay);
		}
	}
}
//========================================================================
static public int directionOf(Point2D last,Point2D point)
{
	// Classifies the segment from last to point: 1 when vertical (same x), 0 when horizontal (same
	// y), 45 otherwise. Identical points count as vertical because the x test runs first.
	double sx = last.getX();
	double sy = last.getY();
	double dx = point.getX();
	double dy = point.getY();
	if(dx==sx) {
		return 1;
	}
	if(dy==sy) {
		return 0;
	}
	return 45;
}
//========================================================================
static public Point2D getMidpoint(PathShape poly1)
{
	// Only shapes with hitRadius 1 get a midpoint. The text boxes built in drawRotatedText,
	// hitTestText and boundsOfTexts carry that value, and for their four corners the midpoint of
	// points 0 and 2 is the box centre. Fewer than three points gives null through the caught
	// exception.
	if(poly1.hitRadius==1) {
		//midpoint between the first and third points
		try{
			Point2D p1 = (Point2D)poly1.points.get(0);
			Point2D p2 = (Point2D)poly1.points.get(2);
			double x1 = p1.getX();
			double x2 = p2.getX();
			double y1 = p1.getY();
			double y2 = p2.getY();
			return new Point2D.Double((x1 + x2) / 2,(y1 + y2) / 2);
		} catch(Exception e) {
			return null;
		}
	} else {
		return null;
	}
}
//===========================================================================
static public boolean hitTestCircle(double x,double y,EllipseShape circle,Drawing selectedItems,double zoomFactor)
{
	// A hit lies only on the outline band: outside the ellipse shrunk by dxy and inside the one
	// grown by dxy. dxy is 4 screen pixels in model units, so zoomFactor 2 gives 2 units on each
	// side of the radius. Both ellipses and the test point use negated y.
	double radiusX = circle.radiusX;
	double radiusY = radiusX;
	double centerX = circle.centerX;
	double centerY = circle.centerY;
	double dxy = 4 / zoomFactor;
	//hit when the cursor is on the ring between the inner and outer ellipse
	Ellipse2D ell1 = new Ellipse2D.Double(centerX-radiusX+dxy,-(centerY+radiusY-dxy),radiusX*2-dxy*2,radiusY*2-dxy*2);
	Ellipse2D ell2 = new Ellipse2D.Double(centerX-radiusX-dxy,-(centerY+radiusX+dxy),radiusX*2+dxy*2,radiusY*2+dxy*2);
	if(ell1.contains(x,-y)) {
		// A click inside the inner ellipse counts as a miss, so a circle's interior does not
		// select it.
		circle.selected = false;
		return false;
	}
	if(ell2.contains(x,-y)) {
		//calculate cursor offset, used for dragging
		circle.selected = true;
		// On a hit the circle is added to viaItems, and the cursor's offset from the centre is
		// saved for moveSelection.
		selectedItems.viaItems.add(circle);
		selectedItems.offsetX = x - circle.centerX;
		selectedItems.offsetY = y - circle.centerY;
		return true;
	} else {
		circle.selected = false;
		return false;
	}
}
//===========================================================================
static public int hitTestTexts(int layer,Graphics2D g,Double x,double y,ArrayList texts,Drawing selectedItems)
{
	// Runs hitTestText on each label, sets italic as the selection flag and, on a hit, stores the
	// layer key in the label's align field; returns how many labels were hit.
	TextLabel label;
	int hitCount = 0;
	int jsize = texts.size();
	for(int jj=0;jj<jsize;jj++) {
		label = (TextLabel)texts.get(jj);
		if(hitTestText(g, x.doubleValue(), y, label, selectedItems)) {
			label.italic = true;
			hitCount++;
			label.align = layer;
		} else {
			label.italic = false;
		}
	}
	return hitCount;
}
//===========================================================================
static public void drawCircle(Graphics2D g,ColorSwatch itemColor,EllipseShape p)
{
	// Selected circles take the swatch's highlight colour. Filled circles are filled; the others
	// are stroked with their line width and square caps.
	BasicStroke bs=new BasicStroke(p.lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
	g.setStroke(bs);
	if(p.selected) {
		g.setColor(itemColor.highlightColor);
	} else {
		g.setColor(itemColor.color);
	}
	if(p.filled) {
		g.fill(p.toEllipse());
	} else {
		g.draw(p.toEllipse());
	}
}
//===========================================================================
static public void drawCircles(Graphics2D g,ColorSwatch itemColor,ArrayList circleList)
{
	EllipseShape circle;
	int jsize = circleList.size();
	for(int jj=0;jj<jsize;jj++) {
		circle = (EllipseShape)circleList.get(jj);
		drawCircle(g,itemColor,circle);
	}
}
//===========================================================================
static public void drawArc(Graphics2D g,ColorSwatch itemColor,ArcShape arc,double zoomFactor)
{
	// The stroke width comes from getSegments, the same value serializeArcs writes as the second
	// field and parseArcs restores with setSegments. filled acts as the selection flag and picks
	// the highlight colour.
	BasicStroke bs=new BasicStroke(arc.getSegments(), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
	g.setStroke(bs);
	if(arc.filled) {
		g.setColor(itemColor.highlightColor);
	} else {
		g.setColor(itemColor.color);
	}
	g.draw(arc.getArc());
	// When locked, squares of 8 screen pixels, 4 each side scaled by zoomFactor, mark the start
	// and end points, with y negated.
	if(arc.locked) {
		//draw handles at the end points
		Point2D sp = arc.startPoint;
		Point2D ep = arc.endPoint;
		double adj = 4 / zoomFactor;
		Rectangle2D.Double startHandle = new Rectangle2D.Double(sp.getX()-adj,-(sp.getY()+adj),adj*2,adj*2);
		Rectangle2D.Double endHandle = new Rectangle2D.Double(ep.getX()-adj,-(ep.getY()+adj),adj*2,adj*2);
		g.draw(startHandle);
		g.draw(endHandle);
	}
}
//===========================================================================
static public void drawArcs(Graphics2D g,ColorSwatch itemColor,ArrayList arcList,double zoomFactor)
{
	ArcShape arc;
	int jsize = arcList.size();
	for(int jj=0;jj<jsize;jj++) {
		arc = (ArcShape)arcList.get(jj);
		drawArc(g,itemColor,arc,zoomFactor);
	}
}
//===========================================================================
static public void drawShapes(Graphics2D g,ColorSwatch itemColor,ArrayList polygonList,double zoomFactor)
{
	PathShape shape;
	int jsize = polygonList.size();
	for(int jj=0;jj<jsize;jj++) {
		shape = (PathShape)polygonList.get(jj);
		drawShape(g,itemColor,shape,zoomFactor);
	}
}
//===========================================================================
static public void drawShape(Graphics2D g,ColorSwatch itemColor,PathShape shape,double zoomFactor)
{
	// A hovered shape takes the highlight colour. If it is also locked, a square handle of 16
	// screen pixels is drawn at each point with a thin round stroke. The outline then uses the
	// shape's own line width.
	if(shape.hovered) {
		g.setColor(itemColor.highlightColor);
		BasicStroke bs=new BasicStroke((float)1.0, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		g.setStroke(bs);
		if(shape.locked) {
			ArrayList points = shape.points;
			int jsize = points.size();
			Rectangle2D handle = new Rectangle2D.Double();
			double fh = 8 / zoomFactor;
			for(int jj=0;jj<jsize;jj++) {
				Point2D point = (Point2D)points.get(jj);
				double sx = point.getX();
				double sy = point.getY();
				handle.setRect(sx-fh,-(sy+fh),fh*2,fh*2);
				g.draw(handle);
			}
		}
	} else {
		g.setColor(itemColor.color);
	}
	BasicStroke bs=new BasicStroke(shape.getLineWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	g.setStroke(bs);
	// selected chooses fill over outline; it is the same flag the serializers write as TRUE or
	// FALSE.
	if(shape.selected) {
		g.fill(shape.path);
	} else {
		g.draw(shape.path);
	}
}
//===========================================================================
static public void drawText(Graphics2D g,ColorSwatch itemColor,TextLabel label,boolean flipX,boolean flipY)
{
	// Draws the label at its offset, rotated by its negated angle for screen space. flipX mirrors
	// across the text width, and flipY mirrors about half its height after moving up by that half;
	// with both flags set, no flip is applied. Each transform is undone in reverse order so g ends
	// as it started, apart from its font and colour.
	if(label.visible) {
		int fontSize = label.getSize();
		int x = label.offsetX;
		int y = label.offsetY;
		String text = label.getText();
		FontRenderContext frc = g.getFontRenderContext();
		Font font = new Font("LucidaSans",Font.PLAIN,fontSize);
		g.setFont(font);
		double rcos = -Math.PI * label.getAngle() / 180;
		Rectangle2D rect = font.getStringBounds(text,frc);
		double sx = rect.getWidth();
		double sy = rect.getHeight();
		double x1 = rect.getX();
		double y1 = rect.getY();
		g.setColor(itemColor.color);
		if(flipX && !flipY) {
			g.translate(x,-y);
			g.rotate(rcos);
			g.translate(sx,0);
			g.scale(-1,1);
			g.drawString(text,0,0);
			if(label.italic) {
				g.setColor(itemColor.highlightColor);
				g.draw(rect);
			}
			g.scale(-1,1);
			g.translate(-sx,0);
		} else if(!flipX && flipY) {
			g.translate(x,-y);
			g.rotate(rcos);
			g.translate(0,-sy/2);
			g.scale(1,-1);
			g.drawString(text,0,0);
			if(label.italic) {
				g.setColor(itemColor.highlightColor);
				g.draw(rect);
			}
			g.scale(1,-1);
			g.translate(0,sy/2);
		} else {
			g.translate(x,-y);
			g.rotate(rcos);
			g.drawString(text,0,0);
			if(label.italic) {
				g.setColor(itemColor.highlightColor);
				g.draw(rect);
			}
		}
		g.rotate(-rcos);
		g.translate(-x,y);
	}
}
//===========================================================================
static public void drawRotatedText(Graphics2D g,ColorSwatch itemColor,TextLabel label,double zoomFactor)
{
	// Draws the string at the label's offset, rotated by the negated angle in radians. When the
	// bold flag marks the label as mirrored, x is scaled by -1 before rotating, and each transform
	// is undone in reverse order.
	if(label.visible) {
		int fontSize = label.getSize();
		int x = label.offsetX;
		int y = label.offsetY;
		String text = label.getText();
		FontRenderContext frc = g.getFontRenderContext();
		Font font = new Font("LucidaSans",Font.PLAIN,fontSize);
		g.setFont(font);
		double rcos = -2 * Math.PI * (label.getAngle() / 360.0);
		double sx,sy,x1,y1;
		PathShape shape;
		// A selected (italic) label gets its string bounds turned into a four-corner PathShape
		// spanning from the baseline up to the ascent, so descenders fall outside it. The box is
		// rotated, mirrored after rotating when bold, moved to the offset and drawn as a hovered
		// shape; hitTestText and boundsOfTexts build the same box.
		if(label.italic) {
			//draw the bounding box of the selected text
			Rectangle2D rect = font.getStringBounds(text,frc);
			sx = rect.getWidth();
			sy = rect.getHeight();
			x1 = rect.getX();
			y1 = -rect.getY();
			shape = new PathShape();
			g.setColor(itemColor.highlightColor);
			shape.hovered = true;
			shape.hitRadius = 1;
			shape.addPoint(x1,0);
			shape.addPoint(x1,y1);
			shape.addPoint(x1+sx,y1);
			shape.addPoint(x1+sx,0);
			if(label.isBold()) {
				rotateShape(shape,0,0,label.getAngle());
				mirrorShapeX(shape,0.0);
			} else {
				rotateShape(shape,0,0,label.getAngle());
			}
			//move to the label offset
			PCB.BoardUtils.offsetPoints(shape,label.offsetX,label.offsetY);
			drawShape(g,itemColor,shape,zoomFactor);
		} else {
			g.setColor(itemColor.color);
		}
		if(label.isBold()) {
			g.translate(x,-y);
			g.scale(-1,1);
			g.rotate(rcos);
			g.drawString(text,0,0);
			g.rotate(-rcos);
			g.scale(-1,1);
			g.translate(-x,y);
		} else {
			g.translate(x,-y);
			g.rotate(rcos);
			g.drawString(text,0,0);
			g.rotate(-rcos);
			g.translate(-x,y);
		}
	}
}
//===========================================================================
static public void drawTexts(Graphics2D g,ColorSwatch itemColor,ArrayList textList,double zoomFactor)
{
	TextLabel label;
	int jsize = textList.size();
	for(int jj=0;jj<jsize;jj++) {
		label = (TextLabel)textList.get(jj);
		drawRotatedText(g,itemColor,label,zoomFactor);
	}
}
//===========================================================================
static public void drawLayerMap(Graphics2D g,ColorSwatch itemColor,Map layerMap,double zoomFactor)
{
	ElementLists layers;
	if(layerMap.containsKey(itemColor.index)) {
		layers = (ElementLists)layerMap.get(Integer.valueOf(itemColor.index));
		drawLayerContent(g,itemColor,layers,zoomFactor);
	}

}
//=========================================================================
//draw a layer with texts last
static public void drawLayerContent(Graphics2D g,ColorSwatch itemColor,ElementLists layers,double zoomFactor)
{
	drawShapes(g,itemColor,layers.pins,zoomFactor);
	drawArcs(g,itemColor,layers.texts,zoomFactor);
	drawCircles(g,itemColor,layers.tracks);
	drawTexts(g,itemColor,layers.vias,zoomFactor);
}
//===========================================================================
static public boolean hitTestText(Graphics2D g,double x,double y,TextLabel label,Drawing selectedItems)
{
	// Builds the same baseline-to-ascent box as drawRotatedText, rotated, mirrored when bold and
	// moved to the label offset. It then tests the cursor, with y negated, against that box's
	// path.
	String text = label.getText();
	int fontSize = label.getSize();
	boolean hit = false;
	FontRenderContext frc = g.getFontRenderContext();
	Font font = new Font("LucidaSans",Font.PLAIN,fontSize);
	Rectangle2D rect = font.getStringBounds(text,frc);
	GeneralPath selection = new GeneralPath();
	double sx = rect.getWidth();
	double sy = rect.getHeight();
	double x1 = rect.getX();
	double y1 = -rect.getY();
	PathShape shape = new PathShape();
	shape.hitRadius = 1;
	shape.addPoint(x1,0);
	shape.addPoint(x1,y1);
	shape.addPoint(x1+sx,y1);
	shape.addPoint(x1+sx,0);
	if(label.isBold()) {
		rotateShape(shape,0,0,label.getAngle());
		mirrorShapeX(shape,0.0);
	} else {
		rotateShape(shape,0,0,label.getAngle());
	}
	//move to the label offset
	PCB.BoardUtils.offsetPoints(shape,label.offsetX,label.offsetY);
	selection = shape.path;
	if(selection.contains(x,-y)) {
		//calculate cursor offset
		hit = true;
		// On a hit the label is flagged italic, the cursor's offset from the label anchor is
		// saved, and the label is added to textItems for moveSelection.
		label.italic = true;
		selectedItems.offsetX = x - label.offsetX;
		selectedItems.offsetY = y - label.offsetY;
		selectedItems.textItems.add(label);
	} else {
		label.italic = false;
	}
	return hit;
}
//===========================================================================
static public boolean hitTestShape(double x,double y,PathShape shape,Drawing selectedItems,double zoomFactor,boolean isClosed)
{	
	// A hit means the cursor is within fh, which is 8 screen pixels in model units, of any
	// straight edge, including the closing edge from the last point back to the first, or within
	// fh of a curved edge described by a handle.
	ArrayList points = shape.points;
	boolean hit1=false;
	//calculate hit area offsets
	double fh = 8 / zoomFactor;
	int jsize = points.size();
	if(jsize>=2) {
		//check if cursor in between adjacent points
		for(int kk=0;kk<jsize;kk++) {
			Point2D p1,p2;
			if(kk== jsize-1) {
				p1 = (Point2D)points.get(kk);
				p2 = (Point2D)points.get(0);
			} else {
				p1 = (Point2D)points.get(kk);
				p2 = (Point2D)points.get(kk+1);
			}
			double sx = p1.getX();
			double ex = p2.getX();
			double sy = p1.getY();
			double ey = p2.getY();
			Line2D line = new Line2D.Double(sx,sy,ex,ey);
			// The straight-edge test uses y-up coordinates directly, while the arc test below
			// negates y to match Arc2D's screen space.
			if(Math.abs(line.ptSegDist(x,y)) < fh) {
				hit1=true;
				break;
			}
		}
		//check if cursor is on one of the arc segments
		if(!hit1) {
			ArrayList anchors = shape.handles;
			int jsize1 = anchors.size();
			for(int kk=0;kk<jsize1;kk++) {
				Location anchor = (Location)anchors.get(kk);
				Point2D p1,p2;
				// A handle's layer field is the index of the segment it bends. That segment runs
				// from that point to the next, wrapping to point 0, and the handle position is the
				// arc's midpoint. The cursor must fall inside the arc grown by fh and outside the
				// one shrunk by fh.
				p1 = (Point2D)points.get(anchor.layer);
				if(anchor.layer+1<points.size()) {
					p2 = (Point2D)points.get(anchor.layer+1);
				} else {
					p2 = (Point2D)points.get(0);
				}
				ArcShape arc = new ArcShape();
				arc.setStartPoint(p1);
				arc.setEndPoint(p2);
				arc.setMidPoint(new Point2D.Double(anchor.x,anchor.y));
				double radius = arc.radius;
				double startAngle = arc.startAngle;
				double extent = arc.sweepAngle;
				int arcType = arc.arcType;
				double centerX = arc.getCenterX();
				double centerY = arc.getCenterY();
				Arc2D arcInner = new Arc2D.Double();
				arcInner.setArcByCenter(centerX,-centerY,radius-fh,startAngle,extent,arcType);
				Arc2D arcOuter = new Arc2D.Double();
				arcOuter.setArcByCenter(centerX,-centerY,radius+fh,startAngle,extent,arcType);
				if(!arcInner.contains(x,-y) && arcOuter.contains(x,-y)) {
					hit1=true;
					break;
				}
			}
		}
	}
	// The grab offset is measured from the last point, which is also the pivot used by
	// mirrorShapeAboutLastX, mirrorShapeAboutLastY and rotateShapeAroundLast.
	if (hit1) {
		shape.hovered = true;
		shape.locked = false;
		//calculate cursor offset, used for dragging
		selectedItems.offsetX = x - shape.getLastPoint().getX();
		selectedItems.offsetY = y - shape.getLastPoint().getY();
	} else {
		shape.hovered = false;
		shape.locked = false;
	}
	if (hit1) {
		return true;
	} else {
		return false;
	}			
}
//===========================================================================
static public int hitTestLayers(double x,double y,Graphics2D g,double zoomFactor,Map layerList,Drawing selectedItems)
{
	// Clears all selection flags first, then tests every element of every layer. Each flag is set
	// from its own result, and each hit records the layer key: circle index, shape order, arc
	// style or text align. The total number of hits is returned, so one click can select several
	// overlapping elements.
	boolean hit1;
	int hitCount = 0;
	//deselect other items in other layers at the start
	setLayerSelection(layerList,false);
	for(Integer key1 : (Set<Integer>)layerList.keySet()) {
		int key = (int)key1;
		ElementLists layers = (ElementLists)layerList.get(key1);
		ArrayList circleList = layers.tracks;
		int jsize = circleList.size();
		for(int jj=0;jj<jsize;jj++) {
			EllipseShape p = (EllipseShape)circleList.get(jj);
			if(hitTestCircle(x,y,p,selectedItems,zoomFactor)) {
				hitCount++;
				// hitTestCircle has already added the circle to viaItems and saved the offset;
				// only the layer key is recorded here.
				p.selected = true;
				p.index = key;
			} else {
				p.selected = false;
			}
		}
		ArrayList polygonList = layers.pins;
		jsize = polygonList.size();
		for(int jj=0;jj<jsize;jj++) {
			PathShape shape = (PathShape)polygonList.get(jj);
			hit1 = hitTestShape(x,y,shape,selectedItems,zoomFactor,false);
			if(hit1) {
				shape.hovered = true;
				// hitTestShape does not add to the drawing's lists, so the shape is added to
				// pinItems here.
				selectedItems.pinItems.add(shape);
				shape.order = key;
				hitCount++;
			} else {
				shape.hovered = false;
			}
		}
		ArrayList arcList = layers.texts;
		jsize = arcList.size();
		for(int jj=0;jj<jsize;jj++) {
			ArcShape arc = (ArcShape)arcList.get(jj);
			double radius = arc.radius;
			double startAngle = arc.startAngle;
			double extent = arc.sweepAngle;
			int arcType = arc.arcType;
			double centerX = arc.getCenterX();
			double centerY = arc.getCenterY();
			// Arcs are tested inline with a band of 4 screen pixels on each side of the radius,
			// half the band used for shape edges.
			double adj = 4 / zoomFactor;
			Arc2D arcInner = new Arc2D.Double();
			arcInner.setArcByCenter(centerX,-centerY,radius-adj,startAngle,extent,arcType);
			Arc2D arcOuter = new Arc2D.Double();
			arcOuter.setArcByCenter(centerX,-centerY,radius+adj,startAngle,extent,arcType);
			boolean hit = false;
			if (!arcInner.contains(x,-y) && arcOuter.contains(x,-y)) {
				hit = true;
				//calculate cursor offset, used for dragging
				arc.filled = true;
				selectedItems.otherItems.add(arc);
				// Every hit function overwrites offsetX and offsetY, so the last element hit sets
				// the grab offset that moveSelection uses.
				selectedItems.offsetX = x - arc.getCenterX();
				selectedItems.offsetY = y - arc.getCenterY();
			} else {
				hit = false;
				arc.filled = false;
			}
			if (hit) {
				hitCount++;
				arc.filled = true;
				arc.style = key;
			} else {
				arc.filled = false;
			}
		}
		ArrayList textList = layers.vias;
		hitCount += hitTestTexts(key,g,Double.valueOf(x),y,textList,selectedItems);
	}
	return hitCount;
}
//===========================================================================
static public void setLayerSelection(Map layerList,boolean newState)
{
	// Clears the selection flags of every element in every layer through setLayerItemsSelected.
	ElementLists layer;
	for(Integer key1 : (Set<Integer>)layerList.keySet()) {
		layer = (ElementLists)layerList.get(key1);
		setLayerItemsSelected(layer,false);
	}
}
//===========================================================================
static public void setLayerItemsSelected(ElementLists layer,boolean newState)
{
	// Sets each kind's selection flag to newState; arcs also get locked, which drawArc reads to
	// show end handles.
	ArrayList arcs = layer.texts;
	for(int ii=0;ii<arcs.size();ii++) {
		ArcShape arc = (ArcShape)arcs.get(ii);
		arc.filled = newState;
		arc.locked = newState;
	}
	ArrayList circles = layer.tracks;
	for(int ii=0;ii<circles.size();ii++) {
		EllipseShape circle = (EllipseShape)circles.get(ii);
		circle.selected = newState;
	}
	ArrayList shapes = layer.pins;
	for(int ii=0;ii<shapes.size();ii++) {
		PathShape shape = (PathShape)shapes.get(ii);
		shape.hovered = newState;
	}
    ArrayList texts = layer.vias;
    for(int ii=0;ii<texts.size();ii++) {
        TextLabel text = (TextLabel)texts.get(ii);
        text.italic = newState;
    }
}
//===========================================================================
//move the shape by -x,-y
static public void moveShape(double x,double y,PathShape shape)
{
	// Subtracts (x, y) from every point and handle and rebuilds the path, so callers pass negated
	// values to move forward.
	for(int kk=0;kk<shape.points.size();kk++) {
		Point2D p1 = (Point2D)shape.points.get(kk);
		p1.setLocation(p1.getX()-x,p1.getY()-y);
	}
	for(int kk=0;kk<shape.handles.size();kk++) {
		Location anchor = (Location)shape.handles.get(kk);
		anchor.x = anchor.x - x;
		anchor.y -= y;
	}
	PCB.BoardUtils.rebuildShape(shape);
}
//==========================================================================
//takes an ArrayList of PathShape objects
static public Drawing boundsOfShapes(ArrayList list)
{
	// Takes the bounding box of every point of every shape in model coordinates, starting from
	// ±1e9; returns null when no shape has a point.
	double maxX = -1000000000.0;
	double minX = 1000000000.0;
	double maxY = -1000000000.0;
	double minY = 1000000000.0;
	boolean anyShape = false;
	for(int jj=0;jj<list.size();jj++) {
		PathShape shape2 = (PathShape)list.get(jj);
		double xs1 = -1000000000.0;
		double xe1 = 1000000000.0;
		double ys1 = -1000000000.0;
		double ye1 = 1000000000.0;
		ArrayList pointList = shape2.points;
		Drawing amp1;
		if(pointList.size()>0) {
			for(int kk=0;kk<pointList.size();kk++) {
				Point2D sp1 = (Point2D)pointList.get(kk);
				double sx = sp1.getX();
				double sy = sp1.getY();
				if(sx > xs1) {
					xs1 = sx;
				}
				if(sy > ys1) {
					ys1 = sy;
				}
				if(sx < xe1) {
					xe1 = sx;
				}
				if(sy < ye1) {
					ye1 = sy;
				}
			}
			amp1 = new Drawing();
			amp1.setBounds(xs1,xe1,ys1,ye1);
		} else {
			amp1 = null;
		}
		if(amp1 != null) {
			if(amp1.maxX > maxX) {
				maxX = amp1.maxX;
			}
			if(amp1.maxY > maxY) {
				maxY = amp1.maxY;
			}
			if(amp1.minX < minX) {
				minX = amp1.minX;
			}
			if(amp1.minY < minY) {
				minY = amp1.minY;
			}
			anyShape = true;
		}
	}
	Drawing amp = new Drawing();
	// setBounds is called with max x, min x, max y and min y in that order, the same order used
	// for each shape above.
	amp.setBounds(maxX, minX, maxY, minY);
	if(anyShape) {
		return amp;
	} else {
		return null;
	}
}
//==========================================================================
static public Drawing boundsOfCircles(ArrayList list)
{
	// Each circle contributes its centre ± radiusX on both axes; line width is not included, and
	// an empty list gives null.
	EllipseShape circle1;
	double sx,sy,radius;
	double maxX,minX,maxY,minY;
	maxX = -1000000000.0;
	minX = 1000000000.0;
	maxY = -1000000000.0;
	minY = 1000000000.0;
	boolean anyCircle = false; //are there any circles in this layer
	for(int ii=0;ii<list.size();ii++) {
		circle1 = (EllipseShape)list.get(ii);
		sx = circle1.centerX;
		sy = circle1.centerY;
		radius = circle1.radiusX;
		Drawing amp = new Drawing();
		amp.maxX = sx+radius;
		amp.minX = sx-radius;
		amp.maxY = sy+radius;
		amp.minY = sy-radius;
		if(amp.maxX > maxX) {
			maxX = amp.maxX;
		}
		if(amp.maxY > maxY) {
			maxY = amp.maxY;
		}
		if(amp.minX < minX) {
			minX = amp.minX;
		}
		if(amp.minY < minY) {
			minY = amp.minY;
		}
		anyCircle = true;
	}
	Drawing amp = new Drawing();
	amp.setBounds(maxX,minX,maxY,minY);
	if(anyCircle) {
		return amp;
	} else {
		return null;
	}
}
//==========================================================================
static public Drawing boundsOfArcs(ArrayList list)
{
	// Uses the bounds of each screen-space Arc2D. An empty list gives null.
	ArcShape arc;
	double maxX,minX,maxY,minY;
	maxX = -1000000000.0;
	minX = 1000000000.0;
	maxY = -1000000000.0;
	minY = 1000000000.0;
	boolean anyArc = false; //are there arcs in this layer
	for(int ii=0;ii<list.size();ii++) {
		arc = (ArcShape)list.get(ii);
		Rectangle2D rect = arc.getArc().getBounds2D();
		Drawing amp = new Drawing();
		amp.maxX = rect.getMaxX();
		amp.minX = rect.getMinX();
		// Negating y back to model coordinates swaps the extremes, so model minY is minus the
		// screen maxY and model maxY is minus the screen minY.
		amp.minY = -rect.getMaxY();
		amp.maxY = -rect.getMinY();
		if(amp.maxX > maxX) {
			maxX = amp.maxX;
		}
		if(amp.maxY > maxY) {
			maxY = amp.maxY;
		}
		if(amp.minX < minX) {
			minX = amp.minX;
		}
		if(amp.minY < minY) {
			minY = amp.minY;
		}
		anyArc = true;
	}
	Drawing amp = new Drawing();
	amp.setBounds(maxX,minX,maxY,minY);
	if(anyArc) {
		return amp;
	} else {
		return null;
	}
}
//==========================================================================
static public Drawing boundsOfTexts(Graphics2D g,ArrayList list)
{
	// Builds each label's box as hitTestText does and takes the extremes of its corners. A null
	// Graphics2D gives no font render context, so no label contributes and the result is null.
	TextLabel label;
	double maxX = -1000000000.0;
	double minX = 1000000000.0;
	double maxY = -1000000000.0;
	double minY = 1000000000.0;
	boolean anyText = false; //are there texts in this layer
	for(int jj=0;jj<list.size();jj++) {
		label = (TextLabel)list.get(jj);
		Graphics2D g2 = g;
		double sx=-1000000000.0;
		double ex=1000000000.0;
		double sy=-1000000000.0;
		double ey=1000000000.0;
		int fontSize = label.getSize();
		String text = label.getText();
		Drawing amp1;
		if(g2 != null) {
			FontRenderContext frc = g2.getFontRenderContext();
			Font font = new Font("LucidaSans",Font.PLAIN,fontSize);
			Rectangle2D rect = font.getStringBounds(text, frc);
			double ww = rect.getWidth();
			double hh = rect.getHeight();
			double rectX = rect.getX();
			double rectY = -rect.getY();
			PathShape shape2 = new PathShape();
			shape2.hitRadius = 1;
			shape2.addPoint(rectX,0);
			shape2.addPoint(rectX,rectY);
			shape2.addPoint(rectX+ww,rectY);
			shape2.addPoint(rectX+ww,0);
			if(label.isBold()) {
				rotateShape(shape2,0,0,label.getAngle());
				mirrorShapeX(shape2,0.0);
			} else {
				rotateShape(shape2,0,0,label.getAngle());
			}
			//move to the label offset
			PCB.BoardUtils.offsetPoints(shape2,label.offsetX,label.offsetY);
			ArrayList pointList = shape2.points;
			if(pointList.size()>0) {
				for(int kk=0;kk<pointList.size();kk++) {
					Point2D sp1 = (Point2D)pointList.get(kk);
					double px = sp1.getX();
					double py = sp1.getY();
					if(px > sx) {
						sx = px;
					}
					if(py > sy) {
						sy = py;
					}
					if(px < ex) {
						ex = px;
					}
					if(py < ey) {
						ey = py;
					}
				}
				amp1 = new Drawing();
				amp1.setBounds(sx,ex,sy,ey);
			} else {
				amp1 = null;
			}
		} else {
			amp1 = null;
		}
		if(amp1 != null) {
			if(amp1.maxX > maxX) {
				maxX = amp1.maxX;
			}
			if(amp1.maxY > maxY) {
				maxY = amp1.maxY;
			}
			if(amp1.minX < minX) {
				minX = amp1.minX;
			}
			if(amp1.minY < minY) {
				minY = amp1.minY;
			}
			anyText = true;
		}
	}
	Drawing amp = new Drawing();
	amp.setBounds(maxX, minX, maxY, minY);
	if(anyText) {
		return amp;
	} else {
		return null;
	}
}
//==========================================================================
static public String serializeTexts(ArrayList textList,int layer)
{
	// Writes seven $-separated fields per label: layer, offsetX, offsetY, angle with three
	// decimals, size, text, and bold as true or false. All labels go on one line. Example: layer
	// 2, text R1 at (10, 20), angle 90, size 12, not mirrored gives 2$10$20$90.000$12$R1$false.
	ArrayList lst = textList;
	String str1 = "";
	int len = lst.size();
	if(len>0) {
		for(int jj=0;jj<len;jj++) {
			TextLabel p = (TextLabel)lst.get(jj);
			String str = "";
			str = layer+"$";
			str += p.offsetX+"$";
			str += p.offsetY+"$";
			str += formatDecimal(p.getAngle(),3)+"$";
			str += p.getSize()+"$";
			str += p.getText() + "$";
			str += p.isBold()+"$";
			str1 += str;
		}
		if(str1.endsWith("$")) {
			str1 = str1.substring(0,str1.length()-1);
		}
		// Label text must not contain $, because parseTexts splits on every $ and reads fields by
		// position.
		if(str1.startsWith("$")) {
			str1 = str1.substring(1);
		}
		return str1;
	} else {
		return "";
	}
}
//==========================================================================
static public String serializeCircles(ArrayList circleList,int layer)
{
	// Six fields per circle: layer; centre x, centre y and radiusX with three decimals; line
	// width; and TRUE or FALSE for filled. Circles are joined by $ on one line in the order
	// parseCircles reads.
	ArrayList lst = circleList;
	String str1 = "";
	int len = lst.size();
	if(len>0) {
		for(int ii=0;ii<len;ii++) {
			EllipseShape p = (EllipseShape)lst.get(ii);
			String str = "";
			str = layer + "$";
			str += formatDecimal(p.centerX,3)+"$";
			str += formatDecimal(p.centerY,3)+"$";
			str += formatDecimal(p.radiusX,3)+"$";
			str += p.lineWidth+"$";
			if(p.filled) {
				str += "TRUE$";
			} else {
				str += "FALSE$";
			}
			str1 += str;
		}
		if(str1.endsWith("$")) {
			str1 = str1.substring(0,str1.length()-1);
		}
		if(str1.startsWith("$")) {
			str1 = str1.substring(1);
		}
		return str1;
	} else {
		return "";
	}
}
//==========================================================================
static public String serializeArcs(ArrayList arcList,int layer)
{
	// Nine fields per arc: layer, stroke width from getSegments, arcType, then the start, end and
	// mid points with three decimals. Arcs are joined by $ in the order parseArcs reads.
	ArrayList lst = arcList;
	int len = lst.size();
	String str1 = "";
	if(len>0) {
		for(int ii=0;ii<len;ii++) {
			ArcShape arc = (ArcShape)lst.get(ii);
			str1 += layer+"$";
			str1 += arc.getSegments()+"$";
			str1 += arc.arcType+"$";
			str1 += formatDecimal(arc.startPoint.getX(),3)+"$";
			str1 += formatDecimal(arc.startPoint.getY(),3)+"$";
			str1 += formatDecimal(arc.endPoint.getX(),3)+"$";
			str1 += formatDecimal(arc.endPoint.getY(),3)+"$";
			str1 += formatDecimal(arc.midPoint.getX(),3)+"$";
			str1 += formatDecimal(arc.midPoint.getY(),3)+"$";
		}
		if(str1.endsWith("$")) {
			str1 = str1.substring(0,str1.length()-1);
		}
		return str1;
	} else {
		return "";
	}
}
//==========================================================================
static public String serializePolygons(ArrayList polygonList,int layer)
{
	// One line per shape. It holds the layer, line width, hitRadius, TRUE or FALSE for the fill
	// flag, the point count and the x,y pairs.
	ArrayList lst = polygonList;
	String str1 = "";
	ArrayList pts;
	int len = lst.size();
	for(int ii=0;ii<len;ii++) {
		PathShape p = (PathShape)lst.get(ii);
		String str = "";
		str += layer+"$";
		str += p.getLineWidth()+"$";
		str += p.hitRadius+"$";
		if(p.selected) {
			str += "TRUE$";
		} else {
			str += "FALSE$";
		}
		pts = p.points;
		int len1 = pts.size();
		str += len1 + "$";
		for(int jj=0;jj<len1;jj++) {
			Point2D p1 = (Point2D)pts.get(jj);
			str += formatDecimal(p1.getX(),3)+"$";
			str += formatDecimal(p1.getY(),3)+"$";
		}
		pts = p.handles;
		int len2 = pts.size();
		String str2 = "";
		for(int jj=0;jj<len2;jj++) {
			Location anchor = (Location)pts.get(jj);
			str2 += anchor.layer+"$";
			str2 += formatDecimal(anchor.x,3)+"$";
			str2 += formatDecimal(anchor.y,3)+"$";
		}
		if(str.endsWith("$")) {
			str = str.substring(0,str.length()-1);
		}
		// Handles follow a colon as segment-index, x, y triples; a shape without handles has no
		// colon, and parseShape then keeps the handles it already has.
		if(str2.length()>0) {
			if(str2.endsWith("$")) {
				str2 = str2.substring(0,str2.length()-1);
			}
			str += ":"+str2;
		}
		str1 += str + "\n";
	}
	if(str1.endsWith("\n")) {
		str1 = str1.substring(0,str1.length()-1);
	}
	return str1;
}
//==========================================================================
static public String serializeShape(PathShape p,int layer)
{
	// Same line format as one entry of serializePolygons, for a single shape; parseShape reads it
	// back.
	String str1 = "";
	ArrayList pts;
	String str = "";
	str += layer+"$";
	str += p.getLineWidth()+"$";
	str += p.hitRadius+"$";
	if(p.selected) {
		str += "TRUE$";
	} else {
		str += "FALSE$";
	}
	pts = p.points;
	int len1 = pts.size();
	str += len1 + "$";
	for(int jj=0;jj<len1;jj++) {
		Point2D p1 = (Point2D)pts.get(jj);
		str += formatDecimal(p1.getX(),3)+"$";
		str += formatDecimal(p1.getY(),3)+"$";
	}
	pts = p.handles;
	int len2 = pts.size();
	String str2 = "";
	for(int jj=0;jj<len2;jj++) {
		Location anchor = (Location)pts.get(jj);
		str2 += anchor.layer+"$";
		str2 += formatDecimal(anchor.x,3)+"$";
		str2 += formatDecimal(anchor.y,3)+"$";
	}
	if(str.endsWith("$")) {
		str = str.substring(0,str.length()-1);
	}
	if(str2.length()>0) {
		if(str2.endsWith("$")) {
			str2 = str2.substring(0,str2.length()-1);
		}
		str += ":"+str2;
	}
	str1 += str + "\n";
	if(str1.endsWith("\n")) {
		str1 = str1.substring(0,str1.length()-1);
	}
	return str1;
}
//==========================================================================
//get circles,arcs,polygons and texts
static public String serializeAll(Map layerList)
{
	// Builds four sections across all layers, returned as arcs, circles, polygons, then texts.
	// Each is wrapped in its list tags for readSection and left out when empty, and every record
	// carries its layer key so the parsers can rebuild the map.
	String str = "";
	String str1 = "";
	String str2 = "";
	String str3 = "";
	String item;
	ElementLists layers;
	for(Integer key1 : (Set<Integer>)layerList.keySet()) {
		int key = (int)key1;
		layers = (ElementLists)layerList.get(key1);
		item = serializeCircles(layers.tracks,key);
		if(item.length()>0) {
			str += item + "$";
		}
	}
	if(str.length()>0) {
		if(str.endsWith("$")) {
			str = str.substring(0,str.length()-1);
		}
		str = "<CircleList>\n" + str + "\n</CircleList>\n";
	}
	for(Integer key1 : (Set<Integer>)layerList.keySet()) {
		int key = (int)key1;
		layers = (ElementLists)layerList.get(key1);
		item = serializeArcs(layers.texts,key);
		if(item.length()>0) {
			str3 += item + "$";
		}
	}
	if(str3.length()>0) {
		if(str3.endsWith("$")) {
			str3 = str3.substring(0,str3.length()-1);
		}
		str3 = "<ArcList>\n" + str3 + "\n</ArcList>\n";
	}
	for(Integer key1 : (Set<Integer>)layerList.keySet()) {
		int key = (int)key1;
		layers = (ElementLists)layerList.get(key1);
		item = serializePolygons(layers.pins,key);
		if(item.length()>0) {
			// Polygon records are joined with newlines because each shape owns a line; the other
			// kinds are joined with $ on one line.
			str1 += item + "\n";
		}
	}
	if(str1.length()>0) {
		if(str1.endsWith("$")) {
			str1 = str1.substring(0,str1.length()-1);
		}
		// The polygon body already ends with a newline, so the closing tag follows directly.
		str1 = "<PolygonList>\n" + str1 + "</PolygonList>\n";
	}
	for(Integer key1 : (Set<Integer>)layerList.keySet()) {
		int key = (int)key1;
		layers = (ElementLists)layerList.get(key1);
		item = serializeTexts(layers.vias,key);
		if(item.length()>0) {
			str2 += item + "$";
		}
	}
	if(str2.length()>0) {
		if(str2.endsWith("$")) {
			str2 = str2.substring(0,str2.length()-1);
		}
		str2 = "<TextList>\n" + str2 + "\n</TextList>\n";
	}
	return str3+str+str1+str2;
}
//==========================================================================
static public void parseCircles(String sdata,Map layerList)
{
	// Reads six-field circle records from each line and builds an EllipseShape with equal x and y
	// radius. Each one is filed in its layer's tracks list, and the layer is created as needed. A
	// malformed number throws NumberFormatException to the caller.
	int lineWidth,layer;
	String[] sa = sdata.split("\n");
	for(int jj=0;jj<sa.length;jj++) {
		String str = sa[jj];
		String[] lst = str.split("\\$");
		int len = lst.length;
		// kk advances once for each field inside the body and once more in the loop header, so
		// each pass consumes exactly one six-field record.
		for(int kk=0;kk<len;kk++) {
			layer = Integer.parseInt(lst[kk++]);
			double dx = Double.parseDouble(lst[kk++]);
			double dy = Double.parseDouble(lst[kk++]);
			double dr = Double.parseDouble(lst[kk++]);
			lineWidth = Integer.parseInt(lst[kk++]);
			boolean filled = false;
			String str1 = lst[kk];
			if(str1.equals("TRUE")) {
				filled = true;
			}
			EllipseShape p = new EllipseShape(lineWidth,dx,dy,dr,dr,filled);
			if(!layerList.containsKey(layer)) {
				layerList.put(layer,new ElementLists());
			}
            ElementLists layers = (ElementLists)layerList.get(layer);
            layers.tracks.add(p);
		}
	}
}
//==========================================================================
static public void parseArcs(String sdata,Map layerList)
{
	int layer;
	
	// Splits on every $ and consumes nine fields per pass, in the serializeArcs order. recalculate
	// runs after the three points are set, so the arc's derived values exist before it is filed in
	// texts.
	String[] lst = sdata.split("\\$");
	int len = lst.length;
	for(int ii=0;ii<len;ii++) {
		layer = Integer.parseInt(lst[ii++]);
		int lineWidth = Integer.parseInt(lst[ii++]);
		int arcType = Integer.parseInt(lst[ii++]);
		double sx = Double.parseDouble(lst[ii++]);
		double sy = Double.parseDouble(lst[ii++]);
		double ex = Double.parseDouble(lst[ii++]);
		double ey = Double.parseDouble(lst[ii++]);
		double mx = Double.parseDouble(lst[ii++]);
		double my = Double.parseDouble(lst[ii]);
		ArcShape arc = new ArcShape();
		arc.setSegments(lineWidth);
		arc.setArcType(arcType);
		arc.midPoint = new Point2D.Double(mx,my);
		arc.endPoint = new Point2D.Double(ex,ey);
		arc.startPoint = new Point2D.Double(sx,sy);
		arc.recalculate();
		if(!layerList.containsKey(layer)) {
			layerList.put(layer,new ElementLists());
		}
        ElementLists layers = (ElementLists)layerList.get(layer);
        layers.texts.add(arc);
	}
}
//==========================================================================
static public void parsePolygons(String sdata,Map layerList)
{
	PathShape p;
	int layer;
	// One shape per line: each is parsed by parseShape, rebuilt into its path and filed under the
	// layer number that parseShape stored in order.
	String[] lst = sdata.split("\\n");
	int jsize = lst.length;
	for(int jj=0;jj<jsize;jj++) {
		String str = lst[jj];
		p = new PathShape();
		parseShape(str,p);
		PCB.BoardUtils.rebuildShape(p);
		// parseShape stores the layer number in order, and it is read back from there.
		layer = p.order;
		if(!layerList.containsKey(layer)) {
			layerList.put(layer,new ElementLists());
		}
        ElementLists layers = (ElementLists)layerList.get(layer);
        layers.pins.add(p);
	}
}
//==========================================================================
static public void parseShape(String sdata,PathShape p)
{
	// The text before the colon holds geometry and the text after it holds handles. Points are
	// appended with addPoint, so p should start without points.
	String[] sa = sdata.split(":");
	int jsize = sa.length;
	if(jsize>0) {
		String str = sa[0];
		String[] lst = str.split("\\$");
		// Reads a five-field header, then the point count in x,y pairs; the loop runs again only
		// if fields remain after them.
		for(int kk=0;kk<lst.length;kk++) {
			p.order = Integer.parseInt(lst[kk++]);
			int lineWidth = Integer.parseInt(lst[kk++]);
			int pixels = Integer.parseInt(lst[kk++]);
			String str1 = lst[kk++];
			int pjsize = Integer.parseInt(lst[kk++]);
			if(str1.equalsIgnoreCase("TRUE")) {
				p.selected = true;
			} else {
				p.selected = false;
			}
			p.setLineWidth(lineWidth);
			p.hitRadius = pixels;
			for(int ii=0;ii<pjsize;ii++) {
				double dx = Double.parseDouble(lst[kk++]);
				double dy = Double.parseDouble(lst[kk++]);
				p.addPoint(dx,dy);
			}
		}
	}//^ got geometry, now get anchors
	if(jsize>1) {
		String str = sa[1];
		String[] lst = str.split("\\$");
		ArrayList anchors = new ArrayList();
		Location anchor;
		// Anchors come in segment, x, y triples, and the new list replaces any anchors already
		// on the shape.
		for(int kk=0;kk<lst.length;kk++) {
			// Each pass consumes three fields: segment index, x and y.
			anchor=new Location();
			anchor.layer = Integer.parseInt(lst[kk++]);
			anchor.x = Double.parseDouble(lst[kk++]);
			anchor.y = Double.parseDouble(lst[kk]);
			anchors.add(anchor);
		}
		p.handles = anchors;
	}
}
//==========================================================================
static public void parseTexts(String sdata,Map layerList)
{	
	int layer;
	// Each pass consumes seven fields in the serializeTexts order. The flag is read with
	// Boolean.parseBoolean, so anything other than true, ignoring case, gives false.
	String[] lst = sdata.split("\\$");
	int len = lst.length;
	for(int ii=0;ii<len;ii++) {
		layer = Integer.parseInt(lst[ii++]);
		int offsetX = Integer.parseInt(lst[ii++]);
		int offsetY = Integer.parseInt(lst[ii++]);
		double angle = Double.parseDouble(lst[ii++]);
		int fontSize = Integer.parseInt(lst[ii++]);
		String text = lst[ii++];
		boolean isBold = Boolean.parseBoolean(lst[ii]);
		TextLabel label = new TextLabel();
		label.setOffset(offsetX,offsetY);
		label.setAngle(angle);
		label.setSize(fontSize);
		label.setText(text);
		label.setBold(isBold);
		if(!layerList.containsKey(layer)) {
			layerList.put(layer,new ElementLists());
		}
        ElementLists layers = (ElementLists)layerList.get(layer);
        layers.vias.add(label);
	}
}

//==========================================================================
//==========================================================================
}
