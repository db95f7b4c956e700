package PCB;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Static drawers that walk every enabled part on every layer and draw one kind of symbol content
 * per call. Each wraps its drawing in the part's placement transform.
 */
public class BoardUtils
{
  cytavel.EditorContext editorContext = new cytavel.EditorContext();
  private Map sharedMap = Collections.synchronizedMap(new HashMap<>());

  /**
   * Dispatches on the swatch index: 6 to 9 draw each part's properties text, 2 pin outlines, 4 pin
   * names, 3 pin numbers, 0 type text, 5 part name text and 1 attribute text. Any other index
   * draws nothing.
   */
  public static void drawSymbolGraphics(Graphics2D g, common.ColorSwatch paint, cytavel.SymbolModel board, double zoom)
  {
    int index = paint.index;
    if (index == 6 || index == 7 || index == 8 || index == 9)
    {
      ArrayList layers = board.layers;
      int layerSize = layers.size();
      for (int i = 0; i < layerSize; i++)
      {
        cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
        ArrayList list = layer.parts;
        for (int j = 0; j < list.size(); j++)
        {
          cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
          if (part.enabled)
          {
            // Model y grows upward, so y is negated going in. The same steps run in reverse after
            // drawing, so g leaves with the transform it arrived with.
            g.translate(part.posX, -part.posY);
            // Converts degrees to radians, so 90 becomes PI/2. The rotation is negated to match
            // the flipped y axis.
            double angle = Math.PI * part.getAngle() / 180.0D;
            g.rotate(-angle, 0.0D, 0.0D);
            if (part.locked)
            {
              g.scale(-1.0D, 1.0D);
            }
            if (part.hidden)
            {
              g.scale(1.0D, -1.0D);
            }
            if (part.hasShadow)
            {
              // frame drawn around the bounds of the first part
              common.Drawing rect = computeBounds(g, (cytavel.SymbolGraphic)list.get(0));
              double width = Math.abs(rect.maxX - rect.minX);
              double height = Math.abs(rect.maxY - rect.minY);
              g.setColor(Color.red);
              // Pads the bounds by 30 on each side, so width and height grow by 60. Bounds with x
              // from 0 to 100 give a frame starting at -30 and spanning 160. The top edge is
              // -(maxY + 30) because y is flipped.
              g.draw(new Rectangle2D.Double(rect.minX - 30.0D, -(rect.maxY + 30.0D), width + 60.0D, height + 60.0D));
            }
            common.CadUtils.drawRotatedText(g, paint, part.properties, zoom);
            // A scale by -1 is its own inverse, so repeating the mirrors undoes them. They must
            // come off before the rotation and translation are reversed.
            if (part.locked)
            {
              g.scale(-1.0D, 1.0D);
            }
            if (part.hidden)
            {
              g.scale(1.0D, -1.0D);
            }
            g.rotate(angle, 0.0D, 0.0D);
            g.translate(-part.posX, part.posY);
          }
        }
      }
      return;
    }
    if (paint.index == 2)
    {
      drawPinOutlines(g, paint, board);
      return;
    }
    if (paint.index == 4)
    {
      // Pin names are drawn only for rotation 0, 4 or 5. Other rotations skip them.
      if ((board.rotation == 0) || (board.rotation == 4) || (board.rotation == 5))
      {
        drawPinGraphics(g, paint, board, zoom);
      }
    }
    else if ((paint.index == 3) && ((board.rotation == 0) || (board.rotation == 4) || (board.rotation == 5) || (board.rotation == 8) || (board.rotation == 6) || (board.rotation == 7)))
    {
      // Pin numbers are drawn only for rotation 0, 4, 5, 6, 7 or 8.
      drawPinLabels(g, paint, board, zoom);
    }
    else if (paint.index == 0)
    {
      drawBodyGraphics(g, paint, board, zoom);
    }
    else if (paint.index == 5)
    {
      drawOutlineGraphics(g, paint, board, zoom);
    }
    else if (paint.index == 1)
    {
      drawBitmapGraphics(g, paint, board, zoom);
    }
  }

