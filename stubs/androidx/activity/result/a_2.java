// Stand-in for an outlined string helper: a StringBuilder that starts with the given text.
package androidx.activity.result;

public class a_2 {
    public static StringBuilder a(String text) {
        return new StringBuilder(text);
    }
}
