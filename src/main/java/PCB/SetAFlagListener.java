package PCB;

/**
 * Copies the assy0Box check state into owner.settings.showLayer12 on every click.
 */
final class SetAFlagListener implements java.awt.event.ActionListener
{
    SetAFlagListener(final AssemblyPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.settings.showLayer12 = owner.assy0Box.isSelected();
    }

    private AssemblyPanel owner;
}
