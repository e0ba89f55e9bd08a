/*
 * Builds a 230 by 124 dialog in its constructor, with a title bar, a prompt label, a name entry
 * field, a create button and a close button. Key characters sent to the field's handler are
 * appended to or removed from the field's text, up to 12 characters. Pressing the create button
 * with button 1 reads that text, writes it into an outgoing packet through the shared client
 * context's packetOut, and clears the field. The close button only sets the dialog's enabled flag
 * to false, and onUpdate calls center() on every update.
 */
package app.team;

import app.graph.ClientContext;
import input.ClickHandler;
import ui.widget.Widget;

public class CreateTeamDialog extends Widget {
   public Widget closeButton;
   public Widget createButton;
   public Widget nameField;
   public Widget titleLabel;

   public CreateTeamDialog(ClientContext clientContext) {
      super(clientContext);
      this.setColors(10000536, 10000536, 160);
      this.setBorderColors(0, 0);
      this.width = 230;
      this.height = 124;
      this.center();
      // The dialog body's handler returns true for every touch down, move and up without acting on
      // them.
      this.touchListener = new ClickHandler(1) {
         @Override
         public boolean onTouchDown(int button, int x, int y) {
            return true;
         }

         @Override
         public boolean onTouchMove(int x, int y, int button) {
            return true;
         }

         @Override
         public boolean onTouchUp(int button, int x, int y) {
            return true;
         }
      };
      Widget widget = new Widget(clientContext);
      this.titleLabel = widget;
      widget.text = "Team Creation";
      widget.centerText = true;
      widget.textColor = 16777215;
      widget.pressedTextColor = 16777215;
      widget.fontSize = 1;
      widget.setColors(13175581, 13175581, 255);
      widget.x = 1;
      widget.y = 1;
      // The title is inset one pixel on each side to match x = 1, so its width is 230 - 2 = 228.
      widget.width = this.width - 2;
      widget.height = 20;
      this.addChild(widget);
      widget = new Widget(clientContext);
      widget.width = 175;
      widget.height = 20;
      // Centers the prompt horizontally: (230 - 175) / 2 = 27.
      widget.x = (this.width - 175) / 2;
      widget.y = 30;
      widget.text = "Enter a name for your team: ";
      widget.textColor = 16777215;
      widget.pressedTextColor = 16777215;
      widget.fontSize = 1;
      widget.centerText = true;
      this.addChild(widget);
      // createButton is added as a child here, before the name field, but it is configured further
      // down. The later setup still applies because it changes this same object.
      this.addChild(this.createButton = new Widget(clientContext));
      this.nameField = new Widget(clientContext);
      this.nameField.setBorderColors(0, 0);
      this.nameField.setColors(0, 0, 125);
      widget = this.nameField;
      widget.width = 150;
      widget.height = 15;
      // Centers the field: (230 - 150) / 2 = 40.
      widget.x = (this.width - 150) / 2;
      widget.y = 50;
      widget.textColor = 16777215;
      widget.pressedTextColor = 16777215;
      widget.centerText = true;
      widget.text = "";
      widget.touchListener = new ClickHandler(1) {
         @Override
         public boolean onKeyChar(char typed, int keyCode) {
            // 8 is backspace, 10 and 13 are line breaks.
            if (keyCode != 8) {
               if (keyCode != 10 && keyCode != 13) {
                  String allowed = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"£$%^&*()-_=+[{]};:'@#~,<.>/?\\| ÄÖäö";
                  // A character is appended only while the text is shorter than 12, so the name
                  // never grows past 12 characters through this handler.
                  if (CreateTeamDialog.this.nameField.text.length() < 12) {
                     // The key code is compared against the first 99 characters of allowed. On a
                     // match, the typed char is appended, not the key code.
                     for(int i = 0; i < 99; ++i) {
                        if (keyCode == allowed.charAt(i)) {
                           CreateTeamDialog dialog = CreateTeamDialog.this;
                           StringBuilder builder = new StringBuilder();
                           builder.append(dialog.nameField.text);
                           builder.append(typed);
                           dialog.nameField.text = builder.toString();
                        }
                     }
                  }
               }
            } else if (CreateTeamDialog.this.nameField.text.length() > 0) {
               Widget field = CreateTeamDialog.this.nameField;
               field.text = field.text.substring(0, field.text.length() - 1);
            }

            // Returns true whether or not a character was accepted.
            return true;
         }
      };
      this.addChild(widget);
      widget = this.createButton;
      widget.width = 100;
      widget.height = 20;
      // Centers the button: (230 - 100) / 2 = 65.
      widget.x = (this.width - 100) / 2;
      widget.y = 80;
      widget.text = "Create team";
      widget.centerText = true;
      widget.fontSize = 1;
      widget.setColors(267386880, 10027008, 125);
      widget.textColor = 16777215;
      widget.pressedTextColor = 16777215;
      widget.touchListener = new ClickHandler(1) {
         @Override
         public boolean onTouchDown(int button, int x, int y) {
            // Only button 1 sends. The packet is 199 with bytes 12 and 0 ahead of the name, and
            // the field is cleared afterwards. Invite accept and decline use the same 199/12
            // prefix with 2 and 3.
            if (button == 1) {
               CreateTeamDialog dialog = CreateTeamDialog.this;
               // The text is sent as it is, so an empty field still sends a packet with an empty
               // name.
               String teamName = dialog.nameField.text;
               dialog.context.packetOut.beginPacket(199);
               dialog.context.packetOut.writeByte(12);
               dialog.context.packetOut.writeByte(0);
               dialog.context.packetOut.writeString(teamName);
               dialog.context.packetOut.sendPacket();
               // The field is cleared only after sendPacket, so the name written into the packet
               // is the text from before the clear.
               CreateTeamDialog.this.nameField.text = "";
            }

            return true;
         }
      };
      widget = new Widget(this.context);
      this.closeButton = widget;
      widget.centerText = true;
      widget.fontSize = 1;
      widget.textColor = 16777215;
      widget.pressedTextColor = 16777215;
      widget.setColors(13175581, 16711680, 125);
      widget.text = "Close";
      // This overrides the fontSize of 1 set a few lines above, so the close button uses 0.
      widget.fontSize = 0;
      widget.width = 55;
      widget.height = 20;
      // Right-aligns the button: x = 230 - 55 = 175, so its right edge meets the dialog's right
      // edge.
      widget.x = this.width - 55;
      widget.y = 1;
      widget.touchListener = new ClickHandler(1) {
         @Override
         public boolean onTouchDown(int button, int x, int y) {
            if (button == 1) {
               // Closing only disables the dialog and leaves nameField's text as it was.
               CreateTeamDialog.this.enabled = false;
            }

            return true;
         }
      };
      this.addChild(widget);
   }

   @Override
   public void onUpdate() {
      // Repeats the center() call that the constructor made once after setting the size.
      this.center();
   }
}
