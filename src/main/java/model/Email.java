/*
 * Holds one email address and type label, each trimmed, with null stored as an empty string.
 */
package model;

public final class Email
{
  public String address = "";
  private String type = "";

  public Email()
  {
  }

  public Email(String address, String type)
  {
    this.address = address != null ? address.trim() : "";
    this.type = type != null ? type.trim() : "";
  }
}
