package PCB;

/**
 * Copies the assy3Box check state into owner.settings.showLayer15 on every click.
 */
final class DrillAssy3Listener implements java.awt.event.ActionListener
{
    DrillAssy3Listener(final DrillPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.settings.showLayer15 = owner.assy3Box.isSelected();
    }

    private DrillPanel owner;
}
