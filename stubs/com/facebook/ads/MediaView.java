package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Facebook Audience Network's MediaView: a plain placeholder box where the native
 * ad's media would play. It plays nothing, so the listener given to setListener hears no events.
 */
public class MediaView extends TextView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad media");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setListener(MediaViewListener listener) {
    }
}
