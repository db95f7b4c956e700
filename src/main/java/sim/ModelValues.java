/*
 * Holds a model name with a value and a limit, all public and mutable.
 */
package sim;

public final class ModelValues
{
	public String modelName = "";
	public double value = 0.0;
	public double limit = 0.0;
}
