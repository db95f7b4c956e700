/*
 * Checks the open schematic sheets for simulation errors, then builds SPICE decks from the first
 * sheet and runs them through Xyce, reporting everything to a log window. run is the thread body.
 * In it, hasErrors combines the ground, duplicate-reference, AC-source and model checks, a
 * SpiceNetlist built from a copy of the parts supplies the netlist body, and runSpiceProcess
 * writes and executes each deck. The log text area is shared with the simulation frame, which
 * reads the CSV result files after each run.
 */
package Jalvonex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Checks the open schematic sheets and runs a Xyce simulation in the background.
 */
public final class SpiceRunner extends Thread {
    /**
     * Collects model and AC-source messages. allPartsFound resets it, and hasErrors copies it into
     * its report.
     */
    private String errorText = "";
    private JTabbedPane tabs;
    private Map pending;
    private String projectDir = "";
    private String projectFile = "";
    /**
     * Simulation settings read by every check and by each deck. run also overwrites notes with the
     * SPICE path, which the batch file puts on the path.
     */
    private sim.SimulationSettings setup;
    /**
     * Shown by the constructor in its own always-on-top frame. The checks replace its text, and
     * the process output is appended to it.
     */
    private JTextArea logArea = new JTextArea();
    private JScrollPane logScroll = new JScrollPane(this.logArea);
    private JFrame logFrame = new JFrame();
    ArrayList messages;
    private ArrayList libraries;

