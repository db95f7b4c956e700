package common;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.swing.ImageIcon;

/*
 * Color entry with an icon for display in a table cell.
 */

public final class ColorSwatch implements Serializable
{
    public Color color= Color.BLACK;

    public boolean visible= true;

    public int index= 0;

    //color name
	public String name = "";

    public Color fillColor= Color.YELLOW, outlineColor= Color.YELLOW, highlightColor= Color.yellow;

    //constructor
    public ColorSwatch()
    {
    }

    //constructor
    public ColorSwatch(Color color, boolean visible, int index)
    {
    	this.color = color;
    	this.visible = visible;
    	this.index= index;
    }


    /**
     * @return 12 x 12 icon filled with the color
     */
    public final ImageIcon createIcon()
    {
        // TYPE_INT_RGB drops the alpha byte, so translucent colors show fully opaque.
        int color = this.color.getRGB();
        
        //12 x 12 pixel image region size for color icon.
        BufferedImage buffer = new BufferedImage(12,12,BufferedImage.TYPE_INT_RGB);
        
        // Only pixels 1 to 10 are filled, so the new image's initial black remains as a 1-pixel
        // frame: 100 of the 144 pixels get the color.
        for(int i = 1;i <11; ++i)
        {
	        for(int j=1;j <11; ++j)
	        {
	        	buffer.setRGB(i,j,color);
	        }
        }
        
        Image image = Toolkit.getDefaultToolkit().createImage(buffer.getSource());
        
        ImageIcon icon = new ImageIcon(image);
	         
        return (icon);
    }
}
