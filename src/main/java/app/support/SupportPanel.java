/*
 * Builds the customer support panel: a header, a close button, three mode buttons and a bordered
 * container that holds the bug form, the suggestion form and the ticket panel. Each mode button
 * only stores a number in selectedMode (0 bug, 1 suggestion, 2 ticket). onUpdate then enables the
 * matching form, disables the other two and recolours the buttons so the selected one stands out.
 * Each text form pairs an input field that ends in a '*' marker with a counter container and a
 * submit button whose listener sends the text. setTicketStatus switches the ticket panel between
 * its open and active views and replaces its text.
 */
package app.support;

import app.graph.ClientContext;
import input.ClickHandler;
import text.TextUtil;
import ui.widget.Widget;
import ui.widget.WidgetFactory;

public class SupportPanel extends Widget {

    public SupportPanel(final ClientContext context) {
        super(context);
        setColors(0x989898, 0x989898, 160);
        setBorderColors(0, 0);
        width = 320;
        height = 195;
        center();
        // Swallows all pointer input so it does not reach widgets behind the panel
        touchListener = new ClickHandler(1) {
            @Override
            public boolean onTouchDown(int action, int x, int y) {
                return true;
            }

            @Override
            public boolean onHover(int x, int y) {
                return true;
            }

            @Override
            public boolean onTouchMove(int x, int y, int action) {
                return true;
            }
        };
        titleLabel = new Widget(context);
        titleLabel.text = "";
        titleLabel.textColor = 0xffffff;
        titleLabel.pressedTextColor = 0xffffff;
        titleLabel.fontSize = 1;
        titleLabel.setColors(0xc90b1d, 0xc90b1d, 160);
        titleLabel.setBorderColors(0, 0);
        titleLabel.x = 0;
        titleLabel.y = 0;
        titleLabel.centerText = true;
        titleLabel.width = 222;
        titleLabel.height = 20;
        (closeButton = new Widget(context)).text = "Close";
        closeButton.x = 221;
        closeButton.y = 0;
        closeButton.fontSize = 1;
        closeButton.setBorderColors(0, 0);
        closeButton.setColors(0xff0000, 0xff0000, 128);
        closeButton.centerText = true;
        closeButton.width = 99;
        closeButton.height = 20;
        closeButton.touchListener = new ClickHandler(1) {
            @Override
            public boolean onTouchDown(int action, int x, int y) {
                if (action == 1) {
                    SupportPanel.this.enabled = false;
                }
                return true;
            }
        };
        closeButton.textColor = 0xffffff;
        closeButton.pressedTextColor = 0xff0000;
        addChild(closeButton);
        addChild(titleLabel);
        final Widget text = WidgetFactory.createCenteredText(this.context, "Welcome to StoneRealm Customer Support, How may we help you?", 5, 0);
        text.width = 100;
        text.height = 50;
        text.fontSize = 0;
        text.centeredInWidth = true;
        text.width = 220;
        text.height = 50;
        text.x = 50;
        text.y = 20;
        this.bugButton = WidgetFactory.createTextPanel(this.context, "Submit bug", 50, 50, 75, 25);
        bugButton.touchListener = new ClickHandler(1) {
            @Override
            public boolean onTouchDown(int action, int x, int y) {
                if (action == 1) {
                    // Only the mode changes here. The form switch and the button colours follow on
                    // the next onUpdate.
                    selectedMode = 0;
                }
                return true;
            }
        };
        addChild(bugButton);
        this.openTicketButton = WidgetFactory.createTextPanel(this.context, "Open a ticket", 50, 100, 75, 25);
        openTicketButton.touchListener = new ClickHandler(1) {
            @Override
            public boolean onTouchDown(int action, int x, int y) {
                if (action == 1) {
                    selectedMode = 2;
                }
                return true;
            }
        };
        addChild(openTicketButton);
        this.suggestionButton = WidgetFactory.createTextPanel(this.context, "Submit suggestion", 120, 50, 75, 25);
        suggestionButton.centeredInWidth = true;
        suggestionButton.touchListener = new ClickHandler(1) {
            @Override
            public boolean onTouchDown(int action, int x, int y) {
                if (action == 1) {
                    selectedMode = 1;
                }
                return true;
            }
        };
        addChild(suggestionButton);
        (this.formContainer = new Widget(this.context)).width = 235;
        formContainer.height = 170;
        formContainer.hasBorder = true;
        formContainer.x = 82;
        formContainer.y = 22;
        addChild(formContainer);
        Widget buginput = WidgetFactory.createInputField(this.context, 20, 50, 200, 75);
        Widget bugcounter = WidgetFactory.createCenteredText(this.context, "0/255 ", 5, 0);
        bugcounter.width = 100;
        bugcounter.height = 50;
        bugcounter.fontSize = 0;
        bugcounter.x = 150;
        bugcounter.y = 110;
        // The counter container is the bug form itself. Its children are the field, the label, the
        // counter and the submit button, and its onUpdate refreshes the counter from the field.
        bugPanel = new BugCharCounter(this, this.context, bugcounter, buginput);
        bugPanel.addChild(buginput);
        Widget bugLabel = WidgetFactory.createCenteredText(this.context, "Please describe the bug you're experiencing and actions prior to the bug in as much detail as possible", 20, 5);
        bugLabel.fontSize = 0;
        bugLabel.centeredInWidth = true;
        bugLabel.width = 200;
        bugLabel.height = 50;
        bugPanel.addChild(bugLabel);
        bugPanel.addChild(bugcounter);
        // (235 - 75) / 2 = 80 centres the button in the container.
        Widget buttonBug = WidgetFactory.createTextPanel(this.context, "Submit bug", (formContainer.width - 75) / 2, 130, 75, 35);
        // The listener sends the bug text with byte 3 and then clears the field to "*".
        buttonBug.touchListener = new BugBackspaceListener(this, buginput);
        bugPanel.addChild(buttonBug);
        formContainer.addChild(bugPanel);
        Widget suggestioninput = WidgetFactory.createInputField(this.context, 20, 50, 200, 75);
        Widget suggestioncounter = WidgetFactory.createCenteredText(this.context, "0/255 ", 5, 0);
        suggestioncounter.width = 100;
        suggestioncounter.height = 50;
        suggestioncounter.fontSize = 0;
        suggestioncounter.x = 150;
        suggestioncounter.y = 110;
        suggestionPanel = new SuggestionCharCounter(this, this.context, suggestioncounter, suggestioninput);
        suggestionPanel.addChild(suggestioninput);
        Widget suggestionLabel = WidgetFactory.createCenteredText(this.context, "Thank you for playing StoneRealm, we appreciate all feedback we can get, thank you!", 20, 5);
        suggestionLabel.fontSize = 0;
        suggestionLabel.centeredInWidth = true;
        suggestionLabel.width = 200;
        suggestionLabel.height = 50;
        suggestionPanel.addChild(suggestionLabel);
        suggestionPanel.addChild(suggestioncounter);
        Widget buttonSuggestion = WidgetFactory.createTextPanel(this.context, "Submit suggestion", (formContainer.width - 75) / 2, 130, 75, 35);
        buttonSuggestion.centeredInWidth = true;
        // The listener sends the suggestion text with byte 2 and then clears the field to "*".
        buttonSuggestion.touchListener = new SuggestionBackspaceListener(this, suggestioninput);
        suggestionPanel.addChild(buttonSuggestion);
        formContainer.addChild(suggestionPanel);
        // This is the container's third child. Its own onUpdate chooses between the open-ticket
        // form and the active-ticket view.
        ticketPanel = new TicketPanel(this.context);
        formContainer.addChild(ticketPanel);
    }

