package Jalvonex;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import common.ColorSwatch;

/**
 * Bus tool of a sheet. segments is the sheet's own bus map (key = BusRecord.sourceIndex). A bus is
 * a tree of SchematicNode points; each child and its parent make one segment.
 */
public final class BusSegment {
    Map segments;
    private BusRecord drawing = null;
    private SchematicNode tip = null;

    public BusSegment(Map buses) {
        segments = buses;
    }

    /**
     * Left click starts a bus or fixes its moving end and adds the next one; right click drops the
     * moving end and ends the bus, which is kept only if it has a segment.
     */
    final void press(double x, double y, int button) {
        if (button == MouseEvent.BUTTON1) {
            if (drawing == null) {
                drawing = new BusRecord();
                for (int key = 0; key < 100000; key++) {
                    if (!segments.containsKey(key)) {
                        drawing.sourceIndex = key;
                        break;
                    }
                }
                drawing.label.setText("Bus-" + drawing.sourceIndex);
                drawing.info = new SchematicNode(x, y);
                segments.put(drawing.sourceIndex, drawing);
                tip = drawing.info;
            }
            SchematicNode next = new SchematicNode(x, y);
            tip.addChild(next);
            tip = next;
        } else if (button == MouseEvent.BUTTON3 && drawing != null) {
            tip.detach();
            if (drawing.info.getChildCount() == 0) {
                segments.remove(drawing.sourceIndex);
            }
            drawing = null;
            tip = null;
        }
    }

    /**
     * Moves the loose end of the bus being drawn, keeping the segment horizontal or vertical.
     */
    final void move(double x, double y) {
        if (tip != null) {
            SchematicNode from = tip.getParent();
            if (Math.abs(x - from.x) >= Math.abs(y - from.y)) {
                tip.setPosition(x, from.y);
            } else {
                tip.setPosition(from.x, y);
            }
        }
    }

    /**
     * Finds the bus segment within reach of x,y. The bus goes to SharedState.sheet, the segment's
     * child end to activeNode and its parent end to clipboardNode.
     */
    final boolean hitTest(double x, double y, double reach) {
        Iterator keys = segments.keySet().iterator();
        while (keys.hasNext()) {
            BusRecord bus = (BusRecord) segments.get(keys.next());
            Enumeration nodes = bus.info.preorderEnumeration();
            while (nodes.hasMoreElements()) {
                SchematicNode node = (SchematicNode) nodes.nextElement();
                SchematicNode parent = node.getParent();
                if (parent != null && Line2D.ptSegDist(parent.x, parent.y, node.x, node.y, x, y) < reach) {
                    SharedState.sheet = bus;
                    SharedState.activeNode = node;
                    SharedState.clipboardNode = parent;
                    return true;
                }
            }
        }
        return false;
    }

    final void paint(Graphics2D g2, ColorSwatch colors) {
        g2.setColor(colors.color);
        g2.setStroke(new BasicStroke(12.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        Iterator keys = segments.keySet().iterator();
        while (keys.hasNext()) {
            BusRecord bus = (BusRecord) segments.get(keys.next());
            Enumeration nodes = bus.info.preorderEnumeration();
            while (nodes.hasMoreElements()) {
                SchematicNode node = (SchematicNode) nodes.nextElement();
                SchematicNode parent = node.getParent();
                if (parent != null) {
                    g2.draw(new Line2D.Double(parent.x, -parent.y, node.x, -node.y));
                }
            }
            g2.drawString(bus.label.getText(), (float) (bus.info.x + bus.label.offsetX), (float) -(bus.info.y + bus.label.offsetY));
        }
        g2.setStroke(new BasicStroke(1.0F));
    }

    /**
     * One <Bus> block per bus with at least one segment, in the five-line form SCH.loadBusEntry
     * reads: label, nodes, tap points, points and child,parent links.
     */
    public final String serialize() {
        String text = "";
        Iterator keys = segments.keySet().iterator();
        while (keys.hasNext()) {
            BusRecord bus = (BusRecord) segments.get(keys.next());
            ArrayList nodes = new ArrayList();
            Enumeration all = bus.info.preorderEnumeration();
            while (all.hasMoreElements()) {
                nodes.add(all.nextElement());
            }
            String nodeText = "", links = "";
            for (int i = 0; i < nodes.size(); i++) {
                SchematicNode node = (SchematicNode) nodes.get(i);
                nodeText += (i > 0 ? ":" : "") + node.order + "," + node.x + "," + node.y;
                if (node.getParent() != null) {
                    links += (links.length() > 0 ? ":" : "") + i + "," + nodes.indexOf(node.getParent());
                }
            }
            if (links.length() == 0) {
                continue;
            }
            String taps = "";
            Iterator orders = bus.attributes.keySet().iterator();
            while (orders.hasNext()) {
                Object order = orders.next();
                Point2D point = (Point2D) bus.attributes.get(order);
                taps += (taps.length() > 0 ? "," : "") + order + "," + point.getX() + "," + point.getY();
            }
            String points = "";
            for (int i = 0; i < bus.points.size(); i++) {
                points += (i > 0 ? "," : "") + bus.points.get(i);
            }
            text += "<Bus>\n" + bus.sourceIndex + "," + bus.label.getText() + "," + bus.label.getSize() + ","
                    + bus.label.offsetX + "," + bus.label.offsetY + "\n" + nodeText + "\n"
                    + (taps.length() > 0 ? taps : "NULL") + "\n" + (points.length() > 0 ? points : "NULL") + "\n"
                    + links + "\n</Bus>\n";
        }
        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }
}
