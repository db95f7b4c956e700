package PCB;

import java.util.ArrayList;

import cytavel.SymbolModel;

/**
 * Class to store a symbol, its pin list and its rotation angle
 * 
 * 
 */
public final class PlacedSymbol {

   /**
    * All fields are public and start empty; callers fill them directly.
    */
   public  SymbolModel symbol = null;
   public  ArrayList pins = new ArrayList();
   public  double angle = 0;

}
