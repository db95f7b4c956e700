/*
 * Shows a part's schematic symbol, with a Browse button and a gate combo. The constructor copies
 * the given part and calls loadPart. loadPart fills the combo with one entry per graphic in the
 * symbol's first layer and draws the first one. BrowseSymbolListener replaces the symbol and calls
 * loadPart again. SymbolGateListener redraws the gate picked in the combo.
 */
package welriren;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * A class which acts as a view or controller for the WelriRen application.
 */
public final class SymbolPanel extends JPanel {
	private JButton browseButton = new JButton("Browse");
	private JLabel libraryLabel = new JLabel("Library:");
	private JLabel nameLabel = new JLabel("Name:");
	JTextField libraryField = new JTextField();
	JTextField nameField = new JTextField();
	PartEntry partData = new PartEntry();
	cytavel.SchematicEditor symbolView = new cytavel.SchematicEditor(
			new JTextField(), new JTextField());
	/**
	 * Kept so loadPart can detach it while refilling the combo and attach it again afterwards.
	 */
	private ActionListener symbolListener;
	JComboBox symbolCombo = new JComboBox();

	/**
	 * Constructs the symbol panel.
	 * 
	 * @param part
	 *            value.
	 */
	public SymbolPanel(PartEntry part) {
		PCB.BoardUtils.copyPartProperties(part, partData);
		setLayout(null);
		setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED), "Symbol"));
		add(browseButton);
		add(libraryLabel);
		add(nameLabel);
		add(libraryField);
		add(nameField);
		add(symbolView);
		libraryLabel.setBounds(10, 20, 60, 24);
		nameLabel.setBounds(10, 50, 60, 24);
		libraryField.setBounds(55, 20, 165, 24);
		nameField.setBounds(55, 50, 80, 24);
		nameField.setEditable(false);
		browseButton.setBounds(220, 20, 69, 24);
		JLabel gateLabel = new JLabel("Gate");
		add(gateLabel);
		gateLabel.setBounds(195, 50, 60, 24);
		symbolCombo.setBounds(220, 50, 65, 24);
		symbolView.setBounds(55, 80, 220, 200);
		symbolView.setBackground(Color.white);
		symbolListener = new SymbolGateListener(this);
		symbolCombo.addActionListener(symbolListener);
		// Runs after symbolListener is set, so the first fill is also done with the listener
		// detached.
		loadPart(partData);
		browseButton.addActionListener(new BrowseSymbolListener(this));
	}

	/**
	 * Loads part.
	 * 
	 * @param part
	 *            value.
	 */
	final void loadPart(PartEntry part) {
		// Precondition: layer 0 of the symbol holds at least one graphic, because index 0 is
		// selected and read below. With no part or no symbol, only the view's schematic is
		// cleared.
		if (part != null && part.symbol != null) {
			// Detaching stops SymbolGateListener from redrawing on every addItem and
			// setSelectedIndex call during the refill.
			if (symbolListener != null) {
				symbolCombo.removeActionListener(symbolListener);
			}
			try {
				symbolCombo.removeAllItems();
			} catch (Exception e) {
			}
			// Entries are the index strings. For example, three graphics give "0", "1" and "2",
			// and the combo index equals the graphic index.
			for (int i = 0; i < ((cytavel.SymbolLayer) part.symbol.layers
					.get(0)).parts.size(); i++) {
				symbolCombo.addItem(Integer.toString(i));
			}
			symbolCombo.setSelectedIndex(0);
			if (symbolListener != null) {
				symbolCombo.addActionListener(symbolListener);
			}
			// Applies the part's alias as the name of every part in the symbol before drawing.
			PCB.BoardUtils.setAllPartNames(part.symbol, part.alias);
			cytavel.SymbolGraphic graphic = (cytavel.SymbolGraphic) ((cytavel.SymbolLayer) part.symbol.layers
					.get(0)).parts.get(0);
			// Gate 0 is drawn first, matching the selection in the combo.
			PCB.BoardUtils.selectOnlyGraphic(part.symbol, graphic);
			symbolView.setSchematic(part.symbol, graphic);
			symbolView.items = PCB.BoardUtils
					.createHighlightedMarkers();
			symbolView.toggleEditMode(4);
			// Viewport of 800 by 800 at scale 0.1. The gate listener leaves these unchanged.
			symbolView.view.maxWidth = 800;
			symbolView.view.maxHeight = 800;
			symbolView.view.tolerance = 0.1;
			symbolView.repaint();
		} else {
			symbolView.schematic = null;
		}
	}
}
