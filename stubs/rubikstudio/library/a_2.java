package rubikstudio.library;

/**
 * Stand-in for LuckyWheel's listener (obfuscated a_2): a(int) is told, when the wheel stops, the
 * 1-based position of the item it stopped on.
 */
public interface a_2 {
    void a(int index);
}
