/*
 * Feeds a list view from AppData entries, one row per entry showing an icon loaded by Picasso and
 * a name picked by the device language. The list is kept by reference, so later changes to it
 * appear when the view asks the adapter again.
 */
package lib.adapter;

import android.app.Activity;
import android.app.Service;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import lib.data.AppData;

import my.good.app.billboard.R;

public class AppAdapter extends BaseAdapter {
	String TAG = "AppAdapter";
	boolean DEBUG = false;
	private Activity act;
	ArrayList<AppData> appList;
	LayoutInflater mInflater;
	/**
	 * Set through setPlayIndex; getView reads it only in its debug log.
	 */
	int playIndex;
	class ViewHolder {
		ImageView profile;
		TextView name;
	}
	
	public AppAdapter(Activity act, ArrayList<AppData> appList) {
		this.act = act;
		this.appList = appList;
		mInflater = (LayoutInflater)act.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the entry's hashCode rather than its position.
		return appList.get(position).hashCode();
	}

	public void setPlayIndex(int index) {
		playIndex = index;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (DEBUG) Log.e(TAG, "getView position=" + position + " playIndex=" + playIndex);
		
		// A new row is inflated on every call and convertView is not reused. Picasso loads the
		// icon through the application context.
		View itemView = act.getLayoutInflater().inflate(R.layout.list_item_app, parent, false);
		ViewHolder holder = new ViewHolder();		

		holder.profile = (ImageView)itemView.findViewById(R.id.iv_profile);
		holder.name = (TextView)itemView.findViewById(R.id.tv_name);		
		itemView.setTag(holder);

		Picasso.with(act.getApplicationContext())
			.load(appList.get(position).getImageIcon())
			.into(holder.profile);
		holder.name.setText(appList.get(position).getNameKor());

		// The Korean name set above is kept only if the default locale's language matches
		// Locale.KOREAN. Otherwise it is replaced, so an English locale shows getNameEng.
		Locale locale = Locale.getDefault();		
		if(locale.getLanguage().equals(Locale.KOREAN.toString())) {
			holder.name.setText(appList.get(position).getNameKor());
		} else {
			holder.name.setText(appList.get(position).getNameEng());
		}

		return itemView;
	}

}
