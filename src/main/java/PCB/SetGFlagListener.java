package PCB;

/**
 * Copies the copperBox check state into owner.settings.copper on every click.
 */
final class SetGFlagListener implements java.awt.event.ActionListener
{
    SetGFlagListener(final AssemblyPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.settings.copper = owner.copperBox.isSelected();
    }

    private AssemblyPanel owner;
}
