package PCB;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import Jalvonex.BusRecord;
import Jalvonex.NetNode;
import Jalvonex.SchematicData;
import Jalvonex.SchematicNode;
import common.ChoiceItem;
import common.ColorSwatch;
import common.Drawing;
import common.PathShape;
import common.ShapeTransforms;
import welriren.PartEntry;
import welriren.SelectionState;
import cytavel.LibraryRef;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;

public class BoardUtils	{
	
	LibraryRef  symbolEditor=new LibraryRef();
	
	private Map cache=  Collections.synchronizedMap(new HashMap());
	// walks from the node up to the root, detaching every node on the way,
	// then links the collected nodes into a single chain
	public static void linkChain(SchematicNode root){
		SchematicNode tn=null;
		ArrayList segments=new ArrayList();
		ArrayList listedItems=new ArrayList();

			tn=root;
			try{
				if(tn.isRoot())return;
				for(int i=0;i<10000;i++){
					SchematicNode parent=tn.getParent();
					if(parent!=null){
						tn.detach();
						tn.setParent(null);
						segments.add(tn);
						tn=parent;
					}
					else{//top reached
						segments.add(tn);
						tn.setParent(null);
						Object obj=deepCopy(segments);
						if(segments.size()>0){
							SchematicNode ptn=(SchematicNode) segments.get(0);
							for(int n=1;n<segments.size();n++){
							SchematicNode node=(SchematicNode) segments.get(n);
							ptn.addChild(node);
							ptn=node;
							}
						}
						break;
					}
				}
			}catch(Exception e){};
	}
	/**
	 * Keys must be Integer values. Nodes with negative type are skipped. The first part in map
	 * iteration order whose tree has a node with type equal to pinNo and value equal to pinName
	 * wins, and -1 means none.
	 */
	public static int findMapKeyForPin(Map library,int pinNo,String pinName){
		Iterator i = library.keySet().iterator();
		while(i.hasNext()){
		int key=(Integer)i.next();
		NetNode partNode=(NetNode)library.get(key);
		SchematicNode rootTn=partNode.info;
		Enumeration  dfn=rootTn.preorderEnumeration();
		while (dfn.hasMoreElements()) {
			SchematicNode dfnNode=(SchematicNode)dfn.nextElement();
		    if(dfnNode.type<0)continue;
		    if(dfnNode.type==pinNo && dfnNode.value.equals(pinName))return key;
		}
		}
		return -1;
	}
	/**
	 * node.id selects the record and node.index the point in its attributes; null when there is no
	 * record.
	 */
	public static Point2D getEndpoint(SchematicNode node,Map internalMap){
		Point2D point=null;
		BusRecord record=(BusRecord) internalMap.get(node.id);
		if(record!=null){
			point=(Point2D) record.attributes.get(node.index);
		}
		return point;
		
	}
	/**
	 * Looks at each node's segment to its parent in preorder and returns the child end of the
	 * first axis-aligned segment the endpoint lies on. Comparisons use exact double equality, so
	 * diagonal segments and points off by rounding never match. Null if there is no record or
	 * endpoint.
	 */
	public static SchematicNode findSegmentAt(SchematicNode node,Map internalMap){
		SchematicNode foundNode=null;
		BusRecord record=(BusRecord) internalMap.get(node.id);
		Point2D point=getEndpoint(node,internalMap);
		if(record!=null && point!=null){
			Enumeration  dfn=record.info.preorderEnumeration();
			while (dfn.hasMoreElements()) {
				SchematicNode dfnNode=(SchematicNode)dfn.nextElement();
				if(dfnNode!=null){
					SchematicNode parentNode=dfnNode.getParent();
					if(parentNode!=null){
					// only vertical or horizontal segments are matched
					double x1=parentNode.x;
					double y1=parentNode.y;
					double x2=dfnNode.x;
					double y2=dfnNode.y;
					Line2D.Double line= new Line2D.Double(x1,y1,x2,y2);
					double  dist=Math.abs(line.ptSegDist(point) );
					if(x1==x2){
						if(point.getX()==x2){
							if(dist==0){
								foundNode=dfnNode;
								break;
							}
						}
					}else if(y1==y2){
						if(point.getY()==y2){
							if(dist==0){
								foundNode=dfnNode;
								break;
							}
						}
					}
					}
				}
			}
		}
		return foundNode;		
	}
	public static BusRecord getSheet(SchematicNode wire,Map internalMap){
		BusRecord record=(BusRecord) internalMap.get(wire.id);
		return record;		
	}
	/**
	 * Negative type returns the node's own coordinates. Otherwise the type selects a PartEntry and
	 * tn.value goes to findAttributeLocation. Null when anything on the way is missing.
	 */
	public static Point2D getPosition(SchematicNode tn,Map libraryIndex){
		if(tn!=null ){
			if(tn.type<0){
				return new Point2D.Double(tn.x,tn.y);
			}			
			else{//part
				PartEntry entry = (PartEntry)libraryIndex.get(tn.type);
				if(entry!=null && entry.symbolModel!=null){
					Point2D point=findAttributeLocation(entry.symbolModel,tn.value);
					if(point!=null){
						return new Point2D.Double(point.getX(),point.getY());
						}
				}
			}
		}
		return null;
		
	}
	/**
	 * Square of 8/zoom units centered on the node, e.g. ±2 units at zoom 2. Both rectangle and
	 * point use negated y.
	 */
	public static boolean hitsNode(double x,double y,SchematicNode tn,double zoom){
		boolean hit=false;
		Rectangle2D.Double cr=new Rectangle2D.Double(tn.x-4/zoom,-(tn.y+4/zoom), 8/zoom,8/zoom);
		if( cr.contains(x, -y) ){
                return true;
        }
		return hit;
	}
	public static int findMapKeyOf(Map library,PartEntry ent){
		Iterator i = library.keySet().iterator();
		while(i.hasNext()){
			int key=(Integer)i.next();
			PartEntry curent = (PartEntry)library.get(key);
			if(curent.equals(ent))return key;
		}
		return -1;
	}
	/**
	 * True only with more than one child.
	 */
	public static boolean isJunction(SchematicNode tn){
		if(tn.getChildCount()>1){
			return true;
		}
		return false;
	}
	/**
	 * A layer's hit box comes from the bounds of its first graphic only. Every enabled graphic in
	 * that layer reuses it, moved by its own angle, flip and position. Several graphics can hit;
	 * each hit is appended to pcbData.items and counted. Disabled graphics are skipped and keep
	 * their shadow flag.
	 */
	public static int collectClickedPads(Graphics2D g,double x,double y,Map library, SchematicData pcbData){
		Drawing bound=new Drawing();
			Iterator i = library.keySet().iterator();
			int hit=0;
			while(i.hasNext()){
				int key=(Integer)i.next();
				PartEntry part = (PartEntry)library.get(key);
				SymbolModel symbolModel=part.symbolModel;
				ArrayList layers = symbolModel.layers;
				for(int n=0;n<layers.size();n++){
					SymbolLayer layer = (SymbolLayer)layers.get(n);
					ArrayList parts = layer.parts;
						if(parts.size()>0){
							SymbolGraphic part1=(SymbolGraphic)parts.get(0);
							if(part1!=null){
								bound=computeBounds(g,part1);
								for (int k = 0; k < parts.size(); k++) {
									SymbolGraphic part2= (SymbolGraphic)parts.get(k);	
									if(!part2.enabled)continue;								
									PathShape pathObject=new PathShape();
									pathObject.points.add(new Point2D.Double(bound.minX,bound.maxY) );
									pathObject.points.add(new Point2D.Double(bound.maxX,bound.maxY) );
									pathObject.points.add(new Point2D.Double(bound.maxX,bound.minY) );
									pathObject.points.add(new Point2D.Double(bound.minX,bound.minY) );
									// The two flags pick the rotation direction and flip axes;
									// with neither set the box is only rotated.
									if(part2.locked & part2.hidden  ){
										ShapeTransforms.rotateShapePoints(pathObject,part2.getAngle() );
										ShapeTransforms.flipShape(pathObject,true,true);
									}
									else if(part2.locked & !part2.hidden  ){
										
										ShapeTransforms.rotateShapePoints(pathObject,-part2.getAngle() );
										ShapeTransforms.flipShape(pathObject,true,false);
									}
									else if(!part2.locked & part2.hidden ){
										ShapeTransforms.rotateShapePoints(pathObject,-part2.getAngle() );
										ShapeTransforms.flipShape(pathObject,false,true);
									}
									else if(!part2.locked & !part2.hidden ){
										ShapeTransforms.rotateShapePoints(pathObject,part2.getAngle() );
										}
									ShapeTransforms.translateShape(pathObject,part2.posX,part2.posY);
		
									rebuildShape(pathObject);
									GeneralPath path=pathObject.path;
									// y is negated to match the flipped vertical axis of the
									// shapes.
									if(path.contains(x,-y) ){
							                SelectionState selectedObject=new SelectionState();
							                selectedObject.part=part;
							                selectedObject.symbolModel=symbolModel;
							                selectedObject.selectedIndex=key;
							                selectedObject.selectedSymbol=part2;
							                pcbData.items.add(selectedObject);
							                part2.hasShadow=true;
							                hit++;
									}
									else part2.hasShadow=false;
								}
							}
						}
					}
			}
			return hit;		
	}
	// builds the path from the longest folder name, followed by the file name if one is selected
	public static String buildPathName(DefaultMutableTreeNode currentNode){
		String name="";
		String part="";
		Object[] nodes=currentNode.getUserObjectPath();

        for (int i=0; i<nodes.length && nodes[i]!=null; i++) { 
        	ChoiceItem mutableTreeNode = (ChoiceItem) nodes[i];
        	String res=mutableTreeNode.label;
        	if(res.contains(".")){
        	part=res;}
        	else{
        		if(res.length()>name.length())name=res;
        	}
        }
        if(part.length()>0)name+="\\"+part;
		return name;
	}

