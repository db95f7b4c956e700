/*
 * Moves one board element to the layer picked from a menu. The picked layer is found by matching
 * the action command against each ColorSwatch's name, and that swatch's index is the key into
 * panel.layers. The element is then looked for on every layer and moved to the picked one. The
 * edit is recorded before any search, so it is recorded even when nothing moves.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Set;

final class MoveToLayerAction implements ActionListener {
    private BoardEditor panel;
    private Object target;
    /**
     * Raw list whose entries are cast to ColorSwatch; an entry of any other type throws
     * ClassCastException.
     */
    private ArrayList items;

    MoveToLayerAction(BoardEditor panel, Object target, ArrayList items) {
        this.panel = panel;
        this.target = target;
        this.items = items;
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        int moved = 0;
        String command = e.getActionCommand();
        panel.recordEdit(12, target);
        for (int i = 0; i < items.size(); i++) {
            ColorSwatch swatch = (ColorSwatch) items.get(i);
            Integer key = swatch.index;
            if (command.equals(swatch.name)) {
                // Found the layer to move to
                if (!panel.layers.containsKey(key)) {
                    panel.layers.put(key, new ElementLists());
                }
                ElementLists destLists = (ElementLists) panel.layers.get(key);
                Set layerKeys = panel.layers.keySet();
                for (Object layerKey : layerKeys) {
                    int lowerLayer = (Integer) layerKey;
                    ElementLists sourceLists = (ElementLists) panel.layers.get(lowerLayer);
                    // Each element type lives in a fixed list: EllipseShape in tracks, ArcShape in
                    // texts, TextLabel in vias and PathShape in pins. The element is added to the
                    // destination before it is removed from the source, and the first layer found
                    // holding it ends the scan.
                    if (target instanceof EllipseShape) {
                        EllipseShape target = (EllipseShape) this.target;
                        if (sourceLists.tracks.contains(target)) {
                            destLists.tracks.add(target);
                            target.selected = false;
                            sourceLists.tracks.remove(target);
                            panel.repaint();
                            moved = 1;
                            break;
                        }
                    } else if (this.target instanceof ArcShape) {
                        ArcShape target = (ArcShape) this.target;
                        if (sourceLists.texts.contains(target)) {
                            destLists.texts.add(target);
                            target.filled = false;
                            sourceLists.texts.remove(target);
                            panel.repaint();
                            moved = 1;
                            break;
                        }
                    } else if (this.target instanceof TextLabel) {
                        TextLabel target = (TextLabel) this.target;
                        if (sourceLists.vias.contains(target)) {
                            destLists.vias.add(target);
                            target.italic = false;
                            sourceLists.vias.remove(target);
                            panel.repaint();
                            moved = 1;
                            break;
                        }
                    } else if (this.target instanceof PathShape) {
                        PathShape target = (PathShape) this.target;
                        if (sourceLists.pins.contains(target)) {
                            destLists.pins.add(target);
                            target.hovered = false;
                            sourceLists.pins.remove(target);
                            panel.repaint();
                            moved = 1;
                            break;
                        }
                    }
                }
            }
            // moved is set only when the element was found, so a matching swatch whose layers do
            // not hold the element lets the scan go on to later swatches.
            if (moved == 1) {
                break;
            }
        }
    }
} // End MoveToLayerAction
