/*
 * Wraps one process-wide Google Analytics instance and one tracker, both held in static fields.
 * init must run after AppActivity.g_currentContext is set, and createTracker must run after init.
 * Until both fields are non-null, every log and payment call returns without sending, as gated by
 * isUseTrack. The dispatch methods need only the instance, so they work once init has run.
 */
package org.cocos2dx.util;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class BsGoogleAnalytics {

	static GoogleAnalytics g_analytics = null;
	static Tracker g_Tracker = null;

	public static void init() 
	{
		g_analytics = GoogleAnalytics.getInstance( AppActivity.g_currentContext );
	}

	public static void createTracker(String strID)
	{
		if ( g_analytics != null ) {
			if ( g_Tracker == null ) {
				// Only the first ID creates a tracker; later calls with a different ID are ignored
				// because the field is already set.
				g_Tracker = g_analytics.newTracker( strID );
				g_Tracker.enableExceptionReporting(true);
				g_Tracker.enableAdvertisingIdCollection(true);
			}
		}
	}
	
	public static void dispatchPeriodically (int seconds)
	{
	    if (g_analytics != null) {
	    	// The period is in seconds; stopPeriodicalDispatch passes 0 to turn automatic dispatch
	    	// off, leaving queued hits for dispatchHits.
	    	g_analytics.setLocalDispatchPeriod(seconds);
	    }
	}
	
	public static void stopPeriodicalDispatch()
	{
		if (g_analytics != null)
		{
			g_analytics.setLocalDispatchPeriod(0);
		}
	}
	
	public static void dispatchHits()
	{
		if (g_analytics != null)
		{
			g_analytics.dispatchLocalHits();
		}
	}
	
	public static void setDryRun(boolean bIsDR)
	{
		if (g_analytics != null)
		{
			g_analytics.setDryRun(bIsDR);
		}
	}

	public static void logScreen (String title)
	{
		if ( isUseTrack() ) {
			// Set screen name.
			g_Tracker.setScreenName(title);
			// Send a screen view.
			g_Tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	public static void logEvent ( String categoryID, String actionID, String labelID, int value  )
	{
		if ( isUseTrack() ) {
			// value is an int, so a caller must round fractional amounts before passing them in.
			g_Tracker.send(new HitBuilders.EventBuilder()
				.setCategory(categoryID)
				.setAction(actionID)
				.setLabel(labelID)
				.setValue(value)
				.build());
		}
	}

	public static void logException (String exceptionDesc, boolean bIsFatal)
	{
		if ( isUseTrack() ) {
			g_Tracker.send(new HitBuilders.ExceptionBuilder()
			    .setDescription(exceptionDesc)
			    .setFatal(bIsFatal)
			    .build());
		}
	}

	public static void logTiming (String timingCategory, int timingInterval, String timingName, String timingLabel)
	{
		if ( isUseTrack() ) {
			g_Tracker.send(new HitBuilders.TimingBuilder()
			    .setCategory(timingCategory)
			    .setValue(timingInterval)
			    .setVariable(timingName)
			    .setLabel(timingLabel)
			    .build());
		}
	}

	public static void logSocial (String socialNetwork, String socialAction, String socialTarget)
	{
		if ( isUseTrack() ) {
			g_Tracker.send(new HitBuilders.SocialBuilder()
			    .setNetwork(socialNetwork)
			    .setAction(socialAction)
			    .setTarget(socialTarget)
			    .build());
		}
	}

	public static void payment (String strJsonParam)
	{
		if ( isUseTrack() ) {
			String strID, strCategory, strAction;
			double price;
			try 
			{
				// Expects an object such as
				// {"id":"A1","category":"gem","action":"purchase","price":0.99}; a missing or
				// mistyped key ends the method without sending anything.
				JSONObject jsonParameters = new JSONObject( strJsonParam );
				strID = jsonParameters.getString("id");
				strCategory = jsonParameters.getString("category");
				strAction= jsonParameters.getString("action");
				price = jsonParameters.getDouble("price");
			} 
			catch(JSONException e)
			{
				return;
			}
			
			// The id serves as both product id and transaction id, the category also serves as the
			// affiliation, and the price is both the product price and the revenue, so in the
			// example the revenue is 0.99.
			Product product = new Product();
			product.setCategory(strCategory);
			product.setId(strID);
			product.setPrice(price);
			// The action string is used as the ProductAction name, so it needs to be one the
			// library recognizes, such as "purchase".
			ProductAction productAction = new ProductAction(strAction);
			productAction.setTransactionId(strID);
			productAction.setTransactionRevenue(price);
			productAction.setTransactionAffiliation(strCategory); 
			
			HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
			.setAction(strAction)
			.setCategory(strCategory)
			.addProduct(product)
			.setProductAction(productAction);
			g_Tracker.send(builder.build());
		}
	}

	private static boolean isUseTrack ()
	{
		// Gate for every send: true only when init and createTracker have both set their fields.
		if ( ( g_analytics != null ) && ( g_Tracker != null ) )
			return true;
		return false;
	}


}
