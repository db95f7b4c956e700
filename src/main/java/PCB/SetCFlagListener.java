package PCB;

/**
 * Copies the assy2Box check state into owner.settings.showLayer14 on every click.
 */
final class SetCFlagListener implements java.awt.event.ActionListener
{
    SetCFlagListener(final AssemblyPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.settings.showLayer14 = owner.assy2Box.isSelected();
    }

    private AssemblyPanel owner;
}
