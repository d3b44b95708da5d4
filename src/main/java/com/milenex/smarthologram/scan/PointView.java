/*
 * Draws a twinkling star field: each onDraw places 54 white dots at fresh random positions with
 * random alpha and radius, then schedules the next redraw until 30 seconds after the view was
 * constructed.
 */
package com.milenex.smarthologram.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class PointView extends View {

	private Canvas draw_canvas;
	private int[] dotx,doty;
	private Random draw_random;
	private int w,h;
	private Paint draw_paint;
	private int framesPerSecond = 60;
	private long animationDuration = 30000;
	/**
	 * Set when the view is constructed, so the 30-second window starts then, not at the first
	 * draw.
	 */
	private long startTime = System.currentTimeMillis();
	
	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		long elapsedTime = System.currentTimeMillis() - startTime;
		draw_canvas = canvas;
		w = getMeasuredWidth();
		h = getMeasuredHeight();
		
		dotx = new int[54];
		doty = new int[54];
		draw_random = new Random();
		draw_paint = new Paint();
		
		for (int index=0;index<54;index++){
			// nextInt(w) needs a positive width, so drawing requires a measured size; x falls in
			// 1..w and y in 1..h.
			int x = draw_random.nextInt(w)+1;
			int y = draw_random.nextInt(h)+1;
			dotx[index] = x;
			doty[index] = y;
			draw_paint.setColor(Color.WHITE);
			draw_paint.setAntiAlias(true);
			// Alpha is 1..255 and the radius is 3..5 pixels.
			draw_paint.setAlpha(draw_random.nextInt(255)+1);
			draw_canvas.drawCircle(dotx[index], doty[index], draw_random.nextInt(3)+3, draw_paint);
		}
		if(elapsedTime < animationDuration){
			// 30000/60 gives a 500 ms delay, so the dots redraw about twice a second.
			postInvalidateDelayed(animationDuration/framesPerSecond);
		}
		
	}

}
