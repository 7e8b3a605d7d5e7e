package coding.yu.pythoncompiler;

/**
 * Animation resource IDs. Fields are not final, so read them rather than copying the numbers.
 */
public final class R$anim {
    public static int popup_enter_anim = 2130772008;
    public static int popup_exit_anim = 2130772009;

    private R$anim() {
    }
}
