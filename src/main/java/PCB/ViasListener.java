package PCB;

/**
 * Copies the viasBox check state into owner.options.includeVias on every click.
 */
final class ViasListener implements java.awt.event.ActionListener
{
    ViasListener(final ConductorPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.options.includeVias = owner.viasBox.isSelected();
    }

    private ConductorPanel owner;
}
