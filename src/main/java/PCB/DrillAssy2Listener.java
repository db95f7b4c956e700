package PCB;

/**
 * Copies the assy2Box check state into owner.settings.showLayer14 on every click.
 */
final class DrillAssy2Listener implements java.awt.event.ActionListener
{
    DrillAssy2Listener(final DrillPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.settings.showLayer14 = owner.assy2Box.isSelected();
    }

    private DrillPanel owner;
}
