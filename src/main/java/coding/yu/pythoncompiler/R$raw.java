package coding.yu.pythoncompiler;

/**
 * Raw resource IDs. Read them with openRawResource.
 */
public final class R$raw {
    public static int bell = 2131755008;

    private R$raw() {
    }
}
