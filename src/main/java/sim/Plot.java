package sim;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

//Data structure for plots
public final class Plot {
	public int mode = 0;
	public String plotName = "PlotName??"; //initial plot name
	public String yUnit = "1V"; //initial unit
	//Data points are stored in these two arraylists.
	public ArrayList xData = new ArrayList();
	public ArrayList yData = new ArrayList();
	//Plots are colored RED by default.
	private Color color = Color.RED;

	/**
	 * The threshold is zero until setThreshold is called.
	 */
	private double threshold = 0.0;
	public double gainScale = 1.0;
	public boolean visible = true;
	double lineWidth = 1.0;
	//Path of the plot, starting at the origin.
	private GeneralPath path = new GeneralPath();
	public Plot() {
		// Starting the path at the origin means the first segment drawn with lineTo begins at
		// (0,0), not at the first data point.
		path.moveTo(0.0f,0.0f);
	}
	public Color getColor(){
		return color;
	}
	public void setColor(Color c){
		color = c;
	}
	public void setThreshold(double d){
		threshold = d;
	}
	public double getThreshold(){
		return threshold;
	}
	
}
