package welriren;

public final class ComponentTypes {
   /**
    * SaveButtonListener compares componentType to these with !=, so only these same String objects
    * match.
    */
   public static String spiceSourceType = "Spice source";
   public static String spiceFunctionType = "Spice function";
   public static String resistorType = "Resistor";
   public static String capacitorType = "Capacitor";
   public static String inductorType = "Inductor";
   public static String bridgeRectifierType = "Bridge Rectifier";
}
