/*
 * Draws an animated device-search dial: a background image, a rotating sweep image, a centre logo,
 * a status caption and a progress arc. setProgress sets the state flags that onDraw reads: below
 * max it marks a search as running, and at or above max it marks the search as ended. Each call
 * requests a redraw from any thread. onDraw advances the sweep angle on each frame while searching
 * and, once the end flag is set, calls onCallBack and clears the flag. Sizes scale through
 * getDimValue from one dimension resource, with separate offsets for a 540-pixel-wide display.
 */
package com.dravovel.lhyt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.service.FrameService;

public class SearchDevicesView extends BaseView {

	public static final int STROKE = 0;
    public static final int FILL = 1;
    
    public static final String TAG = "SearchDevicesView";
    
    private OnClickCenterStart clickStart;
    
    private Context context ;
    private Paint paint;// 画笔
    private Canvas mCanvas;
    private Bitmap bitmap,bitmap1,bitmap2;
    
    private long  TIME_DIFF = 1500;  
    
    /**
     * Sweep rotation in degrees; it grows by 36 on each frame drawn while searching and resets to
     * 0 in setSearching.
     */
    private float offsetArgs = 0f;
    
    private boolean isSearching = false;
    
    private int centerX;  
    
    /**
     * 圆环中心Y坐标
     */
    private int centerY;  
    
    /**
     * 圆弧半径
     */
    private int radius;  
  

    /**
     * 进度条当前进度
     */
    private int progress;  
    
    /**
     * 圆环的样式 
     */
    private int style;  
    
    /**
     * 进度条最大值
     */
    private int max = 30;

    /**
     * 是否显示中间的进度
     */
    private boolean textIsDisplayable; 
    
    
    private boolean isProgressStart = false;
    
    private boolean isSearchEnd = false;
    
    /**
     * Starts true, so the first draw outside a running search calls onCallBack; setProgress at or
     * above max sets it again, and onDraw clears it after one callback.
     */
    private boolean isProgressEnd = true;
    
    /**
     * Display width, read again on every draw; only the exact value 540 selects the smaller text
     * sizes and offsets.
     */
    private int sWidth = 0; 
    
	public SearchDevicesView(Context context) {
		super(context);
		this.context = context;
		initBitmap();
	}

