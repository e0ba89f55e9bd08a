/*
 * Activity that brings the app's local data files up to date with a remote update server before
 * the game starts. On creation a background thread loads a Properties list from the server and
 * compares one application version entry against a fixed number. It then hashes each local file
 * named in FILE_NAMES with MD5 and downloads it when the hash differs from the remote value.
 * Status text reaches the UI thread through uiHandler and StatusRunnable. The launch button,
 * hidden at start, opens GameActivity and closes this activity.
 */
package com.mirilio.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.game.UpdatePromptTask;
import app.game.UpdateFinishedUi;
import app.graph.ClientSettings;

public class Updater extends Activity {

    /**
     * Each file is fetched from ClientSettings.updateServerUrl plus its name and stored in
     * app-private storage; each index pairs with the same index in DISPLAY_NAMES.
     */
    public static final String[] FILE_NAMES = new String[]
    {
            "sounds.mem", "jagex.jag", "models.jag", "logo.png", "sprites.rev", "maplabels.rev", "defs.rev", "landscape.rscd", "client.jar"
    };

    /**
     * Labels for status messages, matched to FILE_NAMES by index, so both arrays must keep the
     * same length and order.
     */
    public static final String[] DISPLAY_NAMES = new String[]
    {
            "sound data", "jagex.jag", "3d models", "logo", "sprite data", "map data", "entity data", "land data", "game client"
    };

    public ExecutorService downloadExecutor;
    /**
     * The update thread polls this before checking game files; this class sets it when the
     * application version matches.
     */
    public boolean updatesReady = false;
    /**
     * Entries loaded from version.php: each file name maps to its expected MD5 hex string, and one
     * application entry is read as an integer.
     */
    public Properties remoteVersions;
    public ExecutorService updateExecutor;
    public Handler uiHandler;
    public Button launchButton;
    public TextView statusText;
    public ProgressBar progressBar;

    /**
     * Case-insensitive linear lookup in FILE_NAMES; a name not in the list comes back unchanged,
     * e.g. "version.php" stays as it is.
     */
    public String displayName(String filename)
    {
        for (int i = 0; i < Updater.FILE_NAMES.length; i++) {
            if (Updater.FILE_NAMES[i].equalsIgnoreCase(filename)) {
                return Updater.DISPLAY_NAMES[i];
            }
        }

        return filename;
    }