    public SpiceRunner(sim.SimulationSettings setup, JTabbedPane tabs,
                       String projectDir, String projectFile, JButton okButton) {
        this.pending = Collections.synchronizedMap(new HashMap());
        this.tabs = new JTabbedPane();
        this.setup = new sim.SimulationSettings();
        this.messages = new ArrayList();
        // This package list is the library list used for model lookups in allPartsFound and
        // loadFootprints.
        this.libraries = common.CadUtils.loadPackageList();
        this.tabs = tabs;
        this.setup = setup;
        this.projectDir = projectDir;
        this.projectFile = projectFile;
        this.logFrame.add(this.logScroll);
        this.logFrame.setVisible(true);
        this.logFrame.setSize(500, 700);
        this.logFrame.setAlwaysOnTop(true);
        this.logFrame.setTitle("Log viewer");
        this.logScroll.setVisible(true);
        this.logArea.setVisible(true);
        this.logFrame.setAlwaysOnTop(true);
        this.logFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    /**
     * Walks the parts of every tab and tries to load the SPICE model of each part that has one.
     * Each miss is appended to errorText with no separator between entries: refPrefix R, refNumber
     * 5, spiceFile a.lib and spiceName X give "R5--a.lib X not found". Returns false if any model
     * is missing.
     */
    private boolean allPartsFound() {
        this.errorText = "";
        int n = 0;
        for (int i = 0; i < this.tabs.getTabCount(); ++i) {
            Iterator iterator;
            Map map;
            for (iterator = (map = ((SchematicPanel) this.tabs.getComponentAt(i)).wireManager.parts).keySet()
                    .iterator(); iterator.hasNext(); ) {
                Integer n2 = (Integer) iterator.next();
                welriren.PartEntry part;
                // Only parts with a modelName and a spiceFile other than "NULL" (in any case) are
                // looked up.
                if ((part = (welriren.PartEntry) map.get(n2)).modelName != null
                        && !part.spiceFile.equalsIgnoreCase("NULL")) {
                    String string;
                    if (PCB.BoardUtils.loadJumboModelFromZip(
                            string = common.CadUtils.findMatchingEntry(this.libraries, part.libraryName),
                            part.spiceFile, part.spiceName) == null) {
                        this.errorText =
                                this.errorText
                                        + part.refPrefix + Integer.toString(part.refNumber)
                                        + "--" + part.spiceFile + " " + part.spiceName + " not found";
                        ++n;
                    }
                } else if (!part.componentType.equalsIgnoreCase(welriren.ComponentTypes.resistorType)
                        && !part.componentType.equalsIgnoreCase(welriren.ComponentTypes.capacitorType)
                        && !part.componentType.equalsIgnoreCase(welriren.ComponentTypes.inductorType)
                        && part.symbol.rotation != 6
                        && part.symbol.rotation != 8
                        && part.symbol.rotation != 7
                        && part.componentType.equalsIgnoreCase("Power Port")) {
                }
            }
        }
        if (n > 0) {
            return false;
        }
        return true;
    }

    /**
     * Gathers the full names of the parts in every tab's pages map. Each repeat after the first
     * sighting adds a line, so a ref seen three times yields two "duplicated Ref" lines. Null tab
     * components are skipped.
     */
    private String findDuplicateRefs() {
        ArrayList list = new ArrayList();
        String string = "";
        for (int i = 0; i < this.tabs.getTabCount(); ++i) {
            Iterator iterator;
            SchematicPanel panel;
            if ((panel = (SchematicPanel) this.tabs.getComponentAt(i)) == null) continue;
            Map pages;
            for (iterator = (pages = panel.pages).keySet().iterator(); iterator.hasNext(); ) {
                Integer n2 = (Integer) iterator.next();
                welriren.PartEntry part;
                String item;
                if (list.contains(item = PCB.BoardUtils.getFullName(part = (welriren.PartEntry) pages.get(n2)))) {
                    string = string + "Error -- duplicated Ref " + item + "\n";
                } else {
                    list.add(item);
                }
            }
        }
        return string;
    }

    /**
     * Returns true and writes a report to the log when any check fails: no ground part, duplicate
     * refs, a missing AC probe source while frequency analysis is on, or a missing SPICE model.
     */
    private boolean hasErrors() {
        boolean b = false;
        int n2 = 0;
        String string = "";
        int n3 = 0;
        for (int i = 0; i < this.tabs.getTabCount(); ++i) {
            SchematicPanel panel = (SchematicPanel) this.tabs.getComponentAt(i);
            Iterator iterator = panel.pages.keySet().iterator();
            while (iterator.hasNext()) {
                Integer n4 = (Integer) iterator.next();
                welriren.PartEntry part;
                cytavel.SymbolModel symbol;
                // A part counts only if its symbol's rotation is 1 and its first attribute text is
                // exactly "0". At least one such part is needed, or the report says no GND0 was
                // specified.
                if ((symbol = (part = (welriren.PartEntry) panel.pages.get(n4)).symbol) != null && symbol.rotation == 1) {
                    if (!PCB.BoardUtils.getFirstAttributeText(part.symbol, 0, 0).equals("0")) {
                        continue;
                    }
                    ++n3;
                }
            }
        }
        if (n3 > 0) {
            b = true;
        }
        if (!b) {
            string = string + "  No GND0 specified !\n\n";
            ++n2;
        }
        String duplicates;
        if ((duplicates = this.findDuplicateRefs()).length() > 0) {
            string = string + "  " + duplicates + "\n\n";
            ++n2;
        }
        if (this.setup.frequencyEnabled) {
            boolean b2 = false;
            String probeSource = this.setup.probeSource;
            int n7;
            // The AC message goes into errorText, and that text is then copied into the report.
            if (this.hasAcSource(probeSource)) {
                n7 = 1;
            } else {
                this.errorText = this.errorText + "SPICE AC setting errors --no such source " + probeSource + "\n";
                n7 = 0;
            }
            if (n7 == 0) {
                b2 = true;
            }
            if (b2) {
                string = string + "  " + this.errorText + "\n\n";
                ++n2;
            }
        }
        // allPartsFound clears errorText first, so this part of the report holds only model
        // errors; the AC text was already copied above.
        if (!this.allPartsFound()) {
            string = string + "  " + this.errorText + "\n\n";
            ++n2;
        }
        if (n2 > 0) {
            this.logArea.setText(string);
            return true;
        }
        return false;
    }

    @Override
    public final void run() {
        String string = "";
        Map map = null;
        ArrayList list = new ArrayList();
        SpiceNetlist spiceNetlist = null;
        // Any check failure, or a missing xyce.exe under the path returned by readSpicePath, stops
        // the run with only the log updated.
        boolean b = this.hasErrors();
        this.setup.notes = PCB.BoardUtils.readSpicePath();
        String exePath = PCB.BoardUtils.readSpicePath() + File.separator + "xyce.exe";
        if (!new File(exePath).exists()) {
            b = true;
            this.logArea.setText("SPICE path " + this.setup.notes + " not find");
        }
        if (!b) {
            // hasErrors runs a second time here and rewrites the log if any check fails.
            if (this.hasErrors()) {
                b = true;
            }
            if (!b) {
                // The run folder is the project path with ".prj" replaced by "_sim".
                // For example, "C:\work\amp.prj" gives "C:\work\amp_sim". For any other extension
                // the folder stays "".
                String string2 = this.projectDir + File.separator + this.projectFile;
                if (string2.toUpperCase().endsWith(".PRJ")) {
                    string = string2.substring(0, string2.length() - 4) + "_sim";
                    string2.substring(0, string2.length() - 4);
                }
                // The simulation frame shares logArea and receives the run folder, so the later
                // CSV loads and settings refer to the same folder.
                sim.SimulationFrame simulationFrame;
                (simulationFrame = new sim.SimulationFrame(this.setup, string, this.logArea))
                        .setVisible(true);
                simulationFrame.setSize(1920, 1000);
                SchematicPanel firstPanel;
                // Only the first tab feeds the netlist, with its nets and a copy of its parts,
                // while the checks above cover every tab.
                Map nodeNames = (firstPanel = (SchematicPanel) this.tabs.getComponentAt(0)).wireManager.nets;
                try {
                    map = (Map) PCB.BoardUtils.deepCopy((Object) firstPanel.wireManager.parts);
                    this.loadFootprints(map);
                } catch (Exception ignoredException) {
                    this.logArea.append("\n\n" + ignoredException + "\n");
                }
                this.pending.clear();
                if (map != null) {
                    spiceNetlist = new SpiceNetlist(nodeNames, map, this.setup, list);
                }
                if (spiceNetlist == null) {
                    return;
                }
                String netlist = spiceNetlist.buildNetlistBody(this.setup);
                spiceNetlist.checkNodes();
                spiceNetlist.checkFloatingPins();
                spiceNetlist.hasMeterPart();
                String string3;
                // After the checks above, a non-empty spiceNetlist.errors stops both analyses and
                // is appended to the log.
                if ((string3 = spiceNetlist.errors.length() > 0
                        ? spiceNetlist.errors + "\n\n"
                        : null) != null) {
                    b = true;
                    this.logArea.append("\n\n");
                    this.logArea.append(string3);
                    this.logArea.setVisible(true);
                }
                if (!b) {
                    String string4;
                    // The transient deck is the title line, then ".TRAN step stop start", then a
                    // CSV print of the voltage measures to Tran.out, then the netlist body. For
                    // example, timeStep 1u, stopTime 1m and startTime 0 give ".TRAN 1u 1m 0".
                    if (this.setup.transientEnabled) {
                        string4 = this.setup.title + "\n";
                        String string5 = ".TRAN " + this.setup.timeStep + " " + this.setup.stopTime + " "
                                + this.setup.startTime;
                        string4 = string4 + string5 + "\n";
                        string5 = spiceNetlist.buildVoltageMeasures();
                        string4 = (string4 + ".PRINT TRAN FORMAT=CSV FILE=Tran.out " + string5)
                                + "\n";
                        // runSpiceProcess returns only after the process ends, so the transient
                        // run finishes before Tran.out is loaded and before the AC run starts.
                        this.runSpiceProcess(string4 + netlist, string);
                        simulationFrame.loadTransient(string + File.separator + "Tran.out");
                    }
                    String string6;
                    if (this.setup.frequencyEnabled && map != null) {
                        // The AC source is checked again against the copied parts. If it is
                        // absent, a message is shown and only the AC analysis is skipped.
                        if (!PCB.BoardUtils.isSourceNamed(this.setup.probeSource, map)) {
                            JOptionPane.showMessageDialog(null,
                                    "AC sweep source in setup ("
                                            + this.setup.probeSource
                                            + ") not exist. AC analysis disable.\n");
                        } else {
                            string6 = this.setup.title + "\n";
                            String string7 = ".AC ";
                            // The sweep keyword follows defaultUnit as OCT, DEC or LIN, and any
                            // other value leaves it out. For example, DECADE with 10 points from 1
                            // to 1e6 gives ".AC DEC 10 1 1e6".
                            if (this.setup.defaultUnit.equals(sim.AnalysisLabels.OCTAVE)) {
                                string7 += "OCT ";
                            } else if (this.setup.defaultUnit.equals(sim.AnalysisLabels.DECADE)) {
                                string7 += "DEC ";
                            } else if (this.setup.defaultUnit.equals(sim.AnalysisLabels.SWEEP)) {
                                string7 += "LIN ";
                            }
                            // string3 is reused for the AC deck. The .AC line is followed by a
                            // blank line, then the CSV print of the complex measures to AC.out.
                            string3 = string6 + (string7 = string7 + this.setup.pointCount + " " + this.setup.frequency + " " + this.setup.maxFrequency + "\n") + "\n";
                            String string8 = spiceNetlist.buildComplexMeasures();
                            string3 = (string3 + ".PRINT AC FORMAT=CSV FILE=AC.out " + string8) + "\n";
                            this.runSpiceProcess(string3 + netlist, string);
                            simulationFrame.loadAc(string + File.separator + "AC.out", list);
                        }
                    }
                    // The settings are passed to the frame after both analyses, even if neither
                    // ran.
                    simulationFrame.loadSettings(this.setup, string);
                }
            }
        }
    }

    /**
     * For each copied part without a SPICE model, loads one from the most recent library in the
     * package list. Parts whose spiceFile or spiceName is "NULL" in any case are skipped, and
     * parts that already carry a model keep it.
     */
    private void loadFootprints(Map map) {
        String pickLatestLibrary = common.CadUtils.pickLatestLibrary(this.libraries);
        for (Integer n : (Set<Integer>) map.keySet()) {
            welriren.PartEntry part;
            if ((part = (welriren.PartEntry) map.get(n)).spiceModel != null) {
                continue;
            }
            if (part.spiceFile.equalsIgnoreCase("NULL")
                    || part.spiceName.equalsIgnoreCase("NULL")) {
                continue;
            }
            part.spiceModel = PCB.BoardUtils.loadModelFromZip(pickLatestLibrary, part.spiceFile, part.spiceName);
        }
    }

    /**
     * Writes the deck to data.cir in the given folder, creating the folder if needed. It then
     * writes runSpice.bat, which sets the path from setup.notes, changes to the folder and runs
     * xyce on data.cir. Finally it executes the batch file and appends each output line to the log
     * until the stream ends. Write and launch failures are swallowed.
     */
    private void runSpiceProcess(String string, String string3) {
        String string2 = string3 + File.separator + "data.cir";
        File file;
        if (!(file = new File(string3)).exists()) {
            file.mkdirs();
        }
        try {
            Writer writer = new BufferedWriter(new FileWriter(string2));
            PrintWriter printWriter;
            (printWriter = new PrintWriter(writer)).println(string);
            printWriter.close();
            writer.close();
        } catch (Exception exception) {
        }
        String string4;
        string4 = "set path=" + this.setup.notes + "\ndel data.cir\ndel *.out\ndel out.log\ncd/\ncd " + string3 + "\nxyce data.cir";
        string2 = string3 + File.separator + "runSpice.bat";
        try {
            Writer writer = new BufferedWriter(new FileWriter(string2));
            PrintWriter printWriter;
            (printWriter = new PrintWriter(writer)).println(string4);
            printWriter.close();
            writer.close();
        } catch (Exception exception) {
        }
        try {
            // Reading stdout to the end before waitFor keeps this call blocked until the process
            // closes its output.
            Process process = Runtime.getRuntime().exec(new String[] {string3 + File.separator + "runSpice.bat"});
            new ProcessWatcher(process);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith("\n")) {
                    line = line.substring(0, line.length() - 1);
                }
                this.logArea.append(line + "\n");
            }
            try {
                process.waitFor();
            } catch (InterruptedException ignoredException) {
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Returns true if any part on any tab has a full name equal to the probe source, ignoring
     * case, so "v1" matches a part named V1.
     */
    private boolean hasAcSource(String string) {
        String string2 = string;
        for (int i = 0; i < this.tabs.getTabCount(); i++) {
            SchematicPanel panel = (SchematicPanel) this.tabs.getComponentAt(i);
            Iterator iterator = panel.pages.keySet().iterator();
            while (iterator.hasNext()) {
                Integer n2 = (Integer) iterator.next();
                welriren.PartEntry part = (welriren.PartEntry) panel.pages.get(n2);
                String s = PCB.BoardUtils.getFullName(part);
                if (s.equalsIgnoreCase(string2)) {
                    return true;
                }
            }
        }
        return false;
    }
}
