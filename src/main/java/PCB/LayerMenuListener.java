/*
 * Handles the commands of the layer popup used while routing a track: cancel, switch to the top,
 * bottom or an inner conductor layer, enter a trace width, and toggle the snap mode. Each instance
 * is bound to one canvas, one tool state and one track node. The layer commands act on the node's
 * parent, which may be turned into a via. They then rearrange the swatch list for the new layer,
 * share it with the route canvas, set the node layer and the board's active layer, and repaint.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

final class LayerMenuListener implements ActionListener 
{
  private BoardCanvas canvas;
  private common.DrawSettings toolState;
  /**
   * The track being routed. Its parent is the node that is checked, and possibly converted to a
   * via, on a layer change.
   */
  private PcbNode node;
  private String layerName;

  LayerMenuListener(final BoardCanvas nCanvas, final common.DrawSettings nToolState, final PcbNode nNode, final String nLayerName)
  {
    canvas = nCanvas;
    toolState = nToolState;
    node = nNode;
    layerName = nLayerName;
  }

  public final void actionPerformed(final ActionEvent e) 
  {
    String cmd = e.getActionCommand();
    if (cmd.equals("Cancel"))
    {
      canvas.resetEditState();
      // Cancel always leaves the tool in mode 1204, after resetEditState.
      toolState.mode = 1204;
      canvas.repaint();
    } else
    if (cmd.equals("Top"))
    {
      // A node with no parent has nothing to connect to, so the command is ignored.
      PcbNode viaNode = node.getParent();
      if (viaNode == null)
        return;
      boolean isVia = false;
      // A state 1 parent on a different layer becomes state 2 with a new pad: outer diameter from
      // pageSize width, inner diameter from its height, centred on the node. A state 1 parent
      // already on layer 17, or any state other than 0, 1 or 2, leaves isVia false and nothing
      // changes.
      if (viaNode.state == 1)
      {
        if (viaNode.layer != 17) {
          viaNode.state = 2;
          viaNode.pad = new RoundPad();
          // Diameters are set before setCenter because RoundPad recomputes its circles only in
          // setCenter and setShapeType.
          viaNode.pad.outerDiameter = canvas.pageSize.width;
          viaNode.pad.innerDiameter = canvas.pageSize.height;
          viaNode.pad.setCenter(viaNode.posX, viaNode.posY);
          isVia = true;
        }
      } else
      if ((viaNode.state == 2) || (viaNode.state == 0))
        isVia = true;
      if (isVia)
      {
        BoardUtils.arrangeByLayer(canvas.swatches, "Top Conductor");
        canvas.routeCanvas.labels = canvas.swatches;
        // Top maps to node layer 17 and active layer 0; Bottom below maps to 22 and 1.
        node.layer = 17;
        canvas.board.activeLayer = 0;
        canvas.repaint();
      }
    } else
    if (cmd.equals("Bottom"))
    {
      PcbNode viaNode = node.getParent();
      if (viaNode == null)
        return;
      boolean isVia = false;
      if (viaNode.state == 1)
      {
        if (viaNode.layer != 22)
        {
          viaNode.state = 2;
          viaNode.pad = new RoundPad();
          viaNode.pad.outerDiameter = canvas.pageSize.width;
          viaNode.pad.innerDiameter = canvas.pageSize.height;
          viaNode.pad.setCenter(viaNode.posX, viaNode.posY);
          isVia = true;
        }
      } else
      if ((viaNode.state == 2) || (viaNode.state == 0))
        isVia = true;
      if (isVia)
      {
        BoardUtils.arrangeByLayer(canvas.swatches, "Bottom Conductor");
        canvas.routeCanvas.labels = canvas.swatches;
        canvas.board.activeLayer = 1;
        node.layer = 22;
        canvas.repaint();
      }
    } else
    if (cmd.startsWith("Inner"))
    {
      // The node layer comes from layerId and the active layer from layerIndex, both parsed from
      // the command text. The parent's layer is compared with the layerId value.
      int signal = BoardUtils.layerId(cmd);
      PcbNode viaNode = node.getParent();
      if (viaNode == null)
        return;
      boolean isVia = false;
      if (viaNode.state == 1)
      {
        if (viaNode.layer != signal)
        {
          viaNode.state = 2;
          viaNode.pad = new RoundPad();
          viaNode.pad.outerDiameter = canvas.pageSize.width;
          viaNode.pad.innerDiameter = canvas.pageSize.height;
          viaNode.pad.setCenter(viaNode.posX, viaNode.posY);
          isVia = true;
        }
      } else
      if ((viaNode.state == 2) || (viaNode.state == 0))
        isVia = true;
      if (isVia)
      {
        BoardUtils.arrangeByLayer(canvas.swatches, cmd + " Conductor");
        canvas.routeCanvas.labels = canvas.swatches;
        node.layer = signal;
        int index = BoardUtils.layerIndex(cmd);
        canvas.board.activeLayer = index;
        canvas.repaint();
      }
    } else
    if (cmd.equals("Width"))
    {
      // A cancelled prompt returns null and changes nothing. Any exception is swallowed, leaving
      // the width and grid step as they were.
      try
      {
        String title = "Enter Trace width " + layerName;
        Point2D point = BoardUtils.promptDistance(title, canvas.unitMode);
        if (point == null)
          return;
        // The entered X value is truncated, so 250.7 becomes 250, and is used as both the grid
        // step and the node width.
        canvas.routeCanvas.gridStep = (int)point.getX();
        node.width = canvas.routeCanvas.gridStep;
      }
      catch(Exception ex) {}
    } else
    if (cmd.equals("Free/45 degree)"))
    {
      // The command text above must match the menu item's action command exactly, including the
      // closing parenthesis. Mode 1 switches to 2, and any other value switches to 1.
      if (canvas.routeCanvas.snapMode == 1)
        canvas.routeCanvas.snapMode = 2;
      else
        canvas.routeCanvas.snapMode = 1;
    }
  }
}
