package com.vlstr.fluentappbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Stand-in for FluentAppBar (not served by the registry): a bar with the main menu's items in a
 * row and a "More" toggle that opens the secondary menu's items below it. Each item view is
 * tagged with its menu item id (an Integer) and its clicks go to the listener given with the
 * menu.
 */
public class FluentAppBar extends LinearLayout {
    private final LinearLayout mainRow;
    private final LinearLayout secondary;

    public FluentAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mainRow = new LinearLayout(context);
        secondary = new LinearLayout(context);
        secondary.setOrientation(VERTICAL);
        secondary.setVisibility(GONE);
        addView(mainRow);
        addView(secondary);
        TextView more = new TextView(context);
        more.setText("More");
        more.setGravity(Gravity.CENTER);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondary.setVisibility(secondary.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        mainRow.addView(more, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setNavigationMenu(int menuRes, View.OnClickListener listener) {
        addItems(mainRow, menuRes, listener);
    }

    public void setSecondaryMenu(int menuRes, View.OnClickListener listener) {
        addItems(secondary, menuRes, listener);
    }

    public void collapse() {
        secondary.setVisibility(GONE);
    }

    // The stand-in draws a plain background, so there is nothing to blur.
    public void setBlurRadius(int blurRadius) {
    }

    private void addItems(LinearLayout parent, int menuRes, View.OnClickListener listener) {
        PopupMenu popup = new PopupMenu(getContext(), this);
        popup.inflate(menuRes);
        Menu menu = popup.getMenu();
        for (int k = 0; k < menu.size(); k++) {
            MenuItem item = menu.getItem(k);
            TextView view = new TextView(getContext());
            view.setText(item.getTitle());
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            view.setTag(item.getItemId());
            view.setOnClickListener(listener);
            // Main items share the row with the toggle, which stays last.
            if (parent == mainRow) {
                parent.addView(view, parent.getChildCount() - 1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            } else {
                parent.addView(view);
            }
        }
    }
}
