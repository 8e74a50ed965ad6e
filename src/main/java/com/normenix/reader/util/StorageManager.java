/*
 * Resolves the app's storage folders under either the app cache directory or a fixed folder on
 * external storage, choosing by a mode detected at construction from the mount state. Path getters
 * build the path, create missing folders and usually return it with a trailing separator. Novel
 * data lives under the download directory in noveldown, novelcache and noveldirectory, keyed by
 * book id, with chapter files named <id>.jct. The static cleanup helpers reach these folders
 * through the shared instance from getInstance. The remaining static helpers delete folder trees,
 * measure and format sizes, and guess a text file's encoding.
 */
package com.normenix.reader.util;

import android.content.Context;
import android.os.Environment;

import com.normenix.reader.AppContext;
import com.normenix.reader.ui.bean.NovelCacheEntry;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StorageManager {
	public static String thumbFileName = "thumb.png";
	public static String displayFileName = "display.png";
	public static String soundFileName = "sound.mp3";

	public static String jctExtension = ".jct";
	public static String txtExtension = ".txt";

	/**
	 * Also stores the result in noveldownDir as a side effect; only the download directory is
	 * created here, not the noveldown folder itself.
	 */
	public String getNoveldownPath(){
		String path = null;
		noveldownDir = getDownloadDir() + "/noveldown";
		path = noveldownDir;
		return path;
		
	}
	 

	/**
	 * Mode codes accepted by setStorageMode; detectStorageMode returns one of them.
	 */
	private final int externalMode = 0;
	private final int internalMode = 1;

	/**
	 * Read by every per-mode path getter; the constructor overwrites this default with the
	 * detected mode, so until setStorageMode is called it reflects the mount state at construction
	 * time.
	 */
	private int storageMode = externalMode;

	private String bookCacheDir;
	private String internalSoundDir;
	private String externalSoundDir;
	private String internalTempDir;
	private String externalTempDir;
	private String internalPictureDir;
	private String externalPictureDir;
	private String internalDownloadDir;
	private String externalDownloadDir;
	private String fileCacheDir;
	private String fontsDir;
	//小说下载标识
	private String noveldownDir;
	private static StorageManager instance = null;

	/**
	 * Lazily creates the shared instance used by all static cleanup helpers; the first call needs
	 * AppContext.appContext set, because the constructor reads its cache directory.
	 */
	public static StorageManager getInstance() {
		if (instance == null)
			instance = new StorageManager();
		return instance;
	}

	/**
	 * Builds every path string up front without touching disk: internal paths sit under the app
	 * cache directory, external ones under a fixed folder on external storage. The file cache,
	 * fonts and bookCacheDir paths are always external.
	 */
	public StorageManager() {
		Context context = AppContext.appContext;
		String internalRoot = context.getCacheDir().getAbsolutePath();
		File externalRootFile = Environment.getExternalStorageDirectory();
		String externalRoot = externalRootFile.getAbsolutePath() + File.separator + "XinHuaReader";

		internalSoundDir = internalRoot + File.separator + "Sound";
		externalSoundDir = externalRoot + File.separator + "Sound";

		internalTempDir = internalRoot + File.separator + "Temp";
		externalTempDir = externalRoot + File.separator + "Temp";

		internalPictureDir = internalRoot + File.separator + "Picture";
		externalPictureDir = externalRoot + File.separator + "Picture";

		internalDownloadDir = internalRoot + File.separator + "download";
		externalDownloadDir = externalRoot + File.separator + "download";

		fileCacheDir = externalRoot + File.separator + "filecache";

		fontsDir = externalRoot+File.separator+"fonts";

		bookCacheDir = externalDownloadDir+"/bookcache";

		storageMode = detectStorageMode();
	}

	/**
	 * Any state other than MEDIA_MOUNTED, including a read-only mount, selects internal mode.
	 */
	public int detectStorageMode() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return externalMode;
		} else {
			return internalMode;
		}
	}

	/**
	 * A request for external mode falls back to internal when storage is not mounted; any other
	 * value leaves the mode unchanged.
	 */
	public void setStorageMode(int mode) {
		if (mode == internalMode) {
			storageMode = internalMode;
		} else if (mode == externalMode) {
			String status = android.os.Environment.getExternalStorageState();
			if (!status.equals(Environment.MEDIA_MOUNTED)) {
				storageMode = internalMode;
			} else {
				storageMode = externalMode;
			}
		}
	}

	/**
	 * Example: comicId 7 and soundId 3 give <Sound>/7/3.au; the folder is created if missing but
	 * the file is not.
	 */
	File getSoundFile(long comicId, long soundId) {
		String path;

		if (storageMode == internalMode) { // if internal
			path = internalSoundDir + File.separator + String.valueOf(comicId);
		} else {
			path = externalSoundDir + File.separator + String.valueOf(comicId);
		}

		File fileDir = new File(path);
		if (!fileDir.isDirectory()) {
			fileDir.mkdirs();
		}

		File file = new File(fileDir + File.separator + soundId + ".au");
		return file;
	}

	/**
	 * Creates a temp ".au" file in the temp directory of the given key.
	 */
	public File createTempAudioFile(long soundDirKey) {
		// Visible regular files whose names contain .au are deleted before a new temp file is
		// made, so this method leaves only the newest temp audio file for the key; any failure
		// returns null.
		String path;
		if (storageMode == internalMode) { // if internal
			path = internalTempDir + File.separator + String.valueOf(soundDirKey);
		} else {
			path = externalTempDir + File.separator + String.valueOf(soundDirKey);
		}

		File fileDir = new File(path);
		if (!fileDir.isDirectory()) {
			fileDir.mkdirs();
		}

		File storageFile = null;
		try {
			File[] files = fileDir.listFiles();
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					if (!file.isFile() ||
							file.isHidden()) {
						continue;
					}

					String fileName = file.getName();
					if (fileName.indexOf(".au") != -1) {
						file.delete();
					}
				}
			}
			// createTempFile puts a generated part between the temp prefix and the .au suffix and
			// picks a name that does not yet exist.
			storageFile = File.createTempFile("temp", ".au", fileDir);
		} catch (Exception e) {	}

		return storageFile;
	}

	/**
	 * Same folder as getSoundFile for that id, returned with a trailing separator so callers can
	 * append a file name.
	 */
	public String getSoundDir(long comicId) {
		String path;

		if (storageMode == internalMode) { // if internal
			path = internalSoundDir + File.separator + String.valueOf(comicId);
		} else {
			path = externalSoundDir + File.separator + String.valueOf(comicId);
		}

		File fileDir = new File(path);
		if (!fileDir.isDirectory()) {
			fileDir.mkdirs();
		}

		return path + File.separator;
	}

	//判断文件（文件夹）是否存在
	public boolean isFileExist(String filePath) {
		// A null path yields false instead of reaching the File constructor, which rejects null.
		if (filePath == null)
			return false;
		File f = new File(filePath);
		return f.exists();
	}

	//清除文件
	public static void clearDirectory(File file) {
		// Empties a directory but keeps it; a plain file passed in is deleted outright.
		// deleteFileTree differs by also removing the directory itself.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFileTree(files[i]);
				}
			}
		}
	}

	//清除文件
	public static void deleteFileTree(File file) {
		// Depth-first: children are removed before their directory, because File.delete fails on a
		// non-empty directory.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFileTree(files[i]);
				}
				file.delete();
			}
		}
	}

	/**
	 * Removes only the direct entries of this id's sound folder; a subfolder that still has
	 * content stays, since File.delete cannot remove it.
	 */
	public void clearSoundDir(long caseId) {
		String path;

		if (storageMode == internalMode) { // if internal
			path = internalSoundDir + File.separator + String.valueOf(caseId);
		} else {
			path = externalSoundDir + File.separator + String.valueOf(caseId);
		}

		File fileDir = new File(path);
		if (fileDir != null && fileDir.isDirectory()) {
			File[] files = fileDir.listFiles();
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Mirrors getSoundDir for the picture root.
	 */
	public String getPictureDir(long caseId) {
		String path;

		if (storageMode == internalMode) { // if internal
			path = internalPictureDir + File.separator + String.valueOf(caseId);
		} else {
			path = externalPictureDir + File.separator + String.valueOf(caseId);
		}

		File fileDir = new File(path);
		if (!fileDir.isDirectory()) {
			fileDir.mkdirs();
		}

		return path + File.separator;
	}

	/**
	 * Base for the novel, image cache and user photo paths below; the trailing separator lets
	 * callers append names such as noveldown/ directly.
	 */
	public String getDownloadDir() {
		String path;
		if (storageMode == internalMode) { // if internal
			path = internalDownloadDir;
		} else {
			path = externalDownloadDir;
		}
		File fileDir = new File(path);
		if (!fileDir.isDirectory()) {
			fileDir.mkdirs();
		}

		return path + File.separator;
	}

	/**
	 * Both branches use the same external path, so the result does not depend on storageMode.
	 */
	public String getFileCacheDir() {
		String path;
		if (storageMode == internalMode) { // if internal
			path = fileCacheDir;
		} else {
			path = fileCacheDir;
		}
		File fileDir = new File(path);
		if (!fileDir.isDirectory()) {
			fileDir.mkdirs();
		}

		return path + File.separator;
	}

	/**
	 * As with getFileCacheDir, fonts always live under the external root.
	 */
	public String getFontsDir() {
		String path;
		if (storageMode == internalMode) { // if internal
			path = fontsDir;
		} else {
			path = fontsDir;
		}
		File fileDir = new File(path);
		if (!fileDir.isDirectory()) {
			fileDir.mkdirs();
		}

		return path + File.separator;
	}

	/**
	 * Nests under the download directory, so it follows storageMode.
	 */
	public String getUserPhotosDir() {
		String path = null;

		path = getDownloadDir() + "userphotos/";

		try {
			File cache = new File(path);
			if (!cache.exists())
				cache.mkdirs();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return path;
	}

	/**
	 * Check if the specified path points to an existing file. 
	 * @param path The path. 
	 * @return True if it exists, otherwise false.
	 */
	public Boolean checkFileExists(String path) {
		// Gives the same answer as isFileExist but boxed; any exception from the check is printed
		// and reported as false.
		if (path == null) {
			return false;
		}

		boolean isExistedKey = false;
		try {
			File f = new File(path);
			if (f.exists())
				isExistedKey = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isExistedKey;
	}

	/**
	 * True only when the destination's parent folder exists and the destination's length equals
	 * the asset stream's available() count. A missing destination has length 0 and so matches only
	 * an empty asset; content is never compared.
	 */
	public static boolean isAssetUpToDate(Context context, String fileAssetName, String destFileName) {
		boolean isUpToDate = false;
		File destFile = new File(destFileName);
		if (destFile.getParentFile().exists()) {
			long srcFileSize = destFile.length(); 
			try {
				InputStream is = context.getResources().getAssets().open(fileAssetName);
				long destFileSize = is.available(); 
				is.close();
				if (destFileSize == srcFileSize) 
					isUpToDate = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return isUpToDate;
	}

	/**
	 * Same size comparison as isAssetUpToDate, with a raw resource as the source.
	 */
	public static boolean isRawResourceUpToDate(Context context, int resId, String destFileName) {
		boolean isUpToDate = false;
		File destFile = new File(destFileName);
		if (destFile.getParentFile().exists()) {
			long srcFileSize = destFile.length(); 
			try {
				InputStream is = context.getResources().openRawResource(resId);
				long destFileSize = is.available(); 
				is.close();
				if (destFileSize == srcFileSize) 
					isUpToDate = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return isUpToDate;
	}

	/**
	 * 读取文件的全部内容
	 */
	public static byte[] readFileBytes(String filePath) {
		// Returns null for a null or empty path, a missing file or any read error; the buffer is
		// sized from available() and filled by a single read call.
		byte[] data = null;
		try {
			if (filePath != null && filePath.length() > 0) {
				File file = new File(filePath);
				if (file != null && file.exists()) {
					FileInputStream is = new FileInputStream(file);
					data = new byte[is.available()];
					is.read(data);
					is.close();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return data;
	}

	/**
	 * Paths are joined by plain concatenation, so both directories must end with a separator, and
	 * mkdir creates only the last folder level. The result is true whenever the source existed,
	 * whatever the rename did.
	 */
	public boolean moveFile(String srcDir, String srcFileName, String destDir, String destFileName) {
		File srcFile = new File(srcDir + srcFileName);
		if (!srcFile.exists())
			return false;
		File checkDestDir = new File(destDir);
		if (!checkDestDir.isDirectory()) 
			checkDestDir.mkdir();
		File destFile = new File(destDir + destFileName);
		if (srcFile.renameTo(destFile) && srcFile.exists())
			srcFile.delete();
		return true;
	}

	/**
	 * True means the file existed, not that the delete succeeded.
	 */
	public boolean deleteFile(String fullFilePath){
		File file = new File(fullFilePath);
		if(file.exists()){
			file.delete();
			return true;
		}
		return false;
	}

	/**
	 *  列出指定文件夹的文件列表
	 */
	public ArrayList<String> listFilesFiltered(String pathname, String fileSuffix, String filter, String filter2) {
		// A null path or a non-directory gives an empty list. Each entry's full path goes to
		// matchesFilter, so the include and exclude filters also match folder names in the path.
		ArrayList<String> list = new ArrayList<String>();

		if (pathname != null) {
			File fileDir = new File(pathname);
			if (fileDir.isDirectory()) { // check if directory
				File[] files = fileDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					String path = files[i].getPath();
					if (matchesFilter(path, fileSuffix, filter, filter2)) {
						list.add(path);
					}
				}
			}
		}

		return list;
	}

	/**
	 * @param path 所选择路径的路径名
	 * @param fileSuffix 文件扩展
	 * @param filter 包含条件
	 * @param filter2 排除条件
	 */
	private boolean matchesFilter(String path, String fileSuffix, String filter, String filter2) {
		// Example: for /a/Ch1.TXT with suffix txt, filter Ch and filter2 tmp, the lowercased
		// extension txt matches, the path contains Ch and lacks tmp, so it passes. The suffix is
		// compared without its dot and is not lowercased, so it must be given in lower case. A
		// path with no dot uses the whole lowercased path as its extension, and null or empty
		// criteria are skipped.
		boolean result = true;

		if (path == null) {
			result = false;
		}

		if (result && fileSuffix != null && fileSuffix.length() > 0) {
			String extension = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
			if (!extension.equals(fileSuffix)) {
				result = false;
			}
		}

		if (result && filter != null && filter.length() > 0) { // if filter
			if (path.contains(filter) == false) { // if doesn't match filter
				result = false;
			}
		}

		if (result && filter2 != null && filter2.length() > 0) { // if filter2
			if (path.contains(filter2)) { // if matches filter2
				result = false;
			}
		}

		return result;
	}
	/*
	 * 获取拍照保存路径
	 */
	public String getCameraDir() {
		// External mode uses the camera folder on the storage root, not the app's own external
		// folder.
		String ext = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;
		String path;
		if (storageMode == internalMode) { // if internal
			path = AppContext.appContext.getCacheDir().getAbsolutePath() + File.separator + "Camera" + File.separator;
		} else {
			path = ext + "DCIM/Camera/";
		}
		File fileDir = new File(path);
		if (!fileDir.isDirectory()) {
			fileDir.mkdirs();
		}

		return path;
	}

	/**
	 * Creates only the last level, so the returned File may still not exist if its parent is
	 * missing.
	 */
	public File getOrCreateDir(String f_path) {
		File dir = new File(f_path);
		if (!dir.exists())
			dir.mkdir();
		return dir;
	}

	/*
	 * 判断给定路径是否存在
	 */
	public boolean pathExists(String f_path) {
		return new File(f_path).exists();
	}

	/**
	 * The second argument is compared directly with File.lastModified, so it acts as a cutoff time
	 * in milliseconds since the epoch. Subfolders are processed first, so a folder emptied by the
	 * recursion can then be deleted itself; the count includes both files and folders removed.
	 */
	public static int deleteFilesOlderThan(File folder, long daysOlderThan) {
		int count = 0;
		if (folder != null && folder.isDirectory()) {
			try {
				for (File child : folder.listFiles()) {
					if (child.isDirectory())
						count += deleteFilesOlderThan(child, daysOlderThan);
					if (child.lastModified() < daysOlderThan) {
						if (child.delete())
							count++;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * Deletes only the top-level files in <download>/imgcache; subfolders are left.
	 */
	public static void clearImageCache() {
		try {
			StorageManager mgr = StorageManager.getInstance();
			final String cacheFolderPath = mgr.getDownloadDir() + "imgcache";
			File cacheFolder = new File(cacheFolderPath);
			if (!cacheFolder.isDirectory())
				return;
			File[] files = cacheFolder.listFiles();
			if (files == null)
				return;
			for (File cacheFile : files) {
				if (cacheFile.isFile())
					cacheFile.delete();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * For each per-book folder under novelcache, deletes its direct files; the folders themselves
	 * and any loose files in novelcache stay.
	 */
	public static void clearNovelCache() {
		try {
			StorageManager mgr = StorageManager.getInstance();
			final String cacheFolderPath = mgr.getDownloadDir() + "novelcache";
			File cacheFolder = new File(cacheFolderPath);
			if (!cacheFolder.isDirectory())
				return;
			File[] files = cacheFolder.listFiles();
			if (files == null)
				return;
			for (File cacheBookFolder : files) {
				if (cacheBookFolder.isDirectory()) {
					File[] bookCacheFiles = cacheBookFolder.listFiles();
					if (bookCacheFiles != null) {
						for (File bookCacheFile : bookCacheFiles) {
							if (bookCacheFile.isFile())
								bookCacheFile.delete();
						}
					}
					if (cacheBookFolder.isFile())
						cacheBookFolder.delete();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Deletes the direct files of noveldown/<bookID>, the chapter downloads that
	 * listDownloadedChapters reads.
	 */
	public static void clearNovelDownload(String bookID) {
		try {
			StorageManager mgr = StorageManager.getInstance();
			final String cacheFolderPath = mgr.getDownloadDir() + "noveldown/" + bookID;
			File cacheFolder = new File(cacheFolderPath);
			if (!cacheFolder.isDirectory())
				return;
			File[] files = cacheFolder.listFiles();
			if (files == null)
				return;
			for (File cacheFile : files) {
				if (cacheFile.isFile())
					cacheFile.delete();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears the book's novelcache files and then its downloaded chapters; both folders remain.
	 */
	public static void removeNovelCache(String bookID) {
		try {
			StorageManager mgr = StorageManager.getInstance();
			final String cacheFolderPath = mgr.getDownloadDir() + "novelcache/" + bookID;
			File cacheFolder = new File(cacheFolderPath);
			if (cacheFolder.isDirectory()) {
				File[] files = cacheFolder.listFiles();
				if (files != null) {
					for (File cacheFile : files) {
						if (cacheFile.isFile())
							cacheFile.delete();
					}
				}
			}

			clearNovelDownload(bookID);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 缓存的目录文件清理
	 */
	public static void clearNovelDirectory(String bookID){
		// Clears noveldirectory/<bookID> and then the book's downloads through clearNovelDownload.
		try {
			StorageManager mgr = StorageManager.getInstance();
			final String cacheFolderPath = mgr.getDownloadDir() + "noveldirectory/" + bookID;
			File cacheFolder = new File(cacheFolderPath);
			if (cacheFolder.isDirectory()) {
				File[] files = cacheFolder.listFiles();
				if (files != null) {
					for (File cacheFile : files) {
						if (cacheFile.isFile())
							cacheFile.delete();
					}
				}
			}
			clearNovelDownload(bookID);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Deletes only the single file named <bookID>.nd directly inside noveldirectory, apart from
	 * the per-book folder cleared above.
	 */
	public static void deleteNovelDirectoryEntry(String bookID){
		try {
			StorageManager mgr = StorageManager.getInstance();
			final String cacheFolderPath = mgr.getDownloadDir() + "noveldirectory/";
			File cacheFolder = new File(cacheFolderPath);
			if (cacheFolder.isDirectory()) {
				File[] files = cacheFolder.listFiles();
				for (File f : files) {
					if(f.getName().equals(bookID+".nd")){
						f.delete();
					}
				} 
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	/**
	 * The outcome is not reported: a missing file and a failed delete look the same to the caller.
	 */
	public void deleteFileQuietly(String fullFilePath) {
		try {
			File f = new File(fullFilePath);
			f.delete();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean isStorageMounted() {
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * The array has one slot per folder entry, and slots whose names lack .jct stay null. Example:
	 * 12.jct and notes.txt give {12, null}. A name that is not a number ends the loop through the
	 * catch, leaving later slots null; a missing folder returns null.
	 */
	public Integer[] listDownloadedChapters(String bookID) {
		Integer[] chapterIDs = null;
		try {
			StorageManager mgr = StorageManager.getInstance();
			final String bookFolderPath = mgr.getDownloadDir() + "noveldown/" + bookID;
			File bookFolder = new File(bookFolderPath);
			if (bookFolder.isDirectory()) {
				File[] files = bookFolder.listFiles();
				if (files != null) {
					chapterIDs= new Integer[files.length];
					for (int i = 0; i < files.length; i++) {
						File chapterFile = files[i];
						if (chapterFile.getName().contains(StorageManager.jctExtension)) {
							String chapterIDStr = chapterFile.getName().replace(StorageManager.jctExtension, "");
							int chapterID = Integer.parseInt(chapterIDStr);
							chapterIDs[i] = chapterID;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return chapterIDs;
	}

	/**
	 * Returns the string 1 as soon as any name contains .jct, otherwise 0.
	 */
	public String hasDownloadedChapters(String bookID) {
		String hasDownloadedChapter = "0";
		try {
			StorageManager mgr = StorageManager.getInstance();
			final String bookFolderPath = mgr.getDownloadDir() + "noveldown/" + bookID;
			File bookFolder = new File(bookFolderPath);
			if (bookFolder.isDirectory()) {
				File[] files = bookFolder.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						File chapterFile = files[i];
						if (chapterFile.getName().contains(StorageManager.jctExtension)) {
							hasDownloadedChapter = "1";
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return hasDownloadedChapter;
	}

	/**
	 * Returns the first name ending in .ttf, matched case-insensitively, in the order listFiles
	 * gives, which File does not define; null when none is found.
	 */
	public String getFontFilePath(){
		String filePath = null;
		try {
			StorageManager mgr = StorageManager.getInstance();
			final String fontFolderPath = mgr.getFontsDir();
			File fontFolder = new File(fontFolderPath);
			String fontExtension = ".ttf";
			if (fontFolder.isDirectory()) {
				File[] files = fontFolder.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						File fontFile = files[i];
						String fileName = fontFile.getName().toLowerCase(); 
						if (fileName.endsWith(fontExtension)) {
							filePath = fontFolderPath + fontFile.getName();
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return filePath;

	}

	/**
	 * Null when the fonts folder cannot be listed; otherwise a possibly empty list of regular .ttf
	 * files.
	 */
	public List<String> listFontFiles(){
		List<String> ret = null;
		String fontFolderPath = null;
		try {
			StorageManager mgr = StorageManager.getInstance();
			fontFolderPath = mgr.getFontsDir();
			File fontFolder = new File(fontFolderPath);
			if (!fontFolder.isDirectory())
				return null;
			File[] files = fontFolder.listFiles();
			if (files == null)
				return null;
			ret = new ArrayList<String>();
			String fontExtension = ".ttf";
			for (int i = 0; i < files.length; i++) {
				File fontFile = files[i];
				String fileName = fontFile.getName().toLowerCase(); 
				if (fileName.endsWith(fontExtension) 
						&& fontFile.isFile()) {
					ret.add(fontFolderPath + fontFile.getName());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same slot layout as listDownloadedChapters, but reads novelcache and keeps the chapter id as
	 * a string, so 12.jct yields id 12 with that file's modification time.
	 */
	public NovelCacheEntry[] listNovelCacheEntries(String bookID) {
		NovelCacheEntry[] notes = null;
		try {
			StorageManager mgr = StorageManager.getInstance();
			final String bookFolderPath = mgr.getDownloadDir() + "novelcache/" + bookID;
			File bookFolder = new File(bookFolderPath);
			if (bookFolder.isDirectory()) {
				File[] files = bookFolder.listFiles();
				if (files != null) {
					notes = new NovelCacheEntry[files.length];
					for (int i = 0; i < files.length; i++) {
						File chapterFile = files[i];
						if (chapterFile.getName().contains(StorageManager.jctExtension)) {
							NovelCacheEntry note = new NovelCacheEntry();
							String chapterIDStr = chapterFile.getName().replace(StorageManager.jctExtension, "");
							note.setChapterId(chapterIDStr);
							note.setLastModified(chapterFile.lastModified());
							notes[i] = note;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return notes;
	}

	/**
	 * Falls back to GBK unless a byte order mark or a three-byte UTF-8 sequence is found. The head
	 * bytes are signed, so BOM values above 0x7F show up as negative numbers.
	 */
	public String detectEncoding(File f) {
		String strEncode = "GBK"; // 默认编码 
		byte[] head = new byte[3]; 
		try { 
			java.io.InputStream inputStream = new java.io.FileInputStream(f); 
			BufferedInputStream bin = new BufferedInputStream(inputStream);  

			// 记录原始位置，從最开始进行检测
			bin.mark(0);  
			int read = -1;  
			if((read = bin.read(head, 0, 3)) == -1){
				bin.close(); 
				return strEncode;
			}

			boolean hasBom = true;

			//UTF-16(LE)
			if((head[0]==-1) && (head[1]==-2)) { 
				strEncode = "UTF-16LE"; 
			} 

			//UTF-16(BE-Big-Endian) 
			else if((head[0]==-2) && (head[1]==-1)) { 
				strEncode = "UTF-16BE"; 
			} 

			//UTF-8 
			else if((head[0]==-17) && (head[1]==-69) && (head[2] ==-65)) { 
				strEncode = "UTF-8"; 
			}   
			else{
				hasBom = false;
			}

			// 没有BOM时按字节判断是否为UTF-8
			if(!hasBom){
				// The stream is never reset, so this scan starts at the fourth byte. ASCII bytes
				// are skipped and two-byte sequences decide nothing; the first well-formed
				// three-byte sequence marks UTF-8, while a stray continuation byte, a lead byte of
				// 0xF0 or more, or a broken sequence stops the scan and keeps GBK. A pure ASCII
				// file therefore stays GBK.
				int count = 0;
				while ((read = bin.read()) != -1) { 
					count++;
					// (11110xxx ...) 或单独的 10xxxxxx
					if (read >= 0xF0 || (0x80 <= read && read <= 0xBF)) break;

					// (110xxxxx 10xxxxxx)
					if (0xC0 <= read && read <= 0xDF) {
						// 0x80 -> 10111111
						if (0x80 <= (read = bin.read()) && read <= 0xBF) continue;
						break;
					}

					// (1110xxxx 10xxxxxx 10xxxxxx)
					if (0xE0 <= read && read <= 0xEF) {
						// 0x80 -> 10111111
						if (0x80 <= (read = bin.read()) && read <= 0xBF) { 
							if (0x80 <= (read = bin.read()) && read <= 0xBF) {
								strEncode = "UTF-8";
							}
						}
						break;
					}
				} 
			}

			bin.close(); 
		} catch (Exception ex) { 
			ex.printStackTrace(); 
		} 
		return strEncode; 
	}

	/**
     * 递归删除文件夹
     * @param path
     */
	public static boolean deleteDirectoryContents(String path) {
		// Returns true only if at least one subdirectory was found; deleting only plain files
		// still returns false. Each subdirectory is emptied, then removed through
		// deleteDirectoryRecursive, which empties it once more before deleting it.
		boolean flag = false;
		File dirFile = new File(path);
		if (!dirFile.exists() || !dirFile.isDirectory())
			return flag;
		String[] tempList = dirFile.list();//返回该文件夹中所有文件和文件夹的名称
		for (int i = 0;i < tempList.length;i++) {
			File temp;
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				StorageManager.deleteDirectoryContents(path + "/" + tempList[i]);//先删除文件夹里面的文件
				StorageManager.deleteDirectoryRecursive(path + "/" + tempList[i]);
				flag = true;
			}
		}
		return flag;
	}
	/**
	 * Deletes the directory itself after its contents; exceptions are printed.
	 */
	public static void deleteDirectoryRecursive(String dirpath)  {
		try {
			StorageManager.deleteDirectoryContents(dirpath);
			String delfilepath = dirpath.toString();
			File delfile = new File(delfilepath);
			delfile.delete();//再删除空文件夹  
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
     * 获取目录文件大小
     */
    public static long getDirectorySize(File dir) throws Exception {
        // Sums file lengths over the whole tree; dir must be a listable directory, since its
        // listing is indexed without a null check.
        long size = 0;
        File[] files = dir.listFiles();
        for (int i = 0;i < files.length;i++) {
            if (files[i].isDirectory()) {
                size = size + getDirectorySize(files[i]);
            } else {
                size = size + files[i].length();
            }
        }
        return size; 
    }
    /**
     * 转换文件大小
     */
    public static String formatSize(double fileS) {
        // Each unit is 1024 of the one below, rounded half up to two places. Example: 1536 gives
        // kbSize 1.5 and returns 1.50KB; values under 1024 print the raw double, so 500 gives
        // 500.0Byte(s).
        String fileSizeString = "";

        double KB = 1024;

        double kbSize = fileS/KB;
        if(kbSize < 1) {
            fileSizeString = fileS + "Byte(s)";
        } else {
            double mbSize = kbSize/KB;
            if(mbSize < 1) {
                fileSizeString = new BigDecimal(Double.toString(kbSize)).setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double gbSize = mbSize/KB;
                if(gbSize < 1) {
                    fileSizeString = new BigDecimal(Double.toString(mbSize)).setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double tbSize = gbSize/KB;
                    if(tbSize < 1) {
                        fileSizeString = new BigDecimal(Double.toString(gbSize)).setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        fileSizeString = new BigDecimal(tbSize).setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }

        return fileSizeString;
    }
    
    /**
     * Counts the non-directory entries in the tree: each subfolder adds its own count and
     * subtracts the one it added to the listing. Example: one file plus a subfolder holding two
     * files gives 2 + 2 - 1 = 3.
     */
    public static long countEntries(File f){
        File[] filelist = f.listFiles();
        long count = filelist.length;
        for (int i = 0 ;i < filelist.length; i ++){
            if (filelist[i].isDirectory()){
                count += countEntries(filelist[i]);
                count--;    //抵消掉根目录的+1
            }
        }
        return count;
    }
    
    /**
     * The #.00 pattern always shows two decimals and drops a zero integer part, so 512 gives
     * 512.00B, 1536 gives 1.50K and 0 gives .00B.
     */
    public static String formatBytes(long lens) {   
        DecimalFormat df = new DecimalFormat("#.00");   
        
        String ret = "";   
        if (lens < 1024) {   
                ret = df.format((double) lens) + "B";   
        }else if(lens >= 1024 && lens < 1024 * 1024) {   
                ret = df.format((double) lens / 1024) + "K";   
        }else if(lens >= 1024 * 1024 && lens < 1024 * 1024 * 1024) {   
                ret = df.format((double) lens / (1024 * 1024)) + "M";   
        }else {   
                ret = df.format((double) lens / (1024 * 1024 * 1024)) + "G";   
        }   
        
        return ret;   
   } 
}
