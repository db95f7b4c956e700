package PCB;

/**
 * Parses the width on both focus gain and focus loss, so edits left without pressing Enter are
 * still stored. Bad text is ignored.
 */
final class ParseLFocusListener implements java.awt.event.FocusListener
{
    ParseLFocusListener(final AssemblyPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void focusGained(final java.awt.event.FocusEvent e)
    {
        try {
            owner.settings.drillOffset =
                    Double.parseDouble(owner.widthField.getText());
        } catch (final Exception e1) {}
    }

    @Override
    public final void focusLost(final java.awt.event.FocusEvent e)
    {
        try {
            owner.settings.drillOffset =
                    Double.parseDouble(owner.widthField.getText());
        } catch (final Exception e1) {}
    }

    private AssemblyPanel owner;
}
