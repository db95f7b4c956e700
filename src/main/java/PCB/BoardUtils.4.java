package PCB;

import common.ColorSwatch;
import common.FileUtils;
import common.WebApi;
import de.schlichtherle.truezip.file.TArchiveDetector;
import de.schlichtherle.truezip.file.TConfig;
import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileInputStream;
import de.schlichtherle.truezip.file.TVFS;
import de.schlichtherle.truezip.fs.archive.zip.ZipDriver;
import de.schlichtherle.truezip.socket.sl.IOPoolLocator;
import de.schlichtherle.truezip.zip.ZipEntry;
import de.schlichtherle.truezip.zip.ZipFile;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import cytavel.LibraryRef;

/**
 * Static helpers for layer colour swatch lists, the run log, and paths and entries inside
 * .prj/.zip archives.
 */
public class BoardUtils {

    LibraryRef symbolEditor = new LibraryRef();

    private Map cache = Collections.synchronizedMap(new HashMap());

    public static ArrayList createSpecialMarkers() {
        ArrayList list = new ArrayList();
        ColorSwatch cs = new ColorSwatch();
        cs = new ColorSwatch(Color.BLUE, true, 4);
        cs.name = getLayerNameByIndex(4);
        list.add(cs);
        cs = new ColorSwatch(Color.BLUE, true, 5);
        cs.name = getLayerNameByIndex(5);
        list.add(cs);
        cs = new ColorSwatch(Color.GRAY, true, 2);
        cs.name = getLayerNameByIndex(2);
        list.add(cs);
        cs = new ColorSwatch(Color.LIGHT_GRAY, true, 6);
        cs.name = getLayerNameByIndex(6);
        list.add(cs);
        cs = new ColorSwatch(Color.RED, true, 19);
        cs.name = getLayerNameByIndex(19);
        list.add(cs);
        cs = new ColorSwatch(Color.ORANGE, true, 7);
        cs.name = getLayerNameByIndex(7);
        list.add(cs);
        cs = new ColorSwatch(Color.MAGENTA, true, 8);
        cs.name = getLayerNameByIndex(8);
        list.add(cs);
        int id = getInnerLayerId(0, 3);
        cs = new ColorSwatch(Color.YELLOW, true, id);
        cs.name = getLayerNameByIndex(id);
        list.add(cs);
        cs = new ColorSwatch(Color.BLUE, true, 24);
        cs.name = getLayerNameByIndex(24);
        list.add(cs);
        cs = new ColorSwatch(Color.green, true, 10);
        cs.name = getLayerNameByIndex(10);
        list.add(cs);
        cs = new ColorSwatch(Color.PINK, true, 11);
        cs.name = getLayerNameByIndex(11);
        list.add(cs);
        return list;
    }

    public static ArrayList getBasicMarkers() {
        return buildMarkers(1);
    }

    public static ArrayList getExtendedMarkers() {
        return buildMarkers(2);
    }

    private static void addBaseMarkers(ArrayList list) {
        ColorSwatch cs = new ColorSwatch();
        cs = new ColorSwatch(Color.CYAN, true, 0);
        cs.name = getLayerNameByIndex(0);
        list.add(cs);
        cs = new ColorSwatch(Color.white, true, 4);
        cs.name = getLayerNameByIndex(4);
        list.add(cs);
        cs = new ColorSwatch(Color.white, true, 5);
        cs.name = getLayerNameByIndex(5);
        list.add(cs);
        cs = new ColorSwatch(Color.GRAY, true, 2);
        cs.name = getLayerNameByIndex(2);
        list.add(cs);
    }

    public static ArrayList getFullMarkers() {
        return buildMarkers(3);
    }

