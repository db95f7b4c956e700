/*
 * On an action, walks the library tree in preorder. For each node tagged SCHEMATIC, it builds a
 * file path and collects the paths that are not directories.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

final class SearchActionListener implements ActionListener
{
  private SpiceModel_verify owner;

  SearchActionListener(SpiceModel_verify d) 
  {
    owner = d;
  }

  public final void actionPerformed(ActionEvent e) 
  {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)owner.libraryList.treeModel.getRoot();
    Enumeration treeNodes = root.preorderEnumeration();
    String rootPath = owner.libraryPathField.getText();
    ArrayList model_path = new ArrayList();

    while(treeNodes.hasMoreElements())		
    {
      DefaultMutableTreeNode obj = (DefaultMutableTreeNode)treeNodes.nextElement();
      // Every node, including the root, is cast to ChoiceItem.
      common.ChoiceItem part = (common.ChoiceItem)obj.getUserObject(); 

      if(part.value == common.Mode.SCHEMATIC)
      {
      	String model_name = PCB.BoardUtils.buildPathName(obj);

      	File filePath = new File(model_name);

        // Only paths that are not directories are added. A path that does not exist also passes
        // this test.
        if( !filePath.isDirectory() ) model_path.add(model_name);
      }
    }
  }
}
