/*
 * Fetches content over HTTP: one method reads a URL's whole text response, two decode a URL's body
 * into a Drawable or a Bitmap, and one copies a network URL into a temporary file and returns its
 * path. The methods share no state, and GET comes from ASVConstant, which the class implements.
 */
package com.miveto.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ASVConnectionUtils implements ASVConstant
{
	public static void doHttpUrlConnectionAction(final String sUrl)
			throws IOException
			{
		BufferedReader reader = null;
		try
		{
			URL url = new URL(sUrl);
			// Create the urlConnection
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod(GET);
			// The 5000 ms read timeout makes a stalled response end in an IOException instead of
			// blocking.
			urlConnection.setReadTimeout(5000);
			urlConnection.connect(); 
			reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// Java's precise rethrow lets the method declare only IOException even though the
			// catch names Exception.
			throw e;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Drawable drawable_from_url(final String url, final String src_name) throws IOException {
		java.net.URL xurl = new URL(url);
		InputStream streamIn = xurl.openStream();
		Drawable myDrawable = Drawable.createFromStream(streamIn, src_name);
		streamIn.close();
		return myDrawable;
	}
	/**
	 * Returns null after any IOException, or when BitmapFactory cannot decode the body.
	 */
	public static Bitmap getBitmapFromURL(final String url) {
		Bitmap bitmap=null;
		try{
			URL imageURL = new URL(url);

			HttpURLConnection connection=(HttpURLConnection) imageURL.openConnection();
			connection.setDoInput(true);
			connection.setRequestProperty("User-agent", "Mozilla/4.0");
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap= BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();

		} catch (IOException e) {
            e.printStackTrace();
        }
		return bitmap;
	}

	public static String getDataSource(final String url) throws IOException {
		String pathdata="";
		InputStream inputStream = null;
		// Any string that is not an http or https URL, such as a local file path, is returned
		// unchanged as the data source.
		if (URLUtil.isNetworkUrl(url)) 
		{
			URL xurl = new URL(url);
			URLConnection cn = xurl.openConnection();
			cn.connect();
			inputStream = cn.getInputStream();
			if (inputStream == null)
				throw new RuntimeException("stream is null");
			File temp = File.createTempFile("mediaplayertmp", "dat");
			temp.deleteOnExit();
			pathdata = temp.getAbsolutePath();
			FileOutputStream out = new FileOutputStream(temp);
			byte buf[] = new byte[128];
			do {
				int numread = inputStream.read(buf);
				// read returns -1 at end of stream, which ends the loop; a 300-byte body is copied
				// as chunks of 128, 128 and 44 bytes.
				if (numread <= 0)
					break;
				out.write(buf, 0, numread);
			} while (true);
			out.close();
			try
			{
				inputStream.close();
			}catch (IOException ex) {
			}
		}
		else 
		{
			pathdata=url;
		}
		return pathdata;
	}
}
