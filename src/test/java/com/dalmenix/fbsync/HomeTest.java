/*
 * Robolectric tests of the home screen, each driving a freshly built MainActivity. They click its
 * buttons, run the main looper's queued work, and check the dialogs, started intents, toasts and
 * files that result. The click and pressButton helpers idle the main looper after each click, so
 * work posted from other threads has run before any assertion. The copy tests point
 * AppFileProvider.s_root at a temporary folder and register the provider under its authority, so
 * content URIs with that authority read files from the folder.
 */
package com.dalmenix.fbsync;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.lbe.parallel.AppFileProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * setup() takes the activity through create, start and resume, so onCreate's permission
	 * request has already happened when this returns.
	 */
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * This reads the newest alert shown anywhere in the test, so it reflects whichever dialog the
	 * step before opened.
	 */
	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void pressButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsVersion() {
		TextView lbVersion = start().findViewById(R.id.lbVersion);
		assertEquals("Version: 1.0", lbVersion.getText().toString());
	}

	@Test
	public void permissionIsAskedAndRefusalExplained() {
		MainActivity activity = start();
		assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		// Request code 1 is MainActivity's REQUEST_WRITE_STORAGE, and a denied result must bring
		// up the alert with the enabling tips.
		activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
		assertTrue(dialogMessage().contains("Permissions to enable"));

		// Once the permission is granted, a newly started activity must not request it again, so
		// its last requested permission is null.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertNull(shadowOf(start()).getLastRequestedPermission());
	}

	@Test
	public void homepageOpensBrowser() {
		MainActivity activity = start();
		click(activity, R.id.btnHomepage);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.sync-vendor.example", intent.getDataString());
	}

	@Test
	public void exitAsksThenFinishes() {
		MainActivity activity = start();
		click(activity, R.id.btnExit);
		assertEquals("Exit FB Sync?", dialogMessage());
		assertFalse(activity.isFinishing());
		pressButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void copyDataThroughAppCloneProvider() throws Exception {
		File databases = new File(m_tmp.getRoot(), "parallel_intl/0/com.facebook.orca/databases");
		databases.mkdirs();
		Files.write(new File(databases, "threads_db2").toPath(), "threads".getBytes());
		Files.write(new File(databases, "prefs_db").toPath(), "prefs".getBytes());
		AppFileProvider.s_root = m_tmp.getRoot();
		Robolectric.setupContentProvider(AppFileProvider.class, "com.lbe.parallel.AppFileProvider");

		MainActivity activity = start();
		click(activity, R.id.btnCopyData);
		// The second click comes before the first copy has ended, and the test expects only one
		// toast across both clicks.
		click(activity, R.id.btnCopyData);
		assertEquals(1, ShadowToast.shownToastCount());
		// Polls up to 500 times, sleeping 10 ms each time (about 5 seconds in all), until the
		// result dialog appears. Each round idles the main looper so the callback posted from the
		// copy thread can run.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		File backup = new File(Environment.getExternalStorageDirectory(), "FBMSG_Backup");
		assertEquals("Successfully copied database file to " + backup.getAbsolutePath() + "/.", dialogMessage());
		// The threads database is expected under a name with the .btcrypt extension, and prefs_db
		// under its own name. stickers_db was never written to the source folder, and its absence
		// must not have made the copy fail.
		assertEquals("threads", new String(Files.readAllBytes(new File(backup, "threads_db2.btcrypt").toPath())));
		assertEquals("prefs", new String(Files.readAllBytes(new File(backup, "prefs_db").toPath())));
		assertFalse(new File(backup, "stickers_db").exists());
	}

	@Test
	public void copyEndsOnlyWhenRequiredFileFails() throws Exception {
		AppFileProvider.s_root = m_tmp.getRoot();
		Robolectric.setupContentProvider(AppFileProvider.class, "com.lbe.parallel.AppFileProvider");
		final Exception[] end = new Exception[1];
		// Drives CopyFilesThread directly with two sources missing. The optional item's
		// FileNotFoundException is skipped, and the required one ends the run with that exception.
		CopyFilesThread thread = new CopyFilesThread(RuntimeEnvironment.getApplication(), WASync.class, new CopyFilesThread.Item[]{
				new CopyFilesThread.Item("content://com.lbe.parallel.AppFileProvider/optional", m_tmp.getRoot() + "/optional.copy", false),
				new CopyFilesThread.Item("content://com.lbe.parallel.AppFileProvider/required", m_tmp.getRoot() + "/required.copy", true),
		}, new CopyFilesThread.OnEnd() {
			@Override
			public void onEnd(boolean success, Exception ex) {
				assertFalse(success);
				end[0] = ex;
			}
		});
		thread.start();
		// join only waits for the worker; the callback was posted to the main looper, so idling it
		// is what actually runs onEnd before the checks.
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(end[0] instanceof FileNotFoundException);
		// The message naming the required path proves the error came from the second item, not the
		// optional first one.
		assertTrue(end[0].getMessage().contains("required"));
	}

	@Test
	public void copyDataWithInvalidAppCloneOpensTutorial() {
		// Installs a package under the name the copy looks for, with an arbitrary signature. The
		// app must reject it and offer the tutorial page on OK.
		PackageInfo clone = new PackageInfo();
		clone.packageName = "com.lbe.parallel.intl";
		clone.signatures = new Signature[]{new Signature("0102")};
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(clone);

		MainActivity activity = start();
		click(activity, R.id.btnCopyData);
		assertEquals(activity.getString(R.string.copy_data_failed_invalid_appclone), dialogMessage());
		pressButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("https://www.sync-vendor.example/tutorial/export-facebook-messages-from-android.html", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void copyDataWithoutAppClone() {
		// With no such package installed, the copy is expected to report the message for the
		// no-root case.
		MainActivity activity = start();
		click(activity, R.id.btnCopyData);
		assertEquals(activity.getString(R.string.copy_data_none_root), dialogMessage());
	}

	@Test
	public void logsSavesAppLog() throws Exception {
		// The saved logs are expected to contain RootUtil's class name, and the test calls
		// canRunRootCommands first, before the logs button, so that such a line is there.
		RootUtil.canRunRootCommands();
		MainActivity activity = start();
		click(activity, R.id.btnLogs);
		File logs = new File(Environment.getExternalStorageDirectory(), "syncvendor_fb_sync_logcat.txt");
		assertEquals("Successfully saved logs file to " + logs.getAbsolutePath(), dialogMessage());
		assertTrue(new String(Files.readAllBytes(logs.toPath())).contains(RootUtil.class.getName()));
	}
}
