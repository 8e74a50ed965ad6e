/*
 * Lets the user browse external storage, or a passed "locatePath", for .txt files and put the
 * chosen files on the bookshelf. listDirectory lists and filters one folder, splits folders from
 * files, and hands both lists to a LocalFileRefreshRunnable on a new thread. scanDirectory walks a
 * tree recursively on whatever thread calls it, collects .txt candidates, and posts path and
 * completion messages to LocalFileHandler. buildSortedFileInfos appends entries to fileInfos
 * grouped as digits, then letters, then everything else. Back climbs to a listable parent or
 * closes the screen; adding to the shelf writes through BookShelfManager and broadcasts a refresh.
 */
package com.normenix.reader.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.LocalFileAdapter;
import com.normenix.reader.ui.bean.LocalFileInfo;
import com.normenix.reader.ui.database.BookShelfManager;
import com.normenix.reader.ui.dialog.ScanResultDialog;
import com.normenix.reader.util.FileFilterHelper;
import com.normenix.reader.util.StatusBarHelper;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.TextFileWriter;
import com.normenix.reader.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Import_Local_File_Act extends Activity implements View.OnClickListener {

	/**
	 * Values that addFileInfo stores in LocalFileInfo.type.
	 */
	public static final int TYPE_FILE = 0;
	public static final int TYPE_DIRECTORY = 1;
	/**
	 * registerActions subscribes the receiver to ACTION_MORE_TO_BOOKSTORE and
	 * ACTION_CLOSE_LOCAL_FILE.
	 */
	public static final String ACTION_MORE_TO_BOOKSTORE = "NoticeMoreToBookStoreAction";
	public static final String ACTION_CLOSE_LOCAL_FILE = "NoticeClose_Local_File_Act_Action";
	public static final String ACTION_BATCH_DELETE = "BatchDeleteBookBroadReciverAction";
	private static final String TXT_SUFFIX = ".txt";
	/**
	 * Message codes handled by LocalFileHandler; sendPathMessage uses MSG_SHOW_PATH, and the
	 * top-level scanDirectory call uses MSG_SCAN_DONE.
	 */
	private static final int MSG_SHOW_PATH = 0x01;
	private static final int MSG_SCAN_PROGRESS = 0x03;
	private static final int MSG_SCAN_DONE = 0x04;
	private static final int MSG_SCAN_FAILED = 0x05;

	// Views.
	TextView scanButton;
	private ImageView backImage;
	ListView fileListView;
	private Button selectAllButton;
	private Button putInShelfButton;
	TextView directoryNameView;
	private TextView parentPathView;

	// Listener.
	private BroadcastReceiver actionReceiver;
	private BookShelfManager shelfManager;

	// Data.
	boolean isRootDirectory = false;
	/**
	 * Volatile, so the write from onDestroy is seen by a scan loop running on another thread; the
	 * loop tests it before each entry.
	 */
	volatile boolean isDestroyed = false;
	SparseBooleanArray checkedItems = new SparseBooleanArray();
	private boolean allSelected = false;
	/**
	 * Filled from getBookNames(1, ...); refreshed after each shelf add and handed to the adapter.
	 */
	List<String> shelfBookNames = null;
	/**
	 * Cleared by listDirectory and appended to by buildSortedFileInfos, which may run off the main
	 * thread.
	 */
	List<LocalFileInfo> fileInfos = new ArrayList<LocalFileInfo>();
	/**
	 * Shared by every level of one recursive scan; only the outermost call sorts it into
	 * fileInfos.
	 */
	List<File> candidateFiles = new ArrayList<File>();
	// 是否扫描小文本文件
	private boolean scanSmallFiles = false;
	/**
	 * When false, scanDirectory keeps only .txt files longer than 10240 bytes.
	 */
	String currentPath;
	private String locatePath;
	Thread scanThread;
	Handler handler = new LocalFileHandler(this);

	File currentDirectory;
	LocalFileAdapter fileAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_file);
		StatusBarHelper.applyStatusBarTint(this, R.color.app_main_color);
		scanSmallFiles = AppContext.getBoolean("scan_passSmallFile");
		// The shelf names are loaded before the views are built.
		initShelfData();
		initViews();
		// Must run after initViews, because it uses the scanButton found there.
		initScanButton();
		locatePath = this.getIntent().getStringExtra("locatePath");
		initActionReceiver();
		// A passed locatePath takes precedence over the external storage root.
		if (locatePath != null) {
			currentPath = locatePath;
		} else {
			currentPath = Environment.getExternalStorageDirectory().getPath();
		}
		directoryNameView.setText(currentPath);
		currentDirectory = new File(currentPath);
		LocalFileItemClickListener fileItemsListener = new LocalFileItemClickListener(this);
		// The directory is listed only when storage is mounted; the item listener below is
		// attached in both cases.
		if (StorageManager.getInstance().isStorageMounted()) {
			listDirectory(currentDirectory);
		} else {
			ToastUtil.show(this, "未发现sd卡!", Toast.LENGTH_SHORT);
		}
		fileListView.setOnItemClickListener(fileItemsListener);
	}

	/**
	 * In large-file mode, the first call shows the tips dialog once and stores
	 * "isFirstScanBigerFile" so it is not shown again; every other case shows a toast.
	 */
	protected void showScanTips() {
		if (!scanSmallFiles && !AppContext.getBoolean("isFirstScanBigerFile")) {
			ScanResultDialog resultDialog = new ScanResultDialog(this, R.style.Dialog);
			resultDialog.setContentView(R.layout.dialog_scan_tips);
			resultDialog.show();
			AppContext.putBoolean("isFirstScanBigerFile", true);
		} else {
			ToastUtil.show(this, "扫描完成!", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 列举文件列表
	 */
	void listDirectory(File directory) {
		// listFiles returns null for something that is not a directory or cannot be read, and this
		// method then stops after the toast.
		File[] files = directory.listFiles();
		if (files == null) {
			ToastUtil.show(this, "未找到任何目录或者文件!", Toast.LENGTH_SHORT);
			return;
		}
		// 过滤文件
		List<File> initialFiles = Arrays.asList(files);
		FileFilterHelper filter = new FileFilterHelper();
		List<File> sortedFiles = filter.filterFiles(initialFiles);
		List<File> directories = new ArrayList<File>();
		List<File> txtFiles = new ArrayList<File>();
		for (File file : sortedFiles) {
			if (file.isDirectory())
				directories.add(file);
			else
				txtFiles.add(file);
		}

		// Cleared before the worker thread starts, so the runnable begins with an empty list.
		fileInfos.clear();
		Thread sortFileThread = new Thread(new LocalFileRefreshRunnable(Import_Local_File_Act.this, directories, txtFiles));
		sortFileThread.start();
	}

	/**
	 * 构建文件分类列表
	 */
	void buildSortedFileInfos(List<File> files) {
		// Groups by the first character of the name: ASCII digits first, then ASCII letters of
		// either case, then everything else, keeping the input order inside each group. For
		// "b.txt", "1.txt" and "中.txt" the result is 1, b, 中. The groups are appended to
		// fileInfos, which is not cleared here.
		List<LocalFileInfo> other = new ArrayList<LocalFileInfo>();
		List<LocalFileInfo> letter = new ArrayList<LocalFileInfo>();
		List<LocalFileInfo> digit = new ArrayList<LocalFileInfo>();

		for (File file : files) {
			char first = file.getName().charAt(0);
			if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
				addFileInfo(file, letter);
			} else if (first >= '0' && first <= '9') {
				addFileInfo(file, digit);
			} else {
				addFileInfo(file, other);
			}
		}
		fileInfos.addAll(digit);
		fileInfos.addAll(letter);
		fileInfos.addAll(other);
	}

	/** 初始化已有书架数据 */
	private void initShelfData() {
		if (shelfManager == null)
			shelfManager = new BookShelfManager(this);
		// The second argument is false here and true after a shelf add.
		shelfBookNames = shelfManager.getBookNames(1, false);
	}

	/** 初始化广播监听 */
	private void initActionReceiver() {
		actionReceiver = new LocalFileCloseReceiver(this);
		registerActions();
	}

	public void registerActions() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_MORE_TO_BOOKSTORE);
		filter.addAction(ACTION_CLOSE_LOCAL_FILE);
		// Registered here and unregistered in onDestroy once actionReceiver is set.
		registerReceiver(actionReceiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy, which stops any running scan loop at its next entry.
		isDestroyed = true;
		if (actionReceiver != null)
			unregisterReceiver(actionReceiver);
	}

	private void initScanButton() {
		scanButton.setBackgroundResource(R.drawable.textview_border_white);
		scanButton.setText("扫描");
		scanButton.setOnClickListener(new ScanToggleListener(this));
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.goback_img);
		scanButton = (TextView) findViewById(R.id.scanning_tv);
		directoryNameView = (TextView) findViewById(R.id.directory_file_name_tv);
		parentPathView = (TextView) findViewById(R.id.pre_directory_tv);
		selectAllButton = (Button) findViewById(R.id.select_all_bt);
		putInShelfButton = (Button) findViewById(R.id.put_in_shelf_bt);
		fileListView = (ListView) findViewById(R.id.local_files_lv);

		parentPathView.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		putInShelfButton.setOnClickListener(this);
		backImage.setOnClickListener(new LocalFileBackListener(this));
	}

	/**
	 * 扫描目录
	 * 
	 * @param currentDirectory
	 * @param flag
	 *            是否发送刷新消息到主线程
	 */
	void scanDirectory(File currentDirectory, boolean flag) {
		// Depth first: each subfolder is announced with a path message and then scanned with flag
		// false, so only the outermost call sorts candidates, builds fileInfos and posts
		// MSG_SCAN_DONE. A loop stopped by isDestroyed still posts MSG_SCAN_DONE from the top
		// level.
		File[] fileList = currentDirectory.listFiles();
		if (fileList != null) {
			for (int i = 0; i < fileList.length && !isDestroyed; i++) {
				File file = fileList[i];
				if (file.isDirectory()) {
					// 当为目录时，递归扫描
					sendPathMessage(file.getPath());
					scanDirectory(file, false);
				} else {
					// The suffix test is case-sensitive here, so "A.TXT" is skipped by the scan.
					if (isTxtFile(file.getName())) {
						if (scanSmallFiles) {
							candidateFiles.add(file);
						} else {
							// 10 * 1024 is 10240 bytes: a file of exactly 10240 bytes is dropped,
							// and one of 10241 bytes is kept.
							if (file.length() > 10 * 1024) {
								candidateFiles.add(file);
							}
						}
					}
				}
			}
		}
		if (flag) {
			// With no candidates, fileInfos is left untouched, but the done message is still sent.
			if (candidateFiles.size() > 0) {
				FileFilterHelper filter = new FileFilterHelper();
				List<File> sortedFile = filter.filterFiles(candidateFiles);
				buildSortedFileInfos(sortedFile);
			}
			// 发送刷新信息到主线程
			Message msg = Message.obtain();
			msg.what = MSG_SCAN_DONE;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 判断是否是txt文件
	 */
	private boolean isTxtFile(String name) {
		// A plain, case-sensitive endsWith on ".txt".
		if (name.endsWith(TXT_SUFFIX)) {
			return true;
		} else {
			return false;
		}
	}

	private void sendPathMessage(String currentPath) {
		// Message.obtain takes a message from the shared pool; the folder path travels in the
		// bundle under "filePath".
		Message msg = Message.obtain();
		msg.what = MSG_SHOW_PATH;
		Bundle bundle = new Bundle();
		bundle.putString("filePath", currentPath);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all_bt:
			if (fileAdapter != null) {
				// One button toggles between selecting all and clearing; the flag and the label
				// change together.
				if (allSelected) {
					fileAdapter.deselectAll();
					allSelected = false;
					selectAllButton.setText("全选");
				} else {
					fileAdapter.selectAll();
					allSelected = true;
					selectAllButton.setText("取消全选");
				}
				fileAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.pre_directory_tv:
			goToParentDirectory(false);
			break;
		case R.id.put_in_shelf_bt:
			if (fileAdapter != null) {
				// Only a non-empty selection is written; the names are then reloaded with true and
				// given to the adapter so the added files show as added.
				List<LocalFileInfo> selectedFileList = fileAdapter.getSelectedFiles();
				if (selectedFileList != null && selectedFileList.size() > 0) {
					if (shelfManager == null)
						shelfManager = new BookShelfManager(Import_Local_File_Act.this);
					shelfManager.addLocalFiles(selectedFileList);
					shelfBookNames = shelfManager.getBookNames(1, true);
					fileAdapter.setAddedPaths(shelfBookNames);
					fileAdapter.notifyDataSetChanged();
					// 发送通知刷新书架
					notifyBookshelfRefresh();
					ToastUtil.show(this, "已添加至书架!", Toast.LENGTH_SHORT);
				} else {
					ToastUtil.show(this, "没有可添加的书籍", Toast.LENGTH_SHORT);
				}
			}
		default:
			break;
		}
	}

	/**
	 * Broadcasts the action "BOOKSHELF" with "bookshelf" set to "refresh".
	 */
	private void notifyBookshelfRefresh() {
		Intent intent = new Intent("BOOKSHELF");
		intent.putExtra("bookshelf", "refresh");
		sendBroadcast(intent);
	}

	/**
	 * With isRootDirectory set, both the button and the back key do nothing.
	 */
	private void goToParentDirectory(boolean isBacked) {
		if (isRootDirectory) {
			return;
		} else {
			// A parent that cannot be listed is passed over for the next one up. With none left
			// (above the filesystem root) the back key finishes with the reverse animation and
			// the button does nothing.
			String parentPath = currentDirectory.getParent();
			// Skips parents that cannot be listed: from /a/b, with /a unreadable, the loop moves
			// on to /. A null parent means there is nothing above the root.
			while (parentPath != null && new File(parentPath).listFiles() == null) {
				parentPath = new File(parentPath).getParent();
			}
			if (parentPath != null) {
				currentDirectory = new File(parentPath);
				listDirectory(currentDirectory);
				directoryNameView.setText(parentPath);
			} else {
				if (isBacked) {
					finish();
					overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
					return;
				}
			}
		}
	}

	/**
	 * Needs fileAdapter to be non-null; it resets the selection, the label and the flag together.
	 */
	private void resetSelection() {
		fileAdapter.deselectAll();
		selectAllButton.setText("全选");
		allSelected = false;
	}

	/**
	 * For a folder, childCount counts the entries that are subfolders or end in ".txt"; such
	 * entries get no path or size. A file is added only if its lowercased name ends in ".txt",
	 * with its size taken from formatBytes, or "1B" if that throws.
	 */
	private void addFileInfo(File file, List<LocalFileInfo> fileInfoList) {
		if (file.isDirectory()) {
			// 本条信息是目录.
			LocalFileInfo fileInfo = new LocalFileInfo();
			if (file.listFiles() != null) {
				int txtFileNum = 0;
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					// This test is case-sensitive, unlike the lowercased check used for files
					// below.
					if (isTxtFile(files[i].getName()) || files[i].isDirectory()) {
						txtFileNum++;
					}
				}
				fileInfo.childCount = txtFileNum;
			} else {
				fileInfo.childCount = 0;
			}
			fileInfo.name = file.getName();
			fileInfo.type = TYPE_DIRECTORY;
			fileInfoList.add(fileInfo);
		} else {
			// 本条信息是txt文件.
			String fileSize = null;
			// Lowercasing first lets "A.TXT" pass here.
			if (isTxtFile(file.getName().toLowerCase())) {
				try {
					long length = file.length();
					fileSize = StorageManager.formatBytes(length);
				} catch (Exception e) {
					fileSize = "1B";
				}
				LocalFileInfo fileInfo = new LocalFileInfo();
				fileInfo.name = file.getName();
				fileInfo.childCount = 0;
				fileInfo.size = fileSize;
				fileInfo.type = TYPE_FILE;
				fileInfo.path = file.getPath();
				fileInfoList.add(fileInfo);
			}
		}
	}

	/**
	 * 实现返回键功能.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes to goToParentDirectory(true), and for it the method returns false;
		// every other key goes to the superclass.
		boolean isConsume = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Import_Local_File_Act.this.goToParentDirectory(true);
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}

}
