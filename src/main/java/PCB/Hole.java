package PCB;

import java.awt.geom.Ellipse2D;
import java.io.Serializable;

/**
 * Class to define a drilled out hole in a board
 * 
 * 
 */
public final class Hole implements Serializable {

    public int type = 2;
    public double x = 0;
    public double y = 0;
    public double radius = 0;
    public boolean selected = false;
    public boolean marked = false;
    public int index = 0;

    // Return a hole as an ellipse
    public final Ellipse2D toEllipse() {

        double x2 = this.x - this.radius;
        // y is negated, flipping the hole's y-up position into Java2D's y-down space, where the
        // ellipse is placed by its top-left corner. For example, x=100, y=50, radius=10 gives (90,
        // -60, 20, 20).
        double y2 = -(this.y + this.radius);
        Ellipse2D ell = new Ellipse2D.Double(x2, y2, this.radius * 2.0, this.radius * 2.0);

        return ell;

    }

    // Set the center position
    public final void setPosition(double x, double y) {
        this.x = x;
        this.y = y;
    }

    // Set the hole radius
    public final void setRadius(double radius) {

        // Set to a default minimum if the radius is too small
        if (radius < 10.0) {
            // Any smaller or negative radius becomes 10. Writing the field directly skips this
            // floor.
            radius = 10.0;
        }

        this.radius = radius;

    }

}
