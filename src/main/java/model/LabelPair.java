package model;

import address.AddressFormatter;

/**
 * A text pair that extends AddressFormatter, so it can be handed to navigation.
 */
public final class LabelPair extends AddressFormatter
{
  private String text = "";
  private String extra = "";

  public LabelPair()
  {
  }

  public LabelPair(String text, String extra)
  {
    // Null inputs become empty strings; everything else is stored trimmed.
    this.text = text != null ? text.trim() : "";
    this.extra = extra != null ? extra.trim() : "";
  }
}