    public void downloadFile(String filename) {
        String displayName = this.displayName(filename);

        try {
            URL url = new URL(ClientSettings.updateServerUrl + filename);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.connect();
            // getContentLength gives -1 when the server sends no length; progress is then not
            // reported, but the data is still written.
            int fileLength = connection.getContentLength();
            FileOutputStream out = openFileOutput(filename, MODE_PRIVATE);
            long startTime = System.currentTimeMillis();

            try {
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[1024];
                int read = 0;
                int total = 0;

                while ((read = in.read(buffer)) > 0) {
                    total += read;

                    if (fileLength > 0) {
                        // Widened to long so total * 100 cannot overflow on large files; e.g.
                        // 512000 of 1024000 bytes gives 50.
                        int progressPercentage = (int) ((long) total * 100 / fileLength);
                        double seconds = ((double) (System.currentTimeMillis() - startTime)) / 1000.0;
                        double kbitsPerSecond;

                        // Guards chunks that arrive within the first millisecond, which would
                        // otherwise divide by zero.
                        if (seconds == 0) {
                            kbitsPerSecond = 0;
                        } else {
                            // Bytes per second divided by 1024.
                            kbitsPerSecond = total / seconds / 1024.0;
                        }

                        this.postStatus("Downloading " + displayName + " - " + progressPercentage + "% - " + String.format("%.2f", total / 1024.0) + "/" + String.format("%.2f", fileLength / 1024.0) + "KB - " + String.format("%.2f", kbitsPerSecond) + " kbps");
                        this.progressBar.setProgress(progressPercentage);
                    }

                    out.write(buffer, 0, read);
                }

                out.flush();
            } finally {
                // Closing in finally releases the file and the connection even when reading fails.
                out.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            // Failures are only printed; the caller notices a bad download because it hashes the
            // file again afterwards.
            e.printStackTrace();
        }

    }

    public void postStatus(String text)
    {
        // The handler is bound to the main looper, so the TextView is written on the UI thread
        // whichever thread calls this.
        this.uiHandler.post(new StatusRunnable(this, text));
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        this.setContentView(R.layout.updater);
        // Update work runs on its own thread so the network and file I/O stay off the UI thread.
        this.updateExecutor = Executors.newSingleThreadExecutor();
        this.downloadExecutor = Executors.newSingleThreadExecutor();
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.statusText = this.findViewById(R.id.updaterText);
        this.progressBar = this.findViewById(R.id.updaterProgress);
        this.launchButton = this.findViewById(R.id.updaterLaunchButton);
        // Starts GameActivity as a fresh task, clearing this activity's stack, and then finishes
        // the updater.
        this.launchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Updater.this, GameActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Updater.this.startActivity(intent);
                Updater.this.finish();
            }
        });
        // INVISIBLE: the button keeps its layout space while hidden.
        this.launchButton.setVisibility(View.INVISIBLE);
        this.updateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Updater activity = Updater.this;
                activity.uiHandler.post(new StatusRunnable(activity, "Checking for updates..."));
                // Cleared first so a failed fetch leaves no stale list behind.
                activity.remoteVersions = null;

                try {
                    URL url = new URL(ClientSettings.updateServerUrl + "version.php");
                    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                    connection.connect();
                    Properties versions = new Properties();
                    try {
                        versions.load(connection.getInputStream());
                    } finally {
                        connection.disconnect();
                    }
                    activity.remoteVersions = versions;
                } catch (IOException e) {
                    e.printStackTrace();
                    activity.uiHandler.post(new StatusRunnable(activity, "Updating failed... please retry"));
                    return;
                }

                activity.uiHandler.post(new StatusRunnable(activity, "Checking for application updates..."));

                // The application entry is compared against a fixed number; a mismatch posts
                // UpdatePromptTask, and a match lets the cache check go ahead.
                if (Integer.parseInt(activity.remoteVersions.getProperty("rscrevolution.apk")) != 1020) {
                    activity.uiHandler.post(new StatusRunnable(activity, "Newer application version available!"));
                    activity.uiHandler.post(new UpdatePromptTask(activity));
                } else {
                    activity.updatesReady = true;
                }

                // Sleeps in 50 ms steps until updatesReady is true; when the version matched it
                // was set just above, so the loop ends at once.
                while (!activity.updatesReady) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                activity.uiHandler.post(new StatusRunnable(activity, "Checking for game-cache updates..."));

                // Switches the bar to the 0–100 percentage scale that downloadFile reports in.
                activity.progressBar.setIndeterminate(false);
                activity.progressBar.setMax(100);
                activity.uiHandler.post(new StatusRunnable(activity, "Checking for updates..."));

                // Name of the file downloaded on the previous pass, used to stop after a second
                // mismatch of the same file.
                String downloaded = null;
                for (int i = 0; i < Updater.FILE_NAMES.length; i++) {
                    String filename = Updater.FILE_NAMES[i];

                    activity.postStatus("Checking " + activity.displayName(filename) + " for updates...");

                    String localHash = null;

                    try {
                        File file = new File(activity.getFilesDir(), filename);

                        // A missing file leaves localHash null, which forces a download.
                        if (file.exists()) try (InputStream input = activity.openFileInput(filename)) {
                            byte[] buffer = new byte[1024];
                            MessageDigest md5 = MessageDigest.getInstance("MD5");
                            int read = 0;

                            do {
                                read = input.read(buffer);

                                if (read > 0) {
                                    md5.update(buffer, 0, read);
                                }
                            } while (read != -1);

                            byte[] md5bytes = md5.digest();
                            String hexadecimalString = "";

                            for (int k = 0; k < md5bytes.length; k++) {
                                // Adding 0x100 forces three hex digits and substring(1) drops the
                                // leading 1, so each byte becomes two lowercase digits; e.g. 0x0A
                                // gives "10a", then "0a".
                                hexadecimalString = hexadecimalString + Integer.toString((md5bytes[k] & 0xFF) + 0x100, 16).substring(1);
                            }

                            localHash = hexadecimalString;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any read or digest failure counts as having no local copy.
                        localHash = null;
                    }

                    String remoteHash = activity.remoteVersions.getProperty(filename);

                    System.out.println(filename + ": local: " + localHash + " remote: " + remoteHash);

                    // Compared ignoring case; a missing remote entry never matches, so that file
                    // is downloaded. A file that still differs after its download has failed.
                    if (localHash == null || !localHash.equalsIgnoreCase(remoteHash)) {
                        if (filename.equals(downloaded)) {
                            activity.uiHandler.post(new StatusRunnable(activity, "Updating failed... please retry"));
                            return;
                        }
                        activity.postStatus("Downloading " + activity.displayName(filename) + "...");

                        try {
                            // The old copy is removed before the new one is written.
                            activity.deleteFile(filename);
                            activity.downloadFile(filename);
                            // check the freshly downloaded file again
                            downloaded = filename;
                            // Stepping back lets the loop's increment revisit this index; e.g. a
                            // mismatch at i = 3 sets i to 2, the next pass hashes index 3 again,
                            // and a second mismatch ends the update as failed.
                            i--;
                        } catch (Exception e) {
                            e.printStackTrace();
                            activity.uiHandler.post(new StatusRunnable(activity, "Updating failed... please retry"));
                            return;
                        }
                    }
                }

                // Reached only after every listed file has matched its remote hash.
                activity.uiHandler.post(new UpdateFinishedUi(activity));
                activity.uiHandler.post(new StatusRunnable(activity, "Updating completed..."));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Work already queued runs to its end; then the threads stop.
        this.updateExecutor.shutdown();
        this.downloadExecutor.shutdown();
    }
}