	/**
	 * Every object in the graph must be Serializable; the result shares no objects with the
	 * original.
	 */
	public static Object deepCopy(Object oldObj) throws IOException, ClassNotFoundException
	   {
	       ByteArrayOutputStream bos = new ByteArrayOutputStream();
	       ObjectOutputStream oos = new ObjectOutputStream(bos);
	       // serialize and pass the object
	       oos.writeObject(oldObj);
	       oos.close();
	       ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
	       ObjectInputStream ois = new ObjectInputStream(bin);
	       return ois.readObject();
	   }
	
	/**
	 * Uses the platform default charset. On error the lines read so far are returned, or an empty
	 * list if the file could not be opened.
	 */
	public static ArrayList readLines(String fileName) {
		ArrayList listItems=new ArrayList();
	    try{
	    	
	    	FileInputStream fstream = new FileInputStream(fileName);
	    	DataInputStream in = new DataInputStream(fstream);	    	
	        BufferedReader br = new BufferedReader(new InputStreamReader(in));
	        String strLine=null;
	        //Read File Line By Line
	        while ((strLine = br.readLine()) != null)   {
	        	listItems.add(strLine);
	        	
	        }
	    in.close();
	    br.close();
	    fstream.close();   
	    }
		catch(Exception e){ //Catch exception if any
		}
		return listItems;
	}
	/**
	 * Every line, the last included, ends in "\n". On any error the result is "" even if some
	 * lines were read.
	 */
	public static String readFileText(String fileName) {
		String listItems="";
	    try{
	    	
	    	FileInputStream fstream = new FileInputStream(fileName);
	    	DataInputStream in = new DataInputStream(fstream);	    	
	        BufferedReader br = new BufferedReader(new InputStreamReader(in));
	        String strLine=null;
	        //Read File Line By Line
	        while ((strLine = br.readLine()) != null)   {
	        	listItems+=strLine+"\n";
	        }
	    in.close();
	    br.close();
	    fstream.close();   
	    }
		catch(Exception e){ //Catch exception if any
			listItems="";
		}
		return listItems;
	}
	/**
	 * Parent directories are made only when the file does not yet exist. Existing content is
	 * replaced and errors are swallowed.
	 */
	public static void writeFile(String fileName,String Text){
		File file=new File(fileName);
		if(!file.exists()){   
			File parentPath=file.getParentFile();
			if(parentPath!=null)
				parentPath.mkdirs();
		}   
		try{
			BufferedWriter output = new BufferedWriter(new FileWriter(fileName) );

			PrintWriter pw = new PrintWriter(output);				
					pw.print(Text);
					pw.close();
					output.close();
		}
		catch(Exception e){ //Catch exception if any
		}

	}
	/**
	 * 16-19 are Top Copper, Trace, Via and Pad; Top KeepOut (20) is not counted.
	 */
	public static boolean isTopLayer(int layerIndex){
		if(layerIndex>=16 && layerIndex<=19)return true;
		return false;
	}
	/**
	 * 21-24 are Bottom Copper through Bottom Pad; Bottom KeepOut (25) is not counted.
	 */
	public static boolean isBottomLayer(int layerIndex){
		if(layerIndex>=21 && layerIndex<=24)return true;
		return false;
	}
	/**
	 * Both bounds are exclusive, so only the Trace and Via entries of an inner layer match. For
	 * inner layer 0 (ids 26-30) only 27 and 28 return 0; Copper, Pad and KeepOut ids return -1.
	 */
	public static int findInnerLayer(int layerIndex){
		
		for(int n=0;n<14;n++){
			int a=getInnerLayerId(n, 0);
			int b=getInnerLayerId(n, 3);
			if(layerIndex>a&& layerIndex<b){
				return n;
			}
			
		}
		return -1;
	}
	public static String promptText(String msg){
    	String textValue=JOptionPane.showInputDialog(null,msg,
			    msg,javax.swing.JOptionPane.QUESTION_MESSAGE);
    	return textValue;
    }
	/**
	 * Expects "x,y", and extra fields are ignored. Units 0 and 3 keep the typed values. Otherwise
	 * a message containing "mm" scales by 1000 and any other by 25.4, so "1.5,2" gives (1500,2000)
	 * or (38.1,50.8). Cancel or empty input returns null silently; a missing y or bad number shows
	 * a message and returns null.
	 */
	public static Point2D promptPoint(String msg,int unit){
		Point2D point=new Point2D.Double();
		try{
			String input=JOptionPane.showInputDialog(null,msg,
					msg,javax.swing.JOptionPane.QUESTION_MESSAGE);
			if(input==null)return null;
			if(input.length()>0){
		    if(input.endsWith("\r")){
		    	input=input.substring(0, input.length()-1);
		    }
		    String[] nums=input.split(",");
		    double x=Double.parseDouble(nums[0]);
            double y=Double.parseDouble(nums[1]); 
            // units 0 and 3 take the values as typed, others are scaled
            if(unit==3|| unit==0)
            	point.setLocation(x, y);
            else
            {
		        if(msg.contains("mm"))
		        	point.setLocation(x*1000.0, y*1000.0);
		        else
		        	point.setLocation(x*25.4, y*25.4);
		     }
			}
			else{
					
					return null;
			}
		}catch(Exception e){
			JOptionPane.showMessageDialog(null,
		    		"Number format exception !");
			
			return null;

		}
		return point;
	}
	/**
	 * -1 stands for cancel, empty and bad input alike, so a typed -1 cannot be told apart. The
	 * range in the prompt is not checked.
	 */
	public static double promptAngle(){
		double d;
    	try{
    		String textValue=JOptionPane.showInputDialog(null,"Input angle -360~+360 degree",
		    		"Input angle -360~+360 degree",javax.swing.JOptionPane.QUESTION_MESSAGE);
    		if(textValue==null)return -1;
    		if(textValue.length()>0){
    			d=Double.parseDouble(textValue);
    		}
    		else d=-1;
    	}catch(Exception e){
    		JOptionPane.showMessageDialog(null,
			    		"Number format exception !  value must be within -360~+360 degree");
    		return -1;
    	}
    	return d;
    }
	/**
	 * The distance is returned as x with y always 0, scaled as in promptPoint.
	 */
	public static Point2D promptDistance(String msg,int unit){
		double val;
		Point2D point;
		try{
			String input=JOptionPane.showInputDialog(null,msg,
					msg,javax.swing.JOptionPane.QUESTION_MESSAGE);
		    if(input==null){
		    	return null;
		    }
		    if(input.length()<=0){
		    	 return null;
		    }
		    else{
		    	val=Double.parseDouble(input);
		    	// units 0 and 3 take the value as typed, others are scaled
		    	if(unit!=3 && unit!=0){
		    			if(msg.contains("mm"))
		        			val*=1000.0;
		        		else
		        			val*=25.4;
		    	}
	        }
		}catch(Exception e){
			JOptionPane.showMessageDialog(null,
		    		"Number format exception !");
			
			return null;

		}
		point=new Point2D.Double(val,0);
		return point;
	}
	static public void fillAttributeNames(String[] attNames){
		attNames[0]="Ref";
		attNames[1]="Attribut";
		attNames[2]="Pin";
		attNames[3]="Pin No";
		attNames[4]="Pin Name";
		attNames[5]="Part Name";
		attNames[6]="Outline L0";
		attNames[7]="Outline L1";
		attNames[8]="Outline L2";
		attNames[9]="Outline L3";
		attNames[10]="Bus";
		attNames[11]="Wire";
		attNames[12]="Tie Dot";
		attNames[13]="Off Page";
	}
	/**
	 * Fills 96 slots in a fixed order: 0-25 are the named board, assembly, mask and outer-side
	 * entries, and 26-95 are 14 inner layers of five entries each (Copper, Trace, Via, Pad,
	 * KeepOut). A name's slot is the layer id used by the other methods, so the order must not
	 * change. Single-digit inner numbers get a leading space so "Inner 0" and "Inner10" have the
	 * same width.
	 */
	static public void fillLayerNames(String[] plotLayer){
		int layerIndex=0;
		plotLayer[layerIndex++]="Board";
		plotLayer[layerIndex++]="Assy 4";
		plotLayer[layerIndex++]="Drill Hole";
		plotLayer[layerIndex++]="Drill Chart";
		plotLayer[layerIndex++]="FootPrint Ref";
		plotLayer[layerIndex++]="FootPrint PinNo";
		plotLayer[layerIndex++]="Top Silkscreen";
		plotLayer[layerIndex++]="Top SolderMask";
		plotLayer[layerIndex++]="Top PasteMask";
		plotLayer[layerIndex++]="Bottom Silkscreen";
		plotLayer[layerIndex++]="Bottom SolderMask";
		plotLayer[layerIndex++]="Bottom PasteMask";
		plotLayer[layerIndex++]="Assy 0";
		plotLayer[layerIndex++]="Assy 1";
		plotLayer[layerIndex++]="Assy 2";
		plotLayer[layerIndex++]="Assy 3";
		plotLayer[layerIndex++]="Top Copper";
		plotLayer[layerIndex++]="Top Trace";
		plotLayer[layerIndex++]="Top Via";
		plotLayer[layerIndex++]="Top Pad";
		plotLayer[layerIndex++]="Top KeepOut";
		plotLayer[layerIndex++]="Bottom Copper";
		plotLayer[layerIndex++]="Bottom Trace";
		plotLayer[layerIndex++]="Bottom Via";
		plotLayer[layerIndex++]="Bottom Pad";
		plotLayer[layerIndex++]="Bottom KeepOut";
		for(int n=0;n<14;n++){
			String number=Integer.toString(n);
			if(number.length()==1)number=" "+number;
			plotLayer[layerIndex++]="Inner"+number+" Copper";
			plotLayer[layerIndex++]="Inner"+number+" Trace";
			plotLayer[layerIndex++]="Inner"+number+" Via";
			plotLayer[layerIndex++]="Inner"+number+" Pad";
			plotLayer[layerIndex++]="Inner"+number+" KeepOut";
		}
	}

