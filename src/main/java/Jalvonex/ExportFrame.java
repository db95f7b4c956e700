/*
 * Builds the export window with absolute positions: fields for the input library, output folder
 * and output file name, Browse, Start and Exit buttons each wired to its own listener, and a
 * scrolling log. The text fields are package-visible so those listeners read and fill them
 * directly. Two static helpers do the copying that the Start action drives. One copies every .xls
 * or .id entry under a named tree root; the other groups "file,name" pairs by file and hands each
 * group to the symbol, footprint or component copier.
 */
package Jalvonex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import common.CadUtils;

public final class ExportFrame extends JFrame 
{
    private JLabel noticeLabel = new JLabel("This export library to output, all un-link elements will be removed."); 
    private JLabel inputPathLabel = new JLabel("Input Library path");
    private JLabel outputPathLabel = new JLabel("Output path");
    private JLabel outputNameLabel = new JLabel("Output Name"); 
    JTextField inputPathField = new JTextField();
    JTextField outputPathField = new JTextField();
    JTextField outputNameField = new JTextField();
    private JButton browseInputButton = new JButton("Browse"); 
    private JButton browseOutputButton = new JButton("Browse");
    private JButton startButton = new JButton("Start"); 
    private JButton exitButton = new JButton("Exit"); 
    private JTextArea logArea = new JTextArea();
    private JScrollPane logScroll = new JScrollPane(logArea);  
    
    private JPanel noticePanel = new JPanel();

 public ExportFrame()
   { 
       // With no layout manager every component needs explicit pixel bounds; the frame is sized at
       // 580 by 670 to hold the log, which ends at y 600 (200 plus 400).
       setLayout(null);
       
       add(this.noticePanel); 
       this.noticePanel.setBorder(BorderFactory.createLineBorder(Color.black)); 
       this.noticePanel.setBounds(20,10,500,50); 
       this.noticePanel.setLayout(null); 
       this.noticePanel.add(this.noticeLabel); 
       this.noticeLabel.setFont(new Font("LucidaSans",Font.BOLD,12));
       this.noticeLabel.setBounds(30,10,450,30); 
       
       add(this.inputPathLabel);
       add(this.outputPathLabel); 
       add(this.outputNameLabel); 
       
       this.inputPathLabel.setBounds(20,80,120,24);
       this.outputPathLabel.setBounds(20,110,120,24);
       this.outputNameLabel.setBounds(20,140,120,24); 
       
       add(this.inputPathField); 
       add(this.outputPathField); 
       add(this.outputNameField); 
       this.inputPathField.setBounds(120,80,330,24); 
       this.outputPathField.setBounds(120,110,330,24);
       this.outputNameField.setBounds(120,140,150,24); 
       
       add(this.browseInputButton); 
       add(this.browseOutputButton); 
       add(this.exitButton); 
       add(this.startButton); 
       
       this.browseInputButton.setBounds(460,80,75,26); 
       this.browseOutputButton.setBounds(460,110,75,26); 
       this.exitButton.setBounds(460,140,75,26); 
       this.startButton.setBounds(350,140,75,26); 
       
       this.add(this.logScroll); 
       this.logScroll.setBounds(20,200,500,400); 
       
      
       setSize(580,670);
       setVisible(true); 
       // Disposing on close frees only this window and does not exit the JVM.
       setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
       
       this.browseInputButton.addActionListener(new BrowseLibraryListener(this));
       this.browseOutputButton.addActionListener(new BrowseOutputListener(this));
       this.startButton.addActionListener(new StartListener(this)); 
       this.exitButton.addActionListener(new ExitListener(this));  
   }
    
  /**
   * Called by the Start action, which runs on the Swing event thread, so a normal repaint would
   * wait until the whole export ends. Moving the caret to the end keeps the newest text in view,
   * and the direct update paints the log at once.
   */
  final void appendLog(String content) {
  this.logArea.append(content);
  this.logArea.setCaretPosition(this.logArea.getText().length());
  Graphics graphics = this.logArea.getGraphics();
  this.logArea.update(graphics);
  // The Graphics taken from getGraphics is released once painting is done.
  graphics.dispose();
  }
  
  // Copies every .xls and .id entry found under the given tree root to the target library
  static void copyMatchingFiles(String sourceZipPath, String targetZipPath, String rootNodeName) {
  // The tree of entry paths under the given root name is read from the source library, and every
  // node, the root included, is visited in preorder.
  DefaultMutableTreeNode treeNode = PCB.BoardUtils.readTreeRoot(sourceZipPath, rootNodeName);

  for (Enumeration nodeEnumeration = treeNode.preorderEnumeration(); 
         nodeEnumeration.hasMoreElements(); ) {
    
    String nodeFilePath = CadUtils.getNodePath((DefaultMutableTreeNode) nodeEnumeration.nextElement());
    String lowerName = nodeFilePath.toLowerCase();
    
    // Matching ignores case, so "Parts.XLS" and "a.ID" are copied, while every other node is
    // passed over.
    if ((lowerName.endsWith(".xls")) || (lowerName.endsWith(".id"))) {
      // Source and target use the same path, so the entry keeps its place in the output library.
      PCB.BoardUtils.copyZipEntry(sourceZipPath, nodeFilePath, targetZipPath, nodeFilePath);
      } 
    } 
  }

  // Entries are "group,name" pairs; names are copied group by group
  static void copyComponentsByType(String sourceZipPath, String targetZipPath, ArrayList<String> filePairList, String componentType) {
      
      // First pass: distinct group keys, kept in first-seen order. Keys are compared without case
      // in both passes, as the library lookup finds its entry. So "Lib,a" and "lib,b" form one
      // group "Lib" that collects both names.
      ArrayList<String> groupKeys = new ArrayList<String>();
      
      for (int i = 0; i < filePairList.size(); i++) 
      {
          // A string that does not split into exactly two parts, such as a name with its own comma
          // ("a.zip,R,1"), is skipped here and again in the second pass.
          String[] pair = filePairList.get(i).split(",");
          if (pair.length == 2) 
          {
              if (CadUtils.containsIgnoreCase(groupKeys, pair[0]) == false)
                  groupKeys.add(pair[0]); 
          }
      }
      
      
      for (int i = 0; i < groupKeys.size(); i++) 
      {
          // Second pass: for each key, the names from all matching pairs are gathered, so each
          // group costs one pass over the whole list. For ["a.zip,R1","b.zip,C1","a.zip,R2"] the
          // groups are a.zip with [R1, R2] and b.zip with [C1], which gives two copier calls.
          ArrayList<String> entryList = new ArrayList<String>();
          String groupKey = groupKeys.get(i);
          
          for (int j = 0; j < filePairList.size(); j++)
          {
              String[] pair = filePairList.get(j).split(",");
              if ((pair.length == 2) && (pair[0].equalsIgnoreCase(groupKey)))
              {
                  entryList.add(pair[1]);
              }
          }
          
          if (entryList.size() > 0) 
          {
              // The type is matched without case, and a type other than these three copies
              // nothing.
              if (componentType.equalsIgnoreCase("SYMBOL")) {
                  PCB.SymbolLibraryIo.copySymbols(sourceZipPath, targetZipPath, groupKey, entryList);
              }
              else if (componentType.equalsIgnoreCase("FOOTPRINT")) {
                  PCB.BoardUtils.copyFootprintsByName(sourceZipPath, targetZipPath, groupKey, entryList);
              }
              else if (componentType.equalsIgnoreCase("Component")) {
                  PCB.PartLibraryIo.copyFilteredComponent(sourceZipPath, targetZipPath, groupKey, entryList);
              }
          } 
      }
  }
}
