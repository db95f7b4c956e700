/*
 * A table header that keeps a list of top-level ColumnGroup trees and draws through
 * GroupableTableHeaderUI. The UI can ask getColumnGroups for the groups above a column.
 * applyColumnMargin copies the column model's margin into every group so group widths include it.
 */
package common;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class GroupableTableHeader extends JTableHeader 
{
	public GroupableTableHeader(TableColumnModel model) 
	{
		super(model);
		setUI(new GroupableTableHeaderUI());
		setReorderingAllowed(false);
	}
	
	/**
	 * Reinstalls the grouped UI so a look-and-feel change does not put the standard header UI
	 * back.
	 */
	public final void updateUI()
	{
		setUI(new GroupableTableHeaderUI());
	}
	 
	public final void setReorderingAllowed(boolean b)
	{
		// The argument is ignored and column dragging stays off.
		reorderingAllowed = false;   
	}
	
	/** 
	 * groups are kept in a Vector.
	 */
	private Vector groups=null;
	public final void addColumnGroup(ColumnGroup group)
	{
		 if(groups == null) 
		 {
		     groups = new Vector();
		 }
		 groups.addElement(group);
	}
	
	/**
	 * @param aColumn table column whose enclosing groups are looked up.
	 */
	public final Enumeration getColumnGroups(TableColumn aColumn)
	{
		// Returns null both when no group was ever added and when no group holds the column.
		// Otherwise it returns the groups, outermost first, from the first tree that holds it.
		if(groups == null) 
		{
			return null;
		}
		
		Enumeration namespace= groups.elements();
		
		while (namespace.hasMoreElements())
		{
			ColumnGroup tableGroup= (ColumnGroup)namespace.nextElement();
			
    		Vector colGroups= tableGroup.findPath(aColumn, new Vector());
    
    		if(colGroups != null) 
    		{
    			return(colGroups.elements());
    		} 
		}
		
		return null;
	}
	
	public final void applyColumnMargin()
	{
		if(groups == null) 
		{
			return;
		}
		// Reads the margin at call time, so a later margin change needs another call.
		int columnMargin= getColumnModel().getColumnMargin();
		
		Enumeration namespace= groups.elements();  
		
		while (namespace.hasMoreElements())
		{
			ColumnGroup tableGroup= (ColumnGroup)namespace.nextElement();
			tableGroup.setSpacing(columnMargin);
		}
	} 
}
