/*
 * Shows the game's frame bitmap stretched over a SurfaceView. It also passes key presses and
 * soft-keyboard text to the owning GameActivity and its game. onDraw does work only after
 * surfaceCreated turns drawing on, and it reads the frame from activity.game on every call. Key
 * events go first to activity.handleKeyEvent, while keyboard commits and deletes become keyTyped
 * calls on activity.game. The AudioThread's track is built and started along with the view, and
 * callers give it encoded byte packets through its pendingSamples queue.
 */
package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.mirilio.client.android.GameActivity;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.graph.ClientSettings;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * The current game screen image.
	 */
	public Bitmap frame = Bitmap.createBitmap(512, 346, Bitmap.Config.RGB_565);

	/**
	 * The parent activity.
	 */
	public GameActivity activity;

	/**
	 * The audio player thread.
	 */
	public final AudioThread audioThread = new AudioThread();

	@Override
	public void onDraw(Canvas canvas) {
		// With no game yet, nothing is drawn at all, not even the black fill.
		if (activity.game != null) {
			frame = activity.game.assets.frame;
			canvas.drawRGB(0, 0, 0);
			int canvasWidth = canvas.getWidth();
			int canvasHeight = canvas.getHeight();
			int bitmapWidth = frame.getWidth();
			int bitmapHeight = frame.getHeight();
			Matrix matrix = new Matrix();
			// Width and height are scaled separately, so the aspect ratio is not kept. For
			// example, a 1024 by 692 canvas over the 512 by 346 frame gives a factor of 2 on both
			// axes.
			matrix.postScale((float) canvasWidth / (float) bitmapWidth, (float) canvasHeight / (float) bitmapHeight);
			canvas.drawBitmap(frame, matrix, null);
		}
	}

	public GameSurfaceView(Context context) {
		super(context);

		// The context must be a GameActivity, or this cast throws.
		activity = (GameActivity) context;
		getHolder().addCallback(this);
		this.setLongClickable(true);
		this.setClickable(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		setKeepScreenOn(true);

		// Start the audio thread
		audioThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A SurfaceView skips onDraw by default; clearing this flag lets invalidate calls reach
		// it.
		setWillNotDraw(false);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Posted to the view's message queue, so hiding the keyboard and resetting confirmDrops
		// happen after this callback returns.
		post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(getWindowToken(), 0);
				ClientSettings.confirmDrops = false;
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = activity.handleKeyEvent(event.getKeyCode(), event);
		if (result) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Pre-IME dispatch lets the activity claim keys before an open soft keyboard takes them.
		boolean result = activity.handleKeyEvent(event.getKeyCode(), event);
		if (result) {
			return true;
		}
		return super.dispatchKeyEventPreIme(event);
	}

	/**
	 * Gets the path of the app's files directory.
	 * @return The files directory path, ending with a separator.
	 */
	public String getCacheLocation() {
		File fileDirectory = this.getContext().getFilesDir();
		String absolutePath = fileDirectory.getAbsolutePath();
		// The trailing separator lets callers append a file name directly.
		return absolutePath + File.separator;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		outAttrs.actionLabel = null;
		// TYPE_NULL declares no editable text, and the no-fullscreen flag keeps the keyboard from
		// switching to a full-screen editor over the game.
		outAttrs.inputType = InputType.TYPE_NULL;
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN;
		// What the soft keyboard commits, a character or a whole word, and its delete reach the
		// game as typed keys.
		BaseInputConnection inputConnection = new BaseInputConnection(this, false) {
			@Override
			public boolean commitText(CharSequence text, int newCursorPosition) {
				for (int i = 0; i < text.length(); i++) {
					activity.game.keyTyped(text.charAt(i));
				}
				return true;
			}

			@Override
			public boolean deleteSurroundingText(int beforeLength, int afterLength) {
				// Each character deleted before the cursor becomes one '\b' keystroke, so a
				// beforeLength of 3 sends three; afterLength is ignored.
				for (int i = 0; i < beforeLength; i++) {
					activity.game.keyTyped('\b');
				}
				return true;
			}
		};
		inputConnection.finishComposingText();
		return inputConnection;
	}

	/**
	 * Runs until running is set to false. It decodes each queued packet through SampleTable and
	 * writes it to a streaming 8000 Hz mono 16-bit track, then stops and releases the track.
	 */
	public class AudioThread extends Thread {

		/**
		 * The audio track we use to play audio with.
		 */
		public AudioTrack track;
		
		/**
		 * Samples waiting to be played onto the audio track.
		 */
		public ConcurrentLinkedQueue<byte[]> pendingSamples = new ConcurrentLinkedQueue<byte[]>();

		/**
		 * Whether the thread is active.
		 */
		public boolean running = true;

		public AudioThread() {
			// Prepare the track
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// The buffer is the smallest the platform allows for this format. API 23 and later
				// use the builder; older releases use the legacy constructor with the same
				// settings.
				int bufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
				track = new AudioTrack.Builder()
						.setAudioAttributes(new AudioAttributes.Builder()
								.setUsage(AudioAttributes.USAGE_MEDIA)
								.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
								.build())
						.setAudioFormat(new AudioFormat.Builder()
								.setSampleRate(8000)
								.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
								.setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
								.build())
						.setBufferSizeInBytes(bufferSize)
						.build();
			} else {
				int bufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
				track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
			}
			track.play();
		}

		@Override
		public void run() {
			while (running) {
				// Update the audio stream until the thread ends
				byte[] input;
				// Drains every queued packet before sleeping, so bursts are written back to back;
				// in streaming mode, write blocks until the track can take the data.
				while ((input = pendingSamples.poll()) != null) {
					int offset = 0;
					// Each input byte becomes one 16-bit sample, so a 160-byte packet yields 320
					// bytes, which is 20 ms of audio at 8000 samples per second.
					byte[] decoded = new byte[input.length * 2];
					for (int i = 0; i < input.length; i++) {
						// Masking turns the signed byte into a table index from 0 to 255; the
						// looked-up sample is then stored high byte first.
						int sample = SampleTable.decodeTable[input[i] & 0xFF];
						decoded[offset++] = (byte)((sample >> 8) & 0xFF);
						decoded[offset++] = (byte)(sample & 0xFF);
					}
					track.write(decoded, 0, decoded.length);
				}

				// Wait for the next packet of samples
				try {
					// Polls every 15 ms instead of blocking on the queue; an interrupt is only
					// logged and the loop goes on.
					Thread.sleep(15);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// Release the track
			track.stop();
			track.release();
		}
	}
}
