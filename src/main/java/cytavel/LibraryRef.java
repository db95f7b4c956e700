/*
 * A serializable reference to a library entry, made of a library name and an index string, with a
 * test that compares both.
 */
package cytavel;

import java.io.Serializable;

final public class LibraryRef implements Serializable {
   public String library="";
   public String index="-1";
   public LibraryRef() {}  
   public LibraryRef(String name, String i) {
      super();
      this.library = name;
      this.index = i;  
   }
   /**
    * True only when both the library and the index strings are equal; refA and its two fields must
    * be non-null, which the defaults "" and "-1" ensure unless they are overwritten.
    */
   public final boolean matches(LibraryRef refA) {
      String libraryName = refA.library;
      String indexNumber = refA.index;
      if (libraryName.equals(library) && indexNumber.equals(index)) {
         return true;
      }
      return false;
   }
}
