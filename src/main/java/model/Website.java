package model;

public final class Website
{
  public String text = "";
  private String extra = "";

  public Website()
  {
  }

  public Website(String text, String extra)
  {
    // Null inputs become empty strings; everything else is trimmed.
    this.text = text != null ? text.trim() : "";
    this.extra = extra != null ? extra.trim() : "";
  }
}