    /**
     * Level 1 gives 16 swatches. Level 2 adds six more (layers 19, 18, 17, 16, 7, 8), for 22. Each
     * level above 2 adds one inner layer of four swatches, so level 3 gives 26.
     */
    public static ArrayList buildMarkers(int markerLevel) {
        ArrayList list = new ArrayList();
        ColorSwatch cs = new ColorSwatch();
        addBaseMarkers(list);
        cs = new ColorSwatch(Color.LIGHT_GRAY, true, 6);
        cs.name = getLayerNameByIndex(6);
        list.add(cs);
        if (markerLevel > 1) {
            cs = new ColorSwatch(Color.red, true, 19);
            cs.name = getLayerNameByIndex(19);
            list.add(cs);
            cs = new ColorSwatch(Color.blue, true, 18);
            cs.name = getLayerNameByIndex(18);
            list.add(cs);
            cs = new ColorSwatch(Color.blue, true, 17);
            cs.name = getLayerNameByIndex(17);
            list.add(cs);
            cs = new ColorSwatch(Color.blue, true, 16);
            cs.name = getLayerNameByIndex(16);
            list.add(cs);
            cs = new ColorSwatch(Color.RED, true, 7);
            cs.name = getLayerNameByIndex(7);
            list.add(cs);
            cs = new ColorSwatch(Color.ORANGE, true, 8);
            cs.name = getLayerNameByIndex(8);
            list.add(cs);
        }
        // Inner layers are numbered from 0, one for each level above 2. At level 3 the loop runs
        // once with x = 0, and at levels 1 and 2 it does not run.
        int index = markerLevel - 2;
        for (int x = 0; x < index; x++) {
            // The four swatches for an inner layer go in order 3, 1, 0, 2. Only the one for
            // argument 0 is cyan.
            int id = getInnerLayerId(x, 3);
            cs = createLayerSetting(x, 3);
            cs.name = getLayerNameByIndex(id);
            cs.color = Color.PINK;
            list.add(cs);
            id = getInnerLayerId(x, 1);
            cs = createLayerSetting(x, 1);
            cs.name = getLayerNameByIndex(id);
            cs.color = Color.PINK;
            list.add(cs);
            id = getInnerLayerId(x, 0);
            cs = createLayerSetting(x, 0);
            cs.name = getLayerNameByIndex(id);
            cs.color = Color.CYAN;
            list.add(cs);
            id = getInnerLayerId(x, 2);
            cs = createLayerSetting(x, 2);
            cs.name = getLayerNameByIndex(id);
            cs.color = Color.PINK;
            list.add(cs);
        }
        cs = new ColorSwatch(Color.green, true, 24);
        cs.name = getLayerNameByIndex(24);
        list.add(cs);
        cs = new ColorSwatch(Color.cyan, true, 22);
        cs.name = getLayerNameByIndex(22);
        list.add(cs);
        cs = new ColorSwatch(Color.green, true, 21);
        cs.name = getLayerNameByIndex(21);
        list.add(cs);
        cs = new ColorSwatch(Color.green, true, 23);
        cs.name = getLayerNameByIndex(23);
        list.add(cs);
        cs = new ColorSwatch(Color.MAGENTA, true, 9);
        cs.name = getLayerNameByIndex(9);
        list.add(cs);
        cs = new ColorSwatch(Color.green, true, 10);
        cs.name = getLayerNameByIndex(10);
        list.add(cs);
        cs = new ColorSwatch(Color.PINK, true, 11);
        cs.name = getLayerNameByIndex(11);
        list.add(cs);
        cs = new ColorSwatch(Color.PINK, true, 12);
        cs.name = getLayerNameByIndex(12);
        list.add(cs);
        cs = new ColorSwatch(Color.CYAN, true, 13);
        cs.name = getLayerNameByIndex(13);
        list.add(cs);
        cs = new ColorSwatch(Color.MAGENTA, true, 14);
        cs.name = getLayerNameByIndex(14);
        list.add(cs);
        cs = new ColorSwatch(Color.RED, true, 15);
        cs.name = getLayerNameByIndex(15);
        list.add(cs);
        return list;
    }

