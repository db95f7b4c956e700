/*
 * Paints the BH curve panel offscreen and checks where its red trace falls. The test measures the
 * pixel box of the red pixels and compares its sides with the sweep and saturation limits
 * converted to pixels. It then checks that the centre column crosses the trace well above and well
 * below the axis.
 */
package Jalvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.EventQueue;

import org.junit.Test;

public class BHCurveTest
{
  private static final int RED = Color.red.getRGB();

  /** The loop spans H = ±2500 A/m and saturates at B = mu0 (H + Ms), both sides, with remanence. */
  @Test
  public void curveFollowsTheConstants() throws Exception
  {
    BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    // Builds and paints the frame on the event thread, and waits until the image is filled.
    EventQueue.invokeAndWait(() -> {
      BH_Frame frame = new BH_Frame();
      frame.curvePanel.setSize(400, 300);
      Graphics2D g = image.createGraphics();
      frame.curvePanel.paint(g);
      g.dispose();
      frame.dispose();
    });
    // Starts from sentinels that any red pixel replaces. With no red pixel at all, the bounds
    // assertions fail.
    int minX = 400, maxX = -1, minY = 300, maxY = -1;
    for (int x = 0; x < 400; x++)
      for (int y = 0; y < 300; y++)
        if (image.getRGB(x, y) == RED)
        {
          minX = Math.min(minX, x); maxX = Math.max(maxX, x);
          minY = Math.min(minY, y); maxY = Math.max(maxY, y);
        }
    // plot area 330 x 220 from (50, 40); 14 divisions of 500 A/m and 250 mT
    double centerX = 50 + 165, centerY = 40 + 110;
    // 330/14 pixels per 500 A/m; at 2501 A/m that is about 23.57 × 5.002 ≈ 117.9 px either side of
    // x = 215.
    double hPixels = 330.0 / 14 * (2501 / 500.0);
    assertEquals(centerX - hPixels, minX, 2);
    assertEquals(centerX + hPixels, maxX, 2);
    PhysicalConstants c = new PhysicalConstants();
    // Tesla times 1000 gives mT, to match the 250 mT per division scale.
    double bSat = c.vacuumPermeability * (2501 + c.ms) * 1000;
    double bPixels = 220.0 / 14 * (bSat / 250);
    assertEquals(centerY - bPixels, minY, 3);
    assertEquals(centerY + bPixels, maxY, 3);
    boolean above = false, below = false;
    for (int y = 0; y < 300; y++)
      if (image.getRGB((int) centerX, y) == RED)
      {
        // Red more than 20 px off the axis at H = 0 on both sides means the two branches cross
        // that column apart.
        above |= y < centerY - 20;
        below |= y > centerY + 20;
      }
    assertTrue("the loop keeps a remanence at H = 0", above && below);
  }
}
