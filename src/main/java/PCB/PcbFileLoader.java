/*
 * Reads a project board file through TrueZIP and merges it into the live board. <Component> blocks
 * become part entries completed from the project libraries, and <PinNet> blocks become per-net pin
 * lists. loadComponents drives the whole path: parse into fresh containers, close the streams,
 * mergeComponents, mergeNets, then addMissingNets, which needs the pin lists that mergeNets just
 * set. Parts and nets missing from the file are removed from the board.
 */
package PCB;

import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileInputStream;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

public final class PcbFileLoader {
	private String errors = "";
	/**
	 * loadComponents sets these at its start and loadFromLibrary reads them, so library lookups
	 * use the project of the latest load.
	 */
	private String basePath;
	private String projectName;	
	
	public PcbFileLoader() {
		common.CadUtils.loadPackageList();
		basePath="";
		projectName="";
	}
		
	/**
	 * The file is read from projectName in basePath, entry fileName. A read error is shown and
	 * nothing is merged; the streams are closed either way.
	 */
	public final void loadComponents(Map components, WireEditor wires, RouteCanvas canvas, String basePath, String projectName, String fileName, ArrayList footprints) {
		this.basePath = basePath;
		this.projectName = projectName;

        System.out.println(this.basePath+","+this.projectName+","+fileName);
		
		// Parsing fills these fresh containers. The caller's component map and wires change only
		// in the merge steps after the streams are closed.
		Map loaded = Collections.synchronizedMap(new HashMap());
		BoardData  boardData = new BoardData();
		WireEditor loadedWires = new WireEditor(boardData);

		final String file = fileName;
		// The path is basePath, the platform separator, projectName, "/" and the entry name. TFile
		// lets a TrueZIP-recognised archive on that path be read like a directory.
		TFile graph = new TFile(this.basePath + File.separator	+ this.projectName + "/" + file); 
		TFileInputStream in = null;
		DataInputStream inbin = null;
		BufferedReader inacii = null;
		
		String strLine = null;
		
	    try {
	        in = new TFileInputStream(graph);
	        inbin = new DataInputStream ( in );
	        inacii = new BufferedReader ( new StringReader (new String (inbin.readAllBytes ())) );
	        int j;
	        while ( (strLine = inacii.readLine ()) != null) {
	        	if (strLine.startsWith("</End>")) {
			        break;
			     }
	        	
		        if (strLine.startsWith("<Component>")) {
		        	String block = "";
		        	// A component block may span at most 100 lines. If no </Component> appears by
		        	// then, the lines read so far are dropped and the outer loop treats the next
		        	// line as a new tag.
		        	for (j = 0; j < 100; j++) {
		        		strLine = inacii.readLine ();
	        			if (strLine == null || strLine.startsWith("</End")) {
	        				break;
	        			}
		        				        			
		        		if (strLine.startsWith("</Component>")) {
		        			try {
		        				final welriren.PartEntry component = new welriren.PartEntry();
		        				final String[] lines = block.split("\n");
		        				if (lines.length < 2) {
		        					break;
		        				}

		        				// 0. Part name and unit
		        				final String header = lines[0];

		        				// 1. Load Symbol & Footprint
		        				this.loadFromLibrary(lines[1], component);
	
		        				try {
		        					// Example: header "R$3" gives prefix "R", number 3 and key "R3". A
		        					// number that is not an integer skips the component silently.
		        					final String[] pname = header.split("\\$");
		        					component.refPrefix = pname[0];
		        					component.refNumber = Integer.parseInt(pname[1]);
		        					final String key = pname[0] + pname[1];
		        					BoardUtils.setNameAndIndex(component, key);
		        					
		        					if (component.footprint != null) {
		        						BoardUtils.setFootprintName(component.footprint, key);
		        						// key - part name + unit
		        						loaded.put(key, component);
		        						break;
		        					} else {
		        						errors = errors + key + " footprint NULL";
		        					}
		        				} catch (Exception s) {	        						
		        				}
		        						        					        												
		 	        			break;    		    				    		    		        
		        			} catch (Exception r) {
		        				break;
		        			}
		        		}
		        		block = block + strLine + "\n";
		        	}
		        } else {
		        	// The pin-net tag must be the whole line, while a component tag only needs to
		        	// start it. Pin-net blocks have no line limit.
		        	if (strLine.equals("<PinNet>")) {
		        		String block = "";
		        		for (;;) {
		        			strLine = inacii.readLine ();
		        			if (strLine == null || strLine.startsWith("</End")) {
		        				break;
		        			}
		        				        			
		        			if (strLine.startsWith("</PinNet>")) {
		        				readPinNets(loadedWires, block);
		        				break;
		        			}
		        			block = block + strLine + "\n";
		        		}
		        	}
		        }
	        }
	    } catch (Exception e1) {
	        // A file that cannot be read leaves the board as it is.
	        BoardUtils.closeStreams(inacii,inbin,in);
	        JOptionPane.showMessageDialog(null, "Error reading " + file);
	        return;
	    }
	              
	    // close file
	    BoardUtils.closeStreams(inacii,inbin,in);

		// 1.1 Update Component and other boardlayer
		mergeComponents(components, loaded, canvas, footprints);
				
		// 1.2 Update Nets
		mergeNets(wires, loadedWires);
		
		// 2. Add Pin Routing
		addMissingNets(wires);
	}
			
