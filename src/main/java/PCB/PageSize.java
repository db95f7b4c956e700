package PCB;

/**
 * Defaults are 700 wide by 350 high until a caller assigns others.
 */
public final class PageSize
{



	/*Dimensions of the board page.*/
	public double width = 700;
	public double height = 350;


}
