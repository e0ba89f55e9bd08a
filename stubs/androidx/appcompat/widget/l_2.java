// Stand-in for an AppCompat internal pair type (not served here): two plain public values, a and b.
package androidx.appcompat.widget;

public class l_2 {
	public Object a;
	public Object b;
}
