package PCB;

/**
 * Edit state of the open board; the part and label menus set dirtyFlag to 1 after a change.
 */
public final class EditSession
{
  public int dirtyFlag = 0;
}
