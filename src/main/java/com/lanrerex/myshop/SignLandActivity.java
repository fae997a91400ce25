/*
 * Captures a handwritten signature and saves it as a PNG on external storage. The inner
 * SignatureView keeps an off-screen bitmap that collects each finished stroke, and holds the
 * stroke under the finger as a path drawn over that bitmap. The commit button passes the bitmap to
 * saveImage, which writes it and closes the screen. The clear button wipes the bitmap and shows
 * the hint text again, which the first touch hides.
 */
package com.lanrerex.myshop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

public class SignLandActivity extends BaseActivity{
	private SignatureView mView;
	private TextView sign_text;
	private ImageView back;
	private TextView commit;
	private TextView clear;
	FrameLayout frameLayout;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewForStatusBar(R.layout.activity_sign_land);
		sign_text=(TextView)findViewById(R.id.sign_view_text);
		back=(ImageView)findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		commit=(TextView)findViewById(R.id.sign_commit);
		clear=(TextView)findViewById(R.id.sign_clear);
		frameLayout=(FrameLayout)findViewById(R.id.fl_view);
		mView=new SignatureView(this);
		frameLayout.addView(mView);
		clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mView.clear();
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bitmap holds only strokes already committed when a finger lifts. Its size is
				// the largest the view has had, so it can be larger than the view.
				Bitmap bitmap=mView.getCachebBitmap();
				saveImage(bitmap, "sign.png");
			}
		});
	}
	
	/** 
     * Saves the bitmap as PNG under external storage, then finishes the activity.
     */  
    public void saveImage(Bitmap bm, final String fileName) {  
        // mkdir creates a single level under the storage root, and the commit handler always
        // passes the same name, so each commit overwrites the previous file.
        File dirFile = new File(Environment.getExternalStorageDirectory(), "jiujin");  
        if (!dirFile.exists()) {  
            dirFile.mkdir();  
        }  
        File myCaptureFile = new File(dirFile, fileName);  
        try {  
            FileOutputStream fos = new FileOutputStream(myCaptureFile);  
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);  
            fos.flush();  
            fos.close();  
        } catch (final Exception ex) {  
            ex.printStackTrace();  
            setResult(1);
            finish();
            return;
        }  
        // The caller gets 0 after a successful save and 1 from back (onClick and onBackPressed)
        // or when the file could not be written.
        setResult(0);
        finish();
    }  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			setResult(1);
			finish();
			break;

		default:
			break;
		}
	}

	class SignatureView extends View {
		private Bitmap cachebBitmap;
		private Canvas cacheCanvas;
		private Path path;
		private Paint paint;
		private float cur_x, cur_y;

		public SignatureView(Context context) {
			super(context);
			init();
		}

		private void init() {
			paint = new Paint();
			paint.setAntiAlias(true);// 去除锯齿
			paint.setStrokeWidth(10);// 画笔宽度
			paint.setStyle(Paint.Style.STROKE);// 空心的
			paint.setColor(Color.BLACK);// 画笔颜色
			path = new Path();
			// A 1x1 placeholder keeps the bitmap and canvas non-null before the first layout;
			// onSizeChanged replaces it with one at least as large as the view.
			cachebBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			cacheCanvas = new Canvas(cachebBitmap);
			cacheCanvas.drawColor(Color.TRANSPARENT);
		}
		public void clear() {
			if (cacheCanvas != null) {
				// CLEAR mode sets every pixel to transparent; drawing a transparent colour in the
				// default blending mode would leave the strokes visible.
				cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				invalidate();
				sign_text.setVisibility(View.VISIBLE);
			}
		}
		public Bitmap getCachebBitmap() {
			return cachebBitmap;
		}
		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(cachebBitmap, 0, 0, null);
			canvas.drawPath(path, paint);

		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// The cache only grows and keeps old strokes at the top-left. From 1x1 with an 800x400
			// view it becomes 800x400, and a later 400x800 size gives 800x800 because the width is
			// kept.
			int curW = cachebBitmap != null ? cachebBitmap.getWidth() : 0;
			int curH = cachebBitmap != null ? cachebBitmap.getHeight() : 0;
			if (curW >= w && curH >= h) {
				return;
			}
			if (curW < w)
				curW = w;
			if (curH < h)
				curH = h;

			Bitmap newBitmap = Bitmap.createBitmap(curW, curH,
					Bitmap.Config.ARGB_8888);
			Canvas newCanvas = new Canvas();
			newCanvas.setBitmap(newBitmap);
			if (cachebBitmap != null) {
				newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
			}
			cachebBitmap = newBitmap;
			cacheCanvas = newCanvas;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				sign_text.setVisibility(View.GONE);
				cur_x = x;
				cur_y = y;
				path.moveTo(cur_x, cur_y);
				break;

			case MotionEvent.ACTION_MOVE:
				// The previous sample is the control point and the new sample the end point, so
				// the path runs through each position the move events deliver.
				path.quadTo(cur_x, cur_y, x, y);
				cur_x=x;
                cur_y=y;
				break;

			case MotionEvent.ACTION_UP:
                // On lift the stroke is baked into the cache bitmap and the path emptied, so the
                // stroke survives redraws and is included in the saved image.
                cacheCanvas.drawPath(path,paint);
                path.reset();
				break;

			default:
				break;
			}
			invalidate();
			return true;
		}
	}
	 public void onBackPressed() {
	        setResult(1);
	        finish();
	    }
}