    @Override
    public void onUpdate() {
        formContainer.setColors(0, 0, 86);
        // For modes 0 to 2 exactly one form is enabled, and any other value disables all three.
        // The field starts at 0, so the bug form is the first one shown.
        bugPanel.enabled = (selectedMode == 0);
        suggestionPanel.enabled = (selectedMode == 1);
        ticketPanel.enabled = (selectedMode == 2);
        // The selected button gets one colour pair and each unselected button gets another, all at
        // 160.
        suggestionButton.setColors(selectedMode == 1 ? 16711680 : 13684944, selectedMode == 1 ? 16711680 : 10000536, 160);
        bugButton.setColors(selectedMode == 0 ? 16711680 : 13684944, (selectedMode == 0) ? 16711680 : 10000536, 160);
        openTicketButton.setColors(selectedMode == 2 ? 16711680 : 13684944, selectedMode == 2 ? 16711680 : 10000536, 160);
        // Layout is reapplied on every update, so the constructor's positions for the mode buttons
        // are replaced. They become a column at x 5, each 75x35: bug at y 40, suggestion at y 80
        // and ticket at y 120.
        width = 320;
        height = 195;
        center();
        titleLabel.text = "Customer Support";
        closeButton.x = 221;
        closeButton.y = 0;
        bugButton.x = 5;
        bugButton.y = 40;
        bugButton.width = 75;
        bugButton.height = 35;
        openTicketButton.x = 5;
        openTicketButton.y = 120;
        openTicketButton.width = 75;
        openTicketButton.height = 35;
        openTicketButton.text = "Open% ticket";
        openTicketButton.centeredInWidth = true;
        suggestionButton.x = 5;
        suggestionButton.y = 80;
        suggestionButton.width = 75;
        suggestionButton.height = 35;
        suggestionButton.centeredInWidth = true;
    }

    /**
     * Appending the '*' marker gives the ticket text the same form as typed input, so the ticket
     * counter shows the message length: "Pending" gives "7/255". The active flag chooses which
     * view TicketPanel enables on its next update.
     */
    public void setTicketStatus(String statusMessage, boolean active) {
        ticketPanel.ticketActive = active;
        ticketPanel.ticketText.text = TextUtil.concat(statusMessage, "*");
    }

    public Widget titleLabel;
    public final Widget closeButton;
    public final Widget bugButton;
    public final Widget openTicketButton;
    public final Widget suggestionButton;
    public final Widget formContainer;
    /**
     * Selects the shown form: 0 bug, 1 suggestion, 2 ticket. The mode buttons set it and onUpdate
     * reads it.
     */
    public int selectedMode;
    public final TicketPanel ticketPanel;
    public final Widget suggestionPanel;
    public Widget bugPanel;
}
