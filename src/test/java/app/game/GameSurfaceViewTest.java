/*
 * Starts the game activity under Robolectric and queues one chunk of 8-bit samples on the surface
 * view's audio thread. Robolectric's audio data listener captures whatever that thread writes to
 * its AudioTrack. The thread runs on its own, so the test polls for the 8 output bytes, destroys
 * the activity, then reads the bytes as little-endian shorts.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;

import android.media.AudioTrack;

import com.mirilio.client.android.GameActivity;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class GameSurfaceViewTest {

	@Test
	public void queuedMuLawSamplesPlayAsTheirSixteenBitValues() throws Exception {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameSurfaceView view = controller.get().surfaceView;
		final ByteArrayOutputStream written = new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener((AudioTrack track, byte[] data, android.media.AudioFormat format) -> {
			// The listener runs on the audio thread, so its writes and the final read share this
			// lock.
			synchronized (written) {
				written.write(data, 0, data.length);
			}
		});
		// Four input bytes should come out as four 16-bit samples, eight bytes in all.
		view.audioThread.pendingSamples.add(new byte[] { 0x00, 0x20, (byte) 0x80, (byte) 0xFF });
		// Polls at most 200 times at 10 ms each, about two seconds, and stops as soon as 8 bytes
		// have arrived.
		for (int i = 0; i < 200 && written.size() < 8; i++) {
			Thread.sleep(10);
		}
		controller.destroy();
		short[] played = new short[4];
		synchronized (written) {
			// The 16-bit PCM track reads each value low byte first.
			ByteBuffer.wrap(written.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(played);
		}
		// Expected mapping: 0x00 gives -32124, 0x20 gives -7932, 0x80 gives 32124 and 0xFF gives
		// 0.
		assertArrayEquals(new short[] { -32124, -7932, 32124, 0 }, played);
	}
}
