package PCB;

/**
 * Parses the scale on both focus gain and focus loss, so edits left without pressing Enter are still
 * stored. Bad text is ignored.
 */
final class DrillScaleFocusListener implements java.awt.event.FocusListener
{
    DrillScaleFocusListener(final DrillPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void focusGained(final java.awt.event.FocusEvent e)
    {
        try {
            owner.settings.drillScale =
                    Double.parseDouble(owner.scaleField.getText());
        } catch (final Exception e1) {}
    }

    @Override
    public final void focusLost(final java.awt.event.FocusEvent e)
    {
        try {
            owner.settings.drillScale =
                    Double.parseDouble(owner.scaleField.getText());
        } catch (final Exception e1) {}
    }

    private DrillPanel owner;
}
