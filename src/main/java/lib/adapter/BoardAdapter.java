/*
 * Shows board posts in a list, one row per BoardData with profile picture, name, time, body and
 * comment count. Tapping a row's picture opens Act_Home for that post's author, passing the user
 * key under JSON.USER_KEY. A profile dialog without a title bar is also built when the adapter is
 * constructed.
 */
package lib.adapter;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lib.comm.JSON;
import lib.data.BoardData;
import lib.dialog.Dialog_Profile;

import my.good.app.billboard.Act_Home;
import my.good.app.billboard.R;

public class BoardAdapter extends BaseAdapter {
	private String TAG = "BoardAdapter";
	boolean DEBUG = false;
	private Activity act;
	private ArrayList<BoardData> boardList;
	private LayoutInflater mInflater;
	Dialog_Profile dialog;
	
	public BoardAdapter(Activity act, ArrayList<BoardData> result) {
		this.act = act;
		this.boardList = result;
		mInflater = (LayoutInflater)act.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		dialog = new Dialog_Profile(act);
		// Window features must be requested before the dialog's content is set, so this runs right
		// after construction and before any show.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public int getCount() {
		if (DEBUG) Log.e(TAG, "boardList.size=" + boardList.size());
		return boardList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId both return the position itself rather than the BoardData.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    public class ViewHolder {
    	ImageView profile;
    	TextView tvName;
    	TextView tvTime;
    	TextView tvText;
    	TextView tvComment;
		
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) 
	{
		// Every call inflates a fresh row with no parent, so convertView is ignored and a new
		// holder is made each time.
		View itemView = mInflater.inflate(R.layout.list_item_board, null);
		ViewHolder holder = new ViewHolder();
		holder.profile =(ImageView)itemView.findViewById(R.id.iv_profile);
		holder.tvName = (TextView)itemView.findViewById(R.id.tv_name);
		holder.tvTime = (TextView)itemView.findViewById(R.id.tv_time);
		holder.tvText = (TextView)itemView.findViewById(R.id.tv_text);
		holder.tvComment = (TextView)itemView.findViewById(R.id.tv_comment);
		itemView.setTag(holder);

		// Both caches are bypassed, so a changed picture behind the same URL is fetched again on
		// every bind.
		Picasso.with(act)
			.load(boardList.get(index).getProfileUrl())
			.memoryPolicy(MemoryPolicy.NO_CACHE)
			.networkPolicy(NetworkPolicy.NO_CACHE) // Must to avoid caching
			.into(holder.profile);
		// index is final so the listener can capture it. The post is read from boardList only at
		// click time.
		holder.profile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(act, Act_Home.class);
				intent.putExtra(JSON.USER_KEY, 	boardList.get(index).getUserKey());
				act.startActivity(intent);
			}
		});
		holder.tvName.setText(boardList.get(index).getName());
		holder.tvTime.setText(boardList.get(index).getMsgTime());
		holder.tvText.setText(boardList.get(index).getMsgBody());
		// The count is wrapped in brackets, e.g. 3 comments show as "(3)".
		holder.tvComment.setText("(" + Integer.toString(boardList.get(index).getComment()) + ")");
		
		return itemView;		
	}

	public boolean deleteSelected(int id) {

		return true;
	}

}
