/*
 * Builds a modal dialog for one pin with two radio-button groups: seven shape choices tied to the
 * pin's spacing 0 to 6, and eleven type choices tied to its direction. The constructor keeps a
 * reference to the pin passed in, preselects one button per group from the pin's current values,
 * and lays all buttons out in two columns with absolute bounds. The OK button is wired to a
 * PinTypeListener built with this dialog. applyToPin parses the selected buttons' action commands
 * back into that same pin object, so changes land on the caller's pin directly.
 */
package cytavel;

import java.awt.Frame;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Dialog that preselects the shape (orientation) buttons from a pin's spacing and the type (value)
 * buttons from its direction, and writes both back on OK.
 */
public final class PinPropertiesDialog extends JDialog
 {
 /**
  * Pin being edited; the constructor replaces this default with the pin passed in, and applyToPin
  * writes into it.
  */
 private Pin part = new Pin();
 private JTextField nameField = new JTextField(), valueField = new JTextField();
 /**
  * orientationGroup holds the shape buttons, whose values are pin spacings; valueGroup holds the
  * type buttons, whose values are pin directions.
  */
 private ButtonGroup valueGroup, orientationGroup;
 private JButton okButton;
 /**
  * option4Button is the type button for direction 4; every other button carries its value in its
  * name.
  */
 private JRadioButton option4Button, orientation2Button, orientation3Button, orientation4Button, orientation5Button, orientation1Button, orientation0Button, orientation6Button, value1Button, value9Button, value10Button, value2Button, value0Button, value14Button, value7Button, value8Button, value3Button, value13Button;
 
 public PinPropertiesDialog(Frame parent, boolean modal, int x, int y, SchematicEditor editor, Pin p)
  {
  // JDialog's boolean argument true makes this dialog modal.
  super(parent, true);
  valueGroup = new ButtonGroup();
  orientationGroup = new ButtonGroup();
  okButton = new JButton("OK");
  option4Button = new JRadioButton();
  orientation2Button = new JRadioButton();
  orientation3Button = new JRadioButton();
  orientation4Button = new JRadioButton();
  orientation5Button = new JRadioButton();
  orientation1Button = new JRadioButton();
  orientation0Button = new JRadioButton();
  orientation6Button = new JRadioButton();
  value1Button = new JRadioButton();
  value9Button = new JRadioButton();
  value10Button = new JRadioButton();
  value2Button = new JRadioButton();
  value0Button = new JRadioButton();
  value14Button = new JRadioButton();
  value7Button = new JRadioButton();
  value8Button = new JRadioButton();
  value3Button = new JRadioButton();
  value13Button = new JRadioButton();
  setLocation(x, y);
  // With a null layout, every child must be placed with setBounds, as the loop below does.
  setLayout(null);
  
  // A ButtonGroup makes its buttons mutually exclusive, so at most one shape and one type are
  // selected at a time.
  orientationGroup.add(orientation0Button);
  orientationGroup.add(orientation1Button);
  orientationGroup.add(orientation2Button);
  orientationGroup.add(orientation3Button);
  orientationGroup.add(orientation4Button);
  orientationGroup.add(orientation5Button);
  orientationGroup.add(orientation6Button);
  
  valueGroup.add(value1Button);
  valueGroup.add(value9Button);
  valueGroup.add(value10Button);
  valueGroup.add(value2Button);
  valueGroup.add(value3Button);
  valueGroup.add(value0Button);
  valueGroup.add(value7Button);
  valueGroup.add(value8Button);
  valueGroup.add(option4Button);
  valueGroup.add(value13Button);
  valueGroup.add(value14Button);
  
  // Preselect the buttons from the spacing of the pin
  part = p;
  int spacing = part.getSpacing();
  int direction = part.getDirection();
  if (spacing == 0) orientation0Button.setSelected(true);
  // A spacing outside 0 to 6 leaves no shape selected, and applyToPin then keeps the pin's spacing
  // unchanged.
  if (spacing == 0x01) orientation1Button.setSelected(true);
  else if (spacing == 0x02) orientation2Button.setSelected(true);
  else if (spacing == 0x03) orientation3Button.setSelected(true);
  else if (spacing == 0x04) orientation4Button.setSelected(true);
  else if (spacing == 0x05) orientation5Button.setSelected(true);
  else if (spacing == 0x06) orientation6Button.setSelected(true);

  // A direction not listed here, such as 5, 6, 11, 12 or anything above 14, leaves no type
  // selected, so applyToPin keeps the direction unchanged.
  if (direction == 0x01) value1Button.setSelected(true);
  else if (direction == 0x09) value9Button.setSelected(true);
  else if (direction == 0x0a) value10Button.setSelected(true);
  else if (direction == 0x02) value2Button.setSelected(true);
  else if (direction == 0x03) value3Button.setSelected(true);
  else if (direction == 0x00) value0Button.setSelected(true);
  else if (direction == 0x07) value7Button.setSelected(true);
  else if (direction == 0x08) value8Button.setSelected(true);
  else if (direction == 0x04) option4Button.setSelected(true);
  else if (direction == 0x0d) value13Button.setSelected(true);
  else if (direction == 0x0e) value14Button.setSelected(true);
  
  // Shapes in the left column, types in the right; each button's action command is its value.
  JRadioButton[] buttons = {orientation0Button, orientation1Button, orientation2Button, orientation3Button, orientation4Button, orientation5Button, orientation6Button, value0Button, value1Button, value2Button, value3Button, option4Button, value7Button, value8Button, value9Button, value10Button, value13Button, value14Button};
  String[] names = {"Line", "Dot", "Clock", "Dot clock", "Low in clock", "Low in", "Low out", "Type 0", "Type 1", "Type 2", "Type 3", "Type 4", "Type 7", "Type 8", "Type 9 (power)", "Type 10", "Type 13", "Type 14"};
  // Must stay index-aligned with buttons and names; the action command built from each entry is
  // what applyToPin parses.
  int[] values = {0, 1, 2, 3, 4, 5, 6, 0, 1, 2, 3, 4, 7, 8, 9, 10, 13, 14};
  for (int i = 0; i < buttons.length; i++)
   {
   buttons[i].setText(names[i]);
   buttons[i].setActionCommand(Integer.toString(values[i]));
   // Indexes 0 to 6 go in the left column at x 10, the rest at x 150, with rows 25 pixels apart;
   // for example, index 9 (Type 2) lands at x 150, y 10 + 25 * 2 = 60.
   buttons[i].setBounds(i < 7 ? 10 : 150, 10 + 25 * (i < 7 ? i : i - 7), 130, 23);
   add(buttons[i]);
   }
  // The longest column's last row (index 17) sits at y 260 and ends at 283, so OK at y 295 lies
  // below every button.
  okButton.setBounds(110, 295, 70, 23);
  okButton.addActionListener(new PinTypeListener(this));
  add(okButton);
  }
 
 /**
  * OK: the selected shape becomes the pin's spacing and the selected type its direction.
  */
 final void applyToPin()
  {
  // Integer.parseInt reverses the Integer.toString set in the constructor; when a group has no
  // selection its setter is skipped.
  if (orientationGroup.getSelection() != null) part.setSpacing(Integer.parseInt(orientationGroup.getSelection().getActionCommand()));
  if (valueGroup.getSelection() != null) part.setDirection(Integer.parseInt(valueGroup.getSelection().getActionCommand()));
  }
 }
