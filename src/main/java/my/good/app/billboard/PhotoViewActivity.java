/*
 * Pages through the photos that belong to one user key, read from the "USER_KEY" extra (0 if
 * absent). onCreate lists the FileManager directory, keeps the files whose name prefix before the
 * first '_' parses to that key, and hands the list to PhotoAdapter. The adapter builds an
 * ImageView per page, decoding its file at a reduced sample size, and removes it when the pager
 * drops the page.
 */
package my.good.app.billboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import lib.utils.FileManager;

public class PhotoViewActivity extends Activity {

	private static String TAG = PhotoViewActivity.class.getSimpleName();
	Activity act = null;	
	
	int userKey;
	ViewPager mViewPager;	
	PhotoAdapter mPhotoAdapter;
	ArrayList<File> userFileList; 	
	FileManager fileManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_view);
		act = this;

		userKey = getIntent().getIntExtra("USER_KEY", 0);		
		userFileList = new ArrayList<File>();	
		
		fileManager = new FileManager(act);
	    File dir = fileManager.getDir();
	    File[] files = dir.listFiles();
	    // File names start with the user key followed by '_'
	    for (int i = 0; i < files.length; i++) {	
	    	String tempStr[] = (files[i].getName().split("_"));
	    	// For a name like 12_a.jpg the split gives "12" first, so the file joins the list only
	    	// when userKey is 12.
	    	if(userKey == Integer.parseInt(tempStr[0])){
	    		userFileList.add(files[i]);
	    	}
	    }	
		mPhotoAdapter = new PhotoAdapter();
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(mPhotoAdapter);
	}
	
	private class PhotoAdapter extends PagerAdapter {

	    @Override
		public int getCount() {
	        // Follows userFileList, which is filled once in onCreate before setAdapter.
	        return userFileList.size();
	    }

	    @Override
		public Object instantiateItem(View collection, int position) {
	    	Log.e(TAG, "instantiateItem position="+position);
	    	// Each page decodes the file sampled down by powers of two to about the screen's size,
	    	// so large photos do not fill the memory.
	    	BitmapFactory.Options options = new BitmapFactory.Options();
	    	options.inJustDecodeBounds = true;
	    	// Bounds-only decode fills outWidth and outHeight without pixels.
	    	BitmapFactory.decodeFile(userFileList.get(position).getPath(), options);
	    	int screen = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
	    	// Example: a 1080x1920 screen gives 1920; a 4000x3000 photo passes 4000/2 >= 1920 to
	    	// reach 2, then 4000/4 = 1000 fails, so it decodes at 2000x1500.
	    	options.inSampleSize = 1;
	    	while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= screen) options.inSampleSize *= 2;
	    	// Reset so the second decode returns pixels.
	    	options.inJustDecodeBounds = false;
	    	Bitmap bm =  BitmapFactory.decodeFile(userFileList.get(position).getPath(), options);
	    	ImageView imagePage = new ImageView(act);
	    	imagePage.setImageBitmap(bm);
	        ((ViewPager) collection).addView(imagePage);
	        // The ImageView itself is the page key, which isViewFromObject checks by identity.
	        return imagePage;
	    }

	    @Override
		public void destroyItem(View collection, int position, Object o) {
	        ((ViewPager) collection).removeView((ImageView) o);
	    }

	    @Override
		public boolean isViewFromObject(View view, Object o) {
	        return view == o;
	    }


	    @Override
		public void finishUpdate(View arg0) {} 

	    @Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {} 

	    @Override
		public Parcelable saveState() { 
		    // Nothing is saved and restoreState is empty, so the pager gets no saved adapter state
		    // back.
		    return null; 
		}

	    @Override
		public void startUpdate(View arg0) {}


	}
}
