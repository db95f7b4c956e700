/*
 * Builds a Swing panel with a trace plot on the left of a split pane and a settings column on the
 * right. The settings column holds X-axis and Y-axis control groups and a tabbed area with three
 * tables and a page of range fields. Data enters through loadChannels, which fills the channel
 * combo, hands traces and times to the shared TracePlot field, rebuilds the tables with
 * refreshTables and fills the statistics cells from samples between 1 ms and 2 ms. Methods such as
 * applyTimeField, applyFreqField and applyOffsetText write field text back into the plot, and the
 * mode number of the plot or trace picks which SiUnits parser or formatter applies. The two static
 * step helpers share one RepeatState and start a 10 ms Swing Timer only while its refreshTimer is
 * null.
 */
package sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Timer;

import common.ColorCellEditor;
import common.ColorCellRenderer;
import common.GroupableTableHeader;

/**
 * Every listener registered in the constructor is built with a reference to this panel, so the
 * package-private fields below are visible to those listener classes in the same package.
 */
public final class SimulationPanel extends JPanel {

    /**
     * Left side of the split pane. Its BorderLayout puts the plot in the center, with four black
     * panels around it that carry the title, the vertical axis labels and the label bar.
     */
    private JPanel leftPane = new JPanel();
    private JPanel topPanel = new JPanel();
    private JPanel leftPanel = new JPanel();
    /**
     * Placed south of the plot and also assigned to plot.labelPanel, so the same component is
     * shared with the plot.
     */
    private GraphPanel southBar = new GraphPanel();
    private JPanel rightPanel = new JPanel();
    private JPanel settingsPanel = new JPanel();
    JPanel transientPanel = new JPanel();
    JSplitPane splitPane = new JSplitPane();
    JTabbedPane tabs = new JTabbedPane();
    private JLabel titleLabel = new JLabel("Title:demo");
    private JLabel timeLabel = new JLabel("Time(ms)");
    /**
     * Untyped list of JLabels, one per division, filled by buildAxisLabels. layoutComponents reads
     * it by index up to plot.divisions, so it must hold at least that many entries before any
     * layout pass.
     */
    private java.util.ArrayList axisLabels = new java.util.ArrayList();
    /**
     * The single plot that all methods read and write: traces, times, mode, xOffset, sweepEnd,
     * xScale and timeBase live on it.
     */
    TracePlot plot = new TracePlot();
    private Font font = new Font("LucidaSans", Font.PLAIN, 11);
    /**
     * Shared state for the step buttons, built with 100. The static step helpers set its stepSize,
     * currentValue, repeatDelay and acceleration, and a non-null refreshTimer keeps them from
     * starting a second timer.
     */
    RepeatState animator = new RepeatState(100);
    /**
     * Column 1 of this table holds the trace name. updateChannelRow matches on that column to find
     * the row to update.
     */
    javax.swing.JTable channelTable;
    private javax.swing.JTable minMaxTable;
    private javax.swing.JTable measureTable;

    private javax.swing.JScrollPane channelScroll;
    private javax.swing.JScrollPane minMaxScroll;

    javax.swing.JScrollPane measureScroll;

    /**
     * Columns are CH, Name, Grid/DIV, Offset and ON, added in the constructor. Rows follow the
     * order of plot.traces.
     */
    public TraceTableModel channelModel = new TraceTableModel();
    private ColorTableModel minMaxModel = new ColorTableModel();
    private ColorTableModel measureModel = new ColorTableModel();

    private JButton autoFitTime = new JButton("Auto fit");
    private JButton autoFitVolts = new JButton("Auto fit");
    JButton voltsIncrease = new JButton(">>");
    JButton timeDecrease = new JButton("<<");
    JButton timeIncrease = new JButton(">>");
    JButton voltsDecrease = new JButton("<<");
    /**
     * Items are the plotName values of the loaded traces. Several methods look the selected name
     * up again in plot.traces.
     */
    JComboBox channelCombo = new JComboBox();
    JComboBox voltsCombo = new JComboBox();
    public JComboBox timeCombo = new JComboBox();
    private JLabel startTimeLabel = new JLabel("Start Time");
    private JLabel timeDivLabel = new JLabel("Time/DIV");
    private JLabel voltsDivLabel = new JLabel("Volts/DIV");
    private JLabel offsetLabel = new JLabel("Value Offset");
    private JLabel channelLabel = new JLabel("CH");
    private JPanel xAxisPanel = new JPanel();
    private JPanel yAxisPanel = new JPanel();
    JTextField offsetField = new JTextField("0");
    /**
     * Its meaning depends on the mode. In time mode it holds the time offset, in mode 0 the start
     * frequency, and in sweep mode the start voltage.
     */
    public JTextField timeDivField = new JTextField("1ms");
    /**
     * Hidden until setMode selects mode 0 or sweep mode. It then holds the end of the sweep range
     * that applyFreqField reads.
     */
    public JTextField freqField = new JTextField("100MHZ");

    private JTextField startTimeField = new JTextField("1ms");
    private JTextField stopTimeField = new JTextField("2ms");
    private JTextField startFreqField = new JTextField("10HZ");
    private JTextField stopFreqField = new JTextField("100MHZ");

    /**
     * The state of both check boxes is copied into SimulationSettings as the strings "true" or
     * "false" by collectSettings.
     */
    public JCheckBox logScaleX = new JCheckBox("Apply log scale");
    public JCheckBox logScaleY = new JCheckBox("Apply log scale");
    /**
     * setFrozen writes all four flags together, each as the negation of its argument.
     */
    public boolean frozen = false;
    public boolean frozenTime = false;
    public boolean frozenVolts = false;
    public boolean frozenChannel = false;

    /**
     * Copy of the last value passed to setMode. setMode also copies the value into plot.mode.
     */
    int mode = 1;

    double offset = 0;
    /**
     * Width basis for the settings column. The divider sits 10 px left of it, and the axis group
     * panels are 5 px narrower.
     */
    int dividerPos = 275;