	/**
	 * dstMarks is cleared first, so passing one list as both arguments leaves it empty. Colors and
	 * names are shared, not copied.
	 */
	public static void copyMarks(ArrayList srcMarks,ArrayList dstMarks){
		try{
			dstMarks.clear();
		}catch(Exception e){}
		for(int i=0;i<srcMarks.size();i++){
			ColorSwatch srcMark= (ColorSwatch)srcMarks.get(i);
				ColorSwatch dstMark= new ColorSwatch();
				dstMark.outlineColor=srcMark.outlineColor;				
				dstMark.highlightColor=srcMark.highlightColor;
				dstMark.fillColor=srcMark.fillColor;
				dstMark.color=srcMark.color;
				dstMark.visible=srcMark.visible;
				dstMark.index=srcMark.index;
				dstMark.name=srcMark.name;
				dstMarks.add(dstMark);
		}
		
	}
	// one line per layer: index,name,visible,outline RGB,fill RGB,color RGB
	public static String serializeLayers(ArrayList layerSettings){
		String layerContent="";
		
		
		for(int i=0;i<layerSettings.size();i++){
			ColorSwatch mark=(ColorSwatch)layerSettings.get(i);
			layerContent+=Integer.toString(mark.index)+","+
			mark.name+","+Boolean.toString(mark.visible)+","+
			Integer.toString(mark.outlineColor.getRGB())+","+
			Integer.toString(mark.fillColor.getRGB())+","+
			Integer.toString(mark.color.getRGB())+"\n";
		}
		if(layerContent.endsWith("\n"))
			layerContent=layerContent.substring(0, layerContent.length()-1);
		return layerContent;
	}
	/**
	 * The list is replaced only after every line has parsed. Any malformed line, including a name
	 * with a comma that shifts the fields, leaves layerSettings untouched. Empty content splits to
	 * one empty line and also keeps the list.
	 */
	public static void parseLayers(String content,ArrayList layerSettings){
		String[] layer= content.split("\n");
		try{
		ArrayList tempLayers=new ArrayList();
		for(int i=0;i<layer.length;i++){
			String[] items= layer[i].split(",");
			ColorSwatch mark=new ColorSwatch();
			mark.index=Integer.parseInt(items[0]);
			mark.name=items[1];
			mark.visible=Boolean.parseBoolean(items[2]);
			int outline=Integer.parseInt(items[3]);
			int fill=Integer.parseInt(items[4]);
			int clr=Integer.parseInt(items[5]);
			// new Color(int) drops the alpha that getRGB wrote, so reloaded colors are opaque.
			mark.outlineColor=new Color(outline);
			mark.fillColor=new Color(fill);
			mark.color= new Color(clr); 
			tempLayers.add(mark);
		}
		if(tempLayers.size()>0){
			layerSettings.clear();
			for(int i=0;i<tempLayers.size();i++){
				ColorSwatch mark=(ColorSwatch)tempLayers.get(i);
				layerSettings.add(mark);
			}
		}
		}catch(Exception e){}
	}
	/**
	 * Null when the id is neither a top or bottom conductor nor an inner Trace or Via as matched
	 * by findInnerLayer.
	 */
	public static String getLayerName(int layerIndex){
		String layerName=null;
		if(isTopLayer(layerIndex)){
			layerName="Top Conductor";
			
		}
		else if(isBottomLayer(layerIndex)){
			layerName="Bottom Conductor";
		}
		else{
			switch(findInnerLayer(layerIndex)){
			case 0: 
				layerName="Inner "+Integer.toString(0)+" Conductor";break;
			case 1: 
				layerName="Inner "+Integer.toString(1)+" Conductor";break;
			case 2: 
				layerName="Inner "+Integer.toString(2)+" Conductor";break;
			case 3: 
				layerName="Inner "+Integer.toString(3)+" Conductor";break;
			case 4: 
				layerName="Inner "+Integer.toString(4)+" Conductor";break;
			case 5: 
				layerName="Inner "+Integer.toString(5)+" Conductor";break;
			case 6: 
				layerName="Inner "+Integer.toString(6)+" Conductor";break;
			case 7: 
				layerName="Inner "+Integer.toString(7)+" Conductor";break;
			case 8: 
				layerName="Inner "+Integer.toString(8)+" Conductor";break;
			case 9: 
				layerName="Inner "+Integer.toString(9)+" Conductor";break;
			case 10: 
				layerName="Inner"+Integer.toString(10)+" Conductor";break;
			case 11: 
				layerName="Inner"+Integer.toString(11)+" Conductor";break;
			case 12: 
				layerName="Inner"+Integer.toString(12)+" Conductor";break;
			case 13: 
				layerName="Inner"+Integer.toString(13)+" Conductor";break;
			}
		}
		return layerName;
	}
	/**
	 * attVal must be 0-13.
	 */
	static public String getAttributeName(int attVal){
		String[] attNames=new String[14];
		fillAttributeNames(attNames);
		return attNames[attVal];
	}
	/**
	 * layerIndex must be 0-95.
	 */
	static public String getLayerNameByIndex(int layerIndex){
		String[] plotLayer=new String[96];
		fillLayerNames(plotLayer);
		return plotLayer[layerIndex];
	}
	/**
	 * Exact match, including the padded space in names such as "Inner 3 Copper".
	 */
	static public int indexOfLayerName(String layerName){
		String[] plotLayer=new String[96];
		fillLayerNames(plotLayer);
		int index=0;
		for(int i=index;i<96;i++){
			if(plotLayer[i].equals(layerName))
				return i;
		}
		return -1;
	}
	// 0 is the top side, 1 the bottom side, higher values the inner layers
	public static int getLayerId(int layerIndex,int subLayer){
		int is=0;
		if(subLayer==0 )
			is=0;
		else if(subLayer==1 )
			is=1;
		else if(subLayer==2 )
			is=2;
		else if(subLayer==3 )
			is=3;
		if(layerIndex==0)			
			return 16+is;
		else if(layerIndex==1)			
			return 21+is;
		else
			return getInnerLayerId(layerIndex-2,  is);
	}
	// inner layers start at 26, five entries per layer
	public static int getInnerLayerId(int layerIndex,int subLayer){
		int is=0;
		if(subLayer==0 )
			is=0;
		else if(subLayer==1 )
			is=1;
		else if(subLayer==2 )
			is=2;
		else if(subLayer==3 )
			is=3;
		return 26+(layerIndex*5) + is;
		
	}
	/**
	 * layerIndex is the inner layer number, not a side; null when no setting has that id.
	 */
	public static ColorSwatch findLayerSettings(int layerIndex, int subLayer,
			ArrayList list){
		ColorSwatch layer=null;
		int layerId=getInnerLayerId(layerIndex, subLayer);
		int train = list.size();
		for(int i=0;i<train;i++){
			ColorSwatch tempLayer=(ColorSwatch)list.get(i);
			if(tempLayer.index==layerId){
				return tempLayer;}
			}
		return layer;
	}
	/**
	 * The sub-layer is not limited here, so 4 reaches KeepOut, e.g. (2,4) gives 40.
	 */
	public static ColorSwatch createLayerSetting(int layerIndex, int subLayer){
		ColorSwatch nom = new ColorSwatch(Color.yellow,true,26+layerIndex*5+subLayer);
		return nom;
	}
	public static ColorSwatch findLayerById(int layerIndex,ArrayList list){
		int train = list.size();
		for(int i=0;i<train;i++){
			ColorSwatch tempLayer=(ColorSwatch)list.get(i);
			if(tempLayer.index==layerIndex)
				return tempLayer;
			}
		return null;
		
	}
	public static ColorSwatch createDefaultLayer(int layerIndex){
		ColorSwatch nom = new ColorSwatch();
		nom.index=layerIndex;
		nom.name=getLayerNameByIndex(layerIndex);
		nom.color = Color.ORANGE;
		return nom;
	}
	/**
	 * Only seven entries and not in id order; findLayerById matches on the index field, so order
	 * does not matter to it.
	 */
	public static ArrayList createDefaultLayers(){
		ArrayList layerSettings=new ArrayList();
		ColorSwatch nom = new ColorSwatch();
		nom = new ColorSwatch(Color.blue,true,4);
		nom.name=getLayerNameByIndex(4);
		layerSettings.add(nom);
		nom = new ColorSwatch(Color.blue,true,5);
		nom.name=getLayerNameByIndex(5);
		layerSettings.add(nom);
		nom = new ColorSwatch(Color.LIGHT_GRAY,true,6);
		nom.name=getLayerNameByIndex(6);
		layerSettings.add(nom);
		nom =new ColorSwatch(Color.GRAY,true,2);
		nom.name=getLayerNameByIndex(2);
		layerSettings.add(nom);
		nom = new ColorSwatch(Color.RED,true,19);
		nom.name=getLayerNameByIndex(19);
		layerSettings.add(nom);
		
		nom = new ColorSwatch(Color.ORANGE,true,7);
		nom.name=getLayerNameByIndex(7);
		layerSettings.add(nom);
		
		nom = new ColorSwatch(Color.MAGENTA,true,8);
		nom.name=getLayerNameByIndex(8);
		layerSettings.add(nom);

		return layerSettings;
	}
}
