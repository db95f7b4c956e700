package PCB;

/**
 * Copies the padsBox check state into owner.options.includePads on every click.
 */
final class PadsListener implements java.awt.event.ActionListener
{
    PadsListener(final ConductorPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.options.includePads = owner.padsBox.isSelected();
    }

    private ConductorPanel owner;
}
