/*
 * Shows a modal dialog that edits one SimulationSettings object. The Analysis tab holds the
 * transient, DC operating point, DC sweep and AC analysis values, and the Options tab holds two
 * lists of option values. The constructor builds the widgets and sizes the window with
 * GroupLayouts and pack. It then places the panel contents at fixed bounds, builds the option rows
 * and copies the settings into the widgets; buildParamRows must run before populateFields, because
 * populateFields reads the row arrays. Cancel and window close only dispose. saveAndExit copies
 * the widgets back into the same settings object, turns it into a tagged text block and writes
 * that block into SimSetting.txt under the project directory before disposing.
 */
package sim;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import PCB.BoardUtils;
import PCB.PartLibraryIo;
import common.FileFormats;

/**
 * Most widget fields have package access rather than private, so other classes in package sim can
 * reach them. The labels, buttons and panels that only this class touches are private.
 */
public final class SimSettingsDialog 
        extends JDialog {

    /**
     * Directory that saveAndExit writes SimSetting.txt into. The constructor replaces the empty
     * default with its path argument before any save can run.
     */
    String projectDir = "";
    
    /**
     * The object being shown and edited. The constructor replaces the instance made here with the
     * caller's object, so saveAndExit changes the caller's own settings, not a copy.
     */
    SimulationSettings settings = new SimulationSettings();
    
    /**
     * Name labels for the option rows, one per entry, created by buildParamRows. They stay null
     * until it runs.
     */
    private JLabel[] firstParamLabels = null;
    private JLabel[] secondParamLabels = null;
    
    /**
     * Editable values of the DC option rows. Their index order is the order of the comma separated
     * currentParams list, which populateFields reads and saveAndExit writes.
     */
    JTextField[] firstParamFields = null;
    /**
     * Editable values of the transient option rows, in the order of the comma separated
     * diodeParams list.
     */
    JTextField[] secondParamFields = null;
    
    /**
     * Per-row buttons. Each one's component name is its row index as text.
     */
    private JButton[] firstDefaultButtons = null;
    private JButton[] firstHelpButtons = null;
    private JButton[] secondDefaultButtons = null;
    private JButton[] secondHelpButtons = null;

    private JButton cancelButton;
    private JButton saveButton;
    
    JCheckBox acEnableBox;
    JCheckBox dcSweepEnableBox;
    JCheckBox opEnableBox;
    
    JCheckBox tranEnableBox;
    
    /**
     * Offers three sweep names. The selected string itself becomes defaultUnit, so only these
     * strings can reach the file.
     */
    JComboBox acSweepTypeBox;
    
    private JLabel titleLabel;
    
    private JLabel acSourceLabel;
    private JLabel acTypeLabel;
    private JLabel acPointsLabel;
    
    private JLabel dcSourceLabel;
    private JLabel dcStepLabel;
    private JLabel dcStartLabel;
    private JLabel dcStopLabel;
    private JLabel optionRemarkLabel;
    
    private JLabel acStartLabel;
    private JLabel acStopLabel;
    
    private JLabel tranStartLabel;
    private JLabel tranStepLabel;
    private JLabel tranStopLabel;
    
    private JPanel dcOptionsPanel;
    private JPanel tranOptionsPanel;
    
    private JPanel acPanel;
    private JPanel analysisPanel;
    private JPanel dcPanel;
    private JPanel optionsPanel;
    private JPanel tranPanel;
    
    /**
     * Free-text fields. Values are kept as typed strings, such as "100MHZ", and this class never
     * parses or checks them.
     */
    JTextField acSweepPointsField;
    JTextField acStartFreqField;
    JTextField acStopFreqField;
    JTextField acSourceField;
    
    JTextField dcStartValueField;
    JTextField dcStepField;
    JTextField dcSourceField;
    JTextField dcStopValueField;
    
    JTextField tranStepField;
    JTextField tranStartField;
    JTextField tranStopField;
    
    JTextField titleField;
    
    /**
     * Holds the Analysis and Options tabs, added in that order.
     */
    private JTabbedPane tabPane;

    /**
     * Builds every widget and lays it out, then takes settings and path, builds the option rows
     * and loads the settings last. settings must not be null, and neither may its currentParams or
     * diodeParams, because populateFields reads its fields and calls split on both strings.
     */
    public SimSettingsDialog(final Frame parent, final boolean modal, final SimulationSettings settings,final String path)
  {
    // The dialog is created modal, so showing it blocks the caller until one of the dispose calls
    // closes it.
    super(parent, true);
    
    this.titleLabel = new JLabel();
    this.titleField = new JTextField();
    this.tabPane = new JTabbedPane();
    this.analysisPanel = new JPanel();
    this.acPanel = new JPanel();
    this.acSourceLabel = new JLabel();
    this.acSweepPointsField = new JTextField();
    this.acPointsLabel = new JLabel();
    this.acSourceField = new JTextField();
    this.acTypeLabel = new JLabel();
    this.acSweepTypeBox = new JComboBox();
    this.acStartLabel = new JLabel();
    this.acStartFreqField = new JTextField();
    this.acStopLabel = new JLabel();
    this.acStopFreqField = new JTextField();
    this.acEnableBox = new JCheckBox();

    this.dcPanel = new JPanel();
    this.dcSourceLabel = new JLabel();
    this.dcStartValueField = new JTextField();
    this.dcStepLabel = new JLabel();
    this.dcSourceField = new JTextField();
    this.dcStartLabel = new JLabel();
    this.dcStepField = new JTextField();
    this.dcStopLabel = new JLabel();
    this.dcStopValueField = new JTextField();
    this.opEnableBox = new JCheckBox();
    this.dcSweepEnableBox = new JCheckBox();

    this.tranPanel = new JPanel();
    this.tranStepField = new JTextField();
    this.tranStepLabel = new JLabel();
    this.tranStartLabel = new JLabel();
    this.tranStartField = new JTextField();
    this.tranStopLabel = new JLabel();
    this.tranStopField = new JTextField();
    this.tranEnableBox = new JCheckBox();
    
    this.optionsPanel = new JPanel();
    this.optionRemarkLabel = new JLabel();
    this.tranOptionsPanel = new JPanel();
    this.dcOptionsPanel = new JPanel();
    this.cancelButton = new JButton();
    this.saveButton = new JButton();


    // A title bar close disposes the dialog through DISPOSE_ON_CLOSE. Nothing on this path in this
    // class copies widget values into settings; only saveAndExit does that.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    addWindowListener(new FrameCloseListener(this));


    // Field texts and check box states set from here on are only starting values. populateFields
    // overwrites every text field and check box at the end of the constructor, so "My  demo" is
    // replaced by the stored title.
    this.titleLabel.setText("Title ");
    // No code in this class reads these names back. The row buttons in buildParamRows are
    // different: their names carry an index.
    this.titleLabel.setName("jLabel4");

    this.titleField.setText("My  demo");
    this.titleField.setName("jTextTitle");

    this.tabPane.setBorder(BorderFactory.createEtchedBorder());
    this.tabPane.setName("tabpane");

    this.analysisPanel.setName("jPanel_Analysis");

    this.acPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "AC Analysis"));
    this.acPanel.setName("jPanel_AC");

    this.acSourceLabel.setText("Source");
    this.acSourceLabel.setName("jLabel_ACSsource");

    this.acSweepPointsField.setText("200");
    this.acSweepPointsField.setName("jTextField_ACSweepNoOfPoint");

    this.acPointsLabel.setText("No of Points");
    this.acPointsLabel.setName("jLabel_AcnoOfPoints");

    this.acSourceField.setText("V0");
    this.acSourceField.setName("jTextField_ACsweepSource");

    this.acTypeLabel.setText("Type");
    this.acTypeLabel.setName("jLabel_ACtype");

    // Decade is first, so it is selected until populateFields picks another item.
    this.acSweepTypeBox.setModel(new DefaultComboBoxModel(new String[]{"Decade", "Octave", "Linear"}));
    this.acSweepTypeBox.setName("jComboBox_ACSweepType");

    this.acStartLabel.setText("Start freq.");
    this.acStartLabel.setName("jLabel_startF");

    this.acStartFreqField.setText("0.1HZ");
    this.acStartFreqField.setName("jTextField_ACstartFreq");

    this.acStopLabel.setText("Stop freq.");
    this.acStopLabel.setName("jLabel_stopF");

    this.acStopFreqField.setText("100MHZ");
    this.acStopFreqField.setName("jTextField_ACstopFreq");

    this.acEnableBox.setText("Enable analysis");
    this.acEnableBox.setName("jCheckBox_EnableAC");

    // The GroupLayouts from here down to the content pane matter for pack(). After pack, the four
    // analysis panels and the options panels switch to null layouts with fixed bounds, and only
    // the content pane keeps its GroupLayout.
    final javax.swing.GroupLayout acLayout = new javax.swing.GroupLayout(this.acPanel);
    this.acPanel.setLayout(acLayout);
    acLayout.setHorizontalGroup(
            acLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(acLayout.createSequentialGroup().addContainerGap().
            addGroup(acLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addComponent(SimSettingsDialog.this.acStopLabel).
            addComponent(SimSettingsDialog.this.acSourceLabel).
            addComponent(SimSettingsDialog.this.acStartLabel).
            addComponent(SimSettingsDialog.this.acPointsLabel).
            addComponent(SimSettingsDialog.this.acTypeLabel).
            addComponent(SimSettingsDialog.this.acEnableBox)).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).
            addGroup(acLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false).
            addComponent(SimSettingsDialog.this.acSourceField).
            addComponent(SimSettingsDialog.this.acSweepTypeBox, 0, -1, Short.MAX_VALUE).
            addComponent(SimSettingsDialog.this.acSweepPointsField).
            addComponent(SimSettingsDialog.this.acStopFreqField).
            addComponent(SimSettingsDialog.this.acStartFreqField, javax.swing.GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE)).
            addContainerGap(24, Short.MAX_VALUE)));
    acLayout.setVerticalGroup(
            acLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(acLayout.createSequentialGroup().addContainerGap().
            addComponent(SimSettingsDialog.this.acEnableBox).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).
            addGroup(acLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).
            addComponent(SimSettingsDialog.this.acSourceLabel).
            addComponent(SimSettingsDialog.this.acSourceField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).
            addGroup(acLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).
            addComponent(SimSettingsDialog.this.acTypeLabel).
            addComponent(SimSettingsDialog.this.acSweepTypeBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).
            addGroup(acLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).
            addComponent(SimSettingsDialog.this.acPointsLabel).
            addComponent(SimSettingsDialog.this.acSweepPointsField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).
            addGroup(acLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).
            addComponent(SimSettingsDialog.this.acStartLabel).
            addComponent(SimSettingsDialog.this.acStartFreqField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).
            addGroup(acLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).
            addComponent(SimSettingsDialog.this.acStopLabel).
            addComponent(SimSettingsDialog.this.acStopFreqField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
            addContainerGap(15, Short.MAX_VALUE)));

    // The DC panel groups the operating point switch with the sweep values. saveAndExit writes the
    // switch under <OP> and the sweep under <DC>.
    this.dcPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "DC Analysis"));
    this.dcPanel.setName("jPanel_DC");

    this.dcSourceLabel.setText("Source");
    this.dcSourceLabel.setName("jLabel_DCSource");

    this.dcStartValueField.setText("0");
    this.dcStartValueField.setName("jTextField_DCSweepStartValue");

    this.dcStepLabel.setText("Step");
    this.dcStepLabel.setName("jLabel_DCStep");

    this.dcSourceField.setText("V0");
    this.dcSourceField.setName("jTextField_DCsweepSource");

    this.dcStartLabel.setText("Start value");
    this.dcStartLabel.setName("jLabel_DCstart");

    this.dcStepField.setText("0.5");
    this.dcStepField.setName("jTextField_DCSweepStep");

    this.dcStopLabel.setText("Stop Value");
    this.dcStopLabel.setName("jLabel_DCstop");

    this.dcStopValueField.setText("10");
    this.dcStopValueField.setName("jTextField_DCsweepstopValue");

    this.opEnableBox.setText("Enable DC operating points analysis");
    this.opEnableBox.setName("jCheckBox_EnableOP");

    this.dcSweepEnableBox.setText("Enable DC sweep analysis");
    this.dcSweepEnableBox.setName("jCheckBox_EnableDCSweep");

    final javax.swing.GroupLayout dcPanelLayout = new javax.swing.GroupLayout(this.dcPanel);
    this.dcPanel.setLayout(dcPanelLayout);
    dcPanelLayout.setHorizontalGroup(
            dcPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(dcPanelLayout.createSequentialGroup().
            addGroup(dcPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(dcPanelLayout.createSequentialGroup().addContainerGap().
            addGroup(dcPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(dcPanelLayout.createSequentialGroup().
            addGroup(dcPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addComponent(SimSettingsDialog.this.dcStartLabel).addComponent(SimSettingsDialog.this.dcSourceLabel)).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).
            addGroup(dcPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addComponent(SimSettingsDialog.this.dcSourceField, javax.swing.GroupLayout.PREFERRED_SIZE, 46, javax.swing.GroupLayout.PREFERRED_SIZE).
            addComponent(SimSettingsDialog.this.dcStartValueField, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE))).
            addGroup(dcPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false).
            addGroup(javax.swing.GroupLayout.Alignment.LEADING,
            dcPanelLayout.createSequentialGroup().addComponent(SimSettingsDialog.this.dcStepLabel).
            addGap(41, 41, 41).addComponent(SimSettingsDialog.this.dcStepField)).
            addGroup(javax.swing.GroupLayout.Alignment.LEADING,
            dcPanelLayout.createSequentialGroup().addComponent(SimSettingsDialog.this.dcStopLabel).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).
            addComponent(SimSettingsDialog.this.dcStopValueField, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE))).
            addComponent(SimSettingsDialog.this.dcSweepEnableBox))).
            addComponent(SimSettingsDialog.this.opEnableBox)).
            addContainerGap(59, Short.MAX_VALUE)));
    dcPanelLayout.setVerticalGroup(
            dcPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(dcPanelLayout.createSequentialGroup().
            addComponent(SimSettingsDialog.this.opEnableBox).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).
            addComponent(SimSettingsDialog.this.dcSweepEnableBox).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).
            addGroup(dcPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).
            addComponent(SimSettingsDialog.this.dcSourceLabel).
            addComponent(SimSettingsDialog.this.dcSourceField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).
            addGroup(dcPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).
            addComponent(SimSettingsDialog.this.dcStartLabel).
            addComponent(SimSettingsDialog.this.dcStartValueField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).
            addGroup(dcPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).
            addComponent(SimSettingsDialog.this.dcStopLabel).
            addComponent(SimSettingsDialog.this.dcStopValueField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).
            addGroup(dcPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addComponent(SimSettingsDialog.this.dcStepLabel).
            addComponent(SimSettingsDialog.this.dcStepField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
            addContainerGap(17, Short.MAX_VALUE)));

    this.tranPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Transient Analysis"));
    this.tranPanel.setName("jPanel_transient");

    this.tranStepField.setText("1us");
    this.tranStepField.setName("jTextField_TranStepTime");

    this.tranStepLabel.setText("Step");
    this.tranStepLabel.setName("jLabel_tranStepTime");

    this.tranStartLabel.setText("Start time");
    this.tranStartLabel.setName("jLabel_tranStartTime");

    this.tranStartField.setText("0");
    this.tranStartField.setName("jTextField_TranstartTime");

    this.tranStopLabel.setText("Stop time");
    this.tranStopLabel.setName("jLabel_tranStopTime");

    this.tranStopField.setText("5ms");
    this.tranStopField.setName("jTextField_TranstopTime");

    this.tranEnableBox.setText("Enable analysis");
    this.tranEnableBox.setName("jCheckBox_enableTran");

    final javax.swing.GroupLayout tranPanelLayout = new javax.swing.GroupLayout(this.tranPanel);
    this.tranPanel.setLayout(tranPanelLayout);
    tranPanelLayout.setHorizontalGroup(
            tranPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(tranPanelLayout.createSequentialGroup().addContainerGap().
            addGroup(tranPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addComponent(SimSettingsDialog.this.tranEnableBox).
            addGroup(tranPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false).
            addGroup(javax.swing.GroupLayout.Alignment.LEADING,
            tranPanelLayout.createSequentialGroup().addComponent(SimSettingsDialog.this.tranStartLabel).
            addGap(18, 18, 18).addComponent(SimSettingsDialog.this.tranStartField)).
            addGroup(javax.swing.GroupLayout.Alignment.LEADING,
            tranPanelLayout.createSequentialGroup().addGroup(tranPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addComponent(SimSettingsDialog.this.tranStopLabel).addComponent(SimSettingsDialog.this.tranStepLabel)).
            addGap(18, 18, 18).addGroup(tranPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addComponent(SimSettingsDialog.this.tranStepField, javax.swing.GroupLayout.PREFERRED_SIZE, 47, javax.swing.GroupLayout.PREFERRED_SIZE).
            addComponent(SimSettingsDialog.this.tranStopField))))).addContainerGap()));
    tranPanelLayout.setVerticalGroup(
            tranPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(tranPanelLayout.createSequentialGroup().addContainerGap().
            addComponent(SimSettingsDialog.this.tranEnableBox).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).
            addGroup(tranPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addComponent(SimSettingsDialog.this.tranStartField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).
            addComponent(SimSettingsDialog.this.tranStartLabel)).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).
            addGroup(tranPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addComponent(SimSettingsDialog.this.tranStopField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).
            addComponent(SimSettingsDialog.this.tranStopLabel)).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).
            addGroup(tranPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).
            addComponent(SimSettingsDialog.this.tranStepLabel).
            addComponent(SimSettingsDialog.this.tranStepField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
            addContainerGap(66, Short.MAX_VALUE)));

    final javax.swing.GroupLayout jPanel_AnalysisLayout = new javax.swing.GroupLayout(this.analysisPanel);
    this.analysisPanel.setLayout(jPanel_AnalysisLayout);
    // Sets a side-by-side arrangement of the transient, DC and AC panels. This arrangement only
    // affects the size pack computes, because fixed bounds replace it afterwards.
    jPanel_AnalysisLayout.setHorizontalGroup(
            jPanel_AnalysisLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(jPanel_AnalysisLayout.createSequentialGroup().addGap(4, 4, 4).
            addComponent(SimSettingsDialog.this.tranPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).
            addComponent(SimSettingsDialog.this.dcPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).
            addGap(45, 45, 45).
            addComponent(SimSettingsDialog.this.acPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).
            addContainerGap(561, Short.MAX_VALUE)));
    jPanel_AnalysisLayout.setVerticalGroup(
            jPanel_AnalysisLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(jPanel_AnalysisLayout.createSequentialGroup().addGap(22, 22, 22).
            addGroup(jPanel_AnalysisLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addComponent(SimSettingsDialog.this.tranPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).
            addGroup(jPanel_AnalysisLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false).
            addComponent(SimSettingsDialog.this.acPanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
            addComponent(SimSettingsDialog.this.dcPanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).
            addContainerGap(617, Short.MAX_VALUE)));

    // Added first, so Analysis is tab index 0 and is shown when the dialog opens.
    this.tabPane.addTab("Analysis", this.analysisPanel);

    this.optionsPanel.setName("jPanel_Options");

    this.optionRemarkLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
    this.optionRemarkLabel.setText("The following simulations parameters control  the accuracy, speed, or default values of some devices");
    this.optionRemarkLabel.setName("jLabel_option_remark");

    this.tranOptionsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Simualator Option (Transient Analysis)", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", java.awt.Font.BOLD, 12)));
    this.tranOptionsPanel.setName("jPanelOption_Transient");

    final javax.swing.GroupLayout tranOptionsPanelLayout = new javax.swing.GroupLayout(this.tranOptionsPanel);
    this.tranOptionsPanel.setLayout(tranOptionsPanelLayout);
    // The options panels start empty. Their gaps only reserve space until buildParamRows fills
    // them with rows on a null layout.
    tranOptionsPanelLayout.setHorizontalGroup(
            tranOptionsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGap(0, 215, Short.MAX_VALUE));
    tranOptionsPanelLayout.setVerticalGroup(
            tranOptionsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGap(0, 145, Short.MAX_VALUE));

    this.dcOptionsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ".Option Variables (DC Analysis)", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", java.awt.Font.BOLD, 12)));
    this.dcOptionsPanel.setName("jPanelOption_DCanalysis");

    final javax.swing.GroupLayout dcOptionsPanelLayout = new javax.swing.GroupLayout(this.dcOptionsPanel);
    this.dcOptionsPanel.setLayout(dcOptionsPanelLayout);
    // The gap sets the panel's preferred width at 479 and its height below at 174, which feeds
    // into the Options tab size during pack.
    dcOptionsPanelLayout.setHorizontalGroup(
            dcOptionsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGap(0, 479, Short.MAX_VALUE));
    dcOptionsPanelLayout.setVerticalGroup(
            dcOptionsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGap(0, 174, Short.MAX_VALUE));

    final javax.swing.GroupLayout PnlOptionsLayout = new javax.swing.GroupLayout(this.optionsPanel);
    this.optionsPanel.setLayout(PnlOptionsLayout);
    PnlOptionsLayout.setHorizontalGroup(
            PnlOptionsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(PnlOptionsLayout.createSequentialGroup().addGap(18, 18, 18).addComponent(SimSettingsDialog.this.optionRemarkLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(655, 655, 655)).
            addGroup(PnlOptionsLayout.createSequentialGroup().addGap(14, 14, 14).
            addGroup(PnlOptionsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addComponent(SimSettingsDialog.this.dcOptionsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).
            addComponent(SimSettingsDialog.this.tranOptionsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(742, 742, 742)));
    PnlOptionsLayout.setVerticalGroup(
            PnlOptionsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(PnlOptionsLayout.createSequentialGroup().addContainerGap().
            addComponent(SimSettingsDialog.this.optionRemarkLabel).addGap(18, 18, 18).
            addComponent(SimSettingsDialog.this.dcOptionsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).
            addGap(18, 18, 18).addComponent(SimSettingsDialog.this.tranOptionsPanel,
            javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
            javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(410, Short.MAX_VALUE)));

    this.tabPane.addTab("Options", this.optionsPanel);

    this.cancelButton.setText("Cancel");
    this.cancelButton.setName("jButton3");
    // The listener gets this dialog. cancelDialog below only disposes and never writes to
    // settings, so edits made before Cancel are lost.
    this.cancelButton.addActionListener( new SettingsCancelListener(this));

    this.saveButton.setText("Save and Exit");
    this.saveButton.setName("jButton_OK");
    // The listener gets this dialog. saveAndExit is the method in this class that copies the
    // widgets into settings and writes the file.
    this.saveButton.addActionListener( new  OkActionListener(this));

    // The content pane keeps this GroupLayout for good. The title field, Save and Cancel share the
    // top row, and the tab pane fills the space below.
    final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(layout.createSequentialGroup().addContainerGap().
            addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(layout.createSequentialGroup().addComponent(SimSettingsDialog.this.titleLabel).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(SimSettingsDialog.this.titleField, javax.swing.GroupLayout.PREFERRED_SIZE, 281, javax.swing.GroupLayout.PREFERRED_SIZE).
            addGap(18, 18, 18).addComponent(SimSettingsDialog.this.saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, 109, javax.swing.GroupLayout.PREFERRED_SIZE).
            addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(SimSettingsDialog.this.cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap()).
            addGroup(layout.createSequentialGroup().addComponent(SimSettingsDialog.this.tabPane, javax.swing.GroupLayout.DEFAULT_SIZE, 1256, Short.MAX_VALUE)
            .addGap(157, 157, 157)))));
    layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
            addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(SimSettingsDialog.this.titleLabel).
            addComponent(SimSettingsDialog.this.titleField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
            addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(SimSettingsDialog.this.saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(SimSettingsDialog.this.cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE))).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(SimSettingsDialog.this.tabPane, javax.swing.GroupLayout.DEFAULT_SIZE, 877, Short.MAX_VALUE).addGap(34, 34, 34)));

    // pack sizes the window from the GroupLayouts as they are now, before the null layouts below.
    // The tab pane prefers 1256 by 877 pixels, with 157 pixels fixed to its right and 34 below, so
    // the window opens wider than 1413 and taller than 911 pixels.
    pack();

    // No earlier line in the constructor reads settings, so the layout above does not depend on
    // the caller's object.
    this.settings = settings;
    // saveAndExit treats this string as a directory and creates it if it is missing.
    this.projectDir = path;
    
    // Positioning
  
        this.analysisPanel.setLayout(null);
        // Removing the layout does not remove the children, because GroupLayout already added them
        // to the panel. Under a null layout, though, each child has zero size until it gets
        // bounds. The analysis panels sit at x 10 to 160, 170 to 370 and 380 to 630, each 200
        // high, with 10-pixel gaps between them.
        this.tranPanel.setBounds(10, 20, 150, 200);
        this.acPanel.setBounds(170, 20, 200, 200);
        this.dcPanel.setBounds(380, 20, 250, 200);
		
        // The transient rows are 25 pixels apart at y 50, 75 and 100. Labels sit at x 15 and
        // fields at x 70, and the check box is above them at y 20.
        this.tranPanel.setLayout(null);
        this.tranEnableBox.setBounds(10, 20, 130, 22);
        this.tranStartLabel.setBounds(15, 50, 80, 22);
        this.tranStopLabel.setBounds(15, 75, 80, 22);
        this.tranStepLabel.setBounds(15, 100, 80, 22);
        this.tranStartField.setBounds(70, 50, 70, 22);
        this.tranStopField.setBounds(70, 75, 70, 22);
        this.tranStepField.setBounds(70, 100, 70, 22);

        // The AC panel uses the same 25-pixel pitch for five rows, y 50 to 150. The last row ends
        // at 174, inside the 200-pixel panel.
        this.acPanel.setLayout(null);
        this.acEnableBox.setBounds(10, 20, 130, 24);
        this.acSourceLabel.setBounds(15, 50, 80, 24);
        this.acStartLabel.setBounds(15, 75, 80, 24);
        this.acStopLabel.setBounds(15, 100, 80, 24);
        this.acPointsLabel.setBounds(15, 125, 80, 24);
        this.acTypeLabel.setBounds(15, 150, 80, 24);
        this.acSourceField.setBounds(80, 50, 70, 22);
        this.acStartFreqField.setBounds(80, 75, 70, 22);
        this.acStopFreqField.setBounds(80, 100, 70, 22);
        this.acSweepPointsField.setBounds(80, 125, 70, 22);
        this.acSweepTypeBox.setBounds(80, 150, 70, 22);

        // Both DC check boxes go on top at y 20 and 45, and the four value rows are indented to x
        // 30 at y 70 to 145.
        this.dcPanel.setLayout(null);
        this.opEnableBox.setBounds(10, 20, 200, 24);
        this.dcSweepEnableBox.setBounds(10, 45, 180, 24);
        this.dcSourceLabel.setBounds(30, 70, 80, 24);
        this.dcStartLabel.setBounds(30, 95, 80, 24);
        this.dcStopLabel.setBounds(30, 120, 80, 24);
        this.dcStepLabel.setBounds(30, 145, 80, 24);
        this.dcSourceField.setBounds(90, 70, 70, 22);
        this.dcStartValueField.setBounds(90, 95, 70, 22);
        this.dcStopValueField.setBounds(90, 120, 70, 22);
        this.dcStepField.setBounds(90, 145, 70, 22);

        // Must come before populateFields. It creates firstParamFields and secondParamFields,
        // whose length populateFields reads, and until then they are null.
        buildParamRows();

        // Loaded last, so every widget shows the stored values, including the option rows just
        // built.
        populateFields(this.settings);
  }
    
    
    /**
     * Copies each settings value into its widget and never writes to settings. Each pairing
     * matches saveAndExit, so values are unchanged by opening the dialog and saving again.
     */
    private void populateFields(SimulationSettings s) {
        this.titleField.setText(s.title);

        // Analysis - transient
        this.tranEnableBox.setSelected(s.transientEnabled);
        this.tranStartField.setText(s.startTime);
        this.tranStopField.setText(s.stopTime);
        this.tranStepField.setText(s.timeStep);

        // Analysis - DC
        this.dcSweepEnableBox.setSelected(s.diodeParamsEnabled);
        this.opEnableBox.setSelected(s.currentParamsEnabled);
        this.dcSourceField.setText(s.sourceName);
        this.dcStartValueField.setText(s.startValue);
        // The stop value field shows iterationLimit and the step field shows stepCount.
        // saveAndExit writes them back to the same two fields.
        this.dcStopValueField.setText(s.iterationLimit);
        this.dcStepField.setText(s.stepCount);

        // Analysis - AC
        this.acEnableBox.setSelected(s.frequencyEnabled);
        this.acSourceField.setText(s.probeSource);
        // A non-editable JComboBox ignores a value that is not in its model. If defaultUnit is not
        // Decade, Octave or Linear, the box keeps its current selection.
        this.acSweepTypeBox.setSelectedItem(s.defaultUnit);
        this.acSweepPointsField.setText(s.pointCount);
        this.acStartFreqField.setText(s.frequency);
        this.acStopFreqField.setText(s.maxFrequency);

        // First param category
        String[] vals1 = s.currentParams.split(",", -1);
        // The stored list is applied only when its entry count equals the number of rows.
        // Otherwise every row keeps its default value. Trailing empty entries are kept, so "1,2,"
        // gives 3 entries. A value that itself contains a comma changes the count, and then all
        // rows fall back to their defaults.
        if (firstParamFields.length == vals1.length) {
            for (int i = 0; i < vals1.length; i++) {
                firstParamFields[i].setText(vals1[i]);
            }
        }

        // Second param category
        String[] vals2 = s.diodeParams.split(",", -1);
        // Same rule for the transient rows. With three rows, "a,b,c" fills all three, while "a,b"
        // leaves every row at the default value set in buildParamRows.
        if (secondParamFields.length == vals2.length) {
            for (int i = 0; i < vals2.length; i++) {
                secondParamFields[i].setText(vals2[i]);
            }
        }
    }

    /**
     * Switches the Options tab and its two panels to null layouts and adds one row per option
     * entry to each panel. A row is a name label, a value field, a Default button and a ? button.
     * getDcOptions and DC_COUNT supply the first group, getTranOptions and TRAN_COUNT the second.
     */
    private void buildParamRows() {
        optionsPanel.setLayout(null);
        dcOptionsPanel.setLayout(null);
        tranOptionsPanel.setLayout(null);
        // Fixed positions inside the Options tab: the remark runs across the top, the DC panel
        // spans y 50 to 260 and the transient panel y 270 to 480.
        optionRemarkLabel.setBounds(10, 15, 600, 30);
        dcOptionsPanel.setBounds(10, 50, 350, 210);
        tranOptionsPanel.setBounds(10, 270, 350, 210);

        // The list must hold at least DC_COUNT entries, since get(i) runs for every row
        // index. Extra entries are ignored.
        ArrayList<ParamEntry> params1 = DefaultOptions.getDcOptions();
        // All four arrays are DC_COUNT long, so index i names the same row in each.
        firstParamLabels = new JLabel[DefaultOptions.DC_COUNT];
        firstParamFields = new JTextField[DefaultOptions.DC_COUNT];
        firstDefaultButtons = new JButton[DefaultOptions.DC_COUNT];
        firstHelpButtons = new JButton[DefaultOptions.DC_COUNT];
        for (int i = 0; i < DefaultOptions.DC_COUNT; i++) {
            // Row i takes list entry i, so row order, list order and the order of the comma
            // separated values all match.
            ParamEntry pe = params1.get(i);
            firstParamLabels[i] = new JLabel(pe.name);
            dcOptionsPanel.add(firstParamLabels[i]);
            // Rows are 28 pixels apart from y 30, so row 0 is at 30 and row 5 at 170. In the
            // 210-pixel panel, rows 0 to 5 fit wholly, while row 6 at 198 runs past the bottom
            // edge.
            firstParamLabels[i].setBounds(10, 30 + i * 28, 60, 25);
            // The field starts at the entry's value, which populateFields may then overwrite from
            // the stored list.
            firstParamFields[i] = new JTextField(pe.value);
            dcOptionsPanel.add(firstParamFields[i]);
            firstParamFields[i].setBounds(70, 30 + i * 28, 80, 22);
            firstDefaultButtons[i] = new JButton("Default");
            dcOptionsPanel.add(firstDefaultButtons[i]);
            firstDefaultButtons[i].setBounds(170, 30 + i * 28, 70, 25);
            // The name is the row index as text, such as "2" for the third row. The listener is
            // built with only this dialog and the whole list, so the button's name is the one
            // per-row value attached to the button.
            firstDefaultButtons[i].setName(Integer.toString(i));
            // Each button gets a new listener object, but every one of them shares the same
            // params1 list.
            firstDefaultButtons[i].addActionListener(
                    new SetButtonTextListener(this, params1));
            // The ? button sits at x 270 and carries the same index name as the Default button in
            // its row.
            firstHelpButtons[i] = new JButton("?");
            dcOptionsPanel.add(firstHelpButtons[i]);
            firstHelpButtons[i].setBounds(270, 30 + i * 28, 45, 25);
            firstHelpButtons[i].setName(Integer.toString(i));
            firstHelpButtons[i].addActionListener(
                    new ShowDescriptionListener(this, params1));
        }

        // The transient group repeats the pattern with TRAN_COUNT and its own listener classes.
        // params2 must hold at least TRAN_COUNT entries, because get(i) runs for every row.
        ArrayList<ParamEntry> params2 = DefaultOptions.getTranOptions();
        secondParamLabels = new JLabel[DefaultOptions.TRAN_COUNT];
        secondParamFields = new JTextField[DefaultOptions.TRAN_COUNT];
        secondDefaultButtons = new JButton[DefaultOptions.TRAN_COUNT];
        secondHelpButtons = new JButton[DefaultOptions.TRAN_COUNT];
        for (int i = 0; i < DefaultOptions.TRAN_COUNT; i++) {
            ParamEntry pe = params2.get(i);
            secondParamLabels[i] = new JLabel(pe.name);
            tranOptionsPanel.add(secondParamLabels[i]);
            secondParamLabels[i].setBounds(10, 30 + i * 28, 150, 25);
            secondParamFields[i] = new JTextField(pe.value);
            tranOptionsPanel.add(secondParamFields[i]);
            secondParamFields[i].setBounds(70, 30 + i * 28, 80, 22);
            secondDefaultButtons[i] = new JButton("Default");
            tranOptionsPanel.add(secondDefaultButtons[i]);
            secondDefaultButtons[i].setBounds(170, 30 + i * 28, 70, 25);
            secondDefaultButtons[i].setName(Integer.toString(i));
            secondDefaultButtons[i].addActionListener(
                    new SetUnitButtonListener(this, params2));
            secondHelpButtons[i] = new JButton("?");
            tranOptionsPanel.add(secondHelpButtons[i]);
            secondHelpButtons[i].setBounds(270, 30 + i * 28, 45, 25);
            secondHelpButtons[i].setName(Integer.toString(i));
            secondHelpButtons[i].addActionListener(
                    new ShowUnitDescriptionListener(this, params2));
        }
    }

    /**
     * The event argument is not used. The dialog is disposed and settings stays as it was.
     */
    void closeDialog(WindowEvent event) {
        dispose();
    }

    /**
     * Cancel works like closeDialog: no widget value reaches settings.
     */
    void cancelDialog(ActionEvent event) {
        dispose();
    }

    /**
     * Copies every widget into settings, builds the text block from settings, writes it into
     * SimSetting.txt under projectDir and disposes. settings changes in place before the write, so
     * if the write fails the caller's object still holds the edited values.
     */
    void saveAndExit(ActionEvent event) {
        // Flag pairing: currentParamsEnabled is the operating point box, diodeParamsEnabled the DC
        // sweep, transientEnabled transient and frequencyEnabled AC. This matches populateFields.
        this.settings.currentParamsEnabled = this.opEnableBox.isSelected();
        this.settings.diodeParamsEnabled = this.dcSweepEnableBox.isSelected();
        this.settings.transientEnabled = this.tranEnableBox.isSelected();
        this.settings.frequencyEnabled = this.acEnableBox.isSelected();

        // Option values are stored as comma separated lists
        if (firstParamFields != null && firstParamFields.length > 0) {
            String joined = "";
            for (int i = 0; i < firstParamFields.length; i++) {
                joined = joined + firstParamFields[i].getText() + ",";
            }
            // With at least one field, the text always ends in a comma here, so exactly one comma
            // is removed.
            if (joined.endsWith(",")) {
                joined = joined.substring(0, joined.length() - 1);
            }
            this.settings.currentParams = joined;
        }
        // Same joining for the transient rows, stored in diodeParams.
        if (secondParamFields != null && secondParamFields.length > 0) {
            String joined = "";
            for (int i = 0; i < secondParamFields.length; i++) {
                joined = joined + secondParamFields[i].getText() + ",";
            }
            if (joined.endsWith(",")) {
                joined = joined.substring(0, joined.length() - 1);
            }
            this.settings.diodeParams = joined;
        }

        // Text values are stored exactly as typed, including empty strings and surrounding spaces.
        this.settings.title = this.titleField.getText();
        this.settings.startTime = this.tranStartField.getText();
        this.settings.stopTime = this.tranStopField.getText();
        this.settings.timeStep = this.tranStepField.getText();
        this.settings.sourceName = this.dcSourceField.getText();
        this.settings.startValue = this.dcStartValueField.getText();
        this.settings.iterationLimit = this.dcStopValueField.getText();
        this.settings.stepCount = this.dcStepField.getText();
        this.settings.frequency = this.acStartFreqField.getText();
        this.settings.maxFrequency = this.acStopFreqField.getText();
        this.settings.probeSource = this.acSourceField.getText();
        // The cast holds because the model holds only Strings. The chosen name, such as "Octave",
        // is stored as is.
        this.settings.defaultUnit = (String) this.acSweepTypeBox.getSelectedItem();
        this.settings.pointCount = this.acSweepPointsField.getText();

        // dir and s refer to the same objects as this.projectDir and this.settings.
        String dir = this.projectDir;
        SimulationSettings s = this.settings;
        // The block written has this layout: <Title>, <Option DC> holding currentParams, <Option
        // Transient> holding diodeParams, then <OP>, <DC>, <Transient> and <AC>. Each value line
        // is its AnalysisLabels key followed directly by the value.
        String content = "<SimSetting>\n" + "<Title>\n" + s.title + "\n</Title>\n";
        content = content + "<Option DC>\n" + s.currentParams + "\n</Option DC>\n";
        content = content + "<Option Transient>\n" + s.diodeParams + "\n</Option Transient>\n";
        content = content + "<OP>\n";
        // Booleans are appended as "true" or "false" straight after the key, with no separator
        // added here.
        content = content + AnalysisLabels.IS_OP_ON + s.currentParamsEnabled + "\n";
        content = content + "</OP>\n";
        content = content + "<DC>\n";
        // The DC enable key carries diodeParamsEnabled, which holds the DC sweep check box.
        content = content + AnalysisLabels.IS_DC_ON + s.diodeParamsEnabled + "\n";
        content = content + AnalysisLabels.DC_SWEEP_SOURCE + s.sourceName + "\n";
        content = content + AnalysisLabels.DC_SWEEP_START_VALUE + s.startValue + "\n";
        content = content + AnalysisLabels.DC_SWEEP_STOP_VALUE + s.iterationLimit + "\n";
        content = content + AnalysisLabels.DC_SWEEP_STEP_VALUE + s.stepCount + "\n";
        content = content + "</DC>\n";
        content = content + "<Transient>\n";
        content = content + AnalysisLabels.IS_TRAN_ON + s.transientEnabled + "\n";
        content = content + AnalysisLabels.TRAN_START_TIME + s.startTime + "\n";
        content = content + AnalysisLabels.TRAN_STOP_TIME + s.stopTime + "\n";
        content = content + AnalysisLabels.TRAN_STEP_TIME + s.timeStep + "\n";
        content = content + "</Transient>\n";
        content = content + "<AC>\n";
        content = content + AnalysisLabels.IS_AC_ON + s.frequencyEnabled + "\n";
        content = content + AnalysisLabels.AC_SWEEP_SOURCE + s.probeSource + "\n";
        content = content + AnalysisLabels.AC_START_FREQ + s.frequency + "\n";
        content = content + AnalysisLabels.AC_STOP_FREQ + s.maxFrequency + "\n";
        content = content + AnalysisLabels.AC_SWEEP_TYPE + s.defaultUnit + "\n";
        content = content + AnalysisLabels.AC_NO_OF_POINTS + s.pointCount + "\n";
        content = content + "</AC>\n";
        // The block ends with a newline after </SimSetting>. Both writes below place it inside the
        // <Spice Simulator Setting> section.
        content = content + "</SimSetting>\n";

        try {
            // A null projectDir makes new File throw NullPointerException here, and the catch
            // below reports it like any other failure.
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                // mkdirs also creates any missing parent directories.
                dirFile.mkdirs();
            }
            // The file name is joined to the directory with a backslash, not File.separator, the
            // same way SCH and SimulationFrame read it.
            String settingsPath = dir + "\\SimSetting.txt";
            // The existing text decides the branch: non-empty text goes through extractSection and
            // wrapSection, and empty text leads to a new file.
            String existing = BoardUtils.readFileText(settingsPath);
            if (existing.length() > 0) {
                // Replace the simulator block inside the existing file
                String prepared = PartLibraryIo.extractSection(existing, "<Spice Simulator Setting>");
                // Only the old text and the tag reach extractSection. The new block reaches the
                // file through wrapSection alone.
                BoardUtils.writeFile(settingsPath, PartLibraryIo.wrapSection(prepared, "<Spice Simulator Setting>", content));
            } else {
                // A new file gets a header line with FileFormats.fileVersion, then the block
                // inside <Spice Simulator Setting> tags. The closing tag ends the file with no
                // newline after it.
                BoardUtils.writeFile(settingsPath,
                        "By Schematic version:" + FileFormats.fileVersion
                        + "\n<Spice Simulator Setting>\n" + content + "</Spice Simulator Setting>");
            }
        } catch (Exception e) {
            // Any exception from the directory, read or write steps appears in an error box
            // parented to this dialog, and the save is not retried.
            JOptionPane.showMessageDialog(this, "Could not save simulation settings: " + e.getMessage(),
                    "Save", JOptionPane.ERROR_MESSAGE);
        }
        // Runs after a successful save and after the error box alike, so a failed save also closes
        // the dialog.
        dispose();
    }
}
