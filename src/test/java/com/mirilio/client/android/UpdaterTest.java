/*
 * Runs the Updater activity against a local UpdateServer that serves stubs/updateserver/files and
 * advertises the APK version given to its constructor. The update work finishes asynchronously, so
 * the tests poll the main looper until the status text, a dialog or a started activity appears.
 * The cases are a partly stale cache, an unreachable server, a file the server lacks, an accepted
 * install offer and a declined one. The server and the global update URL are set per test and
 * undone in stopServer.
 */
package com.mirilio.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.graph.ClientSettings;
import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
	/**
	 * A path relative to the working directory, also used by GameActivityTest and AppLauncher.
	 */
	static final File FILES = new File("stubs/updateserver/files");
	/**
	 * Captured per instance so stopServer can restore the global URL.
	 */
	final String updateServerUrl = ClientSettings.updateServerUrl;
	UpdateServer server;

	/**
	 * With 1020 no install dialog comes up, while 1021 and 1000 both bring one.
	 */
	UpdateServer startServer(int apkVersion) throws Exception {
		server = new UpdateServer(FILES, apkVersion);
		server.start();
		ClientSettings.updateServerUrl = "http://localhost:" + server.port() + "/download/";
		return server;
	}

	@After
	public void stopServer() {
		ClientSettings.updateServerUrl = updateServerUrl;
		if (server != null) {
			server.stop();
		}
	}

	/** Runs the main looper until the status reads text, for at most ten seconds. */
	static void waitForStatus(Updater updater, String text) throws InterruptedException {
		// At most 1000 rounds of 10 ms, which is 10 s. The final assert then shows the status
		// actually reached.
		for (int i = 0; i < 1000 && !text.contentEquals(updater.statusText.getText()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(text, updater.statusText.getText().toString());
	}

	List<String> fetchedFiles() {
		List<String> files = new ArrayList<>(server.served());
		// The version request is always made, so it is dropped, leaving only cache downloads.
		files.remove("/download/version.php");
		return files;
	}

	@Test
	public void onlyTheMissingAndTheChangedFileAreFetchedThenLaunchStartsTheGame() throws Exception {
		startServer(1020);
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		for (String name : Updater.FILE_NAMES) {
			Files.copy(new File(FILES, name).toPath(), new File(dir, name).toPath());
		}
		// With the full cache copied, one file removed and one changed, exactly those two are
		// fetched, in that order.
		new File(dir, "maplabels.rev").delete();
		Files.write(new File(dir, "defs.rev").toPath(), new byte[] { 1, 2, 3 });

		Updater updater = Robolectric.buildActivity(Updater.class).setup().get();
		waitForStatus(updater, "Updating completed...");

		assertEquals(Arrays.asList("/download/maplabels.rev", "/download/defs.rev"), fetchedFiles());
		assertTrue(Arrays.equals(Files.readAllBytes(new File(FILES, "defs.rev").toPath()),
				Files.readAllBytes(new File(dir, "defs.rev").toPath())));
		assertEquals(View.VISIBLE, updater.launchButton.getVisibility());
		updater.launchButton.performClick();
		Intent started = shadowOf(updater).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		// Launch starts the game and finishes the updater.
		assertTrue(updater.isFinishing());
	}

	@Test
	public void aServerThatIsDownFailsTheUpdate() throws Exception {
		// The URL points at localhost port 1, where nothing answers.
		ClientSettings.updateServerUrl = "http://localhost:1/download/";
		Updater updater = Robolectric.buildActivity(Updater.class).setup().get();
		waitForStatus(updater, "Updating failed... please retry");
		assertEquals(View.INVISIBLE, updater.launchButton.getVisibility());
	}

	@Test
	public void aFileTheServerLacksFailsTheUpdate() throws Exception {
		// A temporary directory holding every cache file except sounds.mem.
		File lacking = Files.createTempDirectory("files").toFile();
		for (String name : Updater.FILE_NAMES) {
			if (!name.equals("sounds.mem")) {
				Files.copy(new File(FILES, name).toPath(), new File(lacking, name).toPath());
			}
		}
		server = new UpdateServer(lacking, 1020);
		server.start();
		ClientSettings.updateServerUrl = "http://localhost:" + server.port() + "/download/";
		Updater updater = Robolectric.buildActivity(Updater.class).setup().get();
		waitForStatus(updater, "Updating failed... please retry");
		assertEquals(View.INVISIBLE, updater.launchButton.getVisibility());
	}

	static AlertDialog waitForDialog() throws InterruptedException {
		// Returns null if no dialog appears within 10 s; callers assert on the result.
		for (int i = 0; i < 1000 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void anotherApkVersionOffersTheInstallWhichStartsTheInstaller() throws Exception {
		startServer(1021);
		Updater updater = Robolectric.buildActivity(Updater.class).setup().get();
		AlertDialog dialog = waitForDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent install = null;
		// The installer starts only once the APK has been fetched, so the started activity is
		// polled for.
		for (int i = 0; i < 1000 && install == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			install = shadowOf(updater).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.resolveType(updater));
		// The intent must grant read access to the downloaded APK's URI.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		assertTrue(server.served().contains("/download/rscrevolution.apk"));
		assertTrue(new File(updater.getFilesDir(), "rscrevolution.apk").length() > 0);
		// After the install is offered, the cache check still runs through to completion.
		waitForStatus(updater, "Updating completed...");
	}

	@Test
	public void declinedInstallGoesOnToTheCacheCheck() throws Exception {
		// The files directory starts empty, so declining leads to every cache file being fetched.
		startServer(1000);
		Updater updater = Robolectric.buildActivity(Updater.class).setup().get();
		waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForStatus(updater, "Updating completed...");
		assertEquals(Updater.FILE_NAMES.length, fetchedFiles().size());
	}
}
