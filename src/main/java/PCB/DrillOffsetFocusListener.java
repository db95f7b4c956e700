package PCB;

/**
 * Parses the offset on both focus gain and focus loss, so edits left without pressing Enter are
 * still stored. Bad text is ignored.
 */
final class DrillOffsetFocusListener implements java.awt.event.FocusListener
{
    DrillOffsetFocusListener(final DrillPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void focusGained(final java.awt.event.FocusEvent e)
    {
        try {
            owner.settings.drillOffset =
                    Double.parseDouble(owner.offsetField.getText());
        } catch (final Exception e1) {}
    }

    @Override
    public final void focusLost(final java.awt.event.FocusEvent e)
    {
        try {
            owner.settings.drillOffset =
                    Double.parseDouble(owner.offsetField.getText());
        } catch (final Exception e1) {}
    }

    private DrillPanel owner;
}
