package model;

public final class Email
{
  public String text = "";
  private String extra = "";

  public Email()
  {
  }

  public Email(String text, String extra)
  {
    // Null inputs become empty strings; everything else is trimmed.
    this.text = text != null ? text.trim() : "";
    this.extra = extra != null ? extra.trim() : "";
  }
}
