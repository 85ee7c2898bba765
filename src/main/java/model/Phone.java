package model;

public final class Phone
{
  public String text = "";
  private String extra = "";

  public Phone()
  {
  }

  public Phone(String text, String extra)
  {
    // Null inputs become empty strings; everything else is trimmed.
    this.text = text != null ? text.trim() : "";
    this.extra = extra != null ? extra.trim() : "";
  }
}
