package solver;

/**
 * Owns the variables of one set of layout equations and hands out their ids.
 */
public class LinearSystem {
    public int variableCount;

    public interface Row {
        void addSingleError(SolverVariable errorVariable);

        SolverVariable getPivotCandidate(LinearSystem system, boolean[] alreadyUsed);

        void clear();
    }

    /** A new error variable (type 4) named by prefix and id, such as "ep1". */
    public SolverVariable createErrorVariable(int strength, String prefix) {
        variableCount++;
        SolverVariable variable = new SolverVariable(variableCount, prefix + variableCount, 4);
        variable.strength = strength;
        return variable;
    }
}
