package com.lormelix.fluffybirdsfreenew;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Gate in front of the game. It checks the stored library against its saved hash and age,
 * downloads it again when needed, and shows the splash that the library supplies.
 */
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
	/**
	 * One week: 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms. This still fits in an int, so nothing
	 * overflows before widening to long.
	 */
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
		// The Exit button is shown first so the user can leave while the checks and any download
		// run.
		exitButton.setOnClickListener(new ExitOnCreateListener(this));
		layout.addView(exitButton);
		setContentView(layout);

		if (isLibraryVerified()) {
			long currentTime = System.currentTimeMillis();
			SharedPreferences settings = getSharedPreferences(hashPrefsKey, 0);
			// A missing time defaults to now, so the difference is about 0 and no periodic check
			// is forced.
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
		layout.addView(exitButton);
		setContentView(layout);
		// Showing dialog 0 starts the download in onPrepareDialog.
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
			// The first byte is replaced by the low byte of the stored time before hashing, e.g. a
			// time ending in 0x2A4 gives 0xA4. LibraryLoadingThread must do the same or
			// verification always fails.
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
				// Masks to 0..255 and pads to two hex digits, e.g. 0x0A gives "0a", so an MD5
				// always yields 32 characters.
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

	/**
	 * Lets the nested download thread reach the private md5Hex.
	 */
	static String access$200(byte[] bytes) {
		return md5Hex(bytes);
	}

	/*
	 * Loads the Mobiroo class from the downloaded library with a DexClassLoader
	 * and shows the splash views it provides.
	 */
	final void loadLibrary() {
		try {
			// The optimized dex is written to the files directory. The parent is the system class
			// loader, not the app's, so the library sees only platform classes and its own.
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
		// Expects at least two views: the content at index 0 and a Button at index 1.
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
				// The first task whose base activity belongs to this package decides; later tasks
				// are not looked at.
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
		// Measuring with 0, i.e. UNSPECIFIED, gives Send's natural width so Exit can match it.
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
		// The close hook runs only while the splash hasn't been passed. After that the activity is
		// finishing on its way to the game.
		if (!splashDone) {
			callOnClose(this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back after the splash was passed finishes instead of showing it again.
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
			// A new thread is started each time the dialog is shown, so every showing downloads
			// again.
			loadingThread = new LibraryLoadingThread(this, handler);
			loadingThread.start();
			break;
		}
	}
	
    final Handler handler = new HandlerCallback(this);

	/*
	 * Downloads the library from the licence server, saves it and stores its hash and time;
	 * tells the handler 0 when done, 1 when the server can't be reached or refuses, 2 when saving fails.
	 */
	static final class LibraryLoadingThread extends Thread {
		final MobirooActivity activity;
		final Handler handler;

		LibraryLoadingThread(MobirooActivity activity, Handler handler) {
			this.activity = activity;
			this.handler = handler;
		}

		@Override
		public void run() {
			byte[] library;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(activity.libraryUrl).openConnection();
				int status = connection.getResponseCode();
				if (status != HttpURLConnection.HTTP_OK) {
					// errorText carries the details to showInitError once the handler receives the
					// message.
					activity.errorText = "HTTP " + status + " " + connection.getResponseMessage();
					handler.sendEmptyMessage(1);
					return;
				}
				InputStream inputStream = connection.getInputStream();
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int count;
				while ((count = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, count);
				}
				inputStream.close();
				library = outputStream.toByteArray();
			} catch (IOException e) {
				activity.errorText = e.toString();
				handler.sendEmptyMessage(1);
				return;
			}
			// An empty download is rejected here. Marking its first byte below would otherwise
			// fail with no bytes.
			if (library.length == 0) {
				activity.errorText = "Empty library";
				handler.sendEmptyMessage(1);
				return;
			}
			long hashTime = System.currentTimeMillis();
			try {
				FileOutputStream outputStream = activity.openFileOutput(activity.libraryFileName, 0);
				outputStream.write(library);
				outputStream.close();
			} catch (IOException e) {
				activity.errorText = e.toString();
				handler.sendEmptyMessage(2);
				return;
			}
			// Only the in-memory copy is altered after the file is written, so the file keeps its
			// own first byte. This must match the step in isLibraryVerified.
			library[0] = (byte)(hashTime&0xFF);
			SharedPreferences.Editor editor = activity.getSharedPreferences(activity.hashPrefsKey, 0).edit();
			editor.putString(activity.hashPrefsKey, MobirooActivity.access$200(library));
			editor.putLong("MobiLibHashTime", hashTime);
			// Hash and time are committed before message 0, so the next verification finds both.
			editor.commit();
			handler.sendEmptyMessage(0);
		}
	}

	// Ends the download's progress dialog, then loads the library or shows what went wrong.
	static final class HandlerCallback extends Handler {
		final MobirooActivity activity;

		HandlerCallback(MobirooActivity activity) {
			// Bound to the main looper, so messages sent from the download thread are handled on
			// the UI thread.
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed first, whatever the outcome. Code 2 and any other
			// code fall to default.
			activity.progressDialog.dismiss();
			switch(msg.what) {
			case 0:
				activity.loadLibrary();
				break;
			case 1:
				activity.showInitError(activity.connectionErrorMessage, activity.errorText);
				break;
			default:
				activity.showInitError(activity.saveErrorMessage, activity.errorText);
				break;
			}
		}
	}

	// Leaves the library's splash: into the game unless the game is already below in this task.
	static final class SplashClickListener implements View.OnClickListener {
		final MobirooActivity activity;

		SplashClickListener(MobirooActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			MobirooActivity.access$900(activity);
			if (MobirooActivity.access$1000(activity)) {
				// The game is started only when this activity is alone in its task. Otherwise
				// finishing returns to the activity already below.
				activity.startActivity(new Intent(activity, fluffyClass));
			}
			activity.finish();
		}
	}

	// The exit buttons of the splash, the check screen and the error screen all just close the gate.
	static class ExitOnCreateListener implements View.OnClickListener {
		final MobirooActivity activity;

		ExitOnCreateListener(MobirooActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static final class ExitClickListener extends ExitOnCreateListener {
		ExitClickListener(MobirooActivity activity) {
			super(activity);
		}
	}

	static final class ExitErrorListener extends ExitOnCreateListener {
		ExitErrorListener(MobirooActivity activity) {
			super(activity);
		}
	}

	// Hands the error and its details to a mail or messaging app the user picks.
	static final class SendErrorListener implements View.OnClickListener {
		final MobirooActivity activity;
		final String message;
		final String techMessage;

		SendErrorListener(MobirooActivity activity, String message, String techMessage) {
			this.activity = activity;
			this.message = message;
			this.techMessage = techMessage;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Initialization Error");
			intent.putExtra(Intent.EXTRA_TEXT, message + "\n" + techMessage);
			activity.startActivity(Intent.createChooser(intent, "Send Error Details"));
		}
	}
}
