/*
 * Shows a small window for managing library packages. A combo box filled by
 * CadUtils.fillLibraryBox sits with Add, Remove and OK buttons, all placed by absolute bounds on a
 * null layout. Each control reports to its own listener object that holds this frame. Two static
 * helpers serve those listeners: one writes the list back to the setup file, and the other shows a
 * popup for the selected entry.
 */
package cytavel;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import common.CadUtils;

public final class LibraryChooser extends JFrame {

    private JLabel titleLabel = new JLabel("Library package");
    private JLabel libraryLabel = new JLabel("Library :");
    private JButton addButton = new JButton("Add");
    private JButton removeButton = new JButton("Remove");
    private JButton okButton = new JButton("OK");
    JComboBox libraryBox = new JComboBox();
    BuildSettings libraryInfo = new BuildSettings();
    JPopupMenu popupMenu = new JPopupMenu();

    public LibraryChooser() {
        initComponents();
    }

    /**
     * The frame becomes visible before its controls are added, and the library list is filled
     * last, after every listener is attached.
     */
    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setVisible(true);
        setLayout(null);

        this.setIconImage(null);
        add(titleLabel);
        add(removeButton);
        add(addButton);
        titleLabel.setBounds(10, 10, 82, 23);
        addButton.setBounds(185, 10, 52, 23);
        removeButton.setBounds(110, 10, 72, 23);
        add(libraryBox);
        libraryBox.setBounds(20, 35, 220, 20);
        add(okButton);
        okButton.setBounds(160, 70, 52, 23);
        okButton.addActionListener(new CloseListener(this));
        //======= add listeners
        addButton.addActionListener(new ZipFileListener(this));
        removeButton.addActionListener(new RemoveItemListener(this));
        libraryBox.addActionListener(new IndexListener(this));
        libraryBox.addMouseListener(new PopupMouseListener(this));
        CadUtils.fillLibraryBox(libraryBox);
    }

    // collects the library names and writes them to the setup file
    static void saveLibraryList(LibraryChooser chooser) {
        ArrayList list = new ArrayList();
        // For each index below the item count, it casts the box's child component at that index to
        // JLabel and collects its text. The list is then saved under the package path with the
        // PART key and empty sub and library names.
        for (int i = 0; i < chooser.libraryBox.getItemCount(); i++) {
            list.add(((JLabel) chooser.libraryBox.getComponent(i)).getText());
        }
        CadUtils.savePartSetup(list, chooser.libraryInfo.packagePath, "", "", "PART");
    }

    /**
     * Rebuilds the popup on each call so that it holds one item, the text of the selected entry,
     * shown at the mouse point; when nothing is selected (index -1) no popup appears.
     */
    static void showPopup(LibraryChooser chooser, MouseEvent event) {
        chooser.popupMenu.removeAll();
        int selectedIndex = chooser.libraryBox.getSelectedIndex();
        if (selectedIndex >= 0) {
            JLabel component = (JLabel) chooser.libraryBox.getComponent(selectedIndex);
            JMenuItem item = new JMenuItem(component.getText());
            chooser.popupMenu.add(item);
            chooser.popupMenu.show(chooser.libraryBox, event.getX(), event.getY());
        }
    }
}
