// Stand-in for the maker's helper library com.shcandroid, which no registry serves: just the members this app calls.
package com.shcandroid.io;

import android.os.Environment;

public final class PathHelper {
	// The external storage folder while it is mounted (so writable), else null
	public static String getFirstExternDir(boolean writable) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
