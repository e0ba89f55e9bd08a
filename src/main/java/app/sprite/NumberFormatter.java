package app.sprite;

/**
 * Short stack counts: plain below 100,000, then thousands ("150K"), then millions ("12M").
 */
public class NumberFormatter {
	public static String format(int amount) {
		if (amount < 100000) {
			return String.valueOf(amount);
		}
		if (amount < 10000000) {
			return amount / 1000 + "K";
		}
		return amount / 1000000 + "M";
	}
}
