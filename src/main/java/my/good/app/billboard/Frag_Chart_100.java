/*
 * Shows chart 0 in a list, and tapping a row opens Act_Youtube_Player with type 0 and that row's
 * position, from which the player rebuilds its list out of the local chart table. doGetChartList
 * first compares an encoded date with the stored last-login day in onPreExecute, which sets
 * getChartFromWeb. It then fetches in the background and appends the results to chartList in
 * onPostExecute. Pull-to-refresh deletes the stored chart and empties the list before loading
 * again.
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
 * Chart list that is loaded from the web when the day changes, and otherwise from the
 * local chart table.
 */
public class Frag_Chart_100 extends Fragment {

    private static String TAG = Frag_Chart_100.class.getSimpleName();

    boolean DEBUG = false;

    private CommonFunction mCF = null;

    Activity act = null;

    SwipeRefreshLayout swipeRefreshLayout;

    ListView listView;

    // Variables
    int memberId = 0;

    /**
     * chartList backs the adapter. getChartList is filled on the background thread and drained in
     * onPostExecute.
     */
    ArrayList<VideoData> chartList;
    ArrayList<VideoData> getChartList;

    // Adapter
    ChartAdapter chartAdapter;

    // Json
    JsonManager jsonManager;

    // Db
    ChartDBHelper chartDBHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.frag_chart, container, false);

        listView = (ListView) v.findViewById(R.id.listView);

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        act = getActivity();
        mCF = new CommonFunction(act);

        // Without a network the list, adapter and helpers stay null, and nothing is loaded.
        if(!mCF.chkNetwork()) return ;

        chartList = new ArrayList<VideoData>();
        getChartList = new ArrayList<VideoData>();

        chartAdapter = new ChartAdapter(act, chartList);

        jsonManager = new JsonManager(act);
        chartDBHelper = new ChartDBHelper(act);

        initView();

        new doGetChartList().execute();
    }

    public void initView() {

        listView.setAdapter(chartAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(act, Act_Youtube_Player.class);
                // Type 0 makes the player read chart 0 from ChartDBHelper, and the position is
                // used as its starting index.
                i.putExtra(JSON.TYPE, 0);
                i.putExtra(JSON.INDEX, position);
                startActivity(i);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // On the same day, the next load reads the local table, which deleteChart has just
                // emptied, so it falls back to the web.
                clearChartList();
                new doGetChartList().execute();
            }
        });

    }

    void clearChartList() {
        chartDBHelper.deleteChart();
        chartList.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home :
                return true;
            default :
                return super.onOptionsItemSelected(item);
        }
    }

    class doGetChartList extends AsyncTask<Void, String, Void> {

        /**
         * Decided once per task in onPreExecute and read in doInBackground.
         */
        boolean getChartFromWeb = false;

        @Override
        protected void onPreExecute() {
            Calendar calendar = Calendar.getInstance();

            // The day is the year and the day of the year, so the 5th of the next month is a new
            // day and reaches the web.
            int todayDate = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
            if(DEBUG) Log.e(TAG, "ToDay=" + todayDate);

            int lastLoginDay = mCF.getLastLoginDay();
            if(DEBUG) Log.e(TAG, "LastLoginDay=" + lastLoginDay);

            // The stored day is updated before the load runs, so only the first load on each new
            // day is sent straight to the web. Encoded days differ whenever either the year or the
            // day of the year changes: day 45 of a year gives that year × 1000 + 45.
            if(todayDate != lastLoginDay) {
                getChartFromWeb = true;
                mCF.setLastLoginDay(todayDate);
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            if(getChartFromWeb) {
                jsonManager.getChartList(0, getChartList);
            } else {
                chartDBHelper.getChartList(0, getChartList);

                // An empty local table also falls back to the web, as on first use or after a
                // refresh.
                if(getChartList.size() == 0)
                    jsonManager.getChartList(0, getChartList);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Results are appended, so the list shows only fresh rows when it was cleared first,
            // as on refresh.
            for(int i = 0; i < getChartList.size(); i++) {
                chartList.add(getChartList.get(i));
            }

            getChartList.clear();
            // Stops the refresh spinner whether or not rows arrived.
            swipeRefreshLayout.setRefreshing(false);
            chartAdapter.notifyDataSetChanged();
        }
    }


}
