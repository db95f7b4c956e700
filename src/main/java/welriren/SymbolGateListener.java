package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener for SymbolGateListener. */
final class SymbolGateListener implements ActionListener {
	private SymbolPanel panel;

	/**
	 * Constructs SymbolGateListener.
	 * 
	 * @param symbolPanel
	 *            value.
	 */
	SymbolGateListener(SymbolPanel symbolPanel) {
		panel = symbolPanel;
	}

	/**
	 * Performs action.
	 * 
	 * @param e
	 *            event.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		cytavel.SymbolGraphic graphic;
		int gate = panel.symbolCombo.getSelectedIndex();
		// The combo index is used directly as the part index on layer 0, matching how loadPart
		// numbers the entries.
		if (gate >= 0 && panel.partData.symbol != null) {
			graphic = (cytavel.SymbolGraphic) ((cytavel.SymbolLayer) panel.partData.symbol.layers
					.get(0)).parts.get(gate);
			PCB.BoardUtils.selectOnlyGraphic(panel.partData.symbol,
					graphic);
			panel.symbolView.setSchematic(panel.partData.symbol, graphic);
			panel.symbolView.items = PCB.BoardUtils
					.createHighlightedMarkers();
			// Only the pan mode is set again here. The view keeps the scale and size loadPart gave it.
			panel.symbolView.toggleEditMode(4);
			panel.symbolView.repaint();
		}
	}
}
