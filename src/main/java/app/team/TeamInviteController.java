package app.team;

import app.graph.ClientContext;

public class TeamInviteController {
   public TeamPanel inviteDialog;
   public CreateTeamDialog createDialog;
   public boolean pending;
   public TeamInviteDialog teamDialog;

   public TeamInviteController(ClientContext clientContext) {
      this.inviteDialog = new TeamPanel(clientContext);
      this.createDialog = new CreateTeamDialog(clientContext);
      this.teamDialog = new TeamInviteDialog(clientContext);
   }

   public TeamPanel getInviteDialog() {
      return this.inviteDialog;
   }

   public void setPending(boolean pending) {
      this.pending = pending;
   }

   /**
    * Overwrites the invite text and shows the invite dialog without touching the other two
    * dialogs.
    */
   public void showInvite(String inviter, String teamName) {
      TeamInviteDialog dialog = this.teamDialog;
      StringBuilder message = new StringBuilder();
      message.append(inviter);
      message.append(" has invited you to team ");
      message.append(teamName);
      dialog.messageLabel.text = message.toString();
      this.teamDialog.enabled = true;
   }

   /**
    * While pending, a visible create dialog is swapped for the invite panel. When not pending, a
    * visible invite panel is swapped back. If neither is visible, nothing changes.
    */
   public void swapDialogs() {
      CreateTeamDialog create = this.createDialog;
      if (create.enabled && this.pending) {
         create.enabled = false;
         this.inviteDialog.enabled = true;
      } else {
         TeamPanel invite = this.inviteDialog;
         if (invite.enabled && !this.pending) {
            create.enabled = true;
            invite.enabled = false;
         }
      }

   }
}
