package hari.bounceview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Stand-in for BounceView (not served by the registry). addAnimTo(View) gives a view a press
 * effect: it shrinks while pressed and springs back when let go; setScaleForPushInAnim sets the
 * pressed scale in x and y, where a value outside (0, 1) keeps the default 0.9. addAnimTo(Dialog)
 * makes the dialog bounce in when it is shown.
 */
public class BounceView implements View.OnTouchListener {
    private float scaleX = 0.9f;
    private float scaleY = 0.9f;

    public static BounceView addAnimTo(View view) {
        BounceView effect = new BounceView();
        view.setOnTouchListener(effect);
        return effect;
    }

    public BounceView setScaleForPushInAnim(float scaleX, float scaleY) {
        this.scaleX = scaleX > 0 && scaleX < 1 ? scaleX : 0.9f;
        this.scaleY = scaleY > 0 && scaleY < 1 ? scaleY : 0.9f;
        return this;
    }

    // Returns false, so the view still gets the touch and its click.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(100);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1).scaleY(1).setDuration(100);
                break;
        }
        return false;
    }

    public static void addAnimTo(final Dialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                View view = dialog.getWindow().getDecorView();
                view.setScaleX(0.7f);
                view.setScaleY(0.7f);
                view.animate().scaleX(1).scaleY(1).setInterpolator(new OvershootInterpolator()).setDuration(300);
            }
        });
    }
}
