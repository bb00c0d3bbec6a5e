package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for Facebook Audience Network's banner AdView (obfuscated g): a plain placeholder box
 * of the banner height. d() loads: with a placement id it shows the box and reports loaded and
 * then the impression on the main looper, without one it reports a load failure. Tapping the box
 * reports a click. a(c_2) sets the listener, e() destroys.
 */
public class g extends TextView implements com.a.a.d.c_2 {
    private final String placementId;
    private final f adSize;
    private c_2 listener;

    public g(Context context, String placementId, f adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
        setVisibility(View.GONE);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public void d() {
        final boolean found = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (found) {
                    setVisibility(View.VISIBLE);
                    listener.a(g.this);
                    listener.b();
                } else {
                    listener.a(g.this, new b_2("No placement id"));
                }
            }
        });
    }

    public void e() {
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (adSize.height * getResources().getDisplayMetrics().density);
        // A banner is as wide as it may be.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getDefaultSize(0, widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
