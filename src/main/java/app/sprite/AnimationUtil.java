/*
 * Static helpers for particles and animation. Two builders fill a ShapeGroup at a given position
 * with Shapes of random angle, travel distance and speed, using RandomUtil's shared generator: one
 * picks random colors and the other takes given colors. The rest are standalone helpers for
 * sleeping, RGB packing, identity strings, a clamped percentage sum, distance, interpolation,
 * padding an AnimatorSet, and reading bytes. readAllBytes returns a buffer at position zero that
 * readLine can consume line by line.
 */
package app.sprite;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import app.particle.Shape;
import app.particle.ShapeGroup;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public class AnimationUtil {

	public static long elapsedNanos = 0L;
	public static long startTimeNanos;

	/**
	 * Makes colorCount random colors, each channel from 68 to 255 inclusive, and gives each color
	 * `each` shapes, so the group holds colorCount * each shapes.
	 */
	public static ShapeGroup createRandomEmitter(int x, int y, int z, double radiusMax, double maxSpeed, int colorCount, int each) {

		ShapeGroup emitter = new ShapeGroup();
		emitter.x = x;
		emitter.y = y;
		emitter.z = z;

		for (int k = 0; k < colorCount; ++k) {

			int red = RandomUtil.randomInt(68, 255);
			int green = RandomUtil.randomInt(68, 255);
			int blue = RandomUtil.randomInt(68, 255);

			for (int i = 0; i < each; ++i) {

				double angle = RandomUtil.randomDouble(0, Math.PI * 2D);
				double maxDistance = RandomUtil.randomDouble(1D, radiusMax);
				// The speed is drawn from 1 up to maxSpeed, while radiusMax bounds the travel
				// distance.
				double speed = RandomUtil.randomDouble(1D, maxSpeed);

				// Packs the color as 0xRRGGBB. For example, red 255, green 68 and blue 100 give
				// 0xFF4464.
				emitter.shapes.add(new Shape((red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF), 255D, speed, angle, maxDistance, 1D, 0.95D));

			}

		}

		return emitter;

	}

	/**
	 * Works like createRandomEmitter but uses the given colors, giving colors.length * each
	 * shapes. An empty array gives an empty group.
	 */
	public static ShapeGroup createEmitter(int x, int y, int z, double radiusMax, double maxSpeed, int[] colors, int each) {

		ShapeGroup emitter = new ShapeGroup();
		emitter.x = x;
		emitter.y = y;
		emitter.z = z;

		for (int k = 0; k < colors.length; ++k) {

			int color = colors[k];

			for (int i = 0; i < each; ++i) {

				double angle = RandomUtil.randomDouble(0, Math.PI * 2D);
				double maxDistance = RandomUtil.randomDouble(1D, radiusMax);
				double speed = RandomUtil.randomDouble(1D, maxSpeed);

				emitter.shapes.add(new Shape(color, 255D, speed, angle, maxDistance, 1D, 0.95D));

			}

		}

		return emitter;

	}

	public static void sleepMillis(long millis) {
		// A zero or negative value returns at once, so Thread.sleep never sees a negative
		// argument, which it would reject.
		if (millis <= 0L) {
			return;
		}
		// Multiples of 10 are slept as two calls, millis - 1 and then 1. An interrupt ends the
		// sleep and stays set on the thread for the caller to see.
		if (0L != millis % 10L) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} else {
			try {
				Thread.sleep(millis - 1L);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			try {
				Thread.sleep(1L);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
	
	/**
	 * Inputs are expected in 0–255, because addition lets a larger value carry into the next
	 * channel. For example, r 1, g 2 and b 3 give 0x010203.
	 */
	public static final int packRgb(int r, int g, int b) {
		return (r << 16) + (g << 8) + b;
	}

	/**
	 * Appends "Name{hexIdentityHash". A class with an empty simple name, such as an anonymous
	 * class, falls back to the text after the last dot of its full name, such as "Outer$1".
	 */
	public static void appendIdentity(Object object, StringBuilder sb) {
		if (object == null) {
			sb.append("null");
		} else {
			String className = object.getClass().getSimpleName();
			if (className.length() <= 0) {
				className = object.getClass().getName();
				final int index = className.lastIndexOf('.');
				if (0 < index) {
					className = className.substring(index + 1);
				}
			}
			sb.append(className);
			sb.append('{');
			sb.append(Integer.toHexString(System.identityHashCode(object)));
		}
	}
	
	/**
	 * The term for i uses +i when ascending and -i otherwise. For example, with ascending true, i
	 * 2, step 1, x 0 and distance 30, the adjustment is 30. A size of 0 returns 0.
	 */
	public static final int computeTotal(int base, int x, int minimum, boolean ascending, int size, int step, int distance) {
		int sum = 0;
		for(int i = 0; size > i; ++i) {
			// Each term is clamped to ±100, shifted by minimum and floored at 10. For example, base 50,
			// adjustment 20 and minimum 80 give percent 100, which adds 50. The division truncates.
			int adjustment = ((ascending ? i : -i) - step + x) * distance;
	        if(adjustment < -100) 
	        	adjustment = -100;
	        else if(adjustment > 100)
	        	adjustment = 100;
	        int percent = adjustment + minimum;
	        if (percent < 10) {
	        	percent = 10;
	        }
	        sum += base * percent / 100;
		}
		return sum;
	}
	
	public static float distance(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		return (float) Math.hypot((double) dx, (double) dy);
	}

	/**
	 * Consumes bytes up to and including '\n' and turns each byte into one char. If no newline
	 * comes before the limit, get() throws BufferUnderflowException.
	 */
	public static String readLine(ByteBuffer buffer) {
		StringBuilder sb = new StringBuilder();
		while (true) {
			byte ch = buffer.get();
			if (ch == '\n') {
				break;
			}
			sb.append((char) ch);
		}
		return sb.toString();
	}

	/**
	 * A v of 0 gives start and a v of 1 gives end. For example, start 10, end 20 and v 0.25 give
	 * 12.5.
	 */
	public static float lerp(float start, float end, float v) {
		return v * end + (1.0F - v) * start;
	}

	/**
	 * Adds a do-nothing 0-to-0 animator whose duration is the largest start delay plus duration,
	 * for example max(100+200, 0+250) = 300. The list is modified, so it must be mutable.
	 */
	public static void playTogetherAfterLongest(AnimatorSet set, List<Animator> animators) {
		long max = 0L;
		for (int i = 0, l = animators.size(); i < l; ++i) {
			Animator animator = animators.get(i);
			max = Math.max(max, animator.getStartDelay() + animator.getDuration());
		}
		Animator dummyAnimator = ValueAnimator.ofInt(0, 0);
		dummyAnimator.setDuration(max);
		animators.add(0, dummyAnimator);
		set.playTogether(animators);
	}

	public static final ByteBuffer readAllBytes(BufferedInputStream bi) throws IOException {
		// available() is only an estimate, so the stream is read until its end.
		ByteArrayOutputStream out = new ByteArrayOutputStream(bi.available());
		// Copies the stream in 4096-byte chunks until read returns -1.
		byte[] data = new byte[4096];
		for (int read; (read = bi.read(data, 0, data.length)) != -1;)
			out.write(data, 0, read);
		return ByteBuffer.wrap(out.toByteArray());
	}
}
