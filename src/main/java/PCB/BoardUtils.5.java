package PCB;
import de.schlichtherle.truezip.file.TConfig;
import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileWriter;
import de.schlichtherle.truezip.file.TVFS;
import de.schlichtherle.truezip.fs.FsOutputOption;
import de.schlichtherle.truezip.zip.ZipEntry;
import de.schlichtherle.truezip.zip.ZipFile;
import common.ArcShape;
import common.CadUtils;
import common.EllipseShape;
import common.ElementLists;
import common.Location;
import common.PathShape;
import common.TextLabel;
import dalvofen.Footprint;
import dalvofen.Pad;
import dalvofen.PadArray;
import dalvofen.SharedSettings;
import cytavel.BuildSettings;
import cytavel.LibraryRef;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.swing.tree.DefaultMutableTreeNode;

// This file holds part of the BoardUtils class. This part covers zip and file helpers,
// reshaping of path shapes, and reading and writing of footprint data.
public class BoardUtils {

	LibraryRef symbolEditor = new LibraryRef();
	 
	private Map cache = Collections.synchronizedMap(new HashMap());
	
	
	public static void extractZipEntry(String zipPathName, String entryName, String destName){
		InputStream inZip = null;
		FileOutputStream out = null;
		BufferedInputStream in = null;
		ZipFile zf = null;
		// Zip entries are looked up with forward slashes, so a Windows-style name still matches.
		String inxentryName = BoardUtils.toForwardSlashes(entryName);
		try{
			zf = new ZipFile(zipPathName);
			ZipEntry entr = CadUtils.findZipEntry(zf,inxentryName);
			inZip = zf.getInputStream(entr);
			in = new BufferedInputStream(inZip);
			out = new FileOutputStream(destName);
			int len;
			byte buf[] = new byte[2048];
			while ((len = inZip.read(buf)) >= 0) {
				out.write(buf, 0, len);
			}		
			out.flush();
		}		
		catch(Exception ex2){
		}
		finally{
			try{
				in.close();
			}
			catch(Exception ex){
			}
			try{
				inZip.close();
			}
			catch(Exception ex){
			}
			try{
				zf.close();
			}
			catch(Exception ex){
			}
			try{
				out.close();
			}
			catch(Exception ex){
			}
		}
		try{
			// TVFS.umount commits pending changes and releases TrueZIP's hold on any mounted
			// archives.
			TVFS.umount();
		}
		catch(Exception ex){
		}	
	}

	public static DefaultMutableTreeNode readTreeRoot(String path, String filename){
		DefaultMutableTreeNode top = new DefaultMutableTreeNode( filename, true );
		// TrueZIP lists an archive like a directory, so the archive's entries become child nodes.
		addFileNodes(top, new TFile(path + "/" + filename));
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		try{
			// The node for the archive itself is detached and returned. If that fails, a
			// placeholder node named "root" is returned.
			root = (DefaultMutableTreeNode)top.getChildAt(0);
			root.removeFromParent();
		}
		catch(Exception ex){
		}
		try{
			TVFS.umount();
		}
		catch(Exception ex){
		}
		return root;
	}

	public static void addFileNodes(DefaultMutableTreeNode top, TFile file){
		TFile[] entries;
		if(!file.isDirectory()){
			top.add(new DefaultMutableTreeNode(file.getName()));
			return;
		}
		DefaultMutableTreeNode sub = new DefaultMutableTreeNode( file.getName()); 
		top.add(sub);

		entries = file.listFiles();
		for(int i=0; i<entries.length; i++){
			addFileNodes(sub,entries[i]);
		}
	}
	
