// Stand-in for the maker's helper library com.shcandroid, which no registry serves: just the members this app calls.
package com.shcandroid.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileHelper {
	public static byte[] ReadAllBytes(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = is.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	public static void WriteAllBytes(OutputStream os, byte[] data) throws IOException {
		os.write(data);
		os.flush();
	}
}
