package PCB;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import common.DrawSettings;
import common.FileFormats;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoManager;
import cytavel.LibraryRef;

public final class WireEditor
{


	/*Undo support.*/
	public UndoManager undoManager = new UndoManager();

	/*Undo support.*/
	public Vector records = new Vector();

	Map pinPositions = Collections.synchronizedMap(new HashMap());
	Map nets = Collections.synchronizedMap(new HashMap());

/*
Maps net indices to an array list of all lines that make up the visible net 
that was drawn in the "draw()" method. This structure is used to determine 
if a wire exists when a wire is deleted.
*/
	Map wireLines = Collections.synchronizedMap(new HashMap());

	private Map renderCache = Collections.synchronizedMap(new HashMap());

	/*First clicked pin when drawing new wires.*/
	PcbNode dragStart = new PcbNode();

	/*Last clicked pin when drawing new wires.*/
	PcbNode dragEnd = new PcbNode();

	private boolean licensed = true;

	private BoardData document = new BoardData();

	public WireEditor(BoardData newDocument)
	{
		document = newDocument;

		// Both maps alias the document's own maps, so every net edit here changes the document
		// directly, not a copy.
		pinPositions = document.padsById;

		nets = document.holesById;

		document = newDocument;
		
	}

	public final void onMouse(double pageX,double pageY,double realX,double realY,MouseEvent event, DrawSettings settings)
	{

		PadInfo working;
		switch(settings.mode)
		{

			/*Add wire mode.*/
			case 1202:

				/*Start a new wire at the clicked pad.*/
				if (event.getButton() == MouseEvent.BUTTON1)
				{

				// When not licensed, no wire may start once the net count reaches
				// FileFormats.maxEntries.
				if (!licensed && nets.size() >= FileFormats.maxEntries)
				{
					JOptionPane.showMessageDialog(null, "Excess Demo Limit !");
					return;
				}

					working = new PadInfo();

					if (BoardUtils.findPadAt(pageX,pageY, pinPositions, working,document.activeLayer))
					{

						dragStart = new PcbNode();
						dragEnd = new PcbNode();

						dragStart.state = 0;
						dragStart.netId = working.libraryName;
						dragStart.name = working.label;

						dragEnd.state = 1;
						// The end follows the pointer until a second pad click fixes it.
						dragEnd.setPosition(realX,realY);

						/*Change mode to pending.*/
						settings.mode = 1203;

					}

				}
				else
				if (event.getButton() == MouseEvent.BUTTON3)
				{
					// Right click leaves wire mode here; in pending mode it only cancels the
					// current wire.
					settings.mode = 1;
				}

			break;

			/*Wire pending mode.*/
			case 1203:

				if (event.getButton() == MouseEvent.BUTTON1)
				{

					working = new PadInfo();

					// In pending mode the pad lookup uses pageX and pageY, as the first click does.
					if (BoardUtils.findPadAt(pageX, pageY, pinPositions, working,document.activeLayer))
					{
						dragEnd.state = 0;
						dragEnd.netId = working.libraryName;
						dragEnd.name = working.label;

		PcbNode start = dragStart;
		PcbNode end = dragEnd;
		WireEditor wireEditor = this;
		int addWire = -1;
		BoardLayer working1 = null;
		int a = 0;

		/*Check for wire accross one or more nodes.*/
		for (Iterator iterator = wireEditor.nets.keySet().iterator(); iterator.hasNext();)
		{
			int start1 = ((Integer) iterator.next()).intValue();
			BoardLayer current = (BoardLayer) wireEditor.nets.get(start1);

			if (BoardUtils.hasPinRef(current, start.name, start.netId))
			{
				/*Start pin found in net.*/
				addWire = 1;

				if (!BoardUtils.hasPinRef(current, end.name,end.netId))
				{
					/*End pin not already part of potential wire.*/
					working1 = current;

					if (BoardUtils.containsPinRef(wireEditor.nets, end.name, end.netId))
					{
						int index = BoardUtils.indexOfPinRef(wireEditor.nets, end.name, end.netId);
						BoardLayer endNet = (BoardLayer)wireEditor.nets.get(index);

						// The snapshot is taken before mergeNets so undo sees the net without the
						// merged pins.
						wireEditor.recordMerge(119,current,endNet,start1,index);

						if (endNet != null)
						{
							wireEditor.mergeNets(endNet, working1);
							wireEditor.nets.remove(new Integer(index));
						}
					}
					else
					{
						// Recorded before the add, so the deep copy holds the old pin list.
						wireEditor.recordEdit(117,current,start1);
						current.pins.add(new LibraryRef(end.name,end.netId));
					}
				}
				break;
			}
			else
			if (BoardUtils.hasPinRef(current, end.name, end.netId))
			{
				/*End pin found in net.*/

				/*Accounts for wire from end to start.*/
				addWire = 1;
				if (!BoardUtils.hasPinRef(current, start.name, start.netId))
				{
					/*Start pin not already part of potential wire.*/
					working1 = current;
					if (BoardUtils.containsPinRef(wireEditor.nets, start.name, start.netId))
					{
						/*Start pin found in existing net.*/

						int m = BoardUtils.indexOfPinRef(wireEditor.nets, start.name, start.netId);
						BoardLayer oldNet = (BoardLayer)wireEditor.nets.get(m);

						wireEditor.recordMerge(119,current,oldNet,start1,m);

						if (oldNet != null)
						{
							wireEditor.mergeNets(oldNet, working1);
							wireEditor.nets.remove(new Integer(m));
						}
					}
					else
					{
						wireEditor.recordEdit(117, current,start1);
						current.pins.add(new LibraryRef(start.name,start.netId));
					}
				}
				break;
			}
		}
		// Reached only when neither pin is in any net. If both pins already share a net, addWire
		// is 1 and nothing changes.
		if (addWire < 0)
		{
			/*New net to be added.*/

			LibraryRef pinA = new LibraryRef(start.name, start.netId);
			LibraryRef pinB = new LibraryRef(end.name, end.netId);
			a = -1;

			/* Find an empty key for a new net */
			int k;

			// Takes the lowest free key; if keys 0 to 99998 are all taken, a stays -1 and the net
			// is stored under -1.
			for (k = 0; k < 99999; k++)
			{
				if (!wireEditor.nets.containsKey(k))
				{
					a = k;
					break;
				}
			}

			BoardLayer newNet;

			newNet = new BoardLayer();
			newNet.pins.add(pinA);
			newNet.pins.add(pinB);
			wireEditor.nets.put(a,newNet);
			wireEditor.recordEdit(118,newNet,a);
		}

						dragStart = null;
						dragEnd = null;

						/*Change mode back to add wire.*/
						settings.mode = 1202;
					}
				}
				else
				if (event.getButton() == MouseEvent.BUTTON3)
				{
					dragStart = null;
					dragEnd = null;

					settings.mode = 1202;
				}

			break;

		}

	}

