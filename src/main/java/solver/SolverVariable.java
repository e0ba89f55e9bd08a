package solver;

import java.util.HashSet;

/**
 * A variable of the layout equations. type 3 is a slack variable and type 4 an error variable;
 * usageInRowCount counts the rows whose expression holds it.
 */
public class SolverVariable {
    public int id;
    public String name;
    public int type;
    public int strength;
    public int usageInRowCount;
    public boolean isFinalValue;
    public float computedValue;
    public final HashSet<LinearRow> rows = new HashSet<>();

    public SolverVariable(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public void addToRow(LinearRow row) {
        if (rows.add(row)) {
            usageInRowCount++;
        }
    }

    public void removeFromRow(LinearRow row) {
        if (rows.remove(row)) {
            usageInRowCount--;
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
