package model;

public final class TextPair
{
  private String text = "";
  private String extra = "";

  public TextPair()
  {
  }

  public TextPair(String text, String extra)
  {
    // Null inputs become empty strings; everything else is trimmed.
    this.text = text != null ? text.trim() : "";
    this.extra = extra != null ? extra.trim() : "";
  }
}
