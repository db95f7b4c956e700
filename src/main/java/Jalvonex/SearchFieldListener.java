/*
 * Handles Enter in SelectionDialog's search field. When the typed text exactly equals a list
 * entry, it selects and scrolls to that entry. It then runs the same label-matching pass as
 * ListSelectionHandler over parts, polygons/lines, circles, arcs and texts. It does not repaint,
 * change the mode or close the dialog itself.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.ArcShape;
import common.EllipseShape;
import common.PathShape;
import common.TextLabel;
import welriren.SelectionState;
import cytavel.SymbolGraphic;

final class SearchFieldListener implements ActionListener
{


    private SelectionDialog dialog;

    SearchFieldListener(SelectionDialog pDialog)
    {

        this.dialog = pDialog;

    }


    @Override
    public final void actionPerformed(ActionEvent e)
    {


        String val = dialog.searchField.getText();

        // contains compares with equals, so case and prefixes such as "Circle " must match
        // exactly; any other text does nothing.
        if (dialog.listModel.contains(val) == true)
        {
            // If this changes the selection, the ListSelectionHandler registered by
            // SelectionDialog runs before the call returns: it marks items, repaints, sets the
            // mode and disposes the dialog. The loops below then repeat that marking. If the entry
            // was already selected, no event fires and only these loops run.
            dialog.list.setSelectedValue(val, true);

            String name = val;
            String symbName;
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
                    // A type text shared by several parts marks them all, and each adds to cnt.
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
                    // Index labels refer to positions in each list as they were when the dialog
                    // built its model.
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
                    // For example, "Arc 3" marks only otherItems element 3 and clears the flag on
                    // every other arc.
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
                    // Texts match on their content, so equal texts are all marked.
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
                    // Raised only when something matched. An entry taken from the model matches at
                    // least one item as long as the lists are unchanged since the model was built.
                    dialog.drawing.modified = true;
                }

            }

        }
    }
}
