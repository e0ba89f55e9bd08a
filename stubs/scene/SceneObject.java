// Stand-in for an object or boundary placed in the 3D world (a renderer is not rebuilt here): id, tile, size, direction and model.
package scene;

import render.Model;

public class SceneObject {
	public int id;
	public int tileX;
	public int tileY;
	public int sizeX = 1;
	public int sizeY = 1;
	public int direction;
	public Model model;

	public int getSizeX() {
		return sizeX;
	}

	public int getSizeY() {
		return sizeY;
	}

	public int getDirection() {
		return direction;
	}
}
