package app.support;

import app.graph.ClientContext;
import ui.widget.Widget;

/**
 * Container that refreshes its counter label from its input each update, e.g. "abc*" shows 3/255.
 */
public class BugCharCounter extends Widget {
    @Override
    public void onUpdate() {
        // The input text ends with a '*' cursor marker, which is not counted
        counter.text = (input.text.length() - 1) + "/255";
    }

    public BugCharCounter(SupportPanel panel, ClientContext context, Widget counter, Widget input) {
        super(context);
        this.counter = counter;
        this.input = input;
    }

    public final Widget counter;
    public final Widget input;
}
