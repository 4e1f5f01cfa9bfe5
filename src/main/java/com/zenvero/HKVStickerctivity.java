/*
 * Shows an online store of stickers or GIFs, chosen by AppData.storeType, and downloads and
 * applies the item the user taps. onCreate sets up the grid and starts FetchTask. FetchTask's
 * Volley request is answered by parseStickers or parseGifs, which fill the shared items list and
 * hand it to the adapter. Tapping an item not yet on disk starts DownloadTask, which fetches the
 * thumbnail and zip, unzips it, records the name in preferences and then runs ApplyStickerTask.
 * The tasks share activity fields such as prefs, prefKey, downloadedFile and progressDialog, so
 * onCreate must set these up before any task is built.
 */
package com.zenvero;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.base.BaseActivity;
import com.base.HKVAndroidUtilites;
import com.base.TokenStore;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.AppData;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.AppFlags;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVKeyMainActivity;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;
import com.manager.PrefKeys;
import com.manager.PrefsHolder;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.StickerAdapter;
import model.StickerItem;

/**
 * items is the same list instance handed to stickerAdapter, so the parse methods add to it in
 * place before calling setItems.
 */
@SuppressLint("NewApi")
public class HKVStickerctivity extends BaseActivity {

	String baseUrl;
	String tokenId;
	/**
	 * Thumbnail written by the latest DownloadTask; it lives on the activity so ApplyStickerTask
	 * can take the item name from it and onCancelled can delete it.
	 */
	private File downloadedFile;
	ArrayList items;
	/**
	 * Value of the "froms" extra, or "none" when it is absent; onBackPressed uses it to decide
	 * whether to add the fromddata extra.
	 */
	private String sourceFlag = "none";
	TextView loadingText,headerText;
	StickerAdapter stickerAdapter;
	GridView stickerGrid;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	ImageButton backButton;
	/**
	 * Preference key holding the JSON array of downloaded names: "stknm" for stickers and "gifnm"
	 * for GIFs. onCreate sets it, and it stays null for any other store type.
	 */
	private String prefKey;
	private ProgressDialog progressDialog;
	com.manager.AdManager adManager;
	public Handler handler = new Handler();
	
	/**
	 * Prepares the interstitial for the configured network and then asks for it to be shown;
	 * called after each successful download.
	 */
	private void triggerUpdateAds() {
		requestAds();
		showAds();
	}
	
