/*
 * Owns one team panel, one create-team dialog and one invite dialog, all built from the same
 * client context. showInvite fills the invite dialog's message from the inviter and team names,
 * then enables the dialog. The pending flag, set through setPending, decides which of the panel
 * and the create dialog swapDialogs leaves enabled.
 */
package app.team;

import app.graph.ClientContext;

public class TeamInviteController {
   public TeamPanel teamPanel;
   public CreateTeamDialog createDialog;
   public boolean pending;
   public TeamInviteDialog inviteDialog;

   public TeamInviteController(ClientContext clientContext) {
      this.teamPanel = new TeamPanel(clientContext);
      this.createDialog = new CreateTeamDialog(clientContext);
      this.inviteDialog = new TeamInviteDialog(clientContext);
   }

   public TeamPanel getTeamPanel() {
      return this.teamPanel;
   }

   public void setPending(boolean pending) {
      this.pending = pending;
   }

   public void showInvite(String inviter, String teamName) {
      TeamInviteDialog dialog = this.inviteDialog;
      StringBuilder message = new StringBuilder();
      message.append(inviter);
      message.append(" has invited you to team ");
      message.append(teamName);
      // For inviter "A" and team "B", the message becomes "A has invited you to team B".
      dialog.messageLabel.text = message.toString();
      this.inviteDialog.enabled = true;
   }

   /**
    * While pending, a visible create dialog is swapped for the team panel. When not pending, a
    * visible team panel is swapped back. If neither is visible, nothing changes.
    */
   public void swapDialogs() {
      CreateTeamDialog create = this.createDialog;
      // At most one swap happens per call, because the team panel check runs only in the else
      // branch.
      if (create.enabled && this.pending) {
         create.enabled = false;
         this.teamPanel.enabled = true;
      } else {
         TeamPanel panel = this.teamPanel;
         if (panel.enabled && !this.pending) {
            create.enabled = true;
            panel.enabled = false;
         }
      }

   }
}
