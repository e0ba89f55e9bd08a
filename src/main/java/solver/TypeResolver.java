package solver;

/**
 * Style item types are numbered from 1 (1 int, 2 float, 3 color, 4 color drawable, 5 string,
 * 6 boolean, 7 dimension); StyleItem.setValue numbers its cases from 0 in the same order.
 */
public final class TypeResolver {
    public static int typeOf(int type) {
        return type - 1;
    }
}
