package PCB;

final class DrillScaleActionListener implements java.awt.event.ActionListener
{
    DrillScaleActionListener(final DrillPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        // Pressing Enter commits the scale. Empty or unparsable text leaves settings.drillScale at its
        // previous value.
        try {
            owner.settings.drillScale =
                    Double.parseDouble(owner.scaleField.getText());
        } catch (final Exception e1) {}
    }

    private DrillPanel owner;
}
