package common;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor that shows a button; clicking it edits the cell's color in a modal
 * JColorChooser dialog.
 */
public final class ColorCellEditor extends AbstractCellEditor implements
        ActionListener, TableCellEditor
{
	//Color currently being edited; the chooser opens with it preselected.
	private Color color;
    
    //Button shown as the editor component; clicking it opens the color dialog.
	private JButton button;
    
    private JColorChooser chooser;
    
    private JDialog dialog;
    
    //Constructor
    public ColorCellEditor()
    {
    	button= new JButton();
    	button.setActionCommand("edit");
    	
    	button.addActionListener(this);
        button.setBorderPainted(false);
    	
        //Creating subwindow stuff
        chooser = new JColorChooser();

        // this is registered as the OK listener and no cancel listener is given, so Cancel leaves
        // color unchanged.
        dialog = JColorChooser.createDialog(button, "Pick a Color", true,
                chooser, this, null);
        
    }

    @Override
	public final void actionPerformed(ActionEvent e)
    {
    	if("edit".equals(e.getActionCommand()))
    	{
    		//The user has clicked the cell, so bring up the dialog.
    		button.setBackground(this.color);
    		chooser.setColor(this.color);
			
    		// Blocks until the dialog closes. OK has already run actionPerformed with a different
    		// command and stored the choice before this returns.
    		dialog.setVisible(true);
	        
    		//Make the renderer reappear.
    		this.fireEditingStopped();
    	}
    	else
    	{
    		//User pressed dialog's "OK" button.
    		this.color= chooser.getColor();
    	}
    	
    }

    //Implement the one method defined by TableCellEditor.
    public Object getCellEditorValue()
    {
        return this.color;
    }

    //Implement the one method defined by TableCellEditor.
    public Component getTableCellEditorComponent(JTable table,
            Object value, boolean isSelected, int row, int column)
    {
    	// The cell value must be a Color or null; any other type throws ClassCastException.
    	this.color = (Color)value;
    	return (button);
    }
}
