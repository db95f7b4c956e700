package welriren;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable part record: a library component as PCB.PartLibraryIo reads and writes it, and a
 * placed part on a sheet or board. BoardUtils deep-copies it by serialising, so every field must
 * stay serializable. Strings start as null; formatComponent writes a null or empty one as NULL.
 */
public class PartEntry implements Serializable {
   // the component line of a library file, in file order after name and alias
   public String name;
   public String alias;
   public String refPrefix;
   public int refNumber;
   public String componentType;
   public String subType;
   public String value;
   public String manufacturer;
   public String partNumber;
   public String description;
   public String specification;
   public String datasheet;
   public String footprintFile;
   public String footprintName;
   public String symbolFile;
   public String symbolName;
   // the 3D model link
   public String modelFile;
   public String modelName;
   public String spiceFile;
   public String spiceName;
   // the datasheet PDF link: folder and file name
   public String auxFile;
   public String auxName;
   public String spicePinSequence;
   // where the part was read from: the component file inside the library and the library zip
   public String partFile;
   public String libraryName;
   // loaded from the links above
   public cytavel.SymbolModel symbol;
   public dalvofen.Footprint footprint;
   public LibraryPartData spiceModel;
   // the bounds area BoardCanvas compares when parts overlap
   public double area;
   // the colour swatches BoardUtils.assignIndex rearranges for the part's designator
   public ArrayList swatches;
   // copied part to part by BoardUtils.copyPartState
   public boolean simulate;
   public String simType, simValue, simPinState, spicePinValues, spicePinFullNames, spiceVce, spiceParams;
   public String note, defaultTag, remark, keywords, aliasSymbolName, aliasSymbolValue;
   public String commonAttributes, commonAttributeValues, attributeValues, userAttributes;
   // copied part to part by BoardUtils.copyPartProperties
   public boolean hidden, flipped, locked, visible, mirror;
   public double xPos, yPos, width, height, pitch, tolerance, rotation;
   public int count, orientation, minCount, maxCount;
   public String units, label;

   public PartEntry() {
   }
}
