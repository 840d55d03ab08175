/*
 * Provides a per-installation identifier: a 32-character lowercase hex MD5 digest, written once to
 * the file INSTALLATION in the app's files directory, then read back and cached in a static field.
 * The digest is taken over the Wi-Fi MAC address when one is available and otherwise over a random
 * UUID. The value survives restarts but not removal of the app's files.
 */
package app.analytics;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class InstallationId {

    private static String installationId = null;

    /**
     * synchronized stops two threads from creating the file at once; any failure, such as I/O or a
     * missing MD5 algorithm, is rethrown unchecked.
     */
    public static synchronized String getInstallationId(Context context) {
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists())
                    writeInstallationFile(installation, context);
                RandomAccessFile file = new RandomAccessFile(installation, "r");
                // The whole file is read into one array sized from its length.
                byte[] bytes = new byte[(int) file.length()];
                file.readFully(bytes);
                file.close();
                installationId = new String(bytes);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    private static void writeInstallationFile(File installation, Context context) throws IOException, NoSuchAlgorithmException {
        FileOutputStream out = new FileOutputStream(installation);

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String macAddress = info.getMacAddress();

        // Falls back to a random UUID when the connection info has no MAC address, or only the
        // placeholder that the platform gives every app in place of the real one.
        String macOrUUID = macAddress != null && macAddress.length() != 0 && !macAddress.equals("02:00:00:00:00:00") ? macAddress : UUID.randomUUID().toString();
        byte[] bytes = macOrUUID.getBytes("ASCII");
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");

        byte[] digest = messageDigest.digest(bytes);
        // Signum 1 keeps the number positive, but leading zero bytes vanish; a digest starting
        // 0x0a gives hex starting "a", which the loop below turns into "0a".
        String hex = (new BigInteger(1, digest)).toString(16);

        // left-pad the hex digest to 32 characters
        while (hex.length() < 32) {
            hex = "0" + hex;
        }

        out.write(hex.getBytes());
        out.close();
    }
}
