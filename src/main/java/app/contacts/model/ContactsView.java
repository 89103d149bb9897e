package app.contacts.model;

/**
 * The contacts screen as its presenter sees it.
 */
public interface ContactsView {
    void requestContactsPermission();

    void onRefresh();

    void onLoadFinished();
}
