package app.particle;

import java.util.ArrayList;

/**
 * depth, cols and rows start at zero and shapes starts empty; every field is public and writable.
 */
public class ShapeGroup {
    public int depth = 0;
    public int cols = 0;
    public int rows = 0;
    public final ArrayList<Shape> shapes = new ArrayList<>();
}
