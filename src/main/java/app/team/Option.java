/*
 * Pairs a public, mutable text label with an integer value.
 */
package app.team;

public class Option {
    public String label;
    public int value;

    public Option(String label, int value) {
        this.label = label;
        this.value = value;
    }
}
