package PCB;

/**
 * Copies the assy1Box check state into owner.settings.showLayer13 on every click.
 */
final class DrillAssy1Listener implements java.awt.event.ActionListener
{
    DrillAssy1Listener(final DrillPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.settings.showLayer13 = owner.assy1Box.isSelected();
    }

    private DrillPanel owner;
}
