package coding.yu.pythoncompiler;

/**
 * Style resource IDs. The underscore names correspond to dotted style names in the resources.
 */
public final class R$style {
  public static int AppTheme = 2131886089;
  public static int AppTheme_ActionBar = 2131886090;
  public static int AppTheme_AppBarOverlay = 2131886091;
  public static int AppTheme_NoActionBar = 2131886092;
  public static int AppTheme_PopupOverlay = 2131886093;
  public static int PopupAnim = 2131886345;
  public static int SubTitleStyle = 2131886415;

  private R$style() {
  }
}
