package PCB;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

import cytavel.ItemLists;
import cytavel.Pin;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;

public class SymbolPinsTest
{
  private static void pin(SymbolGraphic gate, String number, String name, double x, double y)
  {
    Pin pin = new Pin();
    pin.setName(number);
    pin.nameText.setText(name);
    pin.setPosition(x, y);
    gate.pins.add(pin);
  }

  /**
   * A two-gate symbol read back from the library text: the netlist lists every pin number once,
   * and a wire finds a pin of the second gate at that gate's place, mirrored when it is flipped.
   */
  @Test
  public void pinsOfEveryGateAreFoundByNumber() throws Exception
  {
    SymbolModel symbol = new SymbolModel();
    SymbolGraphic a = (SymbolGraphic) ((SymbolLayer) symbol.layers.get(0)).parts.get(0);
    pin(a, "1", "OUT", 0, 0);
    pin(a, "2", "IN-", -300, 100);
    pin(a, "3", "IN+", -300, -100);
    SymbolGraphic b = (SymbolGraphic) BoardUtils.deepCopy(a);
    b.prefix = "B";
    String[] numbers = { "7", "6", "5" };
    for (int i = 0; i < 3; i++)
      ((Pin) b.pins.get(i)).setName(numbers[i]);
    ((SymbolLayer) symbol.layers.get(0)).parts.add(b);

    String text = SymbolLibraryIo.encodeSymbol(symbol);
    SymbolModel read = SymbolLibraryIo.parseSymbol(text.substring("<SYMBOL>\n".length()));
    assertEquals(Arrays.asList("1", "2", "3", "7", "6", "5"), BoardUtils.collectPinNames(read));

    SymbolGraphic gateB = (SymbolGraphic) ((SymbolLayer) read.layers.get(0)).parts.get(1);
    gateB.setPosition(1000, 500);
    gateB.locked = true; // "Flip horizontal" on the sheet
    assertEquals(new Point2D.Double(1300, 600), BoardUtils.findPinPosition(read, "6"));
    assertEquals("IN-", ((Pin) gateB.pins.get(1)).nameText.getText());
  }

  /** A press on the name of one pin of a two-gate symbol picks that name once. */
  @Test
  public void pinNameUnderThePointIsPickedOnce() throws Exception
  {
    SymbolModel symbol = new SymbolModel();
    SymbolGraphic a = (SymbolGraphic) ((SymbolLayer) symbol.layers.get(0)).parts.get(0);
    pin(a, "1", "OUT", 0, 0);
    SymbolGraphic b = (SymbolGraphic) BoardUtils.deepCopy(a);
    ((Pin) b.pins.get(0)).setPosition(1000, 0);
    ((SymbolLayer) symbol.layers.get(0)).parts.add(b);

    Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
    ItemLists picked = new ItemLists();
    BoardUtils.hitTestSymbol(g, 260, 20, symbol, picked); // on gate A's "OUT", drawn 250 right of its pin
    assertEquals(1, picked.pinNames.size());
  }
}
