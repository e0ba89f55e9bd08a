/*
 * Acts as the suggestion form's container. Its update writes the input's length, minus the
 * trailing marker, into the counter, so "hi*" shows "2/255".
 */
package app.support;

import app.graph.ClientContext;
import ui.widget.Widget;

public class SuggestionCharCounter extends Widget {

	@Override
	public void onUpdate() {
		counter.text = (input.text.length() - 1) + "/255";
	}

	public SuggestionCharCounter(SupportPanel panel, ClientContext context, Widget counter, Widget input) {
		super(context);
		this.counter = counter;
		this.input = input;
	}

	public final Widget counter;
	public final Widget input;
}
