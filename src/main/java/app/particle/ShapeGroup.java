package app.particle;

import java.util.ArrayList;

/**
 * The position x, y and z starts at zero and shapes starts empty; every field is public and writable.
 */
public class ShapeGroup {
    public int x = 0;
    public int y = 0;
    public int z = 0;
    public final ArrayList<Shape> shapes = new ArrayList<>();
}
