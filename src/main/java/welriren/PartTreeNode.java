/*
 * Tree node type that adds nothing to the behaviour of DefaultMutableTreeNode.
 */
package welriren;

import javax.swing.tree.DefaultMutableTreeNode;

public final class PartTreeNode extends DefaultMutableTreeNode {
}
