/*
 * Tests LinearRow by printing rows as equations of the form "0 = constant + terms" or "X = ..."
 * once a row is solved for X. It builds rows with the create methods, error terms weighted by
 * strength, solves a row for one variable, and substitutes that row and a final variable value
 * into another row, tracking how many rows use each variable. The last test checks which variable
 * is chosen to leave when pivoting, and how the used-id array and an excluded variable change that
 * choice.
 */
package solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinearRowTest {
    /**
     * Every row in these tests is built with this one LayoutSolver, constructed with 0.
     */
    private final LayoutSolver cache = new LayoutSolver(0);
    private final SolverVariable a = new SolverVariable(1, "A", 0);
    private final SolverVariable b = new SolverVariable(2, "B", 0);
    private final SolverVariable c = new SolverVariable(3, "C", 0);
    private final SolverVariable d = new SolverVariable(4, "D", 0);

    private LinearRow row() {
        return new LinearRow(cache);
    }

    @Test
    public void rowsPrintAsEquations() {
        assertEquals("0 = 0.0", row().toString());
        // A margin of -8 prints as constant 8.0 with A positive, while a margin of 0 prints with
        // the signs of the terms reversed.
        assertEquals("0 = 8.0 + A - B - C", row().createRowEquals(a, b, c, -8).toString());
        assertEquals("0 = - A + B + C", row().createRowEquals(a, b, c, 0).toString());
        assertEquals("0 = 5.0 - A + B - C", row().createRowGreaterThan(a, b, c, 5).toString());
        assertEquals("0 = -4.0 + 0.5 C + 0.5 D - 0.5 A - 0.5 B", row().createRowCentering(a, b, c, d, 4f).toString());
        assertEquals("0 = - A + B + 2.0 C - 2.0 D", row().createRowDimensions(a, b, c, d, 2f).toString());
        // The error row gets two new error variables, ep1 and em2; the first one carries strength
        // 3 and type 4.
        LinearRow error = row().createErrorRow(new LinearSystem(), 3);
        assertEquals("0 = ep1 - em2", error.toString());
        assertEquals(3, error.variableStore.getVariable(1).strength);
        assertEquals(4, error.variableStore.getVariable(1).type);
    }

    @Test
    public void singleErrorsAreWeightedByStrength() {
        LinearSystem system = new LinearSystem();
        LinearRow row = row();
        // Strengths 1 to 5 give weights of 1, 1e3, 1e6, 1e9 and 1e12; strength 6 goes back to 1.
        float[] weights = {1f, 1000f, 1e6f, 1e9f, 1e12f, 1f};
        for (int strength = 1; strength <= weights.length; strength++) {
            SolverVariable error = system.createErrorVariable(strength, "e");
            row.addSingleError(error);
            assertEquals(weights[strength - 1], row.variableStore.getVariableValue(error), 0f);
        }
    }

    @Test
    public void setVariableSolvesAndSubstitutionsFoldIntoTheConstant() {
        LinearRow row = row();
        row.constant = 10f;
        row.variableStore.add(a, -2f);
        row.variableStore.add(b, 4f);
        // Worked example: 0 = 10 - 2A + 4B solved for A gives A = 5 + 2B, and solving that for B
        // gives B = -2.5 + 0.5A.
        row.setVariable(a);
        assertEquals("A = 5.0 + 2.0 B", row.toString());
        row.setVariable(b);
        assertEquals("B = -2.5 + 0.5 A", row.toString());

        // The target starts as 0 = 1.0 - C + B + D; putting B = -2.5 + 0.5A into it gives 1 - 2.5
        // = -1.5 and 0.5A, and B is then used in no row.
        LinearRow target = row().createRowEquals(c, b, d, 1);
        target.updateFromRow(row, true);
        assertEquals("0 = -1.5 - C + D + 0.5 A", target.toString());
        assertEquals(0, b.usageInRowCount);

        d.isFinalValue = true;
        d.computedValue = 30f;
        // D is final at 30, so its term folds into the constant (-1.5 + 30 = 28.5); C is not final
        // and its term stays.
        target.updateFromVariable(d, true);
        target.updateFromVariable(c, true);
        assertEquals("0 = 28.5 - C + 0.5 A", target.toString());
        assertEquals(0, d.usageInRowCount);
        assertEquals(2, a.usageInRowCount);
    }

    @Test
    public void pickLeavingVariableTakesMostNegativeSlackOrError() {
        SolverVariable slack = new SolverVariable(5, "s", 3);
        SolverVariable error = new SolverVariable(6, "e", 4);
        SolverVariable positive = new SolverVariable(7, "p", 4);
        LinearRow row = row();
        row.variableStore.add(a, -9f);
        row.variableStore.add(slack, -2f);
        row.variableStore.add(error, -3f);
        row.variableStore.add(positive, 4f);
        // Only slack (type 3) and error (type 4) variables with negative coefficients count, and
        // the most negative of them wins: the error at -3 beats the slack at -2, while A at -9 is
        // type 0.
        assertSame(error, row.getPivotCandidate(null, null));
        boolean[] used = new boolean[8];
        used[6] = true;
        // used is indexed by variable id, so marking 6 rules out the error and leaves the slack;
        // excluding the slack as well leaves no candidate.
        assertSame(slack, row.pickLeavingVariable(used, null));
        assertNull(row.pickLeavingVariable(used, slack));
    }
}
