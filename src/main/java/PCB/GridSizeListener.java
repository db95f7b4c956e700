/*
 * Reads the selected grid-size entry from the window's combo box and turns it into an integer step
 * for the canvas, then always repaints. An entry with neither suffix, or no selection at all,
 * leaves the step unchanged.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GridSizeListener implements ActionListener
{
    private MainWindow parent = null;

    GridSizeListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        String selection = (String)parent.gridCombo.getSelectedItem();
        if(selection != null)
        {
            if(selection.endsWith("mm"))
            {
                double value = Double.parseDouble(selection.substring(0, selection.indexOf("mm")));
                // Millimetres are multiplied by 1000 and truncated, so "0.5mm" gives a step of
                // 500.
                int step = (int)(1000*value);
                parent.canvas.setGridStep(step);
            }
            else
            if(selection.endsWith("mil"))
            {
                double value = Double.parseDouble(selection.substring(0, selection.indexOf("mil")));
                // Mil values are first rounded to a whole number by rint, which rounds halves to
                // even, then multiplied by 25.4 and truncated. "10mil" gives 254, and "12.5mil"
                // rounds to 12, giving 304.
                int step = (int)(25.4*Math.rint(value));
                parent.canvas.setGridStep(step);
            }
        }
        parent.canvas.repaint();
    }
}
