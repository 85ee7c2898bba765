package model;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds trimmed text lists; setters replace contents in place, so the list objects themselves are
 * never swapped out.
 */
public final class ContactDetails
{
  private String query;
  public String title = "";
  public ArrayList<Phone> attributes = new ArrayList();
  public ArrayList<Email> options = new ArrayList();
  private ArrayList<Im> texts = new ArrayList();
  public ArrayList<Website> tags = new ArrayList();
  private ArrayList<Organization> keys = new ArrayList();
  public ArrayList<String> names = new ArrayList();
  public ArrayList<PostalAddress> labels = new ArrayList();

  /**
   * Null becomes an empty string; any other value is stored trimmed.
   */
  public final void setQuery(String value)
  {
    if (value != null)
    {
      value = value.trim();
      this.query = value;
      return;
    }
    this.query = "";
  }

  public final void setTitle(String value)
  {
    if (value != null)
    {
      value = value.trim();
      this.title = value;
      return;
    }
    this.title = "";
  }

  public final Phone getAttribute(int index)
  {
    return this.attributes.get(index);
  }

  /**
   * Returns a new array in list order; it is empty when there are no attributes.
   */
  public final String[] getAttributeNames()
  {
    int size = this.attributes.size();
    String[] result = new String[size];
    for (int i = 0; i < size; i++)
      result[i] = this.attributes.get(i).text;
    return result;
  }

  /**
   * Clears and then adds, so the list holds only the given values; a null array throws after the
   * list is already cleared.
   */
  public final void setAttributes(Phone[] values)
  {
    this.attributes.clear();
    this.attributes.addAll(Arrays.asList(values));
  }

  public final Email getOption(int index)
  {
    return this.options.get(index);
  }

  public final String[] getOptionNames()
  {
    int size = this.options.size();
    String[] result = new String[size];
    for (int i = 0; i < size; i++)
      result[i] = this.options.get(i).text;
    return result;
  }

  /**
   * Replaces all options with the given array, keeping the order.
   */
  public final void setOptions(Email[] values)
  {
    this.options.clear();
    this.options.addAll(Arrays.asList(values));
  }

  public final void setTexts(Im[] values)
  {
    this.texts.clear();
    this.texts.addAll(Arrays.asList(values));
  }

  public final Website getTag(int index)
  {
    return this.tags.get(index);
  }

  public final String[] getTagNames()
  {
    int size = this.tags.size();
    String[] result = new String[size];
    for (int i = 0; i < size; i++)
      result[i] = this.tags.get(i).text;
    return result;
  }

  public final void setTags(Website[] values)
  {
    this.tags.clear();
    this.tags.addAll(Arrays.asList(values));
  }

  public final void setKeys(Organization[] values)
  {
    this.keys.clear();
    this.keys.addAll(Arrays.asList(values));
  }

  public final String getName(int index)
  {
    return this.names.get(index);
  }

  public final void setNames(String[] values)
  {
    this.names.clear();
    this.names.addAll(Arrays.asList(values));
  }

  public final PostalAddress getLabel(int index)
  {
    return this.labels.get(index);
  }

  /**
   * Uses toString rather than a text field, so the names depend on how PostalAddress renders.
   */
  public final String[] getLabelNames()
  {
    int size = this.labels.size();
    String[] result = new String[size];
    for (int i = 0; i < size; i++)
      result[i] = this.labels.get(i).toString();
    return result;
  }

  /**
   * Replaces all labels with the given array, keeping the order.
   */
  public final void setLabels(PostalAddress[] values)
  {
    this.labels.clear();
    this.labels.addAll(Arrays.asList(values));
  }
}
