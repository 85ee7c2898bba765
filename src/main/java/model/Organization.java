package model;

public final class Organization
{
  private String text = "";
  private String extra = "";

  public Organization()
  {
  }

  public Organization(String text, String extra)
  {
    // Null inputs become empty strings; everything else is trimmed.
    this.text = text != null ? text.trim() : "";
    this.extra = extra != null ? extra.trim() : "";
  }
}
