/*
 * Stores one linear equation of the form variable = constant + sum of coefficient times variable,
 * with the sum kept in a RowVariables store. The create methods add terms and return this so they
 * can be chained; setVariable then makes one variable the row's subject and rescales the rest.
 * updateFromVariable and updateFromRow substitute known values or whole rows into this one,
 * folding their constants in. Only the LayoutSolver constructor sets up the store; a row made with
 * the no-argument constructor has a null store, so any method that uses it throws
 * NullPointerException.
 */
package solver;

import java.util.ArrayList;
import text.TextUtil;

public class LinearRow implements LinearSystem.Row {
    /**
     * Subject of the equation; null prints as "0" in toString.
     */
    public SolverVariable variable = null;
    public float constant = 0.0F;
    public ArrayList<SolverVariable> pending = new ArrayList();
    public boolean simple = false;
    public LinearRow.RowVariables variableStore;

    // Error variables are weighted by their strength level.
    @Override
    public void addSingleError(SolverVariable errorVariable) {
        // Strength 2 gives 1000 and each level up to 5 multiplies by 1000, so 5 gives 1e12;
        // strength 1 and any unlisted value, including 0 or 6, fall back to 1.
        int strength = errorVariable.strength;
        float weight;
        if (strength != 1) {
            if (strength == 2) {
                weight = 1000.0F;
            } else if (strength == 3) {
                weight = 1000000.0F;
            } else if (strength == 4) {
                weight = 1.0E9F;
            } else if (strength != 5) {
                weight = 1.0F;
            } else {
                weight = 1.0E12F;
            }
        } else {
            weight = 1.0F;
        }

        this.variableStore.add(errorVariable, weight);
    }

    @Override
    public SolverVariable getPivotCandidate(LinearSystem system, boolean[] alreadyUsed) {
        // Delegates with no excluded variable.
        return this.pickLeavingVariable(alreadyUsed, null);
    }

    public LinearRow createErrorRow(LinearSystem system, int strength) {
        // The ep term at +1 and the em term at -1 share one strength, letting the row deviate in
        // either direction.
        this.variableStore.add(system.createErrorVariable(strength, "ep"), 1.0F);
        this.variableStore.add(system.createErrorVariable(strength, "em"), -1.0F);
        return this;
    }

    @Override
    public void clear() {
        this.variableStore.clear();
        this.variable = null;
        this.constant = 0.0F;
    }

    /**
     * Adds -A + B + ratio*C - ratio*D, i.e. (B - A) - ratio*(D - C), leaving the constant
     * unchanged.
     */
    public LinearRow createRowDimensions(SolverVariable variableA, SolverVariable variableB, SolverVariable variableC, SolverVariable variableD, float ratio) {
        this.variableStore.add(variableA, -1.0F);
        this.variableStore.add(variableB, 1.0F);
        this.variableStore.add(variableC, ratio);
        this.variableStore.add(variableD, -ratio);
        return this;
    }

    /**
     * A negative margin is folded into the term signs so the stored constant is never negative:
     * margin 8 gives constant 8 with -A + B + C, margin -8 gives constant 8 with A - B - C. A zero
     * margin leaves the constant as it was, which is 0 after clear.
     */
    public LinearRow createRowEquals(SolverVariable variableA, SolverVariable variableB, SolverVariable variableC, int margin) {
        boolean negative = false;
        if (margin != 0) {
            if (margin < 0) {
                negative = true;
                margin *= -1;
            }

            this.constant = (float)margin;
        }

        if (!negative) {
            this.variableStore.add(variableA, -1.0F);
            this.variableStore.add(variableB, 1.0F);
            this.variableStore.add(variableC, 1.0F);
        } else {
            this.variableStore.add(variableA, 1.0F);
            this.variableStore.add(variableB, -1.0F);
            this.variableStore.add(variableC, -1.0F);
        }

        return this;
    }

    /**
     * Same sign handling as createRowEquals, but C takes the opposite sign: margin 8 gives
     * constant 8 with -A + B - C.
     */
    public LinearRow createRowGreaterThan(SolverVariable variableA, SolverVariable variableB, SolverVariable variableC, int margin) {
        boolean negative = false;
        if (margin != 0) {
            if (margin < 0) {
                negative = true;
                margin *= -1;
            }

            this.constant = (float)margin;
        }

        if (!negative) {
            this.variableStore.add(variableA, -1.0F);
            this.variableStore.add(variableB, 1.0F);
            this.variableStore.add(variableC, -1.0F);
        } else {
            this.variableStore.add(variableA, 1.0F);
            this.variableStore.add(variableB, -1.0F);
            this.variableStore.add(variableC, 1.0F);
        }

        return this;
    }

    /**
     * Adds half of C + D minus half of A + B and sets the constant to minus the offset, e.g.
     * offset 4 gives constant -4.
     */
    public LinearRow createRowCentering(SolverVariable variableA, SolverVariable variableB, SolverVariable variableC, SolverVariable variableD, float offset) {
        this.variableStore.add(variableC, 0.5F);
        this.variableStore.add(variableD, 0.5F);
        this.variableStore.add(variableA, -0.5F);
        this.variableStore.add(variableB, -0.5F);
        this.constant = -offset;
        return this;
    }

    public final boolean isSimpleVariable(SolverVariable candidate) {
        // True when the variable is used in at most one row.
        return candidate.usageInRowCount <= 1;
    }

