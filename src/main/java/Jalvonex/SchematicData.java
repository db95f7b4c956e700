/*
 * Public holder for schematic editor state: lists of items, splices, net labels and junctions, the
 * tool objects created in the constructor, view values, and scratch nodes for wires, pins and
 * labels.
 */
package Jalvonex;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public final class SchematicData 
{
  public ArrayList items = new ArrayList();
  public ArrayList splices = new ArrayList();
  public ArrayList netLabels = new ArrayList();
  public ArrayList junctions = new ArrayList();

	public cytavel.Pin symbolEditor;
	public cytavel.SymbolModel symbolTools;
	public welriren.PartEntry welriRen;
	
	public cytavel.SymbolLayer symbolPalette;
  public cytavel.SymbolGraphic symbolView;

  public NetEntry grid;

  /**
   * Both start at -1, which is outside any list index.
   */
  public int selectedIndex = -1;
  public int hoverIndex = -1;
  
  public double zoom = 0.0;
  public double offset = 0.0;
  
  public SchematicNode origin = new SchematicNode();
  public SchematicNode startWire = new SchematicNode();
  public SchematicNode endWire = new SchematicNode();
  public SchematicNode floatingPin = new SchematicNode();
  public SchematicNode netLabel = new SchematicNode();

  /**
   * Null until a splice is being placed.
   */
  public SchematicNode spliceInstance = null;
  public Point2D spliceLocation = null;

	public BusRecord netRef = null;

  public String activeFile = "";

  /**
   * Creates the tool objects and the grid, so none of them is null after construction.
   */
  public SchematicData() 
  {  
  	symbolEditor = new cytavel.Pin();    
  	symbolTools = new cytavel.SymbolModel(); 
		welriRen = new welriren.PartEntry();		  
		
  	symbolPalette = new cytavel.SymbolLayer();  	
		symbolView = new cytavel.SymbolGraphic(); 
		
  	grid = new NetEntry();
  }
}