	public SearchDevicesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initBitmap();
	}

	public SearchDevicesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initBitmap();
	}
	
	public boolean  isSearching() {
		return isSearching;
	}

	public void setSearching(boolean isSearching) {
		this.isSearching = isSearching;
		this.offsetArgs = 0;
		invalidate();
	}
	
	private void initBitmap(){
		// Each decoded image is kept for the view's lifetime; the null checks make repeated calls
		// decode nothing new.
		if(bitmap == null){
			bitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(context.getResources() ,R.drawable.search_dev_anim_bg));
		}
		if(bitmap1 == null){
			bitmap1 =  Bitmap.createBitmap(BitmapFactory.decodeResource(context.getResources() ,R.drawable.search_logo));
		}
		if(bitmap2 == null){
			bitmap2 =  Bitmap.createBitmap(BitmapFactory.decodeResource(context.getResources() ,R.drawable.search_dev_rotation));
		}
		
	}

	@SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
		sWidth = display.getWidth();
		paint = new Paint();
		
		int offset = (int) context.getResources().getDimension(R.dimen.search_device_offset);
		centerX = getWidth() / 2  - offset;   
		centerY = getHeight() / 2 ;		  
		// With a resource offset of 48, getDimValue(30) is 60, so radius = centerX - 30.
		radius = centerX - getDimValue(30) / 2;   
		

		// (centerX - radius) * 2 is twice the gap between radius and centre; with the example
		// above, the background goes to x = 60 + getDimValue(15), y = 60.
		canvas.drawBitmap(bitmap, (centerX - radius) * 2 + getDimValue(15), (centerX - radius) * 2, null );
		canvas.save();
		if(isSearching){
			// The right edge sits on the horizontal centre and the top sits getDimValue(14) above
			// width / 2; width / 2 also serves as the vertical centre, matching the logo and its
			// touch area.
			Rect rMoon = new  Rect(getWidth() / 2  - bitmap2.getWidth() ,getWidth() / 2 - getDimValue(14),getWidth() / 2 ,getWidth() / 2 + bitmap2.getHeight() - getDimValue(14));  
			// Rotates about the rectangle's top-right corner; save and restore keep the rotation
			// off the text and logo drawn later.
			canvas.rotate(offsetArgs, getWidth() / 2, getWidth() / 2 - getDimValue(14));   
			canvas.drawBitmap(bitmap2, null, rMoon, null );
			// At 36 degrees per frame, ten redraws make a full turn; the sweep moves only when
			// something requests a redraw.
			offsetArgs += 36; 
		}else{
			// Once a search has ended, the idle sweep image is no longer drawn.
			if(!isSearchEnd)
				canvas.drawBitmap(bitmap2, getWidth() / 2  - bitmap2.getWidth() , getWidth() / 2 - getDimValue(14),null );
		}
		canvas.restore();
		
		paint.setStrokeWidth(2);  
		paint.setColor(Color.WHITE);
		if(sWidth == 540){
			paint.setTextSize( (float)getDimValue(12));  
		}else{
			paint.setTextSize( (float)getDimValue(20));
		}
		paint.setTypeface(Typeface.SERIF);  
		float textWidth ;  
		// The width of this label is also used to centre the searching caption.
		textWidth = paint.measureText("云听宝搜索");  
		if(isProgressStart){
			if(sWidth == 540){
				canvas.drawText("云听宝,搜索中...", centerX - textWidth / 2  + 12, centerX  + getDimValue(65) , paint);  
			}else{
				canvas.drawText("云听宝,搜索中...", centerX - textWidth / 2, centerX  + getDimValue(100) , paint);  
			}
		}else if(isSearchEnd){
			// The shown count is the list size minus one, so a list of 3 reports 2 devices, while
			// a list of 1, an empty list or no list shows the not-found caption.
			if(FrameService.getDeviceList()!=null && FrameService.getDeviceList().size() - 1 > 0){
				float textWidth11 ;  
				textWidth11 = paint.measureText("搜索到");  
				if(sWidth == 540){
					canvas.drawText("搜索到", centerX - textWidth11 / 2  + getDimValue(20), centerX  + getDimValue(65) , paint);
				}else{
					canvas.drawText("搜索到", centerX - textWidth11 / 2  + getDimValue(20), centerX  + getDimValue(90) , paint);
				}
				
				float textWidth12 ;  
				textWidth12 = paint.measureText("台云听宝");  
				int count = FrameService.getDeviceList().size()  - 1;
				if(sWidth == 540){
						canvas.drawText(count + "台云听宝", centerX - textWidth12 / 2  + getDimValue(18), centerX  + getDimValue(80) , paint);  
					
				}else{
					canvas.drawText(count + "台云听宝", centerX - textWidth12 / 2  + getDimValue(18), centerX  + getDimValue(110) , paint);
				}
				
			}else{
				float textWidth13 ;  
				textWidth13 = paint.measureText("未搜到云听宝");  
				if(sWidth == 540){
						canvas.drawText("未搜到云听宝", centerX - textWidth13 / 2  + getDimValue(18), centerX  + getDimValue(65) , paint);  
					
				}else{
					canvas.drawText("未搜到云听宝", centerX - textWidth13 / 2  + getDimValue(18), centerX  + getDimValue(100) , paint);  
				}
				
			}
		}
		canvas.drawBitmap(bitmap1, getWidth() / 2  - bitmap1.getWidth() / 2, getWidth() / 2 - bitmap1.getHeight() / 2 - getDimValue(12), null );
		paint.setColor(Color.TRANSPARENT); 
		paint.setStyle(Paint.Style.STROKE);  
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true); 
		paint.setColor(Color.TRANSPARENT); 
		paint.setStyle(Paint.Style.STROKE);  
		
		mCanvas = canvas;
		if(isProgressStart){
			onDrawProgressBar(mCanvas ,paint, centerX, radius);
		}else if(isProgressEnd){	
			// Cleared before the callback, so the callback fires once per finished search even
			// though onDraw keeps running.
			isProgressEnd = false;
			onDrawProgressBar(mCanvas,paint, centerX, radius);
				clickStart.onCallBack();
			
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Down events run the centre hit test; up and move events are consumed so the rest of the
		// gesture keeps arriving here; any other action goes to the default handling.
		switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
            handleActionDownEvenet(event);
            break;  
        case MotionEvent.ACTION_UP:  
        	
            break;  
        case MotionEvent.ACTION_MOVE:  
            
            break;  
        default:  
        	 return super.onTouchEvent(event); 
    }  
    return true;
	}
	
	/**
	 * 中心点点击事件
	 * @param event
	 */
	private void handleActionDownEvenet(MotionEvent event){
		// The hit area spans the logo's width and starts at its drawn top, but it reaches
		// getDimValue(24) below the logo's drawn bottom.
		RectF rectF = new RectF(getWidth() / 2  - bitmap1.getWidth() / 2 ,getWidth() / 2 - bitmap1.getHeight() / 2 - getDimValue(12),getWidth() / 2  + bitmap1.getWidth() / 2 ,getWidth() / 2  + bitmap1.getHeight() / 2  + getDimValue(12));
		if(rectF.contains(event.getX(), event.getY())){
			// Passes true when no search is running and false while one is.
			if(!isSearching()){
				clickStart.onClickeStart(true);
			}else{
				clickStart.onClickeStart(false);
			}
		}
	}
	
	public OnClickCenterStart getClickStart() {
		return clickStart;
	}

	public void setClickStart(OnClickCenterStart clickStart) {
		this.clickStart = clickStart;
	}

	public void onDrawProgressBar(Canvas canvas,Paint paint,int centre, int radius){
         RectF oval ;
        // 用于定义的圆弧的形状和大小的界限
		int start = 180;
		paint.setColor(Color.TRANSPARENT);
		if(sWidth == 540){
				paint.setStrokeWidth(getDimValue(5));
				// centre + radius - (centre - radius) equals 2 * radius; e.g. with centre 300 and
				// radius 270, the oval spans from 60 + getDimValue(20) to 540 + getDimValue(30)
				// horizontally.
				oval = new RectF( (centre - radius)  * 2 + getDimValue(20) , (centre - radius)   * 2 + getDimValue(5), centre + radius   - (centre - radius   )  + getDimValue(30),  centre + radius   - (centre - radius   ) + getDimValue(14));
			
		}else{
			paint.setStrokeWidth(getDimValue(10));
			oval = new RectF( (centre - radius)  * 2 + getDimValue(24) , (centre - radius)   * 2 + getDimValue(9), centre + radius   - (centre - radius   )  + getDimValue(24),  centre + radius   - (centre - radius   ) + getDimValue(9));
		}
			
		
		 //在中心和半径为半径画布按下一个角度
        switch (style)
        {
        case STROKE:
        {
            paint.setStyle(Paint.Style.STROKE);  
            // The sweep is 360 * progress / max in whole degrees, starting at 180 (the left side);
            // progress 15 of 30 gives 180 degrees, half a ring.
            canvas.drawArc(oval, start, 360 * progress / max, false, paint);
            break;
        }
        case FILL:
        {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            // In fill mode nothing is drawn at zero progress; the arc is a pie slice joined to the
            // centre.
            if(progress !=0)
            	canvas.drawArc(oval, start, 360 * progress / max, true, paint);  //根据进度画圆弧
            break;  
        }
        }  
		
    }
	
	public synchronized int getMax() {
		return max;
	}
 
  
	/**
	 * @param max
	 *            the max to set
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}
 
   
	/**
	 * @return the progress
	 */
	public synchronized int getProgress() {
		return progress;
	}
 
	/**
	 * @param progress
	 * the progress to set
	 */
	public synchronized void setProgress(int progress) {
	
		if (progress < 0)
		{
		    throw new IllegalArgumentException("progress not less than 0");
		}
		// Reaching or passing max ends the search: the sweep stops, the result caption shows, and
		// the next draw calls onCallBack. Both checks test the same bound, so exactly one branch
		// runs.
		if (progress >= max)
		{
			isSearchEnd = true;
			isProgressEnd = true;
			isSearching = false;
			isProgressStart = false;
			this.progress = progress;
			
		}
		if (progress < max)
        {
			isSearchEnd = false;
            this.progress = progress;
            isSearching = true;
            isProgressStart = true;
        }
		 
		// postInvalidate lets this run off the UI thread; the redraw happens later on the UI
		// thread.
		postInvalidate();  
	}
	
	public interface OnClickCenterStart {
		void onClickeStart(boolean isSync);
		
		void onCallBack();
	}
	
	/**
	 * Scales a design value by the resource offset over 24 with integer division; an offset of 48
	 * turns 14 into 28, and an offset of 12 turns 1 into 0.
	 */
	private int getDimValue(int val){
		int offset = (int) context.getResources().getDimension(R.dimen.search_device_offset);
		int re = offset * val / 24;
		return re;
	}
}
