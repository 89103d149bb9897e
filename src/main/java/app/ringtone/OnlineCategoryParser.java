/*
 * Reads XML catalogs of online audio into Category and Audio objects with the platform pull
 * parser, and marks entries already present locally. parseCategories builds categories with their
 * items and parseItems builds a flat item list; both send each item through updateLocalPath, which
 * reads LegacyPreferences and writes to OnlinePreferences. parseNewItems instead adds items to a
 * caller's list, but only those whose MP3 already exists in the default music folder and whose
 * title is not yet in the list. A static debug flag gates logError, and the class also acts as a
 * PreferencesProvider that hands out the default shared preferences.
 */
package app.ringtone;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;

import androidx.core.graphics.PreferenceHelper;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.download.Category;
import com.prisario.ringtone.entity.Audio;

import app.event.CategoryUpdateEvent;

import app.audio.AudioListenerManager;

import app.ringtone2.MusicFileUtils;
import app.ringtone2.OnlinePreferences;

import app.player.AudioUtils2;

import prefs.PreferencesProvider;

import app.ringtone.util.LegacyPreferences;
import app.ringtone.util.RingtoneUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class OnlineCategoryParser implements PreferencesProvider {
	/**
	 * Off by default; setDebug changes it for the whole process, and logError and isDebug read it.
	 */
	private static boolean debug = false;

	// Styleable attribute sets for color state list items
	public static final int[] COLOR_STATE_LIST_ITEM = {android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.alpha,
			R.attr.lStar};
	// Styleable attribute sets for font families
	public static final int[] FONT_FAMILY = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
			R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
			R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily};
	// Styleable attribute sets for single fonts of a family
	public static final int[] FONT_FAMILY_FONT = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
			android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle,
			R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
	// Styleable attribute sets for gradient colors
	public static final int[] GRADIENT_COLOR = {android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
			android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode,
			android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX,
			android.R.attr.endY};
	// Styleable attribute sets for gradient color items
	public static final int[] GRADIENT_COLOR_ITEM = {android.R.attr.color, android.R.attr.offset};

	private static void updateLocalPath(Audio audio) {
		// The "path" attribute, stored as the thumbnail path, becomes a local path through
		// AppUtils.translateText; a boolean saved under that path in LegacyPreferences decides
		// whether the item counts as available.
		String localPath = AppUtils.translateText(audio.getThumbnailPath());
		PreferenceHelper preferences = LegacyPreferences.getInstance();
		boolean available = false;
		try {
			// A read failure is printed and treated as not available.
			available = preferences.getBoolean(localPath, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (available) {
			// For an available item the local path becomes its data, and a serialized record of
			// the item is saved in OnlinePreferences under the same path.
			audio.setData(localPath);
			String record = AudioUtils2.toRecord(audio);
			OnlinePreferences.getInstance().putString(localPath, record);
			LegacyPreferences.getInstance().update(null, localPath);
		}
		// Runs for every item, after the available branch when that branch was taken.
		LegacyPreferences.getInstance().update(null, localPath);
	}

	public static void logError(String tag, Exception exc) {
		if (debug) {
			Log.e(tag, Log.getStackTraceString(exc));
		}
	}

	public static boolean isDebug() {
		return debug;
	}

	/**
	 * Walks the document event by event: a category start tag opens a new Category and item list,
	 * each item start tag adds an Audio to the current list, and the category end tag attaches the
	 * list and adds the category to the result.
	 */
	public static ArrayList parseCategories(InputStream inputStream) {
		ArrayList categories = new ArrayList();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			Category category = null;
			ArrayList items = null;
			// Event codes follow XmlPullParser: 1 is END_DOCUMENT, 2 is START_TAG and 3 is
			// END_TAG; other events, such as text, are skipped.
			while (eventType != 1) {
				if (eventType != 2) {
					if (eventType == 3 && "category".equals(parser.getName())) {
						// Depends on a category start tag having run first; without one, category
						// is still null here and the call throws.
						category.setDownloadMusics(items);
						if ("Most Download".equals(category.getCategoryName())) {
							// Only a category named exactly "Most Download" is announced through
							// AudioListenerManager, at the point its item list is complete.
							AudioListenerManager.getInstance().dispatchEvent(new CategoryUpdateEvent(category));
						}
						categories.add(category);
					}
				} else if ("category".equals(parser.getName())) {
					Category newCategory = new Category();
					ArrayList newItems = new ArrayList();
					// Numeric attributes go through parseInt and parseLong, and their
					// NumberFormatException is not among the caught exceptions, so it leaves the
					// method; isnew is true only for "true", in any letter case.
					newCategory.setCategoryId(Integer.parseInt(parser.getAttributeValue(null, "id")));
					newCategory.setCategoryName(parser.getAttributeValue(null, "name"));
					newCategory.setTotalSize(Long.parseLong(parser.getAttributeValue(null, "totalsize")));
					newCategory.setCoverPath(parser.getAttributeValue(null, "coverpath"));
					newCategory.setMultiLanguage(parser.getAttributeValue(null, "multiLanguage"));
					newCategory.setNew(Boolean.parseBoolean(parser.getAttributeValue(null, "isnew")));
					category = newCategory;
					items = newItems;
				} else if ("item".equals(parser.getName())) {
					Audio audio = new Audio();
					audio.setId(Integer.parseInt(parser.getAttributeValue(null, "id")));
					audio.setTitle(parser.getAttributeValue(null, "name"));
					audio.setArtist(parser.getAttributeValue(null, "artist"));
					audio.setCoverPath(parser.getAttributeValue(null, "artpath"));
					audio.setGenre(parser.getAttributeValue(null, "license"));
					audio.setComposer(parser.getAttributeValue(null, "licensepath"));
					audio.setThumbnailPath(parser.getAttributeValue(null, "path"));
					updateLocalPath(audio);
					// An item tag outside any category finds items null and throws.
					items.add(audio);
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return categories;
	}

	/**
	 * Changes the passed list; items it adds take part in the title check for later items, so a
	 * title repeated within one document is added once at most.
	 */
	public static void parseNewItems(InputStream inputStream, ArrayList audios) {
		boolean found;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != 1) {
				if (eventType == 2 && "item".equals(parser.getName())) {
					Audio audio = new Audio();
					audio.setId(Integer.parseInt(parser.getAttributeValue(null, "id")));
					audio.setTitle(parser.getAttributeValue(null, "name"));
					// The local path is the default music folder plus the title plus ".mp3"; the
					// title check below runs before spaces are encoded.
					audio.setData(MusicFileUtils.getDefaultMusicDir() + audio.getTitle() + ".mp3");
					Iterator iterator = audios.iterator();
					// Skip items whose title is already in the list
					while (true) {
						if (!iterator.hasNext()) {
							found = false;
							break;
						} else if (((Audio) iterator.next()).getTitle().equals(audio.getTitle())) {
							found = true;
							break;
						}
					}
					if (!found) {
						// Spaces become %20 before the existence check, so the title "My Tone" is
						// looked up as My%20Tone.mp3 in the music folder.
						audio.setData(audio.getData().replace(" ", "%20"));
						File file = new File(audio.getData());
						// Only items whose file exists are added, with date and duration taken
						// from that file; the remaining attributes are read only for these items.
						if (file.exists()) {
							audio.setDateTaken(file.lastModified());
							audio.setDuration((int) RingtoneUtils.getAudioDuration(audio.getData()));
							audio.setArtist(parser.getAttributeValue(null, "artist"));
							audio.setCoverPath(parser.getAttributeValue(null, "artpath"));
							audio.setGenre(parser.getAttributeValue(null, "license"));
							audio.setComposer(parser.getAttributeValue(null, "licensepath"));
							audio.setThumbnailPath(parser.getAttributeValue(null, "path"));
							audios.add(audio);
						}
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like parseCategories but without grouping: every item tag in the document becomes an Audio
	 * in one list, each checked by updateLocalPath, and a parse error returns what was read so
	 * far.
	 */
	public static ArrayList parseItems(InputStream inputStream) {
		ArrayList audios = new ArrayList();
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(inputStream, "utf-8");
			for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
				if (eventType == 2 && "item".equals(parser.getName())) {
					Audio audio = new Audio();
					audio.setId(Integer.parseInt(parser.getAttributeValue(null, "id")));
					audio.setTitle(parser.getAttributeValue(null, "name"));
					audio.setArtist(parser.getAttributeValue(null, "artist"));
					audio.setCoverPath(parser.getAttributeValue(null, "artpath"));
					audio.setGenre(parser.getAttributeValue(null, "license"));
					audio.setComposer(parser.getAttributeValue(null, "licensepath"));
					audio.setThumbnailPath(parser.getAttributeValue(null, "path"));
					updateLocalPath(audio);
					audios.add(audio);
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return audios;
	}

	public static void setDebug(boolean enabled) {
		debug = enabled;
	}

	@Override
	public SharedPreferences getSharedPreferences(Application application) {
		return PreferenceManager.getDefaultSharedPreferences(application);
	}
}
