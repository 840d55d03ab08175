package com.lormelix.fluffybirdsfreenew;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class MobirooActivity extends Activity {

	private static Class mobirooClass = null;
	static final Class fluffyClass = Fluffy.class;
	MobirooActivity context;
	boolean splashDone;
	boolean periodicCheck;
	private LibraryLoadingThread loadingThread;
	ProgressDialog progressDialog;
	private final String connectionErrorMessage = "Could not connect to remote location, please check your " +
			"connection and try again later.";
	private final String saveErrorMessage = "Could not save required data to device.";
	String errorText = "";
	private final String libraryClassName = "com.mobiroo.Mobiroo";
	private final String hashPrefsKey = "MobiLibHash";
	private final String libraryFileName = "MobirooLibraries.apk";
	private final String libraryUrl = "http://mobile.mobiroo.com/appLibrary.aspx?";
	private final long checkIntervalMillis = 1000 * 60 * 60 * 24 * 7;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		splashDone = false;		
		context = this;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.setLayoutParams(lp);
		layout.setBackgroundColor(Color.WHITE);
		Button exitButton = new Button(context);
		exitButton.setText("Exit");
		exitButton.setGravity(Gravity.CENTER);
		exitButton.setOnClickListener(new ExitOnCreateListener(this));
		layout.addView(exitButton);
		setContentView(layout);

		if (isLibraryVerified()) {
			long currentTime = System.currentTimeMillis();
			SharedPreferences settings = getSharedPreferences(hashPrefsKey, 0);
			long hashTime = settings.getLong("MobiLibHashTime", System.currentTimeMillis());        		
			Log.e("MobirooActivity", "TimeDifference = " + (currentTime - hashTime));
			if ((currentTime - hashTime) > checkIntervalMillis) {
				Log.e("MobirooActivity", "Doing periodic check");
				periodicCheck = true;
				showExitScreen();
			} else {
				Log.w("MobirooActivity", "All checks passed sucessfully");
				loadLibrary();
			}
		} else {
			Log.w("MobirooActivity", "Verification Failed, Forced Download");
			showExitScreen();
		}        	
	}   
	
	private void showExitScreen() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.setLayoutParams(lp);
		layout.setBackgroundColor(Color.WHITE);
		Button exitButton = new Button(context);
		exitButton.setText("Exit");
		exitButton.setGravity(Gravity.CENTER);
		exitButton.setOnClickListener(new ExitClickListener(this));
		setContentView(layout);
		showDialog(0);
	}
	
	/*
	 * Called from MobirooActivity.onCreate() to check if MobirooLibraries.apk is valid.
	 * @return true if MobirooLibraries.apk matches the hash stored in its SharedPreferences.
	 */
	private boolean isLibraryVerified() {
		File file = new File(context.getFilesDir().toString()+"/"+libraryFileName);
		if (!file.exists()) {
			return false;
		}
		SharedPreferences settings = getSharedPreferences(hashPrefsKey, 0);
		String hashCode = settings.getString(hashPrefsKey, "None");
		if (hashCode == "None") {
			return false;
		}
		byte[] buffer;
		try {
			FileInputStream inputStream = new FileInputStream(file);
			buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			long hashTime = settings.getLong("MobiLibHashTime", System.currentTimeMillis());
			buffer[0] = (byte)(hashTime&0xFF);
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		} 
		if (md5Hex(buffer).compareTo(hashCode) == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/*
	 * Creates a string (of hex digits) of the MD5 hash of the byte array input.
	 * @param b The byte array used to create the string.
	 * @return The string of the MD5 hash of the input byte array. "" if unsuccessful.
	 */
	private static final String md5Hex(byte[] b) {
		MessageDigest md5;
		String s = "";
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(b);
			b = md5.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				int c = b[i] & 0x000000FF;
				String sc = Integer.toHexString(c);
				while (sc.length() < 2) {
					sc = "0" + sc;
				}
				sb.append(sc);
			}
			s = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return s;
	}

	static String access$200(byte[] bytes) {
		return md5Hex(bytes);
	}

	/*
	 * Loads the Mobiroo class from the downloaded library with a DexClassLoader
	 * and shows the splash views it provides.
	 */
	final void loadLibrary() {
		try {
			DexClassLoader classLoader = new DexClassLoader(context.getFilesDir().toString()+"/"+libraryFileName, context.getFilesDir().toString(), null, ClassLoader.getSystemClassLoader());
			mobirooClass = classLoader.loadClass("com.mobiroo.Mobiroo");
		} catch (Exception e) {
			Log.e("MobirooActivity", "Error reading MobirooLibraries File");
			showInitError(saveErrorMessage , e.getMessage());
			return;
		}
		View[] splash = null;
		try {
			splash = (View[]) mobirooClass.getMethod("getMobirooSplash", Context.class).invoke(null, this);
		} catch (Exception e) {
			Log.e("MobirooActivity", "Error Reading MobirooLibraries");
			return;
		}
		Button button = (Button) splash[1];
		button.setOnClickListener(new SplashClickListener(this));
		this.setContentView(splash[0]);
		callOnOpen(this);
	}

	static void access$900(MobirooActivity activity) {
		activity.splashDone = true;
	}

	// True unless this app's task already holds more than one activity.
	static boolean access$1000(MobirooActivity activity) {
		List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(1024);
		if (!runningTasks.isEmpty()) {
			String packageName = activity.getPackageName();
			int size = runningTasks.size();
			for (int i = 0; i < size; i++) {
				ActivityManager.RunningTaskInfo info = runningTasks.get(i);
				if (packageName.equals(info.baseActivity.getPackageName())) {
					if (info.numActivities != 1) {
						return false;
					}
					break;
				}
			}
		}
		return true;
	}
	
	final void showInitError(String message, String techMessage) {
		LinearLayout layout = new LinearLayout(this.context);
		layout.setHorizontalGravity(Gravity.CENTER);
		layout.setVerticalGravity(Gravity.TOP);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView initError = new TextView(this.context);
		initError.setText("Initialization Error");
		initError.setTextScaleX(1.25f);
		initError.setGravity(Gravity.CENTER_HORIZONTAL);
		initError.setPadding(10, 20, 10, 10);
				
		TextView text = new TextView(this.context);
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		text.setText(message);
		text.setPadding(10, 10, 10, 40);
		
		
		Button sendButton = new Button(this.context);
		sendButton.setText(" Send Error Details ");
		sendButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		sendButton.measure(0, 0);
		
		Button exitButton = new Button(this.context);
		exitButton.setText("Exit");
		exitButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		exitButton.setWidth(sendButton.getMeasuredWidth());
		
		exitButton.setOnClickListener(new ExitErrorListener(this));
		sendButton.setOnClickListener(new SendErrorListener(this, message, techMessage));
		
		layout.addView(initError);
		layout.addView(text);
		layout.addView(sendButton);
		layout.addView(exitButton);
		
		setContentView(layout);
	}
	
	private static void callOnOpen(Activity activity) {
		if (mobirooClass != null) {
			Log.d("MobirooActivity", "Starting application...");
			try {
				mobirooClass.getMethod("MobirooOnOpen", Context.class).invoke(null, activity);
			} catch (Exception e) {
				Log.e("MobirooActivity", "Error reading MobirooLibraries");
				e.printStackTrace();
			}		
		}
	}
	
	private static void callOnClose(Activity activity) {
		if (mobirooClass != null) {
			Log.d("MobirooActivity", "Leaving application...");
			try {
				mobirooClass.getMethod("MobirooOnClose", Context.class).invoke(null, activity);
			} catch (Exception e) {
				Log.e("MobirooActivity", "Error reading MobirooLibraries");
				e.printStackTrace();
			}		
		}
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		if (!splashDone) {
			callOnClose(this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (splashDone) {
			this.finish();
		} else {
			callOnOpen(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!splashDone) {
			callOnClose(this);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case 0: //load the library
			progressDialog = new ProgressDialog(this.context);
			progressDialog.setMessage("Loading...");
			dialog = progressDialog;
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch(id) {
		case 0:
			progressDialog.setProgress(0);
			loadingThread = new LibraryLoadingThread(this, handler);
			loadingThread.start();
			break;
		}
	}
	
    final Handler handler = new HandlerCallback(this);
}
