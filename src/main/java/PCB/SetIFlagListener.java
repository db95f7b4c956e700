package PCB;

/**
 * Copies the extraBox2 check state into owner.options.extra2 on every click.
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
        owner.options.extra2 = owner.extraBox2.isSelected();
    }

    private AssemblyPanel2 owner;
}
