/*
 * Shows simulation results in a tabbed window. loadTransient and loadAc read comma-separated
 * result files into a list of Plot traces plus a list of x values, and each load that yields
 * traces replaces its tab with a fresh SimulationPanel. loadSettings reads the viewer section of
 * SimSetting.txt in a directory and applies it only to panels already loaded, so it belongs after
 * the loads; saveSettings writes the current panel state back to the project's SimSetting.txt. The
 * settings object is shared: the parse steps fill its fields, the apply steps read them, and the
 * panels' collect calls refresh them before saving.
 */
package sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import common.CadUtils;

public final class SimulationFrame extends JFrame {

    /**
     * Package-visible so AnalysisTabChangeListener can re-lay it out. It stays null until a
     * transient load yields at least one trace, and each later such load replaces it.
     */
    SimulationPanel transientPanel;
    SimulationPanel acPanel;
    /**
     * Plot objects for the AC tab, with magnitude traces first and then one phase trace per
     * magnitude trace; cleared at the start of each AC load.
     */
    private ArrayList acTraces = new ArrayList();
    private ArrayList transientTraces = new ArrayList();
    /**
     * First-column values of each accepted transient row, one entry per row, paired by index with
     * the entries added to every trace.
     */
    private ArrayList transientValues = new ArrayList();
    /**
     * Frequency column of the AC file, one entry per accepted row.
     */
    private ArrayList acValues = new ArrayList();
    private JMenu fileMenu = new JMenu("File");
    private JMenuItem saveMenuItem = new JMenuItem("Save Setting");
    private JMenuBar menuBar = new JMenuBar();
    /**
     * Joined with \SimSetting.txt both for reading settings in the constructor and for
     * saveSettings.
     */
    String projectDir = "";
    SimulationSettings settings = new SimulationSettings();
    private JTextArea outputArea = new JTextArea();
    JTabbedPane tabs = new JTabbedPane();
    /**
     * Colour palette handed out in order to new traces. Each load restarts at its first entry and
     * falls back to red once it runs out.
     */
    private ArrayList traceColors = ParamType.defaultColors();

    public SimulationFrame(SimulationSettings settings, String projectDir, JTextArea outputArea) {
        Font font = new Font("LucidaSans", Font.PLAIN, 11);
        // Closing disposes only this frame.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.projectDir = projectDir;
        this.settings = settings;
        this.outputArea = outputArea;
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(menuBar, "North");
        contentPane.add(tabs, "Center");
        this.outputArea.setWrapStyleWord(true);
        this.outputArea.setLineWrap(true);
        menuBar.add(fileMenu);
        fileMenu.add(saveMenuItem);
        saveMenuItem.addActionListener(new SaveSettingsActionListener(this));
        tabs.addChangeListener(new AnalysisTabChangeListener(this));
        // Reads SimSetting.txt from the project directory into the settings once, at construction.
        SiUnits.parseProperties(this.settings, this.projectDir + "\\SimSetting.txt");
    }

