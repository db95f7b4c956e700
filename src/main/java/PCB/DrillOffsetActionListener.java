package PCB;

final class DrillOffsetActionListener implements java.awt.event.ActionListener
{
    DrillOffsetActionListener(final DrillPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        // Pressing Enter commits the offset. Empty or unparsable text leaves settings.drillOffset at its
        // previous value.
        try {
            owner.settings.drillOffset =
                    Double.parseDouble(owner.offsetField.getText());
        } catch (final Exception e1) {}
    }

    private DrillPanel owner;
}
