// Stand-in for the 3D world view (a renderer is not rebuilt here): flat terrain holding the objects, boundaries and models placed on it.
package render;

import java.util.ArrayList;

import app.graph.ClientContext;
import scene.SceneObject;

public class Camera {
	public final ClientContext client;
	public int loadedX = -1;
	public int loadedY = -1;
	public int loadedPlane = -1;
	public int lightingUpdates;
	public final ArrayList<SceneObject> objects = new ArrayList<SceneObject>();
	public final ArrayList<SceneObject> boundaries = new ArrayList<SceneObject>();
	public final ArrayList<Model> models = new ArrayList<Model>();

	public Camera(ClientContext client) {
		this.client = client;
	}

	/** Loads the ground around the given absolute tile, dropping everything placed on the old ground. */
	public void loadRegion(int x, int y, int plane) {
		loadedX = x;
		loadedY = y;
		loadedPlane = plane;
		objects.clear();
		boundaries.clear();
		models.clear();
	}

	/** The ground is flat. */
	public int getElevation(int x, int y) {
		return 0;
	}

	public void addObject(SceneObject object) {
		objects.add(object);
	}

	public void addBoundary(SceneObject boundary) {
		boundaries.add(boundary);
	}

	public void addModel(Model model) {
		models.add(model);
	}

	public void updateLighting() {
		lightingUpdates++;
	}
}
