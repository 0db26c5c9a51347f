/*
 * Shows the saved videos from VideoDBHelper in a RecyclerView with swipe and drag handling, and a
 * text view in place of the list when it is empty. onActivityCreated loads the list and wires the
 * adapter, the SwipeAndDragHelper and the ItemTouchHelper. onResume reloads the same list from the
 * DB each time the fragment comes back. Taps open the player with type 2 and the position, and
 * swipe callbacks re-check whether to show the empty text.
 */
package my.good.app.billboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import lib.comm.CommonFunction;
import lib.comm.JSON;
import lib.data.VideoData;
import lib.db.VideoDBHelper;
import lib.recycleview.MyMusicAdapter;
import lib.recycleview.OnRecyclerViewItemClickListener;
import lib.recycleview.OnRecyclerViewItemSwipedListener;
import lib.recycleview.SwipeAndDragHelper;

public class Frag_MyMusic extends Fragment implements OnRecyclerViewItemSwipedListener, OnRecyclerViewItemClickListener {
	String TAG = Frag_MyMusic.class.getSimpleName();
	boolean DEBUG = false;	
	private CommonFunction mCF = null;
	Activity act = null;
	int memberId = 0;
	// Views
	TextView textView;
	RecyclerView recycleList;

	// Recycleview
	MyMusicAdapter myMusicAdapter;
	ArrayList<VideoData> videoList;
	
	VideoDBHelper videoDBHelper;

	@Override
	public void onResume() {
		super.onResume();
		if(DEBUG) Log.e(TAG, "onResume");
		// Without a network onActivityCreated set nothing up, and the tab stays bare.
		if(videoList == null) return;
		// Clearing first keeps the reload from appending duplicates, since onActivityCreated has
		// already filled the list before the first onResume.
		videoList.clear();
		videoDBHelper.getVideoList(videoList);	
		if(DEBUG) Log.e(TAG,"videoList="+videoList.size());
		if(videoList.size() == 0){
			textView.setVisibility(View.VISIBLE);
		}else{
			textView.setVisibility(View.GONE);
		}
		// The adapter holds videoList itself, so refilling it in place and notifying is enough to
		// redraw.
		myMusicAdapter.notifyDataSetChanged();
	}
	@Override
	public void onPause() {
		super.onPause();
		if(DEBUG) Log.e(TAG, "onPause");
	}	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_mymusic, container, false);

		textView= (TextView)rootView.findViewById(R.id.tv_mymusic);
        recycleList = (RecyclerView)rootView.findViewById(R.id.recycle_list);
        return rootView;
    }	
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		act = getActivity();
		mCF = new CommonFunction(act);
		if(!mCF.chkNetwork()){
			return;
		}
		videoDBHelper = new VideoDBHelper(act);
		videoList = new ArrayList<VideoData>();
		
		// This load feeds the empty-state check in initView; onResume then replaces it with a
		// fresh read.
		videoDBHelper.getVideoList(videoList);	
		if(DEBUG) Log.e(TAG, "myMusicList="+videoList.size());
	
		initView();
	}
	
	@Override
    public void onItemClick(int position) {
		Intent intent = new Intent(act, Act_Youtube_Player.class);
		intent.putExtra(JSON.TYPE, 2);
		intent.putExtra(JSON.INDEX, position);
		startActivity(intent);
    }
	

	@Override
	public void onItemSwiped() {
		Log.e(TAG, "swiped");
		// Reads videoList, the list handed to the adapter, after the swipe callback to decide
		// whether the empty text shows.
		if(videoList.size() == 0){
			textView.setVisibility(View.VISIBLE);
		}else{
			textView.setVisibility(View.GONE);
		}
	}
	
	
	public void initView(){
		if(videoList.size() == 0){
			textView.setVisibility(View.VISIBLE);
		}else{
			textView.setVisibility(View.GONE);
		}
			
		// Tells the RecyclerView that item changes do not alter its own size.
		recycleList.setHasFixedSize(true);
		recycleList.setLayoutManager(new LinearLayoutManager(getActivity()));
		
		myMusicAdapter = new MyMusicAdapter(act, videoList);
		
		SwipeAndDragHelper swipeAnddragHelper = new SwipeAndDragHelper(myMusicAdapter);
        ItemTouchHelper itemTouchHelper =  new ItemTouchHelper(swipeAnddragHelper);
        // The adapter gets the ItemTouchHelper built around its own SwipeAndDragHelper, so each
        // refers to the other.
        myMusicAdapter.setTouchHelper(itemTouchHelper);
		
		myMusicAdapter.setOnRecyclerViewItemClickListener(this);
		myMusicAdapter.setOnRecyclerViewItemSwipedListener(this);
		recycleList.setAdapter(myMusicAdapter);
		
		// Attached last, after the adapter is set, so the swipe and drag gestures act on the
		// filled list.
		itemTouchHelper.attachToRecyclerView(recycleList);
	}
}
