/*
 * Builds a bill-of-materials window from the open sheets and writes its text to a CSV file. The
 * constructor does all the gathering at once: it walks each tab's pages map, turns the qualifying
 * parts into rows, sorts them, fills the text area and fixes the output file. Save is wired to
 * this same object and writes whatever the area holds at that moment, so edits made in the window
 * reach the file.
 */
package Jalvonex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import PCB.BoardUtils;
import welriren.PartEntry;

/**
 * Bill of materials of all sheets, one "Ref,Part,Alias,Footprint,Library" line per part sorted by
 * reference. Save writes it as <project>_BOM.csv beside the project.
 */
final class BomExportFrame extends JFrame implements ActionListener {
    private JTextArea bomText = new JTextArea();
    private JButton saveButton = new JButton("Save");
    private File target;

    BomExportFrame(JTabbedPane tabs, String projectDir, String projectName) {
        super("BOM");
        ArrayList rows = new ArrayList();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab must be a SchematicPanel, or this cast throws.
            SchematicPanel sheet = (SchematicPanel) tabs.getComponentAt(i);
            Iterator keys = sheet.pages.keySet().iterator();
            while (keys.hasNext()) {
                PartEntry part = (PartEntry) sheet.pages.get(keys.next());
                // Ground, power and meter symbols are not parts to buy.
                if (part.symbol == null || part.symbol.rotation == 0) {
                    rows.add(BoardUtils.getFullName(part) + "," + part.name + "," + part.alias + ","
                            + part.footprintName + "," + part.libraryName);
                }
            }
        }
        // Whole lines are compared as strings, so the reference alone does not decide the order:
        // "R10,..." comes before "R2,..." because '1' precedes '2'.
        Collections.sort(rows);
        String text = "Ref,Part,Alias,Footprint,Library\n";
        for (int i = 0; i < rows.size(); i++) {
            text += rows.get(i) + "\n";
        }
        bomText.setText(text);
        // A trailing .prj in any letter case is cut off, so "Amp.PRJ" gives Amp_BOM.csv; a name
        // without that suffix is used whole.
        String base = projectName.toLowerCase().endsWith(".prj") ? projectName.substring(0, projectName.length() - 4) : projectName;
        target = new File(projectDir, base + "_BOM.csv");
        add(new JScrollPane(bomText), BorderLayout.CENTER);
        add(saveButton, BorderLayout.SOUTH);
        saveButton.addActionListener(this);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            // Opening the writer replaces any existing file, and any failure here ends in the
            // "Cannot write" message.
            PrintWriter writer = new PrintWriter(target, "UTF-8");
            writer.print(bomText.getText());
            writer.close();
            JOptionPane.showMessageDialog(this, "Saved " + target.getPath());
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Cannot write " + target.getPath());
        }
    }
}
