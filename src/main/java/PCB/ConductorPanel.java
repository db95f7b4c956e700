/*
 * Shows a message label and eight check boxes for the flags of one LayerSettings, laid out by hand
 * in a two-column grid. The constructor keeps the settings object it is given and copies its flags
 * into the boxes through updateCheckBoxes. Only after that does it attach one listener per box.
 * The boxes hold copies of the flags, so updateCheckBoxes has to be called again after the
 * settings change elsewhere for the boxes to match.
 */
package PCB;

import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Check boxes that mirror boolean flags on a shared LayerSettings; each box's listener
 * writes its state back to the matching field.
 */
public final class ConductorPanel
  extends JPanel
{
  /**
   * This default is replaced by the constructor's argument, so the panel and its caller share one
   * settings object.
   */
  LayerSettings options = new LayerSettings();
  JCheckBox assy0Box = new JCheckBox();
  JCheckBox assy1Box = new JCheckBox();
  JCheckBox assy2Box = new JCheckBox();
  JCheckBox assy3Box = new JCheckBox();
  JCheckBox boardBox = new JCheckBox();
  JCheckBox zonesBox = new JCheckBox();
  JCheckBox padsBox = new JCheckBox();
  JCheckBox viasBox = new JCheckBox();
  private JLabel messageLabel = new JLabel();
  

  public ConductorPanel(LayerSettings settings)
  {
    this.options = settings;

    this.assy0Box.setText("Assy0");
    this.assy1Box.setText("Assy1");
    this.assy2Box.setText("Assy2");
    this.assy3Box.setText("Assy3");
    this.boardBox.setText("Board");
    this.zonesBox.setText("Copper zones");
    this.padsBox.setText("Pads");
    this.viasBox.setText("Vias");
    // Two columns of rows, placed by bounds like the export frame's own controls.
    setLayout(null);
    java.awt.Component[] items = { this.messageLabel, this.boardBox, this.assy0Box, this.assy1Box, this.assy2Box,
      this.assy3Box, this.zonesBox, this.padsBox, this.viasBox };
    for (int i = 0; i < items.length; i++)
    {
      add(items[i]);
      // Item i goes to column i % 2 and row i / 2, 185 px apart across and 30 px down. For
      // example, i = 0 (the label) lands at 10,10, i = 1 (Board) at 195,10, and i = 8 (Vias) at
      // 10,130.
      items[i].setBounds(10 + i % 2 * 185, 10 + i / 2 * 30, 180, 24);
    }
    
    // The boxes are filled before any listener is attached.
    updateCheckBoxes();
    
    this.assy0Box.addActionListener(new Assy0Listener(this));
    
    this.assy1Box.addActionListener(new Assy1Listener(this));
    
    this.assy2Box.addActionListener(new Assy2Listener(this));
    
    this.assy3Box.addActionListener(new Assy3Listener(this));
    
    this.boardBox.addActionListener(new BoardListener(this));
    
    this.zonesBox.addActionListener(new ZonesListener(this));
    this.padsBox.addActionListener(new PadsListener(this));
    this.viasBox.addActionListener(new ViasListener(this));
  }
  
  public final void updateCheckBoxes()
  {
    // Any exception is swallowed. If options is null, the first line throws and no box changes.
    try
    {
      this.zonesBox.setSelected(this.options.includeZones);
      this.padsBox.setSelected(this.options.includePads);
      this.viasBox.setSelected(this.options.includeVias);
      
      // Assy0 to Assy3 follow showLayer12 to showLayer15, and the Board box follows enabled.
      this.assy0Box.setSelected(this.options.showLayer12);
      this.assy1Box.setSelected(this.options.showLayer13);
      this.assy2Box.setSelected(this.options.showLayer14);
      this.assy3Box.setSelected(this.options.showLayer15);
      this.boardBox.setSelected(this.options.enabled);
    }
    catch (Exception localException) {}
  }
  



  public final void setMessage(String paramString)
  {
    this.messageLabel.setText(paramString);
    // Every call also resets the label to bold 14-point Arial.
    Font localFont = new Font("Arial", Font.BOLD, 14);
    this.messageLabel.setFont(localFont);
  }
  

  /**
   * Returns whatever text setMessage last placed on the label.
   */
  public final String getMessage()
  {
    return this.messageLabel.getText();
  }
}
