/*
 * Static helpers that read device state through AppActivity.g_currentContext and act on
 * AppActivity.g_activity. They report the current network type, a digest of the app's signing
 * certificate, and the GL view's multi-touch setting, and they start an ACTION_SEND mail intent.
 * The context or activity field a method uses must be set before it is called.
 */
package org.cocos2dx.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2dx.lua.AppActivity;

public class BsUtil {
	
	static final int TYPE_CHARTBOOST_INTERSTITIAL = 	1;
	static final int TYPE_CHARTBOOST_VIDEO = 			2;
	static final int TYPE_CHARTBOOST_MOREAPPS = 		3;
	
	static String TAG = "BsUtil";

	public static int getNetworkState()
	{
		// Result codes: 0 means no connection, 1 means Wi-Fi is connected, and 2 means mobile data
		// is connected.
		int nRtn = 0;

		ConnectivityManager netConnectMgr = (ConnectivityManager)AppActivity.g_currentContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(netConnectMgr!=null)
		{
			try
			{
				//wi-fi
				NetworkInfo info=netConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// A device without Wi-Fi gives a null NetworkInfo, and mobile data is checked next.
				if(info != null && info.isAvailable() && info.isConnected())
				{
					nRtn =1;
				}
				else
				{
					//mobile
					info=netConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

					// If the mobile lookup returned null, this call throws, the catch below
					// ignores the exception, and the result stays 0.
					if(info.isAvailable())
					{
						if(info.isConnected())
						{
							nRtn =2;
						}
					}
				}
			}
			catch(Exception e)
			{}
		}
		return nRtn;
	}

	public static String getSignature()
	{
		String cert = "";

		PackageManager pm = AppActivity.g_currentContext.getPackageManager(); 
		String packageName = AppActivity.g_currentContext.getPackageName();
		int flags = PackageManager.GET_SIGNATURES; 

		try 
		{ 
			PackageInfo packageInfo = pm.getPackageInfo(packageName, flags); 
			Signature[] signatures = packageInfo.signatures; 
			// Only the first signature is hashed, so for a package signed by several certificates
			// this is the digest of the first one.
			byte[] cert_bytes = signatures[0].toByteArray();

			MessageDigest md = MessageDigest.getInstance("SHA1");

			md.update( cert_bytes );
			// The 20-byte SHA-1 digest becomes 28 Base64 characters, and Base64.DEFAULT appends a
			// line break; either failure below returns the empty string.
			cert = Base64.encodeToString(md.digest(), Base64.DEFAULT);
		} catch (PackageManager.NameNotFoundException e) 
		{ 
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e){
			e.printStackTrace();
		}

		return cert;
	}

	public static void setMultipleTouchEnabled(boolean bIsMulti) {
		AppActivity.g_activity.getGLSurfaceView().setMultipleTouchEnabled( bIsMulti );
	}

	public static void sendToMail(final String toMail, final String title, final String content, final String file) {
		
		// The intent is built and started on the UI thread, so this method returns before the mail
		// app opens.
		AppActivity.g_activity.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	Intent it = new Intent(Intent.ACTION_SEND);
				it.setType("text/plain");
				String[] tos = {toMail};
				it.putExtra(Intent.EXTRA_EMAIL, tos);
				it.putExtra(Intent.EXTRA_SUBJECT, title);
				it.putExtra(Intent.EXTRA_TEXT, content);
				// file must not be null, since equals is called on it; an empty string sends no
				// attachment.
				if (file.equals("") == false)
				{
					it.putExtra(Intent.EXTRA_STREAM, file);
				}
				AppActivity.g_activity.startActivity(it);
		    }
		});
		
	}
}
