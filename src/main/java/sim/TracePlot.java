/*
 * Draws an oscilloscope-style plot: a divisions-by-divisions grid, axis labels pushed into a
 * separate label panel, and the Plot objects in traces drawn against the shared sample list times.
 * The mode field picks time, sweep or frequency handling. paint rebuilds the labels, draws the
 * grid and border, then calls drawTraces for time mode or drawLogTraces for log-scaled frequency
 * mode, both of which feed drawPath. Each Plot's lineWidth is its vertical scale in pixels per
 * unit, set by setTraceUnit or updateScale; updateScale also sets xScale from timeBase. Both read
 * the current panel size, so they must run after layout and again after a size change.
 */
package sim;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import common.CadUtils;
import common.ColorSwatch;
import javax.swing.GroupLayout;
import javax.swing.JPanel;

public final class TracePlot extends JPanel implements MouseListener, MouseMotionListener {
  private Color gridColor=Color.DARK_GRAY;
  private Color axisColor=Color.LIGHT_GRAY;
  private ColorSwatch settings=new ColorSwatch();
  /**
   * Grid divisions on each axis; there are divisions+1 labels, and the thick centre line falls at
   * divisions/2.
   */
  public int divisions=16;
  /**
   * Each element is cast to Plot during painting, so any other type throws ClassCastException.
   */
  public ArrayList traces=new ArrayList();
  /**
   * Shared x samples as Double, indexed in step with each Plot's xData and yData; drawing stops at
   * the first sample past the right edge, so this list must be ascending.
   */
  public ArrayList times=new ArrayList();
  /**
   * Pixels per x unit for time plotting, written by updateScale.
   */
  public double xScale=1.0;
  /**
   * x value at the left edge; samples below it are skipped, and in log mode it must be positive
   * because its log10 is taken.
   */
  public double xOffset=0.0;
  public double sweepEnd=1.0;
  public boolean logScale=false;
  /**
   * Per-division x step as text; updateScale parses it into xScale, and paint reads its unit for
   * the time labels.
   */
  public String timeBase="1ms";
  private BasicStroke thinStroke=new BasicStroke(1.0f);
  private BasicStroke thickStroke=new BasicStroke(1.5f);
  
  /**
   * Receives the axis title, label strings and pixel positions that paint rebuilds on every call.
   */
  GraphPanel labelPanel=new GraphPanel();
  
  /**
   * Scratch buffers reused by drawLogTraces for each plot's pixel x and y; they are cleared per
   * plot.
   */
  private ArrayList logTimes=new ArrayList();
  private ArrayList logValues=new ArrayList();
  
  /**
   * Current mode, initially MODE_TIME; paint and updateScale test the literal 0, which is
   * MODE_FREQUENCY's value.
   */
  public int mode=1;
  public static int MODE_FREQUENCY=0;
  public static int MODE_TIME=1;
  public static int MODE_SWEEP=2;
  
  public TracePlot() {
    super();
    setName("Form");
    addComponentListener(new PlotResizeListener(this));
    // The GroupLayout gaps give a 400x300 preferred size that can stretch to any size.
    GroupLayout layout=new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGap(0, 400, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGap(0, 300, Short.MAX_VALUE)
      );
    setBackground(Color.black);
    this.addMouseListener(this);
    this.addMouseMotionListener(this);
    settings.color=Color.LIGHT_GRAY;
  }
  
