package com.dalmenix.fbsync;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.shcandroid.ui.MessageBox;

public class SyncActivity extends Activity {
	private static final String NOTIFICATION_FINISH = SyncActivity.class.getName() + ".NOTIFICATION_FINISH";

	private BroadcastReceiver m_receiver =new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String error=intent.getStringExtra("error");
			if(error!=null && !"".equals(error)){
				MessageBox.exception(SyncActivity.this, getString(R.string.app_name), String.format(getString(R.string.tips_error_occur_s),error));
			}
			finish();
		}

	};

	private TextView m_lbWifiInfo;

	public static void notify_finish(Context context,String error){
		Intent intent = new Intent(NOTIFICATION_FINISH);
		intent.putExtra("error",error);
		context.sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_sync);

		m_lbWifiInfo=findViewById(R.id.lbWifiInfo);
		m_lbWifiInfo.setText(Util.getIPInfo(this));
		registerReceiver(m_receiver, new IntentFilter(NOTIFICATION_FINISH));
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		unregisterReceiver(m_receiver);
	}
}
