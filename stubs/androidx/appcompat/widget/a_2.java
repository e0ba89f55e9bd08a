// Stand-in for an AppCompat internal arithmetic helper (an obfuscated name that no served artifact has): a(a, b, c, d) = (a - b) / c + d.
package androidx.appcompat.widget;

public class a_2 {
	public static int a(int a, int b, int c, int d) {
		return (a - b) / c + d;
	}
}
