/*
 * Paints a black strip holding an x-axis caption and a row of white tick labels. labels and
 * xPositions are parallel lists: entry i of each gives a label's text and its pixel offset.
 */
package sim;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JPanel;

public final class GraphPanel extends JPanel {

    public ArrayList labels = new ArrayList();
    public ArrayList xPositions = new ArrayList();
    private Font labelFont = new Font("LucidaSans", Font.PLAIN, 11);
    public String xAxisLabel = "Time(ms)";

    public GraphPanel() {
        this.setBackground(Color.black);
    }

    /**
     * Each label is centred on 30 plus its offset. For example, a label at offset 100 with text 20
     * pixels wide starts at x = 30 + 100 - 10 = 120, on baseline 11. xPositions must hold Integers
     * and have at least as many entries as labels.
     */
    public final void paint(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g2;
        (g2 = (Graphics2D) graphics).setColor(Color.WHITE);
        FontRenderContext renderContext = g2.getFontRenderContext();
        g2.setFont(this.labelFont);
        // The caption starts 25 pixels left of the panel's centre, on baseline 27.
        g2.drawString(this.xAxisLabel, this.getWidth() / 2 - 25, 27);

        for (int i = 0; i < this.labels.size(); ++i) {
            String label = (String) this.labels.get(i);
            Integer xPosition = (Integer) this.xPositions.get(i);
            Rectangle2D bounds = g2.getFont().getStringBounds(label, renderContext);
            g2.drawString(label, Integer.valueOf((int) (30 + xPosition - bounds.getWidth() / 2.0)).intValue(), 11);
        }

    }
}
