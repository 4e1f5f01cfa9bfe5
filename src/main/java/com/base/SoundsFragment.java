/*
 * Shows a grid of name/value entries that are read by reflection from the public fields of
 * AppResourceIds. onCreateView inflates the layout, finds the grid and the loading text, and
 * starts LoadSoundsTask on the thread pool. The task shows the loading text and builds the list
 * off the main thread with getSounds. It then puts a Default entry first, hides the text and sets
 * a SoundListAdapter on the grid. The task reads the fragment's views and context and writes its
 * adapter field, so it must start only after onCreateView has set them.
 */
package com.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.AppResourceIds;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SoundsFragment extends BaseFragment {
	

	SoundListAdapter adapter;
	GridView soundsGrid;
	TextView loadingText;
	Context context;
	
	// Builds one entry per public int field of AppResourceIds
	public ArrayList getSounds()
	{
		ArrayList sounds =  new ArrayList();
		
		Field[] fields=AppResourceIds.class.getFields();
		
        for(int i=0; i < fields.length;i++)
        {
        	// A field whose value can't be read as an int with a null target throws here; the
        	// error is printed and that field is left out, so the other fields are still listed.
        	try{
	        	SoundItem item = new SoundItem();
	        	
	        	item.name = fields[i].getName();
	        	item.value = fields[i].getInt(null);
	        	sounds.add(item);
        	}catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        }
		return sounds;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.hkv_fragment_sounds,
				container, false);
		
		// Kept so onPostExecute can build the adapter from the activity context.
		context = getActivity();
		
		soundsGrid = (GridView)v.findViewById(R.id.gvsounds);
		loadingText = (TextView)v.findViewById(R.id.textView1);
		
		
		 new LoadSoundsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		return v;
	}
	
	public class LoadSoundsTask extends AsyncTask<Void, Void, Void>
	{
		ArrayList sounds;

		@Override
		protected void onPreExecute() {
			loadingText.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			 sounds = getSounds();
        	// A "Default" entry with value 0 goes at index 0, so once this runs the list holds at
        	// least one entry.
        	SoundItem item = new SoundItem();
        	item.name = "Default";
        	item.value= 0;
        	sounds.add(0,item);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			loadingText.setVisibility(View.GONE);
			if (sounds.size() > 0 && sounds!=null) {
                adapter = new SoundListAdapter(context, sounds);
            }
            soundsGrid.setAdapter(adapter);
			super.onPostExecute(result);
		}
		
	}
}
