/*
 * Static, globally reachable sheet, active node and clipboard node, all null at start.
 */
package Jalvonex;

public final class SharedState 
{
	public static BusRecord sheet = null;
	public static SchematicNode activeNode = null;
	public static SchematicNode clipboardNode = null; 
}
