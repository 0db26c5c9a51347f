/*
 * Lists comments as rows of profile picture, name, time and text. Rows are recycled through a
 * ViewHolder kept in each row's tag. Tapping a picture opens Act_Home for the commenter, sending
 * the user key under JSON.USER_KEY. The comment list is stored as given and read both when a row
 * is bound and when it is clicked.
 */
package lib.adapter;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import lib.comm.JSON;
import lib.data.BoardData;

import my.good.app.billboard.Act_Home;
import my.good.app.billboard.R;

public class CommentAdapter extends BaseAdapter {
	private String TAG = "CommentAdapter";
	private Activity act;
	private List<BoardData> commentList;
	private LayoutInflater inflater;
	
	public CommentAdapter(Activity act, ArrayList<BoardData> commentList) {
		this.act = act;
		this.commentList = commentList;
		inflater = (LayoutInflater) act.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the boxed position, not the BoardData.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    public class ViewHolder {
		ImageView profile;
		TextView name;
		TextView time;
		TextView text;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// With no row to reuse, one is inflated and its views are cached in a holder. Otherwise
		// the holder from the tag saves the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_comment, null);

			holder = new ViewHolder();
			holder.profile = (ImageView) convertView.findViewById(R.id.iv_profile);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.text = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Memory and disk caches are both skipped, so each bind fetches the picture anew.
		Picasso.with(act)
			.load(commentList.get(index).getProfileUrl())
			.memoryPolicy(MemoryPolicy.NO_CACHE)
			.networkPolicy(NetworkPolicy.NO_CACHE)
			.into(holder.profile);
		// Each bind replaces the listener, so a recycled row opens the user for its current index,
		// not the one it first showed.
		holder.profile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(act, Act_Home.class);
				intent.putExtra(JSON.USER_KEY,	commentList.get(index).getUserKey());
				act.startActivity(intent);
			}
		});
		
		holder.name.setText(commentList.get(index).getName());
		holder.time.setText(commentList.get(index).getMsgTime());
		holder.text.setText(commentList.get(index).getMsgBody());

		return convertView;
	}

	public boolean deleteSelected(int id) {

		return true;
	}

}
