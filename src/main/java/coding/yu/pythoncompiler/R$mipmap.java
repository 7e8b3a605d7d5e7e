package coding.yu.pythoncompiler;

/**
 * Mipmap resource IDs. icon512 and icon512_dark are separate entries, each loaded by its own ID.
 */
public final class R$mipmap {
    public static int ic_launcher = 2131623936;
    public static int ic_launcher_foreground = 2131623937;
    public static int ic_launcher_round = 2131623938;
    public static int icon = 2131623939;
    public static int icon512 = 2131623940;
    public static int icon512_dark = 2131623941;

    private R$mipmap() {
    }
}
