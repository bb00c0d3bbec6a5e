package devlight.io.library.ntb;

/**
 * Stand-in for NavigationTabBar's tab selection listener (obfuscated e): a(int) is told the
 * position of the tab the user selected.
 */
public interface e {
    void a(int index);
}
