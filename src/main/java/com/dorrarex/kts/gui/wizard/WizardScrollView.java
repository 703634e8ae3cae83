/*
 * Reports the vertical scroll offset to an optional ScrollObserver after every scroll change and
 * after every layout. This lets the observer also learn the position when the content changes size
 * without a scroll. With no observer set, nothing is reported.
 */
package com.dorrarex.kts.gui.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.ScrollObserver;

public class WizardScrollView extends ScrollView {
	
	
	private ScrollObserver scrollObserver;
	
	public WizardScrollView(Context context) {
		super(context);	
	}

	public WizardScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	public WizardScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollObserver!=null) {
			scrollObserver.onScroll(t);
		}		
	}
	
	/**
	 * Passing null stops further reports.
	 */
	public void setScrollObserver(ScrollObserver observer) {
		scrollObserver = observer;
	}	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);	
		if (scrollObserver!=null) {
			ScrollObserver observer = scrollObserver;
			getScrollX();
			observer.onScroll(getScrollY());
		}
	}
	
}
