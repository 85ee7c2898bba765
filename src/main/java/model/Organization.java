/*
 * Holds a company name and job title, each trimmed, with null stored as an empty string.
 */
package model;

public final class Organization
{
  private String company = "";
  private String title = "";

  public Organization()
  {
  }

  public Organization(String company, String title)
  {
    this.company = company != null ? company.trim() : "";
    this.title = title != null ? title.trim() : "";
  }
}
