package PCB;

/**
 * Copies the boardOutlineBox check state into owner.settings.enabled on every click.
 */
final class SetEFlagListener implements java.awt.event.ActionListener
{
    SetEFlagListener(final AssemblyPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.settings.enabled = owner.boardOutlineBox.isSelected();
    }

    private AssemblyPanel owner;
}
