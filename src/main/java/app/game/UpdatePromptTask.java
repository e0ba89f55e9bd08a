/*
 * Asks the user, in a dialog that can only be closed with a button, whether to install a client
 * update. Install downloads the package on the updater's executor, opens the system installer and
 * finishes the updater. Either choice sets updatesReady.
 */
package app.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.mirilio.client.android.Updater;

import java.io.File;

import text.TextUtil;

public class UpdatePromptTask implements Runnable {
	public final Updater updater;

	public UpdatePromptTask(Updater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(updater);
		// Not cancelable, so back or an outside tap cannot close the dialog without one of the
		// buttons setting updatesReady.
		builder.setCancelable(false);
		builder.setTitle("New version available!");
		builder.setMessage("There's a new client update available you might not be able to play until you install it.");
		builder.setPositiveButton("Install", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface,
								int which) {
				updater.statusText.setText("Downloading application update...");
				// Switches the bar from an endless spinner to a 0 to 100 scale before the download
				// begins.
				updater.progressBar.setIndeterminate(false);
				updater.progressBar.setProgress(0);
				updater.progressBar.setMax(100);
				Log.d("Updater", "Download before");
				// The download and the installer launch run on the executor, off the UI thread
				// that handles the click.
				updater.downloadExecutor.execute(new Runnable() {
					@Override
					public void run() {
						Log.d("Updater", "Download starting");
						updater.downloadFile("rscrevolution.apk");
						File instFile = new File(TextUtil.concat(updater.getFilesDir(), File.separator, "rscrevolution.apk"));
						// The file is made readable by everyone so the installer can open it
						// through the plain file URI used below API 24.
						instFile.setReadable(true, false);
						Intent intent;
                            // From API 24 on, a file URI passed in an intent throws, so the file
                            // is shared through a FileProvider content URI with a read grant.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri apkUri = FileProvider.getUriForFile(updater.getApplicationContext(), "com.mirilio.client.android.provider", instFile);
                                intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                                intent.setData(apkUri);
                                // setFlags replaces all earlier flags, so this intent carries only
                                // the read grant.
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                Uri apk = Uri.fromFile(instFile);
                                intent = new Intent(
                                        Intent.ACTION_VIEW);
                                intent.setDataAndType(apk,
                                        "application/vnd.android.package-archive");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
						updater.startActivity(intent);
						updater.finish();
						updater.updatesReady = true;
					}
				});
			}
		});
		builder.setNegativeButton("Don't install", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
								int which) {
				// Declining also sets updatesReady, the same flag a finished install sets.
				updater.updatesReady = true;
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
