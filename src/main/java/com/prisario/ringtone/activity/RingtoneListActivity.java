/*
 * Lists the app's pending audio clips so one can be chosen as a contact's ringtone, with search
 * filtering, preview playback state and result reporting. loadData queries AudioQueryDao, and
 * onDataLoaded hands the resulting list to ContactRingtonePresenter. The presenter is created with
 * this activity as its callback and feeds onRingtonesLoaded, the contact labels and the result
 * methods. The shared player's events keep the adapter's playing row current. Every outcome is
 * reported to the caller with result code 1009.
 */
package com.prisario.ringtone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.audio.AudioPlayer3;
import app.audiodb.AudioQueryDao;
import app.log.ToastUtils;
import app.log.WindowUtils;
import app.ringtone.listeners.RingtoneListBackListener;
import app.ringtone.listeners.RingtoneListMenuListener;
import app.util.ListUtil;
import media.scan.ContactRingtoneCallback;
import media.scan.ContactRingtonePresenter;
import ui.emptystate.EmptyView;
import app.volumedialog.AudioCallback;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.recycle.MusicRecyclerView;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class RingtoneListActivity extends BaseActivity implements ContactRingtoneCallback, AudioCallback, SearchView.OnQueryTextListener {
    private EmptyView emptyStateController;
    private MusicRecyclerView recyclerView;
    private RingtoneListAdapter listAdapter;
    boolean isLoading;
    private TextView currentRingtoneText;
	private TextView currentContactText;
	private SearchView searchView;
	private SearchView.SearchAutoComplete searchText;

	@Override
    protected int getLayoutId() {
        return R.layout.activity_ringtone_list;
    }

	@Override
    protected void initView(View view, Bundle savedInstanceState) {
		WindowUtils.applyStatusBarPadding(view.findViewById(R.id.status_bar_space));
		// The presenter and its callback must exist before readArguments and refreshData, which
		// rely on it.
		presenter = new ContactRingtonePresenter(this);
		presenter.setCallback(this);
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.vector_menu_back);
		toolbar.setTitle(R.string.my_songs);
		toolbar.setNavigationOnClickListener(new RingtoneListBackListener(this));

		// Clearing first leaves only the items of menu_activity_contact_select on the toolbar.
		toolbar.getMenu().clear();
		toolbar.inflateMenu(R.menu.menu_activity_contact_select);
		toolbar.setOnMenuItemClickListener(new RingtoneListMenuListener(this));

		searchView = (SearchView) toolbar.getMenu().findItem(R.id.ringtone_search).getActionView();
		ListUtil.styleSearchView(searchView);
		searchText = searchView.findViewById(R.id.search_src_text);
		LinearLayout layout = searchView.findViewById(R.id.search_edit_frame);
		// Removes the left margin of the search field's edit frame inside the expanded SearchView.
		ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
		layoutParam.leftMargin = 0;
		layout.setLayoutParams(layoutParam);
		searchView.setOnQueryTextListener(this);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        listAdapter = new RingtoneListAdapter(this, this);
        recyclerView.setAdapter(listAdapter);
        // EmptyView switches between the list and the empty layout from the stub. The image is
        // hidden so only the music_null text is shown.
        emptyStateController = new EmptyView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));

        emptyStateController.hideImage();
        emptyStateController.setEmptyText(getString(R.string.music_null));

		currentContactText = findViewById(R.id.current_contact_name);
		currentRingtoneText = findViewById(R.id.current_contact_ringtone);
        Bundle data1 = getIntent().getExtras();


		// Extras are optional; without them the presenter is given no arguments before the first
		// refresh.
		if(data1 != null) {
			presenter.readArguments(data1);
		}

		refreshData();

		// Marks the row of whatever is already playing before listening for further player
		// changes.
		onAudioSelected(AudioPlayer3.getInstance().getCurrentAudio());
		AudioPlayer3.getInstance().addListener(this);

    }


	public static final int defaultIndex = 0;
	@Override
	protected Object loadData(Object data) {
		return AudioQueryDao.getInstance().getPendingAudios();
	}

	@Override
	protected void onDataLoaded(Object data, Object result) {
		// Unchecked cast of the list that loadData returns from the DAO.
		List<Audio> audioList = (List) result;
		presenter.loadRingtones(audioList);
	}

	public void onRingtonesLoaded(ArrayList<Audio> list) {
		// Does nothing while the adapter is not created. Otherwise the empty view is chosen from
		// the adapter's item count after the new list is set.
		if (listAdapter != null) {
			listAdapter.setAudioList(list);
			listAdapter.setPlayingAudio(AudioPlayer3.getInstance().getCurrentAudio());
			if (listAdapter.getItemCount() == 0) {
				emptyStateController.showEmpty();
			} else {
				emptyStateController.showContent();
			}
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit handling to the SearchView, because filtering already
		// happens on every text change.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String keyword) {

		// The trim only decides whether the text is blank; the untrimmed text is what gets
		// lowercased. For example, "  " filters with "" and "Rock " filters with "rock ".
		if (keyword == null) keyword = "";
		String lower = "";

		if (keyword != null && TextUtils.getTrimmedLength(keyword) != 0) {
			lower = keyword.toLowerCase();
		}

		// The empty view is re-evaluated after each filter, so a query with no matches shows the
		// music_null text.
		listAdapter.filter(lower);
		if (listAdapter.getItemCount() == 0) {
			emptyStateController.showEmpty();
		} else {
			emptyStateController.showContent();
		}
		return true;
	}

    @Override
    public void onBackPressed() {
		// While the search field is shown, the first back press clears it and collapses the
		// search; only a later press leaves the screen.
		if (searchText.isShown()) {

			searchText.setText("");
			searchView.setIconified(true);
		} else {
			AndroidUtil.end(this);
		}
    }


	/**
	 * Exit path that asks the presenter to clear the contact ringtone before finishing.
	 */
	public static void exitActivity(RingtoneListActivity activity) {
		activity.presenter.clearContactRingtone();
		AndroidUtil.end(activity);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
		// Releases the presenter and unregisters from the player singleton so it no longer calls
		// this activity, then pauses playback.
		presenter.release();
		AudioPlayer3.getInstance().removeListener(this);
		AudioPlayer3.getInstance().pausePlayback();

    }

	@Override
	protected void onPause() {
		super.onPause();
		if (AudioPlayer3.getInstance().isPlaying()) {
			AudioPlayer3.getInstance().stopPlayback();
		}
	}

	@Override
	public void onAudioSelected(Audio audio) {
		listAdapter.setPlayingAudio(audio);
	}

	@Override
	public void onProgressUpdated(int current, int total) {

	}

	@Override
	public void onEnabledChanged(boolean enable) {
		AudioPlayer3 player = AudioPlayer3.getInstance();

		// Passes the current audio, whether the player is at its start, and the new enabled flag
		// so the adapter can redraw the playing row.
		listAdapter.updateState(player.getCurrentAudio(),
				player.isAtStart(), enable);
	}

	@Override
	public void onDataInvalidated() {

	}

	@Override
	public void onRefresh() {
		refreshData();
	}

	public void setCurrentContactInfo(String contactName, String ringtoneName) {
		currentContactText.setText(contactName);
		currentRingtoneText.setText(ringtoneName);
	}

	public void onContactRingtoneError() {
		ToastUtils.showLongToast(this, R.string.error_contact_ringtone);
		// Error results use code 1009 with no intent data. Success results use the same code with
		// contacts_id and ringtone_uri extras.
		setResult(1009);
	}

	public void onContactSetError() {
		ToastUtils.showLongToast(this, R.string.error_contact_ringtone);
		setResult(1009);
	}

	public void setRestoreResult(long contactId) {
		ToastUtils.showLongToast(this, R.string.restore_success);
		Intent intent = new Intent();
		intent.putExtra("contacts_id", contactId);
		// Same extras as setContactRingtoneResult, but with ringtone_uri left empty.
		intent.putExtra("ringtone_uri", "");
		setResult(1009, intent);
	}

	public void setContactRingtoneResult(long contactId, String contactName, String ringtoneUri) {
		ToastUtils.showToast(this, 1, getString(R.string.success_contact_ringtone, contactName));
		Intent intent = new Intent();
		intent.putExtra("contacts_id", contactId);
		intent.putExtra("ringtone_uri", ringtoneUri);
		setResult(1009, intent);
	}

	ContactRingtonePresenter presenter;

}
