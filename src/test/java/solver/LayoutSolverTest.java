/*
 * Tests the two uses of LayoutSolver: a pool that hands out and takes back ArrayLists, and a
 * dependency graph ordered by a depth-first visit. In the graph test the planner map links each
 * node to the list of nodes it needs, flags collects the output order and colors holds the nodes
 * on the current path. A cycle in the map makes visit throw.
 */
package solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutSolverTest {
    @Test
    public void poolModeReusesClearedLists() {
        LayoutSolver solver = new LayoutSolver(1);
        ArrayList list = solver.getList();
        list.add("x");
        // releaseList clears the list and keeps it for reuse: the next getList returns that same
        // list, and the call after that makes a new one.
        solver.releaseList(list);
        assertTrue(list.isEmpty());
        assertSame(list, solver.getList());
        assertNotSame(list, solver.getList());
    }

    @Test
    public void graphModeOrdersDependenciesFirstAndRejectsCycles() {
        LayoutSolver solver = new LayoutSolver(1);
        for (String node : new String[] {"a", "b", "c"}) {
            solver.addNode(node);
        }
        // The raw types are cast to the concrete maps and sets that the solver holds in these
        // fields.
        ArrayMap graph = (ArrayMap) solver.planner;
        ArrayList aNeeds = solver.getList();
        aNeeds.add("b");
        aNeeds.add("c");
        graph.put("a", aNeeds);
        ArrayList bNeeds = solver.getList();
        bNeeds.add("c");
        graph.put("b", bNeeds);
        solver.addNode("a");
        ArrayList sorted = (ArrayList) solver.flags;
        HashSet visiting = (HashSet) solver.colors;
        // visit adds a node only after the nodes it needs: a needs b and c and b needs c, so the
        // order is c, b, a, with c added only once.
        solver.visit("a", sorted, visiting);
        assertEquals(Arrays.asList("c", "b", "a"), sorted);

        // Making c need a closes the loop a, b, c, a; visit reaches a node still in the visiting
        // set and throws with the message below.
        ArrayList cNeeds = solver.getList();
        cNeeds.add("a");
        graph.put("c", cNeeds);
        sorted.clear();
        try {
            solver.visit("a", sorted, visiting);
            throw new AssertionError("cycle accepted");
        } catch (RuntimeException e) {
            assertEquals("This graph contains cyclic dependencies", e.getMessage());
        }
    }
}