	/**
	 * Collects every state 0 node in the tree, depth first; state 1 marks an unplaced drag end.
	 */
	private static ArrayList leafPins(PcbNode root)
	{
		ArrayList list = new ArrayList();
		for (Enumeration enumeration = root.depthFirstEnumeration(); enumeration.hasMoreElements();)
		{
			PcbNode temp;
			if ((temp = (PcbNode) enumeration.nextElement()) != null && temp.state == 0)
			{
				list.add(new LibraryRef(temp.name, temp.netId));
			}
		}

		return list;
	}

	public final void draw(Graphics2D gc)
	{

		renderCache.clear();

		for (Iterator netEntries = nets.keySet().iterator(); netEntries.hasNext();)
		{
			int currentNetId = ((Integer)netEntries.next()).intValue();

			//Current layer magenta, all others dark gray.
			if (document.layer == currentNetId)
			{
				gc.setColor(Color.magenta);
			} else {
				gc.setColor(Color.DARK_GRAY);
			}

			BoardLayer multipinNet = (BoardLayer)nets.get(currentNetId);
// An exception skips the rest of this net; its lines are then not cached, so deleteWire cannot
// select them.
try {
/*
Get list of pins of the net that are not yet part of a node. The 
leafPins() method returns the pins held by a node tree.
*/

int netIndex = currentNetId;
BoardLayer net = multipinNet;
Graphics2D g = gc;

WireEditor me = this;

ArrayList drawPins = new ArrayList();
ArrayList nodes = new ArrayList();
ArrayList wireTrail = new ArrayList();
ArrayList wireLines = new ArrayList();

/*Get pins in root net node.*/
try
{
	// Works on a copy so the removals below leave the net's own pin list unchanged.
	drawPins = (ArrayList)BoardUtils.deepCopy(net.pins);
} catch (Exception ex) {

}

/*This is needed for majority of net.*/
for (int m = 0; m < net.tracks.size(); m++)
{
	PcbNode n = (PcbNode)net.tracks.get(m);
	PointGroup ng = new PointGroup(me);
	ng.pins = leafPins(n);
	nodes.add(ng);
}


for (int m = 0; m < nodes.size(); m++)
{
	PointGroup ng = (PointGroup)nodes.get(m);

	/*Remove pins that are already represented as nodes.*/
	for (int a = 0; a < ng.pins.size(); a++)
	{
		LibraryRef ng0 = (LibraryRef)ng.pins.get(a);
		for (int b = 0; b < drawPins.size(); b++)
		{
			LibraryRef p0 = (LibraryRef)drawPins.get(b);
			if (ng0.matches(p0))
			{
				/*Remove pin that is already in a node.*/
				drawPins.remove(b);
				break;
			}
		}
	}
}


Line2D line;

/*Get starting future tail lines.*/
wireTrail = me.buildWires(drawPins);

for (int m = 0; m < wireTrail.size(); m++)
{

	BoardUtils w = (BoardUtils)wireTrail.get(m);

	if ((line = w.toLine()) != null)
	{
		g.draw(line);
		wireLines.add(line);
	}

}

/*Connect closest pin groups.*/

ArrayList wirePointGroups = new ArrayList();

if (wireTrail.size() > 0)
{

	PointGroup firstGroup = new PointGroup(me);
	firstGroup.pins.add(((BoardUtils)wireTrail.get(0)).symbolEditor);
	firstGroup.pins.add(((BoardUtils)wireTrail.get(0)).end);
	wireTrail.remove(0);
	wirePointGroups.add(firstGroup);

	// wirePointGroups grows inside this loop: each pass seeds a new group from the first unclaimed
	// wire, so it runs until every wire belongs to a group.
	for (int m = 0; m < wirePointGroups.size(); m++)
	{

		PointGroup ng2 = (PointGroup)wirePointGroups.get(m);

		// ng2.pins grows while it is scanned, so added pins are matched too and one pass gathers a
		// whole connected chain of wires.
		for (int a = 0; a < ng2.pins.size(); a++)
		{
			LibraryRef pin1 = (LibraryRef)ng2.pins.get(a);

			for (int b = 0; b < wireTrail.size(); b++)
			{
				BoardUtils w = (BoardUtils)wireTrail.get(b);
				LibraryRef q0 = w.symbolEditor;
				LibraryRef q1 = w.end;
				if (pin1.matches(q0))
				{
					ng2.pins.add(q1);
					wireTrail.remove(b--);
				}
				else
				if (pin1.matches(q1))
				{
					ng2.pins.add(q0);
					wireTrail.remove(b--);
				}
			}

		}

		/*Attempt to add new point group.*/
		if (wireTrail.size() > 0)
		{
			ng2 = new PointGroup(me);
			BoardUtils firstWire = (BoardUtils)wireTrail.get(0);
			ng2.pins.add(firstWire.symbolEditor);
			ng2.pins.add(firstWire.end);
			wirePointGroups.add(ng2);
			wireTrail.remove(0);
		}

	}
}


/*Insert other groups into groups array list.*/
for (int m = 0; m < nodes.size(); m++)
{
	PointGroup ng2 = (PointGroup)nodes.get(m);
	wirePointGroups.add(ng2);
}


Point2D nearestPoint = new Point2D.Double();

Point2D nearestPoint2 = new Point2D.Double();

/*Build wires needed to complete overall net. Remember that Line2D in 
"wireLines" uses the negative y coordinate. This is VERY IMPORTANT!*/
for (int m = 0; m < wirePointGroups.size() - 1; m++)
{

	PointGroup ng1 = (PointGroup)wirePointGroups.get(m); //From
	PointGroup ng2 = (PointGroup)wirePointGroups.get(m + 1); //To

	double nearestDistance = 1e20;

	for (int a = 0; a < ng1.pins.size(); a++)
	{
		LibraryRef fromPin = (LibraryRef)ng1.pins.get(a);

		Point2D mapped = BoardUtils.findPinPosition(me.pinPositions, fromPin.library, fromPin.index);

		for (int b = 0; b < ng2.pins.size(); b++)
		{

			LibraryRef toPin = (LibraryRef)ng2.pins.get(b);

			Point2D mapped2 = BoardUtils.findPinPosition(me.pinPositions, toPin.library, toPin.index);

			if (mapped2 != null && mapped != null)
			{
				double distance = Math.abs(mapped.distance(mapped2));
				if (distance < nearestDistance)
				{
					nearestDistance = distance;
					nearestPoint = mapped;
					nearestPoint2 = mapped2;
				}
			}

		}
	}

	// Line ends store negated y; deleteWire and findPin negate it back before comparing with pin
	// positions.
	Line2D.Double newWire = new Line2D.Double(
		nearestPoint.getX(), -nearestPoint.getY(),
		nearestPoint2.getX(), -nearestPoint2.getY());
	wireLines.add(newWire);
	g.draw(newWire);

}


/*Finish connecting lines for simple case.*/
if (drawPins.size() == 1)
{
	double nearestDistance = 1e20;
	LibraryRef fromPin = (LibraryRef)drawPins.get(0);
	Point2D mapped = BoardUtils.findPinPosition(me.pinPositions, fromPin.library, fromPin.index);
	for (int m = 0; m < wirePointGroups.size(); m++)
	{
		PointGroup ng2 = (PointGroup)wirePointGroups.get(m);
		for (int a = 0; a < ng2.pins.size(); a++)
		{
			LibraryRef toPin = (LibraryRef)ng2.pins.get(a);
			Point2D mapped2 = BoardUtils.findPinPosition(me.pinPositions, toPin.library, toPin.index);
			if (mapped2 != null && mapped != null)
			{
				double distance = Math.abs(mapped.distance(mapped2));
				if (distance < nearestDistance)
				{
					nearestDistance = distance;
					nearestPoint = mapped;
					nearestPoint2 = mapped2;
				}
			}
		}
	}
	Line2D.Double newWire = new Line2D.Double(
		nearestPoint.getX(), -nearestPoint.getY(),
		nearestPoint2.getX(), -nearestPoint2.getY());
	wireLines.add(newWire);
	g.draw(newWire);
}

/*Add wires to cache until a change happens. This potentially allows deletion 
of wires via mouse clicks on the GUI interface.*/
me.renderCache.put(netIndex,wireLines);

} catch (Exception ex) {

}

		}

		// From here the field and renderCache are one map, so the clear at the top of the next
		// draw also empties the lines deleteWire searches.
		wireLines = renderCache;

	}

