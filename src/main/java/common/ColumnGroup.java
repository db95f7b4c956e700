/*
 * Forms a tree of header groups whose leaves are TableColumn objects and whose inner nodes are
 * nested ColumnGroups. A header asks findPath for the chain of groups above one column and
 * getPreferredSize for a group cell's size. setSpacing pushes the column margin down the tree so
 * width sums include it. Each group has its own GroupHeaderRenderer, which draws the group name.
 */
package common;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public final class ColumnGroup 
{
	private TableCellRenderer renderer;
    /**
     * Holds TableColumn and ColumnGroup objects in insertion order. getPreferredSize treats
     * anything that is not a TableColumn as a ColumnGroup.
     */
    private Vector children= new Vector();
    
    private String name;
    
    private int spacing = 0; // This is the width, in pixels, of the space between the columns. 
    
    public ColumnGroup(String name) 
    {
    	this(null , name);
    }
    private ColumnGroup(TableCellRenderer renderer1, String name)
    {
    	renderer = new GroupHeaderRenderer(this);
    	
    	this.name = name;
    	
    	//new vector
    	children = new Vector();
    }
    
    /**
    * @param obj TableColumn or ColumnGroup 
    */
    public final void addChild(Object obj)
    {
    	
    	// Null children are dropped, but the same object may still be added twice.
    	if(obj == null)
    		return;
    	
    	try
    	{
    		children.addElement(obj);
    	}
    	catch(Exception ex)
    	{ 
    		
    	}
    }
    
    /**
     * Searches depth-first. This group is appended to path, and the search stops if the column is
     * a direct child. Otherwise each nested group is searched with a clone, so entries from a
     * failed branch never reach the next sibling. For group A holding group B holding column c,
     * findPath(c, empty) gives [A, B]. A null path or an absent column gives null.
     */
    public final Vector findPath(TableColumn aColumn, Vector path)
    {
    	if(path != null)
    	{
    		path.addElement(this);
    		
    		if(children.contains(aColumn))
    		{
    			return path;
    		}
    		
    		Enumeration namespace = children.elements();  
    		while(namespace.hasMoreElements())
			{
				 Object object = namespace.nextElement();
		     
				 if(object instanceof ColumnGroup) 
				 {
		             ColumnGroup columnGroup= (ColumnGroup)object;
		             
		             Vector newPath = columnGroup.findPath(aColumn, (Vector)path.clone());
		             if(newPath != null) 
		             {
		            	 return newPath;
		             }
				 }
			}
    	}
    	return null;
    }
    
    public final TableCellRenderer getRenderer()
    {    
    	return(renderer);
    }
   
    public final Object getName()
    {
       return(name);
    }
   
    public final Dimension getPreferredSize(JTable table)
    {
        int width = 0;
        
    	// Height comes from rendering the group's own name, so it does not depend on the children.
    	Component component = renderer.getTableCellRendererComponent(table, this.name, false, false, -1, -1);
    	int height = component.getPreferredSize().height;

       
        Enumeration namespace = children.elements();
        
        while (namespace.hasMoreElements())
        {  
	        Object object = namespace.nextElement();
	        
	        if (object instanceof TableColumn) 
	        {
	        	TableColumn aColumn= (TableColumn)object;
	        	
		            // Each direct column adds its width plus one spacing, so columns of 50 and 70
		            // with spacing 1 give 122.
		            width += aColumn.getWidth() + spacing;
		            
	        } 
	        else 
	        {
	        	ColumnGroup cGroup = (ColumnGroup)object; 
	            
	            //nested groups contribute their own preferred width recursively.
		            width += cGroup.getPreferredSize(table).width;
	        }
        }
        
        return new Dimension(width, height);
    }
   
    /**
     * Sets spacing on this group and every nested group below it.
     */
    public final void setSpacing(int spacing)
    { 
    	this.spacing = spacing;
	       
    	Enumeration namespace = children.elements();
		
        while (namespace.hasMoreElements()) 
        {
            Object object = namespace.nextElement();
	            
            if (object instanceof ColumnGroup) 
            {
            	ColumnGroup cGroup= (ColumnGroup)object;
            	
	            cGroup.setSpacing(spacing);
            }
        }
    }    
}
