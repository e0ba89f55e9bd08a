// Stand-in for an AndroidX core internal: the shared lock object that context helpers read.
package w;

public final class a_2 {
	public static final Object a = new Object();
}
