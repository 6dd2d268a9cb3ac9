/*
 * Draws a horizontal bar whose filled width is progress/max of the view's width, colored from
 * green through yellow to red as it empties. It also holds the countdown state that other classes
 * read and set: the stopped flag and the tick interval, used as a delay in milliseconds and
 * starting at 50.
 */
package com.calretro.snapnfind.free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

class RainbowProgress extends View {
	int max;
	int progress;
	boolean stopped = false;
	int interval = 50;
	RectF bounds = new RectF();
	Paint paint = new Paint();
	
	/**
	 * Every constructor calls this, so a new bar starts full at 1000 of 1000.
	 */
	void init(){
		max = 1000;
		progress = max;
	}

	public RainbowProgress(Context context) 
	{
		super(context);
		init();
	}

	public RainbowProgress(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}

	public RainbowProgress(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Values outside 0..max are ignored, not clamped, so callers must bound them themselves.
	 */
	void setProgress(int value){
		if(value>=0 && value<=max){
			progress = value;
			invalidate();
		}
	}
	
	void setStopped(boolean value){
		stopped = value;
	}
	
	int getMax(){
		return max;
	}
	
	void setInterval(int value){
		interval = value;
	}

	int getProgress(){
		return progress;
	}

	boolean isStopped(){
		return stopped;
	}

	int getInterval(){
		return interval;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Float division; with ints any progress below max would give 0.
		float ratio = (float)progress / (float)max;
		bounds.left = 0;
		bounds.right = getWidth() * ratio;
		bounds.bottom = getHeight();
		bounds.top = 0;
		
		// At 0.5 and up green; from 0.3 to 0.5 red falls from 255 to 0 with green 255; from 0.1 to
		// 0.3 green rises from 0 to 255 with red 255; below 0.1 red. Example: ratio 0.4 gives r =
		// 255 - 127 = 128, a yellow-green.
		if(ratio>=0.5f)
			paint.setColor(Color.GREEN);
		else{
			if(ratio>=0.3f && ratio<0.5f){
				int r = 255 - (int) ((ratio-0.3f)/0.2f * 255);
				int g = 255;
				paint.setColor(Color.rgb(r, g, 0));
			}
			else if(ratio>=0.1f && ratio<0.3f){
				int r = 255;
				int g = (int) (255 * ((ratio-0.1f)/0.2f));
				paint.setColor(Color.rgb(r, g, 0));
			}
			else
				paint.setColor(Color.RED);
		}
		canvas.drawRect(bounds, paint);
	}
	
	/**
	 * Without an exact size the bar asks for 100 pixels per side, capped by an AT_MOST limit;
	 * EXACTLY sizes are taken as given.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    { 
        int w;
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.AT_MOST:
            	w = Math.min(MeasureSpec.getSize(widthMeasureSpec), 100);
                break;
            case MeasureSpec.EXACTLY:
                w = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
            	w = 100;
                break;
        }
        int h;
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.AT_MOST:
            	h = Math.min(MeasureSpec.getSize(heightMeasureSpec), 100);
                break;
            case MeasureSpec.EXACTLY:
                h = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                h = 100;
                break;
        }
        setMeasuredDimension(w, h);

    }
}
