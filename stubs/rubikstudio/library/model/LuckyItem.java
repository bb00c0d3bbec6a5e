package rubikstudio.library.model;

/**
 * Stand-in for LuckyWheel's wheel item: the text, the icon's drawable resource id (0 for none)
 * and the sector colour.
 */
public class LuckyItem {
    public String topText;
    public int icon;
    public int color;
}
