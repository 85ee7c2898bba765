/*
 * Holds one instant messaging address and type label, trimmed, with null stored as empty.
 */
package model;

public final class Im
{
  private String address = "";
  private String type = "";

  public Im()
  {
  }

  public Im(String address, String type)
  {
    this.address = address != null ? address.trim() : "";
    this.type = type != null ? type.trim() : "";
  }
}