  /**
   * Strokes the outline of every shown pin of every enabled part.
   */
  public static void drawPinOutlines(Graphics2D g, common.ColorSwatch paint, cytavel.SymbolModel board)
  {
    ArrayList layers = board.layers;
    int layerSize = layers.size();
    for (int i = 0; i < layerSize; i++)
    {
      cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
      ArrayList list = layer.parts;
      for (int j = 0; j < list.size(); j++)
      {
        cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
        if (part.enabled)
        {
          g.translate(part.posX, -part.posY);
          double angle = Math.PI * part.getAngle() / 180.0D;
          g.rotate(-angle, 0.0D, 0.0D);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          ArrayList pins = part.pins;
          int pinSize = pins.size();
          for (int k = 0; k < pinSize; k++)
          {
            cytavel.Pin pin = (cytavel.Pin)pins.get(k);
            int direction = pin.getDirection();
            // direction 9 pins are only drawn on the first part, and only when shown
            if ((j == 0) && ((direction == 9) && (part.showValue) || (direction != 9)) || (j > 0) && (direction != 9))
            {
              // Selected pins are drawn in the fill color, others in the line color.
              if (pin.selected)
              {
                g.setColor(paint.fillColor);
              }
              else
              {
                g.setColor(paint.color);
              }
              // Width 1 with cap 2 (CAP_SQUARE) and join 0 (JOIN_MITER).
              BasicStroke outlineStroke = new BasicStroke(1.0F, 2, 0);
              g.setStroke(outlineStroke);
              g.draw(buildPinPath(pin));
            }
          }
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          g.rotate(angle, 0.0D, 0.0D);
          g.translate(-part.posX, part.posY);
        }
      }
    }
  }

  /**
   * Draws the number text of every shown pin.
   */
  public static void drawPinLabels(Graphics2D g, common.ColorSwatch paint, cytavel.SymbolModel board, double zoom)
  {
    ArrayList layers = board.layers;
    int layerSize = layers.size();
    for (int i = 0; i < layerSize; i++)
    {
      cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
      ArrayList list = layer.parts;
      for (int j = 0; j < list.size(); j++)
      {
        cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
        if (part.enabled)
        {
          g.translate(part.posX, -part.posY);
          double angle = Math.PI * part.getAngle() / 180.0D;
          g.rotate(-angle, 0.0D, 0.0D);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          ArrayList pins = part.pins;
          int pinSize = pins.size();
          for (int k = 0; k < pinSize; k++)
          {
            cytavel.Pin pin = (cytavel.Pin)pins.get(k);
            int direction = pin.getDirection();
            // Uses the same filter as the outlines. Direction 9 pins appear only on the part at
            // index 0 of a layer, and only when showValue is set. Other pins appear on every part.
            if ((j == 0) && ((direction == 9) && (part.showValue) || (direction != 9)) || (j > 0) && (direction != 9))
            {
              // Text is placed at the pin start in the part's frame. The offset is then removed,
              // so the next pin starts from the part origin.
              g.translate(pin.getPosX(), -pin.getPosY());
              // locked and hidden are passed along because the part frame may be mirrored at this
              // point.
              common.CadUtils.drawText(g, paint, pin.numberText, part.locked, part.hidden);
              g.translate(-pin.getPosX(), pin.getPosY());
            }
          }
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          g.rotate(angle, 0.0D, 0.0D);
          g.translate(-part.posX, part.posY);
        }
      }
    }
  }

