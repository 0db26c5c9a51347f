/*
 * Shows a list of chart entries (VideoData) and opens the player on a tap. onActivityCreated
 * builds the lists, adapter and helpers and starts a doGetChartList task. The task's onPreExecute
 * decides whether today needs a web fetch, doInBackground fills getChartList from JsonManager or
 * from the cache, and onPostExecute copies it into chartList, the list the adapter shows. A
 * swipe-to-refresh wipes the cache and the shown list and runs the task again.
 */
package my.good.app.billboard;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;

import lib.adapter.ChartAdapter;
import lib.comm.CommonFunction;
import lib.comm.JSON;
import lib.data.VideoData;
import lib.db.ChartDBHelper;
import lib.utils.JsonManager;

/**
 * Shows the chart list, fetched from the web once per day and otherwise read from the
 * ChartDBHelper cache.
 */
public class Frag_Chart_200 extends Fragment{

	private static String TAG = Frag_Chart_200.class.getSimpleName();
	boolean DEBUG = false;
	
	private CommonFunction mCF = null;
	Activity act = null;
	int memberId = 0;
	
	ListView listView;
	SwipeRefreshLayout swipeRefreshLayout;

	ArrayList<VideoData> chartList;
	ArrayList<VideoData> getChartList;
	ChartAdapter chartAdapter;
	
	JsonManager jsonManager;
	ChartDBHelper chartDBHelper;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_chart, container, false);
        
        listView 		   = (ListView)rootView.findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        return rootView;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		act = getActivity();
		mCF = new CommonFunction(act);
		// Without a network the method returns before the lists, adapter and helpers exist, so
		// initView never runs and no listeners are set.
		if(!mCF.chkNetwork()){
			return;
		}
		chartList 	 = new ArrayList<VideoData>();
		getChartList = new ArrayList<VideoData>();
		chartAdapter = new ChartAdapter(act, chartList);
		
		jsonManager = new JsonManager(act);
		chartDBHelper = new ChartDBHelper(act);
		
		initView();
		// The result reaches chartList only in onPostExecute, on the UI thread.
		new doGetChartList().execute();
	}
	
	public void initView(){
		listView.setAdapter(chartAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				Intent intent = new Intent(act, Act_Youtube_Player.class);
				// Type 1 and the tapped position go to the player; Frag_MyMusic sends type 2 for
				// its list.
				intent.putExtra(JSON.TYPE, 1);
				intent.putExtra(JSON.INDEX, position);
				startActivity(intent);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Reloads the chart; setRefreshing(false) is called when the task finishes.
						clearChartList();
						new doGetChartList().execute();				
					}}
		);
	}	
	void clearChartList(){
		// Emptying the cache matters for a refresh on a day already stamped: the next task finds
		// no cached rows and falls back to the web fetch.
		chartDBHelper.deleteChart(); //DB Clean!	
		chartList.clear();
	}
	
	class doGetChartList extends AsyncTask<Void, String, Void> {
		boolean getChartFromWeb = false;
		
		@Override
		protected void onPreExecute(){
			
			// The day is the year and the day of the year, as in Frag_Chart_100, so a visit on the
			// 5th of the next month is a new day and fetches from the web.
			Calendar calendar = Calendar.getInstance();
			// The day of the year runs from 1 to 366, below 1000, so no two days share a value;
			// year Y, day 45 gives Y*1000+45.
			int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
			if(DEBUG) Log.e(TAG, "ToDay="+today);
			int lastLoginDay = mCF.getLastLoginDay();
			if(DEBUG) Log.e(TAG, "LastLoginDay="+lastLoginDay);
			
			// Fetch from the web once per day, otherwise use the cached DB copy
			if(today != lastLoginDay){
				getChartFromWeb = true;
				// The stamp is stored here, before the fetch runs, so later tasks on the same day
				// take the DB path.
				mCF.setLastLoginDay(today);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if(getChartFromWeb){
				jsonManager.getChartList(1, getChartList);
			}else{
				// Cached rows are read first; an empty cache, as on a first run or just after
				// clearChartList, makes it fetch from the web instead.
				chartDBHelper.getChartList(1, getChartList);				
				if(getChartList.size() == 0){
					jsonManager.getChartList(1, getChartList);	
				}					
			}
			return null;
		} 
		
		@Override
		protected void onPostExecute(Void result) {
			// Copies into chartList rather than swapping lists, since the adapter was built with
			// chartList itself; getChartList is then emptied for the next task.
			for(int i=0; i<getChartList.size(); i++){
				chartList.add(getChartList.get(i));
			}
			getChartList.clear();			
			// Stops the pull-to-refresh spinner, which only shows for a refresh-started task.
			swipeRefreshLayout.setRefreshing(false);
			chartAdapter.notifyDataSetChanged();
		}
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) { 
		// Home is consumed here with no action, so super never sees it.
		case android.R.id.home:
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
