/*
 * Runs the copies on its own thread, taking the items in array order. Each source string is parsed
 * as a URI and opened through the context's content resolver, and its whole content is written to
 * the destination path. The loop keeps only the first error that counts and stops there, so later
 * items are never tried. The callback's success flag is true exactly when no error was kept.
 */
package com.dalmenix.fbsync;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.shcandroid.io.FileHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

// Copies content:// files to local paths, then calls OnEnd once on the main thread
public class CopyFilesThread extends Thread {

	public static class Item {
		final String m_src;
		final String m_dest;
		final boolean m_required;

		public Item(String src, String dest, boolean required) {
			m_src = src;
			m_dest = dest;
			m_required = required;
		}
	}

	public interface OnEnd {
		void onEnd(boolean success, Exception ex);
	}

	private final Context m_context;
	private final String m_tag;
	private final Item[] m_items;
	private final OnEnd m_onEnd;

	public CopyFilesThread(Context context, Class<?> tagClass, Item[] items, OnEnd onEnd) {
		m_context = context;
		m_tag = tagClass.getName();
		m_items = items;
		m_onEnd = onEnd;
	}

	@Override
	public void run() {
		Exception error = null;
		for (Item item : m_items) {
			// Both streams close when the block ends, also on failure. The output file is opened
			// only after the input has opened, so a missing source creates no destination file.
			try (InputStream is = m_context.getContentResolver().openInputStream(Uri.parse(item.m_src));
					OutputStream os = new FileOutputStream(item.m_dest)) {
				FileHelper.WriteAllBytes(os, FileHelper.ReadAllBytes(is));
				Log.i(m_tag, "Copied " + item.m_src + " to " + item.m_dest);
			} catch (Exception ex) {
				// An optional file that is absent is skipped
				if (item.m_required || !(ex instanceof FileNotFoundException)) {
					error = ex;
					break;
				}
			}
		}

		// The Runnable below can only capture an effectively final local, and error is reassigned
		// inside the loop, so its final value is copied here.
		final Exception ex = error;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				m_onEnd.onEnd(ex == null, ex);
			}
		});
	}
}