    /**
     * Builds the whole component tree, lays out the fixed-position controls, fills the three
     * tables' columns and finally registers all listeners. Listeners come last, so none of the
     * setup calls above reach them.
     */
    public SimulationPanel() {
        super();
        setLayout(new BorderLayout());
        add(splitPane);


        splitPane.setLeftComponent(leftPane);
        splitPane.setRightComponent(settingsPanel);
        // The label bar is handed to the plot before layout, so the plot and this panel refer to
        // the same GraphPanel.
        plot.labelPanel = southBar;

        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setDividerSize(2);
        // With dividerPos 275 the divider starts at 265 px.
        splitPane.setDividerLocation(dividerPos - 10);


        leftPane.setLayout(new BorderLayout());
        leftPane.add(plot, BorderLayout.CENTER);
        leftPane.add(topPanel, BorderLayout.NORTH);
        leftPane.add(leftPanel, BorderLayout.WEST);
        leftPane.add(rightPanel, BorderLayout.EAST);
        leftPane.add(southBar, BorderLayout.SOUTH);


        // A null layout means every child of these panels is placed only by setBounds, either
        // here, in buildAxisLabels' callers or in layoutComponents.
        topPanel.setLayout(null);
        leftPanel.setLayout(null);
        rightPanel.setLayout(null);


        topPanel.setBackground(Color.black);
        leftPanel.setBackground(Color.black);
        rightPanel.setBackground(Color.black);
        plot.setBackground(Color.black);


        topPanel.add(titleLabel);


        // Must run before layoutComponents, which indexes axisLabels once per division.
        buildAxisLabels();


        // The settings column also uses absolute positions. The X-axis group starts at y 10, the
        // Y-axis group at y 130, and the tabs are repositioned in layoutComponents.
        settingsPanel.setLayout(null);

        settingsPanel.add(xAxisPanel);
        settingsPanel.add(yAxisPanel);
        settingsPanel.add(tabs);


        xAxisPanel.setBorder(BorderFactory.createTitledBorder("X-axis"));
        yAxisPanel.setBorder(BorderFactory.createTitledBorder("Y-axis"));


        xAxisPanel.setLayout(null);
        yAxisPanel.setLayout(null);


        xAxisPanel.add(timeDecrease);
        xAxisPanel.add(timeIncrease);
        xAxisPanel.add(startTimeLabel);
        xAxisPanel.add(timeDivLabel);
        xAxisPanel.add(timeCombo);
        xAxisPanel.add(timeDivField);
        xAxisPanel.add(freqField);
        xAxisPanel.add(autoFitTime);
        xAxisPanel.add(logScaleX);

        yAxisPanel.add(channelLabel);
        yAxisPanel.add(offsetLabel);
        yAxisPanel.add(voltsDivLabel);
        yAxisPanel.add(channelCombo);
        yAxisPanel.add(voltsCombo);
        yAxisPanel.add(offsetField);
        yAxisPanel.add(voltsIncrease);
        yAxisPanel.add(voltsDecrease);
        yAxisPanel.add(autoFitVolts);
        yAxisPanel.add(logScaleY);


        // Both groups are 270 px wide with dividerPos 275. The Y-axis group begins exactly where
        // the 120 px tall X-axis group ends.
        xAxisPanel.setBounds(5, 10, dividerPos - 5, 120);
        yAxisPanel.setBounds(5, 130, dividerPos - 5, 150);


        // freqField stays hidden in time mode. setMode shows it for the frequency and voltage
        // sweep modes.
        freqField.setVisible(false);

        timeDivLabel.setBounds(10, 20, 100, 28);
        startTimeLabel.setBounds(10, 48, 100, 28);
        // Controls sit in a 28 px or 30 px row grid, with labels at x 10 and inputs at x 120. The
        // step buttons pair up at x 120 and x 180.
        timeCombo.setBounds(120, 20, 115, 28);
        timeDivField.setBounds(120, 50, 115, 28);
        timeDecrease.setBounds(120, 80, 60, 28);
        timeIncrease.setBounds(180, 80, 60, 28);
        autoFitTime.setBounds(10, 80, 90, 28);
        channelLabel.setBounds(10, 20, 100, 28);
        voltsDivLabel.setBounds(10, 50, 100, 28);
        offsetLabel.setBounds(10, 80, 100, 28);
        channelCombo.setBounds(120, 20, 115, 28);
        voltsCombo.setBounds(120, 50, 115, 28);
        offsetField.setBounds(120, 80, 115, 28);
        voltsDecrease.setBounds(120, 110, 60, 28);
        voltsIncrease.setBounds(180, 110, 60, 28);
        autoFitVolts.setBounds(10, 110, 90, 28);

        // Fills the grid-unit and time-per-division combos with their initial option lists before
        // any trace is loaded.
        SiUnits.fillVoltageCombo(voltsCombo);
        SiUnits.fillTimeCombo(timeCombo);


        // ResultTable is built with this panel as its argument, like the other two tables.
        channelTable = new ResultTable(this);
        channelTable.setShowGrid(true);
        channelTable.setFont(font);
        channelScroll = new javax.swing.JScrollPane(channelTable);
        channelTable.setFillsViewportHeight(true);
        // Column order matters. updateChannelRow reads the name at index 1 and writes color at 0,
        // unit at 2, offset text at 3 and visibility at 4.
        channelModel.addColumn("CH");
        channelModel.addColumn("Name");
        channelModel.addColumn("Grid/DIV");
        channelModel.addColumn("Offset");
        channelModel.addColumn("ON");
        channelTable.setModel(channelModel);
        // This cast requires ResultTable, MinMaxTable and TableHeaderTable to create a
        // GroupableTableHeader. Any other header type makes it throw ClassCastException.
        GroupableTableHeader header = (GroupableTableHeader)channelTable.getTableHeader();
        Dimension dim = header.getPreferredSize();
        // Only the height is forced to 25 px. The width keeps the header's own preferred value.
        dim.height = 25;
        header.setPreferredSize(dim);
        header.setBackground(Color.YELLOW);
        header.setFont(font);
        channelTable.setRowHeight(23);
        // Preferred widths add up to 280 px, close to the settings column width.
        channelTable.getColumnModel().getColumn(0).setPreferredWidth(35);
        channelTable.getColumnModel().getColumn(1).setPreferredWidth(80);
        channelTable.getColumnModel().getColumn(2).setPreferredWidth(70);
        channelTable.getColumnModel().getColumn(3).setPreferredWidth(60);
        channelTable.getColumnModel().getColumn(4).setPreferredWidth(35);

        // Column 0 holds the Color returned by getColor, so Color cells get a color renderer and
        // editor instead of text.
        channelTable.setDefaultRenderer(Color.class,
                new ColorCellRenderer(true));
        channelTable.setDefaultEditor(Color.class,
                new ColorCellEditor());
        // channelScroll was just assigned, so the tab is always added. getHeight() is still 0
        // here, before the panel has a size, and layoutComponents later resets the tab bounds to y
        // 300 with the settings column height minus 300.
        if (channelScroll != null) {
            tabs.setBounds(5, 500, dividerPos - 5, getHeight() - 300);
            tabs.add("Probe", channelScroll);
        }
        // Same setup as the channel table. The Min. and Max. cells start as "0" and are filled by
        // loadChannels.
        minMaxTable = new MinMaxTable(this);
        minMaxTable.setShowGrid(true);
        minMaxTable.setFont(font);
        minMaxScroll = new javax.swing.JScrollPane(minMaxTable);
        minMaxTable.setFillsViewportHeight(true);
        minMaxModel.addColumn("CH");
        minMaxModel.addColumn("Name");
        minMaxModel.addColumn("Min.");
        minMaxModel.addColumn("Max.");
        minMaxTable.setModel(minMaxModel);
        header = (GroupableTableHeader)minMaxTable.getTableHeader();
        dim = header.getPreferredSize();
        dim.height = 25;
        header.setPreferredSize(dim);
        header.setBackground(Color.YELLOW);
        header.setFont(font);
        minMaxTable.setRowHeight(23);
        minMaxTable.getColumnModel().getColumn(0).setPreferredWidth(35);
        minMaxTable.getColumnModel().getColumn(1).setPreferredWidth(82);
        minMaxTable.getColumnModel().getColumn(2).setPreferredWidth(80);
        minMaxTable.getColumnModel().getColumn(3).setPreferredWidth(80);
        minMaxTable.setDefaultRenderer(Color.class,
                new ColorCellRenderer(true));
        minMaxTable.setDefaultEditor(Color.class,
                new ColorCellEditor());
        if (minMaxScroll != null)
        {
            tabs.add("Min/Max", minMaxScroll);
        }
        // Third table, for peak-to-peak and RMS text per trace, filled by loadChannels from the
        // same sample window as the Min/Max table.
        measureTable = new TableHeaderTable(this);
        measureTable.setShowGrid(true);
        measureTable.setFont(font);
        measureScroll = new javax.swing.JScrollPane(measureTable);
        measureTable.setFillsViewportHeight(true);
        measureModel.addColumn("CH");
        measureModel.addColumn("Name");
        measureModel.addColumn("Peak-Peak");
        measureModel.addColumn("Rms");
        measureTable.setModel(measureModel);
        header = (GroupableTableHeader)measureTable.getTableHeader();
        dim = header.getPreferredSize();
        dim.height = 25;
        header.setPreferredSize(dim);
        header.setBackground(Color.YELLOW);
        header.setFont(font);
        measureTable.setRowHeight(23);
        measureTable.getColumnModel().getColumn(0).setPreferredWidth(35);
        measureTable.getColumnModel().getColumn(1).setPreferredWidth(82);
        measureTable.getColumnModel().getColumn(2).setPreferredWidth(80);
        measureTable.getColumnModel().getColumn(3).setPreferredWidth(80);
        measureTable.setDefaultRenderer(Color.class,
                new ColorCellRenderer(true));
        measureTable.setDefaultEditor(Color.class,
                new ColorCellEditor());
        if (measureScroll != null) {
            tabs.add("pk-pk/rms", measureScroll);
            measureTable.repaint();
        }
        // Page for the "Setting" tab, with fixed-position labels and start and stop fields for
        // time and frequency.
        transientPanel.setLayout(null);
        JLabel minMaxLabel = new JLabel("Min, Max, pk-pk, Rms sampling");
        JLabel transientLabel = new JLabel("Transient");
        JLabel startTime = new JLabel("Start time");
        JLabel stopTime = new JLabel("Stop time");
        JLabel frqLabel = new JLabel("AC");
        JLabel startFreq = new JLabel("Start Freq");
        JLabel stopFreq = new JLabel("Stop Freq");

        transientPanel.add(minMaxLabel);
        transientPanel.add(transientLabel);
        transientPanel.add(startTime);
        transientPanel.add(stopTime);
        transientPanel.add(frqLabel);
        transientPanel.add(startFreq);
        transientPanel.add(stopFreq);
        transientPanel.add(startFreqField);
        transientPanel.add(stopFreqField);
        transientPanel.add(startTimeField);
        transientPanel.add(stopTimeField);
        minMaxLabel.setBounds(5, 5, 180, 23);
        transientLabel.setBounds(5, 25, 80, 23);
        startTime.setBounds(15, 47, 80, 23);
        stopTime.setBounds(15, 69, 80, 23);
        frqLabel.setBounds(5, 75, 80, 23);
        startFreq.setBounds(15, 95, 80, 23);
        stopFreq.setBounds(15, 115, 80, 23);

        startTimeField.setBounds(100, 47, 80, 23);
        stopTimeField.setBounds(100, 69, 80, 23);

        startFreqField.setBounds(100, 95, 80, 23);
        stopFreqField.setBounds(100, 115, 80, 23);
        tabs.add("Setting", transientPanel);
        // Registers the resize listener and the divider listener with this panel as their
        // argument.
        addComponentListener(new ResizeListener(this));
        splitPane.addPropertyChangeListener(new DividerListener(this));
        tabs.addChangeListener(new TabChangeListener(this));
        timeCombo.addActionListener(new ComboBoxListener(this));
        channelCombo.addActionListener(new SelectionListener(this));
        voltsCombo.addActionListener(new VoltsUnitActionListener(this));
        timeDivField.addActionListener(new ApplyActionListener(this));
        timeDivField.addFocusListener(new FieldFocusListener(this));
        freqField.addActionListener(new ApplyFreqActionListener(this));
        freqField.addFocusListener(new ApplyFocusListener(this));
        offsetField.addActionListener(new OffsetActionListener(this));
        offsetField.addFocusListener(new OffsetFocusListener(this));
        // The step buttons register ChangeListeners rather than ActionListeners. A button's
        // ChangeListener fires on every change of its model, such as press, release and rollover,
        // not just on a click.
        voltsDecrease.addChangeListener(new VoltsDecreaseListener(this));
        voltsIncrease.addChangeListener(new VoltsIncreaseListener(this));
        timeDecrease.addChangeListener(new TimeDecreaseListener(this));
        timeIncrease.addChangeListener(new TimeIncreaseListener(this));
        autoFitTime.addActionListener(new AutoFitTimeListener(this));
        autoFitVolts.addActionListener(new AutoFitVoltsListener(this));
        logScaleX.addActionListener(new CheckBoxListener(this));
        logScaleY.addActionListener(new SelectionStateListener(this));
        // A property change listener on the channel table receives every bound property change of
        // the table, not only cell edits.
        channelTable.addPropertyChangeListener(new TableValueChangeListener(this));
    }

