package com.dalmenix.fbsync;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.shcandroid.ui.MessageBox;
import com.shcandroid.ui.ViewItem;

import java.io.DataOutputStream;
import java.io.File;

public class ViewHome extends ViewItem {

	private volatile boolean m_isCopyingData=false;

	@Override
	protected void onCreate() {
		setContentView(R.layout.view_home);

		String tips="Version: ";
		PackageManager pm = m_context.getPackageManager();
		try {
			if (pm != null) {
				PackageInfo pi = pm.getPackageInfo(m_context.getPackageName(), 0);
				if (pi != null) {
					tips += pi.versionName;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		TextView lbVersion=(TextView)findViewById(R.id.lbVersion);
		lbVersion.setText(tips);

		findViewById(R.id.btnSync).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(m_context,SyncActivity.class);
				m_context.startActivity(intent);
			}
		});

		findViewById(R.id.btnHomepage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sync-vendor.example")));
			}
		});

		findViewById(R.id.btnCopyData).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_isCopyingData){
					return;
				}
				try {
					if (Util.hasFFBMsgDb(m_context)) {
						String ffb_db_prefix =Util.parallelAppFileProviderName()+"/parallel_intl/0/com.facebook.orca/databases/";
						ffb_db_prefix="content://"+ffb_db_prefix;

						File pathFile = Environment.getExternalStorageDirectory();
						pathFile = new File(pathFile.getAbsolutePath() + "/FBMSG_Backup");
						if(!pathFile.exists()){
							pathFile.mkdirs();
						}

						String fdest_folder=pathFile.getAbsolutePath()+"/";
						String fileToDelete =fdest_folder+ "threads_db2.btcrypt";
						new File(fileToDelete).delete();
						fileToDelete =fdest_folder+ "threads_db2-journal";
						new File(fileToDelete).delete();
						fileToDelete =fdest_folder+ "threads_db2-wal";
						new File(fileToDelete).delete();
						fileToDelete =fdest_folder+ "threads_db2-shm";
						new File(fileToDelete).delete();
						fileToDelete =fdest_folder+ "stickers_db";
						new File(fileToDelete).delete();
						fileToDelete =fdest_folder+ "stickers_db-journal";
						new File(fileToDelete).delete();
						fileToDelete =fdest_folder+ "stickers_db-wal";
						new File(fileToDelete).delete();
						fileToDelete =fdest_folder+ "stickers_db-shm";
						new File(fileToDelete).delete();
						fileToDelete =fdest_folder+ "prefs_db";
						new File(fileToDelete).delete();
						fileToDelete =fdest_folder+ "prefs_db-journal";
						new File(fileToDelete).delete();
						fileToDelete =fdest_folder+ "prefs_db-wal";
						new File(fileToDelete).delete();
						fileToDelete =fdest_folder+ "prefs_db-shm";
						new File(fileToDelete).delete();

						final CopyFilesThread.Item items[]=new CopyFilesThread.Item[]{
								new CopyFilesThread.Item(ffb_db_prefix+"threads_db2",fdest_folder+"threads_db2.btcrypt",true),
								new CopyFilesThread.Item(ffb_db_prefix+"threads_db2-journal",fdest_folder+"threads_db2-journal",false),
								new CopyFilesThread.Item(ffb_db_prefix+"prefs_db",fdest_folder+"prefs_db",false),
								new CopyFilesThread.Item(ffb_db_prefix+"prefs_db-journal",fdest_folder+"prefs_db-journal",false),
								new CopyFilesThread.Item(ffb_db_prefix+"stickers_db",fdest_folder+"stickers_db",false),
								new CopyFilesThread.Item(ffb_db_prefix+"stickers_db-journal",fdest_folder+"stickers_db-journal",false),
						};
						Toast.makeText(m_context,"Coping data. Please wait...",Toast.LENGTH_LONG).show();
						m_isCopyingData=true;
						new CopyFilesThread(m_context, WASync.class, items, new CopyFilesThread.OnEnd() {
							@Override
							public void onEnd(boolean success,Exception ex) {
								m_isCopyingData=false;
								if(success){
									String msg=String.format("Successfully copied database file to %s.",fdest_folder);
									MessageBox.alert(m_context,getString(R.string.app_name),msg);
								}else{
									if(ex!=null)
										MessageBox.exception(m_context,getString(R.string.app_name),Log.getStackTraceString(ex));
								}
							}
						}).start();
					} else {
						if(Util.checkLbeParallelSignature(m_context)==0){
							MessageBox.alert(m_context, getString(R.string.app_name), getString(R.string.copy_data_failed_invalid_appclone), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Uri uri = Uri.parse("https://www.sync-vendor.example/tutorial/export-facebook-messages-from-android.html");
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									m_context.startActivity(intent);
								}
							});

						}else {
							MessageBox.alert(m_context, getString(R.string.app_name), getString(R.string.copy_data_none_root));
						}

					}
				}catch (Exception e){
					MessageBox.exception(m_context, getString(R.string.app_name), Log.getStackTraceString(e));
				}
			}
		});

		findViewById(R.id.btnLogs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String fdest = Environment.getExternalStorageDirectory().getAbsolutePath() + "/syncvendor_fb_sync_logcat.txt";
					new File(fdest).delete();
					Process process=Runtime.getRuntime().exec("sh");
					DataOutputStream dataOutputStream = new DataOutputStream(process.getOutputStream());
					dataOutputStream.writeBytes("logcat -d > \"" + fdest + "\"\n");
					dataOutputStream.flush();
					dataOutputStream.writeBytes("exit\n");
					dataOutputStream.flush();
					process.waitFor();

					String msg=String.format("Successfully saved logs file to %s",fdest);
					MessageBox.alert(m_context,getString(R.string.app_name),msg);
				}catch (Exception e){
					MessageBox.exception(m_context,getString(R.string.app_name),Log.getStackTraceString(e));
				}
			}
		});

		findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg=String.format(getString(R.string.confirm_exit_app),getString(R.string.app_name));
				MessageBox.question(m_context,getString(R.string.app_name),msg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity)m_context).finish();
					}
				});
			}
		});

	}

	@Override
	protected void onDestory() {

	}

	@Override
	protected void onStart() {

	}

	@Override
	protected void onStop() {

	}
}
