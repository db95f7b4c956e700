package PCB;

/**
 * Copies the assy1Box check state into owner.settings.showLayer13 on every click.
 */
final class SetBFlagListener implements java.awt.event.ActionListener
{
    SetBFlagListener(final AssemblyPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.settings.showLayer13 = owner.assy1Box.isSelected();
    }

    private AssemblyPanel owner;
}
