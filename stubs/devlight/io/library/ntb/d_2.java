package devlight.io.library.ntb;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for NavigationTabBar's Model.Builder (obfuscated d_2): a(Drawable) sets the selected
 * icon, a(String) the title, a() builds.
 */
public class d_2 {
    private final c_2 model;

    public d_2(Drawable icon, int color) {
        model = new c_2(icon, color);
    }

    public d_2 a(Drawable selectedIcon) {
        model.selectedIcon = selectedIcon;
        return this;
    }

    public d_2 a(String title) {
        model.title = title;
        return this;
    }

    public c_2 a() {
        return model;
    }
}
