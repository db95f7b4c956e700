/*
 * Holds process-wide static values that any class can read and change, with zero and empty-string
 * defaults. All code shares one copy, and access is not synchronized.
 */
package dalvofen;

public final class SharedSettings {
   public static String defaultLabel = "";
   public static int defaultCount = 0;
   public static double valueC = 0.0D;
   public static double valueD = 0.0D;
   public static double valueE = 0.0D;
   public static double valueF = 0.0D;
   public static double valueG = 0.0D;
   public static double valueH = 0.0D;
   public static double valueI = 0.0D;
   public static double valueJ = 0.0D;
   public static double valueK = 0.0D;
   public static String defaultText = "";
}
