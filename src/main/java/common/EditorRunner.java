package common;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Opens the window of HtmlEditorKitTest: an editable pane whose HTMLEditorKit shows its text as
 * HTML while it is edited.
 */
final class EditorRunner implements Runnable
{
	private HtmlEditorKitTest test;

	EditorRunner(HtmlEditorKitTest test)
	{
		this.test = test;
	}

	@Override
	public final void run()
	{
		JEditorPane editor = new JEditorPane();
		editor.setEditorKit(new HTMLEditorKit());
		editor.setText("<html><body><h1>HTMLEditorKit</h1><p>This text is <b>HTML</b>; edit it here.</p></body></html>");

		JFrame frame = new JFrame("HtmlEditorKitTest");
		// Closing the window ends the program.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new JScrollPane(editor), BorderLayout.CENTER);
		frame.setSize(500, 400);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
