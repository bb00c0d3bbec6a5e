package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for NavigationTabBar (not served by the registry): a row (or column, after the
 * layout's orientation) of tabs, one per model, each showing its icon over its title; the icon
 * is scaled down to the room the title leaves, and the title to the tab's width. A tapped tab is
 * selected, drawn in its model's colour with its selected icon, and its position goes to the
 * listener. a(List) sets the models, a(int, boolean) selects a tab, b() deselects, a(e) sets the
 * listener. The bar itself counts as selected (isSelected()) while one of its tabs is.
 */
public class NavigationTabBar extends LinearLayout {
    private List<c_2> models;
    private e listener;

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(List<c_2> models) {
        this.models = models;
        removeAllViews();
        for (int k = 0; k < models.size(); k++) {
            final int position = k;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            tab.addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            TextView title = new TextView(getContext());
            title.setText(models.get(k).title);
            title.setGravity(Gravity.CENTER);
            title.setMaxLines(1);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title, 8, 14, 1, TypedValue.COMPLEX_UNIT_SP);
            tab.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    a(position, true);
                    if (listener != null) {
                        listener.a(position);
                    }
                }
            });
            addView(tab, getOrientation() == HORIZONTAL
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        a(-1, true);
    }

    /**
     * Selects the tab at index (none for an index out of range); force selects it again even if
     * it is already selected, which the stand-in always does.
     */
    public void a(int index, boolean force) {
        // First, as it passes its state on to every tab.
        setSelected(index >= 0 && index < getChildCount());
        for (int k = 0; k < getChildCount(); k++) {
            c_2 model = models.get(k);
            boolean selected = k == index;
            LinearLayout tab = (LinearLayout) getChildAt(k);
            tab.setSelected(selected);
            tab.setBackgroundColor(selected ? model.color : Color.TRANSPARENT);
            ((ImageView) tab.getChildAt(0)).setImageDrawable(
                    selected && model.selectedIcon != null ? model.selectedIcon : model.icon);
        }
    }

    public void b() {
        a(-1, true);
    }

    public void a(e listener) {
        this.listener = listener;
    }
}
