package coding.yu.pythoncompiler;

/**
 * Array resource IDs. Each options array has a matching _values array.
 */
public final class R$array {
    public static int charset_options = 2130903040;
    public static int charset_options_values = 2130903041;
    public static int compiler_options = 2130903042;
    public static int compiler_options_values = 2130903043;

    private R$array() {
    }
}
