/*
 * Edits the drill hole and the per-layer pad shapes of a footprint through rows of form fields,
 * working on a deep copy of the caller's PadArray and previewing that copy on a canvas. Row 0 is
 * the drill hole. Rows 1 to 3 map to layer 19, the inner layer from getInnerLayerId(0, 3) and
 * layer 24, and only rows 0 and 1 are built when the footprint is mirrored at construction. The
 * field listeners write into the copy's first pad and repaint, and OK runs applyEdits to push that
 * pad's shape onto every pad of the caller's array. Sizes are stored in microns and shown in mil
 * when unit is 1, otherwise in mm.
 */
package dalvofen;

import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import common.CadUtils;
import common.ColorSwatch;

/**
 * Dialog for editing the shape and size of the drill hole and of the pads on each layer of a footprint,
 * with a preview canvas.
 */
public final class PadDialog extends JDialog
{
  /**
   * footprint is the working deep copy that the form edits and the canvas draws; sourceFootprint
   * is the caller's array, written only by applyEdits when OK is pressed.
   */
  PadArray footprint = new PadArray(),sourceFootprint = new PadArray();
  //revelant properties of the currently loaded footprint
  Footprint settings;

  //the dialog units this footprint is being displayed in
  int unit;

  //the pad being edited
  Pad pad = null;

  //preview canvas
  FootprintCanvas canvas;

  private JLabel layerLabel = new JLabel("Layer"),shapeLabel = new JLabel("Shape"),diameterLabel = new JLabel("Dia (mil)");
  private JLabel widthLabel = new JLabel("Width (mil)"),heightLabel = new JLabel("Height (mil)"),rotationLabel = new JLabel(
      "Rotation"),unitLabel = new JLabel("Unit"),displayLayerLabel = new JLabel("Display Layer");

  //controls
  private JButton okButton = new JButton("OK"),cancelButton = new JButton("Cancel");
  /**
   * rows holds one DrillHoleForm per form row, indexed by the same row numbers the listeners
   * carry; layerItems is the very list the canvas and the renderer read, and LayerSelectListener
   * reorders it in place.
   */
  ArrayList rows, layerItems = new ArrayList();

  //coordinate fields passed to the canvas
  private JTextField xField = new JTextField(),yField = new JTextField(),zField = new JTextField();
  /**
   * Gets only "Top", "Inner" and "Bottom" entries, and LayerSelectListener picks the layer to move
   * by the selected text.
   */
  JComboBox displayLayerCombo = new JComboBox();
  private JPanel leftPanel, rightPanel;

