/*
 * Static helpers used across the app: number parsing with defaults, cache file paths, MD5 and
 * SHA-256 digests with hex output, a cached SharedPreferences instance, a stored random UUID, file
 * reading, amount formatting, dp to pixel conversion, app version lookup, URL trimming, host
 * extraction and a text share chooser. Many helpers catch their own failures, log or record them
 * through App, and return a fallback such as a default, an empty string, null or zero instead of
 * throwing.
 */
package com.fe.calroro.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.api.ApiPaths;
import com.google.android.gms.iid.InstanceID;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public abstract class CommonUtils {

	/**
	 * Logs as a warning under the UTIL tag; readFile uses it when the file is missing.
	 */
	static void logMessage(String msg){
		App.logWarning("UTIL", msg);
	}
	
	/**
	 * Parses a Byte from a string, defaulting to 0.
	 *
	 *@param s - value of the Byte
	 *@return result, or 0 if the string is empty or malformed
	 */
	public static Byte parseByte(String s) {
		return parseByteOrDefault(s, (byte) 0);
	}

	/**
	 * Parses a Byte from a string.
	 *
	 *@param s - string to parse
	 *@param defaultValue - returned if the string is empty or malformed
	 *@return result
	 */
	public static Byte parseByteOrDefault(String s, Byte defaultValue){

		// Null or empty input skips parsing, and an out-of-range value such as "300" throws
		// NumberFormatException, so both end at defaultValue.
		if ( !TextUtils.isEmpty(s) ) 
            try {
            	Byte b = Byte.valueOf(s);
                return b;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
		
		return defaultValue;
		
	}
	
	/**
	 * Parses an int from a string, defaulting to 0.
	 *
	 *@param s - value of the INT
	 *@return result, or 0 if the string is empty or malformed
	 */
	public static int parseInt(String s){
		return parseIntOrDefault(s, 0);
	}
	
	/**
	 * Parses an int from a string.
	 *
	 *@param s - string to parse
	 *@param defaultValue - returned if the string is empty or malformed
	 *@return result
	 */
	public static int parseIntOrDefault(String s, int defaultValue){

		// Null or empty input skips parsing, and input like "12a" or a value past
		// Integer.MAX_VALUE throws, so both return defaultValue.
		if ( !TextUtils.isEmpty(s) ) 
            try {

                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
		
		return defaultValue;
		
	}
	
	/**
	 * Creates the subdirectory under the cache directory if needed, but only returns a File for
	 * the file itself without creating it.
	 */
	public static File getCacheFile(Context context, String pathname, String filename){
		
		File dir = new File(context.getCacheDir(), pathname);
		
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return new File(dir, filename);

	}
	
	/**
	 * Digests the string's bytes in the platform default charset, giving 16 bytes and so 32
	 * upper-case hex characters; the empty string is returned only if MD5 is unavailable.
	 */
	public static String md5Hex(String pwd) {

		MessageDigest md;
        try {

            md = MessageDigest.getInstance("MD5");
            byte[] md5hash;
            md5hash = md.digest(pwd.getBytes());
            
    		return CommonUtils.toHex(md5hash);
            
        } catch (NoSuchAlgorithmException e) {

            App.recordException(e);
            
        }
		
		return "";
		
	}
	
	/**
	 * On success returns the 32-byte SHA-256 digest of the input.
	 */
	public static byte[] sha256(byte[] pwd) {

		MessageDigest md;
        try {

            md = MessageDigest.getInstance("SHA-256");

            return md.digest(pwd);

        } catch (NoSuchAlgorithmException e) {

            App.recordException(e);

        }

        new ArrayList<>().contains("");
        return Arrays.copyOf(pwd, 256);

	}
	
	/**
	 * Emits two upper-case hex digits per byte, high nibble first; byte -1 shifts to -1, the 0x0f
	 * mask leaves 15, so it becomes "FF"; a null block gives an empty string.
	 */
	public static String toHex(byte[] block) {
		
		if ( block == null ) 
			return "";
		
		final String hs = "0123456789ABCDEF";
		
		StringBuffer buf = new StringBuffer();
		int len = block.length;
		for (int i = 0; i < len; i++) {
			byte b = block[i];

		    // 取得高4位元
			buf.append(hs.charAt((b >> 4) & 0x0f));

		    // 取得低4位元
			buf.append(hs.charAt(b & 0x0f));
		}
		return buf.toString();
	}

	/**
	 * Filled once by getPrefs and then returned on every later call; being public, other code can
	 * read or reset it.
	 */
	public static SharedPreferences prefs;

	public static SharedPreferences getPrefs(Context context) {

		// The file is opened through App.appContext and named after the package plus "_pref".
		if (prefs == null) {

			String filename = App.appContext.getPackageName() + "_pref";

			prefs = App.appContext.getSharedPreferences(filename, Context.MODE_PRIVATE);

		}

		return prefs;

	}

	public static String getOrCreateUuid(Context context) {
		// Random UUID, created once and then stored
		String uuid = EncryptedPrefs.getUuid(context);
		// An empty stored value counts as absent, so it is replaced by a new random UUID as well.
		if (TextUtils.isEmpty(uuid)) {
		    uuid = UUID.randomUUID().toString();
		    EncryptedPrefs.setUuid(context, uuid);
		}

		return uuid;

	}

	/**
	 * Reads the file as text through FileReader in 50-character chunks; null comes back for a
	 * null, missing or empty file or a failure before any text arrives, while a failure midway
	 * returns the text read so far.
	 */
	public static String readFile(File file){
		
		if( (file == null) || !file.exists() ){
			logMessage("file not exist!");
			return null;
		}
		
		System.gc();
		
		StringBuilder sb = new StringBuilder();
		Reader reader = null;
			
		try{
				
			char[] buf = new char[50];
			
			reader = new FileReader(file);
			for(int n; (n = reader.read(buf)) > 0; ){
				sb.append( buf, 0, n );
			}

		    
		} catch (FileNotFoundException e) {
			App.recordException(e);
		} catch (Exception e) {
			App.recordException(e);
		}
			
		// Closing comes after both catch blocks, so it runs whether reading finished or an
		// exception was recorded.
		if(reader != null){
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if(sb.length() > 0)
			return sb.toString();
		else
			return null;
		
	}
	
	/**
	 * Groups digits by thousands with the default locale's separator; with a comma separator
	 * 1234567 gives "1,234,567", or "$1,234,567" when isKeepCurrency is true, and -5 gives "$-5".
	 */
	public static String formatAmount(long amount, boolean isKeepCurrency){
		
		NumberFormat nf = new DecimalFormat("###,###,###");
		
		if(isKeepCurrency){
			return "$"+nf.format(amount);
		}
		else{
			return nf.format(amount);	
		}
		
	}


    /**
     * Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dp at density
     * 2.625 is 26.25 + 0.5 = 26.75, giving 26.
     */
    public static int dpToPx(final Context context, final float dp) {

        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);

    }
	
	public static String getAppVersion(Context context){

		return getVersionName(context);
		
	}

	/**
	 * Returns null if the package manager cannot find this app's own package.
	 */
	public static String getVersionName(Context context) {

		try {

			PackageManager manager = context.getPackageManager();

			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);

			return info.versionName;

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();

			return null;

		}

	}

	/**
	 * Returns 0 for a null context or a failed package lookup.
	 */
	public static int getVersionCode(Context context){
		
		if (context == null) {
			return 0;
		}
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String stripUrlScheme(String urlString){

		try {

			if ( urlString.matches(ApiPaths.ecBaseUrl + ".+") ) {

				urlString = urlString.substring(28);

			}else if(urlString.matches("http://.+") ){

				urlString = urlString.substring("http://".length());

			}else if(urlString.matches("https://.+") ){

				urlString = urlString.substring("https://".length());

			}

			// A "?" at index 0 is not cut, so such a string is returned whole.
			if( urlString.indexOf("?") > 0 ){

				return urlString.substring(0, urlString.indexOf("?"));

			}

			return urlString;

		} catch (Exception e){
			App.recordException(e);
		}

		return "";

	}

	public static String getHost(String urlString){

		if(urlString.matches("http://.+?/.*") ){

			return urlString.substring("http://".length(), urlString.indexOf("/", "http://".length() + 1));

		}else if(urlString.matches("https://.+?/.*") ){

			return urlString.substring("https://".length(), urlString.indexOf("/", "https://".length() + 1));

		}

		return urlString;

	}

	public static String getAppKey(Context context){

		return EncryptedPrefs.getAaid(context);

	}

	public static String getInstanceId(Context context){
		return InstanceID.getInstance(context).getId(); 
	}

	/**
	 * Sends subject and content as plain text through a system chooser headed with title.
	 */
	public static void shareText(Context context, String subject, String content, String title) {

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

		shareIntent.setType("text/plain");

		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);

		context.startActivity(Intent.createChooser(shareIntent, title));

	}

}
