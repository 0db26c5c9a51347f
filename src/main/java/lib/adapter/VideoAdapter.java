/*
 * Shows a list of videos, each row with a thumbnail, title and name, and marks the playing row
 * with a grey background. The caller sets the playing position through setPlayIndex, and getView
 * compares each row's position against it.
 */
package lib.adapter;

import android.app.Activity;
import android.app.Service;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lib.data.VideoData;

import my.good.app.billboard.R;

public class VideoAdapter extends BaseAdapter {
	String TAG = "VideoAdapter";
	boolean DEBUG = false;
	private Activity act;
	ArrayList<VideoData> videoList;
	LayoutInflater mInflater;
	/**
	 * -1 matches no position, so no row is highlighted until setPlayIndex is called.
	 */
	int playIndex = -1;
	
	class ViewHolder {
		ImageView thumbnail;
		TextView title;
		TextView name;
	}
	
	public VideoAdapter(Activity act, ArrayList<VideoData> videoList) {
		this.act = act;
		this.videoList = videoList;
		mInflater = (LayoutInflater)act.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	public void setPlayIndex(int index) {
		// Only stores the index. Rows change colour the next time getView runs for them, e.g.
		// after notifyDataSetChanged.
		playIndex = index;
	}
	
	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the entry's hashCode, not its position.
		return videoList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, with convertView unused. It takes parent's layout
		// params but is not attached to parent.
		View itemView = act.getLayoutInflater().inflate(R.layout.list_item_video, parent, false);
		ViewHolder holder = new ViewHolder();		

		holder.thumbnail = (ImageView)itemView.findViewById(R.id.iv_thumbnail);
		holder.title = (TextView)itemView.findViewById(R.id.tv_title);
		holder.name = (TextView)itemView.findViewById(R.id.tv_name);		
		itemView.setTag(holder);

		Picasso.with(act.getApplicationContext())
			.load(videoList.get(position).getImgUrl())
			.into(holder.thumbnail);
		holder.title.setText(videoList.get(position).getTitle());
		holder.name.setText(videoList.get(position).getName());

		// Highlight the item that is currently playing
		if(position == playIndex) {
			// For example, with playIndex 2 the third row is light grey and every other row is
			// transparent.
			itemView.setBackgroundColor(Color.LTGRAY);
		} else {
			itemView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		return itemView;
	}

}