	/**
	 * Returns true whenever an active NetworkInfo exists; its connection state is not examined.
	 */
	private boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			return true;
		} else
			return false;
	}
	
	/**
	 * Chooses by the "CopyFull" preference. "admob" prepares the full ad, and "adx" prepares the
	 * Ax ad unless isOpenUrl is set. "ad-adx" prepares the full ad and also the Ax ad under the
	 * same isOpenUrl rule. Any other value, including the "blank" default, prepares nothing.
	 */
	private void requestAds() {
		
		
		if(PrefsHolder.prefs.getString("CopyFull", "blank").equals("admob")) { 
			adManager.prepareFullAd(this, this);
		} else if(PrefsHolder.prefs.getString("CopyFull", "blank").equals("adx")) {
			if(!PrefsHolder.prefs.getBoolean("isOpenUrl", false))
				adManager.prepareAxFullAd(this, this);
		} else if(PrefsHolder.prefs.getString("CopyFull", "blank").equals("ad-adx")) {
			adManager.prepareFullAd(this, this);
			if(!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
				adManager.prepareAxFullAd(this, this);	
			}
		}
		
	}
	
	
	/**
	 * For "ad-adx" the CopyFullAds flag alternates the networks. With the default true the full ad
	 * is shown and the flag set false; the next call shows the Ax ad, or opens the URL when
	 * isOpenUrl is set, and sets it back to true. Calls therefore go full, Ax, full and so on.
	 * "adx" alone opens the URL instead of the Ax ad when isOpenUrl is set.
	 */
	private void showAds() {
		
		
		if(PrefsHolder.prefs.getString("CopyFull", "blank").equals("admob")) { 
			adManager.scheduleFullShow();
		} else if(PrefsHolder.prefs.getString("CopyFull", "blank").equals("adx")) {
			if(!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
				adManager.scheduleAxFullShow();
			} else {
				adManager.openUrl(this);
			}
		} else if(PrefsHolder.prefs.getString("CopyFull", "blank").equals("ad-adx")) {
			if(PrefsHolder.prefs.getBoolean("CopyFullAds", true)) {
				adManager.scheduleFullShow();
				PrefsHolder.editor.putBoolean("CopyFullAds", false);
			} else {
				if(!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
					adManager.scheduleAxFullShow();
				} else {
					adManager.openUrl(this);
				}
				PrefsHolder.editor.putBoolean("CopyFullAds", true);
			}
			// Only the "ad-adx" branch changes CopyFullAds, so only that branch writes the editor.
			PrefsHolder.editor.commit();
			PrefsHolder.editor.apply();
		}
		
		
	}
	
	/**
	 * Resolves a zip entry name against the extraction folder and returns null when the canonical
	 * result lies outside it. A separator is appended to both canonical paths: "/data/stk/" with
	 * entry "a/b.png" gives "/data/stk/a/b.png/", which starts with the base and is kept, while
	 * "../x" gives "/data/x/" and is rejected. The trailing separator also keeps a sibling such as
	 * "/data/stkother" from passing. path must end in a separator because the entry is appended as
	 * a plain string.
	 */
	private static File entryTarget(String path, String fileName) throws IOException
	{
		String basePath = new File(path).getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		File target = new File(path + fileName);
		String targetPath = target.getCanonicalPath();
		if (!(targetPath + File.separator).startsWith(basePath)) {
			return null;
		}
		return target;
	}
	
	/**
	 * Extracts each entry of path + zipname into path and skips entries that entryTarget rejects.
	 * Directory entries are made with mkdirs, and file entries are copied in 1 KB chunks over any
	 * existing file. A file entry whose parent folder does not exist yet makes FileOutputStream
	 * throw. The first IOException returns false and leaves entries already written in place; true
	 * is returned once every entry has been read.
	 */
	private boolean unzip(String path, String zipname)
	{
		try 
		{
			FileInputStream inputStream = new FileInputStream(path + zipname);
			ZipInputStream zipStream = new ZipInputStream(
					new BufferedInputStream(inputStream));
			ZipEntry zEntry = null;
			while ((zEntry = zipStream.getNextEntry()) != null) {
				String fileName = zEntry.getName();

				File target = entryTarget(path, fileName);
				if (target == null) {
					zipStream.closeEntry();
					continue;
				}

				if (zEntry.isDirectory()) {
					File file = target;
					file.mkdirs();
				} else {
					String fileNm = "";

					fileNm = fileName;

					// file output stream of file in folder
					FileOutputStream fout = new FileOutputStream(target);

					// 1k buffer
					byte[] buffer = new byte[1024];
					int len;
					// read stops at the end of the current entry, not at the end of the archive,
					// so each loop copies exactly one file.
					while ((len = zipStream.read(buffer)) != -1) {
						fout.write(buffer, 0, len);
					}
					fout.close();

					zipStream.closeEntry();

				}

			}
			zipStream.close();
			return true;
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		} 
	}
	
	/**
	 * Only queues a Volley request and returns "" at once; the parse method runs later from the
	 * response listener, which Volley calls on the main thread, so it may update the views. Any
	 * type other than "sticker" fetches the GIF list. An "appLang" of "en", which is also the
	 * default, picks the plain list file, and any other value picks the _hindi one.
	 */
	public String fetchData(String type) 
	{

		if (type.equals("sticker")) 
		{
			
			String stickerurl="";
			
			if(prefs.getString("appLang", "en").equals("en")) {
				stickerurl = baseUrl + "/storefront/data/sticker.json";
			} else {	
				stickerurl = baseUrl + "/storefront/data/sticker_hindi.json";
			}
			
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(stickerurl,
					new Response.Listener<JSONObject>()
					{

						@Override
						public void onResponse(JSONObject response) {
							parseStickers(response.toString());

						}
					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				}
			});

			// A new request queue is created on every call.
			RequestQueue requestQueue = Volley.newRequestQueue(this);
			requestQueue.add(jsObjRequest);

		} 
		else
		{
			
			String stickerurl="";
			if(prefs.getString("appLang", "en").equals("en")) {
				stickerurl = baseUrl + "/storefront/data/gif.json";
			} else {	
				stickerurl = baseUrl + "/storefront/data/gif_hindi.json";
			}
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(stickerurl,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							parseGifs(response.toString());
						}
					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				}
			});

			RequestQueue requestQueue = Volley.newRequestQueue(this);
			requestQueue.add(jsObjRequest);
		}

		return "";
	}

	/**
	 * Expects an object with a "Gif" array whose elements carry "Name", "url" and "thumb"; url and
	 * thumb are relative to baseUrl + "/storefront/data/gif/". Items are added only while
	 * storeType is "gif". On a JSONException the entries parsed so far stay in items, but the
	 * loading text and the adapter are left as they were.
	 */
	public void parseGifs(String result) 
	{
		try 
		{
			JSONObject jObject = new JSONObject(result);
			JSONArray jArray = jObject.getJSONArray("Gif");

			for (int i = 0; i < jArray.length(); i++)
			{
				JSONObject json = jArray.getJSONObject(i);

				String gifName = json.getString("Name");
				String gifUrl = baseUrl + "/storefront/data/gif/";
				String gif_thumb;
				gifUrl = gifUrl + json.getString("url");
				String nameTrunc = gifUrl.substring(
						gifUrl.lastIndexOf("/") + 1, gifUrl.lastIndexOf("."));

				if (AppData.storeType.equals("gif")) 
				{
					gif_thumb = baseUrl + "/storefront/data/gif/";
					gif_thumb = gif_thumb + json.getString("thumb");
					items.add(new StickerItem(gif_thumb, gifUrl, gifName));
				}

			}
			
			loadingText.setVisibility(View.GONE);
			// setItems is skipped for an empty list, so the grid keeps whatever it already shows.
			if (items.size() > 0) {
				stickerAdapter.setItems(items);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * Picks the sticker or GIF folder by storeType, creates it if missing, and checks for an entry
	 * named exactly stickerName. The click handler passes the zip name without its extension, so
	 * ".../abc.zip" counts as downloaded only if the folder holds an entry "abc".
	 */
	public boolean isDownloaded(String stickerName) 
	{
		String folderPath = null;

		if (AppData.storeType.equals("sticker")) {
			folderPath = AppData.stickerDir;
		} else if (AppData.storeType.equals("gif")) {
			folderPath = AppData.gifDir;
		}

		File folder = new File(folderPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		String stickers[] = folder.list();
		boolean isDownloaded = false;

		for (String sticker : stickers)
		{
			
			if(sticker.equals(stickerName))
			{
				isDownloaded = true;
			}
			
		}
		return isDownloaded;
	}
	
	/**
	 * Works like parseGifs but reads the "Sticker" array and the server's sticker folder, and adds
	 * items only while storeType is "sticker".
	 */
	public void parseStickers(String result) 
	{
		try 
		{
			JSONObject jObject = new JSONObject(result);
			JSONArray jArray = jObject.getJSONArray("Sticker");

			for (int i = 0; i < jArray.length(); i++)
			{
				JSONObject json = jArray.getJSONObject(i);

				String stickerName = json.getString("Name");
				String gifUrl = baseUrl + "/storefront/data/sticker/";
				String stk_thumb;
				gifUrl = gifUrl + json.getString("url");
				String nameTrunc = gifUrl.substring(
						gifUrl.lastIndexOf("/") + 1, gifUrl.lastIndexOf("."));

				if (AppData.storeType.equals("sticker")) 
				{
					stk_thumb = baseUrl + "/storefront/data/sticker/";
					stk_thumb = stk_thumb + json.getString("thumb");
					items.add(new StickerItem(stk_thumb, gifUrl, stickerName));
				}

			}
			
			loadingText.setVisibility(View.GONE);
			if (items.size() > 0) 
			{
				stickerAdapter.setItems(items);
			}

		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Runs fetchData off the main thread. Because that only queues a request, doInBackground
	 * returns at once and onPostExecute has nothing to do; hiding the loading text is left to the
	 * parse methods.
	 */
	public class FetchTask extends AsyncTask<Void, Void, String>
	{
		String type;

		/**
		 * Refreshes the activity's tokenId from preferences each time a task is built, so prefs
		 * must already be set.
		 */
		public FetchTask(String type) 
		{
			tokenId = prefs.getString("tokenid", "");
			this.type=type;
		}

		@Override
		protected String doInBackground(Void... params)
		{

			fetchData(type);

			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() 
		{
			loadingText.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

	}

	/**
	 * Saves the thumbnail into the thumb folder, then downloads the zip into the base folder with
	 * progress, unzips it and deletes it. Any exception or a failed extraction returns false.
	 */
	public class DownloadTask extends AsyncTask<Void, String, Boolean>
	{

		/**
		 * imageUrl is the thumbnail and zipUrl the archive; position is the grid index later
		 * passed to markDownloaded.
		 */
		String imageUrl, zipUrl;
		int position;
		
		/**
		 * Set by onCancelled; while it is true, doInBackground skips unzipping and onPostExecute
		 * skips recording and applying.
		 */
		boolean cancelled = false;

		/**
		 * subDir receives the thumbnail, and baseDir receives the zip and its contents. Both stay
		 * null when storeType is neither "sticker" nor "gif"; new File(null) then throws in
		 * doInBackground, which returns false.
		 */
		String subDir, baseDir;
		File zipFile;
		/**
		 * Thumbnail file name up to its first dot; onPostExecute appends it to the preference
		 * list.
		 */
		String name;

		public DownloadTask (String imageUrl, String zipUrl, int position) 
		{
			this.position = position;
			this.imageUrl = imageUrl;
			this.zipUrl = zipUrl;

			if (AppData.storeType.equals("sticker"))
			{
				this.baseDir = AppData.stickerDir;
				subDir = AppData.stickerThumbDir;
			}
			else if (AppData.storeType.equals("gif")) {
				this.baseDir = AppData.gifDir;
				subDir = AppData.gifThumbDir;
			}
		}

		@Override
		protected void onPreExecute()
		{
			cancelled = false;
			progressDialog = new ProgressDialog(HKVStickerctivity.this,	5);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(getResources().getString(R.string.downloading));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setProgress(0);
			progressDialog.setMax(100);
			progressDialog.show();
			super.onPreExecute();
		}

		protected Boolean doInBackground(Void... params)
		{
			int count;
		
			try 
			{

				// The File is used only to take the last URL segment as the local file name.
				URL url = new URL(imageUrl);
				File file = new File(imageUrl);
				File directory = new File((subDir));
				
				if(!directory.exists())
				{
					directory.mkdirs();
				}
			
				// Text before the first dot of the thumbnail file name: ".../abc.png" gives "abc".
				// onPostExecute appends it to the JSON array stored under prefKey on success.
				name = file.getName().substring(
						0, file.getName().indexOf("."));

				InputStream input = new BufferedInputStream(url.openStream());
				OutputStream output = new BufferedOutputStream(
						new FileOutputStream((directory + "/" + file.getName())));

				long total = 0;

				// The thumbnail is copied one byte at a time through the buffered streams and
				// publishes no progress.
				while ((count = input.read()) != -1) 
				{
					output.write(count);
				}

				input.close();
				output.close();
				
				
				// Stored on the activity rather than on the task, so ApplyStickerTask and
				// onCancelled can reach it.
				downloadedFile = new File(directory + "/" + file.getName());
				
				String temp= zipUrl;
				// zipUrl without its extension: ".../sticker/abc.zip" gives ".../sticker/abc". Its
				// last segment names both the saved zip and the file handed to unzip.
				String temp2 = temp.substring(0, temp.lastIndexOf('.'));
				
				
				url = new URL(zipUrl);
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

				// input stream to read file - with 8k buffer
				input = new BufferedInputStream(url.openStream());

				directory = new File(baseDir);

				if (!directory.exists()) 
				{
					directory.mkdirs();
				}

				// This local shadows the name field, so the field keeps the thumbnail-based value
				// that onPostExecute records.
				String name = new File(temp2).getName();
			
				zipFile = new File(directory, name + ".zip");
				
				// Output stream to write file
				output = new FileOutputStream(zipFile);

				byte dataZip[] = new byte[1024];

				total = 0;

				// The percent is computed as a long before the cast, so large files don't overflow
				// int: 512 bytes of 2048 publishes "25". When the length is unknown (-1) or zero,
				// nothing is published and the bar stays at 0.
				while ((count = input.read(dataZip)) != -1)
				{
					total += count;
					// publishing the progress, when the length is known....
					// After this onProgressUpdate will be called
					if (lenghtOfFile > 0) {
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					}
					
					// writing data to file
					output.write(dataZip, 0, count);
				}

				// flushing output
				output.flush();
				
				// closing streams
				output.close();
				input.close();
				
				if (!cancelled)
				{
					// file1.getName() gives the same name used for zipFile, so unzip opens the
					// file just written in baseDir.
					File file1 = new File(temp2);
	
					// The zip is removed whether or not extraction succeeded; a failed extraction
					// fails the task.
					boolean unzipped = unzip(baseDir + "/", file1.getName() + ".zip");
					zipFile.delete();
					if (!unzipped) {
						return false;
					}
				}
			} 
			catch (Exception e) 
			{
				return false;
			}

			return true;
		}

		protected void onProgressUpdate(String... progress) 
		{
			super.onProgressUpdate(progress);
			// Parses the percent string built in doInBackground.
			progressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * Deletes whatever thumbnail and zip exist and sets cancelled; files already extracted
		 * stay on disk.
		 */
		@Override
		protected void onCancelled() 
		{
			
			try
			{
				
				if (downloadedFile != null && downloadedFile.exists()) 
					downloadedFile.delete();
				
				
                if(zipFile!=null)
                {
                	if (zipFile !=null && zipFile.exists()) 
                		zipFile.delete();
                }

			} 
			catch (Exception e)
			{
			}
			cancelled = true;
			super.onCancelled();
		}

		/**
		 * On success, appends name to the JSON string array under prefKey, marks the grid item,
		 * closes the dialog, triggers ads and starts ApplyStickerTask. Nothing happens when
		 * cancelled is set.
		 */
		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);

			try
			{
			
				
				if(!cancelled && !result)
				{
					// A failed download is neither recorded nor applied.
					progressDialog.dismiss();
				}
				else if(!cancelled)
				{
				
					// A missing key reads as "[]". A stored ["abc"] with name "def" becomes
					// ["abc","def"], and a repeated name is appended again.
					String latest = prefs.getString(prefKey, "[]");
					
					Gson g=new Gson();
					String[] dataArray = (String[]) g.fromJson(latest,String[].class);
					List<String> newData = new ArrayList<String>(Arrays.asList(dataArray));
					newData.add(name);
					String[] newArray = new String[newData.size()];
					newArray = newData.toArray(newArray);
					
					String dump = g.toJson(newArray);
					
					prefs.edit().putString(prefKey,dump).apply();
												
					stickerAdapter.markDownloaded(position);	
				
					try{
						progressDialog.dismiss();
					}catch(Exception e){}
					
					triggerUpdateAds();
					
					new ApplyStickerTask().execute();
				}
			} 
			catch (Exception e) 
			{
				// Any exception above is printed and skips the remaining steps, including
				// ApplyStickerTask.
				e.printStackTrace();
			}

		}

	}
	
	/**
	 * Applies the item only when storeType is "sticker" or "gif". The item name is the thumbnail
	 * file name without its extension, so "abc.png" gives "abc". Afterwards it closes the dialog
	 * and shows a toast.
	 */
	public class ApplyStickerTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... params) 
		{
			// Reads the shared downloadedFile, so it applies the thumbnail saved by the most
			// recent DownloadTask. It cuts at the last dot, while DownloadTask's name cuts at the
			// first: "a.b.png" gives "a.b" here but "a" there.
			if(AppData.storeType.equals("sticker") || AppData.storeType.equals("gif"))
			{
				String sticker = downloadedFile.getName().substring(0,downloadedFile.getName().lastIndexOf(".")).trim();
				String type = "sticker";
				if(AppData.storeType.equals("gif"))
					type ="gif";
				AppData.applyItem(sticker,type);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			try
			{
				// DownloadTask has already tried to dismiss the dialog; any exception from closing
				// it again or from the toast is swallowed.
				progressDialog.dismiss();
			}
			catch(Exception e){}
			
			try{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.downloaded), Toast.LENGTH_LONG).show();
			}catch(Exception e){}
			super.onPostExecute(result);
		}
	}
	@Override
	public void attachBaseContext(Context newBase)
	{
		// Wraps the base context with the language BaseActivity returns for it, so resources load
		// in that language from the start.
		super.attachBaseContext(BaseActivity.wrapContext(newBase,BaseActivity.getLanguage(newBase)));
	}
	
	@Override
	public void onBackPressed() 
	{
		// Clears the shared flags and then returns to the main activity in both cases. Only when
		// sourceFlag is "none" does the intent carry fromddata "other". Ads run only when
		// isShowOnBack is set, and the activity finishes last.
		AppFlags.flags = 0;
		if(sourceFlag.equals("none"))
		{
			Intent intent = new Intent(HKVStickerctivity.this,HKVKeyMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// setFlags replaces the flag added on the line above, here and in the other branch, so
			// only CLEAR_TOP remains.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("fromddata", "other");
			startActivity(intent);
			if(PrefsHolder.prefs.getBoolean("isShowOnBack", false)) {
				requestAds();
				showAds();
			}
		}
		else
		{
			Intent intent = new Intent(HKVStickerctivity.this,HKVKeyMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			if(PrefsHolder.prefs.getBoolean("isShowOnBack", false)) {
				requestAds();
				showAds();
			}
			
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hkv_activity_online_sticker);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// prefs must be set before any FetchTask or DownloadTask is built, since both read it.
		prefs=getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE);
		editor=prefs.edit();
		String intentSource="";
		sourceFlag="none";
		
		try
		{
			// With no extras, getExtras() returns null; the resulting exception is swallowed and
			// sourceFlag stays "none".
			intentSource=	getIntent().getExtras().getString("froms","none");
			sourceFlag=intentSource;
		}
		catch(Exception e)
		{
			
		}
		adManager = new com.manager.AdManager(this);
		tokenId=prefs.getString("tokenid", "");
		// An empty token makes TokenStore save one with the argument 1. The field is not re-read
		// here; FetchTask's constructor reads it again.
		if(tokenId.equals(""))
		{
			TokenStore.saveTokenId(getApplicationContext(), 1);
		}
		
		// The host comes from the app_main_frame string resource, and every list, thumbnail and
		// zip URL is built on it.
		baseUrl = "https://" + getResources().getString(R.string.app_main_frame);
		
		backButton = (ImageButton) findViewById(R.id.button1_online);
		stickerGrid = (GridView) findViewById(R.id.gvonlinestk);
		loadingText = (TextView) findViewById(R.id.textView1);
		headerText = (TextView) findViewById(R.id.textHeader);
		
		// The header and prefKey are set only for "sticker" and "gif"; any other store type leaves
		// prefKey null.
		if (AppData.storeType.equals("sticker"))
		{
			headerText.setText(getResources().getString(R.string.head_stk_store));
			prefKey = "stknm";
		}
		else if (AppData.storeType.equals("gif"))
		{
			headerText.setText(getResources().getString(R.string.head_gif_store));
			prefKey = "gifnm";
		}

		
		items = new ArrayList();
		stickerAdapter = new StickerAdapter(getApplicationContext(), items);
		stickerGrid.setAdapter(stickerAdapter);

		// Without a network the fetch never starts and the message stays shown.
		if(!HKVAndroidUtilites.isNetworkAvailable(getApplicationContext()))
		{
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText(getResources().getString(R.string.no_internet));
		}
		else
		{
			new FetchTask(AppData.storeType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
		
		stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,int position, long id) 
			{
				StickerItem temp = (StickerItem) adapter.getItemAtPosition(position);
				// Online state is checked on each tap with checkNetwork, which only needs an
				// active NetworkInfo.
				if(checkNetwork())
				{
				String ImageUrl = temp.thumbUrl;
				
				String zipUrl=temp.url;
				
				String tempurl=zipUrl;
				// Takes the name between the zip URL's last slash and last dot:
				// ".../sticker/abc.zip" gives "abc", which isDownloaded then looks for in the
				// store folder.
				String nameTrunc = tempurl.substring(tempurl.lastIndexOf("/") + 1,tempurl.lastIndexOf("."));
				
				boolean isDownloaded = isDownloaded(nameTrunc);
				
				if (!isDownloaded) 
				{
					new DownloadTask(ImageUrl, zipUrl, position).execute();
				}
				else
				{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.alreadyDown), Toast.LENGTH_LONG).show();
				}
				}
				else
				{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
				}
			}
		});
	
		// Back button returns to the main screen
		backButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
			   onBackPressed();
			}
		});
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	

}
