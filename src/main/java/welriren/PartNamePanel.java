/*
 * Panel that shows a PartEntry's name, alias, component type and sub type in four text fields at
 * fixed pixel positions. setPart replaces the shown entry and copies those four strings in.
 * Nothing here reads the fields back into the entry.
 */
package welriren;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows the name, alias, main type and sub type of a PartEntry.
 */
public final class PartNamePanel extends JPanel {
   /**
    * The entry whose values are on screen; it starts as an empty PartEntry.
    */
   private PartEntry part = new PartEntry();
   private JLabel partNameLabel = new JLabel("PartName");
   private JLabel aliasLabel = new JLabel("Alias");
   private JLabel mainTypeLabel = new JLabel("Main-Type");
   private JLabel subTypeLabel = new JLabel("Sub-type");
   private JTextField partNameField = new JTextField("");
   private JTextField aliasField = new JTextField("");
   private JTextField mainTypeField = new JTextField("");
   private JTextField subTypeField = new JTextField("");

   public PartNamePanel() {
      PartNamePanel panel = this;
      this.setName("Form");
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      // These GroupLayout gaps are discarded when setLayout(null) follows, so placement comes only
      // from the setBounds calls.
      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 400, Short.MAX_VALUE));
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 300, Short.MAX_VALUE));
      this.setLayout(null);
      this.add(this.partNameLabel);
      this.add(this.aliasLabel);
      this.add(this.mainTypeLabel);
      this.add(this.subTypeLabel);
      this.add(this.partNameField);
      this.add(this.aliasField);
      this.add(this.mainTypeField);
      this.add(this.subTypeField);
      panel = this;
      // Four rows 25 pixels apart, with labels at x=10 and 160-pixel-wide fields at x=80.
      panel.partNameLabel.setBounds(10, 20, 80, 20);
      panel.aliasLabel.setBounds(10, 45, 80, 20);
      panel.mainTypeLabel.setBounds(10, 70, 80, 20);
      panel.subTypeLabel.setBounds(10, 95, 80, 20);
      panel.partNameField.setBounds(80, 20, 160, 20);
      panel.aliasField.setBounds(80, 45, 160, 20);
      panel.mainTypeField.setBounds(80, 70, 160, 20);
      panel.subTypeField.setBounds(80, 95, 160, 20);
      // The panel starts out showing an empty PartEntry.
      this.showPart();
   }

   public final void setPart(PartEntry part) {
      this.part = part;
      this.showPart();
   }

   /**
    * The Main-Type field shows componentType; a null string leaves a field empty.
    */
   private void showPart() {
      this.partNameField.setText(this.part.name);
      this.aliasField.setText(this.part.alias);
      this.mainTypeField.setText(this.part.componentType);
      this.subTypeField.setText(this.part.subType);
   }
}