    // Picks the slack or error variable (type 3 or 4) with the most negative coefficient.
    public final SolverVariable pickLeavingVariable(boolean[] alreadyUsed, SolverVariable excluded) {
        int count = this.variableStore.size();
        SolverVariable candidate = null;
        // Starting at 0 means only negative coefficients qualify. Because the comparison is
        // strict, a tie keeps the earlier index, and null is returned when nothing qualifies.
        // alreadyUsed is indexed by variable id.
        float minValue = 0.0F;

        for(int index = 0; index < count; ++index) {
            float value = this.variableStore.getValue(index);
            if (value < 0.0F) {
                SolverVariable current = this.variableStore.getVariable(index);
                if ((alreadyUsed == null || !alreadyUsed[current.id]) && current != excluded && (current.type == 3 || current.type == 4) && value < minValue) {
                    candidate = current;
                    minValue = value;
                }
            }
        }

        return candidate;
    }

    public void setVariable(SolverVariable newVariable) {
        // The old subject goes back into the sum with coefficient -1 before the new one is taken
        // out.
        if (this.variable != null) {
            this.variableStore.add(this.variable, -1.0F);
            this.variable = null;
        }

        // remove returns the new variable's coefficient, and dividing by its negative solves for
        // it. For example, constant 6 with {x: 2, y: -1} and setVariable(x) gives divisor -2,
        // constant -3 and {y: 0.5}, so x = -3 + 0.5y. A divisor of 1 skips the division.
        float divisor = this.variableStore.remove(newVariable, true) * -1.0F;
        this.variable = newVariable;
        if (divisor != 1.0F) {
            this.constant /= divisor;
            this.variableStore.divideByAmount(divisor);
        }
    }

    public void updateFromVariable(SolverVariable source, boolean removeFromDefinition) {
        // Only variables marked final are substituted; otherwise the row is untouched. With
        // coefficient 2 and value 10, the constant grows by 20 and the term is removed.
        if (source.isFinalValue) {
            float amount = this.variableStore.getVariableValue(source);
            this.constant += source.computedValue * amount;
            this.variableStore.remove(source, removeFromDefinition);
            if (removeFromDefinition) {
                source.removeFromRow(this);
            }

        }
    }

    public void updateFromRow(LinearRow row, boolean removeFromDefinition) {
        // The amount returned by use scales the other row's constant as well, e.g. amount 3 and
        // constant 5 add 15.
        float amount = this.variableStore.use(row, removeFromDefinition);
        this.constant += row.constant * amount;
        if (removeFromDefinition) {
            // With removeFromDefinition, the other row's subject is also told it no longer appears
            // in this row.
            row.variable.removeFromRow(this);
        }

    }

    @Override
    public String toString() {
        String result;
        if (this.variable == null) {
            result = "0";
        } else {
            StringBuilder builder = new StringBuilder("");
            builder.append(this.variable);
            result = builder.toString();
        }

        result = TextUtil.concat(result, " = ");
        boolean hasTerms = false;
        // A non-zero constant is printed first and sets hasTerms, so later terms get " + " or " -
        // " separators instead of a leading sign.
        if (this.constant != 0.0F) {
            hasTerms = true;
            StringBuilder builder = new StringBuilder(result);
            builder.append(this.constant);
            result = builder.toString();
        }

        int count = this.variableStore.size();

        for(int index = 0; index < count; ++index) {
            SolverVariable current = this.variableStore.getVariable(index);
            if (current != null) {
                float value = this.variableStore.getValue(index);
                if (value != 0.0F) {
                    String name = current.toString();
                    StringBuilder signBuilder;
                    // Only the first printed term gets a bare "- " prefix, and its value is
                    // negated so the magnitude prints after the sign.
                    if (!hasTerms) {
                        if (value < 0.0F) {
                            signBuilder = new StringBuilder(result);
                            signBuilder.append("- ");
                            result = signBuilder.toString();
                            value *= -1.0F;
                        }
                    } else {
                        signBuilder = new StringBuilder(result);
                        if (value > 0.0F) {
                            // The separator string briefly replaces result, then is appended to
                            // signBuilder, which still holds the earlier text.
                            result = " + ";
                        } else {
                            result = " - ";
                            value *= -1.0F;
                        }

                        signBuilder.append(result);
                        result = signBuilder.toString();
                    }

                    // A coefficient of exactly 1 prints the name alone; other values print the
                    // magnitude, a space and the name.
                    if (value == 1.0F) {
                        result = StringBuilderUtil.appendAndBuild(new StringBuilder(), result, name);
                    } else {
                        StringBuilder termBuilder = new StringBuilder();
                        termBuilder.append(result);
                        termBuilder.append(value);
                        result = StringBuilderUtil.appendAndBuild(termBuilder, " ", name);
                    }

                    hasTerms = true;
                }
            }
        }

        // With a zero constant and no non-zero terms, the right side prints as "0.0".
        if (!hasTerms) {
            result = TextUtil.concat(result, "0.0");
        }

        return result;
    }

    public LinearRow() {
    }

    public LinearRow(LayoutSolver cache) {
        // The store is bound to this row and to the given LayoutSolver.
        this.variableStore = new ArrayRowVariables(this, cache);
    }

    /**
     * Covers the store operations the row's arithmetic and printing rely on: indexed access,
     * lookup by variable, scaling, and merging another row via use.
     */
    public interface RowVariables {
        void add(SolverVariable variable, float value);

        void clear();

        boolean containsVariable(SolverVariable variable);

        void divideByAmount(float amount);

        float getValue(int index);

        SolverVariable getVariable(int index);

        float getVariableValue(SolverVariable variable);

        void invalidate();

        void put(SolverVariable variable, float value, boolean removeFromDefinition);

        float remove(SolverVariable variable, boolean removeFromDefinition);

        int size();

        float use(LinearRow row, boolean removeFromDefinition);
    }
}
