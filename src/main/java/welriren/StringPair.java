/*
 * Mutable pair of strings; both start empty, not null.
 */
package welriren;

public final class StringPair {
   public String first = "";
   public String second = "";

   public StringPair() {
   }
}
