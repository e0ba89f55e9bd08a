package app.particle;

import java.util.ArrayList;

/**
 * kind can be reassigned after construction, while initialKind keeps the value passed in; both
 * start equal.
 */
public class Shape {
	public final double left;
	public final double top;
	public final double right;
	public final double bottom;

    /**
     * Starts empty. The final reference cannot be replaced, but points can be added or removed.
     */
    public final ArrayList<Point> points;

    public double originX;
    public double originY;
    public double offsetX;
    public double offsetY;

    public final int initialKind;
    public int kind;

    public Shape(final int shapeKind, final double renderY, final double top, final double renderX, final double maxX, final double minX, final double maxY) {
        this.originX = renderX;
        this.originY = renderY;
        this.left = minX;
        this.top = maxX;
        this.right = maxY;
        this.bottom = top;

        this.points = new ArrayList<Point>();

        this.kind = shapeKind;
        this.initialKind = shapeKind;
    }
}
