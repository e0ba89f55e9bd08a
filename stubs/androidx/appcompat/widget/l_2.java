// Stand-in for an AppCompat internal pair type (an obfuscated name that no served artifact has): two plain public values, a and b.
package androidx.appcompat.widget;

public class l_2 {
	public Object a;
	public Object b;
}
