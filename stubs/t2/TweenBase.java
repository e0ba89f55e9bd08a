// Stand-in for the animation library's tween value base: a value holder that copies itself.
package t2;

public class TweenBase {
    @Override
    public TweenBase clone() {
        try {
            return (TweenBase) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
