/*
 * Holds a text string with offset, angle, size, bold and italic style, visibility and alignment.
 * Text size defaults to 60, and setSize keeps it at 10 or more, so a request of 4 stores 10.
 */
package common;

import java.io.Serializable;

/*
 * Text label
 * 
 */
public final class TextLabel implements Serializable
{
	private String text = "";

	public int offsetX = 0;

	public int offsetY = 0;

	private double angle = 0;

	private boolean bold = false;
	
	private int size = 60;

	public boolean italic = false;

	public boolean visible = true;

	public int align = 0;
	
	//constructor
	public TextLabel()
	{
	}
	
	public TextLabel(String text)
	{
		this.text = text;
	}

	public boolean isBold()
	{
		return(bold);
	}
	
	public double getAngle()
	{
		return(angle);
	}
	
	public int getSize()
	{
		return(size);
	}
	
	public String getText()
	{
		return(text);
	}

	public void setOffset(int offsetX, int offsetY)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	public void setText(String newVal)
	{
		// There is no null check, so a null text is stored as given.
		this.text= newVal;
	}
	
	public void setAngle(double newVal)
	{
		this.angle= newVal;
	}
	
	public void setSize(int size)
	{
		//minimum of text size is 10.
		if(size < 10)
		{
			this.size= 10;
		}
		else
		{
			this.size= size;
		}

	}
	public void setBold(boolean newVal)
	{
		this.bold= newVal;
	}
}
