package com.dalmenix.fbsync;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.shcandroid.io.PathHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class Util {
	private static final int EI_CLASS = 4;
	private static final int ELFCLASS32 = 1;
	private static final int ELFCLASS64 = 2;

	public static String getDeviceModel(){
		String str=(Build.MANUFACTURER+" "+Build.MODEL).trim();
		if("".equals(str)){
			str="Android Device";
		}
		return str;
	}

	// Pseudo-unique ID built from build properties
	static String PseudoID() {
		return "35" +
				(Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
				(Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
				(Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
				(Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
				(Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
				(Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
				(Build.USER.length() % 10);
	}

	static String getDeviceID(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String devId = null;
		if (tm != null) {
			try {
				devId = tm.getDeviceId();
			} catch (SecurityException ex) {
			}

			if (devId == null) {
				devId = PseudoID();
			}
		} else {
			devId = PseudoID();
		}
		return devId;
	}

	static Integer getVersion(Context context){
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi=pm.getPackageInfo(context.getPackageName(),0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return 0;
	}

	public static String getSDCardDir(Context context)throws Exception{
		String sdCard=PathHelper.getFirstExternDir(true);
		if(sdCard==null){
			throw new Exception(context.getString(R.string.tips_no_external_sdcard));
		}
		return sdCard;
	}

	public static String getExternalStorageRoot(){
		String path = "";
		try {
			File f=Environment.getExternalStorageDirectory();
			String state = Environment.getExternalStorageState();
			if (f != null && Environment.MEDIA_MOUNTED.equals(state)) {
				path = f.getAbsolutePath();
			}
		} catch (Exception e) {
		}
		return path;
	}

	public static String getFileNameWithoutExt(String path, String defaultValue) {
		try {
			if (path == null || path.length() == 0) {
				return defaultValue;
			}

			final String delimit = "/";
			final String ext = ".";

			int begin, end;
			begin = path.lastIndexOf(delimit) + 1;
			end = path.lastIndexOf(ext);
			end = (end < 0 || end < begin) ? path.length() : end;
			path = path.substring(begin, end);
		} catch (IndexOutOfBoundsException ex) {
		}

		return path;
	}

	public static String getFileNameExt(String path, String defaultValue) {
		if (path == null || path.length() == 0) {
			return defaultValue;
		}

		String ext = defaultValue;
		int dotIdx = path.lastIndexOf('.');
		if (dotIdx > path.lastIndexOf('/')) {
			ext = path.substring(dotIdx);
		}

		return ext;
	}

	public static String formatFileName(String fileName) {
		if (fileName == null)
			return "";
		return fileName.replaceAll("[\\\\/:*?\"<>|]", "").trim();
	}

	static String getIPInfo(Context context){
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if(wifiManager!=null){
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			if(ipAddress!=0){
				String ip = String.format("%d.%d.%d.%d",(ipAddress&0xff),(ipAddress>>8&0xff),(ipAddress >> 16 & 0xff),(ipAddress >> 24 & 0xff));
				return String.format(context.getString(R.string.lb_sync_wifi_info_s),ip);
			}
		}
		return context.getString(R.string.lb_sync_no_wifi_info);
	}

	static boolean checkPermission(Context context,String permission){
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
			return true;
		}
		int permissionCheck = context.checkSelfPermission(permission);
		if(permissionCheck!= PackageManager.PERMISSION_GRANTED){
			return false;
		}
		return true;
	}

	static String enablePermissionTips(Context context,String permission){
		String appName = context.getString(R.string.app_name);
		return String.format("Please go Settings => Apps => %s => Permissions to enable \"%s Permission\" option.",appName,permission);
	}

	static void requestPermissions(Activity activity,final String permissions[],int requestCode){
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
			return;
		}
		activity.requestPermissions(permissions,requestCode);
	}

	static void requestPermission(Activity activity,final String permission,int requestCode){
		requestPermissions(activity,new String[]{permission},requestCode);
	}

	static String getPackageSignatureStr(Context context,String packageName) {
		try {
			PackageManager pm = context.getPackageManager();

			if (pm == null) {
				return "";
			}

			PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

			if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length < 1) {
				return "";
			}

			return packageInfo.signatures[0].toCharsString();
		} catch (PackageManager.NameNotFoundException e) {
		}

		return "";
	}

	private static byte[] readELFHeaderIdentArray(File file) {
		byte[] buf = null;

		if (file != null && file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				buf = new byte[16];
				if (fis.read(buf, 0, buf.length) != buf.length)
					buf = null;
			} catch (Throwable readError) {
				buf = null;
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (Exception closeError) {
					closeError.printStackTrace();
				}

			}
		}
		return buf;
	}

	// An unreadable ELF header also counts as 64-bit
	static boolean is64Cpu() {
		File file=new File("/system/lib/libc.so");
		if(file.exists()){
			byte[] identity = readELFHeaderIdentArray(file);
			if(identity==null || identity[EI_CLASS]==ELFCLASS64){
				return true;
			}
		}
		file=new File("/system/lib64/libc.so");
		if(file.exists()){
			byte[] identity = readELFHeaderIdentArray(file);
			if(identity==null || identity[EI_CLASS]==ELFCLASS64){
				return true;
			}
		}
		return false;
	}

	static int checkLbeParallelSignature(Context context) {
		String origSign = "3082025f308201c80209008d218925118e5780300d06092a864886f70d01010b05003074310b300906035504061302434e310b300906035504080c024744310b300906035504070c02475a310c300a060355040a0c03736863310c300a060355040b0c03736863310c300a06035504030c037368633121301f06092a864886f70d01090116126863736f6e67383340676d61696c2e636f6d301e170d3139303331373034303534395a170d3436303830313034303534395a3074310b300906035504061302434e310b300906035504080c024744310b300906035504070c02475a310c300a060355040a0c03736863310c300a060355040b0c03736863310c300a06035504030c037368633121301f06092a864886f70d01090116126863736f6e67383340676d61696c2e636f6d30819f300d06092a864886f70d010101050003818d0030818902818100cb69d65638d3f67d63191a90dcf093440bc983ee08d249a7abfd747e57d30f56e32b8c6a9ec3d57dd2db0ed1838daff618ba5b9463c6af73fbbda75895e5b367adb696f8d3ce2a3f90a03432549da81efb8cafad5af0a30b39f2137127ab20cb80ff15b2d5cb9a681b0a8fe31be3d823a9e4cc6dd23b8c02b8ddd151a6689b790203010001300d06092a864886f70d01010b05000381810070a3ece976b7799f6e37a17b20eefd2a5da7ea60e9ca46fc09295700255a26a91f3f90fc5f8b58226687a7ad4369ee36715ca0f6cce1dfcbab0459eadb58130657a6e59071db9219d9a657d4ac5654a312f65119acedc4503d9870e6de205a5ea8eaa6b764c1d995366f247e7f4b107ed73bdc593e54d7403ef4299a15ca775f";
		String sign = getPackageSignatureStr(context,"com.lbe.parallel.intl");
		if (sign==null||sign.isEmpty()) {
			return -1;
		}

		return origSign.equalsIgnoreCase(sign) ? 1 : 0;
	}

	static int checkLbeParallelSignature64(Context context) {
		String origSign = "3082025f308201c80209008d218925118e5780300d06092a864886f70d01010b05003074310b300906035504061302434e310b300906035504080c024744310b300906035504070c02475a310c300a060355040a0c03736863310c300a060355040b0c03736863310c300a06035504030c037368633121301f06092a864886f70d01090116126863736f6e67383340676d61696c2e636f6d301e170d3139303331373034303534395a170d3436303830313034303534395a3074310b300906035504061302434e310b300906035504080c024744310b300906035504070c02475a310c300a060355040a0c03736863310c300a060355040b0c03736863310c300a06035504030c037368633121301f06092a864886f70d01090116126863736f6e67383340676d61696c2e636f6d30819f300d06092a864886f70d010101050003818d0030818902818100cb69d65638d3f67d63191a90dcf093440bc983ee08d249a7abfd747e57d30f56e32b8c6a9ec3d57dd2db0ed1838daff618ba5b9463c6af73fbbda75895e5b367adb696f8d3ce2a3f90a03432549da81efb8cafad5af0a30b39f2137127ab20cb80ff15b2d5cb9a681b0a8fe31be3d823a9e4cc6dd23b8c02b8ddd151a6689b790203010001300d06092a864886f70d01010b05000381810070a3ece976b7799f6e37a17b20eefd2a5da7ea60e9ca46fc09295700255a26a91f3f90fc5f8b58226687a7ad4369ee36715ca0f6cce1dfcbab0459eadb58130657a6e59071db9219d9a657d4ac5654a312f65119acedc4503d9870e6de205a5ea8eaa6b764c1d995366f247e7f4b107ed73bdc593e54d7403ef4299a15ca775f";
		String sign = getPackageSignatureStr(context,"com.lbe.parallel.intl.arm64");
		if (sign==null||sign.isEmpty()) {
			return -1;
		}

		return origSign.equalsIgnoreCase(sign) ? 1 : 0;
	}

	static String parallelAppFileProviderName(){
		return is64Cpu()? "com.lbe.parallel.AppFileProvider64":"com.lbe.parallel.AppFileProvider";
	}

	static boolean hasFFBMsgDb(Context context){
		String ffb_db =parallelAppFileProviderName()+"/parallel_intl/0/com.facebook.orca/databases/threads_db2";
		String ffb_uri="content://"+ffb_db;
		try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(Uri.parse(ffb_uri),"r")) {
			return true;
		} catch (IOException e) {
		}

		return false;
	}

}
