package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScaleChangeListener implements ActionListener
 {
 private CytaVel editor;
 ScaleChangeListener(CytaVel editor) {super(); this.editor = editor;}
 public final void actionPerformed(ActionEvent e)
  {
  // update the zoom ratio for the editor canvas based on the selected item on the dropdown box
  String s =(String)editor.zoomBox.getSelectedItem();
  // The selected item must be an integer string, or parseInt throws; the repaint runs even with no
  // selection.
  if (s != null) {int zoom = Integer.parseInt((String)editor.zoomBox.getSelectedItem()); editor.canvas.setGridStep(zoom);}
  editor.canvas.repaint();
  }
 }
