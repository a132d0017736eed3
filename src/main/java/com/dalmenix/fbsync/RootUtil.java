package com.dalmenix.fbsync;

import android.util.Log;

import com.shcandroid.io.FileHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class RootUtil {
	private static final String TAG = RootUtil.class.getName();

	public static boolean canRunRootCommands() {
		boolean retval = false;

		try {
			Process suProcess = Runtime.getRuntime().exec("su");

			DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
			DataInputStream osRes = new DataInputStream(suProcess.getInputStream());

			// Getting the id of the current user to check if this is root
			os.writeBytes("id\n");
			os.flush();

			String currUid = osRes.readLine();
			// The su shell is only told to exit when it answered
			boolean exitSu = true;

			if (currUid == null) {
				retval = false;
				exitSu = false;
				Log.d(TAG, "Can't get root access or denied by user");
			} else if (currUid.contains("uid=0")) {
				retval = true;
				Log.d(TAG, "Root access granted");
			} else {
				retval = false;
				Log.d(TAG, "Root access rejected: " + currUid);
			}

			if (exitSu) {
				os.writeBytes("exit\n");
				os.flush();
			}
			suProcess.destroy();
		} catch (Exception e) {
			// Can't get root
			retval = false;
			Log.d(TAG, "Root access rejected [" + e.getClass().getName() + "] : " + e.getMessage());
		}

		return retval;
	}

	public static final int executeCmd(String cmd, OutputStream os) {
		int exitCode = 255;
		if (cmd != null) {
			try {
				Process process = Runtime.getRuntime().exec("su");
				DataOutputStream dataOutputStream = new DataOutputStream(process.getOutputStream());
				dataOutputStream.writeBytes(cmd + "\n");
				dataOutputStream.flush();
				dataOutputStream.writeBytes("exit\n");
				dataOutputStream.flush();
				try {
					byte[] output = FileHelper.ReadAllBytes(process.getInputStream());
					if (os != null) {
						FileHelper.WriteAllBytes(os, output);
					}
					exitCode = process.waitFor();
				} catch (Exception e) {
				}
			} catch (IOException ex) {
				Log.w(TAG, "Can't get root access", ex);
			} catch (SecurityException ex) {
				Log.w(TAG, "Can't get root access", ex);
			} catch (Exception ex) {
				Log.w(TAG, "Error executing internal operation", ex);
			}
		}

		return exitCode;
	}

	public static final int executeCmd(String cmd) {
		return executeCmd(cmd,null);
	}
}
