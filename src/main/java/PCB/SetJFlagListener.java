package PCB;

/**
 * Copies the extraBox1 check state into owner.options.includeZones on every click.
 */
final class SetJFlagListener implements java.awt.event.ActionListener
{
    SetJFlagListener(final AssemblyPanel2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.options.includeZones = owner.extraBox1.isSelected();
    }

    private AssemblyPanel2 owner;
}
