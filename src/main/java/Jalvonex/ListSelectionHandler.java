/*
 * Reacts to a pick in SelectionDialog's list by finding the parts and drawing items whose label
 * equals the picked string. It sets one flag on each match and clears the same flag on every other
 * item. Labels follow the formats SelectionDialog.refreshList builds, so the two must change
 * together. After the pass it repaints the panel, sets the edit mode and closes the dialog.
 */
package Jalvonex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import common.ArcShape;
import common.DrawSettings;
import common.EllipseShape;
import common.PathShape;
import common.TextLabel;
import welriren.SelectionState;
import cytavel.SymbolGraphic;

final class ListSelectionHandler implements ListSelectionListener
{
    private SchematicPanel panel;
    private DrawSettings editState;
    private SelectionDialog dialog;

    ListSelectionHandler(SelectionDialog pDialog, SchematicPanel myPanel,
        DrawSettings st)
    {
        this.dialog = pDialog;
        this.panel = myPanel;
        this.editState = st;
    }


    /**
     * Implements the ListSelectionListener interface.
     * 
     * @param event
     *        the ListSelectionEvent
     */
    @Override
    public final void valueChanged(ListSelectionEvent event)
    {

        // getSelectedValue is null when nothing is selected; then items, panel, mode and dialog
        // are all left untouched.
        String val = (String) dialog.list.getSelectedValue();

        if (val != null)
        {
            String name = val;
            String symbName;
            // cnt counts matches across all five lists; it only decides below whether the drawing
            // is flagged as modified.
            int cnt = 0;
            {

                // load parts
                for (int i = 0; i < dialog.partsModel.items.size(); i++)
                {
                    SelectionState pcb_parts = (SelectionState)
                        dialog.partsModel.items.get(i);
                    SymbolGraphic symbolGraphic =
                        pcb_parts.selectedSymbol;
                    symbName = symbolGraphic.typeText.getText();
                    // Parts match on type text alone, so several parts of one type are all marked,
                    // and each adds one to cnt.
                    if (symbName.equals(name))
                    {
                        symbolGraphic.hasShadow = true;

                        cnt = cnt + 1;
                    }
                    else
                    {
                        symbolGraphic.hasShadow = false;
                    }

                }

                for (int i = 0; i < dialog.drawing.pinItems.size(); i++)
                {
                    PathShape path = dialog.drawing.pinItems.get(i);
                    if (name.equals("Polygon/Line " + Integer.toString(i)))
                    {
                        path.hovered = true;

                        cnt = cnt + 1;
                    }
                    else
                    {
                        path.hovered = false;
                    }
                }

                for (int i = 0; i < dialog.drawing.viaItems.size(); i++)
                {
                    EllipseShape ellipse =
                        dialog.drawing.viaItems.get(i);
                    if (name.equals("Circle " + Integer.toString(i)))
                    {
                        ellipse.selected = true;

                        cnt = cnt + 1;
                    }
                    else
                    {
                        ellipse.selected = false;
                    }
                }

                for (int i = 0; i < dialog.drawing.otherItems.size(); i++)
                {
                    ArcShape arc =
                        dialog.drawing.otherItems.get(i);
                    if (name.equals("Arc " + Integer.toString(i)))
                    {
                        arc.filled = true;

                        cnt = cnt + 1;
                    }
                    else
                    {
                        arc.filled = false;
                    }
                }

                for (int i = 0; i < dialog.drawing.textItems.size(); i++)
                {
                    TextLabel text = dialog.drawing.textItems.get(i);
                    // Texts match on their content, so two labels with equal text are both marked.
                    if (name.equals("Text " + text.getText()))
                    {
                        text.italic = true;

                        cnt = cnt + 1;
                    }
                    else
                    {
                        text.italic = false;
                    }
                }

                //modified or not
                if (cnt > 0)
                {
                    // modified is only raised here, never lowered; the dialog's constructor reset
                    // it to false, so it ends true only when some item matched.
                    dialog.drawing.modified = true;
                }

            }
            panel.repaint();
            // Sets the shared DrawSettings mode to 397 after the repaint, then disposes the
            // dialog, so every non-null pick ends this dialog.
            editState.mode = 397;
            dialog.dispose();

        }
    }
}