    /**
     * Refills the grid-unit combo for the given trace with SiUnits.fillCombo, then selects that
     * trace's yUnit so the combo shows its current scale.
     */
    public final void refreshVoltsCombo(Plot plot) {
        SiUnits.fillCombo(voltsCombo, plot);
        voltsCombo.setSelectedItem(plot.yUnit);
    }

    /**
     * Copies the sweep controls into the settings object. The start comes from timeDivField and
     * the stop from freqField, matching the roles setMode gives these fields.
     */
    public final void collectSettings(SimulationSettings s) {
        s.sweepChannel = (String)channelCombo.getSelectedItem();
        s.sweepLogX = Boolean.toString(logScaleX.isSelected());
        s.sweepLogY = Boolean.toString(logScaleY.isSelected());
        s.sweepStart = timeDivField.getText();
        s.sweepStop = freqField.getText();
    }

    /**
     * In time mode timeDivField holds the start offset and timeCombo the per-division text. Both
     * are stored as displayed strings.
     */
    public final void collectTimeSettings(SimulationSettings s) {
        s.timeChannel = (String)channelCombo.getSelectedItem();
        s.timeStart = timeDivField.getText();
        s.timeDiv = (String)timeCombo.getSelectedItem();
    }

    /**
     * Sets the sweep end from freqField. The parsed value must be greater than plot.xOffset, the
     * current start. For example, with xOffset 10 and a parsed value of 5, the dialog is shown and
     * sweepEnd keeps its old value. In any mode other than 0 or sweep, or when the text does not
     * pass the mode's check, nothing changes.
     */
    public final void applyFreqField() {
        String str = freqField.getText();
        if (plot.mode == 0 && SiUnits.isFrequencyText(str)) {
            double freq = SiUnits.parseValue(str);
            if (freq <= plot.xOffset) {
                JOptionPane.showMessageDialog(null, "freq_start must > freq_stop");
            } else {
                plot.sweepEnd = freq;
            }
        } else if (plot.mode == TracePlot.MODE_SWEEP && SiUnits.isVoltage(str)) {
            double freq = SiUnits.parseValueLenient(str);
            if (freq <= plot.xOffset) {
                JOptionPane.showMessageDialog(null, "V_start must > V_stop");
            } else {
                plot.sweepEnd = freq;
            }
        }
    }

