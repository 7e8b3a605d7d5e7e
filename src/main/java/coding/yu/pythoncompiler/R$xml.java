package coding.yu.pythoncompiler;

/**
 * XML resource IDs. Read them with getXml or reference them by name.
 */
public final class R$xml {
    public static int config = 2132017152;
    public static int file_path = 2132017153;
    public static int network_security_config = 2132017155;

    private R$xml() {
    }
}
