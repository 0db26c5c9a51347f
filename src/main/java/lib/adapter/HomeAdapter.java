/*
 * Lists BoardData entries as rows of message time, body and bracketed comment count, with no
 * pictures or click handling. Rows are recycled: list_item_home is inflated only when getView gets
 * no old row. The three text views are kept in a ViewHolder stored on the row's tag. A
 * CommonFunction is built from the activity at construction.
 */
package lib.adapter;

import android.app.Activity;
import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import lib.comm.CommonFunction;
import lib.data.BoardData;

import my.good.app.billboard.R;

public class HomeAdapter extends BaseAdapter {
	private String TAG = "HomeAdapter";
	private Activity act;
	private LayoutInflater mInflater;
	ArrayList<BoardData> boardList;
	int memberId = 0;
	String key = "";
	String url;
	CommonFunction mCF;
	
	public HomeAdapter(Activity act, ArrayList<BoardData> result) {
		this.act = act;
		this.boardList = result;
		mCF = new CommonFunction(act);
		mInflater = (LayoutInflater) act.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return boardList.size();
	}

	@Override
	public Object getItem(int position) {
		// Both the item and the id are just the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    public class ViewHolder {
    	TextView msgTime;
		TextView msgBody;
		TextView comment;		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_home, null);
			holder = new ViewHolder();
			holder.msgTime = (TextView) convertView.findViewById(R.id.tv_msg_time);
			holder.msgBody = (TextView) convertView.findViewById(R.id.tv_msg_body);
			holder.comment = (TextView) convertView.findViewById(R.id.tv_comment);			
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.msgTime.setText(boardList.get(position).getMsgTime());
		holder.msgBody.setText(boardList.get(position).getMsgBody());
		// The comment count is put in brackets, e.g. 0 comments show "(0)".
		holder.comment.setText("(" + Integer.toString(boardList.get(position).getComment()) + ")");

		return convertView;
	}

}