  /**
   * Construct the dialog
   *
   */
  public PadDialog(Frame owner, boolean modal, Footprint f, PadArray pads, int unit_or_xPos, int yPos, int u)
  {
    super(owner, modal);
    canvas = new FootprintCanvas(xField, yField, zField);
    rows = new ArrayList();
    // Placeholder only; settings is replaced by f before createRows reads its mirrored flag.
    settings = new Footprint();
    unit = 1;
    pad = null;
    // pad_init must run before the layout code below, because it creates leftPanel and rightPanel.
    pad_init();
    settings = f;
    sourceFootprint = pads;
    try
    {
      // Editing a deep copy keeps the caller's pads unchanged until OK runs applyEdits.
      footprint = (PadArray) PCB.BoardUtils.deepCopy(pads);
      ArrayList t;
      if( (t = footprint.pads).size() > 0)
      {
        // Only this first pad is edited; the form and every listener write to this one object,
        // which they keep at index 0 of footprint.pads.
        pad = (Pad) t.get(0); //get the first one
        pad.selected = false;
        // Puts the working group at the origin for the preview; applyEdits later moves the
        // replaced pads back to where the caller's first pad was.
        PCB.BoardUtils.moveElement(footprint, 0, 0);
        canvas.selectedFootprint = footprint;
        canvas.board = null;
        canvas.view.tolerance = .01;
        canvas.view.precision = 4;
        canvas.view.maxWidth = 10000;
        canvas.view.maxHeight = 10000;
        canvas.view.snapSize = 5;
      }
    }
    catch(Exception psex)
    {
      // If copying fails, footprint stays the empty array from its initializer and pad stays null,
      // so setUnit skips showPad.
      psex.printStackTrace();
    }
    setLocation(0, 0);

    //layerItems
    ColorSwatch t;
    // Mirrored footprints get only the layer-2 and top swatches, so populateLayerCombo adds just
    // "Top" for them.
    if(f.mirrored)
    {
      layerItems.add(t = new ColorSwatch(Color.GRAY, true, 2));
      layerItems.add(t = new ColorSwatch(Color.RED, true, 19)); //top layer
    }
    else
    {
      layerItems.add(t = new ColorSwatch(Color.GRAY, true, 2));
      layerItems.add(t = new ColorSwatch(Color.RED, true, 19)); //top layer
      // The same getInnerLayerId(0, 3) call is used by the rows and listeners, so all of them name
      // one inner layer.
      int inner = PCB.BoardUtils.getInnerLayerId(0, 3);
      layerItems.add(t = new ColorSwatch(Color.ORANGE, true, inner)); //first Inner layer
      layerItems.add(t = new ColorSwatch(Color.BLUE, true, 24)); //bottom layer
    }
    // The canvas is handed the list itself, so reordering layerItems changes the preview's layer
    // order.
    canvas.items = this.layerItems;
    this.setLayout(null);

    this.setSize(600, 500);

    // These bounds replace the ones pad_init set.
    leftPanel.setBounds(15, 15, 480, 150);
    leftPanel.add(layerLabel);
    leftPanel.add(shapeLabel);
    leftPanel.add(diameterLabel);
    leftPanel.add(widthLabel);
    leftPanel.add(heightLabel);
    leftPanel.add(rotationLabel);

    layerLabel.setBounds(15, 10, 80, 23);
    shapeLabel.setBounds(100, 10, 80, 23);
    diameterLabel.setBounds(175, 10, 80, 23);
    widthLabel.setBounds(240, 10, 80, 23);
    heightLabel.setBounds(310, 10, 80, 23);
    rotationLabel.setBounds(390, 10, 80, 23);

    JSeparator js = new JSeparator();
    leftPanel.add(js);
    js.setBounds(10, 30, 430, 5);

    rightPanel.add(this.displayLayerLabel);
    rightPanel.add(this.displayLayerCombo);
    rightPanel.add(okButton);
    rightPanel.add(cancelButton);
    rightPanel.add(canvas);
    canvas.setBackground(Color.black);
    rightPanel.setBounds(15, 200, 320, 250);
    canvas.setBounds(15, 15, 200, 200);
    displayLayerLabel.setBounds(230, 15, 70, 23);
    displayLayerCombo.setBounds(230, 37, 80, 23);
    cancelButton.setBounds(230, 160, 70, 24);
    okButton.setBounds(230, 190, 70, 23);
    //create forms for pad shapes and geometries
    createRows();
    populateLayerCombo();

    // Must follow createRows, because showPad reads rows.get(0) and would fail on an empty list.
    this.setUnit(u);

    okButton.addActionListener(new OkActionListener(this));
    cancelButton.addActionListener(new DisposeListener(this));
    this.displayLayerCombo.addActionListener(new LayerSelectListener(this));
    // Runs before loadShapeChoices, so it sees each shape combo's initial selection.
    refreshVisibility();
    // Also rewrites settings.mirrored from hasSideLayer, on the Footprint object the caller passed
    // in.
    loadShapeChoices(); //load settings from the array
  }

  //create the two panels of the dialog
  private void pad_init()
  {
    leftPanel = new JPanel();
    rightPanel = new JPanel();
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setName("Form");
    this.getContentPane().setLayout(null);
    leftPanel.setBorder(BorderFactory.createEtchedBorder());
    leftPanel.setName("jPanel1");
    leftPanel.setLayout(null);
    this.getContentPane().add(leftPanel);
    leftPanel.setBounds(36, 24, 130, 110);
    rightPanel.setBorder(BorderFactory.createEtchedBorder());
    rightPanel.setName("jPanel2");
    rightPanel.setLayout(null);
    this.getContentPane().add(rightPanel);
    rightPanel.setBounds(170, 50, 160, 150);
    // pack sizes the dialog here, but the constructor's later setSize(600, 500) replaces that
    // size.
    this.pack();
  }

