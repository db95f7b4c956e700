/*
 * Opens a PDF stored inside a zip archive. The archive path comes from the zip field, and the
 * entry path joins the folder and file-name fields with a slash: docs and a.pdf give docs/a.pdf.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import PCB.BoardUtils;

final class OpenPdfFromZipListener implements ActionListener {
    private WelrirenApp app;

    OpenPdfFromZipListener(WelrirenApp app) {
        this.app = app;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String zipPath = this.app.pdfZipField.getText();
        String path = this.app.pdfFolderField.getText() + "/" + this.app.pdfFileNameField.getText();
        BoardUtils.openPdfFromZip(zipPath, path);
    }
}
