/*
 * Holds fixed bounding edges, a mutable origin and offset, a point list that starts empty, and a
 * kind whose starting value stays in initialKind.
 */
package app.particle;

import java.util.ArrayList;

public class Shape {
	public final double left;
	public final double top;
	public final double right;
	public final double bottom;

    public final ArrayList<Point> points;

    public double originX;
    public double originY;
    public double offsetX;
    public double offsetY;

    public final int initialKind;
    public int kind;

    /**
     * Parameter order is kind, originY, bottom, originX, top, left, right, so callers must match
     * it exactly; offsetX and offsetY start at 0.
     */
    public Shape(final int shapeKind, final double originY, final double bottom, final double originX, final double top, final double left, final double right) {
        this.originX = originX;
        this.originY = originY;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        this.points = new ArrayList<Point>();

        this.kind = shapeKind;
        this.initialKind = shapeKind;
    }
}
