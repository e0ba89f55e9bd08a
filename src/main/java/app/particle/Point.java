/*
 * Holds a mutable 2D position as two public double coordinates.
 */
package app.particle;

public class Point {
    public double posX;
    public double posY;

    public Point(double px, double py) {
        this.posX = px;
        this.posY = py;
    }
}
