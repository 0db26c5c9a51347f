/*
 * onCreate decodes the file through decodeFile, which picks a power-of-two sample size against the
 * 320x480 minimum, and shows it; onClick sets the result for the button pressed and finishes.
 */
package my.good.app.billboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import lib.comm.CommonFunction;

/**
 * Previews the image at the "path" extra and returns RESULT_OK on OK or RESULT_CANCELED on
 * cancel.
 */
public class PhotoChoiceActivity extends Activity implements View.OnClickListener {
	private static String TAG = PhotoChoiceActivity.class.getSimpleName();
	private CommonFunction mCF = null;	
    String path = null;
    /**
     * Minimum preview size; decodeFile stops halving before either side would fall below it.
     */
    int imageWidth  = 320;
	int imageHeight = 480;    
	Activity act = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_choice);
		act = this;
		
		path = getIntent().getStringExtra("path");
		Log.e(TAG, "path=" + path);
		
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setImageBitmap(decodeFile(new File(path)));	
		
		TextView btn_ok = (TextView)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		TextView btn_cancel = (TextView)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
	}
	
	
	// Decodes the image downsampled by powers of two, keeping it at least imageWidth x imageHeight
	private Bitmap decodeFile(File file) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only outWidth and outHeight, no pixels.
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(file.getPath(), options);
			int iWidth = options.outWidth;
			int iHeight = options.outHeight;
			int iSize = 1;
			for (;;) {
				// Example: 2000x3000 halves to 1000x1500 and then 500x750, and stops since 250 <
				// 320, giving iSize 4. An image already under 320x480 keeps iSize 1.
				if (iWidth / 2 < imageWidth || iHeight / 2 < imageHeight)
					break;
				iWidth /= 2;
				iHeight /= 2;
				iSize *= 2;
			}

			BitmapFactory.Options optdec = new BitmapFactory.Options();
			optdec.inSampleSize = iSize;
			// decodeFile opens and closes the file for each pass.
			return BitmapFactory.decodeFile(file.getPath(), optdec);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception lands here and returns null, which leaves the image view with no bitmap.
		return null;
	}
			

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_ok:
			setResult(RESULT_OK);
			break;
		case R.id.btn_cancel:
			setResult(RESULT_CANCELED);
			break;
		}
		// Runs for either button, so a click on one of the two registered views always closes the
		// activity.
		finish();
	}
}
