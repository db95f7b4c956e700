/*
 * Runnable that creates a SpiceModel_verify window and makes it visible.
 */
package Jalvonex;

final class SpiceVerifyLauncher implements Runnable
{
  public final void run() 
  {
    new SpiceModel_verify().setVisible(true);
  }
}
