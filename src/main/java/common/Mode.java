package common;

/**
 * Int mode codes 1 to 3, e.g. ChoiceItem's default value.
 */
public final class Mode 
{
	//schematic, pcb and simulation mode
	public static final int SCHEMATIC= 1;
	public static final int PCB= 2;
	public static final int SIMULATION= 3;
	private static final int [] VALUES = {SCHEMATIC, PCB, SIMULATION};
}
