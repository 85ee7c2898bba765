package model;

public final class Im
{
  private String text = "";
  private String extra = "";

  public Im()
  {
  }

  public Im(String text, String extra)
  {
    // Null inputs become empty strings; everything else is trimmed.
    this.text = text != null ? text.trim() : "";
    this.extra = extra != null ? extra.trim() : "";
  }
}
