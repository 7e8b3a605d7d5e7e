package coding.yu.pythoncompiler;

/**
 * Dimension resource IDs. Convert them with getDimensionPixelSize or getDimension before using
 * them as sizes.
 */
public final class R$dimen {
    public static int code_helper_height = 2131165272;
    public static int fab_margin = 2131165332;

    private R$dimen() {
    }
}
