package devlight.io.library.ntb;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for NavigationTabBar's Model (obfuscated c_2): one tab's icon, selected icon, colour
 * and title. Built by d_2.
 */
public class c_2 {
    final Drawable icon;
    final int color;
    Drawable selectedIcon;
    String title;

    c_2(Drawable icon, int color) {
        this.icon = icon;
        this.color = color;
    }
}
