/*
 * Counts app launches and days since the first launch in the default shared preferences. Once both
 * thresholds are met, it shows a dialog offering a store download. Otherwise, and after any choice
 * in the dialog, it finishes the hosting Activity, so the context must be an Activity. The
 * constructor starts a background thread that reads a link into a shared static field, and the
 * download button reads that field later. Callers construct the object, may set text color and
 * size, and then call start.
 */
package com.dortero.android.ratemyapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class DownloadMyApp {

	private Context ctx;
	private int daysToPrompt;
	private int launchesToPrompt;
	private String message;
	private int textColor;
	private int textSize;
	private AlertDialog dialog;
	private SharedPreferences prefs;
	/**
	 * The fetcher thread writes this field and the click handler reads it on the UI thread, so
	 * volatile makes the write visible. It holds null if the response had no line, and stays empty
	 * until the fetch finishes or if the fetch fails.
	 */
	static volatile String DOWNLOAD_LINK;
	
	public DownloadMyApp(Context ctx, int daysToPrompt, int launchesToPrompt)
	{
	    // Cleared before each fetch, so until a new link arrives the download button finds no
	    // market scheme and only closes the Activity.
	    DOWNLOAD_LINK = "";
	    this.ctx = ctx;
	    this.daysToPrompt = daysToPrompt;
	    this.launchesToPrompt = launchesToPrompt;
	   
	    prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	    // The fetch runs asynchronously, so the constructor returns before the link is known.
	    DownloadLinkFetcher.fetch();
	}
	
	public void start() 
	{
	        // After an opt-out or an accepted download, no counting happens and the Activity
	        // closes at once.
	        if (prefs.getBoolean("not_show_again", false)) 
	        {
	            ((Activity)ctx).finish();
	        }
	        else
	        {
	        
	            int launch_count = prefs.getInt("launch_counter", 0);
	            // The value -1 marks that no first launch is stored yet, so the first call saves
	            // the current time and the day count starts there.
	            long date_firstLaunch = prefs.getLong("first_launch", -1);
	            if (date_firstLaunch == -1)
	            {
	                date_firstLaunch = System.currentTimeMillis();
	                prefs.edit().putLong("first_launch", date_firstLaunch).commit();
	            }
	            // The counter is saved before the test, so the launch that reaches the threshold
	            // counts. With launchesToPrompt 3, the third start call sees 3 and goes on to the
	            // day check.
	            launch_count = launch_count + 1;
	            prefs.edit().putInt("launch_counter", launch_count).commit();
	            if (launch_count >= launchesToPrompt)
	            {
	                // The 24L makes the product long, so large day counts do not overflow int. For
	                // example, daysToPrompt 2 adds 172,800,000 ms to the first-launch time.
	                if (System.currentTimeMillis() >= date_firstLaunch + (daysToPrompt * 24L * 60 * 60 * 1000))
	                {
	                    showDialog();
	                }
	                else
	                {
	                	Log.i("RATE","mar volt ratelve");
	                	 ((Activity)ctx).finish();
	                }
	            
	            }
	            else
	            {
	            	Log.i("RATE","mar volt ratelve");
	            	 ((Activity)ctx).finish();
	            }
	        }
	}
	
	/**
	 * Show the download dialog.
	 */
	private void showDialog()
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	    LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(R.layout.dialograte, null);
	    WebView wv = view.findViewById(R.id.webView1);
	    wv.loadUrl("http://www.wallpaper-promo.example/promosite/promotornadoapp.php");
	     
	  
	    final CheckBox dontShowAgain = view.findViewById(R.id.do_not_show);
	    // Zero means unset for both color and size, and leaves the layout's own styling.
	    if (textColor != 0)
	    {
	        dontShowAgain.setTextColor(textColor);
	    }
	    if (textSize != 0)
	    {
	        dontShowAgain.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	    }
	    builder.setView(view);
	    builder.setTitle("Download NEW Game!");
	  
	    builder.setPositiveButton("DOWNLOAD NOW", new DialogInterface.OnClickListener()
	    {
	        @Override
	        public void onClick(DialogInterface dialog, int which) 
	        {
	        	// Read once into a local because the fetcher thread may rewrite the field; a null
	        	// link is parsed as an empty string.
	        	String link = DOWNLOAD_LINK;
	        	Uri uri = Uri.parse(link == null ? "" : link);
	            // Only market-scheme links are opened. Any other link, including one not yet
	            // fetched, closes the Activity without saving the opt-out.
	            if (!"market".equals(uri.getScheme()))
	            {
	                ((Activity)ctx).finish();
	                return;
	            }
	            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
	            try 
	            {
	                // Saved before startActivity, so the opt-out stays set even when no activity
	                // handles the link and the toast appears instead.
	                prefs.edit().putBoolean("not_show_again", true).commit();
	                ctx.startActivity(myAppLinkToMarket);
	            } 
	            catch (ActivityNotFoundException e) 
	            {
	                Toast.makeText(ctx, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
	            }
	            ((Activity)ctx).finish();
	        }       
	    });
	    builder.setNegativeButton("Remind me later", new DialogInterface.OnClickListener()
	    {
	        @Override
	        public void onClick(DialogInterface dialog, int which) 
	        {
	            // Resets both thresholds, launches from zero and days from now, so the prompt
	            // waits a full cycle again; a ticked box suppresses it for good.
	            if (dontShowAgain.isChecked()) prefs.edit().putBoolean("not_show_again", true).commit();
	            prefs.edit().putInt("launch_counter", 0).commit();
	            prefs.edit().putLong("first_launch", System.currentTimeMillis()).commit();
	            dialog.dismiss();
	            ((Activity)ctx).finish();
	        }     
	    });
	    // Cancelling leaves the counters untouched, so the launch count stays at or above the
	    // threshold and the dialog can show again on the next start.
	    builder.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{         
	        @Override
	        public void onCancel(DialogInterface dialog) {
	        	dialog.dismiss();
	        	((Activity)ctx).finish();
			}
		});

	    // Kept in the field so getDialog returns it; it is null until showDialog runs.
	    dialog = builder.create();

	    dialog.show();
	}
	    
	/**
	 * Getter method for the message.
	 * @return String Returns the message.
	 */
	public String getMessage()
	{
	    return message;
	}
	    
	/**
	 * Setter method for the message.
	 * @param String message The message.
	 */
	public void setMessage(String message)
	{
	    this.message = message;
	}
	    
	/**
	 * Getter method for the text color.
	 * @return int Returns the text color.
	 */
	public int getTextColor() 
	{
	    return textColor;
	}
	    
	/**
	 * Setter method for the text color.
	 * @param int textColor The text color to use.
	 */
	public void setTextColor(int textColor)
	{
	    this.textColor = textColor;
	}
	    
	public int getTextSize()
	{
	    return textSize;
	}
	    
	public void setTextSize(int textSize)
	{
	    this.textSize = textSize;
	}
	    
	/**
	 * Getter method for the dialog.
	 * @return AlertDialog Returns the download dialog.
	 */
	public AlertDialog getDialog()
	{
	    return dialog;
	}
	    
	/**
	 * Setter method for the dialog.
	 * @param AlertDialog dialog The download dialog.
	 */
	public void setDialog(AlertDialog dialog)
	{
	    this.dialog = dialog;
	}

	/**
	 * Fetches the download link in a background thread.
	 */
	public static class DownloadLinkFetcher 
	{
	    /**
	     * Each call starts a new unjoined thread and keeps only the first line of the response. On
	     * any exception the field keeps its previous value.
	     */
	    public static void fetch() {
	        new Thread(new Runnable() {
	            public void run() {
	                InputStream is = null;
	                
	                try {
	                    URL url = new URL("http://www.wallpaper-promo.example/promosite/linktornadoapp.php");
	                    is = url.openStream();
	                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
	                    DOWNLOAD_LINK = br.readLine();
	                    br.close();
	                } catch (Exception e) {
	                    e.printStackTrace();
	                } finally {
	                    try {
	                        // Also closes the stream when reading fails before br.close() runs;
	                        // errors on close are ignored.
	                        if (is != null) is.close();
	                    } catch (Exception e) {
	                    }
	                }
	            }
	        }).start();
	    }
	}

}
