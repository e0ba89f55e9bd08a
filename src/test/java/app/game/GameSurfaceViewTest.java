package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;

import com.mirilio.client.android.GameActivity;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class GameSurfaceViewTest {

	@Test
	public void queuedSamplesAreDecodedThroughTheTableAndWrittenLittleEndianToTheTrack() throws Exception {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameSurfaceView view = controller.get().surfaceView;
		final ByteArrayOutputStream written = new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener((AudioTrack track, byte[] data, android.media.AudioFormat format) -> {
			synchronized (written) {
				written.write(data, 0, data.length);
			}
		});
		view.audioThread.pendingSamples.add(new byte[] { 0, (byte) 255 });
		for (int i = 0; i < 200 && written.size() < 4; i++) {
			Thread.sleep(10);
		}
		controller.destroy();
		int first = SampleTable.decodeTable[0];
		int last = SampleTable.decodeTable[255];
		synchronized (written) {
			assertArrayEquals(new byte[] { (byte) first, (byte) (first >> 8), (byte) last, (byte) (last >> 8) },
					written.toByteArray());
		}
	}
}
