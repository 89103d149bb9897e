/*
 * Lets the user pick a device contact, either to give it a ringtone passed in as an Audio or,
 * without one, to open RingtoneListActivity for that contact. Contacts are loaded through
 * ContactRingtoneHelper.loadContacts in loadData and shown by onDataLoaded, but only once both
 * contacts permissions are held; several callbacks re-check them and either load or ask again.
 * ContactsAdapter keeps a full and a filtered list: the search box rebuilds the filtered list, and
 * the letter slide bar scrolls within it. The letterTipAllowed flag and delayed Handler messages
 * from onTouchReleased together decide when the slide bar and letter tip are hidden.
 */
package com.prisario.ringtone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.MusicLetterSlideBar;
import com.prisario.ringtone.view.recycle.CatchLinearManager;
import com.prisario.ringtone.view.recycle.MusicRecyclerView;

import app.config.PermissionUtil;
import app.dialog.AlertDialogConfig;
import app.dialog.AlertDialogView;
import app.ringtone.listeners.BaseActivityBackListener;
import app.ringtone.util.AdManager;
import app.contacts.files.ContactRingtoneHelper;
import app.log.ScreenUtils;
import app.log.WindowUtils;
import ui.emptystate.EmptyView;
import app.util.ListUtil;
import app.contacts.model.ContactInfo;
import app.contacts.model.ContactsData;
import app.contacts.model.ContactsView;
import ui.LetterListener;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactsActivity extends BaseActivity implements SearchView.OnQueryTextListener,
        LetterListener, ContactsView {

    /**
     * Both must be granted; every check below tests the whole array.
     */
    static final String[] permissions = new String[]{"android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS"};
    /**
     * Used for the runtime request and for the settings dialog, so onActivityResult re-checks
     * permission under this same code.
     */
    private static final int REQUEST_CODE_CONTACTS_PERMISSION = 12307;
    public static final int NO_FLAGS = 0;
    ContactRingtoneHelper contactsPresenter;
    ContactsAdapter contactAdapter;
    MusicRecyclerView recyclerView;
    MusicLetterSlideBar letterSlideBar;
    TextView letterTip;
    private Audio audio;
    private SearchView searchView;
    private SearchView.SearchAutoComplete searchEditText;
    /**
     * False while a finger is on the slide bar, which keeps hideLetterSlideBar from hiding it
     * mid-gesture; onTouchReleased sets it back.
     */
    boolean letterTipAllowed = true;
    private EmptyView emptyView;
    /**
     * Bound to the looper of the thread that constructs the activity; onTouchReleased posts
     * delayed messages 1 and 2 to it.
     */
    @SuppressLint("HandlerLeak")
    Handler hideHandler = new ContactsHandler(this, Looper.myLooper());

    public static void start(Context context, Audio audio) {
        Intent intent = new Intent(context, ContactsActivity.class);
        intent.putExtra("KEY_AUDIO_DATA", audio);
        if (!(context instanceof Activity)) {
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed when starting an activity from a
            // context that is not an Activity.
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    static void hideLetterSlideBar(ContactsActivity contactsActivity) {
        // Hides the bar (8 is View.GONE) only when no touch is in progress and the bar has been
        // laid out with a nonzero height.
        if (contactsActivity.letterTipAllowed && contactsActivity.letterSlideBar.getHeight() > 0) {
            contactsActivity.letterSlideBar.setVisibility(8);
        }
    }

    /**
     * As in the library list, the bar tracks the first visible letter by itself; nothing else
     * follows a scroll.
     */
    static void refreshLetterTip(ContactsActivity contactsActivity) {
    }

    static void showLetterSlideBar(ContactsActivity contactsActivity) {
        contactsActivity.letterSlideBar.setVisibility(0);
    }

    /**
     * Registered on the list in initView and removed again in onLetterScrollDone.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ContactsLayoutListener(this);

    @Override
    public final void requestContactsPermission() {
        // shouldShowRequestPermissionRationale is false both before the first request and after
        // the user chose not to be asked again; then a settings dialog is built with the same
        // request code, otherwise an explanation dialog runs ContactsPermissionListener on OK.
        if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_CONTACTS")) {
            AlertDialogConfig f = AlertDialogConfig.createDefault(this);
            f.title = getString(R.string.permission_title);
            f.message = getString(R.string.permissions_contact_ask_again);
            com.lb.library.permission.SettingsDialogBuilder builder = new com.lb.library.permission.SettingsDialogBuilder(this);
            builder.setDialogParams(f);
            builder.setRequestCode(REQUEST_CODE_CONTACTS_PERMISSION);
            builder.build().show();
        } else {
            AlertDialogConfig f2 = AlertDialogConfig.createDefault(this);
            f2.title = getString(R.string.permission_title);
            f2.message = getString(R.string.permissions_contact_ask);
            f2.positiveButtonText = getString(R.string.ok);
            f2.negativeButtonText = getString(R.string.cancel);
            f2.positiveListener = new ContactsPermissionListener(this, f2);
            AlertDialogView.showAlertDialog(this, f2);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    protected final void initView(View view, Bundle savedInstanceState) {
        // The helper reports back to this activity through its ContactsView methods.
        this.contactsPresenter = new ContactRingtoneHelper(this);
        this.contactsPresenter.setListener(this);
        // May be null; onContactSelected then opens the ringtone list instead of assigning this
        // audio.
        this.audio = (Audio) getIntent().getParcelableExtra("KEY_AUDIO_DATA");
        WindowUtils.applyStatusBarPadding(this.findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_activity_contact);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new BaseActivityBackListener(this, 0));
        this.searchView = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        ListUtil.requireNonNull(this.searchView);
        this.searchEditText = (SearchView.SearchAutoComplete) this.searchView.findViewById(R.id.search_src_text);
        this.searchEditText.setHint(R.string.scan_audio);
        // Clears the left margin of the search field's frame inside the SearchView.
        LinearLayout linearLayout = this.searchView.findViewById(R.id.search_edit_frame);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        layoutParams.leftMargin = 0;
        linearLayout.setLayoutParams(layoutParams);
        this.searchView.setOnQueryTextListener(this);
        this.findViewById(R.id.recyclerview_layout).setBackgroundColor(this.getResources().getColor(R.color.transparent));
        this.letterSlideBar = (MusicLetterSlideBar) this.findViewById(R.id.slide_bar);
        this.letterTip = (TextView) this.findViewById(R.id.letter_tip);
        this.recyclerView = (MusicRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new CatchLinearManager(this));
        this.contactAdapter = new ContactsAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(this.contactAdapter);
        this.emptyView = new EmptyView(this.recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        this.emptyView.setEmptyImageRes(R.drawable.contact_empty);
        this.emptyView.setEmptyText(getString(R.string.contact_null));
        // Caps the slide bar's height to the screen height minus the list's top offset.
        this.letterSlideBar.setMaxHeight(ScreenUtils.getDisplayMetrics(this).heightPixels - this.recyclerView.getTop());
        this.letterSlideBar.setListener(this);
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        this.recyclerView.addOnScrollListener(new ContactsScrollListener(this));
        boolean have = true;
        // Without both permissions the request is made and loading waits for a permission
        // callback; with them the contacts load at once.
        if (!PermissionUtil.hasPermissions(this, permissions)) {
            androidx.core.app.ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_CONTACTS_PERMISSION);
            have = false;
        }
        if (have) {
            this.refreshData();
        }
        // savedInstanceState is null only on a fresh start, so the interstitial is not shown again
        // after the activity is recreated.
        if (savedInstanceState == null) {
            AdManager.showFeaturesInterstitial(this, null);
        }
        this.letterSlideBar.resetLetters();
    }

    @Override
    protected final void onDataLoaded(Object obj, Object obj2) {
        // The second argument is the loaded ContactsData; its contacts fill the adapter and the
        // empty view follows the adapter count.
        ContactsData contactsData = (ContactsData) obj2;
        this.contactAdapter.updateData(contactsData.contacts);
        if (this.contactAdapter.getItemCount() == 0) {
            this.emptyView.showEmpty();
        } else {
            this.emptyView.showContent();
        }
    }

    @Override
    public final void onLetterSelected(String letter, boolean ifAll) {
        // Turns off auto-hide while a letter is touched, shows the bar and tip, then finds the
        // first filtered contact whose letter equals the touched one, ignoring case; with Anna,
        // Bob, Carl and letter b the index is 1. With no match (-1) nothing scrolls. A match is
        // scrolled to the top only when rows remain below view or it lies above the first visible
        // row; ifAll targets the last row instead.
        this.letterTipAllowed = false;
        this.letterSlideBar.setVisibility(0);
        this.letterTip.setText(letter);
        this.letterTip.setVisibility(0);
        ArrayList contacts = this.contactAdapter.getFilteredContacts();
        int index = 0;
        while (index < contacts.size()) {
            if (((ContactInfo) contacts.get(index)).getLetter().equalsIgnoreCase(letter)) {
                break;
            }
            index++;
        }
        if (index >= contacts.size()) {
            index = -1;
        }
        if (index >= 0 && (this.hasItemsBelow() || index < ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition())) {
            ((LinearLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(ifAll ? this.contactAdapter.getItemCount() - 1 : index, 0);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code from onContactSelected; only result code 1009 with data updates
        // the contact, in both the full and the filtered lists.
        if (requestCode == 1001) {
            if (resultCode == 1009 && data != null) {
                this.contactsPresenter.updateContactRingtone(this.contactAdapter.getContacts(), this.contactAdapter.getFilteredContacts(), data);
            }
        } else if (requestCode == REQUEST_CODE_CONTACTS_PERMISSION) {
            // Back from the permission screen: load if granted, else leave through onBackPressed,
            // which closes an open search first.
            if (PermissionUtil.hasPermissions(this, permissions)) {
                this.refreshData();
            } else {
                this.onBackPressed();
            }
        }
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Matching uses the trimmed, lower-cased text, while the empty test uses the raw text: a
        // query of only spaces takes the filter branch with an empty query, so every contact with
        // a name matches but the slide bar stays hidden.
        String query = newText == null ? "" : newText.trim().toLowerCase();
        this.contactAdapter.getFilteredContacts().clear();
        int i = 0;
        if (TextUtils.isEmpty(newText)) {
            this.contactAdapter.getFilteredContacts().addAll(this.contactAdapter.getContacts());
            MusicLetterSlideBar musicLetterSlideBar = this.letterSlideBar;
            // With an empty query all contacts come back and the bar is shown (0) unless it has no
            // letters or there are no contacts (8, GONE).
            if (musicLetterSlideBar.getItems().size() == 0 || this.contactAdapter.getContacts().size() == 0) {
                i = 8;
            }
            musicLetterSlideBar.setVisibility(i);
        } else {
            this.letterSlideBar.setVisibility(8);
            Iterator it = this.contactAdapter.getContacts().iterator();
            while (it.hasNext()) {
                ContactInfo contactInfo = (ContactInfo) it.next();
                // A contact matches when its name contains the query or its letter equals the
                // typed text; the query an keeps both Anna and Dan.
                if ((contactInfo.getName() != null && contactInfo.getName().toLowerCase().contains(query)) || (contactInfo.getLetter() != null && contactInfo.getLetter().equalsIgnoreCase(newText))) {
                    this.contactAdapter.getFilteredContacts().add(contactInfo);
                }
            }
        }
        // The adapter gets the normalised query, and the empty view then follows the rebuilt list.
        this.contactAdapter.setFilter(query);
        if (this.contactAdapter.getItemCount() == 0) {
            this.emptyView.showEmpty();
        } else {
            this.emptyView.showContent();
        }
        return true;
    }

    @Override
    public final void onPermissionResult(int requestCode, ArrayList items) {
        // Still missing after the result: ask again through the rationale or settings dialog.
        if (PermissionUtil.hasPermissions(this, permissions)) {
            this.refreshData();
        } else {
            this.requestContactsPermission();
        }
    }

    /**
     * True when the list has rows and the last fully visible row is not the last one, meaning the
     * list can still scroll down.
     */
    final boolean hasItemsBelow() {
        if (this.contactAdapter.getItemCount() > 0 && ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() < this.contactAdapter.getItemCount() - 1) {
            return true;
        }
        return false;
    }

    public final void notifyContactChanged(int contactIndex) {
        this.contactAdapter.notifyItemChanged(contactIndex);
    }

    @Override
    protected final Object loadData(Object requirement) {
        return this.contactsPresenter.loadContacts();
    }

    @Override
    public final void onBackPressed() {
        // The first back press only clears and collapses an open search; a later one clears the
        // helper before the activity finishes.
        if (this.searchEditText.isShown()) {
            this.searchEditText.setText("");
            this.searchView.setIconified(true);
            return;
        }
        this.contactsPresenter.clear();
        super.onBackPressed();
    }

    public final void onLetterScrollDone(int letterIndex) {
        MusicLetterSlideBar musicLetterSlideBar = this.letterSlideBar;
        // Resets the bar's limit and stops listening to list layouts.
        musicLetterSlideBar.resetLimit();
        this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
    }

    @Override
    public final void onRefresh() {
        this.refreshData();
    }

    @Override
    public final void onLoadFinished() {
    }

    public final void onContactSelected(ContactInfo contact) {
        // With an Audio from start, the ringtone is assigned directly; otherwise the contact's id,
        // name and current ringtone go to RingtoneListActivity, whose answer comes to
        // onActivityResult under 1001.
        if (this.audio != null) {
            this.contactsPresenter.setContactRingtone(contact, this.audio);
            return;
        }
        final Intent intent = new Intent(this, RingtoneListActivity.class);
        intent.putExtra("key_contact_id", contact.getId());
        intent.putExtra("key_contact_name", contact.getName());
        intent.putExtra("key_contact_ringtone", contact.getRingtone());
        intent.putExtra("key_contact_ringtone_name", contact.getRingtoneName());
        this.startActivityForResult(intent, 1001);
    }

    @Override
    public final void onTouchReleased() {
        // Turns auto-hide back on. Each release first cancels any pending message of the same
        // kind, so repeated touches restart the delay rather than stack: 3000 ms for message 1
        // when the bar is laid out, 700 ms for message 2 when the tip is visible (0).
        this.letterTipAllowed = true;
        if (this.letterSlideBar.getHeight() > 0) {
            this.hideHandler.removeMessages(1);
            this.hideHandler.sendEmptyMessageDelayed(1, 3000);
        }
        if (this.letterTip.getVisibility() == 0) {
            this.hideHandler.removeMessages(2);
            this.hideHandler.sendEmptyMessageDelayed(2, 700);
        }
    }
}
