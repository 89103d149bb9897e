/*
 * Drives a folder browser for audio files: the top level lists storage roots, deeper levels list
 * audio files, and tapping a file plays it through AudioPlayer3 or opens the trim editor.
 * currentFile holds the browsing position, and null means the root list. listFiles builds items,
 * updateFileList stores them and reports the selection and path to the StorageCallback, and
 * onItemClick descends. selectionHistory is a stack of positions pushed on entering a folder and
 * popped once saved is set by confirmSelection or selectPath.
 */
package media.scan;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.base.activity.BActivity;
import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.entity.Audio;

import app.audio.AudioPlayer3;
import app.ringtone.util.RingtoneUtils;
import app.ringtone2.MusicFileUtils;
import app.model.FileItem;
import app.audiodb.AudioQueryDao;
import app.log.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public final class StoragePresenter {
	private Context context;
	/**
	 * Roots shown at the top level; listFiles fills it, and onItemClick indexes it only while
	 * currentFile is null.
	 */
	private ArrayList defaultRoots = new ArrayList();
	private ArrayList fileItems = new ArrayList();
	private File currentFile;
	private boolean saved;
	private ArrayList selectionHistory = new ArrayList();
	/**
	 * Paths from PermissionUtil at construction; entries 0 and 1 get the internal storage and SD
	 * card labels and icons.
	 */
	private ArrayList storageRoots;
	private StorageCallback listener;

	public StoragePresenter(BActivity context) {
		this.context = context;
		storageRoots = new ArrayList(app.config.PermissionUtil.getStoragePaths(context));
	}

	public final void setListener(StorageCallback listener) {
		this.listener = listener;
	}

	/**
	 * Pauses playback in every case. Returns true when already at the root list so the caller
	 * handles back itself; otherwise it stops playback, sets saved and asks the listener to
	 * navigate up with the MusicFileUtils.isExcluded result.
	 */
	public final boolean confirmSelection() {
		AudioPlayer3.getInstance().pausePlayback();
		if (currentFile == null) {
			return true;
		}
		stopPlayback();
		boolean excluded = MusicFileUtils.isExcluded(defaultRoots, currentFile);
		saved = true;
		if (listener != null) {
			listener.navigateUp(excluded);
		}
		return false;
	}

	public final void onItemClick(int position, int favoriteCount, boolean useNewEditor) {
		// Clearing saved makes the next list load start at index 0 instead of popping the history.
		saved = false;
		if (currentFile == null) {
			// Out-of-range positions are ignored, both here and for folder items.
			if (position >= defaultRoots.size()) {
				return;
			}
			currentFile = new File((String) defaultRoots.get(position));
		} else {
			if (position >= fileItems.size()) {
				return;
			}
			FileItem fileItem = (FileItem) fileItems.get(position);
			currentFile = fileItem.file;
		}

		// An entry that no longer exists reopens its parent folder with false instead of
		// descending.
		if (!currentFile.exists()) {
			stopPlayback();
			if (listener != null) {
				File parent = new File(currentFile.getParent());
				listener.openFolder(parent, false);
			}
			return;
		}

		if (currentFile.isDirectory()) {
			stopPlayback();
			if (listener != null) {
				listener.openFolder(currentFile, true);
			}
			// favoriteCount is pushed as the position to restore when this folder is left;
			// updateFileList pops it.
			selectionHistory.add(0, favoriteCount);
		} else {
			Audio audio = AudioQueryDao.getInstance().getByPath(currentFile.getPath());
			// Files unknown to AudioQueryDao are rejected with a toast.
			if (audio == null) {
				stopPlayback();
				ToastUtils.showToast(context, 1, context.getString(R.string.invalid_file));
				return;
			}

			if (!useNewEditor) {
				// Tapping the audio already loaded toggles play and pause; a different audio
				// replaces it.
				if (audio.equals(AudioPlayer3.getInstance().getCurrentAudio())) {
					AudioPlayer3.getInstance().togglePlayback();
				} else {
					AudioPlayer3.getInstance().setAudio(audio);
				}
			} else {
				stopPlayback();
				AudioTrimActivity.start(context, audio);
			}
		}
	}

	private static void stopPlayback() {
		if (AudioPlayer3.getInstance().isPlaying()) {
			AudioPlayer3.getInstance().stopPlayback();
		}
	}

	public final File getCurrentFile() {
		return currentFile;
	}

	public final String getParentPath() {
		// For a file the result is its grandparent path, and for a directory its parent; e.g.
		// /sdcard/Music/a.mp3 gives /sdcard.
		File parentFile = currentFile.isFile() ? new File(currentFile.getParent()) : currentFile;
		return parentFile.getParent();
	}

	public final String getDisplayName(String path) {
		if (storageRoots != null) {
			if (storageRoots.size() > 0 && storageRoots.get(0) != null && ((String) storageRoots.get(0)).equals(path)) {
				return context.getResources().getString(R.string.storage_tip);
			}
			if (storageRoots.size() > 1 && storageRoots.get(1) != null && ((String) storageRoots.get(1)).equals(path)) {
				return context.getResources().getString(R.string.sd_storage_tip);
			}
		}
		// Paths that are not the first two roots show only their last segment.
		return new File(path).getName();
	}

	public final void release() {
		context = null;
		listener = null;
	}

	public final String getStorageUsage(String path) {
		if (storageRoots == null) {
			return "0";
		}
		for (String root : (ArrayList<String>) storageRoots) {
			// Only a path equal to one of the roots is measured; any other path gives "0".
			if (path == null || storageRoots.size() <= 0 || !root.equals(path)) {
				continue;
			}
			StatFs stat = new StatFs(path);
			stat.restat(path);
			long blockCount = stat.getBlockCount();
			long availableBlocks = stat.getAvailableBlocks();
			long blockSize = stat.getBlockSize();
			// Used bytes = (total blocks - available blocks) × block size, e.g. (1000 - 400) ×
			// 4096 = 2,457,600.
			long used = (blockCount - availableBlocks) * blockSize;
			String usedSize = RingtoneUtils.formatFileSize(context, used);

			StatFs totalStat = new StatFs(path);
			totalStat.restat(path);
			long totalBlocks = totalStat.getBlockCount();
			long totalSize = totalBlocks * totalStat.getBlockSize();
			String totalSizeStr = RingtoneUtils.formatFileSize(context, totalSize);
			// Formatted as used then total, joined by " / ".
			return usedSize + " / " + totalSizeStr;
		}
		return "0";
	}

	public final void updateFileList(ArrayList fileItems, File path, boolean showAll) {
		this.fileItems.clear();
		this.fileItems.addAll(fileItems);

		for (FileItem fileItem : (ArrayList<FileItem>) fileItems) {
			if (fileItem != null && fileItem.checked) {
				break;
			}
		}

		currentFile = path;

		// after returning from a folder, restore the position saved when it was opened
		int selectedIndex = 0;
		// A saved index is popped only after confirmSelection or selectPath; an onItemClick in
		// between resets saved, so the load starts at 0.
		if (saved) {
			int size = this.fileItems.size();
			if (selectionHistory.size() > 0) {
				selectedIndex = (Integer) selectionHistory.get(0);
				selectionHistory.remove(0);
			}
			// An index equal to or beyond size falls back to the top.
			if (selectedIndex >= size) {
				selectedIndex = 0;
			}
		}

		boolean useAudioList;
		if (currentFile == null) {
			useAudioList = true;
		} else if (currentFile.isDirectory()) {
			useAudioList = false;
		} else {
			// A file path means a file was opened, so the view moves to its folder with no
			// selection (-1).
			currentFile = currentFile.getParentFile();
			useAudioList = false;
			selectedIndex = -1;
		}

		if (listener != null) {
			listener.onItemsLoaded(selectedIndex, this.fileItems);
			listener.updatePath(currentFile, useAudioList, showAll);
		}
	}

	public final String getStorageLabel(String path) {
		if (storageRoots != null) {
			if (storageRoots.size() > 0 && storageRoots.get(0) != null && ((String) storageRoots.get(0)).equals(path)) {
				return context.getResources().getString(R.string.storage_tip);
			}
			if (storageRoots.size() > 1 && storageRoots.get(1) != null && ((String) storageRoots.get(1)).equals(path)) {
				return context.getResources().getString(R.string.sd_storage_tip);
			}
		}
		// Unlike getDisplayName, paths that are not roots are returned whole.
		return path;
	}

	public final int getStorageIcon(String path) {
		if (storageRoots != null) {
			if (storageRoots.size() > 0 && storageRoots.get(0) != null && ((String) storageRoots.get(0)).equals(path)) {
				return R.drawable.ic_internal_storage;
			}
			if (storageRoots.size() > 1 && storageRoots.get(1) != null && ((String) storageRoots.get(1)).equals(path)) {
				return R.drawable.ic_sd;
			}
		}
		return R.drawable.ic_folder;
	}

	public final ArrayList listFiles(File path) {
		ArrayList items = new ArrayList();
		if (currentFile != null && path != null) {
			// A file path lists its containing folder instead.
			File targetDir = path.isDirectory() ? path : path.getParentFile();
			items.addAll(MusicFileUtils.listAudioFiles(targetDir));
		} else {
			// At the root level the roots are re-read on each call, and the primary external
			// storage directory is used when none are found.
			defaultRoots.clear();
			defaultRoots.addAll(app.config.PermissionUtil.getStoragePaths(context));
			if (defaultRoots.isEmpty()) {
				defaultRoots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
			}
			for (String root : (ArrayList<String>) defaultRoots) {
				FileItem fileItem = new FileItem();
				fileItem.file = new File(root);
				fileItem.checked = true;
				items.add(fileItem);
			}
		}
		return items;
	}

	public final void selectPath(String path) {
		currentFile = new File(path);
		stopPlayback();
		// Jumps to any given path, stops playback, sets saved and asks the listener to go to the
		// root with the isExcluded result.
		boolean excluded = MusicFileUtils.isExcluded(defaultRoots, currentFile);
		saved = true;
		if (listener != null) {
			listener.goToRoot(excluded);
		}
	}
}
