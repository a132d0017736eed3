/*
 * Robolectric tests of RootUtil's command runner and of Util's storage folder and file name
 * helpers.
 */
package com.dalmenix.fbsync;

import static org.junit.Assert.*;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * The timeout makes the test fail, rather than hang, if a command's output is never fully
	 * read.
	 */
	@Test(timeout = 60000)
	public void rootCommandsRunThroughSu() {
		assertTrue(RootUtil.canRunRootCommands());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(0, RootUtil.executeCmd("echo hello", out));
		assertEquals("hello\n", out.toString());
		out.reset();
		// seq 100000 writes 588,895 bytes, so checking the last two lines shows the output is read
		// to its end, not cut at a buffer size.
		assertEquals(0, RootUtil.executeCmd("seq 100000", out));
		assertTrue(out.toString().endsWith("\n99999\n100000\n"));
		// A null command is expected to give exit code 255 instead of throwing.
		assertEquals(255, RootUtil.executeCmd(null));
	}

	@Test
	public void sdCardDirNeedsMountedStorage() throws Exception {
		// Before the storage state is set to mounted, the call must throw with this exact message.
		try {
			Util.getSDCardDir(RuntimeEnvironment.getApplication());
			fail();
		} catch (Exception ex) {
			assertEquals("No external SD card is mounted.", ex.getMessage());
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), Util.getSDCardDir(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void fileNameHelpers() {
		// The folder and the last extension are dropped, and a dot in a folder name is not taken
		// as an extension. An empty path gives the default.
		assertEquals("threads_db2", Util.getFileNameWithoutExt("/a/threads_db2.btcrypt", "x"));
		assertEquals("threads_db2", Util.getFileNameWithoutExt("/a.b/threads_db2", "x"));
		assertEquals("x", Util.getFileNameWithoutExt("", "x"));
		assertEquals(".btcrypt", Util.getFileNameExt("/a/threads_db2.btcrypt", "x"));
		assertEquals("x", Util.getFileNameExt("/a.b/threads_db2", "x"));
		assertEquals("x", Util.getFileNameExt(null, "x"));
		// The leading space and the characters <, > and ? are removed, leaving ab.txt.
		assertEquals("ab.txt", Util.formatFileName(" a<b>.txt?"));
	}
}