    /**
     * Same as refreshVoltsCombo, except it returns early while the combo is still empty, for
     * example before any option list has been filled.
     */
    public final void refreshVoltsIfItems(Plot plot) {
        if (voltsCombo.getItemCount() <= 0) {
            return;
        }
        SiUnits.fillCombo(voltsCombo, plot);
        voltsCombo.setSelectedItem(plot.yUnit);
    }

    /**
     * Clears all three models by removing row 0 until none remain, then adds one row per trace to
     * each, in the order of plot.traces.
     */
    public final void refreshTables() {
        while (channelModel.getRowCount() > 0) {
            channelModel.removeRow(0);
        }
        while (minMaxModel.getRowCount() > 0) {
            minMaxModel.removeRow(0);
        }
        while (measureModel.getRowCount() > 0) {
            measureModel.removeRow(0);
        }
        for (int j = 0; j < plot.traces.size(); j++) {
            java.util.Vector data = new java.util.Vector();
            Plot ch = (Plot)plot.traces.get(j);
            data.add(ch.getColor());
            data.add(ch.plotName);
            data.add(ch.yUnit);
            // The Offset cell first holds the raw threshold as a Double. The loop at the end
            // replaces it with text formatted for the trace's mode.
            data.add(Double.valueOf(ch.getThreshold()));
            data.add(Boolean.valueOf(ch.visible));
            channelModel.addRow(data);
        }
        for (int j = 0; j < plot.traces.size(); j++) {
            java.util.Vector data = new java.util.Vector();
            Plot ch = (Plot)plot.traces.get(j);
            data.add(ch.getColor());
            data.add(ch.plotName);
            // Min and max cells start as "0". loadChannels overwrites them after computing
            // statistics.
            data.add("0");
            data.add("0");
            minMaxModel.addRow(data);
        }
        for (int k = 0; k < plot.traces.size(); k++) {
            java.util.Vector data = new java.util.Vector();
            Plot ch = (Plot)plot.traces.get(k);
            data.add(ch.getColor());
            data.add(ch.plotName);
            data.add("0");
            data.add("0");
            measureModel.addRow(data);
        }
        // Must run after the rows exist, because updateChannelRow finds each row by name and does
        // nothing if no row matches.
        for (int i = 0; i < plot.traces.size(); i++) {
            updateChannelRow((Plot)plot.traces.get(i));
        }
    }

    /**
     * Parses offsetField with the parser that matches the trace's mode and stores the result as
     * the threshold. If the text fails that mode's check, or the mode is not one of the five
     * handled, the threshold is left unchanged.
     */
    public final void applyOffsetText(Plot plot) {
        String str = offsetField.getText();
        if (plot.mode == 0 && SiUnits.isVoltage(str)) {
            plot.setThreshold(SiUnits.parseVoltage(str));
        } else if (plot.mode == ParamType.CURRENT && SiUnits.isCurrent(str)) {
            plot.setThreshold(SiUnits.parseCurrent(str));
        } else if (plot.mode == ParamType.POWER && SiUnits.isPower(str)) {
            plot.setThreshold(SiUnits.parsePower(str));
        } else if (plot.mode == ParamType.PLAIN && SiUnits.isPlainNumber(str)) {
            plot.setThreshold(SiUnits.parsePlain(str));
        } else if (plot.mode == ParamType.DECIBEL && SiUnits.isDecibel(str)) {
            plot.setThreshold(SiUnits.parseDecibel(str));
        }
    }

    /**
     * Writes the trace's threshold into offsetField, formatted with the unit for its mode. For a
     * mode outside the five handled, the field keeps its previous text.
     */
    public final void showOffsetText(Plot plot) {
        if (plot.mode == 0) {
            String str = SiUnits.formatVolts(plot.getThreshold());
            offsetField.setText(str);
        } else if (plot.mode == ParamType.CURRENT) {
            String str = SiUnits.formatAmps(plot.getThreshold());
            offsetField.setText(str);
        } else if (plot.mode == ParamType.POWER) {
            String str = SiUnits.formatWatts(plot.getThreshold());
            offsetField.setText(str);
        } else if (plot.mode == ParamType.PLAIN) {
            String str = SiUnits.formatNumber(plot.getThreshold());
            offsetField.setText(str);
        } else if (plot.mode == ParamType.DECIBEL) {
            String str = SiUnits.formatDecibels(plot.getThreshold());
            offsetField.setText(str);
        }
    }

