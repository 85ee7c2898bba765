/*
 * Holds one website url and type label, trimmed, with null stored as empty.
 */
package model;

public final class Website
{
  public String url = "";
  private String type = "";

  public Website()
  {
  }

  public Website(String url, String type)
  {
    this.url = url != null ? url.trim() : "";
    this.type = type != null ? type.trim() : "";
  }
}
