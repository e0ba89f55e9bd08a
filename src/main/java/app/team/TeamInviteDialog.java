/*
 * Builds a 300 by 70 invite dialog with a title bar, a message label, and accept and decline
 * buttons. The label holds placeholder text until TeamInviteController.showInvite replaces it. On
 * button 1, each button sends packet 199 with byte 12, then 2 for accept or 3 for decline, with no
 * further payload, and then disables the dialog. onUpdate does nothing, so the only center() call
 * is the one in the constructor.
 */
package app.team;

import app.graph.ClientContext;
import input.ClickHandler;
import ui.widget.Widget;

public class TeamInviteDialog extends Widget {
   public Widget acceptButton;
   public Widget declineButton;
   public Widget messageLabel;
   public Widget titleLabel;

   public TeamInviteDialog(ClientContext clientContext) {
      super(clientContext);
      this.width = 300;
      this.height = 70;
      this.center();
      this.setColors(16777215, 16777215, 128);
      this.setBorderColors(0, 0);
      Widget widget = new Widget(clientContext);
      this.titleLabel = widget;
      widget.text = "Team Invite";
      widget.textColor = 16777215;
      widget.pressedTextColor = 16777215;
      widget.fontSize = 1;
      widget.setColors(13175581, 13175581, 255);
      widget.x = 1;
      widget.y = 1;
      widget.centerText = true;
      widget.width = this.width - 2;
      widget.height = 20;
      this.addChild(widget);
      widget = new Widget(clientContext);
      this.messageLabel = widget;
      widget.text = "has invited your to team null";
      widget.textColor = 16777215;
      widget.pressedTextColor = 16777215;
      widget.fontSize = 1;
      widget.x = 0;
      widget.y = 20;
      widget.centerText = true;
      widget.width = this.width;
      widget.height = 10;
      // The message label is configured above, but it is added as a child last, after both
      // buttons.
      widget = new Widget(clientContext);
      this.acceptButton = widget;
      widget.centerText = true;
      widget.touchListener = new ClickHandler(1) {
         @Override
         public boolean onTouchDown(int button, int x, int y) {
            if (button == 1) {
               TeamInviteDialog dialog = TeamInviteDialog.this;
               dialog.context.packetOut.beginPacket(199);
               dialog.context.packetOut.writeByte(12);
               dialog.context.packetOut.writeByte(2);
               dialog.context.packetOut.sendPacket();
               TeamInviteDialog.this.enabled = false;
               return true;
            }

            // For any button other than 1, the accept handler returns false, whereas the decline
            // handler returns true for every button.
            return false;
         }
      };
      widget.setImage(clientContext.assets.getUiSprite(23), 69, 21, 0);
      widget.fontSize = 1;
      widget.width = 75;
      widget.height = 20;
      // With integer division, (300 - 75) / 2 = 112, so accept sits at 112 - 60 = 52.
      widget.x = (this.width - 75) / 2 - 60;
      widget.y = 45;
      this.addChild(widget);
      this.declineButton = new Widget(clientContext);
      widget = this.declineButton;
      widget.setImage(clientContext.assets.getUiSprite(24), 69, 21, 0);
      widget.width = 69;
      widget.height = 21;
      // Uses acceptButton's width of 75 rather than its own 69, so both buttons are offset 60
      // pixels from the same point: 112 + 60 = 172.
      widget.x = (this.width - this.acceptButton.width) / 2 + 60;
      widget.y = 45;
      widget.touchListener = new ClickHandler(1) {
         @Override
         public boolean onTouchDown(int button, int x, int y) {
            if (button == 1) {
               TeamInviteDialog dialog = TeamInviteDialog.this;
               dialog.context.packetOut.beginPacket(199);
               dialog.context.packetOut.writeByte(12);
               dialog.context.packetOut.writeByte(3);
               dialog.context.packetOut.sendPacket();
               TeamInviteDialog.this.enabled = false;
            }

            return true;
         }
      };
      this.addChild(widget);
      this.addChild(this.messageLabel);
   }

   /**
    * Overrides the update hook with an empty body, so the dialog does nothing on update.
    */
   @Override
   public void onUpdate() {
   }
}
