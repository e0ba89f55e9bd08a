/*
 * Mutable position, size and alpha values on a cloneable TweenBase.
 */
package app.bottombar;

import t2.TweenBase;

public class TweenState extends TweenBase implements Cloneable {
    public float x;
    public float y;
    public float width;
    public float height;
    public float alpha;
}
