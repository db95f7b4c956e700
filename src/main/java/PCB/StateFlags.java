/*
 * Static off and on values, 0 and 1; they are not final, so they can be reassigned.
 */
package PCB;

public final class StateFlags 
{
  public static int stateOff = 0;
  public static int stateOn = 1;
}