  //draw the traces using the current mapping to scale and offset the traces
  @SuppressWarnings("unchecked")
  private void drawTraces(Graphics2D g2) {
    // Uses a linear mapping of x = (time - xOffset) * xScale and adds one path per visible plot.
    ArrayList xPoints,yPoints;
    double y=0.0;
    double x=0.0;
    double height=(double) this.getHeight();
    double width=(double) this.getWidth();
    Plot plot;
    Line2D line=new Line2D.Double();
    for(int i=0; i<traces.size(); i++) {
      plot=(Plot) traces.get(i);
      if(!plot.visible) continue;
      int count=times.size();
      // A plot whose xData length differs from times is skipped entirely rather than drawn in
      // part.
      if(plot.xData.size()!=count) continue;
      xPoints=new ArrayList();
      yPoints=new ArrayList();
      int counter=0;
      for(int j=0; j<count; j++) {
        if(((Double) times.get(j)).doubleValue()>=xOffset) {
          double time=((Double) times.get(j)).doubleValue();
          x=(time-xOffset)*xScale;
          // Screen y grows downward, so the value is negated and centred: with height 320 and
          // lineWidth 20, a value of 2 with threshold 0 lands at 160-40=120, above the centre
          // line.
          y=-(((Double) plot.xData.get(j)).doubleValue()+plot.getThreshold())*plot.lineWidth+height/2.0;
          if(x>width) break;
          xPoints.add(Double.valueOf(x));
          yPoints.add(Double.valueOf(y));
          counter++;
        }
      }
      g2.setColor(plot.getColor());
      // counter equals the number of collected points, so drawPath ignores a trace with fewer than
      // three.
      drawPath(counter,g2,xPoints,yPoints);
    }
  }
  
  private void drawPath(int count, Graphics2D g2, ArrayList xPoints, ArrayList yPoints) {
    // At least three points are needed; shorter traces draw nothing.
    if(count>2) {
      // skip is 0 below 10000 points, so every point is joined; at 25000 points skip is 2 and,
      // because the loop also increments j, indices 0, 3, 6, … are joined.
      int skip=count/10000;
      GeneralPath path=new GeneralPath();
      path.moveTo(((Double) xPoints.get(0)).doubleValue(),((Double) yPoints.get(0)).doubleValue());
      //thin out very long traces by skipping points
      for(int j=1; j<count; j++) {
        j=j+skip;
        // The last point is left out when the stride steps past it.
        if(j>(count-1)) break;
        path.lineTo(((Double) xPoints.get(j)).doubleValue(),((Double) yPoints.get(j)).doubleValue());
      }
      g2.setStroke(thinStroke);
      g2.draw(path);
    }
  }
  
  private void drawLogTraces(Graphics2D g2) {
    // Unlike drawTraces this checks no list lengths, so every index reached must exist in xData
    // and, for the magnitude modes, in yData.
    Line2D line=new Line2D.Double();
    double time;
    Plot plot;
    g2.setColor(axisColor);
    g2.setStroke(thickStroke);
    double y=0.0;
    double x=0.0;
    double height=(double) this.getHeight();
    double width=(double) this.getWidth();
    double voltage;
    // Pixels per division, used only by the decibel branch.
    double yScale=height/this.divisions;
    double div=0.0;
    // Number of decades across the width: an xOffset of 10 and a sweepEnd of 100000 give 4.
    double timeRange=Math.log10(this.sweepEnd)-Math.log10(this.xOffset);
    String units;
    int count=this.times.size();
    for(int i=0; i<traces.size(); i++) {
      plot=(Plot) traces.get(i);
      if(!plot.visible) continue;
      this.logTimes.clear();
      logValues.clear();
      div=0.0;
      if(plot.mode==ParamType.DECIBEL) {
        // The unit text is uppercased and cut at the first D, then B, then V, leaving the leading
        // number as dB per division: "20dB" becomes "20". Any non-numeric remainder makes
        // parseDouble throw NumberFormatException.
        units=plot.yUnit.toUpperCase();
        if(units.contains("D")) units=units.substring(0,units.indexOf("D"));
        if(units.contains("B")) units=units.substring(0,units.indexOf("B"));
        if(units.contains("V")) units=units.substring(0,units.indexOf("V"));
        div=Double.parseDouble(units);
      }
      count=this.times.size();
      int counter=0;
      for(int j=0; j<count; j++) {
        if(((Double) this.times.get(j)).doubleValue()>=this.xOffset) {
          time=((Double) this.times.get(j)).doubleValue();
          // With the 4-decade range above, a sample at 1000 lands at width*2/4, the middle.
          x=width*(Math.log10(time)-Math.log10(this.xOffset))/timeRange;
          if(x>width) break;
          if(plot.mode==ParamType.PLAIN) {
            y=-(((Double) plot.xData.get(j)).doubleValue()+plot.getThreshold())*plot.lineWidth+height/2.0;
          }
          else if(plot.mode==0) {
            // Magnitude of the (xData, yData) pair, scaled like a plain trace.
            voltage=Math.sqrt(((Double) plot.xData.get(j)).doubleValue()*((Double) plot.xData.get(j)).doubleValue()+((Double) plot.yData.get(j)).doubleValue()*((Double) plot.yData.get(j)).doubleValue());
            y=-(voltage+plot.getThreshold())*plot.lineWidth+height/2.0;
          }
          else if(plot.mode==ParamType.DECIBEL) {
            double db=20.0*Math.log10(Math.sqrt(((Double) plot.xData.get(j)).doubleValue()*((Double) plot.xData.get(j)).doubleValue()+((Double) plot.yData.get(j)).doubleValue()*((Double) plot.yData.get(j)).doubleValue()));
            // Decibels are scaled per division: -40 dB with div 20 and yScale 20 on a 320 px panel
            // gives y = 40+160 = 200.
            y=-(db+plot.getThreshold())/div*yScale+height/2.0;
          }
          this.logTimes.add(Double.valueOf(x));
          logValues.add(Double.valueOf(y));
          counter++;
        }
      }
      g2.setColor(plot.getColor());
      drawPath(counter,g2,this.logTimes,logValues);
    }
  }
  
