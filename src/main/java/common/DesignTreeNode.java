package common;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node.
 */
public final class DesignTreeNode extends DefaultMutableTreeNode 
{
	
}
