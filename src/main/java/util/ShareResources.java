/*
 * Holds three constant int ids; dialog_title_share is assigned in the static initializer.
 */
package util;

public final class ShareResources
{
  public static final int dialog_title_share;
  public static final int menu_share = 2131165229;
  public static final int warning_missing_maps = 2131165230;

  static
  {
    dialog_title_share = 2131165228;
  }
}
