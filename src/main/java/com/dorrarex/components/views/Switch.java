package com.dorrarex.components.views;

import android.content.Context;
import android.util.AttributeSet;

/** The two-state switch of the application's screens; its track text takes the app typeface. */
public class Switch extends android.widget.Switch {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
