/*
 * An enumeration with nothing in it: hasMoreElements is always false and nextElement always throws
 * NoSuchElementException.
 */
package PCB;

import java.util.Enumeration;
import java.util.NoSuchElementException;

final class EmptyEnumeration implements Enumeration
{
  public final boolean hasMoreElements() 
  {
    return false;
  }
  
  public final Object nextElement() 
  {
    throw new NoSuchElementException("No more elements");
  }
}
