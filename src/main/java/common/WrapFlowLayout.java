package common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public final class WrapFlowLayout extends FlowLayout
{
    /**  Constructs a new <code>WrapFlowLayout</code> with a centered
        alignment and a default 5-unit horizontal and vertical gap.  
    */
    public WrapFlowLayout() 
    {
        super();
    }

    /**  Constructs a new <code>WrapFlowLayout</code> with left
        alignment and a default 5-unit horizontal and vertical gap.
        @param align ignored, the layout is always left aligned
    */
	public WrapFlowLayout(int align) 
    {
        super(LEFT);
    }

    /**
       Returns the minimum layout size using the smallest preferred
       component width and the largest preferred component height.
       @param target the container for which the minimum
       size is requested

       @return the minimum layout size

     */
    @Override
    public final Dimension minimumLayoutSize(Container target) 
    {
        return computeMinimumSize(target);
    }

    /**
       Returns the preferred layout size needed to place the visible
       components in rows wrapped at the container width.
       @param target the container for which the preferred size
       is requested

       @return the preferred size
    */
    @Override
    public final Dimension preferredLayoutSize(Container target) 
    {
        return computePreferredSize(target);
    }

    /** Computes the layout sizes
        @return the layout size information
        @throws NullPointerException if target is null
     */
    private Dimension computePreferredSize(Container target) 
    {
	    synchronized (target.getTreeLock()) 
	    {
	        int hgap = getHgap();
	        int vgap = getVgap();
	        int maxwidth = target.getWidth();
	        if (maxwidth == 0) 
	        {
	            maxwidth = Integer.MAX_VALUE;
	        }
	        Insets insets = target.getInsets();
	        
	        if (insets == null) 
	        {
	            insets = new Insets(0, 0, 0, 0);
	        }
	        int reqdWidth = 0;
	        int maxwidth2 = maxwidth - (insets.left + insets.right + (hgap * 2));
	        int n = target.getComponentCount();
	        int x = 0;
	        int y = insets.top + vgap;
	        int rowHeight = 0;
	        for (int i = 0; i < n; i++) 
	        {
	            Component c = target.getComponent(i);
	            if (c.isVisible()) 
	            {
	                Dimension d = c.getPreferredSize();
                    if (x == 0 || x + d.width <= maxwidth2) 
                    {
                        if (x > 0) 
                        {
                            x += hgap;
                        }
                        x += d.width;
                        rowHeight = Math.max(rowHeight, d.height);
                    }
                    else
                    {
                        x = d.width;
                        y += vgap + rowHeight;
                        rowHeight = d.height;
                    }
	                reqdWidth = Math.max(reqdWidth, x);
	            }
	        }
	        y += rowHeight;
	        return new Dimension(reqdWidth + insets.left + insets.right, y + insets.bottom);
	    }
    }
	 
	private static Dimension computeMinimumSize(Container target) 
	{
	    synchronized (target.getTreeLock()) 
	    {
	        int minx = Integer.MAX_VALUE;
	        int miny = Integer.MIN_VALUE;
	        boolean found_one = false;
	        int n = target.getComponentCount();
	        for (int i = 0; i < n; i++) 
	        {
	            Component c = target.getComponent(i);
	            if (c.isVisible()) 
	            {
	                found_one = true;
	                Dimension d = c.getPreferredSize();
	                minx = Math.min(minx, d.width);
	                miny = Math.max(miny, d.height);
	            }
	        }
	        if (found_one) 
	        {
	            return new Dimension(minx, miny);
	        }
	        return new Dimension(0, 0);
	    }
	}
}
