package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for NavigationTabBar (not served by the registry): a row (or column, after the
 * layout's orientation) of tabs, one per model, each showing its icon and title. A tapped tab is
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
            TextView tab = new TextView(getContext());
            tab.setText(models.get(k).title);
            tab.setGravity(Gravity.CENTER);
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
        for (int k = 0; k < getChildCount(); k++) {
            c_2 model = models.get(k);
            boolean selected = k == index;
            TextView tab = (TextView) getChildAt(k);
            tab.setBackgroundColor(selected ? model.color : Color.TRANSPARENT);
            tab.setCompoundDrawablesWithIntrinsicBounds(null,
                    selected && model.selectedIcon != null ? model.selectedIcon : model.icon, null, null);
        }
        setSelected(index >= 0 && index < getChildCount());
    }

    public void b() {
        a(-1, true);
    }

    public void a(e listener) {
        this.listener = listener;
    }
}