    /**
     * Updates only the first channel-table row whose name equals plotName, ignoring case, then
     * returns. If no row matches, the table is untouched.
     */
    public final void updateChannelRow(Plot plot) {
        if (channelTable == null || plot == null) {
            return;
        }
        for (int row = 0; row < channelTable.getRowCount(); row++) {
            String name = (String)channelTable.getValueAt(row, 1);
            if (name.equalsIgnoreCase(plot.plotName)) {
                channelTable.setValueAt(plot.getColor(), row, 0);
                channelTable.setValueAt(plot.yUnit, row, 2);
                channelTable.setValueAt(Boolean.valueOf(plot.visible), row, 4);
                // Column 3 is rewritten only for the five known modes. Otherwise it keeps whatever
                // it held before.
                if (plot.mode == 0) {
                    String str = SiUnits.formatVolts(plot.getThreshold());
                    channelTable.setValueAt(str, row, 3);
                } else if (plot.mode == ParamType.CURRENT) {
                    String str = SiUnits.formatAmps(plot.getThreshold());
                    channelTable.setValueAt(str, row, 3);
                } else if (plot.mode == ParamType.POWER) {
                    String str = SiUnits.formatWatts(plot.getThreshold());
                    channelTable.setValueAt(str, row, 3);
                } else if (plot.mode == ParamType.PLAIN) {
                    String str = SiUnits.formatNumber(plot.getThreshold());
                    channelTable.setValueAt(str, row, 3);
                } else if (plot.mode == ParamType.DECIBEL) {
                    String str = SiUnits.formatDecibels(plot.getThreshold());
                    channelTable.setValueAt(str, row, 3);
                }
                return;
            }
        }
    }

    /**
     * Creates one white label per division, with text divisions/2 − i. With 10 divisions the
     * labels read 5, 4, … , −4, and the first one (i = 0) is hidden. Each label goes into
     * axisLabels and onto the left panel.
     */
    private void buildAxisLabels() {
        int i = 0;
        while (i < plot.divisions) {
            String value = Integer.toString(plot.divisions / 2 - i);
            String indexText = Integer.toString(i);
            JLabel l1 = new JLabel(value);
            JLabel l2 = new JLabel(indexText);
            if (i == plot.divisions) {
                l1.setVisible(false);
                l2.setVisible(false);
            } else if (i == 0) {
                l1.setVisible(false);
            }
            l1.setFont(font);
            l2.setFont(font);
            l1.setForeground(Color.white);
            l2.setForeground(Color.white);
            axisLabels.add(l1);
            leftPanel.add(l1);
            i++;
        }
        timeLabel.setForeground(Color.white);
        timeLabel.setFont(font);
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(font);
        topPanel.add(titleLabel);
    }

    /**
     * Stores the negation of the argument in all four flags. loadChannels calls it with false
     * before refilling, which sets every flag to true, and with true afterwards, which sets every
     * flag back to false.
     */
    public final void setFrozen(boolean freezeState) {
        frozen = !freezeState;
        frozenTime = !freezeState;
        frozenVolts = !freezeState;
        frozenChannel = !freezeState;
    }

    /**
     * Switches the X-axis group between layouts. Mode 0 is a frequency sweep from 10 Hz to 100
     * MHz, and sweep mode is a voltage sweep from 0 V to 10 V. Both set plot.xOffset and
     * plot.sweepEnd to match the default texts. Any other value only updates the two mode fields,
     * and controls hidden by an earlier call stay hidden.
     */
    public final void setMode(int n) {
        mode = n;
        plot.mode = n;
        if (n == 0) {
            // The upper label, timeDivLabel, now names the start value and the lower one the stop
            // value, matching timeDivField above freqField.
            startTimeLabel.setText("Stop freq :");
            timeDivLabel.setText("Start freq :");
            timeCombo.setVisible(false);
            // Only the frequency mode shows the log-scale check boxes. The Y check box is placed
            // at y 127 inside the Y-axis group.
            logScaleX.setVisible(true);
            logScaleY.setVisible(true);
            freqField.setVisible(true);
            timeDivField.setBounds(90, 20, 115, 22);
            freqField.setBounds(90, 45, 115, 22);
            logScaleX.setBounds(10, 70, 115, 22);
            logScaleY.setBounds(10, 127, 115, 22);
            timeDivField.setText("10HZ");
            freqField.setText("100MHZ");
            timeDecrease.setVisible(false);
            timeIncrease.setVisible(false);
            autoFitTime.setVisible(false);
            plot.xOffset = 10.0;
            plot.sweepEnd = 100000000.0;
        } else if (n == TracePlot.MODE_SWEEP) {
            startTimeLabel.setText("Stop voltage :");
            timeDivLabel.setText("Start voltage :");
            timeCombo.setVisible(false);
            freqField.setVisible(true);
            timeDivField.setBounds(90, 20, 115, 22);
            freqField.setBounds(90, 45, 115, 22);
            timeDivField.setText("0V");
            freqField.setText("10V");
            timeDecrease.setVisible(false);
            timeIncrease.setVisible(false);
            autoFitTime.setVisible(false);
            plot.xOffset = 0.0;
            plot.sweepEnd = 10.0;
        }
    }

    /**
     * Computes plot.xScale in pixels per second. Pixels per division come from the plot width over
     * the division count, using integer division since both are ints. That value is divided by
     * seconds per division. For example, width 605 and 10 divisions give 60 px, and "1ms" gives
     * 0.001 s, so xScale is 60000. A width of 0 before layout gives 0.
     */
    public final void setTimebase(String s) {
        double t = SiUnits.parseSeconds(s);
        double div = plot.getWidth() / plot.divisions;
        plot.xScale = div / t;
        plot.timeBase = s;
    }

    /**
     * Reads timeDivField by mode. In time mode it sets the offset in seconds and rescales using
     * the combo's per-division text. In the two sweep modes it sets the start, which must stay
     * below plot.sweepEnd. For example, with sweepEnd 100 MHz, a start of 200 MHz shows the dialog
     * and keeps the old xOffset.
     */
    public final void applyTimeField() {
        String str = timeDivField.getText();
        if (plot.mode == TracePlot.MODE_TIME && SiUnits.isTime(str)) {
            String s = (String)timeCombo.getSelectedItem();
            plot.xOffset = SiUnits.parseSeconds(str);
            setTimebase(s);
        } else if (plot.mode == 0 && SiUnits.isFrequencyText(str)) {
            double freq = SiUnits.parseValue(str);
            if (freq >= plot.sweepEnd) {
                JOptionPane.showMessageDialog(null, "freq_start must > freq_stop");
            } else {
                plot.xOffset = freq;
            }
        } else if (plot.mode == TracePlot.MODE_SWEEP && SiUnits.isVoltage(str)) {
            double voltage = SiUnits.parseVoltage(str);
            if (voltage >= plot.sweepEnd) {
                JOptionPane.showMessageDialog(null, "V_start must > V_stop");
            } else {
                plot.xOffset = voltage;
            }
        }
    }