	/**
	 * Adds an undo entry only if the deep copy succeeds; the caller makes the edit either way.
	 */
	private void recordEdit(int type, Object oldData,int index)
	{
		UndoSnapshot u = new UndoSnapshot();

		boolean prepared = false;

		switch (type)
		{
			case 116:
			try
			{
				u.oldState = (BoardLayer)BoardUtils.deepCopy((BoardLayer)oldData);
				u.target = oldData;
				u.holes = document.holesById;
				u.kind = 116;
				prepared = true;
			} catch (Exception ex) {
			}
			break;
			/*Pin added to an existing net.*/
			case 117:
			try
			{
				u.oldState = (BoardLayer)BoardUtils.deepCopy((BoardLayer)oldData);
				u.target = oldData;
				u.holes = nets;
				u.kind = 117;
				prepared = true;
			} catch (Exception ex) {
			}
			break;
			/*New net added.*/
			case 118:
			try
			{
				BoardLayer net0 = (BoardLayer)oldData;
				u.oldState = (BoardLayer)BoardUtils.deepCopy(net0);
				u.target = net0;
				u.holes = nets;
				u.index = index;
				u.kind = 118;
				prepared = true;
			}catch (Exception ex) {
				}
			break;
		}

		if (prepared)
		{
			records.addElement(u);
			UndoEdit ue = new UndoEdit(records, u);
			undoManager.addEdit(ue);
		}
	}

