package text;

/**
 * The one string-joining helper: the parts in order, each as String.valueOf gives it.
 */
public class TextUtil {
	public static String concat(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}
}
