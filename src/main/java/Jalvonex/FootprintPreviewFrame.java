/*
 * Opens a 350 by 350 window that previews a given footprint on a FootprintCanvas with fixed view
 * settings, a black background and a 1000 grid step. A null footprint disposes the frame at once,
 * so nothing is shown.
 */
package Jalvonex;

import dalvofen.Footprint;
import dalvofen.FootprintCanvas;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JTextField;

public final class FootprintPreviewFrame
  extends JFrame
{
  public FootprintPreviewFrame(Footprint paramFootprint)
  {
    FootprintCanvas localFootprintCanvas = null;
    


    // The three text fields go only to the canvas constructor and are never added to this frame.
    localFootprintCanvas = new FootprintCanvas(new JTextField(), new JTextField(), new JTextField());
    

    // Closing the preview leaves the application running.
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    
    getContentPane().add(localFootprintCanvas, "Center");
    if (paramFootprint != null)
    {
      localFootprintCanvas.setBoard(paramFootprint);
      setSize(350, 350);
      // The frame becomes visible before the view fields are set, so the repaint below is what
      // draws with them.
      setVisible(true);
      localFootprintCanvas.view.tolerance = 0.005D;
      localFootprintCanvas.view.rotation = 35000.0D;
      localFootprintCanvas.view.zoom = 25000.0D;
      localFootprintCanvas.view.mode = 0;
      localFootprintCanvas.setGridStep(1000);
      localFootprintCanvas.repaint();
      localFootprintCanvas.setBackground(Color.BLACK);
      setLocation(300, 300);
      localFootprintCanvas.setFocusable(true);
      localFootprintCanvas.setPanState(4); return;
    }
    // This line is reached only when the footprint is null.
    dispose();
  }
}
