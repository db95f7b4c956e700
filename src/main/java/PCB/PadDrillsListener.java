package PCB;

/**
 * Copies the padDrillsBox check state into owner.settings.includePadDrills on every click.
 */
final class PadDrillsListener implements java.awt.event.ActionListener
{
    PadDrillsListener(final DrillPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.settings.includePadDrills = owner.padDrillsBox.isSelected();
    }

    private DrillPanel owner;
}
