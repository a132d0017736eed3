/*
 * Hosts the home screen: the view comes from a ViewHome, and onStart, onStop and onDestroy are
 * passed on to it after the superclass call. On creation the activity asks for write access to
 * external storage unless it already has it. A refusal of that request brings up an alert with
 * tips for enabling it.
 */
package com.dalmenix.fbsync;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.shcandroid.ui.MessageBox;

public class MainActivity extends Activity {
	private static final int REQUEST_WRITE_STORAGE = 1;

	private final ViewHome m_viewHome = new ViewHome();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(m_viewHome.create(this));

		if (!Util.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Util.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_STORAGE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// grantResults can be empty when the request is interrupted, so the length check comes
		// before reading the first entry.
		if (requestCode == REQUEST_WRITE_STORAGE && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			MessageBox.alert(this, getString(R.string.app_name), Util.enablePermissionTips(this, permissions[0]));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		m_viewHome.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		m_viewHome.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		m_viewHome.destroy();
	}
}
