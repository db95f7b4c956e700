/*
 * Panel that shows a PartEntry's manufacturer id, part number, description and specification. It
 * uses text fields and scrolled text areas placed at fixed pixel positions. setPart swaps the
 * shown entry and copies its four strings into the widgets; nothing here reads the widgets back
 * into the entry.
 */
package welriren;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Shows the manufacturer id, part number, description and spec of a PartEntry.
 */
public final class ManufacturerPanel extends JPanel {
   /**
    * The entry whose values are on screen; setPart replaces it as a whole.
    */
   private PartEntry part = new PartEntry();
   private JTextField manuIdField = new JTextField("");
   private JTextField manuPnField = new JTextField("");
   private JTextArea descArea = new JTextArea("");
   private JTextArea specArea = new JTextArea("");
   private JLabel manuIdLabel = new JLabel("ManuID");
   private JLabel manuPnLabel = new JLabel("Manu P/N");
   private JLabel descLabel = new JLabel("Desc");
   private JLabel specLabel = new JLabel("Spec");
   private JScrollPane descScroll;
   private JScrollPane specScroll;

   public ManufacturerPanel() {
      this.descScroll = new JScrollPane(this.descArea);
      this.specScroll = new JScrollPane(this.specArea);
      ManufacturerPanel panel = this;
      panel.setName("Form");
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      // This GroupLayout is replaced by setLayout(null) a few steps later, so its gaps do not
      // affect placement; the setBounds calls decide it.
      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 342, Short.MAX_VALUE));
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 240, Short.MAX_VALUE));
      this.setLayout(null);
      this.add(this.descLabel);
      this.add(this.manuIdLabel);
      this.add(this.manuPnLabel);
      this.add(this.specLabel);
      this.add(this.descScroll);
      this.add(this.specScroll);
      this.add(this.manuIdField);
      this.add(this.manuPnField);
      panel = this;
      // Labels sit at x=10 and fields at x=70, with rows about 25 pixels apart. The two text areas
      // get scroll panes 50 pixels high.
      panel.manuIdLabel.setBounds(10, 20, 80, 23);
      panel.manuPnLabel.setBounds(10, 45, 80, 23);
      panel.descLabel.setBounds(10, 73, 80, 23);
      panel.specLabel.setBounds(10, 130, 80, 23);
      panel.manuIdField.setBounds(70, 20, 170, 20);
      panel.manuPnField.setBounds(70, 45, 170, 20);
      panel.descScroll.setBounds(70, 73, 170, 50);
      panel.specScroll.setBounds(70, 130, 170, 50);
      // The panel starts out showing an empty PartEntry.
      this.showPart();
   }

   public final void setPart(PartEntry part) {
      this.part = part;
      this.showPart();
   }

   /**
    * Copies the current entry's four strings into the widgets; a null string clears the widget's
    * text.
    */
   private void showPart() {
      this.descArea.setText(this.part.description);
      this.specArea.setText(this.part.specification);
      this.manuIdField.setText(this.part.manufacturer);
      this.manuPnField.setText(this.part.partNumber);
   }
}
