/*
 * Prints a schematic on one page. It draws a frame inside the imageable area, scales the sheet so
 * the paper width fits the frame width, and draws the sheet with its grid hidden.
 */
package Jalvonex;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public final class SchematicPrintable implements Printable 
{  
	private SchematicPanel renderer = new SchematicPanel();
	private String paperSize = "A3";

  public SchematicPrintable(SchematicPanel d,String sz) 
  {
  	paperSize = sz;
    renderer = d;
  }
  
  public final int print(Graphics g,PageFormat pageFormat,int pageIndex) 
  {
	  // Only page 0 exists.
	  if(pageIndex > 0) return(NO_SUCH_PAGE);
  	Graphics2D g2d = (Graphics2D)g;

    double x = pageFormat.getImageableX();
    double y = pageFormat.getImageableY();
    double w = pageFormat.getImageableWidth();
    double h = pageFormat.getImageableHeight();
    
		Rectangle2D paperArea = PCB.BoardUtils.getPaperBounds(paperSize);
  	double pw = paperArea.getWidth();
  	double ph = paperArea.getHeight();
  	
  	// small margin inside the imageable area for the page frame
  	g2d.translate(x+7.2,y+7.2);
  	
  	// The frame is the imageable area minus the 7.2 point offset on each side, which is 0.1 inch
  	// at 72 points per inch.
  	Rectangle2D pageArea = new Rectangle2D.Double(0,0,w-15.4,h-15.4);
		// The width ratio is used for both axes, which keeps the aspect ratio. The height is not
		// used for fitting.
		double scaleX = ( pageArea.getWidth() / pw);
		
    g2d.draw(pageArea);	    
	  g2d.scale(scaleX,scaleX);	      
		g2d.translate(0.0,ph);

    // The grid setting is saved and restored so that printing leaves the on-screen grid state as
    // it was.
    boolean tempGrid = renderer.showGrid;
    renderer.showGrid = false;
    renderer.drawSheet(g2d,scaleX);
    renderer.showGrid = true;
    renderer.showGrid = tempGrid;
    
    return(PAGE_EXISTS);
  }
}
