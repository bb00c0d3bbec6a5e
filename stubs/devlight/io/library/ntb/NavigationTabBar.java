package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
 * listener. The bar itself counts as selected (isSelected()) while one of its tabs is.
 */
public class NavigationTabBar extends LinearLayout {
    private List<Model> models;
    private OnTabBarSelectedIndexListener listener;

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModels(List<Model> models) {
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
                    setModelIndex(position, true);
                    if (listener != null) {
                        // Called at once on the tap; the real listener also has
                        // onStartTabSelected, and it gets onEndTabSelected only after the
                        // selection animation ends.
                        listener.onEndTabSelected(models.get(position), position);
                    }
                }
            });
            addView(tab, getOrientation() == HORIZONTAL
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        setModelIndex(-1, true);
    }

    /**
     * Selects the tab at index (none for an index out of range); force selects it again even if
     * it is already selected, which the stand-in always does.
     */
    public void setModelIndex(int index, boolean force) {
        // First, as it passes its state on to every tab.
        setSelected(index >= 0 && index < getChildCount());
        for (int k = 0; k < getChildCount(); k++) {
            Model model = models.get(k);
            boolean selected = k == index;
            LinearLayout tab = (LinearLayout) getChildAt(k);
            tab.setSelected(selected);
            tab.setBackgroundColor(selected ? model.color : Color.TRANSPARENT);
            ((ImageView) tab.getChildAt(0)).setImageDrawable(
                    selected && model.selectedIcon != null ? model.selectedIcon : model.icon);
        }
    }

    public void deselect() {
        setModelIndex(-1, true);
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.listener = listener;
    }

    /**
     * One tab's icon, selected icon, colour and title.
     */
    public static class Model {
        final Drawable icon;
        final int color;
        Drawable selectedIcon;
        String title;

        Model(Drawable icon, int color) {
            this.icon = icon;
            this.color = color;
        }

        public static class Builder {
            private final Model model;

            public Builder(Drawable icon, int color) {
                model = new Model(icon, color);
            }

            public Builder selectedIcon(Drawable selectedIcon) {
                model.selectedIcon = selectedIcon;
                return this;
            }

            public Builder title(String title) {
                model.title = title;
                return this;
            }

            public Model build() {
                return model;
            }
        }
    }

    /**
     * Told the model and position of the tab the user selected.
     */
    public interface OnTabBarSelectedIndexListener {
        void onEndTabSelected(Model model, int index);
    }
}
