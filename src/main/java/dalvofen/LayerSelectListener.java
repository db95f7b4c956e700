package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import common.ColorSwatch;

/**
 * Moves the chosen layer's swatch to position 1, right after the first swatch, which never moves.
 * Example: [2, 19, inner, 24] with Bottom chosen becomes [2, 24, 19, inner].
 */
final class LayerSelectListener
  implements ActionListener
{
  private PadDialog card;

  LayerSelectListener(PadDialog card)
  {
    this.card = card;
  }

//move the current layer selection to the top of the layer list
  public final void actionPerformed(ActionEvent e)
  {
    String t;
    int in, n, p;
    ColorSwatch f;
    ArrayList items;
    // Inner and Bottom are handled only when not mirrored; a mirrored footprint has just Top in
    // the combo.
    if( (t = (String) card.displayLayerCombo.getSelectedItem()).equals("Top"))
    {
      in = 19;
      n = card.layerItems.size();
      items = new ArrayList();
      f = new ColorSwatch();
      // If no swatch has that index, f stays a new default ColorSwatch, and that is inserted at
      // position 1.
      if(n > 0 && in != 2)
      {
        for(int i = 0; i < card.layerItems.size(); i++)
        {
          if( ((ColorSwatch) card.layerItems.get(i)).index == in)
          {
            //save this layer
            f = (ColorSwatch) card.layerItems.get(i);
//then remove it from the list of layers
            card.layerItems.remove(i);
            break;
          }

        }
        //save all layers except the first
        while(1 < card.layerItems.size())
        {
          items.add( (ColorSwatch) card.layerItems.get(1));
          card.layerItems.remove(1);
        }
        //put layer at top
        card.layerItems.add(f);
        //pair back all others
        for(int g = 0; g < items.size(); g++)
        {
          f = (ColorSwatch) items.get(g);
          card.layerItems.add(f);
        }
      }
    }
    else
    {
      if(card.settings.mirrored == false)
      {
        if(t.startsWith("Inner"))
        {
          in = PCB.BoardUtils.getInnerLayerId(0, 3);
          n = card.layerItems.size();
          items = new ArrayList();
          f = new ColorSwatch();
          if(n > 0 && in != 2)
          {
            for(int i = 0; i < card.layerItems.size(); i++)
            {
              if( ((ColorSwatch) card.layerItems.get(i)).index == in)
              {
                //save this layer
                f = (ColorSwatch) card.layerItems.get(i);
//then remove it from the list of layers
                card.layerItems.remove(i);
                break;
              }

            }
            //save all layers except the first
            while(1 < card.layerItems.size())
            {
              items.add( (ColorSwatch) card.layerItems.get(1));
              card.layerItems.remove(1);
            }
            //put layer at top
            card.layerItems.add(f);
            //pair back all others
            for(int g = 0; g < items.size(); g++)
            {
              f = (ColorSwatch) items.get(g);
              card.layerItems.add(f);
            }
          }

        }
        else if(t.equals("Bottom"))
        {
          in = 24;
          n = card.layerItems.size();
          items = new ArrayList();
          f = new ColorSwatch();
          if(n > 0 && in != 2)
          {
            for(int i = 0; i < card.layerItems.size(); i++)
            {
              if( ((ColorSwatch) card.layerItems.get(i)).index == in)
              {
                //save this layer
                f = (ColorSwatch) card.layerItems.get(i);
//then remove it from the list of layers
                card.layerItems.remove(i);
                break;
              }

            }
            //save all layers except the first
            while(1 < card.layerItems.size())
            {
              items.add( (ColorSwatch) card.layerItems.get(1));
              card.layerItems.remove(1);
            }
            //put layer at top
            card.layerItems.add(f);
            //pair back all others
            for(int g = 0; g < items.size(); g++)
            {
              f = (ColorSwatch) items.get(g);
              card.layerItems.add(f);
            }
          }
        }
      }
    }

    // The canvas holds this same list, so the new order is seen on repaint.
    card.canvas.repaint();
  }
}
