package com.mirilio.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;
import java.net.Socket;

import app.game.GameSurfaceView;
import app.graph.ClientSettings;
import app.graph.GameData;
import app.graph.GameInput;
import app.sprite.Resolution;
import app.sprite.SpriteSheet;
import net.PacketBuffer;
import render.AssetStore;

/**
 * The game screen: loads what the Updater fetched, connects to the game server, runs the frame
 * loop that draws the widget tree into the surface's frame, and passes touches and keys on.
 */
public class GameActivity extends Activity {
	public static final long FRAME_MILLIS = 20;

	public GameInput game;
	public GameSurfaceView surfaceView;
	public Socket socket;
	public final Handler frameHandler = new Handler(Looper.getMainLooper());
	public final Runnable frameLoop = new Runnable() {
		@Override
		public void run() {
			game.drawFrame();
			surfaceView.invalidate();
			frameHandler.postDelayed(this, FRAME_MILLIS);
		}
	};

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ClientSettings.dataDirectory = getFilesDir().getAbsolutePath();
		ClientSettings.loadSettings();
		SpriteSheet.loadAll();
		try {
			GameData.loadAll();
		} catch (IOException e) {
			e.printStackTrace();
		}
		surfaceView = new GameSurfaceView(this);
		setContentView(surfaceView);
		final PacketBuffer packetOut = new PacketBuffer(null);
		game = new GameInput(new AssetStore(surfaceView.frame), packetOut);
		game.createWidgets();
		game.setResolution(Resolution.get(ClientSettings.tradeIndex));
		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return handleTouchEvent(v, event);
			}
		});
		// A mouse's hover and wheel come as generic motion events.
		surfaceView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
			@Override
			public boolean onGenericMotion(View v, MotionEvent event) {
				return handleTouchEvent(v, event);
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					socket = new Socket(ClientSettings.gameServerHost, ClientSettings.gameServerPort);
					packetOut.out = socket.getOutputStream();
					if (isDestroyed()) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		frameHandler.post(frameLoop);
	}

	/**
	 * A finger's press waits until it is lifted (a tap) or moves (a drag); held still for
	 * ClientSettings.maxChatLines ms, it opens the menu as a mouse's secondary button does.
	 */
	public boolean fingerHeld;
	public float heldViewX, heldViewY;
	public int heldX, heldY;
	public final Runnable holdPress = new Runnable() {
		@Override
		public void run() {
			fingerHeld = false;
			game.touchDown(2, heldX, heldY);
		}
	};

	/** A finger's press that waits is given now as button 1. */
	public void releaseHeldPress() {
		if (fingerHeld) {
			frameHandler.removeCallbacks(holdPress);
			fingerHeld = false;
			game.touchDown(1, heldX, heldY);
		}
	}

	/**
	 * Scales the touch, hover or wheel event from the view to the frame the game draws into; a
	 * secondary mouse button counts as button 2.
	 */
	public boolean handleTouchEvent(View v, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (v.getWidth() > 0 && v.getHeight() > 0) {
			x = x * game.assets.frame.getWidth() / v.getWidth();
			y = y * game.assets.frame.getHeight() / v.getHeight();
		}
		boolean mouse = event.isFromSource(InputDevice.SOURCE_MOUSE) || event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mouse) {
				game.touchDown((event.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0 ? 2 : 1, x, y);
			} else {
				fingerHeld = true;
				heldViewX = event.getX();
				heldViewY = event.getY();
				heldX = x;
				heldY = y;
				frameHandler.postDelayed(holdPress, ClientSettings.maxChatLines);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(this).getScaledTouchSlop();
			if (fingerHeld && Math.abs(event.getX() - heldViewX) <= slop && Math.abs(event.getY() - heldViewY) <= slop) {
				return true;
			}
			releaseHeldPress();
			game.touchMove(x, y);
			return true;
		case MotionEvent.ACTION_HOVER_MOVE:
			game.touchMove(x, y);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			releaseHeldPress();
			game.touchUp(x, y);
			showKeyboard(game.typing());
			return true;
		case MotionEvent.ACTION_SCROLL:
			game.scroll((int) -event.getAxisValue(MotionEvent.AXIS_VSCROLL), x, y);
			return true;
		default:
			return false;
		}
	}

	/** Shows the soft keyboard on the game surface, or hides it. */
	public void showKeyboard(boolean show) {
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (show) {
			surfaceView.requestFocus();
			manager.showSoftInput(surfaceView, 0);
		} else {
			manager.hideSoftInputFromWindow(surfaceView.getWindowToken(), 0);
		}
	}

	/**
	 * Key presses go to the widget tree as characters, Delete as a backspace.
	 */
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		if (game == null || event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		int key = keyCode == KeyEvent.KEYCODE_DEL ? '\b' : keyCode == KeyEvent.KEYCODE_ENTER ? '\n' : event.getUnicodeChar();
		return key != 0 && game.keyTyped(key);
	}

	@Override
	public void onDestroy() {
		frameHandler.removeCallbacks(frameLoop);
		frameHandler.removeCallbacks(holdPress);
		surfaceView.audioThread.running = false;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