    /**
     * Expects a header line and then data rows: column 0 is the x value and each further column is
     * one trace. Example: header time,V(1),V(2) makes two traces, and the row 0.1,1.0,2.0 adds 0.1
     * to the value list and 1.0 and 2.0 to the two traces' xData.
     */
    public final void loadTransient(String fileName) {
        ArrayList traceList = transientTraces;
        ArrayList valueList = transientValues;
        String str = fileName;
        FileInputStream fileInputStream = null;
        DataInputStream dataInputStream = null;
        BufferedReader reader = null;
        // The old lists are emptied first, so a file that fails to open leaves no traces and the
        // tab is left as it is.
        try {
            traceList.clear();
        } catch (Exception e1) {
        }
        try {
            valueList.clear();
        } catch (Exception e3) {
        }
        try {
            fileInputStream = new FileInputStream(str);
            dataInputStream = new DataInputStream(fileInputStream);
            BufferedReader reader2 = reader = new BufferedReader(new InputStreamReader(dataInputStream));
            String header;
            if ((header = reader2.readLine()) != null) {
                String[] headers;
                int columnCount = (headers = header.split(",")).length;
                int colorIndex = 0;
                // A header with fewer than two columns holds no trace, so no data rows are read.
                if (columnCount >= 2) {
                    for (int i = 1; i < columnCount; i++) {
                        Plot plot = new Plot();
                        // The display name comes from the settings' probe, measurement and marker
                        // entries, with a placeholder text for headers that match none of them.
                        plot.plotName = SimulationFrame.lookupTraceName(this.settings, headers[i]);
                        traceList.add(plot);
                        plot.mode = 0;
                        plot.lineWidth = 1.0;
                        if (this.traceColors.size() > colorIndex) {
                            plot.setColor((Color) this.traceColors.get(colorIndex++));
                        } else {
                            plot.setColor(Color.red);
                        }
                    }
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] values;
                        // Rows whose field count differs from the header are skipped. A field that
                        // does not parse as a number throws, and the catch below ends reading
                        // while keeping the rows already added.
                        if ((values = line.split(",")).length == columnCount) {
                            double[] parsed = new double[values.length];
                            for (int i2 = 0; i2 < values.length; i2++) {
                                parsed[i2] = Double.parseDouble(values[i2]);
                            }
                            valueList.add(parsed[0]);
                            for (int i2 = 1; i2 < values.length; i2++) {
                                Plot plot = (Plot) traceList.get(i2 - 1);
                                plot.xData.add(parsed[i2]);
                            }
                        }
                    }
                }
            }
        } catch (Exception e2) {
        }
        // Closes the streams after both normal and failed reads, since every exception above is
        // caught.
        CadUtils.closeReaders(fileInputStream, dataInputStream, reader);
        // A fresh panel replaces the old tab and is handed the shared trace and value lists.
        if (this.transientTraces.size() > 0) {
            if (transientPanel != null) {
                tabs.remove(transientPanel);
            }
            transientPanel = new SimulationPanel();
            tabs.add("Transient", transientPanel);
            transientPanel.setMode(TracePlot.MODE_TIME);
            transientPanel.loadChannels(this.transientTraces, this.transientValues);
            transientPanel.layoutComponents();
        }
    }

    /**
     * Column 0 is the frequency and each trace takes the next two columns, stored as xData and
     * yData. Example: header f,c1,c2,c3,c4 gives five columns and two traces named from headers 1
     * and 3; the row 1,2,3,4,5 adds 1 to acValues, 2 and 3 to the first trace, and 4 and 5 to the
     * second.
     */
    public final void loadAc(String fileName, ArrayList infoList) {
        ArrayList traceList = acTraces;
        ArrayList valueList = acValues;
        ArrayList infoListRef = infoList;
        // Here traces refers to acValues (frequencies) and values refers to acTraces (Plot
        // objects).
        ArrayList traces = valueList;
        ArrayList values = traceList;
        String str = fileName;
        FileInputStream fileInputStream = null;
        DataInputStream dataInputStream = null;
        BufferedReader reader = null;
        try {
            values.clear();
        } catch (Exception e1) {
        }
        try {
            traces.clear();
        } catch (Exception e3) {
        }
        try {
            fileInputStream = new FileInputStream(str);
            dataInputStream = new DataInputStream(fileInputStream);
            BufferedReader reader2 = reader = new BufferedReader(new InputStreamReader(dataInputStream));
            String header;
            if ((header = reader2.readLine()) != null) {
                String[] headers;
                int columnCount = (headers = header.split(",")).length;
                int colorIndex = 0;
                if (columnCount >= 2) {
                    // each trace spans two columns (real and imaginary part)
                    for (int i = 1; i < columnCount; i++) {
                        Plot plot = new Plot();
                        // The name comes from findTraceLabel on the first header of each pair, and
                        // the second header of the pair is not read. i is advanced here and again
                        // by the loop, so each pass consumes two columns.
                        plot.plotName = SimulationFrame.findTraceLabel(headers[i++], infoListRef);
                        values.add(plot);
                        plot.mode = ParamType.DECIBEL;
                        plot.lineWidth = 1.0;
                        plot.lineWidth = 1.0;
                        if (this.traceColors.size() > colorIndex) {
                            plot.setColor((Color) this.traceColors.get(colorIndex++));
                        } else {
                            plot.setColor(Color.red);
                        }
                    }
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] values2;
                        if ((values2 = line.split(",")).length == columnCount) {
                            double[] parsed = new double[values2.length];
                            for (int i2 = 0; i2 < values2.length; i2++) {
                                parsed[i2] = Double.parseDouble(values2[i2]);
                            }
                            traces.add(parsed[0]);
                            for (int i2 = 1; i2 < values2.length; i2++) {
                                // (i2 - 1) / 2 maps columns 1 and 2 to trace 0 and columns 3 and 4
                                // to trace 1; i2 is advanced inside the body, so each pass
                                // consumes one pair.
                                Plot plot = (Plot) values.get((i2 - 1) / 2);
                                plot.xData.add(parsed[i2++]);
                                plot.yData.add(parsed[i2]);
                            }
                        }
                    }
                    // For each magnitude trace, a phase trace named PH(name) is built from
                    // CadUtils.angleOf of each point's xData and yData pair. Phase traces take
                    // palette colours after the magnitude ones and are appended only after all
                    // magnitude traces.
                    ArrayList phaseTraces = new ArrayList();
                    for (int i3 = 0; i3 < values.size(); i3++) {
                        Plot plot = (Plot) values.get(i3);
                        Plot phasePlot;
                        (phasePlot = new Plot()).plotName = "PH(" + plot.plotName + ")";
                        phasePlot.mode = ParamType.PLAIN;
                        phasePlot.yUnit = "30";
                        phaseTraces.add(phasePlot);
                        if (this.traceColors.size() > colorIndex) {
                            phasePlot.setColor((Color) this.traceColors.get(colorIndex++));
                        } else {
                            phasePlot.setColor(Color.red);
                        }
                        for (int i4 = 0; i4 < plot.xData.size(); i4++) {
                            double angle = CadUtils.angleOf((Double) plot.xData.get(i4), (Double) plot.yData.get(i4));
                            phasePlot.xData.add(i4, angle);
                        }
                    }
                    for (int i5 = 0; i5 < phaseTraces.size(); i5++) {
                        values.add(phaseTraces.get(i5));
                    }
                }
            }
        } catch (Exception e2) {
        }
        CadUtils.closeReaders(fileInputStream, dataInputStream, reader);
        if (this.acTraces.size() > 0) {
            if (acPanel != null) {
                tabs.remove(acPanel);
            }
            acPanel = new SimulationPanel();
            tabs.add("AC", acPanel);
            acPanel.setMode(0);
            acPanel.loadChannels(this.acTraces, this.acValues);
            SimulationPanel panel = acPanel;
            // When the new plot is in mode 0 and both texts pass isFrequencyText, the sweep runs
            // from 10HZ to 100MHZ and both values are shown in the two fields. Saved settings
            // applied through loadSettings can override them.
            String endFreq = "100MHZ";
            String startFreq = "10HZ";
            // default frequency range
            if (panel.plot.mode == 0 && SiUnits.isFrequencyText(startFreq) && SiUnits.isFrequencyText(endFreq)) {
                panel.plot.xOffset = SiUnits.parseValue(startFreq);
                panel.plot.sweepEnd = SiUnits.parseValue(endFreq);
                panel.timeDivField.setText(startFreq);
                panel.freqField.setText(endFreq);
            }
            acPanel.layoutComponents();
        }
    }

    /**
     * Reapplies each trace's own unit, then the saved start frequency (sweepStart), stop frequency
     * (sweepStop), log X axis (sweepLogX) and selected trace (sweepChannel). Text that does not parse as a
     * frequency leaves the current value. Empty sweepLogX or sweepChannel is skipped.
     */
    private void applyAcSettings(SimulationSettings settings) {
        if (acPanel != null) {
            SimulationPanel panel = acPanel;
            for (int i = 0; i < panel.plot.traces.size(); i++) {
                Plot trace = (Plot) panel.plot.traces.get(i);
                panel.plot.setTraceUnit(trace, trace.yUnit);
            }
        }
        String startFreq = settings.sweepStart;
        String endFreq = settings.sweepStop;
        if (SiUnits.isFrequencyText(startFreq)) {
            acPanel.timeDivField.setText(startFreq);
            acPanel.plot.xOffset = SiUnits.parseValue(startFreq);
        }
        if (SiUnits.isFrequencyText(endFreq)) {
            acPanel.freqField.setText(endFreq);
            double freqVal = SiUnits.parseValue(endFreq);
            acPanel.plot.sweepEnd = freqVal;
        }
        if ((settings.sweepLogX).length() > 0) {
            boolean logScale = Boolean.parseBoolean(settings.sweepLogX);
            acPanel.plot.logScale = logScale;
            acPanel.logScaleX.setSelected(logScale);
        }
        if ((settings.sweepChannel).length() > 0) {
            ArrayList traces = acPanel.plot.traces;
            String traceName = settings.sweepChannel;
            Plot plot = SiUnits.findByName(traces, traceName);
            if (plot != null) {
                acPanel.setFrozen(false);
                acPanel.selectChannel(settings.sweepChannel);
                acPanel.refreshVoltsCombo(plot);
                // The Y log box follows the chosen trace: checked for a decibel trace and cleared
                // otherwise. The selection steps run between setFrozen(false) and setFrozen(true),
                // so the panel is left frozen afterwards.
                if (plot.mode == ParamType.DECIBEL) {
                    acPanel.logScaleY.setSelected(true);
                } else {
                    acPanel.logScaleY.setSelected(false);
                }
                acPanel.refreshTables();
                acPanel.setFrozen(true);
            }
        }
    }

    /**
     * The saved start time becomes the x offset only in time mode and only when it parses as a
     * time. A non-empty timeDiv sets the timebase, and a non-empty timeChannel selects that trace.
     */
    private void applyTransientSettings(SimulationSettings settings) {
        if (transientPanel != null) {
            SimulationPanel panel = transientPanel;
            // Each trace's stored yUnit is passed back through setTraceUnit before the saved
            // window values are applied.
            for (int i = 0; i < panel.plot.traces.size(); i++) {
                Plot trace = (Plot) panel.plot.traces.get(i);
                panel.plot.setTraceUnit(trace, trace.yUnit);
            }
        }
        String windowTimeText = settings.timeStart;
        SimulationPanel panel = transientPanel;
        if (panel.mode == TracePlot.MODE_TIME && SiUnits.isTime(windowTimeText)) {
            panel.timeDivField.setText(windowTimeText);
            double windowTime = SiUnits.parseSeconds(windowTimeText);
            panel.plot.xOffset = windowTime;
        }
        if ((settings.timeDiv).length() > 0) {
            transientPanel.setTimebase(settings.timeDiv);
            transientPanel.timeCombo.setSelectedItem(settings.timeDiv);
        }
        if ((settings.timeChannel).length() > 0) {
            ArrayList traces = transientPanel.plot.traces;
            String traceName = settings.timeChannel;
            Plot plot = SiUnits.findByName(traces, traceName);
            if (plot != null) {
                transientPanel.setFrozen(false);
                transientPanel.selectChannel(settings.timeChannel);
                transientPanel.refreshVoltsCombo(plot);
                transientPanel.refreshTables();
                transientPanel.setFrozen(true);
            }
        }
    }

    /**
     * Updates only the first trace whose name matches, ignoring case, setting its colour and
     * visibility, then applies one unit-and-threshold rule picked in order. A name starting with
     * Phase (case-sensitive) parses the threshold as a plain number; a unit containing dB switches
     * the trace to decibel mode; otherwise mode 0, CURRENT or POWER picks the matching parser. Any
     * other mode keeps its unit and threshold. Example: unit dBV on a mode 0 trace takes the
     * decibel branch.
     */
    private static void applyTraceSetting(ArrayList traces, String traceName, Color color, String yUnit, String thresholdText, boolean visible) {
        int i = 0;
        while (i < traces.size()) {
            Plot plot;
            if ((plot = (Plot) traces.get(i)).plotName.equalsIgnoreCase(traceName)) {
                plot.setColor(color);
                plot.visible = visible;
                if (plot.plotName.startsWith("Phase")) {
                    plot.yUnit = yUnit;
                    plot.setThreshold(SiUnits.parsePlain(thresholdText));
                    return;
                }
                if (yUnit.contains("dB")) {
                    plot.mode = ParamType.DECIBEL;
                    plot.yUnit = yUnit;
                    plot.setThreshold(SiUnits.parseDecibel(thresholdText));
                    return;
                }
                if (plot.mode == 0) {
                    plot.yUnit = yUnit;
                    plot.setThreshold(SiUnits.parseValueLenient(thresholdText));
                    return;
                }
                if (plot.mode == ParamType.CURRENT) {
                    plot.yUnit = yUnit;
                    plot.setThreshold(SiUnits.parseCurrent(thresholdText));
                    return;
                }
                if (plot.mode == ParamType.POWER) {
                    plot.yUnit = yUnit;
                    plot.setThreshold(SiUnits.parsePower(thresholdText));
                    return;
                }
                return;
            }
            i++;
        }
    }

    /**
     * Searches probes, then measurements, then markers for an entry "display,raw" whose raw part matches the
     * header ignoring case, and returns the display part of the first hit. For example, the entry
     * "Out,V(3)" maps the header "v(3)" to "Out".
     */
    private static String lookupTraceName(SimulationSettings settings, String rawName) {
        for (int i = 0; i < settings.probes.size(); i++) {
            String[] parts;
            if ((parts = ((String) settings.probes.get(i)).split(",")).length > 1 && parts[1].equalsIgnoreCase(rawName)) {
                return parts[0];
            }
        }
        int j = 0;
        while (j < settings.measurements.size()) {
            String[] parts;
            if ((parts = ((String) settings.measurements.get(j)).split(",")).length > 1 && parts[1].equalsIgnoreCase(rawName)) {
                return parts[0];
            } else {
                j++;
            }
        }
        for (int k = 0; k < settings.markers.size(); k++) {
            String[] parts;
            if ((parts = ((String) settings.markers.get(k)).split(",")).length > 1 && parts[1].equalsIgnoreCase(rawName)) {
                return parts[0];
            }
        }
        // Headers that match no entry get this placeholder, the same text findTraceLabel returns.
        return "unknow";
    }

    /**
     * Only entries whose timeStep is 0 are tried. Each is turned into {VR(nameText)-VR(valueText)}
     * and compared with the header ignoring case, and the first match returns its unitText.
     * Example: nameText 1 and valueText 0 match the header {vr(1)-vr(0)}.
     */
    private static String findTraceLabel(String rawName, ArrayList infoList) {
        for (int i = 0; i < infoList.size(); i++) {
            SimOptions info;
            if ((info = (SimOptions) infoList.get(i)).timeStep == 0) {
                SimOptions info2 = info;
                String traceRef;
                String alternateRef = traceRef = "{VR(" + info2.nameText + ")" + "-" + "VR(" + info2.valueText + ")}";
                if (traceRef.equalsIgnoreCase(rawName)) {
                    return info.unitText;
                }
            }
        }
        return "unknow";
    }

    /**
     * Each existing panel reads its own tagged section. Lines are parsed into the settings and
     * trace list first, because the apply step reads the fields that parsing sets. A panel that
     * has not been loaded skips its section, so call this after loadTransient and loadAc.
     */
    public final void loadSettings(SimulationSettings settings, String dir) {
        String text = PCB.BoardUtils.readFileText(dir + "\\SimSetting.txt");
        text = PCB.PartLibraryIo.joinLines(text, SettingTags.viewerSettingTag);
        if (transientPanel != null) {
            ArrayList section = CadUtils.readSection(text, "<Transient>");
            parseTransientLines(settings, section);
            applyTransientSettings(settings);
            transientPanel.layoutComponents();
        }
        if (acPanel != null) {
            ArrayList section = CadUtils.readSection(text, "<AC>");
            parseAcLines(settings, section);
            applyAcSettings(settings);
            acPanel.layoutComponents();
        }
    }

    /**
     * Label lines keep everything after the first colon; without a colon, indexOf gives -1 and the
     * whole line is kept. Any other line must split into exactly five comma fields
     * (name,rgb,unit,threshold,visible), the layout saveSettings writes. A name holding a comma
     * gives more fields, so that line is ignored, and a non-integer colour throws out of this
     * method.
     */
    private void parseTransientLines(SimulationSettings settings, ArrayList lines) {
        for (int i = 0; i < lines.size(); i++) {
            String line;
            if ((line = (String) lines.get(i)).startsWith(AnalysisLabels.TRAN_DEFAULT_START_TIME)) {
                settings.timeStart = line.substring(line.indexOf(":") + 1);
            } else if (line.startsWith(AnalysisLabels.TRAN_DEFAULT_TIMEBASE)) {
                settings.timeDiv = line.substring(line.indexOf(":") + 1);
            } else if (line.startsWith(AnalysisLabels.TRAN_DEFAULT_TRACE_NAME)) {
                settings.timeChannel = line.substring(line.indexOf(":") + 1);
            } else {
                String[] parts;
                if ((parts = line.split(",")).length == 5) {
                    Color color = new Color(Integer.parseInt(parts[1]));
                    String traceName = parts[0];
                    String unit = parts[2];
                    String thresholdText = parts[3];
                    boolean visible = Boolean.parseBoolean(parts[4]);
                    applyTraceSetting(transientPanel.plot.traces, traceName, color, unit, thresholdText, visible);
                }
            }
        }
    }

    /**
     * Follows the same rules as parseTransientLines with the five AC labels; sweepLogY is stored
     * in the settings alongside the others.
     */
    private void parseAcLines(SimulationSettings settings, ArrayList lines) {
        for (int i = 0; i < lines.size(); i++) {
            String line;
            if ((line = (String) lines.get(i)).startsWith(AnalysisLabels.AC_DEFAULT_START_FREQ)) {
                settings.sweepStart = line.substring(line.indexOf(":") + 1);
            } else if (line.startsWith(AnalysisLabels.AC_DEFAULT_STOP_FREQ)) {
                settings.sweepStop = line.substring(line.indexOf(":") + 1);
            } else if (line.startsWith(AnalysisLabels.AC_DEFAULT_TRACE_NAME)) {
                settings.sweepChannel = line.substring(line.indexOf(":") + 1);
            } else if (line.startsWith(AnalysisLabels.AC_DEFAULT_YVALUE_LOG)) {
                settings.sweepLogY = line.substring(line.indexOf(":") + 1);
            } else if (line.startsWith(AnalysisLabels.AC_DEFAULT_FREQ_LOG)) {
                settings.sweepLogX = line.substring(line.indexOf(":") + 1);
            } else {
                String[] parts;
                if ((parts = line.split(",")).length == 5) {
                    Color color = new Color(Integer.parseInt(parts[1]));
                    String traceName = parts[0];
                    String unit = parts[2];
                    String thresholdText = parts[3];
                    boolean visible = Boolean.parseBoolean(parts[4]);
                    applyTraceSetting(acPanel.plot.traces, traceName, color, unit, thresholdText, visible);
                }
            }
        }
    }

    /**
     * Before writing, each panel's collect call copies its current view into the settings, so the
     * label lines hold the live state. Table columns 0 to 4 must hold a Color, three Strings and a
     * Boolean. Each row is written as name,rgb,unit,threshold,visible, and new Color(int) in the
     * parse methods reads the getRGB value back.
     */
    final void saveSettings() {
        String text = "";
        if (transientPanel != null) {
            text = text + "<Transient>\n";
            transientPanel.collectTimeSettings(settings);
            int rowCount = transientPanel.channelTable.getRowCount();
            text = text + AnalysisLabels.TRAN_DEFAULT_START_TIME + settings.timeStart + "\n";
            text = text + AnalysisLabels.TRAN_DEFAULT_TIMEBASE + settings.timeDiv + "\n";
            text = text + AnalysisLabels.TRAN_DEFAULT_TRACE_NAME + settings.timeChannel + "\n";
            for (int i = 0; i < rowCount; i++) {
                Color color = (Color) transientPanel.channelTable.getValueAt(i, 0);
                String traceName = (String) transientPanel.channelTable.getValueAt(i, 1);
                String unit = (String) transientPanel.channelTable.getValueAt(i, 2);
                String thresholdText = (String) transientPanel.channelTable.getValueAt(i, 3);
                boolean visible = (Boolean) transientPanel.channelTable.getValueAt(i, 4);
                text = text + traceName + "," + color.getRGB() + "," + unit + "," + thresholdText + ","
                        + Boolean.toString(visible) + "\n";
            }
            text = text + "</Transient>\n";
        }
        if (acPanel != null) {
            text = text + "<AC>\n";
            acPanel.collectSettings(settings);
            int rowCount = acPanel.channelTable.getRowCount();
            text = text + AnalysisLabels.AC_DEFAULT_TRACE_NAME + settings.sweepChannel + "\n";
            text = text + AnalysisLabels.AC_DEFAULT_START_FREQ + settings.sweepStart + "\n";
            text = text + AnalysisLabels.AC_DEFAULT_STOP_FREQ + settings.sweepStop + "\n";
            text = text + AnalysisLabels.AC_DEFAULT_YVALUE_LOG + settings.sweepLogY + "\n";
            text = text + AnalysisLabels.AC_DEFAULT_FREQ_LOG + settings.sweepLogX + "\n";
            for (int i = 0; i < rowCount; i++) {
                Color color = (Color) acPanel.channelTable.getValueAt(i, 0);
                String traceName = (String) acPanel.channelTable.getValueAt(i, 1);
                String unit = (String) acPanel.channelTable.getValueAt(i, 2);
                String thresholdText = (String) acPanel.channelTable.getValueAt(i, 3);
                boolean visible = (Boolean) acPanel.channelTable.getValueAt(i, 4);
                text = text + traceName + "," + color.getRGB() + "," + unit + "," + thresholdText + ","
                        + Boolean.toString(visible) + "\n";
            }
            text = text + "</AC>\n";
        }
        try {
            String path = projectDir + "\\SimSetting.txt";
            File file = new File(path);
            File parentFile = file.getParentFile();
            // Creates the project directory if it is missing, so the write below has a parent.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            String existing;
            // In a non-empty existing file, only the "<Viewer Setting>" section is replaced and
            // the rest of the file is kept. Otherwise a new file holding just that section is
            // written. Any exception is reported in the output area.
            if ((existing = PCB.BoardUtils.readFileText(path)).length() > 0) {
                String section = PCB.PartLibraryIo.extractSection(existing, "<Viewer Setting>");
                PCB.BoardUtils.writeFile(path, PCB.PartLibraryIo.wrapSection(section, "<Viewer Setting>", text));
                return;
            }
            PCB.BoardUtils.writeFile(path, "<Viewer Setting>\n" + text + "</Viewer Setting>");
        } catch (Exception e) {
            outputArea.append("Could not save settings: " + e.toString() + "\n");
        }
    }
}
