package app.graph;

import net.PacketBuffer;
import render.AssetStore;

/**
 * The game context the activity runs, with the three live values a SampleRecorder samples.
 */
public class GameInput extends ClientContext {
	public int firstValue;
	public int secondValue;
	public int thirdValue;

	public GameInput(AssetStore assets, PacketBuffer packetOut) {
		super(assets, packetOut);
	}
}
