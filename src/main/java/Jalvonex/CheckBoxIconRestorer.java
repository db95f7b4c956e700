/*
 * Once run, replaces the icon with a new UnderlineIcon if one had been saved, and makes the box
 * non-opaque.
 */
package Jalvonex;

final class CheckBoxIconRestorer implements Runnable
{
  private IconlessCheckBox checkBox;

  CheckBoxIconRestorer(IconlessCheckBox box)
  {
    this.checkBox=box; 
  }

  public final void run()
  {
    if(checkBox.savedIcon != null) checkBox.setIcon( new UnderlineIcon() );
    checkBox.setOpaque(false);
  }
}
