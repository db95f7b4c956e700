package PCB;

/**
 * Copies the assy2Box check state into owner.settings.assy2 on every click.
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
        owner.settings.assy2 = owner.assy2Box.isSelected();
    }

    private AssemblyPanel owner;
}
