package com.lanrelio.trippster.data;

import app.location.AddressLocation;

/**
 * Place
 * 
 * Container class to hold generic location information.
 * 
 * Info may include street address, phone, e-mail, website, notes about the location, 
 * title/name of place (POI). 
 */

public final class Place
{
    /**
     * -1 is the id default before one is assigned.
     */
    public long id = -1;
    
    private String title = "";
    public String phone = "";             // phone number
    public String email = "";             // e-mail address
    public String website = "";           // website
    public String note = "";    

    public AddressLocation address      = new AddressLocation();
    
    /**
     * Constructor
     */
    public Place(long inId)
    {
        this(inId, "");
    }
    
    /**
     * Constructor
     */
    public Place(long inId, String inTitle)
    {
        id = inId;
        setTitle(inTitle);
    }

    
    /**
     * Ret a description of this obj.
     */
    public final String describe()
    {
        // The title is always the first line, even when empty; the other parts are added only when
        // non-empty.
        StringBuilder b = new StringBuilder(title + "\n");
        
        int len;
        
        String streetAddr = address.toString();
        len = streetAddr.length();
        // A blank line separates the structured address from the phone, e-mail and website
        // below it.
        if(len > 0) b.append(streetAddr + "\n\n");
        
        if(phone.length() > 0)
            b.append(phone + "\n");
        
        len = email.length();
        if(len > 0) b.append(email + "\n");

        len = website.length();
        // The website is last and gets no trailing newline.
        if(len > 0) b.append(website);
        
        return b.toString();
    }
    
    public final void appendNote(String str)
    {        
        // A null note is ignored; a non-null note is joined to any existing text with a newline,
        // so "a" then "b" gives "a\nb".
        if(str != null)
        {
            if(note.length() > 0) 
                note += "\n" + str;
            else
                note = str;
        }
    }
    
    
    // Getters
    //    
    
    /**
     * Get the place name.
     */
    public final String getTitle()
    {
        // if no title, try to get from the address, then the phone or e-mail
        if(title.length() == 0)
        {              
            // Fallback order is structured street, structured city, phone, then e-mail;
            // if all are empty the title stays "".
            if(address.getStreet().length() > 0) { title = address.getStreet(); }
            else if(address.getCity().length() > 0) { title = address.getCity(); }
            else if(phone.length() > 0) { title = phone; }
            else if(email.length() > 0) { title = email; }
        }
        
        return title;
    }
    
    
    // Setters
    //
    
    /**
     * Set the place's display title. Not the street address.
     * @param inTitle
     */
    public final void setTitle(String inTitle) {        
        // Null becomes "" so length checks in describe and getTitle never see null.
        title = (inTitle == null) ? "" : inTitle.trim();        
    }

    /**
     * Set the place's phone number.
     * @param inPhone
     */
    public final void setPhone(String inPhone) {        
        phone = (inPhone == null) ? "" : inPhone.trim();        
    }

    /**
     * Set the place's e-mail address. 
     * 
     * @param inEmail
     */
    public final void setEmail(String inEmail) {        
        email = (inEmail == null) ? "" : inEmail.trim();        
    }

    /**
     * Set the place's website. 
     * 
     * @param inWebsite
     */
    public final void setWebsite(String inWebsite) {        
        website = (inWebsite == null) ? "" : inWebsite.trim();        
    }

    /**
     * Set the place's text notes/description. 
     * 
     * @param inNote
     */
    public final void setNote(String inNote) {        
        // Unlike the other setters, the note is not trimmed, so leading and trailing whitespace
        // and newlines are kept.
        note = (inNote == null) ? "" : inNote;        
    }

    public final void setAddressStreet(String inStreet) {
        address.setStreet(inStreet);
    }

    public final void setAddressCity(String inCity) {
        address.setCity(inCity);        
    }

    public final void setAddressState(String inState) {
        address.setRegion(inState);        
    }

    public final void setAddressZipcode(String inZipcode) {
        address.setPostalCode(inZipcode);        
    }

    public final void setAddressCountry(String inCountry) {
        address.setCountry(inCountry);        
    }

    public final void setAddressLatitude(double inLatitude) {
        address.setLatitude(inLatitude);        
    }

    public final void setAddressLongitude(double inLongitude) {
        address.setLongitude(inLongitude);        
    }


   
}
