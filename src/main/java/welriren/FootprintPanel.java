package welriren;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * A class which acts as a view or controller for the WelriRen
 * application.
 */
public final class FootprintPanel extends JPanel {
	private JButton addButton = new JButton("Add");
	PartEntry partData = new PartEntry();
	dalvofen.FootprintCanvas footprintView = new dalvofen.FootprintCanvas(
			new JTextField(), new JTextField(), new JTextField());
	JComboBox footprintCombo = new JComboBox();

	/**
	 * Constructs the footprint panel.
	 * 
	 * @param part
	 *            value.
	 */
	public FootprintPanel(PartEntry part) {
		// Works on a copy, so changes to partData here do not reach the caller's part.
		PCB.BoardUtils.copyPartProperties(part, partData);
		setLayout(null);
		setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED), "Footprint"));
		add(addButton);
		add(footprintCombo);
		add(footprintView);
		addButton.setBounds(300, 15, 75, 24);
		footprintCombo.setBounds(10, 40, 370, 24);
		footprintView.setBounds(10, 80, 200, 200);
		footprintView.setBackground(Color.black);
		// With no footprint, the canvas board is set to null. With one, the view is 20000 by 20000
		// with snap 4, scale 0.005 and grid step 5000.
		if (partData != null && partData.footprint != null) {
			footprintView.setBoard(partData.footprint);
			footprintView.setSnapSize(4);
			footprintView.view.maxWidth = 20000;
			footprintView.view.maxHeight = 20000;
			footprintView.view.tolerance = 0.005;
			footprintView.setGridStep(5000);
			footprintView.repaint();

		} else {
			footprintView.board = null;
		}
		addButton.addActionListener(new AddFootprintListener(this));
		footprintCombo.addActionListener(new FootprintSelectListener(this));
	}
}
