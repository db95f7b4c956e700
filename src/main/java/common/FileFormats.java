/*
 * Public static labels for the CAD tools: library header strings, the file version, editor window
 * titles and two limits of 1000.
 */
package common;

// CAD file versions
public final class FileFormats 
{
	public static String spiceHeader    		= "Voltrix Spice library format V1.2";
	public static String symbolHeader    		= "Voltrix Symbol library format V1.2";
	public static String footprintHeader		= "Voltrix Footprint library format V1.2";
    public static String partHeader 			= "Voltrix Part library format V2.0";
	public static String fileVersion 			= "V2.2";
	public static String symbolEditorTitle 		= "Voltrix Symbol editor V1.4";
	public static String dalvoFenTitle	= "Voltrix Footprint editor V1.4";
	public static String schematicTitle			= "Voltrix Jalvonex V2.0";
	public static String pcbTitle			    = "Voltrix PCB V2.0";
	
	/**
	 * These limits are not final, so any code can change them at run time for every user of the
	 * class.
	 */
	public static int maxEntries    = 1000;
	public static int maxHistory    = 1000;
}