	/*Used for merging wires that have one or more nets.*/
	private void recordMerge(int type, Object extra0, Object extra1, int index0, int index1)
	{
		/*Remove first net and copy contents (except already represented 
		pins) to second net.*/

		UndoSnapshot u = new UndoSnapshot();

		boolean prepared = false;

		// extra1 is kept by reference with its key index1, so undo can put the removed net back.
		try
		{
			BoardLayer net0 = (BoardLayer)extra0;
			u.oldState = (BoardLayer)BoardUtils.deepCopy(net0);
			u.target = net0;
			u.holes = nets;
			u.index = index0;
			u.kind = 119;
			u.extra = (BoardLayer)extra1;
			u.index2 = index1;
			prepared = true;
		} catch (Exception ex) {
		}

		if (prepared)
		{
			records.addElement(u);
			UndoEdit ue = new UndoEdit(records, u);
			undoManager.addEdit(ue);
		}
	}

	/**
	 * Appends each source pin not already in target, matching by library and index; source is left
	 * unchanged.
	 */
	private void mergeNets(BoardLayer source, BoardLayer target)
	{
		ArrayList p0 = source.pins;
		ArrayList p1 = target.pins;
		LibraryRef p, p2;
		for (int a = 0; a < p0.size(); a++)
		{
			p = (LibraryRef)p0.get(a);

			boolean hasPin = false;

			for (int b = 0, l = p1.size(); b < l; b++)
			{
				p2 = (LibraryRef)p1.get(b);
				if (p2.library.equals(p.library) &&
					p2.index.equals(p.index))
				{
					hasPin = true;
					break;
				}
			}

			if (!hasPin)
			{
				p1.add(p);
			}
		}
	}

/*
Deleting a wire is not complex or labor intensive. Determining 
what wire to delete is more in depth. Here is the approach:

Given the x and y from the mouse click, test all cached Line2D of the 
drawn nets. Ensure that the coordinates of one end of a wire is at the 
same location of the other.
*/

public final void deleteWire(double lastX, double lastY, double realX, double realY)
{

	/*Search for wire that has been selected.*/
	int[] degree;

	BoardLayer n2 = null;
	int detachNode = -1;

	// Finds the first net holding pins at both clicked points; positions must match exactly, with
	// no tolerance.
	BOUTER:for (Iterator iterator = nets.keySet().iterator(); iterator.hasNext();)
	{
		int current = ((Integer)iterator.next()).intValue();

		BoardLayer candidate = (BoardLayer)nets.get(current);

		ArrayList pins = candidate.pins;
		{
			for (int a = 0; a < pins.size(); a++)
			{
				LibraryRef lr0 = (LibraryRef)pins.get(a);
		
				Point2D mapped = BoardUtils.findPinPosition(pinPositions,lr0.library,lr0.index);
	
				if (mapped != null && mapped.getX() == lastX && mapped.getY() == lastY)
				{
					for (int b = 0; b < pins.size(); b++)
					{
						LibraryRef lr1 = (LibraryRef)pins.get(b);
						Point2D mapped2 = BoardUtils.findPinPosition(pinPositions, lr1.library, lr1.index);
						if (mapped2 != null && mapped2.getX() == realX && mapped2.getY() == realY)
						{
							n2 = candidate;
							detachNode = current;
							break BOUTER;
						}
					}

				}
			}
		}

	}

	if (n2 != null)
	{

		ArrayList validLines = new ArrayList();

		// Keeps cached lines of every net whose two ends lie on two different pins of n2.
		for (Iterator iterator = wireLines.keySet().iterator(); iterator.hasNext();)
		{
			int current = ((Integer)iterator.next()).intValue();

			ArrayList lines = (ArrayList)wireLines.get(current);
			for (int m = 0; m < lines.size(); m++)
			{
				Line2D line = (Line2D)lines.get(m);
				double l0 = line.getX1();
				double l1 = -line.getY1();
				double l2 = line.getX2();
				double l3 = -line.getY2();
				for (int a = 0; a < n2.pins.size(); a++)
				{
					LibraryRef lr0 = (LibraryRef)n2.pins.get(a);
					Point2D mapped = BoardUtils.findPinPosition(pinPositions, lr0.library, lr0.index);
					if (mapped != null && mapped.getX() == l0 && mapped.getY() == l1)
					{
						/*Test against every other pin so that the line can be verified.*/
						for (int b = 0; b < n2.pins.size(); b++)
						{
							if (b != a)
							{
								LibraryRef lr1 = (LibraryRef)n2.pins.get(b);
								Point2D mapped2 = BoardUtils.findPinPosition(pinPositions, lr1.library, lr1.index);
								if (mapped2 != null && mapped2.getX() == l2 && mapped2.getY() == l3)
								{
									validLines.add(line);
									break;
								}
							}
						}
					}
				}
			}
		}

		/*Count member's degrees.*/
		degree = new int[n2.pins.size()];

		for (int m = 0; m < n2.pins.size(); m++)
		{
			LibraryRef current = (LibraryRef)n2.pins.get(m);

			degree[m] = 0;
			Point2D mapped = BoardUtils.findPinPosition(pinPositions, current.library, current.index);

			for (int a = 0; mapped != null && a < validLines.size(); a++)
			{
				Line2D line = (Line2D)validLines.get(a);
				if (mapped.getX() == line.getX1() && mapped.getY() == -line.getY1())
				{
					degree[m]++;
				}
				if (mapped.getX() == line.getX2() && mapped.getY() == -line.getY2())
				{
					degree[m]++;
				}
			}

		}

		/*Remove the selected wire from being merged as pins.*/
		for (int a = 0; a < validLines.size(); a++)
		{
			Line2D line = (Line2D)validLines.get(a);

			if (line.getX1() == lastX && line.getY1() == -lastY && line.getX2() == realX && line.getY2() == -realY ||
				line.getX1() == realX && line.getY1() == -realY && line.getX2() == lastX && line.getY2() == -lastY)
			{

				int fromIndex = -1;
				int toIndex = -1;

				/*Find indexes of deleted wire and their respective nodes' degree.*/
				for (int b = 0; b < n2.pins.size(); b++)
				{

					LibraryRef working = (LibraryRef)n2.pins.get(b);
					Point2D mapped = BoardUtils.findPinPosition(pinPositions, working.library, working.index);

					if (mapped != null && mapped.getX() == lastX && mapped.getY() == lastY)
					{
						fromIndex = b;
						break;
					}

				}

				for (int b = 0; b < n2.pins.size(); b++)
				{

					LibraryRef working = (LibraryRef)n2.pins.get(b);
					Point2D mapped = BoardUtils.findPinPosition(pinPositions, working.library, working.index);

					if (mapped != null && mapped.getX() == realX && mapped.getY() == realY)
					{
						toIndex = b;
						break;
					}

				}

				int startNode = fromIndex;
				int endNode = toIndex;

				/*Check with respect to existing wires and delete nodes fast. Up 
				to some point, disconnects circuits.*/

				if (degree[startNode] == 1 && degree[endNode] >= 2)
				{
					n2.pins.remove(startNode);
					return;
				}
				else
				if (degree[endNode] == 1 && degree[startNode] >= 2)
				{
					n2.pins.remove(endNode);
					return;
				}
				else
				if (degree[endNode] == 1 && degree[startNode] == 1 && detachNode >= 0)
				{
					nets.remove(new Integer(detachNode));
					return;
				}
				else
				if (degree[endNode] >= 2 && degree[startNode] >= 2)
				{
					/*Attempt to split up the net, but leave branches if possible.*/

					validLines.remove(a);
					splitNet(validLines, detachNode);
					return;

				}

				// Any other degree mix leaves the net unchanged.
				return;
			}
		}

	}

}

private void splitNet(ArrayList validLines, int detachNode)
{
	if (detachNode >= 0)
	{

		BoardLayer origin = (BoardLayer)nets.get(detachNode);
		ArrayList mainPins = origin.pins;

		PcbNode partition = null;

		/*The order of these calls is important but not critical.*/
		partition = buildTree(validLines,mainPins);
		// Pins not reached by the first tree leave the original net.
		origin.pins = toPins(partition);

		// At most two parts are made; lines left after the second tree are dropped.
		if (validLines.size() > 0)
		{
			partition = new PcbNode();
			partition = buildTree(validLines, mainPins);

			BoardLayer l;
			l = new BoardLayer();
			l.pins = toPins(partition);
			int k;

			// The second part takes the lowest free key below 1000000.
			for (k = 0; k < 1000000; k++)
			{
				if (!nets.containsKey(k))
				{
					/*Empty key found to store split-net partition.*/
					nets.put(k, l);
					break;
				}
			}

		}

	}

}

private PcbNode buildTree(ArrayList branches, ArrayList pins)
{
	/*Leaves do not have children and are added from the "branches" array.
	Branches are steadily removed from the array until none are left. This synchro-
	nization mechanism is very important to the correct operation of this proce-
	dure. Do not modify the branches array or things will brake magnificently.*/

	boolean changed = true;
	PcbNode partition = new PcbNode();
	PcbNode newLeaf;

	/*Repeated while branches keep being matched.*/
	LOUTER:
	{
		// The first line seeds the tree: its start pin is the root, its end pin the first child.
		if (branches.size() > 0)
		{
			/*Perform initial grab from branches. Used to grab splitable parts.*/
			Line2D line = (Line2D)branches.get(0);
			LibraryRef lr0 = findPin(line, pins, 0);
			LibraryRef lr1 = findPin(line, pins, 1);
			if (lr0 != null && lr1 != null)
			{

				partition.netId = lr0.index;
				partition.name = lr0.library;

				newLeaf = new PcbNode();
				newLeaf.name = lr1.library;
				newLeaf.netId = lr1.index;

				partition.addChild(newLeaf);
				branches.remove(0);

			}

			// Sweeps remaining lines until a sweep matches nothing, at most 100000 times; changed
			// starts true, so at least two sweeps run.
			for (int cc = 0; cc < 100000; cc++)
			{

				for (int k = 0; k < branches.size(); k++)
				{

					Line2D bLine = (Line2D)branches.get(k);

					//Attempt to find branch line indexes.
					LibraryRef end0 = findPin(bLine, pins, 0);
					LibraryRef end1 = findPin(bLine, pins, 1);

					if (end0 != null && end1 != null)
					{

						boolean matched = false;
						Enumeration leaves = partition.depthFirstEnumeration();
						while (leaves.hasMoreElements())
						{

							PcbNode leaf = (PcbNode)leaves.nextElement();

							/*If end0 matches a found leaf, create a leaf for end1.*/
							if (leaf.name.equals(end0.library) && leaf.netId.equals(end0.index))
							{
								newLeaf = new PcbNode();
								newLeaf.name = end1.library;
								newLeaf.netId = end1.index;
								leaf.addChild(newLeaf);

								matched = true;
								break;

							}
							else
							if (leaf.name.equals(end1.library) && leaf.netId.equals(end1.index))
							{
								newLeaf = new PcbNode();
								newLeaf.name = end0.library;
								newLeaf.netId = end0.index;
								leaf.addChild(newLeaf);
								/*Used to branch next connect leaf to incomplete terminal leaf.*/

								matched = true;
								break;
							}

						}
						if (matched)
						{
							changed = true;
							/*If match is found in leaves, take out branch line.*/
							branches.remove(k--);
						}

					}

				}

				if (!changed)
				{
					break LOUTER;
				}
				else
				{
					changed = false;
				}

			}

		}
	}

	return partition;
}

private LibraryRef findPin(Line2D sBranch, ArrayList pins, int selector)
{
	Point2D mapped;
	LibraryRef working;

	/*Attmpts to locate and return matching indices of a given branch line that matches 
	that pin in the nets nodes list.*/
	for (int k = 0; k < pins.size(); k++)
	{

		working = (LibraryRef)pins.get(k);

		mapped = BoardUtils.findPinPosition(pinPositions, working.library, working.index);

		// Selector 0 matches the line's start, any other value its end; the first pin at that
		// exact point wins.
		if (selector == 0)
		{
			if (mapped != null && mapped.getX() == sBranch.getX1() && mapped.getY() == -sBranch.getY1())
			{
				return working;
			}
		}
		else
		{
			if (mapped != null && mapped.getX() == sBranch.getX2() && mapped.getY() == -sBranch.getY2())
			{
				return working;
			}
		}

	}

	//Nothing found
	return null;
}

/**
 * Returns every node, root included, in depth-first order.
 */
private static ArrayList toPins(PcbNode root)
{
	Enumeration leaves = root.depthFirstEnumeration();
	ArrayList pins = new ArrayList();

	while (leaves.hasMoreElements())
	{

		PcbNode leaf = (PcbNode)leaves.nextElement();

		LibraryRef working = new LibraryRef();
		working.library = leaf.name;
		working.index = leaf.netId;
		pins.add(working);

	}

	return pins;
}

/**
 * Matches in either direction, so A-B and B-A count as the same wire.
 */
private static boolean hasWire(ArrayList wires, LibraryRef a, LibraryRef b)
{
BoardUtils w;

for (int m = 0; m < wires.size(); m++)
{
	w = (BoardUtils)wires.get(m);

	/* This method checks for redundant wires in either direction. */

	if (w.symbolEditor.matches(a) && w.end.matches(b) ||
		w.symbolEditor.matches(b) && w.end.matches(a))
	{
		/*Redundant wire found.*/
		return true;
	}

}

return false;
}

/**
 * Joins each pin to its nearest other pin, skipping duplicates. Example: pins at x = 0, 1 and 5
 * give 0-1 and 5-1; 1-0 is dropped. Ties keep the first pin found.
 */
private ArrayList buildWires(ArrayList pins)
{
ArrayList list = new ArrayList();
LibraryRef lr0;
LibraryRef lr1;

/*Find closest pin to each pin. This is good for getting initial data, but not much more.*/
for (int m = 0; m < pins.size(); m++)
{
	lr0 = (LibraryRef)pins.get(m);

	Point2D p0 = BoardUtils.findPinPosition(pinPositions, lr0.library, lr0.index);
	Point2D p1;

	if (lr0 != null && p0 != null)
	{
		double nearestDistance = 1e20;
		double distance;

		LibraryRef nearestPin = null;

		for (int k = 0; k < pins.size(); k++)
		{
			lr1 = (LibraryRef)pins.get(k);

			if (!lr1.matches(lr0))
			{
				p1 = BoardUtils.findPinPosition(pinPositions, lr1.library, lr1.index);
				// Pins without a known position are never chosen as nearest.
				if (p1 != null)
				{
					distance = Math.abs(p0.distance(p1));
					if (distance < nearestDistance)
					{
						nearestDistance = distance;
						nearestPin = lr1;
					}

				}
			}
		}

		if (nearestPin != null)
		{
			if (!hasWire(list, lr0, nearestPin))
			{
				BoardUtils w = new BoardUtils(pinPositions, lr0, nearestPin);
				list.add(w);
			}
		}
	}

}

return list;
}


}
