package com.ads.playlist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches overlay images into the image cache and sends tracking requests. A finished image
 * download reaches the overlay manager on the UI thread as a Message: what 1 failed, 2 done, obj
 * a ConnectionMonitor.
 */
final class Downloader
{
	static final int DOWNLOAD_FAILED = 1;
	static final int DOWNLOAD_DONE = 2;
	private static final int TIMEOUT_MS = 10000;

	// tracking urls queued by sendTracking(url, false), sent by sendPending()
	private static final ArrayList<String> pendingTracking = new ArrayList<String>();

	private final DeviceInfo deviceInfo;
	private final Handler handler;
	private Logger logger = Logger.getInstance();

	Downloader(DeviceInfo deviceInfo, final AdOverlayManager overlayManager)
	{
		this.deviceInfo = deviceInfo;
		this.handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				overlayManager.handleMessage(msg);
			}
		};
	}

	/**
	 * Downloads the image off the UI thread into the cache and posts the result.
	 */
	final void downloadImage(final String url)
	{
		// Uses one thread per image. A result is always posted: DOWNLOAD_FAILED with a null bitmap
		// on any error.
		new Thread(new Runnable()
		{
			public void run()
			{
				Bitmap bitmap = null;
				try
				{
					File file = deviceInfo.getCacheFile(url);
					fetch(url, file);
					bitmap = BitmapFactory.decodeFile(file.getPath());
					// A file that does not decode as an image is deleted so getCachedFilePath will
					// not report it.
					if (bitmap == null)
						file.delete();
				}
				catch (Exception e)
				{
					logger.error("Image download failed: " + url + " (" + e + ")");
				}
				Message msg = handler.obtainMessage(bitmap == null ? DOWNLOAD_FAILED : DOWNLOAD_DONE, new ConnectionMonitor(url, bitmap));
				handler.sendMessage(msg);
			}
		}).start();
	}

	static void fetch(String url, File file) throws IOException
	{
		// Any status but 200 throws before the file is opened. Otherwise the body replaces the
		// file's content.
		HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		try
		{
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try
			{
				byte[] buf = new byte[8192];
				int n;
				// read returns -1 only at end of stream, and never 0 for a non-empty buffer, so >
				// 0 stops the loop only at the end.
				while ((n = in.read(buf)) > 0)
					out.write(buf, 0, n);
			}
			finally
			{
				out.close();
				in.close();
			}
		}
		finally
		{
			conn.disconnect();
		}
	}

	/**
	 * Sends a tracking request: at once on the calling thread (which must not be the UI thread),
	 * or, with now false, queued until sendPending runs.
	 */
	final void sendTracking(String url, boolean now)
	{
		if ((url == null) || (url.length() == 0))
			return;
		if (!now)
		{
			// The queue is static and shared across instances and threads, so every access locks
			// it.
			synchronized (pendingTracking)
			{
				pendingTracking.add(url);
			}
			return;
		}
		send(url);
	}

	/**
	 * Sends the queued tracking requests on the calling thread.
	 */
	static void sendPending()
	{
		while (true)
		{
			String url;
			synchronized (pendingTracking)
			{
				if (pendingTracking.isEmpty())
					return;
				// Takes one url at a time under the lock. The send runs unlocked, so queuing never
				// waits on the network.
				url = pendingTracking.remove(0);
			}
			send(url);
		}
	}

	private static void send(String url)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			// getResponseCode performs the request; the body is never read.
			Logger.getInstance().debug("Tracking: " + url + " -> " + conn.getResponseCode());
			conn.disconnect();
		}
		catch (IOException e)
		{
			Logger.getInstance().error("Tracking failed: " + url + " (" + e + ")");
		}
	}
}