  /**
   * Every pad in a becomes a deepCopy of b's first pad and keeps its own name, and the group is
   * moved back to where a's first pad was. Pitch and angle are taken from b. If a is empty,
   * get(0) throws and a is left unchanged, pitch and angle included. If b is empty, only pitch
   * and angle are copied.
   */
  public static void applyEdits(PadArray a, PadArray b)
  {
    try
    {
      ArrayList aA = a.pads, bA = b.pads;
      // The position is read before the loop, because the pads at aA are about to be replaced by
      // copies of b's first pad.
      double px = ((Pad) aA.get(0)).getPositionX(), py = ((Pad) aA.get(0)).getPositionY();
//copy pad shape as needed
      if(bA.size() > 0 && aA.size() > 0)
      {

        for(int i = 0; i < aA.size(); i++)
        {
          Pad copy;
          // A separate deepCopy is made for each slot, so each slot gets its own copy.
          copy = (Pad)PCB.BoardUtils.deepCopy(bA.get(0));// copy the shape of the first edited pad
          copy.setName( ((Pad)aA.get(i)).getFullName()); //keep string ID
          aA.set(i,copy);
        }
        // Moves the group back to px, py, undoing the move to the origin made on the working copy.
        PCB.BoardUtils.moveElement(a, px, py);
      }
      a.pitch = b.pitch;
      a.angle = b.angle;

    }
    catch(Exception e)
    {
      return;
    }

  }

  private void populateLayerCombo()
  {
    ColorSwatch t;
    for(int l = 0; l < layerItems.size(); l++)
    {
      int x;
      // Entries follow layerItems order, so a combo index need not match a layerItems index; the
      // layer-2 swatch gets no entry.
      if( (x = (t = (ColorSwatch) layerItems.get(l)).index) == 19)
      {
        this.displayLayerCombo.addItem("Top");
      }
      else if(x == PCB.BoardUtils.getInnerLayerId(0, 3) && settings.mirrored == false)
      {
        this.displayLayerCombo.addItem("Inner");
      }
      else if(x == 24 && settings.mirrored == false)
      {
        this.displayLayerCombo.addItem("Bottom");
      }
    }
    LayerCellRenderer f = new LayerCellRenderer(this, layerItems);
    this.displayLayerCombo.setRenderer(f); //render images
  }

