/*
 * Holds one contact's id, display name and lists of phones, emails, instant messaging entries,
 * websites, organizations, notes and postal addresses. Each set method for a list clears it and
 * refills it from an array in order. The array getters copy one field per entry into a new array
 * of the same length.
 */
package model;

import java.util.ArrayList;
import java.util.Arrays;

public final class ContactDetails
{
  /**
   * Null until setId is called; afterwards it holds trimmed text, or an empty string for null
   * input.
   */
  private String id;
  public String displayName = "";
  public ArrayList<Phone> phones = new ArrayList();
  public ArrayList<Email> emails = new ArrayList();
  private ArrayList<Im> ims = new ArrayList();
  public ArrayList<Website> websites = new ArrayList();
  private ArrayList<Organization> organizations = new ArrayList();
  public ArrayList<String> notes = new ArrayList();
  public ArrayList<PostalAddress> addresses = new ArrayList();

  /**
   * Trims surrounding whitespace; for example "  42 " is stored as "42".
   */
  public final void setId(String value)
  {
    if (value != null)
    {
      value = value.trim();
      this.id = value;
      return;
    }
    this.id = "";
  }

  public final void setDisplayName(String value)
  {
    if (value != null)
    {
      value = value.trim();
      this.displayName = value;
      return;
    }
    this.displayName = "";
  }

  /**
   * Throws IndexOutOfBoundsException when index is outside 0 to size minus 1; the other index
   * getters behave the same way.
   */
  public final Phone getPhone(int index)
  {
    return this.phones.get(index);
  }

  /**
   * Returns a new array in list order; it is empty when there are no phones.
   */
  public final String[] getPhoneNumbers()
  {
    int size = this.phones.size();
    String[] result = new String[size];
    for (int i = 0; i < size; i++)
      result[i] = this.phones.get(i).number;
    return result;
  }

  /**
   * A null array makes Arrays.asList throw NullPointerException after clear has run, leaving the
   * list empty; null elements inside the array are kept.
   */
  public final void setPhones(Phone[] values)
  {
    this.phones.clear();
    this.phones.addAll(Arrays.asList(values));
  }

  public final Email getEmail(int index)
  {
    return this.emails.get(index);
  }

  /**
   * Same pattern as getPhoneNumbers: a new array in list order, empty when there are no emails.
   */
  public final String[] getEmailAddresses()
  {
    int size = this.emails.size();
    String[] result = new String[size];
    for (int i = 0; i < size; i++)
      result[i] = this.emails.get(i).address;
    return result;
  }

  /**
   * Replaces all emails with the given array, keeping the order.
   */
  public final void setEmails(Email[] values)
  {
    this.emails.clear();
    this.emails.addAll(Arrays.asList(values));
  }

  public final void setIms(Im[] values)
  {
    this.ims.clear();
    this.ims.addAll(Arrays.asList(values));
  }

  public final Website getWebsite(int index)
  {
    return this.websites.get(index);
  }

  /**
   * Copies each website's url; an empty list gives a zero-length array.
   */
  public final String[] getWebsiteUrls()
  {
    int size = this.websites.size();
    String[] result = new String[size];
    for (int i = 0; i < size; i++)
      result[i] = this.websites.get(i).url;
    return result;
  }

  public final void setWebsites(Website[] values)
  {
    this.websites.clear();
    this.websites.addAll(Arrays.asList(values));
  }

  public final void setOrganizations(Organization[] values)
  {
    this.organizations.clear();
    this.organizations.addAll(Arrays.asList(values));
  }

  public final String getNote(int index)
  {
    return this.notes.get(index);
  }

  /**
   * Replaces all notes and keeps their order; duplicates stay as separate entries.
   */
  public final void setNotes(String[] values)
  {
    this.notes.clear();
    this.notes.addAll(Arrays.asList(values));
  }

  public final PostalAddress getAddress(int index)
  {
    return this.addresses.get(index);
  }

  /**
   * Uses toString rather than a text field, so the texts depend on how PostalAddress renders.
   */
  public final String[] getAddressTexts()
  {
    int size = this.addresses.size();
    String[] result = new String[size];
    for (int i = 0; i < size; i++)
      result[i] = this.addresses.get(i).toString();
    return result;
  }

  /**
   * Replaces all addresses with the given array, keeping the order.
   */
  public final void setAddresses(PostalAddress[] values)
  {
    this.addresses.clear();
    this.addresses.addAll(Arrays.asList(values));
  }
}
