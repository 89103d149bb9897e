package app.contacts.model;

import java.util.ArrayList;

/**
 * The contacts loaded for the contacts screen, in display order.
 */
public class ContactsData {
    public ArrayList contacts = new ArrayList();
}