  /**
   * Draws the name text of every shown pin.
   */
  public static void drawPinGraphics(Graphics2D g, common.ColorSwatch paint, cytavel.SymbolModel board, double zoom)
  {
    ArrayList layers = board.layers;
    int layerSize = layers.size();
    for (int i = 0; i < layerSize; i++)
    {
      cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
      ArrayList list = layer.parts;
      for (int j = 0; j < list.size(); j++)
      {
        cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
        if (part.enabled)
        {
          g.translate(part.posX, -part.posY);
          double angle = Math.PI * part.getAngle() / 180.0D;
          g.rotate(-angle, 0.0D, 0.0D);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          ArrayList pins = part.pins;
          int pinSize = pins.size();
          for (int k = 0; k < pinSize; k++)
          {
            cytavel.Pin pin = (cytavel.Pin)pins.get(k);

            int direction = pin.getDirection();
            // Unlike the outline and number passes, direction 9 names are drawn on any part whose
            // showValue is set, not only the first.
            if ((direction != 9) || ((part.showValue) && (direction == 9)))
            {
              g.translate(pin.getPosX(), -pin.getPosY());
              common.CadUtils.drawText(g, paint, pin.nameText, part.locked, part.hidden);
              g.translate(-pin.getPosX(), pin.getPosY());
            }
          }
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          g.rotate(angle, 0.0D, 0.0D);
          g.translate(-part.posX, part.posY);
        }
      }
    }
  }

  /**
   * Draws each enabled part's type text. zoom is not used.
   */
  public static void drawBodyGraphics(Graphics2D g, common.ColorSwatch paint, cytavel.SymbolModel board, double zoom)
  {
    ArrayList layers = board.layers;
    int layerSize = layers.size();
    for (int i = 0; i < layerSize; i++)
    {
      cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
      ArrayList list = layer.parts;
      for (int j = 0; j < list.size(); j++)
      {
        cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
        if (part.enabled)
        {
          g.translate(part.posX, -part.posY);
          double angle = Math.PI * part.getAngle() / 180.0D;
          g.rotate(-angle, 0.0D, 0.0D);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          common.CadUtils.drawText(g, paint, part.typeText, part.locked, part.hidden);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          g.rotate(angle, 0.0D, 0.0D);
          g.translate(-part.posX, part.posY);
        }
      }
    }
  }

  /**
   * Draws each enabled part's part name text. zoom is not used.
   */
  public static void drawOutlineGraphics(Graphics2D g, common.ColorSwatch paint, cytavel.SymbolModel board, double zoom)
  {
    ArrayList layers = board.layers;
    int layerSize = layers.size();
    for (int i = 0; i < layerSize; i++)
    {
      cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
      ArrayList list = layer.parts;
      for (int j = 0; j < list.size(); j++)
      {
        cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
        if (part.enabled)
        {
          g.translate(part.posX, -part.posY);
          double angle = Math.PI * part.getAngle() / 180.0D;
          g.rotate(-angle, 0.0D, 0.0D);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          common.CadUtils.drawText(g, paint, part.partNameText, part.locked, part.hidden);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          g.rotate(angle, 0.0D, 0.0D);
          g.translate(-part.posX, part.posY);
        }
      }
    }
  }

  /**
   * Draws each enabled part's attribute text. zoom is not used.
   */
  public static void drawBitmapGraphics(Graphics2D g, common.ColorSwatch paint, cytavel.SymbolModel board, double zoom)
  {
    ArrayList layers = board.layers;
    layers.size();
    for (int i = 0; i < layers.size(); i++)
    {
      cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
      ArrayList list = layer.parts;
      for (int j = 0; j < list.size(); j++)
      {
        cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
        if (part.enabled)
        {
          g.translate(part.posX, -part.posY);
          double angle = Math.PI * part.getAngle() / 180.0D;
          g.rotate(-angle, 0.0D, 0.0D);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          common.CadUtils.drawText(g, paint, part.attributeText, part.locked, part.hidden);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          g.rotate(angle, 0.0D, 0.0D);
          g.translate(-part.posX, part.posY);
        }
      }
    }
  }

