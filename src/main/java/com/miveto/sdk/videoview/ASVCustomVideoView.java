/*
 * A VideoView that always measures to the size last passed to setDimensions. It ignores the
 * layout's measure specs and the video's own size. Until setDimensions is called it measures 0 by
 * 0, so callers set the size before the layout pass.
 */
package com.miveto.sdk.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class ASVCustomVideoView extends VideoView
{
	//------------------------------------------------------------
	//---------------------- PRIVATE VARIABLES -------------------
	//------------------------------------------------------------
	private int mForceHeight = 0;
	private int mForceWidth = 0;

	//------------------------------------------------------------
	//---------------------- CONSTRUCTORS ------------------------
	//------------------------------------------------------------
	public ASVCustomVideoView(Context context, AttributeSet attrs, int defStyle)
	{
	    super(context, attrs, defStyle);
	  }
	  
	public ASVCustomVideoView(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	}
	
	public ASVCustomVideoView(Context context)
	{
	    super(context);
	}
	
	//------------------------------------------------------------
	//--------------------------- METHODS ------------------------
	//------------------------------------------------------------
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
	  // super.onMeasure is skipped, so parent constraints never change the size; a later
	  // setDimensions only shows on the next measure pass.
	  setMeasuredDimension(mForceWidth, mForceHeight);
	}
	
	/**
	 * Takes width first, then height; it stores them without requesting a layout.
	 */
	public void setDimensions(int w, int h)
	{
	   this.mForceHeight = h;
	   this.mForceWidth = w;
	}
}
