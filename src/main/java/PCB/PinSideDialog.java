/*
 * Builds a modal dialog and preloads its controls from one LineShape. The hidden flag chooses the
 * radio button, startIndex fills the value field, and the items list fills the side combo. The
 * combo's selection comes from finding that LineShape in the per-layer map.
 */
package PCB;

import common.LineShape;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class PinSideDialog
  extends JDialog
{
  private LineShape settings = new LineShape();
  private ArrayList items = new ArrayList();
  private Map itemsByLayer = Collections.synchronizedMap(new HashMap());
  private ButtonGroup buttonGroup = new ButtonGroup();
  private JComboBox sideCombo;
  private JRadioButton firstRadio;
  private JRadioButton secondRadio;
  private JRadioButton topRadio;
  private JTextField valueField;
  
  public PinSideDialog(Frame paramFrame, boolean paramBoolean, Map paramMap, LineShape paramLineShape, ArrayList paramArrayList)
  {
    super(paramFrame, true);
    this.sideCombo = new JComboBox();
    this.firstRadio = new JRadioButton();
    this.secondRadio = new JRadioButton();
    this.topRadio = new JRadioButton();
    this.valueField = new JTextField();
    
    // These are the caller's own objects, and populate reads them directly, so it must run after
    // these assignments.
    this.settings = paramLineShape;
    this.items = paramArrayList;
    this.itemsByLayer = paramMap;
    
    // The group lets only one of the three radios be selected at a time. populate selects only
    // topRadio or secondRadio.
    this.buttonGroup.add(this.topRadio);
    this.buttonGroup.add(this.firstRadio);
    this.buttonGroup.add(this.secondRadio);
    populate();
  }
  
  private void populate()
  {
    if (this.settings.hidden) {
      this.topRadio.setSelected(true);
    } else {
      this.secondRadio.setSelected(true);
    }
    this.valueField.setText(Integer.toString(this.settings.startIndex));
    for (int i = 0; i < this.items.size(); i++)
    {
      Object localObject = this.items.get(i);
      this.sideCombo.addItem(localObject);
    }
    // HashMap key order is unspecified. If the settings match under several layers, whichever
    // match is visited last sets the combo, and that order is undefined.
    Iterator localIterator = this.itemsByLayer.keySet().iterator();
    while (localIterator.hasNext())
    {
      int j = ((Integer)localIterator.next()).intValue();
      ArrayList localArrayList = (ArrayList)this.itemsByLayer.get(Integer.valueOf(j));
      for (int k = 0; k < localArrayList.size(); k++)
      {
        LineShape localLineShape;
        // Matching uses LineShape.equals, and each match overwrites any earlier selection.
        if ((localLineShape = (LineShape)localArrayList.get(k)).equals(this.settings))
        {
          // Layer 16 maps to "Top", layer 21 maps to "Bottom", and any other layer uses the first
          // seven characters of its name.
          if (j == 16)
          {
            this.sideCombo.setSelectedItem("Top");
          }
          else if (j == 21)
          {
            this.sideCombo.setSelectedItem("Bottom");
          }
          else
          {
            String str1 = BoardUtils.getLayerNameByIndex(j);
            // This assumes the layer name has at least seven characters; substring throws
            // otherwise.
            String str2 = str1.substring(0, 7);
            // On a non-editable combo, a value not in the list leaves the selection unchanged.
            this.sideCombo.setSelectedItem(str2);
          }
        }
      }
    }
  }
}
