package welriren;

import javax.swing.JPanel;

/**
 * The bottom pane LibraryBrowserFrame shows for the Resistor main type. Nothing is read from it,
 * so it starts empty, like the frame's default bottom pane.
 */
final class ResistorParamPanel extends JPanel {
}
