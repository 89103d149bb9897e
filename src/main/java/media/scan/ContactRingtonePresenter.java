/*
 * Holds one contact's ringtone state, reads it from a Bundle in readArguments, and builds an
 * ordered list of Audio ringtones for display. It writes or clears the contact's custom ringtone
 * through RingtoneUtils. Results go to the ContactRingtoneCallback, so setCallback should come
 * before readArguments and loadRingtones, which report only when a callback is set. release drops
 * the context and callback, so methods that use the context fail after it.
 */
package media.scan;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;
import java.util.List;

public final class ContactRingtonePresenter {
	private Context context;
	private ArrayList ringtones = new ArrayList();
	private long contactId;
	private String contactName;
	private String contactRingtoneName;
	private String contactRingtone;
	private Uri ringtoneUri;
	private String defaultRingtonePath;
	private ContactRingtoneCallback callback;

	public ContactRingtonePresenter(Context context) {
		this.context = context;
	}

	public final void readArguments(Bundle bundle) {
		contactId = bundle.getLong("key_contact_id");
		contactName = bundle.getString("key_contact_name");
		contactRingtoneName = bundle.getString("key_contact_ringtone_name");
		contactRingtone = bundle.getString("key_contact_ringtone");
		// A missing name falls back to the localized default-ringtone label, while contactRingtone
		// itself stays null.
		if (contactRingtoneName == null) {
			contactRingtoneName = context.getString(R.string.default_ringtone);
		}
		if (callback != null) {
			callback.setCurrentContactInfo(contactName, contactRingtoneName);
		}
	}

	public final void loadRingtones(List ringtones) {
		Context ctx = context;
		Uri media = RingtoneUtils.audioContentUri;
		Ringtone ringtone = RingtoneManager.getRingtone(ctx,
				RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE));
		String title = ringtone == null ? "" : ringtone.getTitle(ctx);
		// Overwrites the name read by readArguments with the device default's title, or "" when no
		// default ringtone resolves.
		contactRingtoneName = title;
		defaultRingtonePath = RingtoneUtils.getDefaultRingtonePath(context);
		RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
		// A null or empty argument keeps the previously loaded list.
		if (ringtones != null && !ringtones.isEmpty()) {
			this.ringtones.clear();
			this.ringtones.addAll(ringtones);
		}

		// move the contact's current ringtone (or the default one) to the top
		for (int i = 0; i < this.ringtones.size(); i++) {
			Audio audio = (Audio) this.ringtones.get(i);
			// An entry moves to the front when its path matches the contact's ringtone. When the
			// contact has none, it moves when it matches the default ringtone path and the front
			// entry is not already that path.
			boolean isSelected = audio.getData().equals(contactRingtone)
					|| (TextUtils.isEmpty(contactRingtone)
							&& !TextUtils.isEmpty(defaultRingtonePath)
							&& defaultRingtonePath.equals(audio.getData())
							&& !defaultRingtonePath.equals(((Audio) this.ringtones.get(0)).getData()));
			if (isSelected) {
				this.ringtones.remove(i);
				this.ringtones.add(0, audio);
			}
		}

		if (callback != null) {
			callback.onRingtonesLoaded(this.ringtones);
		}
	}

	public final void selectRingtone(Audio ringtone) {
		// Picking the default for a contact with no custom ringtone, or picking the one already
		// set, changes nothing and sends no callback.
		if (contactRingtone == null && ringtone.getData().equals(defaultRingtonePath)) {
			return;
		}
		if (ringtone.getData().equals(contactRingtone)) {
			return;
		}
		// The Uri is built from the MediaStore audio id, e.g. id 42 appends "/42" to the external
		// audio Uri.
		ringtoneUri = Uri.withAppendedPath(RingtoneUtils.audioContentUri, "" + ringtone.getId());
		if (RingtoneUtils.setContactRingtone(context, contactId, ringtoneUri)) {
			if (callback != null) {
				callback.setContactRingtoneResult(contactId, contactName, ringtoneUri.toString());
			}
		} else if (callback != null) {
			callback.onContactSetError();
		}
	}

	public final void clearContactRingtone() {
		// A null Uri stores null in the contact's custom ringtone column, removing the custom
		// value.
		boolean success = RingtoneUtils.setContactRingtone(context, contactId, null);
		if (success) {
			if (callback != null) {
				callback.setRestoreResult(contactId);
			}
		} else if (callback != null) {
			callback.onContactRingtoneError();
		}
	}

	public final void release() {
		context = null;
		callback = null;
	}

	public final String getContactRingtone() {
		return contactRingtone;
	}

	public final String getDefaultRingtonePath() {
		return defaultRingtonePath;
	}

	public final void setCallback(ContactRingtoneCallback callback) {
		this.callback = callback;
	}
}
