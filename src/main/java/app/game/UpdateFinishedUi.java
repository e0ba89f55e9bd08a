/*
 * Ends the update screen's progress phase by hiding the progress bar and showing and enabling the
 * launch button. It touches views, so it has to run on the UI thread.
 */
package app.game;

import android.view.View;

import com.mirilio.client.android.Updater;

public class UpdateFinishedUi implements Runnable {

	public final Updater updater;

	public UpdateFinishedUi(Updater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		updater.progressBar.setVisibility(View.INVISIBLE);
		updater.launchButton.setVisibility(View.VISIBLE);
		updater.launchButton.setClickable(true);
		updater.launchButton.setEnabled(true);
	}
}
