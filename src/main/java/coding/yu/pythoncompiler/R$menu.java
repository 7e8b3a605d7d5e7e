package coding.yu.pythoncompiler;

/**
 * Menu resource IDs, to be inflated with MenuInflater.
 */
public final class R$menu {
    public static int options_menu_bar = 2131558400;
    public static int options_menu_main = 2131558401;

    private R$menu() {
    }
}
