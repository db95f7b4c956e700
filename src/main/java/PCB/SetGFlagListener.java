package PCB;

/**
 * Copies the copperBox check state into owner.settings.includePadDrills on every click.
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
        owner.settings.includePadDrills = owner.copperBox.isSelected();
    }

    private AssemblyPanel owner;
}
