package welriren;

/**
 * The two kinds of SPICE part whose model text a schematic keeps: the component types that
 * PartLibraryIo reads and writes a SPICE model for.
 */
public final class PartKinds {
   public static String ANALOG = ComponentTypes.spiceSourceType;
   public static String DIGITAL = ComponentTypes.spiceFunctionType;
}
