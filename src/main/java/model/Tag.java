package model;

public final class Tag
{
  public String text = "";
  private String extra = "";

  public Tag()
  {
  }

  public Tag(String text, String extra)
  {
    // Null inputs become empty strings; everything else is trimmed.
    this.text = text != null ? text.trim() : "";
    this.extra = extra != null ? extra.trim() : "";
  }
}