    /**
     * One swatch per attribute index 0 to 13, in this display order rather than by index. All use
     * a red fill and a yellow outline.
     */
    public static ArrayList createHighlightedMarkers() {
        ArrayList list = new ArrayList();
        ColorSwatch cs = new ColorSwatch();
        cs = new ColorSwatch(Color.BLUE, true, 0);
        cs.name = getAttributeName(0);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.BLACK, true, 1);
        cs.name = getAttributeName(1);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.BLACK, true, 5);
        cs.name = getAttributeName(5);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.GRAY, true, 3);
        cs.name = getAttributeName(3);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.gray, true, 4);
        cs.name = getAttributeName(4);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.MAGENTA, true, 2);
        cs.name = getAttributeName(2);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.BLUE, true, 11);
        cs.name = getAttributeName(11);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.BLACK, true, 12);
        cs.name = getAttributeName(12);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.orange, true, 10);
        cs.name = getAttributeName(10);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.CYAN, true, 13);
        cs.name = getAttributeName(13);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.BLACK, true, 6);
        cs.name = getAttributeName(6);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.DARK_GRAY, true, 7);
        cs.name = getAttributeName(7);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.GRAY, true, 8);
        cs.name = getAttributeName(8);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.LIGHT_GRAY, true, 9);
        cs.name = getAttributeName(9);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        return list;
    }

    /**
     * Reorders in place. Layer 4 goes first, then 0, 5 and 2 after it. Each of these four loops
     * moves only the first match, and an index that is absent is skipped without taking a slot.
     * The last loop then moves every swatch whose index lies in markerLevel-3..markerLevel,
     * keeping their list order.
     */
    public static void sortMarkers(ArrayList list, int markerLevel) {
        int startPos = 0;
        for (int x = 0; x < list.size(); x++) {
            ColorSwatch cs;
            if ((cs = (ColorSwatch) list.get(x)).index == 4) {
                list.remove(x);
                list.add(0, cs);
                startPos++;
                break;
            }
        }
        for (int x = 0; x < list.size(); x++) {
            ColorSwatch cs;
            if ((cs = (ColorSwatch) list.get(x)).index == 0) {
                list.remove(x);
                list.add(startPos++, cs);
                break;
            }
        }
        for (int x = 0; x < list.size(); x++) {
            ColorSwatch cs;
            if ((cs = (ColorSwatch) list.get(x)).index == 5) {
                list.remove(x);
                list.add(startPos++, cs);
                break;
            }
        }
        for (int x = 0; x < list.size(); x++) {
            ColorSwatch cs;
            if ((cs = (ColorSwatch) list.get(x)).index == 2) {
                list.remove(x);
                list.add(startPos++, cs);
                break;
            }
        }
        // This loop has no break, so every swatch in the range is moved. Removing at x and
        // inserting at a lower startPos shifts only the items in between, so the next candidate is
        // still at x+1.
        for (int x = 0; x < list.size(); x++) {
            ColorSwatch cs;
            if ((cs = (ColorSwatch) list.get(x)).index >= markerLevel - 3 && cs.index <= markerLevel) {
                list.remove(x);
                list.add(startPos++, cs);
            }
        }
    }

    // Each run.log line reads name:date:count; the statistic is only sent on the first run of a day.
    public static void updateRunLog(String name) {
        String logPath = FileUtils.appDataFolder() + "\\run.log";
        File file = new File(logPath);
        String today = WebApi.getToday();
        if (!file.exists()) {
            resetRunLog();
        }
        ArrayList list;
        // A log with fewer than three lines is rewritten with zero counts and this run is not
        // counted or sent.
        if ((list = readLines(logPath)).size() < 3) {
            resetRunLog();
            return;
        }
        for (int x = 0; x < list.size(); x++) {
            String item;
            String[] tks;
            // A line with fewer than three fields rewrites the file on disk. The loop keeps going
            // over the old in-memory list, and any later writeRunLog here replaces that file
            // again.
            if ((tks = (item = (String) list.get(x)).split(":")).length < 3) {
                resetRunLog();
            } else if (tks[0].equalsIgnoreCase(name)) {
                // A count that is not numeric throws NumberFormatException out of this method.
                int runCount = Integer.parseInt(tks[2]);
                String date = tks[1];
                String statistic;
                // A count of 0 dated today means the statistic has not gone out yet, as written by
                // resetRunLog. Only an "OK" reply stores the new count, so a failed send is tried
                // again on the next run.
                if (date.equalsIgnoreCase(today)) {
                    if (runCount > 0) {
                        runCount++;
                        list.set(x, name + ":" + today + ":" + Integer.toString(runCount));
                        writeRunLog(list);
                    } else {
                        runCount++;
                        if ((statistic = WebApi.sendStatistic(name)).equalsIgnoreCase("OK")) {
                            list.set(x, name + ":" + today + ":" + Integer.toString(runCount));
                            writeRunLog(list);
                        }
                    }
                } else if ((statistic = WebApi.sendStatistic(name)).equalsIgnoreCase("OK")) {
                    list.set(x, name + ":" + today + ":1");
                    writeRunLog(list);
                }
            }
        }
    }

    public static void resetRunLog() {
        String logPath = FileUtils.appDataFolder() + "\\run.log";
        String today = WebApi.getToday();
        // Three entries, SCH, PCB and SIM, each dated today with count 0. The last line has no
        // trailing newline.
        writeFile(logPath, "SCH:" + today + ":" + "0\n" + "PCB:" + today + ":" + "0\n" + "SIM:" + today + ":" + "0");
    }

    public static void writeRunLog(ArrayList list) {
        String s = "";
        for (int x = 0; x < list.size(); x++) {
            String item;
            // Empty lines are dropped and each kept line ends in "\n".
            if ((item = (String) list.get(x)).length() > 0) {
                s += item + "\n";
            }
        }
        String logPath;
        writeFile(logPath = FileUtils.appDataFolder() + "\\run.log", s);
    }

    /**
     * Writes one element for each direct child of treeNode. The root node itself is not written.
     */
    public static void writeTypeIdFile(String projectPath, DefaultMutableTreeNode treeNode) {
        String text = "";
        Enumeration nodes = treeNode.children();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            text += nodeToXml(node);
        }
        writeTextFile(projectPath, "ID/type.id", text);
    }

    /**
     * Writes the node's String user object as a tag around one line per child. Only direct
     * children are written, and their text goes in as-is. A user object that is not a String
     * throws ClassCastException.
     */
    public static String nodeToXml(DefaultMutableTreeNode Node) {
        String text = "";
        String type = (String) Node.getUserObject();
        text = text + "<" + type + ">\n";
        Enumeration kids = Node.children();
        while (kids.hasMoreElements()) {
            DefaultMutableTreeNode node;
            if ((node = (DefaultMutableTreeNode) kids.nextElement()) != null) {
                text = text + (String) node.getUserObject() + "\n";
            }
        }
        text = text + "</" + type + ">\n";
        return text;
    }

    /**
     * Sizes are in inches, stored as short side and long side, then scaled by 1000 and laid out
     * landscape. For A4 the rectangle is 11690 wide and 8270 high at y = -8270, so it spans from
     * -8270 up to 0. Matching is case-sensitive, and any other name returns null.
     */
    public static Rectangle2D getPaperBounds(String paperSize) {
        double[] A0 = new double[]{33.11D, 46.81D};
        double[] A1 = new double[]{23.39D, 33.11D};
        double[] A2 = new double[]{16.54D, 23.39D};
        double[] A3 = new double[]{11.69D, 16.54D};
        double[] A4 = new double[]{8.27D, 11.69D};
        double[] A = new double[]{8.5D, 11.0D};
        double[] B = new double[]{11.0D, 17.0D};
        double[] C = new double[]{17.0D, 22.0D};
        double[] D = new double[]{22.0D, 34.0D};
        double[] E = new double[]{34.0D, 44.0D};
        double rw;
        double rh;
        if (paperSize.equals("A0")) {
            rw = A0[1] * 1000.0D;
            rh = A0[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("A1")) {
            rw = A1[1] * 1000.0D;
            rh = A1[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("A2")) {
            rw = A2[1] * 1000.0D;
            rh = A2[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("A3")) {
            rw = A3[1] * 1000.0D;
            rh = A3[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("A4")) {
            rw = A4[1] * 1000.0D;
            rh = A4[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("A")) {
            rw = A[1] * 1000.0D;
            rh = A[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("B")) {
            rw = B[1] * 1000.0D;
            rh = B[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("C")) {
            rw = C[1] * 1000.0D;
            rh = C[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("D")) {
            rw = D[1] * 1000.0D;
            rh = D[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("E")) {
            rw = E[1] * 1000.0D;
            rh = E[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else {
            return null;
        }
    }

    public static DefaultMutableTreeNode buildFileTree(DefaultMutableTreeNode root, File f) {
        DefaultMutableTreeNode node = null;
        String filename = f.getPath();
        node = new DefaultMutableTreeNode(filename);
        if (root != null) {
            root.add(node);
        }
        Vector vector = new Vector();
        // File.list returns null when f is not a readable directory, and the loop below then
        // throws NullPointerException.
        String[] list = f.list();
        for (int i = 0; i < list.length; i++) {
            vector.addElement(list[i]);
        }
        Collections.sort(vector, String.CASE_INSENSITIVE_ORDER);
        Vector v = new Vector();
        for (int x = 0; x < vector.size(); x++) {
            String elName;
            String fullPath;
            File fn;
            // When the root path is ".", children are opened by bare name, not as "./name".
            if ((fn = new File(fullPath = (filename.equals(".") ? elName = (String) vector.elementAt(x) : filename + File.separator + (elName = (String) vector.elementAt(x))))).isDirectory()) {
                // Subdirectories are added as they are found. Files are held back and appended
                // after the loop, so every directory node comes before the file nodes of its
                // parent. Directory nodes hold a path, file nodes only a name.
                buildFileTree(node, fn);
            } else {
                v.addElement(elName);
            }
        }
        for (int i = 0; i < v.size(); i++) {
            node.add(new DefaultMutableTreeNode(v.elementAt(i)));
        }
        return node;
    }

    /**
     * Each stream is closed in its own try, so one failed close does not skip the rest. Null
     * arguments are allowed.
     */
    public static void closeStreams(BufferedReader reader, DataInputStream dis, TFileInputStream fis) {
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception ex1) {
            }
        }
        if (dis != null) {
            try {
                dis.close();
            } catch (Exception ex1) {
            }
        }
        if (fis != null) {
            try {
                fis.close();
            } catch (Exception ex1) {
            }
        }
    }

    /**
     * Lines are joined with "\n", including a final one, and decoded with the platform default
     * charset. On any exception the text read so far is returned, which is "" if the archive or
     * entry cannot be opened.
     */
    public static String readZipText(String zipPath, String filePath) {
        String text = "";
        try {
            String line;
            ZipFile zipFile = new ZipFile(zipPath);
            InputStream in = zipFile.getInputStream(FileUtils.findZipEntry(zipFile, FileUtils.toZipEntryName(filePath)));
            InputStreamReader reader = new InputStreamReader(in);
            BufferedReader buffer = new BufferedReader(reader);
            while ((line = buffer.readLine()) != null) {
                text += line + "\n";
            }
            FileUtils.closeStreams(in, buffer, reader, zipFile);
        } catch (Exception ex) {
        }
        return text;
    }

    /**
     * Only .prj and .zip files are treated as ZIP archives, and no other extension is. TFile paths
     * that go through such a file, as in openPdfFromZip and copyZipEntry, depend on this being set
     * first.
     */
    public static void configureZipDriver() {
        TConfig.get().setArchiveDetector(new TArchiveDetector(TArchiveDetector.NULL,
                new Object[][]{
                    {"prj", new ZipDriver(IOPoolLocator.SINGLETON)},
                    {"zip", new ZipDriver(IOPoolLocator.SINGLETON)}}));
    }

    public static String toForwardSlashes(String name) {
        String s = "";
        for (int x = 0; x < name.length(); x++) {
            String ds = name.substring(x, x + 1);
            if (ds.equals("\\")) {
                s += "/";
            } else {
                s += ds;
            }
        }
        return s;
    }

    /**
     * Example: "\\lib\\a.sym" becomes "lib/a.sym". Only one leading slash is removed.
     */
    public static String toRelativeZipPath(String name) {
        String s = toForwardSlashes(name);
        if (s.startsWith("/")) {
            s = s.substring(1);
        }
        return s;
    }

    /**
     * A leading backslash is always added. Example: "lib/a.sym" becomes "\\lib\\a.sym", while
     * "/lib/a.sym" gives two leading backslashes.
     */
    public static String toRootedWindowsPath(String name) {
        String s = "\\";
        for (int x = 0; x < name.length(); x++) {
            String ds = name.substring(x, x + 1);
            if (ds.equals("/")) {
                s += "\\";
            } else {
                s += ds;
            }
        }
        return s;
    }

    public static String toWindowsPath(String name) {
        String s = "";
        for (int x = 0; x < name.length(); x++) {
            String ds = name.substring(x, x + 1);
            if (ds.equals("/")) {
                s += "\\";
            } else {
                s += ds;
            }
        }
        return s;
    }

    /**
     * Only backslash separators are recognized. Example: "C:\\lib\\part.sym" gives "part". A name
     * with no dot, or whose only dot is at index 0, gives "".
     */
    public static String getBaseName(String name) {
        String n = name;
        int p;
        if ((p = name.lastIndexOf("\\")) > 0) {
            n = name.substring(p + 1);
        }
        if ((p = n.lastIndexOf(".")) > 0) {
            return n.substring(0, p);
        } else {
            return "";
        }
    }

    public static void openPdfFromZip(String zipPath, String filePath) {
        try {
            TFile zipFile;
            FileUtils.findZipEntry(new ZipFile(zipPath), filePath);
            String dir;
            int p;
            // The entry must sit inside a folder, meaning a separator past index 0. Otherwise the
            // method returns with no message.
            if ((p = (dir = toWindowsPath(filePath)).lastIndexOf("\\")) <= 0) {
                return;
            }
            String pdfPath = dir.substring(0, p);
            String pdfName = dir.substring(p + 1);
            if (!(zipFile = new TFile(zipPath + "/" + dir)).exists()) {
                JOptionPane.showMessageDialog(null, "File not exist or not found !");
                return;
            }
            if (Desktop.isDesktopSupported()) {
                String stmp = FileUtils.appDataFolder();
                // Every call extracts to the same temp.pdf, overwriting the previous one.
                String tmpPath = stmp + "\\temp.pdf";
                extractZipEntry(zipPath, pdfPath + "\\" + pdfName, tmpPath);
                Desktop.getDesktop().open(new File(tmpPath));
            } else {
                JOptionPane.showMessageDialog(null, "This desktop/machine is not supported !");
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Error open file !");
        }
    }

    /**
     * Rejects a name if any segment split on "/" or "\" is exactly "..".
     */
    private static boolean staysInsideDestination(String name) {
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }

    public static void copyZipEntry(String srcZipPath, String filePath, String destPath, String entryName) {
        ZipFile zipFile = null;
        String entry_name = toRelativeZipPath(filePath);
        toRelativeZipPath(entryName);
        TFile targetFile = null;
        TFile TFileDest = null;
        try {
            ZipEntry ze = FileUtils.findZipEntry(zipFile = new ZipFile(srcZipPath), entry_name);
            if (ze != null && staysInsideDestination(ze.getName())) {
                targetFile = new TFile(srcZipPath + "/" + ze.getName());
                // The entry keeps its folder path inside the archive, and that path is recreated
                // under destPath. Missing entries and entries that fail the ".." check are skipped
                // without notice, and exceptions are ignored.
                TFileDest = new TFile(destPath + "/" + ze.getName());
                targetFile.cp(TFileDest);
            }
        } catch (Exception exception1) {
        } finally {
            // Each cleanup step has its own try, so a failure in one still lets the next run.
            // TVFS.umount writes pending TrueZIP changes for the archives holding these files and
            // releases them.
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Exception exception1) {
            }
            try {
                if (targetFile != null) {
                    TVFS.umount(targetFile);
                }
            } catch (Exception exception1) {
            }
            try {
                if (TFileDest != null) {
                    TVFS.umount(TFileDest);
                }
            } catch (Exception exception1) {
            }
        }
    }

}