	public static void writeTextFile(String zipPath, String entryName, String text){
		Writer out = null;
		TConfig config = null;

		// Empty text writes nothing, but the file system is still unmounted.
		if(text.length() > 0){
			try{
				TFile archiveFile = new TFile(zipPath + "/" + entryName);
				config = TConfig.get();
				config = TConfig.push();
				// GROW lets TrueZIP append the changed entry to the archive instead of rewriting
				// it.
				config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));
				try{
					out = new TFileWriter((File)archiveFile);
					out.write(text);	
					out.flush();
				} 
				catch (Exception ex){
				} 
				finally{
					try{
						out.close();
					}
					catch(Exception ex){
					}
				}
			}
			finally{
				try{
					// Closing the pushed configuration pops it, so the GROW setting does not reach
					// later operations.
					config.close();
				}
				catch(Exception ex){			
				}
			}
	    }
		try{
			TVFS.umount();
		}
		catch(Exception ex){
		}
	}
	
	public static void setTransformedPoint(TextLabel tmp, double xx, double yy, boolean invX2, boolean invY2, double angle){
		Point2D point;
		// Coordinates are truncated to whole units before rotating, and the result is truncated
		// again.
		if(invX2){
			xx = (int)-xx;
		}
		else {
			xx = (int)xx;
		}

		if(invY2){
			yy = (int)-yy;
		}
		else {
			yy = (int)yy;
		}

		// A mirror on exactly one axis reverses the direction of rotation, so the angle keeps its
		// sign only then. With no mirror or with both axes mirrored, it is negated.
		if((invX2 && !invY2) || (!invX2 && invY2)){
			point = CadUtils.polarPoint(xx,yy,angle);
		}
		else{
			point = CadUtils.polarPoint(xx,yy,-angle);
		}
		tmp.offsetX = (int)point.getX();
		tmp.offsetY = (int)point.getY();
	}

	public static void movePolygon(PathShape path, double deltaX, double deltaY){
		ArrayList vec1;
		// The points move only while visible is false. Otherwise the path is left as it is.
		if(!path.visible){
			int total = (vec1 = path.points).size();
			if(total < 2) {
				return;
			}
			Point2D point = (Point2D)vec1.get(total-1);
			double xx = point.getX();
			double yy = point.getY();
			Location tmpl = null;
			ArrayList vec2;
			int slot;
			vec2 = path.handles;
			// shift everything so that the last point ends up at deltaX, deltaY
			for(int index=0; index<total; index++){
				Point2D point2=(Point2D)vec1.get(index);
				double xx1 = point2.getX();
				xx1 = xx1 - xx + deltaX;
				point2.setLocation(xx1, point2.getY()-yy+deltaY);
			}
			int hm = vec2.size();
			for(int index=0; index<hm; index++ ){
				slot = index;
				tmpl = (Location)vec2.get(slot);
				double xxx = tmpl.x-xx+deltaX;
				double yyy = tmpl.y-yy+deltaY;
				tmpl.setPosition(xxx, yyy);
			}
			rebuildShape(path);
		}
	}

	public static void moveAnchor(PathShape path, double toX, double toY){
		// Only hitRadius 1 shapes move, and nothing happens when getMidpoint returns null.
		if(path.hitRadius == 1){
			Point2D point = CadUtils.getMidpoint(path);
			if(point == null){
			}
			else{
				double xx = ((Point2D)path.points.get(3)).getX();
				double yy = ((Point2D)path.points.get(3)).getY();
				// movePolygon puts the last point at the given target. With four points the last
				// one is point 3, so passing (to - midpoint + point 3) moves the midpoint onto
				// (toX, toY).
				movePolygon(path,toX - point.getX() + xx, toY - point.getY() + yy);
			}
		}
	}
	
	public static void rebuildShape(PathShape path){
		
		GeneralPath path2 = path.path;
		path2.reset();					// remove any existing segments
		// 0 is the even-odd winding rule.
		path2.setWindingRule(0);

		Point2D point;
		ArrayList vec1;
		int total = (vec1 = path.points).size();
		
		try{
			ArrayList vec2;
			
			//Check to make sure there are some points to render
			if(total <= 0){
				return;
			}

			double xx = 0;
			double yy = 0;
			int slot;
			vec2 = path.handles;
			
			Point2D point2 = (Point2D)vec1.get(0);
			Double d1 = Double.valueOf(point2.getX());
			Double d2 = Double.valueOf(point2.getY());
			// Every y is negated as it is drawn, so stored points use the opposite y direction
			// from the GeneralPath.
			path2.moveTo(d1.doubleValue(),-d2.doubleValue());//Move to the first point on the polygon
			
			for(int index=0; index<total; index++){
				Point2D point3;
				double xxVal;
				double yyVal;
				boolean hasArc = false;
				//================================================================================
				//A handle whose slot matches this index turns the edge to the next point into an arc
    			 for(int i=0; i<vec2.size(); i++){
    				 Location tmpl = (Location)vec2.get(i);
     				 slot = tmpl.layer;
    				 if(slot==index){
		     			 Point2D point1 = (Point2D)vec1.get(index);
		    			 Point2D point21;
						if(index+1 < total){
		    				point21 = (Point2D)vec1.get(index+1);
		    			 }
		    			 else{
		    				 point21 = (Point2D)vec1.get(0);
		    			 }
		    			 ArcShape atmp = new ArcShape();
		    			 atmp.setStartPoint(point1);
		    			 atmp.setEndPoint(point21);
		    			 point3 = new Point2D.Double(tmpl.x,tmpl.y);
		    			 atmp.setMidPoint(point3);//use the handle position to reset the arc
		    			 atmp.recalculate();
		    			 
	    				 // With connect set to true, a straight segment joins the current point to
	    				 // the start of the arc.
	    				 path2.append(atmp.getArc(),true);
						 hasArc = true;
						 break;
	    			 }
	   			 }
    			 //============================================================================
    			 //Draw a straight line if no arcs were found
	    		 if(!hasArc){
	    			 // Point 0 is already the current point after moveTo, so the line starts from
	    			 // point 1.
	    			 if(index>0){
						 point = (Point2D)vec1.get(index);
						 xxVal = point.getX();
						 yyVal = point.getY();
						 path2.lineTo(xxVal,-yyVal);
	    			 }
				 }
			  }

  			// hitRadius 1 draws a closed outline back to point 0, and hitRadius 4 is left open.
  			// Any other value also draws back to point 0, then starts a new subpath there before
  			// closing.
  			if((path.hitRadius==1)){
  				point = (Point2D)vec1.get(0);
  				xx = point.getX();
  				yy = point.getY();
  				path2.lineTo(xx,-yy);
  				path2.closePath();
  			}
  			else if((path.hitRadius==4)||(path.hitRadius==1)){
			}
			else{
				point = (Point2D)vec1.get(0);
				xx = point.getX();
				yy = point.getY();
				path2.lineTo(xx,-yy);
				point = (Point2D)vec1.get(0);
				xx = point.getX();
				yy = point.getY();
 
				path2.moveTo(xx,-yy);
				path2.closePath();
 			}
    	}
		catch(Exception ex){
		}
	}

	public static void setLastPoint(double sxx, double syy, PathShape path){
		ArrayList vec1;
		int total;
		if((total=(vec1 = path.points).size()) > 0){
			Point2D point = (Point2D)vec1.get(total-1);
			point.setLocation(sxx, syy);
		}
		rebuildShape(path);
	}

	public static void removeDuplicatePoints(PathShape path){
		ArrayList vec1;
	  	if(((vec1 = path.points).size()) > 0){
	    	Point2D cpoint,point;
	    	cpoint = (Point2D)vec1.get(0);
	    	for(int index=1; index<vec1.size(); index++){
	    		point = (Point2D)vec1.get(index);
	    		// Once a point equals the first point, everything after it is removed and the
	    		// outline ends there. The index2-- offsets the loop's increment, so each removal
	    		// is taken from the same position.
	    		if(point.equals(cpoint)){
					// drop every point that follows a repeat of the first point
					for(int index2=index+1; index2<vec1.size(); index2++){
						vec1.remove(index2--);
					}
				}
			}

		}
		rebuildShape(path);
	}
	
	public static void stretchWidth(PathShape path, double pwidth){
		//Access to transform array
		Point2D apoint1;
		Point2D apoint2;
		Point2D apoint3;
		Point2D apoint4;		
		Point2D tmp1;
		Point2D tmp2;
		
		if(path.points.size() >= 4){

			apoint1 = (Point2D)path.points.get(0);
			apoint2 = (Point2D)path.points.get(1);
			apoint3 = (Point2D)path.points.get(2);
			apoint4 = (Point2D)path.points.get(3);

			double ax1 = apoint1.getX();
			double ax2 = apoint2.getX();
			double ax3 = apoint3.getX();
			double ax4 = apoint4.getX();
				
			double ay1 = apoint1.getY();
			double ay2 = apoint2.getY();
			double ay3 = apoint3.getY();
			double ay4 = apoint4.getY();
		    
			double length = 0.0;
			double width = 0.0;
			if(path.points.size() >= 4){
				tmp1=(Point2D)path.points.get(1);
				tmp2=(Point2D)path.points.get(2);
		    	length = Math.sqrt(((tmp2.getX()-tmp1.getX())*(tmp2.getX()-tmp1.getX()))
		    		+	((tmp2.getY()-tmp1.getY())*(tmp2.getY()-tmp1.getY())));
	    		width = length;
			}
			// ratio is the requested length over the current length of edge 1-2. Point 2 moves
			// along edge 1-2 and point 3 along edge 0-3. For the default box (edge 1-2 is 2000
			// long), pwidth 500 gives ratio 0.25, so point 2 becomes (1000, 500) and point 3
			// becomes (-1000, 500). If points 1 and 2 coincide, ratio is infinite or NaN.
			double ratio = pwidth/width;
	    	double bx2 = ax2+ratio*(ax3-ax2);
	    	double by2 = ay2+ratio*(ay3-ay2);

	    	double bx4 = ax1+ratio*(ax4-ax1);
	    	double by4 = ay1+ratio*(ay4-ay1);
			apoint3.setLocation(bx2,by2);
			apoint4.setLocation(bx4,by4);
			rebuildShape(path);
		}
	}

	public static void stretchHeight(PathShape path, double pwidth){
		//Access to transform array
			Point2D point1;
			Point2D point2;
			Point2D point3;
			Point2D point4;
			Point2D tmp1;
			Point2D tmp2;
			
			if(path.points.size() >= 4){
				point1=(Point2D)path.points.get(0);
				point2=(Point2D)path.points.get(1);
				point3=(Point2D)path.points.get(2);
				point4=(Point2D)path.points.get(3);
				double ax1 = point1.getX();
				double ax2 = point2.getX();
				double ax3 = point3.getX();
				double ax4 = point4.getX();
				double ay1 = point1.getY();
				double ay2 = point2.getY();
				double ay3 = point3.getY();
				double ay4 = point4.getY();
			    
				double length = 0.0;
				double width = 0.0;
				if(path.points.size() >= 4){
		    		tmp1=(Point2D)path.points.get(0);
		    		tmp2=(Point2D)path.points.get(1);
			    	length = Math.sqrt(((tmp1.getX()-tmp2.getX())*(tmp1.getX()-tmp2.getX()))
			    		+	((tmp1.getY()-tmp2.getY())*(tmp1.getY()-tmp2.getY())));
		    		width = length;
				}
				// ratio is the requested length over the current length of edge 0-1. Point 1 moves
				// along edge 0-1 and point 2 along edge 3-2. For the default box, pwidth 500 moves
				// point 1 to (-500, 1000) and point 2 to (-500, -1000).
				double ratio = pwidth/width;
		    	double bx2 = ax1+ratio*(ax2-ax1);
		    	double by2 = ay1+ratio*(ay2-ay1);

		    	double bx4 = ax4+ratio*(ax3-ax4);
		    	double by4 = ay4+ratio*(ay3-ay4);
				point2.setLocation(bx2,by2);
				point3.setLocation(bx4,by4);
	   			rebuildShape(path);
			}	
	}
	
	/**
	 * The corners run clockwise from top-left at +/-1000, and hitRadius 1 marks the shape as a
	 * closed rectangle.
	 */
	public static PathShape createBoundingBox(){
		PathShape path = new PathShape();
		double bound = 1000;
		// use points property of PathShape class to hold local vertex data
		path.addPoint(-bound,bound);
		path.addPoint(bound,bound);
		path.addPoint(bound,-bound);
		path.addPoint(-bound,-bound);
		path.hitRadius = 1;		// rectangle
    	rebuildShape(path);
  	    return path;
	}

	public static void offsetPoints(PathShape shape, double xx, double yy){
		if(shape.points.size() > 0){
			ArrayList vec;
			int total = (vec = shape.points).size();
			for(int index=0; index<total; index++){
				Point2D pnt = (Point2D)vec.get(index);
				double newX = pnt.getX()+xx;
				pnt.setLocation(newX,pnt.getY()+yy);
			}
			rebuildShape(shape);
	    }
	}

	
	public static void saveFootprint(SharedSettings buildClass, String libraryName, String archiveName){
		String ext;

		double curx,cury;
		PadArray pad0;

		Footprint fpCopy = new Footprint();
		fpCopy.name = SharedSettings.defaultText;

		pad0 = BoardUtils.createDefaultFootprint(SharedSettings.valueE*1000,SharedSettings.valueF*1000);
		fpCopy.padArrays.add(pad0);
		pad0.columns = SharedSettings.defaultCount;
		pad0.pitch = SharedSettings.valueG*1000;
		pad0.rows = 1;
	
		// first pad position so that the row is centred on the origin
		curx = -(double)(SharedSettings.defaultCount-1)/2.0*SharedSettings.valueG*1000.0;
		cury = 0.0;
		try{
			Pad pad;
			ArrayList vec;
			int name,total;
			if((total = (vec = pad0.pads).size()) > 0){
				pad = (Pad)vec.get(0);
				pad.setPosition(curx,cury);	
				pad.name = Integer.toString(1);
				// The pad list is trimmed or padded with copies of pad 1 until it holds exactly
				// columns pads.
				if(total > pad0.columns){
					for(int index=0; index<total; index++)
						if(vec.size() > pad0.columns) vec.remove(vec.size()-1);
				}
				else{
					int ii = getMaxNumericId(pad0) + 1;
					name = ii;
					for(int val=total; val<pad0.columns; val++){
						Pad tmp = (Pad)deepCopy(pad);
				    	tmp.name = Integer.toString(name++);
        				vec.add(tmp);
        	        }
        	    }
        	
				total = vec.size();
				// With rows fixed at 1, pads are renamed 1, 2, 3 ... in list order.
				for(int index=1; index<total; index++){
	    	    	((Pad)vec.get(index)).name = Integer.toString(Integer.parseInt(((Pad)vec.get(0)).name)+(index*pad0.rows));
        	    }
	    	    moveElement(pad0,pad.getPositionX(),pad.getPositionY());
			}
		}
		catch(Exception ex){
		} 
 
		//create default outline
  	    PathShape outline = createBoundingBox();
  	    outline.setLineWidth((int)(SharedSettings.valueH*1000));
  	    BoardUtils.stretchWidth(outline,SharedSettings.valueD*1000);
  	    BoardUtils.stretchHeight(outline,SharedSettings.valueC*1000);
  	    double dY = ((SharedSettings.valueD/2)-SharedSettings.valueK)*1000;
  	    //move PathShape to new position
  	    moveAnchor(outline,0,dY);
  	    rebuildShape(outline);
  	    
		ElementLists fpShapes = new ElementLists();
		fpShapes.pins.add(outline);
		
        double posx,posy,value;
			
        //Line
        posy = SharedSettings.valueC*1000;
        posx = -(posy/2);
        posy = SharedSettings.valueI*1000;
        value = SharedSettings.valueJ*1000;

        outline = new PathShape();
        outline.points.add(new Point2D.Double(posx,value));
        outline.points.add(new Point2D.Double(-posx,value));
        rebuildShape(outline);
        fpShapes.pins.add(outline);

        //Line
        outline = new PathShape();
        outline.points.add(new Point2D.Double(posx,posy));
        outline.points.add(new Point2D.Double(-posx,posy));
        rebuildShape(outline);
        fpShapes.pins.add(outline);

		
  	    outline = createBoundingBox();
  	    outline.setLineWidth((int)(SharedSettings.valueH*1000));
  	    BoardUtils.stretchWidth(outline,SharedSettings.valueD*1000);
  	    BoardUtils.stretchHeight(outline,1000.0);
  	    //move PathShape to new position
  	    moveAnchor(outline,posx,dY);
  	    outline.selected = true;
  	    rebuildShape(outline);
        fpShapes.pins.add(outline);

        fpCopy.attributes.put(6,fpShapes);

    	// The entry is named from the text after the first '/', cut at ".xls", with ".ftp" added.
    	// For example, "lib/part.xls" becomes "FOOTPRINT/part.ftp".
    	int index =archiveName.indexOf("/")	;
    	ext ="FOOTPRINT"+archiveName.substring(index);
    	index = ext.toLowerCase().indexOf(".xls");
    	ext = ext.substring(0,index);
		ext = ext + ".ftp";
		Footprint tmpFootprint = readFootprint(libraryName,ext,SharedSettings.defaultText);
		// An existing footprint of the same name in the entry is replaced, and otherwise the new
		// one is added.
		if(tmpFootprint == null){
			editFootprintLibrary(libraryName,ext,fpCopy,"add");
		}
		else{
			editFootprintLibrary(libraryName,ext,fpCopy,"replace");
		}
	}

	/**
	 * Each list is mirrored with its own routine. pins must hold PathShape, tracks EllipseShape,
	 * texts ArcShape and vias TextLabel, or the cast throws.
	 */
	public static void recalculateLayer(ElementLists footprint){
		int index;
		ArrayList temp1 = footprint.pins;
		ArrayList temp2 = footprint.tracks;
		ArrayList temp3 = footprint.texts;
		ArrayList temp4 = footprint.vias;
		int total = temp1.size();
		PathShape entry5;
		for(index=0; index<total; index++){
			entry5 =(PathShape)temp1.get(index);
			CadUtils.mirrorShapeX(entry5,0.0);
		}
		EllipseShape tmp;
		total = temp2.size();
		for(index=0; index<total; index++){
			tmp =(EllipseShape)temp2.get(index);
			CadUtils.mirrorCircle(tmp ,0.0,0.0);
		}
		ArcShape entry10;
		total = temp3.size();
		for(index=0; index<total; index++){
			entry10 =(ArcShape)temp3.get(index);
			CadUtils.mirrorArc(entry10);
		}
		TextLabel entry4;
		total = temp4.size();
		for(index=0; index<total; index++){
			entry4 =(TextLabel)temp4.get(index);
			CadUtils.mirrorText(entry4,0.0,0.0);
		}
	}

	public static void parsePads(String padString, Footprint footprint){
		int key,lineType,type;
		Object val;
		String[] val2;
		PathShape rect;

		Map mp = footprint.attributes;
		// fields are separated by '$': key, line width, type, selected, point count, then x/y pairs
		val2 = padString.split("\\$");
		int total = val2.length;

		for(int index=0; index<total; index++){
			key = Integer.parseInt(val2[index++]);
			lineType = Integer.parseInt(val2[index++]);
			type = Integer.parseInt(val2[index++]);
			val = val2[index++];
			int points = Integer.parseInt(val2[index++]);
			rect  = new PathShape();
			if(((String)val).equalsIgnoreCase("TRUE")){
				rect.selected = true;
			}
			else{
				rect.selected = false;
			}
			rect.setLineWidth(lineType);
			rect.hitRadius = type;
			double xx, yy;
			for(int ii=0; ii<points; ii++){
				xx = Double.parseDouble(val2[index++]);
				yy = Double.parseDouble(val2[index++]);
				rect.addPoint(xx,yy);
			}
			BoardUtils.rebuildShape(rect);
			ElementLists fpShapes;
			// The for loop's own index++ moves past the last field of a record, so index steps
			// back one here to land on the next record's key. Without it, every record after the
			// first would be misread.
			index--;
			if(!mp.containsKey(key)){
				mp.put(key,(fpShapes = new ElementLists()));
			}
			(fpShapes = (ElementLists)mp.get(key)).pins.add(rect);   	
		}
	}

	public static void parseLabels(String txtString, Footprint footprint){
		int key;
		Object val;
		int xx,yy,ints;
		String[] val2;
		boolean isBold;
		TextLabel payload;

		Map mp = footprint.attributes;
		// fields are separated by '$': key, x, y, angle, size, text, bold
		val2 = txtString.split("\\$");
		int total = val2.length;

		for(int index=0; index<total; index++){
			key = Integer.parseInt(val2[index++]);
			xx = Integer.parseInt(val2[index++]);
			yy = Integer.parseInt(val2[index++]);
			double dd = Double.parseDouble(val2[index++]);

			ints = Integer.parseInt(val2[index++]);
			val = val2[index++];
			isBold = Boolean.parseBoolean(val2[index]);
			payload  = new TextLabel();
			payload.setOffset((int)xx,(int)yy);
			payload.setAngle(dd);
			payload.setSize(ints);
			payload.setText((String)val);
			payload.setBold(isBold);
			ElementLists fpShapes;
			if(!mp.containsKey(key)){
				mp.put(key,(fpShapes = new ElementLists()));
			}
			(fpShapes = (ElementLists)mp.get(key)).vias.add(payload);
		}
	}
	
	public static void loadSettings(BuildSettings buildClass){
		File file = new File(".");
		FileInputStream fs;
		DataInputStream ins;
		BufferedReader br;
		String s1;
		String path = null;
		fs = null;
		ins = null;
		br = null;
		try{
			String fileName = CadUtils.getSetupFilePath("FOOTPRINT");
			File file2 = new File(fileName);
			int count =0;
			if(file2.exists()){
				fs = new FileInputStream(file2);
				ins = new DataInputStream(fs);
				br = new BufferedReader(new InputStreamReader(ins));
				// Only the first ten lines are read, and reading stops early at a line starting
				// with "</End".
				while(count<10 && (s1 = br.readLine())!=null){
					count++;
					if(s1.startsWith("</End")){
						break;
					}
					if(s1.startsWith("Root path:")){
						// Each substring length equals the length of its prefix, so the value
						// starts right after the colon.
						buildClass.rootPath = s1.substring(10);
					}
					else if(s1.startsWith("Sub path:")){
						buildClass.subPath = s1.substring(9);
					}
					else if(s1.startsWith("Library name:")){
						buildClass.libraryName = s1.substring(13);
					}
					else if(s1.startsWith("Footprint name:")){
						buildClass.footprintName = s1.substring(15);
						path = buildClass.rootPath + buildClass.subPath + "\\" + buildClass.libraryName;	
					}
				}
			}
	   	}
		catch(Exception ex){
		}
		try{
			ins.close();
			br.close();
			fs.close();
		}
		catch(Exception ex){
		}
	}	
	
	public static Footprint readFootprint(String archive, String stringVal, String fName){
		String tmp1,tmp2;
		BufferedReader reader = null;
		InputStream inZip = null;
		InputStreamReader sr = null;
		Footprint footprint1 = null;
		ZipFile zf = null;
		try{
			stringVal = CadUtils.toForwardSlashes(stringVal);
			zf = new ZipFile(archive);
			ZipEntry entry1= CadUtils.findZipEntry(zf,stringVal);
			inZip = zf.getInputStream(entry1);
			sr = new InputStreamReader(inZip);
			reader = new BufferedReader(sr);
			// The first line of the entry is a header and is skipped.
			reader.readLine();
			while((tmp2 = reader.readLine())!=null){
				if(!tmp2.startsWith("<FOOTPRINT>")){
					if(tmp2.startsWith("</End>")){
						break;
					}
					continue;
				}
				tmp1 = reader.readLine();
				// Footprint names match case-insensitively. The collected text starts with the
				// name line and ends with "</FOOTPRINT>", with no newline after it.
				if(tmp1.equalsIgnoreCase(fName)){
					// collect the lines of the matching footprint up to its closing tag
					String testVal = tmp1+"\n";
					// A footprint longer than 100000 lines is never returned.
					for(int index=0; index<100000; index++){
						if((tmp1 = reader.readLine()) == null || tmp1.equals("</End>")){
							break;
						}
						if(tmp1.equals("</FOOTPRINT>")){
							testVal = testVal + tmp1;
							footprint1 = parseFootprint(testVal);
							try{
								inZip.close();
							}
							catch(Exception ex){
							}
							try{
								zf.close();
							}
							catch(Exception ex){
							}
							try{
								reader.close();
							}
							catch(Exception ex){
							}
							try{
								sr.close();
							}
							catch(Exception ex){
							}
							return footprint1;
						}
						testVal = testVal + tmp1+"\n";
					}
				}
			}
		}
		catch(Exception ex){
		}
		try{
			inZip.close();
		}
		catch(Exception ex){
		}
		try{
			reader.close();
		}
		catch(Exception ex){
		}
		try{
			zf.close();
		}
		catch(Exception ex){
		}
		try{
			sr.close();
		}
		catch(Exception ex){
		}
		// This is null when the entry, the name or the closing tag is not found, or when any step
		// throws.
		return footprint1;
	}
	
}