    /**
     * The parameter shadows the field, so plot here is the trace being reset and this.plot is the
     * panel's TracePlot. The trace is switched to voltage mode with a "1V" grid and zero offset.
     * The new unit is then pushed to the TracePlot, and the channel-table row is refreshed.
     */
    public final void resetVolts(Plot plot) {
        if (plot == null) {
            return;
        }
        plot.mode = 0;
        SiUnits.fillVoltageCombo(voltsCombo);
        voltsCombo.setSelectedItem("1V");
        plot.yUnit = "1V";
        plot.setThreshold(0.0);
        this.plot.setTraceUnit(plot, plot.yUnit);
        updateChannelRow(plot);
    }

    /**
     * Same steps as resetVolts, but for the decibel mode, with the gain option list and a "10dB"
     * grid.
     */
    public final void resetDb(Plot plot) {
        if (plot == null) {
            return;
        }
        plot.mode = ParamType.DECIBEL;
        SiUnits.fillGainCombo(voltsCombo);
        voltsCombo.setSelectedItem("10dB");
        plot.yUnit = "10dB";
        plot.setThreshold(0.0);
        this.plot.setTraceUnit(plot, plot.yUnit);
        updateChannelRow(plot);
    }

    /**
     * Loads a new data set. It refills the channel combo, stores traces and times on the plot,
     * rebuilds the tables, selects the first channel with a default grid for its mode, and then
     * fills the statistics tables. The frozen flags are true during the refill and false
     * afterwards.
     */
    public final void loadChannels(java.util.ArrayList traces, java.util.ArrayList times) {
        setFrozen(false);
        try {
            // Any exception from clearing the combo is caught and ignored, so loading continues.
            channelCombo.removeAllItems();
        } catch (Exception e) {
        }
        for (int i = 0; i < traces.size(); i++) {
            Plot ch = (Plot)traces.get(i);
            channelCombo.addItem(ch.plotName);
        }
        // times and each trace's xData are indexed together below, so every xData must have at
        // least as many entries as times.
        plot.times = times;
        plot.traces = traces;
        refreshTables();
        setFrozen(true);
        // Any exception in this block is caught and ignored, leaving voltsCombo as it was. This
        // includes the one setSelectedIndex(0) throws when there are no traces.
        try {
            channelCombo.setSelectedIndex(0);
            String name = (String)channelCombo.getSelectedItem();
            Plot ch = SiUnits.findByName(plot.traces, name);
            if (ch.mode == ParamType.CURRENT) {
                voltsCombo.setSelectedItem("1A");
            } else if (ch.mode == 0) {
                voltsCombo.setSelectedItem("1V");
            } else if (ch.mode == ParamType.POWER) {
                voltsCombo.setSelectedItem("1W");
            } else if (ch.mode == ParamType.PLAIN) {
                voltsCombo.setSelectedItem("45");
            } else if (ch.mode == ParamType.DECIBEL) {
                voltsCombo.setSelectedItem("10dB");
            }
        } catch (Exception e) {
        }
        // For each trace, gathers the samples in the time window, computes their statistics once,
        // and writes formatted text into the matching Min/Max and pk-pk/rms rows.
        for (int i = 0; i < plot.traces.size(); i++) {
            double max;
            double min;
            double t;

            Plot ch = (Plot)plot.traces.get(i);
            java.util.ArrayList data = new java.util.ArrayList();
            // keep the samples whose time lies between 1 ms and 2 ms
            for (int j = 0; j < plot.times.size(); j++) {
                t = ((Double)plot.times.get(j)).doubleValue();
                // Both bounds are inclusive, in seconds. A trace with no samples in the window
                // still gets a row update from the computed Range.
                if (t >= 0.001 && t <= 0.002) {
                    data.add(ch.xData.get(j));
                }
            }
            Range r = SiUnits.computeStats(data);

            if (minMaxTable != null) {
                if (ch == null) {
                    continue;
                }
                // Rows are matched by name, ignoring case, and the loop stops at the first match,
                // like updateChannelRow.
                for (int row = 0; row < minMaxTable.getRowCount(); row++) {
                    String name = (String)minMaxTable.getValueAt(row, 1);
                    if (name.equalsIgnoreCase(ch.plotName)) {
                        String minStr = "0";
                        String maxStr = "0";
                        if (ch.mode == 0) {
                            minStr = SiUnits.formatVolts(r.min);
                            maxStr = SiUnits.formatVolts(r.max);
                        } else if (ch.mode == ParamType.CURRENT) {
                            minStr = SiUnits.formatAmps(r.min);
                            maxStr = SiUnits.formatAmps(r.max);
                        } else if (ch.mode == ParamType.POWER) {
                            minStr = SiUnits.formatWatts(r.min);
                            maxStr = SiUnits.formatWatts(r.max);
                        } else if (ch.mode == ParamType.PLAIN) {
                            minStr = SiUnits.formatNumber(r.min);
                            maxStr = SiUnits.formatNumber(r.max);
                        } else if (ch.mode == ParamType.DECIBEL) {
                            // Decibel values are 20·log10 of the raw extremes. For example, r.min
                            // 0.1 gives −20 dB and r.max 10 gives 20 dB. A value of 0 gives
                            // negative infinity and a negative value gives NaN before formatting.
                            min = Math.log10(r.min) * 20;
                            minStr = SiUnits.formatDecibels(min);
                            max = Math.log10(r.max) * 20;
                            maxStr = SiUnits.formatDecibels(max);
                        }
                        minMaxTable.setValueAt(minStr, row, 2);
                        minMaxTable.setValueAt(maxStr, row, 3);
                        break;
                    }
                }
            }

            if (measureTable != null) {
                if (ch == null) {
                    continue;
                }
                // Same row search as above. The Peak-Peak and Rms cells are written for the first
                // matching row only.
                for (int row = 0; row < measureTable.getRowCount(); row++) {
                    String name = (String)measureTable.getValueAt(row, 1);
                    if (name.equalsIgnoreCase(ch.plotName)) {
                        String pkPkStr = "0";
                        String rmsStr = "0";
                        if (ch.mode == 0) {
                            pkPkStr = SiUnits.formatVolts(r.peakPeak);
                            rmsStr = SiUnits.formatVolts(r.rms);
                        } else if (ch.mode == ParamType.CURRENT) {
                            pkPkStr = SiUnits.formatAmps(r.peakPeak);
                            rmsStr = SiUnits.formatAmps(r.rms);
                        } else if (ch.mode == ParamType.POWER) {
                            pkPkStr = SiUnits.formatWatts(r.peakPeak);
                            rmsStr = SiUnits.formatWatts(r.rms);
                        } else if (ch.mode == ParamType.PLAIN) {
                            pkPkStr = SiUnits.formatNumber(r.peakPeak);
                            rmsStr = SiUnits.formatNumber(r.rms);
                        } else if (ch.mode == ParamType.DECIBEL) {
                            min = Math.log10(r.min) * 20;
                            pkPkStr = SiUnits.formatDecibels(min);
                            max = Math.log10(r.max) * 20;
                            rmsStr = SiUnits.formatDecibels(max);
                        }
                        measureTable.setValueAt(pkPkStr, row, 2);
                        measureTable.setValueAt(rmsStr, row, 3);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Selects the named channel in the combo, then finds the first trace whose name matches,
     * ignoring case. The unit combo is refilled only if a trace was found and the combo already
     * has items. Any exception is caught and ignored.
     */
    public final void selectChannel(String name) {
        try {
            channelCombo.setSelectedItem(name);
            String key = name;
            Plot found = null;
            for (int i = 0; i < plot.traces.size(); i++) {
                Plot p = (Plot)plot.traces.get(i);
                if (p.plotName.equalsIgnoreCase(key)) {
                    found = p;
                    break;
                }
            }
            if (found != null) {
                refreshVoltsIfItems(found);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Recomputes sizes from the left pane's current size. The top bar is 30 px, the label bar 40
     * px, and the side bars 30 px wide, so the plot gets w − 60 by h − 70. The tabs move to y 300
     * and take the settings column height minus 300.
     */
    public final void layoutComponents() {
        double h = leftPane.getHeight();
        double w = leftPane.getWidth();
        tabs.setBounds(5, 300, dividerPos, settingsPanel.getHeight() - 300);
        topPanel.setPreferredSize(new Dimension((int) w, 30));
        southBar.setPreferredSize(new Dimension((int) w, 40));
        leftPanel.setPreferredSize(new Dimension(30, (int) h - 70));
        rightPanel.setPreferredSize(new Dimension(30, (int) h - 70));
        plot.setPreferredSize(new Dimension((int) w - 60, (int) h - 70));
        // Uses the plot's current height, not the preferred size just set, so the label positions
        // follow the last completed layout.
        double hh = plot.getHeight();
        plot.getWidth();
        // Places one label per gridline, 12 px above it. For example, a height of 400 with 10
        // divisions gives a spacing of 40, so label 3 sits at y 108.
        double spacing = hh / plot.divisions;
        int i = 0;
        while (i < plot.divisions) {
            JLabel l = (JLabel) axisLabels.get(i);
            l.setBounds(10, (int) (i * spacing) - 12, 20, 22);
            i++;
        }
        // Runs last, so the plot rescales after the sizes above have been set.
        plot.updateScale();
    }

    /**
     * Picks a grid unit for the selected channel from its largest sample. The max starts at 0.0,
     * so a trace with only negative samples is treated as having max 0. The method walks the
     * mode's option list to the first option whose divisions·unit exceeds that max.
     */
    public final void autoFitChannel() {
        String name = (String)channelCombo.getSelectedItem();
        Plot target = null;
        for (int i = 0; i < plot.traces.size(); i++) {
            Plot p = (Plot)plot.traces.get(i);
            if (p.plotName.equalsIgnoreCase(name)) {
                target = p;
                break;
            }
        }
        if (target == null) {
            return;
        }

        // The same search is repeated below for current, power, plain and decibel modes, each with
        // its own option list and parser.
        if (target.mode == 0) {
            double max = 0.0;
            for (int k = 0; k < target.xData.size(); k++) {
                if (max < ((Double)target.xData.get(k)).doubleValue()) {
                    max = ((Double)target.xData.get(k)).doubleValue();
                }
            }
            java.util.ArrayList vals = SiUnits.voltageOptions();
            for (int idx = 0; idx < vals.size(); idx++) {
                String token = (String)vals.get(idx);
                double voltsPerDiv = SiUnits.parseVoltage(token);
                double vertical = voltsPerDiv * (double)plot.divisions;
                // The option after the first fitting one is selected, or the fitting one itself if
                // it is last. For example, if index 4 is the first to exceed the max, index 5 is
                // chosen. If no option fits, nothing changes.
                if (vertical > max) {
                    if (idx + 1 < vals.size()) {
                        voltsCombo.setSelectedItem(vals.get(idx + 1));
                        target.yUnit = (String)vals.get(idx + 1);
                    } else {
                        voltsCombo.setSelectedItem(vals.get(idx));
                        target.yUnit = (String)vals.get(idx);
                    }
                    // The offset is reset to 0 and then shown both in offsetField and in the
                    // channel-table row.
                    target.setThreshold(0);
                    showOffsetText(target);
                    updateChannelRow(target);
                    break;
                }
            }
        } else if (target.mode == ParamType.CURRENT) {
            double max = 0.0;
            for (int k = 0; k < target.xData.size(); k++) {
                if (max < ((Double)target.xData.get(k)).doubleValue()) {
                    max = ((Double)target.xData.get(k)).doubleValue();
                }
            }
            java.util.ArrayList vals = SiUnits.currentOptions();
            for (int idx = 0; idx < vals.size(); idx++) {
                String token = (String)vals.get(idx);
                double unitsPerDiv = SiUnits.parseCurrent(token);
                double vertical = unitsPerDiv * (double)plot.divisions;
                if (vertical > max) {
                    if (idx + 1 < vals.size()) {
                        voltsCombo.setSelectedItem(vals.get(idx + 1));
                        target.yUnit = (String)vals.get(idx + 1);
                    } else {
                        voltsCombo.setSelectedItem(vals.get(idx));
                        target.yUnit = (String)vals.get(idx);
                    }
                    target.setThreshold(0);
                    showOffsetText(target);
                    updateChannelRow(target);
                    break;
                }
            }
        } else if (target.mode == ParamType.POWER) {
            double max = 0.0;
            for (int k = 0; k < target.xData.size(); k++) {
                if (max < ((Double)target.xData.get(k)).doubleValue()) {
                    max = ((Double)target.xData.get(k)).doubleValue();
                }
            }
            java.util.ArrayList vals = SiUnits.powerOptions();
            for (int idx = 0; idx < vals.size(); idx++) {
                String token = (String)vals.get(idx);
                double unitsPerDiv = SiUnits.parsePower(token);
                double vertical = unitsPerDiv * (double)plot.divisions;
                if (vertical > max) {
                    if (idx + 1 < vals.size()) {
                        voltsCombo.setSelectedItem(vals.get(idx + 1));
                        target.yUnit = (String)vals.get(idx + 1);
                    } else {
                        voltsCombo.setSelectedItem(vals.get(idx));
                        target.yUnit = (String)vals.get(idx);
                    }
                    target.setThreshold(0);
                    showOffsetText(target);
                    updateChannelRow(target);
                    break;
                }
            }
        } else if (target.mode == ParamType.PLAIN) {
            double max = 0.0;
            for (int k = 0; k < target.xData.size(); k++) {
                if (max < ((Double)target.xData.get(k)).doubleValue()) {
                    max = ((Double)target.xData.get(k)).doubleValue();
                }
            }
            // Plain mode takes its options from angleOptions and parses them with parsePlain.
            java.util.ArrayList vals = SiUnits.angleOptions();
            for (int idx = 0; idx < vals.size(); idx++) {
                String token = (String)vals.get(idx);
                double unitsPerDiv = SiUnits.parsePlain(token);
                double vertical = unitsPerDiv * (double)plot.divisions;
                if (vertical > max) {
                    if (idx + 1 < vals.size()) {
                        voltsCombo.setSelectedItem(vals.get(idx + 1));
                        target.yUnit = (String)vals.get(idx + 1);
                    } else {
                        voltsCombo.setSelectedItem(vals.get(idx));
                        target.yUnit = (String)vals.get(idx);
                    }
                    target.setThreshold(0);
                    showOffsetText(target);
                    updateChannelRow(target);
                    break;
                }
            }
        } else if (target.mode == ParamType.DECIBEL) {
            double max = 0.0;
            for (int k = 0; k < target.xData.size(); k++) {
                if (max < ((Double)target.xData.get(k)).doubleValue()) {
                    max = ((Double)target.xData.get(k)).doubleValue();
                }
            }
            // In decibel mode the raw maximum sample is compared against divisions times the
            // parsed dB-per-division value.
            java.util.ArrayList vals = SiUnits.gainOptions();
            for (int idx = 0; idx < vals.size(); idx++) {
                String token = (String)vals.get(idx);
                double unitsPerDiv = SiUnits.parseDecibel(token);
                double vertical = unitsPerDiv * (double)plot.divisions;
                if (vertical > max) {
                    if (idx + 1 < vals.size()) {
                        voltsCombo.setSelectedItem(vals.get(idx + 1));
                        target.yUnit = (String)vals.get(idx + 1);
                    } else {
                        voltsCombo.setSelectedItem(vals.get(idx));
                        target.yUnit = (String)vals.get(idx);
                    }
                    target.setThreshold(0);
                    showOffsetText(target);
                    updateChannelRow(target);
                    break;
                }
            }
        }
    }

    /**
     * Sets up the shared animator for a grid-unit step. The step size comes from the selected unit
     * text and the start value from the channel's threshold. A 10 ms timer with a
     * TimerActionListener is then started. If the named channel is not found, nothing happens.
     */
    static void stepVoltsScale(SimulationPanel panel, JButton button, boolean increase) {
        String unitText = (String)panel.voltsCombo.getSelectedItem();
        String name = (String)panel.channelCombo.getSelectedItem();
        Plot ch = SiUnits.findByName(panel.plot.traces, name);
        if (ch == null) {
            return;
        }
        if (ch.mode == 0) {
            VoltageScale volts = SiUnits.parseVoltageSpec(unitText);
            String suffix = volts.unit;
            // The unit suffix scales the parsed number to volts. For example, scale 5 with "mV"
            // gives 0.005, and an unrecognized suffix gives a step of 0.
            panel.animator.stepSize = suffix.equals("nV") ? volts.scale * 1e-09
                    : suffix.equals("uV") ? volts.scale * 1e-06
                    : suffix.equals("mV") ? volts.scale * 0.001
                    : suffix.equals("V") ? volts.scale : 0.0;
            panel.animator.currentValue = ch.getThreshold();
        } else if (ch.mode == ParamType.CURRENT) {
            panel.animator.stepSize = SiUnits.parseCurrent(unitText);
            panel.animator.currentValue = ch.getThreshold();
        } else if (ch.mode == ParamType.POWER) {
            panel.animator.stepSize = SiUnits.parsePower(unitText);
            panel.animator.currentValue = ch.getThreshold();
        } else if (ch.mode == ParamType.PLAIN) {
            panel.animator.stepSize = SiUnits.parsePlain(unitText);
            panel.animator.currentValue = ch.getThreshold();
        } else if (ch.mode == ParamType.DECIBEL) {
            panel.animator.stepSize = SiUnits.parseDecibel(unitText);
            panel.animator.currentValue = ch.getThreshold();
        }
        panel.animator.repeatDelay = 100;
        panel.animator.acceleration = 0.0;
        // The listener is built on every call, but it is only used if no timer is already running.
        TimerActionListener action = new TimerActionListener(panel, increase, ch);
        // only start a new animation when none is running
        if (panel.animator.refreshTimer == null) {
            panel.animator.refreshTimer = new Timer(10, action);
            panel.animator.refreshTimer.start();
        }
    }

    /**
     * Sets up the shared animator for a time step. The step is one division's time in seconds,
     * starting from plot.xOffset. The sweep listener receives the visible span and the time of the
     * last sample. plot.times must not be empty, because its last element is read.
     */
    static void stepTimeScale(SimulationPanel panel, JButton button, boolean increase) {
        String selected = (String)panel.timeCombo.getSelectedItem();
        UnitScale time = SiUnits.parseTimeUnit(selected);
        // The suffix is lowercased before matching, so "MS" and "ms" both scale by 0.001. For
        // example, scale 2 with "us" gives 2e-06.
        String suffix = time.unit.toLowerCase();
        panel.animator.stepSize = suffix.equals("ns") ? time.scale * 1e-09
                : suffix.equals("us") ? time.scale * 1e-06
                : suffix.equals("ms") ? time.scale * 0.001
                : suffix.equals("s") ? time.scale : 0.0;
        panel.animator.currentValue = panel.plot.xOffset;
        panel.animator.repeatDelay = 100;
        panel.animator.acceleration = 0.0;
        int size = panel.plot.times.size();
        double lastTime = (Double)panel.plot.times.get(size - 1);
        // The span covers divisions minus one steps. For example, 10 divisions at 1 ms give 9 ms.
        double span = (panel.plot.divisions - 1) * panel.animator.stepSize;
        SweepActionListener action = new SweepActionListener(panel, increase, span, lastTime);
        // only start a new animation when none is running
        if (panel.animator.refreshTimer == null) {
            panel.animator.refreshTimer = new Timer(10, action);
            panel.animator.refreshTimer.start();
        }
    }
}
