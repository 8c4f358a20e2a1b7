/*
 * Shows a view as a modal dialog. A full-size image behind everything catches taps outside the
 * dialog and asks GameView.resourceHandler to dismiss the overlay. A CornerFrameLayout centred on
 * screen holds the supplied content inside a scroll view with a scaled margin. The content gets a
 * listener that does nothing, so taps on it are consumed instead of falling through to the
 * background image.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import ralronia.core.GameView;
import ralronia.core.ImageRenderer;

public final class DialogOverlay extends BasePanel 
{
	/**
	 * May be null; the dialog frame is then shown empty and no scroll view is created.
	 */
	View content = null;

	public DialogOverlay(Context context, View content) 
	{
		super(context,(short) 20009,false);
		this.content = content;
		ImageView imageView = new ImageView(GameView.context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
		
		imageView.setOnClickListener(new OverlayBackgroundClickListener(this));
		this.addView(imageView, layoutParams);
		
		CornerFrameLayout dialogFrame = new CornerFrameLayout(GameView.context,2);
		// Width is half the screen's reference size and height adds an eighth; e.g. centerY 400
		// gives a height of 400 + 50 = 450.
		int dialogWidth = (int) (ImageRenderer.centerX);
		int dialogHeight = (int) (ImageRenderer.centerY + (ImageRenderer.centerY>>3));
		layoutParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		this.addView(dialogFrame, layoutParams);
		
		//scroll view
		final int margin = (int) (40*ImageRenderer.scale);
		if (this.content != null)
		{
			ScrollView scroller = new ScrollView(GameView.context);
			scroller.setSmoothScrollingEnabled(true);
			scroller.setVerticalScrollBarEnabled(false);
			scroller.setHorizontalScrollBarEnabled(false);
			layoutParams = new RelativeLayout.LayoutParams(-2, -2);
			layoutParams.setMargins(margin, margin, margin, margin);
			
			dialogFrame.addView(scroller, layoutParams);
			scroller.addView(this.content);
			this.content.setOnClickListener(new OverlayContentClickListener(this));
		}
	}
	
	public final DialogOverlay getPanel()
   	{
		return this;
   	}

	@Override
	public final void drawContent(Canvas buffer, Paint paint) 
	{
		
	}

	@Override
	public final void onShow()
	{

	}

	@Override
	public final void onHide() 
	{
		
	}

	@Override
	public final BasePanel self() 
	{
		return this;
	}
}