  // Builds the pin shape in drawing space (y axis flipped).
  public static GeneralPath buildPinPath(cytavel.Pin pin)
  {
    // Type sets which way the pin runs from its start in model coordinates: 1 toward -x, 0 toward
    // +x, 2 toward -y, 3 toward +y. Spacing selects the end decoration. Every path begins at the
    // pin start.
    double posX = pin.getPosX();
    double posY = pin.getPosY();
    double nameX = 0.0D;
    double nameY = 0.0D;

    GeneralPath pinPath = new GeneralPath();
    pinPath.moveTo(posX, -posY);
    double pinX;
    double pinY;
    Ellipse2D.Double spacer;
    switch (pin.getSpacing())
    {
    // With a type other than 0 to 3, nameX and nameY stay 0 and the line runs to the model origin.
    case 0:
      if (pin.getType() == 1)
      {
        nameX = pin.getPosX() - pin.getLength();
        nameY = pin.getPosY();
      }
      else if (pin.getType() == 0)
      {
        nameX = pin.getPosX() + pin.getLength();
        nameY = pin.getPosY();
      }
      else if (pin.getType() == 2)
      {
        nameX = pin.getPosX();
        nameY = pin.getPosY() - pin.getLength();
      }
      else if (pin.getType() == 3)
      {
        nameX = pin.getPosX();
        nameY = pin.getPosY() + pin.getLength();
      }
      pinPath.lineTo(nameX, -nameY);
      break;
    // The line stops 40 short of the pin end, and a 40-wide circle fills the gap up to the end.
    // With posX 0, length 100 and type 1, the circle spans x -100 to -60 and the line stops at
    // -60.
    case 1:
      if (pin.getType() == 1)
      {
        pinX = pin.getPosX() - pin.getLength();
        pinY = pin.getPosY();
        spacer = new Ellipse2D.Double(pinX, -(pinY + 20.0D), 40.0D, 40.0D);
        pinPath.lineTo(pinX + 40.0D, -pinY);
        // Passing false starts the circle as its own subpath, so it is not joined to the line.
        pinPath.append(spacer, false);
      }
      else if (pin.getType() == 0)
      {
        pinX = pin.getPosX() + pin.getLength();
        pinY = pin.getPosY();
        spacer = new Ellipse2D.Double(pinX - 40.0D, -(pinY + 20.0D), 40.0D, 40.0D);
        pinPath.lineTo(pinX - 40.0D, -pinY);
        pinPath.append(spacer, false);
      }
      else if (pin.getType() == 2)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() - pin.getLength();
        spacer = new Ellipse2D.Double(pinX - 20.0D, -(pinY + 40.0D), 40.0D, 40.0D);
        pinPath.lineTo(pinX, -(pinY + 40.0D));
        pinPath.append(spacer, false);
      }
      else if (pin.getType() == 3)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() + pin.getLength();
        spacer = new Ellipse2D.Double(pinX - 20.0D, -pinY, 40.0D, 40.0D);
        pinPath.lineTo(pinX, -(pinY - 40.0D));
        pinPath.append(spacer, false);
      }
      break;
    // Draws a full-length line plus an open chevron past the end, 30 deep and 60 wide. The moveTo
    // keeps the chevron apart from the line. For type 0 with the end at x 100, the tip sits at x
    // 130.
    case 2:
      if (pin.getType() == 1)
      {
        pinX = pin.getPosX() - pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
      }
      else if (pin.getType() == 0)
      {
        pinX = pin.getPosX() + pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
      }
      else if (pin.getType() == 2)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() - pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
      }
      else if (pin.getType() == 3)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() + pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
      }
      break;
    // Combines the circle of spacing 1 with the chevron of spacing 2.
    case 3:
      if (pin.getType() == 1)
      {
        pinX = pin.getPosX() - pin.getLength();
        pinY = pin.getPosY();
        spacer = new Ellipse2D.Double(pinX, -(pinY + 20.0D), 40.0D, 40.0D);
        pinPath.lineTo(pinX + 40.0D, -pinY);
        pinPath.append(spacer, false);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
      }
      else if (pin.getType() == 0)
      {
        pinX = pin.getPosX() + pin.getLength();
        pinY = pin.getPosY();
        spacer = new Ellipse2D.Double(pinX - 40.0D, -(pinY + 20.0D), 40.0D, 40.0D);
        pinPath.lineTo(pinX - 40.0D, -pinY);
        pinPath.append(spacer, false);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
      }
      else if (pin.getType() == 2)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() - pin.getLength();
        spacer = new Ellipse2D.Double(pinX - 20.0D, -(pinY + 40.0D), 40.0D, 40.0D);
        pinPath.lineTo(pinX, -(pinY + 40.0D));
        pinPath.append(spacer, false);
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
      }
      else if (pin.getType() == 3)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() + pin.getLength();
        spacer = new Ellipse2D.Double(pinX - 20.0D, -pinY, 40.0D, 40.0D);
        pinPath.lineTo(pinX, -(pinY - 40.0D));
        pinPath.append(spacer, false);
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
      }
      break;
    // Draws a full line, then a stroke back 50 inward and 30 off the axis and down to the axis,
    // plus the spacing 2 chevron. Horizontal pins offset toward +y, vertical ones toward -x.
    case 4:
      if (pin.getType() == 1)
      {
        pinX = pin.getPosX() - pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX + 50.0D, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 50.0D, -pinY);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
      }
      else if (pin.getType() == 0)
      {
        pinX = pin.getPosX() + pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX - 50.0D, -(pinY + 30.0D));
        pinPath.lineTo(pinX - 50.0D, -pinY);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
      }
      else if (pin.getType() == 2)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() - pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX - 30.0D, -(pinY + 50.0D));
        pinPath.lineTo(pinX, -(pinY + 50.0D));
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
      }
      else if (pin.getType() == 3)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() + pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX - 30.0D, -(pinY - 50.0D));
        pinPath.lineTo(pinX, -(pinY - 50.0D));
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
      }
      break;
    // Same as spacing 4 without the chevron.
    case 5:
      if (pin.getType() == 1)
      {
        pinX = pin.getPosX() - pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX + 50.0D, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 50.0D, -pinY);
      }
      else if (pin.getType() == 0)
      {
        pinX = pin.getPosX() + pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX - 50.0D, -(pinY + 30.0D));
        pinPath.lineTo(pinX - 50.0D, -pinY);
      }
      else if (pin.getType() == 2)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() - pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX - 30.0D, -(pinY + 50.0D));
        pinPath.lineTo(pinX, -(pinY + 50.0D));
      }
      else if (pin.getType() == 3)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() + pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX - 30.0D, -(pinY - 50.0D));
        pinPath.lineTo(pinX, -(pinY - 50.0D));
      }
      break;
    // Draws a full line plus a separate slash from 30 off the axis at the end to the axis 50
    // inward.
    case 6:
      if (pin.getType() == 1)
      {
        pinX = pin.getPosX() - pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 50.0D, -pinY);
      }
      else if (pin.getType() == 0)
      {
        pinX = pin.getPosX() + pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX - 50.0D, -pinY);
      }
      else if (pin.getType() == 2)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() - pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY + 50.0D));
      }
      else if (pin.getType() == 3)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() + pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 50.0D));
      }
      break;
    // An unknown spacing leaves only the starting point, so nothing is stroked apart from the
    // square below.
    default:
      break;
    }
    if (pin.visible)
    {
      // Adds a 20 by 20 square centred on the pin start. A start of (5, 5) gives x -5 to 15 and y
      // -15 to 5 in drawing space.
      Rectangle2D.Double nameArea = new Rectangle2D.Double(posX - 10.0D, -(posY + 10.0D), 20.0D, 20.0D);
      if (pin.visible)
      {
        pinPath.append(nameArea, false);
      }
    }
    return pinPath;
  }

  /**
   * Removes the first pin equal to the given one from the first part, across all layers, that
   * holds one. Returns that part's pin list after the removal, or null when no part holds it.
   * Equal pins in later parts stay.
   */
  public static ArrayList removeSegment(cytavel.SymbolModel board, cytavel.Pin pin)
  {
    ArrayList layers = board.layers;
    int layerSize = layers.size();
    for (int i = 0; i < layerSize; i++)
    {
      cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
      ArrayList list = layer.parts;
      for (int j = 0; j < list.size(); j++)
      {
        cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
        for (int k = 0; k < part.pins.size(); k++)
        {
          cytavel.Pin temp = (cytavel.Pin)part.pins.get(k);
          if (temp.equals(pin))
          {
            part.pins.remove(pin);
            // Returns right after the removal, so the loop never reads the shortened list. The
            // returned list is the part's own field, so changes to it change the part.
            return part.pins;
          }
        }
      }
    }
    return null;
  }
}
