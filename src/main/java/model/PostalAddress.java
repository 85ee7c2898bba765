package model;

import address.AddressFormatter;

/**
 * A contact's postal address with its type label; it extends AddressFormatter, so it can be handed
 * to navigation.
 */
public final class PostalAddress extends AddressFormatter
{
  private String text = "";
  private String type = "";

  public PostalAddress()
  {
  }

  /**
   * Unlike setValue, this only stores the text and does not call parseAddress.
   */
  public PostalAddress(String text, String type)
  {
    // Null inputs become empty strings; everything else is stored trimmed.
    this.text = text != null ? text.trim() : "";
    this.type = type != null ? type.trim() : "";
  }

  /**
   * Sets the text to a whole address and fills the address fields from it.
   */
  public final void setValue(String value)
  {
    this.text = value != null ? value.trim() : "";
    // parseAddress gets the trimmed text, so the stored text and the parsed fields come from the
    // same string; a null value parses an empty string.
    parseAddress(this.text);
  }
}
