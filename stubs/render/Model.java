// Stand-in for a 3D model of the renderer (not rebuilt here): only its position in world units.
package render;

public class Model {
	public int x;
	public int y;
	public int z;

	public void setPosition(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void translate(int dx, int dy, int dz) {
		x += dx;
		y += dy;
		z += dz;
	}
}
