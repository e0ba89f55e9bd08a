package solver;

public class StringBuilderUtil {
    /** Appends first and second to builder and returns its text. */
    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
