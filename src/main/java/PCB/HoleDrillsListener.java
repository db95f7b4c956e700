package PCB;

/**
 * Copies the holeBox check state into owner.settings.includeHoleDrills on every click.
 */
final class HoleDrillsListener implements java.awt.event.ActionListener
{
    HoleDrillsListener(final DrillPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.settings.includeHoleDrills = owner.holeBox.isSelected();
    }

    private DrillPanel owner;
}