  public final void setTraceUnit(Plot plot, String units) {
    // Only the first plot equal to the argument is considered; if the unit text does not fit that
    // plot's mode, the plot is left unchanged.
    Plot tmpPlot;
    double voltage=0.0;
    double height=(double) this.getHeight();
    double width=(double) this.getWidth();
    for(int i=0; i<traces.size(); i++) {
      tmpPlot=(Plot) traces.get(i);
      if(tmpPlot.equals(plot)) {
        if(tmpPlot.mode==0 && SiUnits.isVoltage(units)) {
          voltage=SiUnits.parseVoltage(units);
          // Pixels per unit from the current height: 320 px over 16 divisions is 20 px, so a
          // parsed 0.5 gives 40; gainScale keeps 0.5 so that updateScale can redo mode-0 plots.
          tmpPlot.lineWidth=height/divisions/voltage;
          tmpPlot.gainScale=voltage;
          tmpPlot.yUnit=units;
          break;
        }
        else if(tmpPlot.mode==ParamType.CURRENT && SiUnits.isCurrent(units)) {
          voltage=SiUnits.parseCurrent(units);
          tmpPlot.lineWidth=height/divisions/voltage;
          tmpPlot.gainScale=voltage;
          tmpPlot.yUnit=units;
          break;
        }
        else if(tmpPlot.mode==ParamType.POWER && SiUnits.isPower(units)) {
          voltage=SiUnits.parsePower(units);
          tmpPlot.lineWidth=height/divisions/voltage;
          tmpPlot.gainScale=voltage;
          tmpPlot.yUnit=units;
          break;
        }
        else if(tmpPlot.mode==ParamType.PLAIN && SiUnits.isPlainNumber(units)) {
          voltage=SiUnits.parsePlain(units);
          tmpPlot.lineWidth=height/divisions/voltage;
          tmpPlot.gainScale=voltage;
          tmpPlot.yUnit=units;
          break;
        }
        else if(tmpPlot.mode==ParamType.DECIBEL && SiUnits.isDecibel(units)) {
          voltage=SiUnits.parseDecibel(units);
          tmpPlot.lineWidth=height/divisions/voltage;
          tmpPlot.gainScale=voltage;
          tmpPlot.yUnit=units;
          break;
        }
        else {
          break;
        }
      }
    }
  }
  
