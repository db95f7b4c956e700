/*
 * Builds a modal Swing dialog that shows one editor panel, chosen by the kind of part being
 * edited, with OK and Cancel buttons beneath it. The constructor keeps the library data, part and
 * trace list it receives. It then walks an if/else chain over the part's subType, and for the gate
 * families over the library's library field; the first match picks the panel class, the dialog
 * size and the button positions. Every panel built in the chain receives the same LibraryPartData
 * object that was passed in. Button listeners are attached last, and getText returns the text
 * field.
 */
package sim;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import welriren.LibraryPartData;
import welriren.PartEntry;
import welriren.PartNames;

/**
 * Modal editor window whose contents are fixed at construction; no method switches to a different
 * panel afterwards.
 */
public final class PartEditDialog extends JDialog {
  /**
   * Trace list from the caller; the constructor replaces this empty default with the caller's
   * list.
   */
  ArrayList traceList=new ArrayList();
  /**
   * The constructor replaces this default instance with its library argument before any editor
   * panel is built, so panels only ever see the caller's object.
   */
  LibraryPartData welriRen=new LibraryPartData();
  /**
   * Part being edited; its subType drives the branch chain in the constructor.
   */
  PartEntry partModel=new PartEntry();
  /**
   * Starts as a bare JPanel that is never added to the dialog; a matching branch swaps in the
   * chosen editor, and if no branch matches this placeholder remains.
   */
  JPanel editorPanel=new JPanel();
  /**
   * Value returned by getText; nothing in this class assigns it after the empty initial value.
   */
  String text="";
  private JButton okButton=new JButton("OK");
  private JButton cancelButton=new JButton("Cancel");
  
