/*
 * Passes each resize event of the watched component, together with the BH_Frame given at
 * construction, to the static BH_Frame.handleResize.
 */
package Jalvonex;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class FrameResizeAdapter extends ComponentAdapter
{
    private BH_Frame frame;

    FrameResizeAdapter(BH_Frame frame)
    {
        super();
        this.frame = frame;
    }

    @Override
    public final void componentResized(ComponentEvent event)
    {
        BH_Frame.handleResize(frame, event);
    }
}
