/*
 * Wraps one shared Random: randomInt includes both bounds, and randomDouble can return min but not
 * max.
 */
package app.sprite;

import java.util.Random;

public class RandomUtil {

	public static final Random random = new Random();

	public static int randomInt(int min, int max) {
		return random.nextInt(max - min + 1) + min;
	}

	public static double randomDouble(double min, double max) {
		return min + random.nextDouble() * (max - min);
	}

}