  public PartEditDialog(Frame frame, boolean modal, LibraryPartData library, PartEntry part, ArrayList traces) {
    // The superclass call passes true, so the dialog is always modal.
    super(frame,true);
    // Closing the window disposes the dialog rather than just hiding it.
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // Plain reference assignments: the dialog holds the caller's objects themselves, so changes
    // made through them are visible to the caller.
    welriRen=library;
    partModel=part;
    this.traceList=traces;
    // With a null layout every component needs explicit setBounds, which each branch below
    // supplies for the panel and both buttons.
    this.setLayout(null);
    // The buttons are added before any branch runs, so if no branch matches they keep their
    // default zero-size bounds.
    add(okButton);
    add(cancelButton);
    // The first matching branch wins. These early branches compare with equals, so the match is
    // case-sensitive, and a null subType throws NullPointerException here.
    if(part.subType.equals(PartNames.dcType)) {
      // Standard layout used by most branches: the 280x230 panel at (10,10) ends at y=240 and the
      // buttons sit 8 px below at y=248. OK spans x 230–290 to line up with the panel's right edge
      // at 10+280=290, and Cancel spans 150–225, leaving a 5 px gap.
      setSize(320,320);
      // Each panel is constructed with the shared welriRen object, not with partModel.
      editorPanel=new DcSourcePanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equals(PartNames.sineType)) {
      setSize(320,320);
      editorPanel=new SinSourcePanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equals(PartNames.pulseType)) {
      setSize(320,320);
      // The panel class for each subType is fixed only here: pulseType opens ClockSourcePanel
      // while expType below opens PulseSourcePanel, so moving a class between branches changes
      // which part uses it.
      editorPanel=new ClockSourcePanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equals(PartNames.expType)) {
      setSize(320,320);
      editorPanel=new PulseSourcePanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equals(PartNames.amType)) {
      setSize(320,320);
      editorPanel=new AmSourcePanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equals(PartNames.fmType)) {
      setSize(320,320);
      editorPanel=new FmSourcePanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equals(PartNames.pwlType)) {
      setSize(320,320);
      editorPanel=new PwlSourcePanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equals(PartNames.transientNoiseType)) {
      setSize(320,320);
      editorPanel=new NoiseSourcePanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equals(PartNames.randomNoiseType)) {
      setSize(320,320);
      editorPanel=new PulseSettingPanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equals(PartNames.vccsType)) {
      setSize(320,320);
      editorPanel=new VccsPanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equals(PartNames.vcvsType)) {
      setSize(320,320);
      editorPanel=new VcvsPanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equals(PartNames.cccsType)) {
      setSize(320,320);
      editorPanel=new CccsPanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equals(PartNames.ccvsType)) {
      setSize(320,320);
      editorPanel=new CcvsPanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.gainType)) {
      setSize(320,320);
      editorPanel=new GainPanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.summer2Inputs)) {
      setSize(320,320);
      editorPanel=new SummerEditor2(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.summer3Inputs)) {
      // Taller variants add the same amount to the dialog height, the panel height and the button
      // y, keeping the 8 px gap: +20 gives 250 and 268, +60 gives 290 and 308.
      setSize(320,340);
      editorPanel=new SummerEditor3(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,250);
      okButton.setBounds(230,268,60,22);
      cancelButton.setBounds(150,268,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.summer4Inputs)) {
      setSize(320,380);
      editorPanel=new SummerEditor4(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,290);
      okButton.setBounds(230,308,60,22);
      cancelButton.setBounds(150,308,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.multiplier2Inputs)) {
      setSize(320,320);
      editorPanel=new Multiplier2Editor(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,230);
      okButton.setBounds(230,248,60,22);
      cancelButton.setBounds(150,248,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.multiplier3Inputs)) {
      setSize(320,340);
      editorPanel=new Multiplier3Editor(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,250);
      okButton.setBounds(230,268,60,22);
      cancelButton.setBounds(150,268,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.multiplier4Inputs)) {
      setSize(320,380);
      editorPanel=new MultiplierEditor4(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,290);
      okButton.setBounds(230,308,60,22);
      cancelButton.setBounds(150,308,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.dividerType)) {
      setSize(320,380);
      editorPanel=new DividePanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,290);
      okButton.setBounds(230,308,60,22);
      cancelButton.setBounds(150,308,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.voltageLimiter)) {
      setSize(320,380);
      editorPanel=new LimitEditor(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,290);
      okButton.setBounds(230,308,60,22);
      cancelButton.setBounds(150,308,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.currentLimiter)) {
      setSize(320,380);
      editorPanel=new CurrentLimiterEditor(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,290);
      okButton.setBounds(230,308,60,22);
      cancelButton.setBounds(150,308,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.zenerType)) {
      setSize(320,380);
      editorPanel=new ZenerModelPanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,290);
      okButton.setBounds(230,308,60,22);
      cancelButton.setBounds(150,308,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.analogSwitch)) {
      setSize(320,380);
      editorPanel=new SwitchModelPanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,290);
      okButton.setBounds(230,308,60,22);
      cancelButton.setBounds(150,308,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.differentiatorType)) {
      setSize(320,380);
      editorPanel=new DifferentiatorPanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,290);
      okButton.setBounds(230,308,60,22);
      cancelButton.setBounds(150,308,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.integratorType)) {
      setSize(320,380);
      editorPanel=new IntegratorEditor(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,290);
      okButton.setBounds(230,308,60,22);
      cancelButton.setBounds(150,308,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.hysteresisType)) {
      setSize(320,380);
      editorPanel=new HysteresisPanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,290);
      okButton.setBounds(230,308,60,22);
      cancelButton.setBounds(150,308,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.inductiveCoupling)) {
      // The largest layout in the chain: a 390 px panel in a 480 px dialog, with buttons at 408.
      setSize(320,480);
      editorPanel=new CoupledInductorEditor(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,390);
      okButton.setBounds(230,408,60,22);
      cancelButton.setBounds(150,408,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.adc1Bit)) {
      setSize(320,380);
      editorPanel=new AdcBridgePanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,290);
      okButton.setBounds(230,308,60,22);
      cancelButton.setBounds(150,308,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.dac1Bit)) {
      setSize(320,380);
      editorPanel=new DacBridgePanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,290);
      okButton.setBounds(230,308,60,22);
      cancelButton.setBounds(150,308,75,22);
    }
    else if(part.subType.equalsIgnoreCase(PartNames.bufferType) || part.subType.equalsIgnoreCase(PartNames.inverterType)) {
      setSize(320,380);
      editorPanel=new DigitalGatePanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,290);
      okButton.setBounds(230,308,60,22);
      cancelButton.setBounds(150,308,75,22);
    }
    else if(library.library.equals(PartNames.and2Inputs) 
           || library.library.equals(PartNames.and3Inputs)
           || library.library.equals(PartNames.and4Inputs)
           || library.library.equals(PartNames.nand2Inputs)
           || library.library.equals(PartNames.nand3Inputs)
           || library.library.equals(PartNames.nand4Inputs)
           || library.library.equals(PartNames.or2Inputs)
           || library.library.equals(PartNames.or3Inputs)
           || library.library.equals(PartNames.or4Inputs)
           || library.library.equals(PartNames.nor2Inputs)
           || library.library.equals(PartNames.nor3Inputs)
           || library.library.equals(PartNames.nor4Inputs)
           || library.library.equals(PartNames.xor2Inputs)
           || library.library.equals(PartNames.xor3Inputs)
           || library.library.equals(PartNames.xor4Inputs)
           || library.library.equals(PartNames.xnor2Inputs)
           || library.library.equals(PartNames.xnor3Inputs)
           || library.library.equals(PartNames.xnor4Inputs)) {
      setSize(320,380);
      editorPanel=new GateModelPanel(welriRen);
      add(editorPanel);
      editorPanel.setBounds(10,10,280,290);
      okButton.setBounds(230,308,60,22);
      cancelButton.setBounds(150,308,75,22);
    }
    // Runs after the chain whatever the outcome, so the border goes on the chosen editor, or on
    // the unadded placeholder if nothing matched.
    editorPanel.setBorder(BorderFactory.createEtchedBorder());
    // Listeners are attached once, after the panel exists, and each receives this dialog rather
    // than the panel.
    okButton.addActionListener(new ActionCommandListener(this));
    cancelButton.addActionListener(new CancelActionListener(this));
  }
  
  /**
   * Returns the text field as it stands; within this class it stays the empty string.
   */
  public final String getText() {
    return text;
  }
  
}
