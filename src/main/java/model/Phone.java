/*
 * Holds one phone number and type label, trimmed, with null stored as empty.
 */
package model;

public final class Phone
{
  public String number = "";
  private String type = "";

  public Phone()
  {
  }

  public Phone(String number, String type)
  {
    this.number = number != null ? number.trim() : "";
    this.type = type != null ? type.trim() : "";
  }
}