  @Override
  public final void paint(Graphics graphics) {
    // Clears the background via paintComponent, then draws labels, grid, border and traces in that
    // order, so traces sit on top of the grid.
    super.paintComponent(graphics);
    Graphics2D g2=(Graphics2D) graphics;
    double y=0.0;
    double x=0.0;
    double height=(double) this.getHeight();
    double width=(double) this.getWidth();
    double xStep=width/divisions;
    int line=0;
    double div=0.0;
    // Labels are rebuilt from scratch on each paint, so they follow the current mode, offset and
    // scale.
    labelPanel.labels.clear();
    labelPanel.xPositions.clear();
    if(this.mode==TracePlot.MODE_TIME) {
      UnitScale scale=SiUnits.parseTimeUnit(timeBase);
      labelPanel.xAxisLabel="Time("+scale.unit+")";
      // xOffset in seconds is converted to the label unit: with "ms" an offset of 0.002 gives 2,
      // and each label adds scale.scale. Units other than ns, us, ms and s leave xStart at 0.
      double xStart=0.0;
      if(scale.unit.equals("ns")) xStart=xOffset/1.0E-9;
      else if(scale.unit.equals("us")) xStart=xOffset/1.0E-6;
      else if(scale.unit.equals("ms")) xStart=xOffset/0.001;
      else if(scale.unit.equals("s")) xStart=xOffset;
      for(line=0; line<=this.divisions; line++) {
        div=xStart+scale.scale*(double) line;
        String time=CadUtils.formatDecimal(div,1);
        labelPanel.labels.add(time);
        labelPanel.xPositions.add(Integer.valueOf((int) (xStep*line)));
      }
    }
    else if(this.mode==TracePlot.MODE_SWEEP) {
      double voltage=0.0;
      // Linear labels step by (sweepEnd-xOffset)/divisions: 0 to 8 over 16 divisions gives 0.5 per
      // division.
      voltage=(sweepEnd-xOffset)/divisions;
      labelPanel.xAxisLabel="Sweep Voltage (V)";
      for(line=0; line<=divisions; line++) {
        String time=SiUnits.formatVolts(xOffset+((double) line)*voltage);
        labelPanel.labels.add(time);
        labelPanel.xPositions.add(Integer.valueOf((int) (xStep*line)));
      }
    }
    else if(this.mode==0) {
      if(this.logScale==false) {
        double voltage=0.0;
        voltage=(sweepEnd-xOffset)/divisions;
        x=0.0;
        double xDelta=width/((double) divisions);
        for(line=0; line<=divisions; line++) {
          div=xOffset+voltage*(double) line;
          String freq=SiUnits.formatMagnitude(div);
          labelPanel.labels.add(freq);
          x=((double) line)*xDelta;
          labelPanel.xPositions.add(Integer.valueOf((int) x));
        }
      }
      else {
        // One label per decade from xOffset until a position passes the right edge, capped at 100:
        // 10 to 100000 puts labels at 0, width/4, width/2, 3*width/4 and width.
        div=xOffset;
        underscore:
        for(line=0; line<100; line++) {
          x=width*Math.log10(div/xOffset)/Math.log10(sweepEnd/xOffset);
          if(x>width) break underscore;
          String freq=SiUnits.formatMagnitude(div);
          labelPanel.labels.add(freq);
          labelPanel.xPositions.add(Integer.valueOf((int) x));
          div=div*10.0;
        }
      }
    }
    x=0.0;
    Line2D lineDraw=new Line2D.Double();
    line=0;
    g2.setColor(this.gridColor);
    double yDelta=height/(double) divisions;
    //build the horizontal grid lines
    for(line=0; line<=this.divisions; line++) {
      y=((double) line)*yDelta;
      // Top, centre and bottom lines are thick; the bottom one moves up a pixel because y=height
      // falls just outside the panel.
      if(line==divisions/2 || line==0 || line==divisions) {
        g2.setColor(axisColor);
        g2.setStroke(thickStroke);
        if(line==divisions) y=y-1;
      }
      else {
        g2.setColor(this.gridColor);
        g2.setStroke(thinStroke);
      }
      lineDraw.setLine(0.0,y,width,y);
      g2.draw(lineDraw);
    }
    //build the vertical grid lines
    if(mode==TracePlot.MODE_TIME || mode==TracePlot.MODE_SWEEP || (mode==0 && !logScale)) {
      for(line=0; line<=this.divisions; line++) {
        x=((double) line)*(width/(double) divisions);
        if(line==divisions/2 || line==0 || line==divisions) {
          g2.setColor(axisColor);
          g2.setStroke(thickStroke);
          if(line==divisions) x=x-1;
        }
        else {
          g2.setColor(this.gridColor);
          g2.setStroke(thinStroke);
        }
        lineDraw.setLine((int) x,0.0,(int) x,(int) height);
        g2.draw(lineDraw);
      }
    }
    else if(logScale==true) {
      // For each decade, thin lines at 2 to 9 times the decade start, then a thick line at the
      // next decade; this stops once a thin line passes the right edge, or after 100 decades.
      div=xOffset;
      underscore:
      for(int decade=0; decade<100; decade++) {
        g2.setColor(this.gridColor);
        g2.setStroke(thinStroke);
        for(line=2; line<10; line++) {
          x=width*Math.log10((div*((double) line))/xOffset)/Math.log10(sweepEnd/xOffset);
          if(x>width) {
            break underscore;
          }
          lineDraw.setLine(x,1.0,x,height-2.0);
          g2.draw(lineDraw);
        }
        div=div*10.0;
        g2.setColor(axisColor);
        g2.setStroke(thickStroke);
        x=width*Math.log10(div/xOffset)/Math.log10(sweepEnd/xOffset);
        lineDraw.setLine(x,1.0,x,height-2.0);
        g2.draw(lineDraw);
        if(x>width) break;
      }
    }
    g2.setColor(this.axisColor);
    g2.setStroke(this.thickStroke);
    g2.draw(new Rectangle2D.Double(0.0,0.0,width,height));
    // Traces are drawn only in time mode and in log-scaled frequency mode; sweep mode and linear
    // frequency mode show only the grid and labels.
    if(mode==TracePlot.MODE_TIME) {
      drawTraces(g2);
    }
    else if(mode==TracePlot.MODE_SWEEP) {
    }
    else if(mode==0) {
      labelPanel.xAxisLabel="Freq(HZ)";
      if(this.logScale==true) {
        drawLogTraces(g2);
      }
    }
    // The label panel is repainted after its lists were refilled above.
    labelPanel.repaint();
  }
  
