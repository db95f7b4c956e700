package PCB;

/**
 * Copies the extraBox1 check state into owner.options.extra1 on every click.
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
        owner.options.extra1 = owner.extraBox1.isSelected();
    }

    private AssemblyPanel2 owner;
}
