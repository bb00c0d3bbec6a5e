package rubikstudio.library.a;

/**
 * Stand-in for LuckyWheel's wheel item (obfuscated rubikstudio.library.a.a_2): a is the text, b
 * the icon's drawable resource id (0 for none), c the sector colour.
 */
public class a_2 {
    public String a;
    public int b;
    public int c;
}
