/*
 * Holds four untyped fields whose contents depend on the constructor that ran, and each method
 * casts them to the type it expects. The mode constructor fills them with pools or collections: in
 * mode 1 a pool of lists plus a dependency map that addNode fills and visit orders. The
 * ClientContext constructor builds a root widget with five party rows and a menu list, a
 * three-entry boolean flag array and five color ints. A method used on an instance from the other
 * constructor throws ClassCastException.
 */
package solver;

import android.util.SparseArray;

import app.graph.ClientContext;
import android.util.ArrayMap;
import android.util.ArraySet;
import java.util.ArrayList;
import java.util.HashSet;
import text.TextUtil;
import ui.party.PartyMemberRow;
import ui.widget.MenuList;
import ui.widget.Widget;

public class LayoutSolver {
    public Object system;
    public Object planner;
    public Object flags;
    public Object colors;

    /**
     * Inserts the node with a null dependency list only when it is absent, so an existing entry is
     * never overwritten; visit treats the null entry as having no dependencies.
     */
    public void addNode(Object node) {
        ArrayMap graph = (ArrayMap)this.planner;
        boolean present;
        if (graph.indexOfKey(node) >= 0) {
            present = true;
        } else {
            present = false;
        }

        if (!present) {
            ((ArrayMap)this.planner).put(node, null);
        }

    }

    // Depth-first ordering of the dependency graph; fails on cycles.
    public void visit(Object node, ArrayList sorted, HashSet visiting) {
        // Nodes already in sorted are skipped, so a shared dependency appears once; meeting a node
        // that is still in visiting means the walk has looped back to it.
        if (!sorted.contains(node)) {
            if (visiting.contains(node)) {
                throw new RuntimeException("This graph contains cyclic dependencies");
            } else {
                visiting.add(node);
                ArrayList dependencies = (ArrayList)((ArrayMap)this.planner).getOrDefault(node, null);
                if (dependencies != null) {
                    int size = dependencies.size();

                    for(int index = 0; index < size; ++index) {
                        this.visit(dependencies.get(index), sorted, visiting);
                    }
                }

                // Removing the node before appending it places each node after all of its
                // dependencies, e.g. with A depending on B, visit(A) yields [B, A].
                visiting.remove(node);
                sorted.add(node);
            }
        }
    }

    public void reset() {
        ((Widget)this.system).enabled = false;
    }

    public void resetAll() {
        // Assumes the first five children are the rows added first by the ClientContext
        // constructor; the menu list is child 5 and is left alone.
        for(int index = 0; index < 5; ++index) {
            PartyMemberRow row = (PartyMemberRow)((Widget)this.system).children.get(index);
            row.enabled = false;
        }

    }

    // Flips one flag and sends the full flag set.
    public void toggle(int index) {
        Object flagArray = this.flags;
        ((boolean[])flagArray)[index] = ((boolean[])flagArray)[index] ^ true;
        ((Widget)this.system).context.packetOut.beginPacket(199);
        ((Widget)this.system).context.packetOut.writeByte(11);
        ((Widget)this.system).context.packetOut.writeByte(5);
        boolean[] values = (boolean[])this.flags;
        int length = values.length;

        // Writes each flag as one byte, 1 or 0, in array order after the three header values; the
        // parameter index is reused to hold that byte.
        for(int i = 0; i < length; ++i) {
            boolean value = values[i];
            index = 1;
            if (!value) {
                index = 0;
            }

            ((Widget)this.system).context.packetOut.writeByte(index);
        }

        ((Widget)this.system).context.packetOut.sendPacket();
    }

    public void setValues(String name, int current, int max) {
        // Compares names ignoring case and updates every matching row; with no match nothing
        // changes.
        for(int index = 0; index < 5; ++index) {
            PartyMemberRow row = (PartyMemberRow)((Widget)this.system).children.get(index);
            if (row.getName().equalsIgnoreCase(name)) {
                row.currentValue = current;
                row.maxValue = max;
            }
        }

    }

    public void setLabel(int index, String text, boolean positive, boolean leader) {
        PartyMemberRow row = (PartyMemberRow)((Widget)this.system).children.get(index);
        if (row == null) {
            return;
        }

        String colorPrefix;
        // The prefix is chosen by positive and joined to the text with TextUtil.concat.
        if (positive) {
            colorPrefix = "@gre@";
        } else {
            colorPrefix = "@red@";
        }

        row.nameLabel.text = TextUtil.concat(colorPrefix, text);
        row.isLeader = leader;
        // Showing the row here is undone by reset of the root or by resetAll.
        row.enabled = true;
    }

    /**
     * Mode 1 and mode 2 each get their own set of containers; any other mode gets three pools of
     * size 256 and a 32-slot variable array.
     */
    public LayoutSolver(int mode) {
        if (mode != 1) {
            if (mode != 2) {
                this.system = new ObjectPool(256, 0);
                this.planner = new ObjectPool(256, 0);
                this.flags = new ObjectPool(256, 0);
                this.colors = new SolverVariable[32];
            } else {
                this.system = new ArrayMap();
                this.planner = new SparseArray();
                this.flags = new ArraySet();
                this.colors = new ArrayMap();
            }
        } else {
            // planner holds the dependency graph used by addNode and visit
            this.system = new ObjectPool(10, 1);
            this.planner = new ArrayMap();
            this.flags = new ArrayList();
            this.colors = new HashSet();
        }

    }

    public LayoutSolver(ClientContext context) {
        this.flags = new boolean[3];
        // One entry per row, matched by the colorIndex 0 to 4 set below.
        this.colors = new int[]{10040012, 13468991, 2003199, 11674146, 39219};
        this.system = new Widget(context);
        Widget root = (Widget)this.system;
        root.width = context.screenWidth;
        root.height = context.screenHeight;
        root.enabled = false;

        for(int index = 0; index < 5; ++index) {
            PartyMemberRow row = new PartyMemberRow(this);
            // The child count is read before the add, so rows land at y 15, 50, 85, 120 and 155.
            int rowY = ((Widget)this.system).children.size() * 35 + 15;
            row.x = 5;
            row.y = rowY;
            row.enabled = false;
            row.colorIndex = index;
            ((Widget)this.system).addChild(row);
        }

        // Added after the rows so the row indices 0 to 4 used elsewhere stay valid.
        this.planner = new MenuList((Widget)this.system);
        ((Widget)this.system).addChild((MenuList)this.planner);
    }

    public Widget getSystem() {
        return (Widget)this.system;
    }

    public ArrayList getList() {
        ArrayList list = (ArrayList)((ObjectPool)this.system).acquire();
        // A null from acquire is treated as an empty pool and answered with a new list.
        if (list == null) {
            list = new ArrayList();
        }

        return list;
    }

    public boolean getFlag(int index) {
        return ((boolean[])this.flags)[index];
    }

    public void releaseList(ArrayList list) {
        // Clearing before release means a later getList returns an empty list.
        list.clear();
        ((ObjectPool)this.system).release(list);
    }

    public void setFlag(int index, boolean value) {
        ((boolean[])this.flags)[index] = value;
    }
}