	/**
	 * Exceptions are caught here, so a bad library line never stops the file load.
	 */
	private void loadFromLibrary(String entryLine, welriren.PartEntry component) {
		final String[] pname = entryLine.split("\\$");
		String library, symbol, footprint;

		try {
			// The first field loses its first five and last four characters to name the folder
			// under Library/. A first field shorter than nine characters, or fewer than three
			// fields, throws, and no library data is copied.
			library  = "Library/" + pname[0].substring(5, pname[0].length() - 4);
			symbol   = pname[1];  // symbol name
			footprint= pname[2];  // footprint name

			final String projectPath = basePath + File.separator + projectName;
			final welriren.PartEntry libraryEntry = PartLibraryIo.readComponent(projectPath, library + "/" + symbol, footprint);
			
			if (libraryEntry != null) {
				// copy the library data into the component
				PartLibraryIo.copyComponent(libraryEntry, component);

				// 2. read footprint
				PartLibraryIo.loadFootprint(projectPath, library, component);
			}									
		} catch (Exception e1) {	
		}
	}

	/**
	 * Tokens from index 2 onward are read in pairs, the extra j++ making a step of two, and token
	 * 1 is not read. Example: "7$a$b$c$d$e" appends refs (b,c) and (d,e) to net 7, creating its
	 * layer if missing. A failing line, such as one with an odd trailing token, shows the last net
	 * index and stops all later lines, keeping refs already added.
	 */
	public static void readPinNets(WireEditor map, String str) {
		int n0 = 0;

		try {
			Map nets    = map.nets;
			String[] content = str.split("\n");

			for (int i = 0; i < content.length; i++) {
				final String[] tokens = content[i].split("\\$");
				// 0. Net Index
				n0 = Integer.parseInt(tokens[0]);

				// 1. Create the net layer if missing
				if (!nets.containsKey(n0)) {
					nets.put(n0, new BoardLayer());
				}
				final BoardLayer layer = (BoardLayer) nets.get(n0);

				for (int j = 2; j < tokens.length; j++) {					
					final String s = tokens[j++];
					final String p = tokens[j];

					final cytavel.LibraryRef next = new cytavel.LibraryRef(s, p);
					layer.pins.add(next);
				}
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Error during reading of Net " + n0);
		}
	}

	/**
	 * For a key on both sides, the board entry takes the loaded descriptive fields and footprint.
	 * The footprint's width, height, units, thickness, hidden, mirrored and pinCount are then
	 * restored from a deep copy of the previous footprint.
	 */
	private static void mergeComponents(Map map, Map loaded, RouteCanvas canvas, ArrayList footprints) {	
		for (final Object key : loaded.keySet()) {
			if (!map.containsKey(key)) {
				map.put(key, loaded.get(key));
			} else {
				// Merge Component
				final welriren.PartEntry code = (welriren.PartEntry) loaded.get(key);
				final welriren.PartEntry info = (welriren.PartEntry) map.get(key);
				
				try {
					info.name = code.name; info.alias = code.alias; info.refPrefix = code.refPrefix; info.refNumber = code.refNumber;
					info.componentType = code.componentType; info.subType = code.subType; info.value = code.value;
					info.manufacturer = code.manufacturer; info.partNumber = code.partNumber; info.description = code.description;
					info.specification = code.specification; info.datasheet = code.datasheet;
					info.footprintFile = code.footprintFile; info.footprintName = code.footprintName;
					info.symbolFile = code.symbolFile; info.symbolName = code.symbolName;
					info.modelFile = code.modelFile; info.modelName = code.modelName;
					info.spiceFile = code.spiceFile; info.spiceName = code.spiceName; info.spicePinSequence = code.spicePinSequence;
					info.auxFile = code.auxFile; info.auxName = code.auxName;
					info.partFile = code.partFile; info.libraryName = code.libraryName;
				
					// copy contents (position and orientation)							
					dalvofen.Footprint bak = (dalvofen.Footprint) BoardUtils.deepCopy(info.footprint);
					info.footprint = code.footprint;
				
					// restore backup values
					info.footprint.width = bak.width; 
					info.footprint.height = bak.height;
					info.footprint.units = bak.units;
					info.footprint.thickness = bak.thickness;
					info.footprint.hidden = bak.hidden;
					info.footprint.mirrored = bak.mirrored;
					info.footprint.pinCount = bak.pinCount;
				
				} catch (Exception c) {		
				}
			
				map.put(key, info);	

				// pinCount, restored from the old footprint, picks the step: 0 unmirrors, 1 is
				// reset to 0 and then mirrors, and any other value leaves the footprint as it is.
				if (info.footprint.pinCount == 0) {
					BoardUtils.unmirrorFootprint(info.footprint, footprints);
				} else { if (info.footprint.pinCount == 1) {
					// reset and mirror
					info.footprint.pinCount = 0;
					BoardUtils.mirrorFootprint(info.footprint, footprints);
					}				
				}
			}
		} 
		
		// Remove Component not in a list && Canvas
		for (int i = 0, n = map.size(); i < n; i++) {
			// Reduce Size by 1
			for (final Object key : map.keySet()) {
				// Each pass removes at most one stale key and then breaks, because removing while
				// iterating keySet would break the iterator. The starting size bounds the number
				// of passes, which is enough to remove every stale key.
				if (loaded.containsKey(key)) {
					continue;
				}
				
				// invalidate & remove it
				final welriren.PartEntry entry = (welriren.PartEntry) map.get(key);
				// q is the entry name followed by the pass index. For example, name "R" in pass 2
				// gives "R2".
				final String q = entry.name + Integer.toString(i);
				
				canvas.removeConnections(entry, q);
				canvas.trimStubs(entry, q);
				map.remove(key);
			
				break;
			}
		}
	}
	
	/**
	 * Nets found only in the file are taken whole. For nets on both sides only the pin list is
	 * replaced, so existing tracks survive. Stale nets are then removed one per pass, as in
	 * mergeComponents.
	 */
	private static void mergeNets(WireEditor map, WireEditor loaded) {
		for (final int n0 : (Set<Integer>) loaded.nets.keySet()) {			
			final BoardLayer layer = (BoardLayer) loaded.nets.get(n0);
			if (!map.nets.containsKey(n0)) {
				map.nets.put(n0, layer);
				continue;
			}

			final BoardLayer bckpNetLayer = (BoardLayer) map.nets.get(n0);
			// only update the pin list
			bckpNetLayer.pins = layer.pins;	
		}
		
		for (int i = 0, n = map.nets.size(); i < n; i++) {
			for (final int n0 : (Set<Integer>) map.nets.keySet()) {
				if (loaded.nets.containsKey(n0)) {
					continue;
				}
				// remove net missing from the loaded nets
				map.nets.remove(Integer.valueOf(n0));
				break;
			}
		}
	}

	/**
	 * Walks every node of every track tree depth-first. A node with state 0 whose name and netId
	 * match no pin ref's library and index gets a one-label TraceRoute, which goes to
	 * BoardUtils.simplifyRoute with all nets. The label is the node's first child if it has one.
	 */
	private static void addMissingNets(WireEditor map) {		
		// Add Unconnected Nodes to Route
		for (final int n0 : (Set<Integer>) map.nets.keySet()) {
			final BoardLayer layer = (BoardLayer) map.nets.get(n0);
			final ArrayList route = layer.tracks;
					
			for (int i = 0; i < route.size(); i++) {
				final PcbNode node = (PcbNode) route.get(i);
				final Enumeration r = node.depthFirstEnumeration();
				
				while (r.hasMoreElements()) {
					final PcbNode n1 = (PcbNode) r.nextElement();

					if (n1.state != 0) {
						continue;
					}
					
					final String netName = n1.netId;
					final String netPin  = n1.name;

					// Check if netPin already is connected
					boolean connected = false;
					for (int j = 0; j < layer.pins.size(); j++) {
						final cytavel.LibraryRef z = (cytavel.LibraryRef) layer.pins.get(j);
						if (z.library.equals(netPin) && z.index.equals(netName)) {
							connected = true;
							break;
						}
					}
																							
					if (!connected) {
						final TraceRoute newRoute = new TraceRoute();
						newRoute.labels = new ArrayList<>();
						if (n1.getChildCount() > 0) {
							newRoute.labels.add(n1.getChild(0));
						} else {
							newRoute.labels.add(n1);
						}
						BoardUtils.simplifyRoute(newRoute, map.nets);						 
					}
				}
			}
		}
	}
	
}
