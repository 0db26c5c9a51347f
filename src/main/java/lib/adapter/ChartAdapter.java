/*
 * Fills a chart list from VideoData entries, one row per entry with an image, rank, title and
 * name. Rows are recycled: getView inflates list_item_chart only when no old row is passed in.
 * Otherwise it reuses the ViewHolder stored in that row's tag.
 */
package lib.adapter;

import android.app.Activity;
import android.app.Service;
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

public class ChartAdapter extends BaseAdapter {
	private String TAG = "ChartAdapter";
	boolean DEBUG = false;
	private Activity act;
	private LayoutInflater mInflater;
	ArrayList<VideoData> chartList;
	int memberId = 0;
	String key = "";

	public ChartAdapter(Activity act, ArrayList<VideoData> result) {
		this.act = act;
		this.chartList = result;
		mInflater = (LayoutInflater) act.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return chartList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the VideoData, for both the item and the id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    public class ViewHolder {
		ImageView profile;
		TextView rank;
		TextView title;
		TextView name;		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row still shows its previous entry, so every field below is set again on each
		// call.
		if (convertView == null) {
			convertView = mInflater.inflate(	R.layout.list_item_chart, null);
			
			holder = new ViewHolder();
			holder.profile = (ImageView) convertView.findViewById(R.id.iv_profile);
			holder.rank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);			
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Loading into a reused ImageView lets Picasso drop any earlier request still pending for
		// that view.
		Picasso.with(act).load(chartList.get(position).getImgUrl()).into(holder.profile);
		// The rank is followed by a dot and space, e.g. rank 3 renders as "3. ".
		holder.rank.setText(chartList.get(position).getRank() + ". ");
		holder.title.setText(chartList.get(position).getTitle());
		holder.name.setText(chartList.get(position).getName());

		return convertView;
	}

	public boolean deleteSelected(int id) {

		return true;
	}

}
