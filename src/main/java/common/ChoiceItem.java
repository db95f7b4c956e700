package common;

/*
 * 
 * JCombobox custom itemchoice class.
 * 
 */
public final class ChoiceItem
{
	public final String label;

	public final int value;
	
	/**
	 * An item built from a label alone carries Mode.SIMULATION as its value.
	 */
	public ChoiceItem(String label)
	{
		this.label = label;
		this.value = Mode.SIMULATION;
	}
	
	public ChoiceItem(String label, int value)
	{
		this.label = label;
		this.value = value;
	}
	
	//Display it as follow defined.
	@Override
	public String toString()
	{
		return (label);
	}
}
