/*
 * Reports an app download to a tracking endpoint once per install. A marker file in the app's
 * private storage records a successful report. The request carries the publisher ID and a UUID
 * built from hashes of the device ID, SIM serial and Android ID. The marker is written only for a
 * non-empty first response line with HTTP 200, so any failure leaves it missing and the next call
 * tries again.
 */
package com.sdk.tracking.report;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

public final class DownloadReporter extends BaseReporter
{
  // Reports the download once; a marker file records a successful report.
  public static void reportDownload(Activity activity, String publisherId)
  {
    boolean reported = false;
    // Lists the app's private files and scans them for the marker name.
    String[] fileNames = activity.fileList();
    for (String fileName : fileNames)
    {
      if ("sponsormobDownloadReported".equals(fileName))
        reported = true;
    }
    if (!reported)
    {
      try
      {
        StringBuilder urlBuilder = new StringBuilder("http://action.adtracker.example/?e=4&t=").append(publisherId).append("&c=");
        TelephonyManager telephonyManager = (TelephonyManager)activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        String uuidString;
        // On API level 3 the UUID uses only the Android ID hash, with zero low bits.
        if (!"3".equals(Build.VERSION.SDK))
        {
          // Prefixing with "" turns a null result into "null", so hashCode never sees null.
          String deviceIdString = "" + telephonyManager.getDeviceId();
          String simSerialNumberString = "" + telephonyManager.getSimSerialNumber();
          long androidIdHash = ("" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).hashCode();
          // The device ID hash fills the high 32 bits and the masked SIM hash fills the low 32.
          // For a SIM hash of -1, the mask gives 0x00000000FFFFFFFF rather than all ones, so OR
          // cannot overwrite the high half.
          long deviceBits = (long)deviceIdString.hashCode() << 32 | (simSerialNumberString.hashCode() & 0xffffffffL);
          uuidString = new UUID(androidIdHash, deviceBits).toString();
        }
        else
        {
          long androidIdHash = ("" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).hashCode();
          uuidString = new UUID(androidIdHash, 0L).toString();
        }
        URL url = new URL(urlBuilder.append(uuidString).toString());
        BufferedReader bufferedReader = null;
        try
        {
          URLConnection urlConnection = url.openConnection();
          InputStream inputStream = urlConnection.getInputStream();
          InputStreamReader reader = new InputStreamReader(inputStream);
          bufferedReader = new BufferedReader(reader);
          // Only the first line of the body is read, to check for a non-empty response.
          String line = bufferedReader.readLine();
          boolean hasResponse = line != null && line.length() > 0;
          // Non-HTTP connections and any status other than 200 leave no marker.
          if (hasResponse && (urlConnection instanceof HttpURLConnection) && (((HttpURLConnection)urlConnection).getResponseCode() == 200))
          {
            FileOutputStream outputStream = activity.openFileOutput("sponsormobDownloadReported", Context.MODE_PRIVATE);
            outputStream.write("OK".getBytes());
            outputStream.close();
          }
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        finally
        {
          // Closing the reader also closes the wrapped connection stream.
          if (bufferedReader != null)
            try { bufferedReader.close(); } catch (IOException e) { }
        }
      }
      catch (MalformedURLException e)
      {
        e.printStackTrace();
      }
    }
  }
}
