package PCB;

/**
 * Copies the extraBox3 check state into owner.options.includeVias on every click.
 */
final class SetHFlagListener implements java.awt.event.ActionListener
{
    SetHFlagListener(final AssemblyPanel2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.options.includeVias = owner.extraBox3.isSelected();
    }

    private AssemblyPanel2 owner;
}