  //recompute the x scale from the time base and the y scale of voltage traces
  public final void updateScale() {
    // xScale is pixels per unit: 800 px over 16 divisions is 50 px, and a timeBase of 1 ms makes
    // it 50000, so a sample 4 ms past xOffset lands at x=200. Only mode-0 plots get their
    // lineWidth recomputed here.
    double height=(double) this.getHeight();
    double width=(double) this.getWidth();
    double time=0.0;
    double voltage=0.0;
    double xDelta=width/(double) divisions;
    if(mode==TracePlot.MODE_TIME) {
      time=SiUnits.parseSeconds(timeBase);
      xScale=xDelta/time;
    }
    else if(mode==0) {
      // Frequency mode parses timeBase with the voltage parser.
      time=SiUnits.parseVoltage(timeBase);
      xScale=xDelta/time;
    }
    double yStep=height/(double) divisions;
    Plot plot;
    for(int i=0; i<traces.size(); i++) {
      plot=(Plot) traces.get(i);
      if(plot.mode==0) {
        voltage=plot.gainScale;
        plot.lineWidth=yStep/voltage;
      }
    }
    this.repaint();
  }
  
  /**
   * These handlers are required by MouseListener and MouseMotionListener; every body is empty, so
   * mouse input changes nothing.
   */
  @Override
  public final void mousePressed(MouseEvent event) {
  }
  
  @Override
  public final void mouseDragged(MouseEvent event) {
  }
  
  @Override
  public final void mouseExited(MouseEvent event) {
  }
  
  @Override
  public final void mouseMoved(MouseEvent event) {
  }
  
  @Override
  public final void mouseEntered(MouseEvent event) {
  }
  
  @Override
  public final void mouseClicked(MouseEvent event) {
  }
  
  @Override
  public final void mouseReleased(MouseEvent event) {
  }
}
