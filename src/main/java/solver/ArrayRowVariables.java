package solver;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The terms of one row's expression, coefficient per variable, in the order they were added. A
 * term whose coefficient reaches zero is dropped.
 */
public class ArrayRowVariables implements LinearRow.RowVariables {
    public final LinearRow row;
    public final LayoutSolver cache;
    public final ArrayList<SolverVariable> variables = new ArrayList<>();
    public float[] values = new float[8];

    public ArrayRowVariables(LinearRow row, LayoutSolver cache) {
        this.row = row;
        this.cache = cache;
    }

    @Override
    public void add(SolverVariable variable, float value) {
        int index = variables.indexOf(variable);
        if (index < 0) {
            put(variable, value, true);
        } else {
            put(variable, values[index] + value, true);
        }
    }

    @Override
    public void clear() {
        for (SolverVariable variable : variables) {
            variable.removeFromRow(row);
        }
        invalidate();
    }

    @Override
    public boolean containsVariable(SolverVariable variable) {
        return variables.contains(variable);
    }

    @Override
    public void divideByAmount(float amount) {
        for (int i = 0; i < variables.size(); i++) {
            values[i] /= amount;
        }
    }

    @Override
    public float getValue(int index) {
        return values[index];
    }

    @Override
    public SolverVariable getVariable(int index) {
        return variables.get(index);
    }

    @Override
    public float getVariableValue(SolverVariable variable) {
        int index = variables.indexOf(variable);
        return index < 0 ? 0.0F : values[index];
    }

    /** Drops every term without telling the variables, for a row that is thrown away. */
    @Override
    public void invalidate() {
        variables.clear();
    }

    /** Sets the variable's coefficient; zero removes the term. */
    @Override
    public void put(SolverVariable variable, float value, boolean removeFromDefinition) {
        if (value == 0.0F) {
            remove(variable, removeFromDefinition);
            return;
        }
        int index = variables.indexOf(variable);
        if (index < 0) {
            index = variables.size();
            variables.add(variable);
            if (index == values.length) {
                values = Arrays.copyOf(values, index * 2);
            }
            variable.addToRow(row);
        }
        values[index] = value;
    }

    /** Removes the term and returns its coefficient, 0 when absent. */
    @Override
    public float remove(SolverVariable variable, boolean removeFromDefinition) {
        int index = variables.indexOf(variable);
        if (index < 0) {
            return 0.0F;
        }
        float value = values[index];
        variables.remove(index);
        System.arraycopy(values, index + 1, values, index, variables.size() - index);
        if (removeFromDefinition) {
            variable.removeFromRow(row);
        }
        return value;
    }

    @Override
    public int size() {
        return variables.size();
    }

    /**
     * Replaces the definition's variable by its expression; returns the coefficient it had here
     * so the caller can scale the definition's constant.
     */
    @Override
    public float use(LinearRow definition, boolean removeFromDefinition) {
        float amount = remove(definition.variable, removeFromDefinition);
        LinearRow.RowVariables terms = definition.variableStore;
        for (int i = 0; i < terms.size(); i++) {
            add(terms.getVariable(i), terms.getValue(i) * amount);
        }
        return amount;
    }
}