  /**
   * show the shape and sizes of this pad in the form rows
   */
  final void showPad(Pad e)
  {
    // Row 0 is the drill hole; its rotation field is filled whatever the shape.
    DrillHoleForm wr = (DrillHoleForm)rows.get(0);
    int type = e.shape, n = 2;
    wr.rotationField.setText(Double.toString(e.angle));
    if(type == 0)
    {
      if(unit == 1)
      {
        // 0.03937007874015748 is 1/25.4 and turns microns into mil: a width of 254 shows as 10.0.
        // The mm branch divides by 1000, so 254 shows as 0.254.
        double d = e.width * 0.03937007874015748;
        wr.diameterField.setText(CadUtils.formatDecimal(d, 1));
      }
      else
      {
        double d = e.width / 1000;
        wr.diameterField.setText(CadUtils.formatDecimal(d, 3));
      }
    }
    else if(type == 1 || type == 4)
    {
      //check unit

//populate first row
      String xValue, yValue;
      if(unit == 1)
      {

        xValue = CadUtils.formatDecimal(e.depth * 0.03937007874015748, 1);
        yValue = CadUtils.formatDecimal(e.height * 0.03937007874015748, 1);
      }
      else
      {
        xValue = CadUtils.formatDecimal(e.depth / 1000, 3);
        yValue = CadUtils.formatDecimal(e.height / 1000, 3);
      }
      wr.yField.setText(yValue);
      wr.xField.setText(xValue);
    }
    // n is 2 for a mirrored footprint and 4 otherwise; the loop also stops at rows.size().
    if(settings.mirrored == false)
    {
      n = 4;
    }
    // Rows 1 to n-1, as far as built, map to layers 19, inner and 24. A layer without a LineStyle
    // leaves its row as it was.
    for(int g = 1; g < n && g < rows.size(); g++)
    {
      LineStyle e1 = null;
      Map t;
      t = e.properties; //per-layer pad shapes
      //style of attached solder pads
      if(g == 1)
      {
        e1 = (LineStyle) t.get(19);
      }
      else if(g == 2 && settings.mirrored == false)
      {
        e1 = (LineStyle) t.get(PCB.BoardUtils.getInnerLayerId(0, 3));
      }
      else if(g == 3 && settings.mirrored == false)
      {
        e1 = (LineStyle) t.get(24);
      }

//map of solder pads
      if(e1 != null)
      {
        String dia, width, height;
        DrillHoleForm wR = (DrillHoleForm)rows.get(g);
        int ll;
        // LineStyle fields are reused: lineWidth holds a round pad's diameter, drill its width and
        // gap its height, matching what the listeners write.
        if( (ll = e1.type) == 0)
        {
          dia = "";
          if(unit == 1)
          {
            dia = CadUtils.formatDecimal(e1.lineWidth * 0.03937007874015748, 1);
          }
          else if(unit == 0)
          {
            // For a unit that is neither 0 nor 1, dia stays empty and the field is cleared.
            dia = CadUtils.formatDecimal(e1.lineWidth / 1000, 3);
          }
          wR.diameterField.setText(dia);
        }
        else if(ll == 1 || ll == 4)
        {
        //check unit
          width = "";
          height = "";
          if(unit == 1)
          {
            width = CadUtils.formatDecimal(e1.drill * 0.03937007874015748, 1);
            height = CadUtils.formatDecimal(e1.gap * 0.03937007874015748, 1);
          }
          else if(unit == 0)
          {
            width = CadUtils.formatDecimal(e1.drill / 1000, 3);
            height = CadUtils.formatDecimal(e1.gap / 1000, 3);
          }
          wR.xField.setText(width);
          wR.yField.setText(height);
        }
      }
    }
  }

  private void loadShapeChoices()
  {
    int i = 0, n;
    // mirrored is recomputed here, after createRows built the rows from the earlier value; the
    // bound k < rows.size() keeps the loop inside the rows that exist.
    if(PCB.BoardUtils.hasSideLayer(settings))
    {
      this.settings.mirrored = true;
    }
    else
    {
      this.settings.mirrored = false;
    }

    if(settings.mirrored == true)
    {
      i = 0;
      n = 2;
    }
    else
    {
      i = 0;
      n = 4;
    }

//start with pad 0
    if(this.footprint.pads.isEmpty())
    {
      // With no pads, every shape combo keeps its initial selection.
      return;
    }
    Pad f = this.footprint.pads.get(0);
    for(int k = i; k < n && k < rows.size(); k++)
    {
      //row
      DrillHoleForm wR = (DrillHoleForm)rows.get(k);
      LineStyle e = new LineStyle();
      Map t;
      String dia = "";
      if(k == 0)
      {
        // setSelectedItem matches by equals, so these strings have to be the combo's item text
        // exactly.
        if(f.shape == 0)
        {
          dia = "Round";
        }
        else if(f.shape == 1)
        {
          dia = "Rectangle";
        }
        else if(f.shape == 4)
        {
          dia = "Oval";
        }
        wR.shapeCombo.setSelectedItem(dia);
        // Row 0 takes the pad's own shape; the per-layer lookup below serves rows 1 and up.
        continue;
      }

      t = f.properties; //hole properties
      //style of attached solder pads
      if(k == 1)
      {
        // The map returns null when the pad has no style for that layer, and then dia stays "".
        e = (LineStyle) t.get(19);
      }
      else if(k == 2)
      {
        e = (LineStyle) t.get(PCB.BoardUtils.getInnerLayerId(0, 3));
      }
      else if(k == 3)
      {
        e = (LineStyle) t.get(24);
      }


//map of solder pads
      if(e != null && e.type == 0)
      {
        dia = "Round";
      }
      else if(e != null && e.type == 1)
      {
        dia = "Rectangle";
      }
      else if(e != null && e.type == 4)
      {
        dia = "Oval";
      }
      wR.shapeCombo.setSelectedItem(dia);
    }
  }
  private void refreshVisibility()
  {
    int i;
    for(i = 0; i < rows.size(); i++)
    {
      DrillHoleForm f = (DrillHoleForm) this.rows.get(i);
    // This is the combo index, not the shape code: the listeners store index 2 as shape 4.
    int t = f.shapeCombo.getSelectedIndex();
    setRowVisibility(t, i);
  }
}

//row combo selection is made
  void setRowVisibility(int type_visible, int index)
  {
    // Any other index, such as -1 when nothing is selected, leaves visibility as it was.
    DrillHoleForm wR = (DrillHoleForm) this.rows.get(index);
    // Round shows only the diameter field; rotation is hidden along with width and height.
    if(type_visible == 0) //round
    {
      wR.xField.setVisible(false);
      wR.yField.setVisible(false);
      wR.rotationField.setVisible(false);
      wR.diameterField.setVisible(true);
    }
    else if(type_visible == 1 || type_visible == 2)
    {
      wR.xField.setVisible(true);
      wR.yField.setVisible(true);
      wR.rotationField.setVisible(true);
      wR.diameterField.setVisible(false);
    }

  }

