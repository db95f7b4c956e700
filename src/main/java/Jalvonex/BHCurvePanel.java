/*
 * Draws a B-H plot on a black panel: a 14 by 14 grid with thicker axis-coloured borders and centre
 * lines, numeric tick labels, a title, axis labels and a red hysteresis loop that drawCurve
 * computes step by step. paint works out the plot rectangle from the current size and margins on
 * every call, and ResizeAdapter repaints on each resize, so the drawing follows the panel size.
 * drawCurve uses the same margins, divisions and scales as the grid, so curve points line up with
 * the labels.
 */
package Jalvonex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public final class BHCurvePanel extends JPanel
{
  private int divisions = 14;
  private Color gridColor = Color.DARK_GRAY;
  private Color axisColor = Color.LIGHT_GRAY;

  private BasicStroke gridStroke = new BasicStroke(1.0F);
  private BasicStroke axisStroke = new BasicStroke(1.5F);

  private String title ="B-H Curves";
  private String xLabel ="H (A/m)";
  private String yLabel ="B (mT)";

  /**
   * Units per grid division. With 7 divisions each side of centre, the axes span ±3500 A/m and
   * ±1750 mT.
   */
  private int xScale = 500;
  private int yScale = 250;

  private Font titleFont = new Font("LucidaSans",Font.PLAIN,11);

  private int leftMargin = 50;
  private int rightMargin = 20;
  private int topMargin = 40;
  private int bottomMargin = 40;

  public BHCurvePanel() 
  {
    setName("Form");
    addComponentListener(new ResizeAdapter(this));

    // The gaps only set a 400 by 300 preferred size that can stretch to any size.
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0,400,Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0,300,Short.MAX_VALUE)
    );
    setBackground(Color.BLACK);
  }

  @Override
	public final void paint(Graphics g)
  {
    super.paintComponent(g);
    Graphics2D g2d = (Graphics2D) g;
    int panelHeight = getHeight();
    int panelWidth = getWidth();

    // With a 400 by 300 panel the plot area is 330 by 220 pixels, so each row is 220/14, about
    // 15.7 px.
    double areaHeight = getHeight() - topMargin - (bottomMargin);
    double areaWidth = getWidth() - rightMargin - (leftMargin);

    double lineY =areaHeight/ divisions;
    double lineX =areaWidth/ divisions;

    Line2D line = new Line2D.Double();
    g2d.setColor(gridColor);

    for(int y=0;y<= divisions;y++)
    {
      double offset = lineY*y;

      // With integer division, rows 0, 7 and 14 are the top border, the zero line and the bottom
      // border, so they use the axis colour and stroke.
      if( y!= divisions/2 &&  y!=0 &&  y!= divisions) 
      {
        g2d.setColor(gridColor);
        g2d.setStroke(gridStroke);
        line.setLine(leftMargin,topMargin + offset,leftMargin + areaWidth, topMargin + offset);
        g2d.draw(line);
      }
      else 
      {
        g2d.setColor(axisColor);
        g2d.setStroke(axisStroke);
        line.setLine(leftMargin,topMargin + offset,leftMargin + areaWidth, topMargin + offset);
        g2d.draw(line);
      }

      g2d.setColor(axisColor);

      // Label is the row's distance above the centre times yScale. Row 0 gets (7-0)*250 = 1750.
      double step = (divisions/2 - y)*yScale;
      String number = Integer.toString((int)(step));

      FontRenderContext context = g2d.getFontRenderContext();
      Rectangle2D bounds = g2d.getFont().getStringBounds(number,context);

      // The label 0 is shorter, so it starts further right at x 30, next to the axis. The +5 moves
      // each baseline down so the text sits about level with its line.
      if(step==0)g2d.drawString(number,30,(int)( topMargin+ offset)+5);
      else g2d.drawString(number,20,(int)( topMargin+ offset)+5);
    }

    for(int x =0; x<= divisions;x++)
    {
      double offset = lineX *x;

      if( x!= divisions/2 &&  x!=0 &&  x!= divisions) 
      {
        g2d.setColor(gridColor);
        g2d.setStroke(gridStroke);
        line.setLine(leftMargin+ offset,topMargin,leftMargin+ offset, topMargin + areaHeight );
        g2d.draw(line);
      }
      else 
      {
        g2d.setColor(axisColor);
        g2d.setStroke(axisStroke);
        line.setLine(leftMargin+offset,topMargin,leftMargin+offset,topMargin+areaHeight);
        g2d.draw(line);
      }

      g2d.setColor(axisColor);
      // Column labels run from (0-7)*500 = -3500 to +3500 and are centred under each line, 15 px
      // below the plot.
      double step = (x - divisions/2)*xScale;

      String number = Integer.toString((int)(step));

      FontRenderContext context = g2d.getFontRenderContext();
      Rectangle2D bounds = g2d.getFont().getStringBounds(number,context);
      g2d.drawString(number,(int)(leftMargin + offset - bounds.getWidth()/2),(int)(topMargin + 15+ areaHeight));
    }   
    drawCurve(g2d);

    g2d.setColor(Color.WHITE);
    FontRenderContext context = g2d.getFontRenderContext();
    g2d.setFont(titleFont);
    
    double plotWidth = getWidth() - leftMargin - rightMargin;
    double plotHeight = getHeight() - topMargin - (bottomMargin);
    
    Rectangle2D bounds = g2d.getFont().getStringBounds(title,context);
    g2d.drawString(title,(int)(leftMargin + plotWidth/2 - bounds.getWidth()/2),25);

    bounds = g2d.getFont().getStringBounds(xLabel,context);
    g2d.drawString(xLabel,(int)(leftMargin + plotWidth/2 - bounds.getWidth()/2),(int)( topMargin+30+plotHeight));

    bounds = g2d.getFont().getStringBounds(yLabel,context);

    double x = 15;
    // The label is rotated a quarter turn anticlockwise about (15, centre plus half its width), so
    // it reads upward and is centred vertically. The rotation and the translation are undone in
    // reverse order so the transform is back where it was.
    double y = (int)( topMargin+plotHeight/2 + bounds.getWidth()/2 );

    g2d.translate(x,y);
    g2d.rotate( -Math.PI/2 );
    g2d.drawString(yLabel,0,0);

    g2d.rotate(Math.PI/2 );
    g2d.translate(-x,-y);
  }
  
  /**
   * Steps the field H one A/m per pass, integrates the magnetisation M from the previous M, and
   * draws a segment from the previous point (mn, bn) to the new point (m, b).
   */
  private final void drawCurve(Graphics2D g2d) 
  {
    PhysicalConstants phyConsta = new PhysicalConstants();   

    int length1=0,length2=0,length3=0;
    double m = 0,mn=0,bn=0,b = 0;

    int tra =0;
    boolean flag2 = false;

    // three sweeps: rising from zero, falling, rising again
    for(;tra<3;)
    {
      // length1 counts up from 0, length2 starts from the last length1 and counts down, and
      // length3 starts from the last length2 and counts up. m is the field for this pass.
      switch(tra)
      {
        case 0: m =++length1;break;
        case 1: m =--length2;break;
        case 2: m =++length3; break;
      }

      // The effective field H + alpha*M, divided by aParam, is the argument of the Langevin
      // function coth(x) - 1/x, and ms times that function gives the anhysteretic value.
      double sum = mn + phyConsta.alpha*bn;
      double arg = sum/phyConsta.aParam;
      double anhysteretic;
      double slope;

      // series expansions near zero avoid dividing by a tiny argument
      if(Math.abs(arg) < 0.01)
      {
        // These are the Taylor terms x/3 - x^3/45 + 2x^5/945. The slope series uses its derivative
        // terms 1/3 - x^2/15 + 2x^4/189.
        anhysteretic=phyConsta.ms*(arg/3-Math.pow(arg,3)/45 +0.0021164*Math.pow(arg,5));
      }
      else
      {
        anhysteretic=phyConsta.ms*( Math.cosh(arg)/Math.sinh(arg)-1/arg);
      }

      if(Math.abs(arg) < 0.01)
      {
        slope=phyConsta.ms *(1/phyConsta.aParam)*(0.333333333- Math.pow(arg,2)/15+Math.pow(arg,4)*0.010582);
      }
      else
      {
        slope=phyConsta.ms *(-1/phyConsta.aParam*Math.pow(1/Math.sinh(arg),2)+phyConsta.aParam/(sum*sum));
      }

      // For a 1 A/m step the new M is the old M plus (anhysteretic - M)/k, minus c times the
      // slope.
      double hc1 = 1/phyConsta.k*(anhysteretic-bn)-phyConsta.c *slope;
      b = bn+1.0*hc1;

      Line2D plot = new Line2D.Double();
      BHCurvePanel panel = this;
      PlotArea area = new PlotArea();

      area.width = panel.getWidth() - rightMargin - (leftMargin);
      area.height = panel.getHeight() - topMargin - (bottomMargin);
      area.centerY = topMargin+area.height/2;
      area.centerX =  leftMargin+area.width/2;

      // B in mT is mu0*(H+M)*1000. It is divided by the per-division scale and multiplied by the
      // pixel size of a division. Y is subtracted because screen y grows downward. For example, H
      // = 2500 lands 5 divisions right of centre.
      double value1 = (mn+bn)*phyConsta.vacuumPermeability * 1000;
      double value2 = (m +b)*phyConsta.vacuumPermeability * 1000;

      double point1 = area.height/divisions*(value1/yScale);
      double point2 = area.height/divisions*(value2/yScale);
      double point3 = area.width/divisions*(mn/xScale);
      double point4 = area.width/divisions*(m /xScale);
      plot.setLine(area.centerX + point3,area.centerY-point1,area.centerX + point4,area.centerY-point2);

      g2d.setColor(Color.red);
      g2d.draw(plot);

      mn=m;

      // Trace: the first sweep ends when m reaches 2501, so tra becomes 1 and length2 = 2501. The
      // next m values are 2500 down to -2501, then tra becomes 2 and length3 = -2501. The last
      // sweep rises to 2501, tra becomes 3 and the loop ends. Past ±2500, bn is not updated, so M
      // keeps its last in-range value.
      if(Math.abs(m)>2500) 
      {
        if( flag2 == false)
        {
          tra++;

          if( tra==1) length2 = length1;
          else if(tra==2) length3 = length2;

          flag2 = true;
        }
      }
      else
      {
        flag2 = false;
        bn=b;
      }
    }
  }
}
