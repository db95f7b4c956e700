package PCB;

/**
 * Copies the extraBox2 check state into owner.options.includePads on every click.
 */
final class SetIFlagListener implements java.awt.event.ActionListener
{
    SetIFlagListener(final AssemblyPanel2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.options.includePads = owner.extraBox2.isSelected();
    }

    private AssemblyPanel2 owner;
}
