package com.evvania.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 
 * This view lays out its TextView children in two columns.
 * Even children form the left column and odd children form the right column.
 * The left column is as wide as its widest text, but no wider than half of the content width;
 * the right column takes the remaining width.
 * Each row is as tall as the taller of its two children.
 * 
 * */
public class TwoColumnInfoPanel extends ViewGroup
{
	/**
	 * Set in onMeasure and read in onLayout, so layout depends on a preceding measure pass.
	 */
	private int column_width;

	public TwoColumnInfoPanel(Context context)
	{
		super(context);
	}

	public TwoColumnInfoPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TwoColumnInfoPanel(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		final int count = getChildCount();
		int max_column_width = 0;
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int content_width = width - getPaddingLeft() - getPaddingRight();
		// Example: width 500 with 10 px padding on each side gives content 480. A 300 px left text
		// is capped at 240, and the right column gets 240.
		final int max_width_bound = content_width / 2;
		// The body also increments i, so only even (left) children are type-checked and sized
		// here.
		for(int i = 0; i < count; ++i)
		{
			final View ch = getChildAt(i);
			if(!(ch instanceof TextView))
				throw new RuntimeException("Only TextView childs are allowed");
			final TextView tv = (TextView) ch;
			// Width of the text as a single line plus the view's horizontal padding.
			final int text_width = (int) tv.getPaint().measureText(tv.getText().toString()) + tv.getPaddingLeft() + tv.getPaddingRight();
			if(text_width > max_column_width)
				max_column_width = text_width;
			++i;
		}
		if(max_column_width > max_width_bound)
			max_column_width = max_width_bound;
		column_width = max_column_width;
		int height = 0;
		for(int i = 0; i < count; ++i)
		{
			final View ch = getChildAt(i);
			final boolean is_left_col = i % 2 == 0;
			final int avail_w = is_left_col ? max_column_width : (content_width - max_column_width);
			final int w = MeasureSpec.makeMeasureSpec(avail_w, MeasureSpec.EXACTLY);
			// Height is left unconstrained so text can wrap onto as many lines as it needs.
			final int h = MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED);
			final ViewGroup.LayoutParams lp = ch.getLayoutParams();
			// With an exact lp.width, measureChild gives the child exactly the column width.
			// Otherwise this view's padding or WRAP_CONTENT would change the result.
			lp.width = avail_w;
			measureChild(ch, w, h);
			// Height grows once per complete pair, by the taller child of that pair.
			if(!is_left_col)
				height += Math.max(getChildAt(i - 1).getMeasuredHeight(), getChildAt(i).getMeasuredHeight());
		}
		// Width always takes the spec size, whatever the mode.
		setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(final boolean changed, int l, int t, int r, int b)
	{
		final int count = getChildCount();
		// child coordinates are relative to this view
		final int right_edge = r - l - getPaddingRight();
		t = getPaddingTop();
		for(int i = 0; i < count; ++i)
		{
			final int col_idx = i % 2;
			l = getPaddingLeft() + col_idx * column_width;
			final int right = col_idx == 0 ? l + column_width : right_edge;
			final View ch = getChildAt(i);
			ch.layout(l, t, right, t + ch.getMeasuredHeight());
			// The next row starts below the taller child of the pair just placed.
			if(col_idx == 1)
				t += Math.max(ch.getMeasuredHeight(), getChildAt(i - 1).getMeasuredHeight());
		}
	}
}
