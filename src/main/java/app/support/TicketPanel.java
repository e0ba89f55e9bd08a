/*
 * Holds two views of the ticket form and switches between them by ticketActive on each update. The
 * open form has an input field, a counter and an open button; the active view has a notice and a
 * cancel button. ticketActive is a public field that SupportPanel.setTicketStatus writes.
 */
package app.support;

import app.graph.ClientContext;
import ui.widget.Widget;
import ui.widget.WidgetFactory;

public class TicketPanel extends Widget {
    public TicketPanel(final ClientContext context) {
        super(context);
        width = 235;
        height = 170;
        final Widget openForm = new Widget(this.context);
        ticketText = WidgetFactory.createInputField(this.context, 20, 50, 200, 75);
        (charCounter = WidgetFactory.createCenteredText(this.context, "0/255 ", 5, 0)).width = 100;
        charCounter.height = 50;
        charCounter.fontSize = 0;
        charCounter.x = 150;
        charCounter.y = 110;
        openForm.addChild(ticketText);
        Widget txt = WidgetFactory.createCenteredText(this.context, "Please describe your issue in as much detail as possible, the more information the better. Our staff will contact you ASAP.", 20, 5);
        txt.fontSize = 0;
        txt.centeredInWidth = true;
        txt.width = 200;
        txt.height = 50;
        openForm.addChild(txt);
        openForm.addChild(charCounter);
        // (235 - 75) / 2 = 80 centres the button in the 235-wide panel.
        Widget openButton = WidgetFactory.createTextPanel(this.context, "Open %ticket", 80, 130, 75, 35);
        openButton.centeredInWidth = true;
        openButton.touchListener = new OpenTicketListener(this);
        openForm.addChild(openButton);
        addChild(openTicketForm = openForm);
        final Widget activeForm = new Widget(this.context);
        Widget activeText = WidgetFactory.createCenteredText(this.context, "You currently have a ticket active % Our staff will contact you shortly via game or forum PM % You may only have one ticket open at a time, if you wish to edit your ticket you must cancel this one and open a new ticket. ", 20, 5);
        activeText.fontSize = 0;
        activeText.centeredInWidth = true;
        activeText.width = 200;
        activeText.height = 50;
        activeForm.addChild(activeText);
        Widget button = WidgetFactory.createTextPanel(this.context, "Cancel ticket", 75, 133, 75, 35);
        button.centeredInWidth = true;
        button.touchListener = new CancelTicketListener(this);
        activeForm.addChild(button);
        addChild(activeTicketForm = activeForm);
    }

    @Override
    public void onUpdate() {
        setColors(0, 0, 0);
        // Only one view is enabled at a time. With false, the default, the open form is shown.
        openTicketForm.enabled = !ticketActive;
        activeTicketForm.enabled = ticketActive;
        // Counts the text before the field's trailing '*' marker, so the marker itself is not
        // counted.
        charCounter.text = (ticketText.text.length() - 1) + "/255";
    }

    public Widget ticketText;
    public Widget charCounter;
    /**
     * Read in onUpdate to choose the view: true shows the active-ticket view with its cancel
     * button.
     */
    public boolean ticketActive;
    public final Widget openTicketForm;
    public final Widget activeTicketForm;
}