  //set the display unit, update the column titles and show the pad again
  private void setUnit(int u)
  {
    // Unit 1 is labeled mil and every other value mm; showPad is re-run so the fields are
    // reformatted in the new unit.
    unit = u;
    if(u == 1)
    {
      heightLabel.setText("Height (mil)");
      widthLabel.setText("Width (mil)");
      diameterLabel.setText("Dia. (mil)");
      if(pad != null)
      {
        showPad(pad);
      }
    }
    else
    {
      heightLabel.setText("Height (mm)");
      widthLabel.setText("Width (mm)");
      diameterLabel.setText("Dia. (mm)");
      if(pad != null)
      {
        showPad(pad);
      }
    }
  }

  private void createRows()
  {
    String drill;
    int n = 2;
    if(settings.mirrored == false)
    {
      n = 4;
    }

    // The row count follows settings.mirrored at this moment: 2 rows when mirrored, 4 otherwise.
    for(int k = 0; k < n; k++)
    {
      DrillHoleForm wr = new DrillHoleForm(this);
      rows.add(wr);
      drill = "";
      int g = k;
      if(k == 0)
      {
        drill = "Drill Hole";
      }
      else if(k == 1)
      {
        drill = "Top";
      }
      else if(k == 2)
      {
        drill = "Inner";
      }
      else if(k == 3)
      {
        drill = "Bottom";
      }
      wr.drillLabel.setText(drill);
      leftPanel.add(wr.drillLabel);
      leftPanel.add(wr.shapeCombo);
      leftPanel.add(wr.diameterField);
      leftPanel.add(wr.xField);
      leftPanel.add(wr.yField);
      leftPanel.add(wr.rotationField);
      // Rows are 24 pixels apart from y 40, so row 3 spans 112 to 134, inside leftPanel's height
      // of 150.
      wr.drillLabel.setBounds(15, 40 + k * 24, 80, 22);
      wr.shapeCombo.setBounds(80, 40 + k * 24, 80, 22);

      wr.diameterField.setBounds(170, 40 + k * 24, 60, 22);

      wr.xField.setBounds(240, 40 + k * 24, 60, 22);
      wr.yField.setBounds(310, 40 + k * 24, 60, 22);
      wr.rotationField.setBounds(380, 40 + k * 24, 60, 22);

      // Each listener keeps the row index g, which it maps to the drill hole or to a layer.
      wr.shapeCombo.addActionListener(new SelectionListener(this, g));

      wr.diameterField.addActionListener(new DiameterActionListener(this, g));
      wr.diameterField.addFocusListener(new RowFocusListener(this, g));

      wr.xField.addActionListener(new RowActionListener(this, g));
      wr.xField.addFocusListener(new RowFocusListener(this, g));

      wr.yField.addActionListener(new RowActionListener(this, g));
      wr.yField.addFocusListener(new RowFocusListener(this, g));

      wr.rotationField.addActionListener(new RowActionListener(this, g));
      // The rotation field's focus loss goes to ValueFocusListener while the size fields use
      // RowFocusListener; both write back the whole row.
      wr.rotationField.addFocusListener(new ValueFocusListener(this, g));
    }
  }
}
