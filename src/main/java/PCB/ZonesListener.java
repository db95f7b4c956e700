package PCB;

/**
 * Copies the zonesBox check state into owner.options.includeZones on every click.
 */
final class ZonesListener implements java.awt.event.ActionListener
{
    ZonesListener(final ConductorPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.options.includeZones = owner.zonesBox.isSelected();
    }

    private ConductorPanel owner;
}
