/*
 * Shows one novel as drawn pages and wraps paging, reading settings, read-aloud speech, bookmarks
 * and reading history around it. onCreate reads the launch extras, builds the cache and download
 * paths, fetches the chapter directory, restores settings, creates the page bitmaps and then opens
 * the requested chapter. A chapter is read from the cache file, then the download file, or else
 * fetched over HTTP. The text goes into a TextPager (pageFactory) that draws into bookBitmap
 * through bookCanvas, and the PageWidget (pageView) shows that bitmap. Shared state ties the steps
 * together: currentChapterNum, the currentChapterId value in AppContext, chapterList and
 * pageFactory, and every new pageFactory must be drawn and the view invalidated before the page
 * changes on screen. Read-aloud takes its text from getPlayText, keeps an ongoing notification and
 * reacts to broadcast actions; onPause saves history and onDestroy cancels requests, timers,
 * receivers and the synthesizer.
 */
package com.normenix.reader.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.share.ShareDialog;
import com.normenix.reader.ui.adapter.CustomColorAdapter;
import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.bean.BookDetail;
import com.normenix.reader.ui.bean.ChapterInfo;
import com.normenix.reader.ui.custom.JJColorPickerView;
import com.normenix.reader.ui.custom.MyHorizontalListView;
import com.normenix.reader.ui.custom.PageWidget;
import com.normenix.reader.ui.custom.TextPager;
import com.normenix.reader.ui.database.BookDao;
import com.normenix.reader.ui.database.BookDatabase;
import com.normenix.reader.ui.database.BookShelfManager;
import com.normenix.reader.ui.database.ReadHistoryDao;
import com.normenix.reader.ui.dialog.CollectionDialog;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.ui.dialog.DeleteConfirmDialog;
import com.normenix.reader.ui.speech.dialog.VoiceListDialog;
import com.normenix.reader.ui.speech.dialog.VoicePickerDialog;
import com.normenix.reader.ui.speech.bean.VoiceInfo;
import com.normenix.reader.ui.speech.bean.VoiceOption;
import com.normenix.reader.ui.speech.custom.SounderHorizontalScrollview;
import com.normenix.reader.ui.speech.custom.TimerTaskHorizontalScrollview;
import com.normenix.reader.util.DensityUtil;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.ShareHelper;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.TextFileWriter;
import com.normenix.reader.util.TimeUtils;
import com.normenix.reader.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.chinese.convert.ChineseConverter;

/**
 * One activity is the click, checked-change and seek-bar listener for all its widgets, so onClick,
 * onCheckedChanged, onProgressChanged and onStopTrackingTouch each dispatch on the view id. A
 * widget that is not given one of these listeners in bindViews, initSeekBar or initSystemLight
 * never reaches those switches.
 */
@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener
{
    /**
     * Extra key for the path prefix; onCreate reads the same literal "filePath". For online books
     * the value is a cache directory prefix that chapter ids are appended to, and for local files
     * it is the book file itself.
     */
    public static final String FILE_PATH = "filePath";

    private static final String SOUND_PLAY_TIMES = "sound_play_times";

    private static final String SOUND_PLAY_DURATION_TIMES = "sound_play_duration_times";

    static final String ACTION_CONTROL_SOUND_START = "com.jjwxc.action.ControlSoundStart";

    static final String ACTION_CONTROL_SOUND_STATUS = "com.jjwxc.action.ControlSoundStatus";

    /**
     * Same action string that registerBatteryReceiver adds to screenReceiver's filter, so a
     * bookmark broadcast reaches this activity while it is registered.
     */
    private static final String ACTION_NOVEL_BOOKMARK = "com.jjwxc.action.novelpager.bookMark";

    /**
     * Used as both the request code and the flags of every PendingIntent built here. The
     * notification intents still stay distinct because each carries a different action.
     */
    private static final int DEFAULT_VALUE = 0;

    /**
     * Static, so the last successful speech start time is shared by every instance of this
     * activity. It is set only when startSpeaking returns 0.
     */
    private static long lastSoundStartMillis = 0L;

    /**
     * Static list of the timer choices, cleared and rebuilt by initTimerOptions. The timer
     * checkbox reads the selected flags from it and resetTimerUi clears them.
     */
    private static final List<VoiceOption> timerOptions = new ArrayList<VoiceOption>();

    private RelativeLayout directionChangeLayout;

    private RelativeLayout catalogChangeLayout;

    private LinearLayout potraitLightNightLayout;

    private Animation slideAnimation;

    private SeekBar lightSeekBar;

    private RadioButton dayRadio;

    private RadioButton nightRadio;

    private LinearLayout fontNightLayout;

    private LinearLayout chapterNightLayout;

    /**
     * Status bar height in pixels, read by reflection in getStatusBarHeight and used as the top
     * margin of the top toolbar. It stays 0 when the lookup fails.
     */
    private int statusBarHeight;

    private BookDao bookDao;

    /**
     * Chapter id as text, taken first from the launch extras. onActivityResult and
     * showChapterDialog overwrite it later.
     */
    private String chapterId;

    /**
     * Id of the open chapter, as stored in chapterList, not its index. It builds file paths and is
     * the value saved to history.
     */
    int currentChapterNum;

    String bookName;

    String coverUrl;

    String authorName;

    String novelIntro;

    LoadingDialog loadingDialog;

    private SeekBar fontSizeSeekBar;

    private SeekBar lineSpaceSeekBar;

    private SeekBar pageGapSeekBar;

    private ImageButton buyButton;

    private ImageButton downloadButton;

    private LinearLayout potraitLightDayLayout;

    ImageView commentImage;

    ImageView shareImage;

    private RelativeLayout advanceOptionLayout;

    private RelativeLayout fontFtChangeLayout;

    private ImageView fontFtChangeImage;

    Button subscribeButton;

    private TextView topNovelNameText;

    TextView topNowTimeText;

    private ImageView batteryImage;

    private BroadcastReceiver screenReceiver;

    private ReadHistoryDao historyDao;

    RelativeLayout blockLayout;

    private ImageView systemLightImage;

    private ImageView systemLightDayImage;

    private RadioButton dayRadioInDay;

    private RadioButton nightRadioInDay;

    private SeekBar dayLightSeekBar;

    private ImageView nextChapterImage;

    private ImageView lastChapterImage;

    SeekBar chapterProgressSeekBar;

    private TextView chapterNumText;

    /**
     * Chapter count as text. Several methods parse it, and count minus one serves as the last
     * valid index into chapterList; an empty or null value makes those parses throw.
     */
    String chapterCounts;

    private ImageView backToStartImage;

    private ImageButton bookmarkButton;

    /**
     * Font size applied to each new TextPager. It starts at 20 and is replaced by the saved
     * fontSize preference in initSeekBar.
     */
    private int fontSize;

    private int lineSpace;

    private int pageGap;

    /**
     * The chapter that the back-to-start button returns to. It is swapped with lastStartChapterNum
     * when the chapter seek bar jumps.
     */
    private int startChapterNum;

    /**
     * Text position of a bookmark, from the launch extras or a bookmark result. When present it
     * decides where the first chapter opens.
     */
    private String bookmarkIndex;

    /**
     * Only checked for null. A value means the book is resumed from its reading-history record.
     */
    private String needPosition;

    private ImageView readCoverBgImage;

    /**
     * Handle of the latest chapter-content request, kept so onDestroy can cancel it.
     */
    com.lidroid.xutils.http.HttpHandler<String> contentRequest;

    private com.lidroid.xutils.http.HttpHandler<String> pendingRequest;

    /**
     * The single page bitmap drawn by pageFactory through bookCanvas. It is passed to pageView as
     * both of its bitmaps.
     */
    Bitmap bookBitmap;

    private LinearLayout timeTaskLayout;

    private ImageButton soundBookmarkButton;

    private NotificationCompat.Builder notificationBuilder;

    SpeechSynthesizer speechSynthesizer;

    private RelativeLayout turnScreenLayout;

    private ImageView advanceSettingPoint;

    /**
     * Chapter marks of a local file, each with an id and a text position. moveLocalChapter and
     * playPrevious use it when it is not null and not empty.
     */
    List<ChapterInfo> remoteChapters;

    private BookShelfManager localBookDao;

    private LinearLayout soundBarLayout;

    private SeekBar soundSpeedSeekBar;

    private RelativeLayout finishReadLayout;

    SounderHorizontalScrollview soundScrollView;

    TimerTaskHorizontalScrollview timerTaskScrollView;

    VoicePickerDialog voicePickerDialog;

    private TextView soundSpeedText;

    LinearLayout soundInstallLayout;

    private LinearLayout customBgColorLayout;

    private TextView downloadXfText;

    Bitmap cacheBitmap;

    private String userId;

    private int spareInt;

    String extraInfo;

    String bookType;

    /**
     * Text copy of the current chapter id, kept in step with currentChapterNum when a chapter is
     * entered.
     */
    private String currentChapterIdText;

    TextView timeNoticeText;

    TimerTask timerTask;

    VoiceListDialog voiceListDialog;

    CheckBox timerTaskCheckBox;

    CheckBox skipWordsCheckBox;

    private com.lidroid.xutils.http.HttpHandler<String> detailRequest;

    private TextView defineFontColorText;

    private TextView defineBgColorText;

    private View defineFontColorView;

    private View defineBgColorView;

    JJColorPickerView colorPicker;

    private TextView colorValueText;

    private MyHorizontalListView nightCustomList;

    private MyHorizontalListView dayCustomList;

    private Context context;

    /**
     * Id of the last entry in chapterList, set by parseChapterList. The next-chapter button
     * compares it with the itemChapterId value.
     */
    int lastChapterId;

    private int firstChapterId;

    /**
     * Index into chapterList of the chapter to preload. goToNextChapterOnline reads the previous
     * value for its offline check before it stores a new one.
     */
    private int preloadIndex;

    Canvas bookCanvas;

    Canvas cacheCanvas;

    /**
     * Current TextPager. The chapter loaders and resetPageBitmaps replace it, so code that holds
     * an old reference keeps paging the old text.
     */
    TextPager pageFactory;

    PageWidget pageView;

    String filePathPrefix;

    private String downloadPathPrefix;

    String novelId;

    private Intent nextIntent;

    private String chapterFilePath;

    private String downloadChapterFilePath;

    RelativeLayout topLineLayout;

    private RelativeLayout bottomLineLayout;

    private LinearLayout novelPageLayout;

    private RelativeLayout middleLayout;

    private ImageButton btnTopLeft;

    private TextView novelNameText;

    private RelativeLayout fontChangeLayout;

    private RelativeLayout lightChangeLayout;

    private RelativeLayout progressChangeLayout;

    /**
     * Set first in onDestroy, so code that runs after teardown can check it.
     */
    boolean isDestroyed = false;

    boolean isReady = true;

    long lastEventTime = 0L;

    /**
     * True while the toolbars are closed. It decides whether a centre tap or the menu key opens or
     * closes them.
     */
    boolean isToolbarHidden = true;

    private boolean isPortrait = true;

    /**
     * Mirrors the isDay preference. It is passed to every new TextPager and to setNightMode, and
     * it picks which brightness panel and edge colours are shown.
     */
    boolean isDayMode = false;

    private int lastStartChapterNum = 0;

    int chapterProgress = 0;

    /**
     * Font size under the finger while the font seek bar moves. It is only saved when the drag
     * ends.
     */
    private int pendingFontSize = 7;

    private String favFlag = "yes";

    BookDetail novelDetail = null;

    boolean isPageReady = true;

    private boolean isFontStyleFt = false;

    private boolean notUseSoundKey = false;

    /**
     * Saved finger mode, reloaded from the settings screen's result.
     */
    int leftRightFingerMode = 0;

    private int screenOverMode = 0;

    private int screenTimeout = 0;

    int batteryLevel = 0;

    /**
     * Page-turn style from preferences (default 3). appliedTunPageMode holds the style pageView
     * last received, so a settings result can tell whether it changed.
     */
    private int tunPageMode = 0;

    private int appliedTunPageMode = 0;

    Callback callback = null;

    private boolean isFullScreen = false;

    /**
     * The full-screen state that the screen height was last adjusted for. The settings result
     * compares it with the new state before switching heights.
     */
    private boolean window_full_flag = false;

    private boolean isMeizuDevice = false;

    private boolean needScreenClear = false;

    /**
     * Message codes for uiHandler. sendPlayMessage posts msgSoundStart, and the handler interprets
     * the others.
     */
    private final int msgSoundPlay = 11;

    private final int msgSoundNext = 12;

    private final int msgSoundPrevious = 13;

    private final int msgSoundStart = 15;

    private final int msgSoundStop = 16;

    /**
     * Chooses how a speech start request is handled: start at once when true, or set playOnOpen
     * and retry after a delay when false.
     */
    boolean isSpeakingSetup = false;

    boolean playOnOpen = false;

    /**
     * True when the book is a single local text file rather than online chapters. Many branches
     * swap chapter navigation for in-file positions on this flag.
     */
    boolean isLocalFile = false;

    /**
     * Page or position count of a local file. It is the seek bar maximum and the upper bound for
     * localChapterIndex; at 1, local progress handling is skipped.
     */
    int localPageCount = 1;

    /**
     * 1-based index of the current chapter mark in a local file. For local files it is also what
     * history stores as the chapter.
     */
    int localChapterIndex = 1;

    private boolean isStorageReady = true;

    /**
     * True while read-aloud mode is on. Volume keys then stop turning pages, and the toolbars show
     * the sound bar instead.
     */
    boolean isSpeaking = false;

    /**
     * When true, the next page display restarts speech from that page. showChapterDialog sets it,
     * and stopReading clears it.
     */
    boolean isSpeakingPending = false;

    /**
     * Voice list for the speaker picker. Each parse ends with a sentinel entry named "更多" with
     * selected "2", so a size of 1 or less means no real voices were parsed.
     */
    private List<VoiceInfo> speakerList = new ArrayList<VoiceInfo>();

    private String voiceName = "xiaoyan";

    /**
     * Engine type for setSpeechParams. initSpeech switches it to local before creating the
     * synthesizer, so the cloud branch only runs if something resets it.
     */
    private String engineType = "cloud";

    /**
     * Broadcast actions of the notification buttons. showSoundNotification registers
     * screenReceiver for all five and binds each to one button.
     */
    private final String actionSoundStop = "notification_sound_stop";

    private final String actionSoundPre = "notification_sound_pre";

    private final String actionSoundNext = "notification_sound_next";

    private final String actionSoundBookmark = "notification_sound_bookmark";

    private final String actionSoundCancle = "sound_cancel";

    private NotificationManager notificationManager = null;

    private Notification soundNotification = null;

    boolean isPlaying = false;

    /**
     * Characters at the start of the current page already spoken by the previous getPlayText call.
     * resetTextOffset clears it before starting from a fresh page.
     */
    private int textOffset = 0;

    /**
     * Set while switching books through showChapterDialog. The first speech start after the switch
     * then prefixes an announcement with the book name.
     */
    private boolean isLoadingNovel = false;

    /**
     * Set when the launch extras carry widget_action. The first displayPage consumes it and runs
     * readWidgetAction once.
     */
    private boolean hasWidgetAction = false;

    private String customFontStyle = "系统字体";

    /**
     * Labels of the four timer choices. Index 0 to 3 matches the positions handled by
     * getTimerDuration.
     */
    private String[] timerLabels = new String[] { "15分钟", "30分钟", "60分钟", "90分钟" };

    Timer timer = null;

    /**
     * Duration handed to loadTimer, in the units getTimerDuration returns (seconds).
     */
    long timerMillis = 0L;

    boolean hasAuthorWords = false;

    /**
     * Which colour the custom colour panel edits: 1 for the background, 2 for the text.
     */
    int colorPickTarget = 1;

    /**
     * Chapter directory in the order returned by the server or local directory file.
     * parseChapterList only appends to it, and ids are looked up by value, not assumed to be
     * consecutive.
     */
    ArrayList<ChapterInfo> chapterList = new ArrayList<ChapterInfo>();

    /**
     * Placeholder text drawn before a chapter arrives. A 1001 activity result can replace it.
     */
    private String loadingContent = "正在加载章节内容···";

    /**
     * The handler and both speech listeners get this activity at construction and call back
     * through the static forwarding methods below.
     */
    Handler uiHandler = new NovelPagerHandler(this);

    SynthesizerListener synthesizerListener = new TtsListener(this);

    private InitListener initListener = new TtsInitListener(this);

    /**
     * Static forwarders that give classes holding a NovelPager_Act reference access to the private
     * methods they wrap. Each one passes its arguments through unchanged.
     */
    static String buildErrorMessage(NovelPager_Act pager, int chapterId, String chapterName, String message)
    {
        return pager.buildChapterMessage(chapterId, chapterName, message);
    }

    static void loadChapter(NovelPager_Act pager, int chapterId, int position, boolean isFree)
    {
        pager.loadChapter(chapterId, position, isFree);
    }

    static void applyTimerDuration(NovelPager_Act pager, long duration)
    {
        pager.loadTimer(duration);
    }

    static void updateLockState(NovelPager_Act pager, String code, int chapterId)
    {
        pager.updateLockState(code, chapterId);
    }

    static void loadDownloadedChapter(NovelPager_Act pager, String path, int position, int chapterId)
    {
        pager.loadChapterFile(path, position, chapterId);
    }

    static void loadPageContent(NovelPager_Act pager, boolean first, boolean second)
    {
        pager.onChapterCached(first, second);
    }

    static void broadcastPlayStatus(NovelPager_Act pager, int status)
    {
        pager.broadcastPlayStatus(status);
    }

    static String getSpeechText(NovelPager_Act pager, boolean isFirst)
    {
        return pager.getPlayText(isFirst);
    }

    static void updateBatteryIcon(NovelPager_Act pager, boolean isNight)
    {
        pager.updateBatteryIcon(isNight);
    }

    static int chapterPosition(NovelPager_Act pager, int chapterId)
    {
        return pager.chapterPosition(chapterId);
    }

    static void updatePlayState(NovelPager_Act pager, boolean isPlay)
    {
        pager.updateSoundIcon(isPlay);
    }

    static void applyBgColor(NovelPager_Act pager, int color)
    {
        pager.setPageBackground(color);
    }

    static void addBookmark(NovelPager_Act pager, boolean isBookmark)
    {
        pager.addBookmark(isBookmark);
    }

    static void applyColorSetting(NovelPager_Act pager, int color)
    {
        pager.showColorValue(color);
    }

    static void loadPreviousChapter(NovelPager_Act pager, boolean shouldAdjust)
    {
        pager.loadPreviousChapter(shouldAdjust);
    }

    /**
     * Setup order matters here. initWindow has to run before setContentView, because Android
     * rejects requestWindowFeature once content is set. initSeekBar sets isFontStyleFt and
     * isDayMode, which bindViews reads. bindViews sets timerTaskScrollView before initTimerOptions
     * uses it. initPageView creates bookCanvas before any chapter is drawn into it.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A launch without extras goes back to the main screen. The notification content intents
        // built here carry no extras, so opening a new instance through them takes this branch.
        if (getIntent().getExtras() == null)
        {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else
        {
            userId = AppContext.getValue("uid");
            // Sends the home screen to the front but keeps setting this activity up.
            if (getIntent().getExtras().getBoolean("isBackHome"))
            {
                goHome();
            }
            if (getIntent().getExtras().getString("widget_action") != null)
            {
                hasWidgetAction = true;
            }
            initWindow();
            setContentView(R.layout.activity_readpageh);
            // Marks the reader as open in shared preferences; onDestroy resets it to false.
            AppContext.putBoolean("pager_exist", true);
            initSystemLight();
            isStorageReady = StorageManager.getInstance().isStorageMounted();
            // The cover overlay appears only on the first run; the flag is saved so later launches
            // skip it, and a tap on the overlay hides it.
            if (!AppContext.getBoolean("isReadPagerFirstIn"))
            {
                readCoverBgImage = (ImageView) findViewById(R.id.read_cover_bg_iv);
                readCoverBgImage.setVisibility(View.VISIBLE);
                readCoverBgImage.setOnClickListener(this);
                AppContext.putBoolean("isReadPagerFirstIn", true);
            }
            ShareHelper.init(this);
            isLocalFile = getIntent().getExtras().getBoolean("isReadLocalFile", false);
            filePathPrefix = getIntent().getExtras().getString("filePath");
            if (!isLocalFile)
            {
                try
                {
                    // Download copies live beside the cache, with only the directory name swapped:
                    // ".../novelcache/42/" becomes ".../noveldown/42/". The directory is created
                    // here so later checks and writes find it.
                    downloadPathPrefix = filePathPrefix.replaceAll("novelcache/", "noveldown/");
                    File downloadFile = new File(downloadPathPrefix);
                    if (!downloadFile.exists())
                    {
                        downloadFile.mkdirs();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            novelId = getIntent().getExtras().getString("novelId");
            bookName = getIntent().getExtras().getString("bookName");
            needPosition = getIntent().getExtras().getString("needPostion");
            bookmarkIndex = getIntent().getExtras().getString("bookmarkIndex");
            novelDetail = (BookDetail) getIntent().getSerializableExtra("novelObj");
            coverUrl = getIntent().getExtras().getString("cover");
            authorName = getIntent().getExtras().getString("authorname");
            novelIntro = getIntent().getExtras().getString("novelintro");
            chapterCounts = getIntent().getExtras().getString("chapterCounts");
            chapterId = getIntent().getExtras().getString("chapterId");
            System.out.println("章节ID---" + chapterId);
            System.out.println("总章节数---" + chapterCounts);
            // goToNextChapterOnline and loadPreviousChapter step from this stored value rather
            // than from currentChapterNum, so it must be set before either runs.
            AppContext.putString("currentChapterId", String.valueOf(chapterId));
            currentChapterIdText = chapterId;
            // The remote directory load is asynchronous, so chapterList may still be empty when
            // initSeekBar calls chapterPosition just after. In that case chapterPosition returns
            // 1.
            loadChapterDirectory();
            try
            {
                // A non-numeric or null chapterId throws NumberFormatException here, which is
                // caught, so currentChapterNum keeps its default of 0.
                currentChapterNum = Integer.valueOf(chapterId);
            } catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            initSeekBar();
            loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载");
            if (!isLocalFile)
            {
                // Both paths are the directory prefix plus the chapter id plus the chapter file
                // extension, so the cache copy and the download copy of chapter 7 differ only in
                // their directory.
                chapterFilePath = filePathPrefix + chapterId + StorageManager.jctExtension;
                downloadChapterFilePath = downloadPathPrefix + chapterId + StorageManager.jctExtension;
            } else
            {
                // For a local file both paths are the file itself, since there are no per-chapter
                // files.
                chapterFilePath = filePathPrefix;
                downloadChapterFilePath = filePathPrefix;
            }
            bindViews(bookName);
            initTimerOptions();
            startChapterNum = currentChapterNum;
            lastStartChapterNum = currentChapterNum;
            initPageView();
            bookDao = new BookDao(this);
            historyDao = new ReadHistoryDao(this);
            // Three entry points: a bookmark opens at its text position, a history entry resumes
            // the saved record, and anything else opens the chapter at position 0.
            if (bookmarkIndex != null)// 书签处
            {
                loadChapter(currentChapterNum, Integer.valueOf(bookmarkIndex).intValue(), false);
            } else if (needPosition != null)// 阅读记录处
            {
                loadNovelState(false);
            } else// 书籍详情处
            {
                loadChapter(currentChapterNum, 0, false);
            }
            // Creates the synthesizer after the first chapter load is started.
            initSpeech();
            if (!isLocalFile)
            {
                favFlag = bookDao.getFavFlag(novelId);
                if (favFlag == null && AppConfig.getInstance().getAppUid() != null)
                {
                }
                if (isChapterCached(currentChapterNum))
                {
                    onChapterCached(false, false);
                }
            } else
            {
                // Local files have nothing to buy or download, so those buttons are hidden;
                // startSpeechService then runs its background task.
                downloadButton.setVisibility(View.GONE);
                buyButton.setVisibility(View.GONE);
                startSpeechService();
            }
        }
    }

    /**
     * Builds the four timer choices, all unselected, into the shared static list, then hands them
     * to a VoiceListDialog adapter that the timer scroll view shows. Calling it again discards any
     * earlier selection.
     */
    private void initTimerOptions()
    {
        timerOptions.clear();
        for (int i = 0; i < timerLabels.length; i++)
        {
            VoiceOption option = new VoiceOption();
            option.setSelected(false);
            option.setName(timerLabels[i]);
            timerOptions.add(option);
        }
        voiceListDialog = new VoiceListDialog(this, timerOptions, new VoiceSelectListener(this));
        timerTaskScrollView.setAdapter(this, voiceListDialog);
    }

    /**
     * Maps a timer position to seconds and shows the matching label. Position 2 returns 3600 and
     * shows "01:00". Position 4 returns 0 and shows "00:00", and any other position returns 0 and
     * leaves the label as it was.
     */
    protected long getTimerDuration(int pos)
    {
        long timeInSeconds = 0L;
        if (pos == 0)
        {
            timeInSeconds = 15 * 60;
            timeNoticeText.setText("00:15");
        } else if (pos == 1)
        {
            timeInSeconds = 30 * 60;
            timeNoticeText.setText("00:30");
        } else if (pos == 2)
        {
            timeInSeconds = 60 * 60;
            timeNoticeText.setText("01:00");
        } else if (pos == 3)
        {
            timeInSeconds = 90 * 60;
            timeNoticeText.setText("01:30");
        } else if (pos == 4)
        {
            timeNoticeText.setText("00:00");
        }
        return timeInSeconds;
    }

    /**
     * Only a widget_action of "play" has an effect: playOnOpen is set and a speech-start message
     * is posted to uiHandler.
     */
    private void readWidgetAction()
    {
        String action = getIntent().getExtras().getString("widget_action");
        if (action != null && "play".equals(action))
        {
            playOnOpen = true;
            sendPlayMessage();
        }
    }

    /**
     * Resumes from the history record if there is one. isChapterDetail is true when switching
     * books, where a stored chapter 0 for an online book falls back to chapterId. A record with a
     * position saves progress and opens that chapter at the position. With no record, an id
     * containing "." is treated as a local file path. A record that exists but has no position
     * opens nothing here.
     */
    private void loadNovelState(boolean isChapterDetail)
    {
        Book book = historyDao.getBook(novelId);
        if (book != null)
        {
            if (book.getChapterId() != null && !"null".equals(book.getChapterId()))
            {
                currentChapterNum = Integer.valueOf(book.getChapterId());
                currentChapterIdText = String.valueOf(currentChapterNum);
                if (isChapterDetail && !isLocalFile && currentChapterNum == 0)
                {
                    currentChapterNum = Integer.valueOf(chapterId);
                }
                // For local files the stored chapter field holds the 1-based chapter-mark index,
                // not a chapter id.
                if (isLocalFile && book.getChapterCount() != null && isStorageReady)
                {
                    localChapterIndex = Integer.parseInt(book.getChapterId());
                }
            }
            if (book.getPosition() != null)
            {
                saveReadingProgress(novelId, bookName, authorName, coverUrl, novelIntro,
                        String.valueOf(chapterId), chapterCounts);
                if (!isLocalFile)
                {
                    loadChapter(currentChapterNum, Integer.valueOf(book.getPosition()).intValue(), false);
                } else if (isStorageReady)
                {
                    loadChapterFile(filePathPrefix, Integer.valueOf(book.getPosition()).intValue(), 1);
                }
            }
        } else if (isChapterDetail)
        {
            saveReadingProgress(novelId, bookName, authorName, coverUrl, novelIntro,
                    String.valueOf(currentChapterNum), chapterCounts);
            if (novelId.contains("."))
            {
                if (isStorageReady)
                {
                    loadChapterFile(filePathPrefix, 0, 1);
                }
            } else
            {
                loadChapter(currentChapterNum, 0, false);
            }
        } else if (isLocalFile)
        {
            loadChapterFile(filePathPrefix, 0, 1);
        } else
        {
            loadChapter(currentChapterNum, 0, false);
        }
    }

    /**
     * The engine type must be set before the synthesizer is created, and initListener receives the
     * init result. On this first call voicePickerDialog is still null, so refreshSpeakerList only
     * builds the picker and does not start speaking.
     */
    private void initSpeech()
    {
        useLocalEngine();
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, initListener);
        loadSpeakers(true);
        refreshSpeakerList(false);
    }

    /**
     * Rebinds the picker to the current speakerList. On a later call with isMore false it also
     * clears the voice_name parameter, resets the offset and restarts speech from the current page
     * with a fresh notification. isMore true only refreshes the list, so reading is not
     * interrupted.
     */
    private void refreshSpeakerList(boolean isMore)
    {
        if (voicePickerDialog == null)
        {
            voicePickerDialog = new VoicePickerDialog(this, speakerList, new VoicePickListener(this));
            soundScrollView.setAdapter(this, voicePickerDialog);
        } else
        {
            voicePickerDialog.setData(speakerList);
            soundScrollView.setAdapter(this, voicePickerDialog);
            if (!isMore)
            {
                speechSynthesizer.setParameter("voice_name", "");
                resetTextOffset();
                speechSynthesizer.stopSpeaking();
                speechSynthesizer.startSpeaking(getPlayText(true), synthesizerListener);
                showSoundNotification();
            }
        }
    }

    /**
     * Both branches parse the JSON from the "all" utility parameter. isLoad true keeps a saved
     * voice choice; false takes the selection from the JSON itself.
     */
    private void loadSpeakers(boolean isLoad)
    {
        String speakers = SpeechUtility.getUtility().getParameter("all");
        if (isLoad)
        {
            parseSpeakersLocal(speakers);
        } else
        {
            parseSpeakersRemote(speakers);
        }
    }

    /**
     * Expects {"result":{"tts":[{"name","nickname","selected"}]}}. Each entry with selected "1"
     * writes its name to soundplayername, so the last one wins. A JSONException stops parsing but
     * keeps the entries added so far, and the "更多" sentinel is appended in every case.
     */
    private void parseSpeakersRemote(String json)
    {
        speakerList.clear();
        try
        {
            JSONObject result = new JSONObject(json);
            if (result.getString("result") != null)
            {
                JSONArray ttsList = result.getJSONObject("result").getJSONArray("tts");
                if (ttsList != null && ttsList.length() > 0)
                {
                    for (int i = 0; i < ttsList.length(); i++)
                    {
                        VoiceInfo speaker = new VoiceInfo();
                        JSONObject ttsItem = ttsList.getJSONObject(i);
                        speaker.setName(ttsItem.getString("name"));
                        speaker.setNickname(ttsItem.getString("nickname"));
                        String selected = ttsItem.getString("selected");
                        if ("1".equals(selected))
                        {
                            AppContext.putString("soundplayername", ttsItem.getString("name"));
                        }
                        speaker.setSelected(selected);
                        speakerList.add(speaker);
                    }
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // 最后加更多的那个
        VoiceInfo voiceInfo = new VoiceInfo();
        voiceInfo.setName("");
        voiceInfo.setNickname("更多");
        voiceInfo.setSelected("2");
        speakerList.add(voiceInfo);
    }

    /**
     * With no saved voice, the first entry marked "1" is selected and saved. Later entries are
     * compared with that saved name. Example: saved name empty, entries a (0), b (1), c (1) gives
     * b selected and saved, then c is compared with "b" and unselected. With a saved name, only
     * the entry of that name is marked "1".
     */
    private void parseSpeakersLocal(String json)
    {
        speakerList.clear();
        try
        {
            JSONObject result = new JSONObject(json);
            if (result.getString("result") != null)
            {
                JSONArray ttsList = result.getJSONObject("result").getJSONArray("tts");
                if (ttsList != null && ttsList.length() > 0)
                {
                    for (int i = 0; i < ttsList.length(); i++)
                    {
                        VoiceInfo speaker = new VoiceInfo();
                        JSONObject ttsItem = ttsList.getJSONObject(i);
                        speaker.setName(ttsItem.getString("name"));
                        speaker.setNickname(ttsItem.getString("nickname"));
                        if ("".equals(AppContext.getString("soundplayername", "")))
                        {
                            if ("1".equals(ttsItem.getString("selected")))
                            {
                                speaker.setSelected("1");
                                AppContext.putString("soundplayername", ttsItem.getString("name"));
                            } else
                            {
                                speaker.setSelected("0");
                            }
                        } else if (AppContext.getString("soundplayername", "").equals(ttsItem.getString("name")))
                        {
                            speaker.setSelected("1");
                        } else
                        {
                            speaker.setSelected("0");
                        }
                        speakerList.add(speaker);
                    }
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // 最后加更多的那个
        VoiceInfo voiceInfo = new VoiceInfo();
        voiceInfo.setName("");
        voiceInfo.setNickname("更多");
        voiceInfo.setSelected("2");
        speakerList.add(voiceInfo);
    }

    /**
     * Runs PageCountRunnable on a new thread, so whatever it sets arrives asynchronously.
     */
    private void startSpeechService()
    {
        new Thread(new PageCountRunnable(this)).start();
    }

    /**
     * Creates the receiver and registers it for battery, finish and bookmark broadcasts.
     * showSoundNotification registers the same receiver for its button actions later.
     */
    private void registerScreenReceiver()
    {
        screenReceiver = new NovelPagerReceiver(this);
        registerBatteryReceiver();
    }

    /**
     * At the first listed chapter this switches to the previous book on the shelf instead. An
     * empty chapterList throws here, and the catch switches books as well.
     */
    final void goToPreviousChapter()
    {
        try
        {
            if (currentChapterNum == chapterList.get(0).getId().intValue())
            {
                showChapterDialog(2);
            } else
            {
                resetTextOffset();
                loadPreviousChapter(false);
            }
        } catch (Exception e)
        {
            showChapterDialog(2);
            e.printStackTrace();
        }
    }

    /**
     * At or past the last listed chapter, or when chapterCounts is not a number or has no entry in
     * chapterList, switches to the next book.
     */
    final void goToNextChapter()
    {
        try
        {
            // Example: with chapterCounts "120", this compares currentChapterNum with the id at
            // index 119, the last expected entry.
            if (currentChapterNum >= Integer.valueOf(
                    chapterList.get(Integer.valueOf(chapterCounts).intValue() - 1).getId().intValue()).intValue())
            {
                showChapterDialog(1);
            } else
            {
                resetTextOffset();
                goToNextChapterOnline();
            }
        } catch (Exception e)
        {
            showChapterDialog(1);
            e.printStackTrace();
        }
    }

    /**
     * The bookmark action literal equals ACTION_NOVEL_BOOKMARK. onDestroy unregisters
     * screenReceiver.
     */
    public void registerBatteryReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("com.jjwxc.finishActivityBroad");
        filter.addAction("com.jjwxc.action.novelpager.bookMark");
        registerReceiver(screenReceiver, filter);
    }

    /**
     * Must run before bindViews, which sets the backgrounds of these two views.
     */
    private void initSystemLight()
    {
        systemLightImage = (ImageView) findViewById(R.id.system_light_iv);
        systemLightDayImage = (ImageView) findViewById(R.id.system_light_day_iv);
        systemLightImage.setOnClickListener(this);
        systemLightDayImage.setOnClickListener(this);
    }

    /**
     * Reapplies the saved screen timeout each time the activity returns, keeping the system value
     * in screenTimeout so onPause can put it back. If read-aloud mode is on but the synthesizer is
     * idle, the voice list is reloaded and refreshSpeakerList(false) restarts speech from the
     * current page.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        screenTimeout = TimeUtils.getScreenOffTimeout(this);
        screenOverMode = AppContext.getInt("screenOverMode", 0);
        applyScreenTimeout(screenOverMode);
        if (isSpeaking && speechSynthesizer != null && !speechSynthesizer.isSpeaking())
        {
            loadSpeakers(false);
            refreshSpeakerList(false);
        }
    }

    /**
     * Puts the system screen timeout back and saves progress before leaving. It then broadcasts 2
     * when the synthesizer is speaking and 1 otherwise, so outside listeners see the play state.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        if (needScreenClear)
        {
            needScreenClear = false;
            TimeUtils.restoreScreenOffTimeout(this);
        }
        if (screenTimeout > 0)
        {
            TimeUtils.setScreenOffTimeout(screenTimeout, this);
        }
        saveReadingProgress(novelId, bookName, authorName, coverUrl, novelIntro,
                String.valueOf(currentChapterNum), chapterCounts);
        if (speechSynthesizer != null && speechSynthesizer.isSpeaking())
        {
            broadcastPlayStatus(2);
        } else
        {
            broadcastPlayStatus(1);
        }
    }

    /**
     * A null bookName becomes "" first, because string concatenation would otherwise put the word
     * "null" in the extra. The extra joins the book name and chapter name with two spaces.
     */
    void broadcastPlayStatus(int status)
    {
        Intent intent = new Intent("com.jjwxc.action.CustomControlSoundStatus");
        if (bookName == null)
        {
            bookName = "";
        }
        String chapterName = pageFactory.getChapterName();
        intent.putExtra("novelinfos", bookName + "  " + chapterName);
        intent.putExtra("playStatus", status);
        sendBroadcast(intent);
    }

    /**
     * Restores the reading settings from preferences. The seek bar values are stored as strings,
     * and an empty string means not set, giving the defaults: font 20, line space 3, page gap 1
     * and turn style 3. Without a chapter count the directory size is fetched on a background
     * thread. Listeners are attached only after the initial progress values are set.
     */
    private void initSeekBar()
    {
        isDayMode = AppContext.getBoolean("isDay");
        fontSize = 20;
        fontSizeSeekBar = (SeekBar) findViewById(R.id.fontsize_change_seekbar);
        lineSpaceSeekBar = (SeekBar) findViewById(R.id.linemargine_change_seekbar);
        pageGapSeekBar = (SeekBar) findViewById(R.id.pagemargine_change_seekbar);
        chapterProgressSeekBar = (SeekBar) findViewById(R.id.chapterProcess_change_seekbar);
        if (chapterCounts != null && !"".equals(chapterCounts))
        {
            chapterProgressSeekBar.setMax(Integer.valueOf(chapterCounts));
        } else
        {
            getChapterListRemote();
        }
        chapterProgress = chapterPosition(currentChapterNum);
        chapterProgressSeekBar.setProgress(chapterProgress);
        String fontSizePreferences = AppContext.getString("fontSize", "");
        if (!"".equals(fontSizePreferences))
        {
            int textSize = Integer.parseInt(fontSizePreferences);
            fontSizeSeekBar.setProgress(textSize);
            fontSize = textSize;
        } else
        {
            fontSizeSeekBar.setProgress(fontSize);
        }
        String lineSpacePreferences = AppContext.getString("lineSpace", "");
        if (!"".equals(lineSpacePreferences))
        {
            int space = Integer.parseInt(lineSpacePreferences);
            lineSpaceSeekBar.setProgress(space);
            lineSpace = space;
        } else
        {
            lineSpace = 3;
            lineSpaceSeekBar.setProgress(3);
        }
        String pageGapPreferences = AppContext.getString("pageGap", "");
        if (!"".equals(pageGapPreferences))
        {
            int gap = Integer.parseInt(pageGapPreferences);
            pageGapSeekBar.setProgress(gap);
            pageGap = gap;
        } else
        {
            pageGap = 1;
            pageGapSeekBar.setProgress(1);
        }
        fontSizeSeekBar.setOnSeekBarChangeListener(this);
        lineSpaceSeekBar.setOnSeekBarChangeListener(this);
        pageGapSeekBar.setOnSeekBarChangeListener(this);
        chapterProgressSeekBar.setOnSeekBarChangeListener(this);
        isFontStyleFt = AppContext.getBoolean("isFontStyleFt");
        notUseSoundKey = AppContext.getBoolean("notUseSoundKey");
        leftRightFingerMode = AppContext.getInt("leftRightFingerMode", 0);
        tunPageMode = AppContext.getInt("tunPageMode", 3);
        appliedTunPageMode = tunPageMode;
    }

    /**
     * Returns the 1-based position of a chapter id in chapterList, or 1 when it is absent or the
     * list is empty. With ids [101, 102, 105], 105 gives 3 and 999 gives 1; callers use the result
     * directly as seek-bar progress.
     */
    int chapterPosition(int chapterId)
    {
        int position = 1;
        for (int i = 0; i < chapterList.size(); i++)
        {
            if (chapterId == chapterList.get(i).getId().intValue())
            {
                position = i + 1;
                break;
            }
        }
        return position;
    }

    private void getChapterListRemote()
    {
        new Thread(new ChapterCountTask(this)).start();
    }

    /**
     * Opens a chapter file into a fresh TextPager. The chapter id is stored under the book name as
     * key. Width and height are swapped in landscape. Colours, background and spacing are applied
     * before the file opens, because the new TextPager starts without them. A position of -1 is
     * passed on to mean the end of the chapter, and other negatives become 0. A missing file shows
     * "小说不存在".
     */
    private void loadChapterFile(String prefix, int position, int chapterId)
    {
        AppContext.putInt(bookName, chapterId);
        isPageReady = true;
        AppContext.getInt("android_screen_w", AppContext.screenWidth);
        AppContext.getInt("android_screen_h", AppContext.screenHeight);
        int screenWidth;
        int screenHeight;
        if (isPortrait)
        {
            screenWidth = AppContext.getInt("android_screen_w", AppContext.screenWidth);
            screenHeight = AppContext.getInt("android_screen_h", AppContext.screenHeight);
        } else
        {
            screenWidth = AppContext.getInt("android_screen_h", AppContext.screenHeight);
            screenHeight = AppContext.getInt("android_screen_w", AppContext.screenWidth);
        }
        pageFactory = new TextPager(screenWidth, screenHeight, this, isDayMode);
        pageFactory.setFontSize(fontSize);
        setTextColor(AppContext.getInt("fontColor", Color.BLACK));
        int bgColor = AppContext.getInt("bgColor", -789517);
        setPageBackground(bgColor);
        // Two background values use drawable images instead of a flat colour. setPageBackground
        // gives pageView a substitute colour for the first of them.
        if (bgColor == -4088036)
        {
            setBackgroundImage(R.drawable.fugu_read_bg);
        } else if (bgColor == -2175059)
        {
            setBackgroundImage(R.drawable.fugu);
        } else
        {
            setBackgroundColor(bgColor);
        }
        if ("".equals(AppContext.getString("lineSpace", "")))
        {
            setLineSpacing(3);
        } else
        {
            setLineSpacing(Integer.valueOf(AppContext.getString("lineSpace", "")).intValue());
        }
        if ("".equals(AppContext.getString("pageGap", "")))
        {
            setPageGap(1);
        } else
        {
            setPageGap(Integer.valueOf(AppContext.getString("pageGap", "")).intValue());
        }
        try
        {
            pageFactory.openBook(prefix, isLocalFile);
            displayPage(position < 0 && position != -1 ? 0 : position);
            // A successful file open hides the refresh/subscribe button that an error page may
            // have shown.
            subscribeButton.setVisibility(View.GONE);
            chapterNumText.setText(pageFactory.getChapterTitle().trim());
        } catch (IOException e)
        {
            e.printStackTrace();
            ToastUtil.show(this, "小说不存在", Toast.LENGTH_SHORT);
        }
    }

    private void loadChapterFileWithoutPrompt(String prefix, int position, int chapterId)
    {
        AppContext.putInt(bookName, chapterId);
        isPageReady = true;
        AppContext.getInt("android_screen_w", AppContext.screenWidth);
        AppContext.getInt("android_screen_h", AppContext.screenHeight);
        int screenWidth;
        int screenHeight;
        if (isPortrait)
        {
            screenWidth = AppContext.getInt("android_screen_w", AppContext.screenWidth);
            screenHeight = AppContext.getInt("android_screen_h", AppContext.screenHeight);
        } else
        {
            screenWidth = AppContext.getInt("android_screen_h", AppContext.screenHeight);
            screenHeight = AppContext.getInt("android_screen_w", AppContext.screenWidth);
        }
        pageFactory = new TextPager(screenWidth, screenHeight, this, isDayMode);
        pageFactory.setFontSize(fontSize);
        setTextColor(AppContext.getInt("fontColor", Color.BLACK));
        int bgColor = AppContext.getInt("bgColor", -789517);
        setPageBackground(bgColor);
        if (bgColor == -4088036)
        {
            setBackgroundImage(R.drawable.fugu_read_bg);
        } else
        {
            setBackgroundColor(bgColor);
        }
        if ("".equals(AppContext.getString("lineSpace", "")))
        {
            setLineSpacing(3);
        } else
        {
            setLineSpacing(Integer.valueOf(AppContext.getString("lineSpace", "")).intValue());
        }
        if ("".equals(AppContext.getString("pageGap", "")))
        {
            setPageGap(1);
        } else
        {
            setPageGap(Integer.valueOf(AppContext.getString("pageGap", "")).intValue());
        }
        try
        {
            pageFactory.openBook(prefix, isLocalFile);
            displayPage(position < 0 && position != -1 ? 0 : position);
            chapterNumText.setText(pageFactory.getChapterTitle().trim());
        } catch (IOException e)
        {
            e.printStackTrace();
            ToastUtil.show(this, "小说不存在", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Seeks pageFactory to a text position and redraws. With -1 and content over 200 characters,
     * it seeks to the content length and steps back one page, so the last full page shows; shorter
     * content opens at 0. Example: length 5000 seeks to 5000 and then prePage. A pending widget
     * action runs once here, and pending speech restarts.
     */
    private void displayPage(int position)
    {
        boolean isMoveToPageEnd = false;
        try
        {
            // -1 means jump to the end of the chapter
            if (position == -1)
            {
                if (pageFactory.getContentLength() > 200)
                {
                    position = pageFactory.getContentLength();
                    isMoveToPageEnd = true;
                } else
                {
                    position = 0;
                }
            }
            pageFactory.seekTo(position);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        pageFactory.draw(bookCanvas);
        pageView.invalidate();
        pageView.setBitmaps(bookBitmap, bookBitmap);
        if (isMoveToPageEnd)
        {
            try
            {
                pageFactory.prePage();
                pageView.invalidate();
                pageFactory.draw(bookCanvas);
                pageView.setBitmaps(bookBitmap, bookBitmap);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (isLoadingNovel)
        {
            resetTextOffset();
        }
        if (hasWidgetAction)
        {
            hasWidgetAction = false;
            readWidgetAction();
        }
        resumeSpeakingIfNeeded();
    }

    /**
     * Speech only restarts when isSpeakingPending is set. The first start after a book switch adds
     * an announcement with the book name and clears isLoadingNovel, so later pages start without
     * it.
     */
    private void resumeSpeakingIfNeeded()
    {
        if (isSpeakingPending)
        {
            speechSynthesizer.stopSpeaking();
            if (isLoadingNovel)
            {
                isLoadingNovel = false;
                speechSynthesizer.startSpeaking("正在为您载入小说.." + bookName + "..请稍等.."
                        + getPlayText(false), synthesizerListener);
            } else
            {
                speechSynthesizer.startSpeaking(getPlayText(false), synthesizerListener);
            }
            showSoundNotification();
        }
    }

    /**
     * Shows text held in memory, either server content or a built message page, in a fresh
     * TextPager configured like loadChapterFile. Content containing "检查网络连接", as the network error
     * pages built here do, shows the refresh button.
     */
    final void loadChapterContent(String prefix, int position, int chapterId, String content, String chapterName)
    {
        isPageReady = true;
        AppContext.getInt("android_screen_w", AppContext.screenWidth);
        AppContext.getInt("android_screen_h", AppContext.screenHeight);
        int screenWidth;
        int screenHeight;
        if (isPortrait)
        {
            screenWidth = AppContext.getInt("android_screen_w", AppContext.screenWidth);
            screenHeight = AppContext.getInt("android_screen_h", AppContext.screenHeight);
        } else
        {
            screenWidth = AppContext.getInt("android_screen_h", AppContext.screenHeight);
            screenHeight = AppContext.getInt("android_screen_w", AppContext.screenWidth);
        }
        pageFactory = new TextPager(screenWidth, screenHeight, this, isDayMode);
        pageFactory.setFontSize(fontSize);
        setTextColor(AppContext.getInt("fontColor", Color.BLACK));
        int bgColor = AppContext.getInt("bgColor", -789517);
        setPageBackground(bgColor);
        if (bgColor == -4088036)
        {
            setBackgroundImage(R.drawable.fugu_read_bg);
        } else if (bgColor == -2175059)
        {
            setBackgroundImage(R.drawable.fugu);
        } else
        {
            setBackgroundColor(bgColor);
        }
        if ("".equals(AppContext.getString("lineSpace", "")))
        {
            setLineSpacing(3);
        } else
        {
            setLineSpacing(Integer.valueOf(AppContext.getString("lineSpace", "")).intValue());
        }
        if ("".equals(AppContext.getString("pageGap", "")))
        {
            setPageGap(1);
        } else
        {
            setPageGap(Integer.valueOf(AppContext.getString("pageGap", "")).intValue());
        }
        try
        {
            pageFactory.setContent(content);
            // Same position rule as loadChapterFile: -1 means the last page, other negatives
            // become 0.
            if (position < 0 && position != -1)
            {
                position = 0;
            }
            if (position == -1)
            {
                while (!pageFactory.isLastPage())
                {
                    pageFactory.nextPage();
                }
            } else if (position != 0 && position > 0)
            {
                // Position 1 turns two pages and then sets the index to 1. A larger position turns
                // at most position + 1 pages, stopping early at the last page, and then sets the
                // index. Example: position 3 turns up to four pages, then setPageIndex(3).
                if (position == 1)
                {
                    pageFactory.nextPage();
                    pageFactory.nextPage();
                    pageFactory.setPageIndex(1);
                } else
                {
                    int num = 0;
                    while (!pageFactory.isLastPage() && num <= position)
                    {
                        num++;
                        pageFactory.nextPage();
                    }
                    pageFactory.setPageIndex(position);
                }
            }
            pageFactory.draw(bookCanvas);
            pageView.invalidate();
            chapterNumText.setText(chapterName);
            if (content != null && content.contains("检查网络连接"))
            {
                subscribeButton.setText(getString(R.string.pager_refresh_btn_label));
                subscribeButton.setVisibility(View.VISIBLE);
            }
            resumeSpeakingIfNeeded();
        } catch (IOException e)
        {
            e.printStackTrace();
            ToastUtil.show(this, "小说不存在", Toast.LENGTH_SHORT);
        }
    }

    /**
     * One background value, the one paired with the fugu_read_bg image, is replaced by -661306 for
     * pageView. Every other colour passes through unchanged.
     */
    private void setPageBackground(int color)
    {
        int pageColor = color == -4088036 ? -661306 : color;
        pageView.setCurrentBg(pageColor);
    }

    /**
     * Recreates both bitmaps at the stored portrait size and draws the loading placeholder, for
     * when a result supplies new placeholder text. It does the same work as initPageView but
     * leaves the existing touch listener alone.
     */
    private void resetPageBitmaps()
    {
        int screenWidth = AppContext.getInt("android_screen_w", AppContext.screenWidth);
        int screenHeight = AppContext.getInt("android_screen_h", AppContext.screenHeight);
        bookBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        cacheBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        bookCanvas = new Canvas(bookBitmap);
        cacheCanvas = new Canvas(cacheBitmap);
        pageFactory = new TextPager(screenWidth, screenHeight, this, isDayMode);
        pageFactory.setFontSize(fontSize);
        setTextColor(AppContext.getInt("fontColor", Color.BLACK));
        int bgColor = AppContext.getInt("bgColor", -789517);
        setPageBackground(bgColor);
        if (bgColor == -4088036)
        {
            setBackgroundImage(R.drawable.fugu_read_bg);
        } else if (bgColor == -2175059)
        {
            setBackgroundImage(R.drawable.fugu);
        } else
        {
            setBackgroundColor(bgColor);
        }
        setLineSpacing(lineSpace);
        setPageGap(pageGap);
        try
        {
            pageFactory.setContent(loadingContent);
            pageFactory.draw(bookCanvas);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        pageView.setBitmaps(bookBitmap, bookBitmap);
        pageView.setTurnPageStyle(tunPageMode);
    }

    /**
     * Allocates the page and cache bitmaps (RGB_565, stored screen size), builds a TextPager
     * showing the placeholder, and attaches the touch listener that handles page turning and taps.
     * It must run after initSeekBar, since it reads fontSize, lineSpace, pageGap and tunPageMode.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initPageView()
    {
        int screenWidth = AppContext.getInt("android_screen_w", AppContext.screenWidth);
        int screenHeight = AppContext.getInt("android_screen_h", AppContext.screenHeight);
        bookBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        cacheBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        bookCanvas = new Canvas(bookBitmap);
        cacheCanvas = new Canvas(cacheBitmap);
        pageFactory = new TextPager(screenWidth, screenHeight, this, isDayMode);
        pageFactory.setFontSize(fontSize);
        setTextColor(AppContext.getInt("fontColor", Color.BLACK));
        int bgColor = AppContext.getInt("bgColor", -789517);
        setPageBackground(bgColor);
        if (bgColor == -4088036)
        {
            setBackgroundImage(R.drawable.fugu_read_bg);
        } else if (bgColor == -2175059)
        {
            setBackgroundImage(R.drawable.fugu);
        } else
        {
            setBackgroundColor(bgColor);
        }
        setLineSpacing(lineSpace);
        setPageGap(pageGap);
        try
        {
            pageFactory.setContent(loadingContent);
            pageFactory.draw(bookCanvas);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        pageView.setBitmaps(bookBitmap, bookBitmap);
        pageView.setTurnPageStyle(tunPageMode);
        pageView.setOnTouchListener(new PageTouchListener(this));
    }

    /**
     * Restores screen sizes saved in preferences into AppContext. When the readpagefullsreeen
     * preference is on, the screen height switches to one of two saved alternatives, chosen by a
     * device flag. The window first gets FLAG_FULLSCREEN, and that flag is cleared again when the
     * preference is on. Software layering on Ice Cream Sandwich and later applies to the page view
     * created here.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void initWindow()
    {
        AppContext.screenWidth = AppContext.getInt("android_screen_w", AppContext.screenWidth);
        AppContext.screenHeight = AppContext.getInt("android_screen_h", AppContext.screenHeight);
        AppContext.tempScreenHeight = AppContext.getInt("android_screen_temp_h", AppContext.tempScreenHeight);
        AppContext.meizuScreenHeight = AppContext.getInt("android_screen_meizu_h", AppContext.meizuScreenHeight);
        isFullScreen = AppContext.getBoolean("readpagefullsreeen");
        isMeizuDevice = AppContext.getBoolean("isMeiZu");
        window_full_flag = isFullScreen;
        if (isFullScreen)
        {
            if (isMeizuDevice)
            {
                AppContext.screenHeight = AppContext.meizuScreenHeight;
            } else
            {
                AppContext.screenHeight = AppContext.tempScreenHeight;
            }
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getStatusBarHeight();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (isFullScreen)
        {
            clearFullscreenFlag();
        }
        pageView = new PageWidget(this);
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            pageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    // get the height of the status bar
    private void getStatusBarHeight()
    {
        try
        {
            // The internal dimen class is looked up by reflection; any failure is caught and
            // leaves statusBarHeight at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Finds and wires every widget and restores their states from preferences. The radio buttons
     * are set before their checked listeners are attached, so restoring them fires no callbacks.
     * The page view created in initWindow is added to the page layout here, and the receiver
     * registration also happens here.
     */
    private void bindViews(String novelName)
    {
        novelPageLayout = (LinearLayout) findViewById(R.id.novel_page_ll);
        novelPageLayout.addView(pageView);
        topLineLayout = (RelativeLayout) findViewById(R.id.readpage_top_line_rl);
        bottomLineLayout = (RelativeLayout) findViewById(R.id.readpage_bottom_line_rl);
        middleLayout = (RelativeLayout) findViewById(R.id.middle_rl);
        resetContentLayout();
        btnTopLeft = (ImageButton) findViewById(R.id.btn_top_left);
        novelNameText = (TextView) findViewById(R.id.title_novel_name_tv);
        subscribeButton = (Button) findViewById(R.id.content_refresh_bt);
        subscribeButton.setOnClickListener(this);
        fontChangeLayout = (RelativeLayout) findViewById(R.id.font_change_rl);
        lightChangeLayout = (RelativeLayout) findViewById(R.id.light_change_rl);
        progressChangeLayout = (RelativeLayout) findViewById(R.id.progress_change_rl);
        directionChangeLayout = (RelativeLayout) findViewById(R.id.direction_change_rl);
        catalogChangeLayout = (RelativeLayout) findViewById(R.id.catalogu_change_rl);
        potraitLightNightLayout = (LinearLayout) findViewById(R.id.potrait_light_change_night_ll);
        fontNightLayout = (LinearLayout) findViewById(R.id.potrait_font_change_night_ll);
        chapterNightLayout = (LinearLayout) findViewById(R.id.potrait_chapter_change_night_ll);
        lastChapterImage = (ImageView) findViewById(R.id.goTo_lastChapter_iv);
        nextChapterImage = (ImageView) findViewById(R.id.goTo_nestChapter_iv);
        chapterNumText = (TextView) findViewById(R.id.chapter_num_tv);
        nextChapterImage.setOnClickListener(this);
        lastChapterImage.setOnClickListener(this);
        potraitLightDayLayout = (LinearLayout) findViewById(R.id.potrait_light_change_day_ll);
        nightRadioInDay = (RadioButton) findViewById(R.id.radio_night_rb_day);
        dayRadioInDay = (RadioButton) findViewById(R.id.radio_day_rb_day);
        batteryImage = (ImageView) findViewById(R.id.battery_iv);
        timeNoticeText = (TextView) findViewById(R.id.time_notice_tv);
        timerTaskCheckBox = (CheckBox) findViewById(R.id.user_timer_task_cb);
        skipWordsCheckBox = (CheckBox) findViewById(R.id.skip_words_cb);
        dayRadio = (RadioButton) findViewById(R.id.radio_day_rb);
        nightRadio = (RadioButton) findViewById(R.id.radio_night_rb);
        buyButton = (ImageButton) findViewById(R.id.btn_top_right1);
        downloadButton = (ImageButton) findViewById(R.id.btn_top_right2);
        bookmarkButton = (ImageButton) findViewById(R.id.btn_top_right3);
        backToStartImage = (ImageView) findViewById(R.id.backToStart_iv);
        timeTaskLayout = (LinearLayout) findViewById(R.id.time_task_ll);
        commentImage = (ImageView) findViewById(R.id.pager_comment_iv);
        shareImage = (ImageView) findViewById(R.id.pager_share_iv);
        advanceOptionLayout = (RelativeLayout) findViewById(R.id.advance_option_rl);
        fontFtChangeLayout = (RelativeLayout) findViewById(R.id.font_ft_change_rl);
        fontFtChangeImage = (ImageView) findViewById(R.id.font_ft_change_iv);
        topNovelNameText = (TextView) findViewById(R.id.top_novelName_tv);
        topNowTimeText = (TextView) findViewById(R.id.top_nowTime_tv);
        topNowTimeText.setText(TimeUtils.getNowTime());
        blockLayout = (RelativeLayout) findViewById(R.id.block_rl);
        advanceSettingPoint = (ImageView) findViewById(R.id.advance_setting_point_iv);
        soundBarLayout = (LinearLayout) findViewById(R.id.sound_bar_ll);
        soundSpeedSeekBar = (SeekBar) findViewById(R.id.sound_speed_seekbar);
        finishReadLayout = (RelativeLayout) findViewById(R.id.finish_read_novel_rl);
        soundScrollView = (SounderHorizontalScrollview) findViewById(R.id.sounder_scrollView);
        timerTaskScrollView = (TimerTaskHorizontalScrollview) findViewById(R.id.timer_task_hrlv);
        soundSpeedText = (TextView) findViewById(R.id.sound_speed_tv);
        soundInstallLayout = (LinearLayout) findViewById(R.id.sound_install_ll);
        customBgColorLayout = (LinearLayout) findViewById(R.id.custom_bg_color_ll);
        downloadXfText = (TextView) findViewById(R.id.download_xf_tv);
        turnScreenLayout = (RelativeLayout) findViewById(R.id.turn_screen_rl);
        soundBookmarkButton = (ImageButton) findViewById(R.id.sound_bookmark_iv);
        defineFontColorText = (TextView) findViewById(R.id.define_font_color_tv);
        defineBgColorText = (TextView) findViewById(R.id.define_bg_color_tv);
        colorValueText = (TextView) findViewById(R.id.color_bg_color_tv);
        defineFontColorView = findViewById(R.id.define_font_color_view);
        defineBgColorView = findViewById(R.id.define_bg_color_view);
        colorPicker = (JJColorPickerView) findViewById(R.id.custom_color_pkv);
        nightCustomList = (MyHorizontalListView) findViewById(R.id.night_custom_hrlv);
        dayCustomList = (MyHorizontalListView) findViewById(R.id.day_custom_hrlv);
        CustomColorAdapter nightAdapter = new CustomColorAdapter(this, true);
        CustomColorAdapter dayAdapter = new CustomColorAdapter(this, false);
        nightCustomList.setAdapter(nightAdapter);
        dayCustomList.setAdapter(dayAdapter);
        nightCustomList.setOnItemClickListener(new ForwardItemClickListener(this));
        dayCustomList.setOnItemClickListener(new BackwardItemClickListener(this));
        colorPicker.setOnColorChangedListenner(new ReaderColorPickListener(this));
        colorValueText.setOnClickListener(this);
        defineBgColorText.setOnClickListener(this);
        defineFontColorText.setOnClickListener(this);
        downloadXfText.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
        soundSpeedSeekBar.setOnSeekBarChangeListener(this);
        finishReadLayout.setOnClickListener(this);
        turnScreenLayout.setOnClickListener(this);
        soundBookmarkButton.setOnClickListener(this);
        // The stored speed is a string, default "50"; a non-numeric value would throw here during
        // setup.
        soundSpeedSeekBar.setProgress(Integer.valueOf(AppContext.getString("speed_preference", "50")).intValue());
        if (isFontStyleFt)
        {
            fontFtChangeImage.setBackgroundResource(R.drawable.complex_style_btn);
        }
        soundSpeedText.setText(AppContext.getString("speed_preference", "50"));
        refreshTitleColors();
        if (!isDayMode)
        {
            dayRadio.setChecked(false);
            dayRadioInDay.setChecked(true);
            topNovelNameText.setTextColor(getResources().getColor(R.color.read_page_edge_day));
            topNowTimeText.setTextColor(getResources().getColor(R.color.read_page_edge_day));
        } else
        {
            nightRadio.setChecked(true);
            dayRadioInDay.setChecked(false);
            topNovelNameText.setTextColor(getResources().getColor(R.color.read_page_edge_night));
            topNowTimeText.setTextColor(getResources().getColor(R.color.read_page_edge_night));
        }
        if (!AppContext.getBoolean("isFirstUserSound"))
        {
        }
        if (!AppContext.getBoolean("readpage_advance_tips"))
        {
            advanceSettingPoint.setVisibility(View.GONE);
        } else
        {
            advanceSettingPoint.setVisibility(View.GONE);
        }
        lightSeekBar = (SeekBar) findViewById(R.id.mlight_seekbar);
        dayLightSeekBar = (SeekBar) findViewById(R.id.mlight_day_seekbar);
        customFontStyle = AppContext.getString("customfontStyle", "系统字体");
        // With system light on, both brightness bars show the current system brightness. Otherwise
        // the saved brightNess is applied, where 0 means nothing is saved and the current system
        // value is applied instead.
        if (AppContext.getBoolean("isUserSystemLight"))
        {
            systemLightImage.setBackgroundResource(R.drawable.read_sys_btn_checked);
            systemLightDayImage.setBackgroundResource(R.drawable.read_sys_btn_checked);
            lightSeekBar.setProgress(TimeUtils.getScreenBrightness(this));
            dayLightSeekBar.setProgress(TimeUtils.getScreenBrightness(this));
        } else
        {
            systemLightImage.setBackgroundResource(R.drawable.read_sys_btn_normal);
            systemLightDayImage.setBackgroundResource(R.drawable.read_sys_btn_normal);
            int currentLight = AppContext.getInt("brightNess", 0);
            if (currentLight != 0)
            {
                lightSeekBar.setProgress(currentLight);
                dayLightSeekBar.setProgress(currentLight);
                TimeUtils.setScreenBrightness(this, currentLight);
            } else
            {
                lightSeekBar.setProgress(TimeUtils.getScreenBrightness(this));
                dayLightSeekBar.setProgress(TimeUtils.getScreenBrightness(this));
                TimeUtils.setScreenBrightness(this, TimeUtils.getScreenBrightness(this));
            }
        }
        registerScreenReceiver();
        buyButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        commentImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        timeTaskLayout.setOnClickListener(this);
        backToStartImage.setOnClickListener(this);
        btnTopLeft.setOnClickListener(this);
        middleLayout.setOnClickListener(this);
        fontChangeLayout.setOnClickListener(this);
        lightChangeLayout.setOnClickListener(this);
        progressChangeLayout.setOnClickListener(this);
        directionChangeLayout.setOnClickListener(this);
        catalogChangeLayout.setOnClickListener(this);
        dayRadioInDay.setOnCheckedChangeListener(this);
        nightRadioInDay.setOnCheckedChangeListener(this);
        dayRadio.setOnCheckedChangeListener(this);
        nightRadio.setOnCheckedChangeListener(this);
        lightSeekBar.setOnSeekBarChangeListener(this);
        dayLightSeekBar.setOnSeekBarChangeListener(this);
        timerTaskCheckBox.setOnCheckedChangeListener(this);
        skipWordsCheckBox.setOnCheckedChangeListener(this);
        // Set after its listener is attached, so a saved true fires onCheckedChanged, which writes
        // the same preference value back.
        skipWordsCheckBox.setChecked(AppContext.getBoolean("isPagerSkipWords"));
        advanceOptionLayout.setOnClickListener(this);
        fontFtChangeLayout.setOnClickListener(this);
        novelNameText.setText(novelName);
    }

    /**
     * Five colour presets, 0 to 4, each with two colour pairs chosen by isDay. Any other theme
     * value changes nothing.
     */
    protected void applyColorTheme(boolean isDay, int colorTheme)
    {
        switch (colorTheme)
        {
            case 0:
                if (isDay)
                {
                    saveColors(-15460832, -12236965, isDay);
                } else
                {
                    saveColors(-4088036, Color.BLACK, isDay);
                }
                break;
            case 1:
                if (isDay)
                {
                    saveColors(-12432560, -9009012, isDay);
                } else
                {
                    saveColors(-2175059, -11842741, isDay);
                }
                break;
            case 2:
                if (isDay)
                {
                    saveColors(-13619152, -10527911, isDay);
                } else
                {
                    saveColors(-2757177, -11842741, isDay);
                }
                break;
            case 3:
                if (isDay)
                {
                    saveColors(-12360346, -8876150, isDay);
                } else
                {
                    saveColors(-472631, -8165510, isDay);
                }
                break;
            case 4:
                if (isDay)
                {
                    saveColors(-11509651, -8487298, isDay);
                } else
                {
                    saveColors(-1115410, -13227475, isDay);
                }
                break;
            default:
                break;
        }
    }

    /**
     * isDay true stores the pair under nightBg and nightFontColor, false under dayBg and
     * dayFontColor. Either way the pair also becomes the active bgColor and fontColor and is
     * painted at once, with the same two image backgrounds as the loaders.
     */
    private void saveColors(int bgColor, int fontColor, boolean isDay)
    {
        if (isDay)
        {
            AppContext.putInt("nightBg", bgColor);
            AppContext.putInt("nightFontColor", fontColor);
        } else
        {
            AppContext.putInt("dayBg", bgColor);
            AppContext.putInt("dayFontColor", fontColor);
        }
        AppContext.putInt("fontColor", fontColor);
        AppContext.putInt("bgColor", bgColor);
        setTextColor(fontColor);
        if (bgColor == -4088036)
        {
            setBackgroundImage(R.drawable.fugu_read_bg);
        } else if (bgColor == -2175059)
        {
            setBackgroundImage(R.drawable.fugu);
        } else
        {
            setBackgroundColor(bgColor);
        }
        setPageBackground(bgColor);
    }

    private void refreshTitleColors()
    {
        if (bookName != null)
        {
            // Only the shown title is converted; bookName itself, which history and the shelf
            // store, stays as it is.
            String title = bookName;
            if (isFontStyleFt)
            {
                title = convertText(isFontStyleFt, bookName);
            }
            // Titles over 16 characters show only their first 14: a 20-character title shows 14,
            // while a 15- or 16-character title shows in full.
            if (title.length() > 16)
            {
                topNovelNameText.setText(title.substring(0, 14));
            } else
            {
                topNovelNameText.setText(title);
            }
        }
    }

    /**
     * A duration of exactly 4 with a task running cancels both the task and the timer. Anything
     * else stores the duration and replaces any running timer with a new one, whose ActiveTimeTask
     * fires after 60 s and then every 60 s. The old Timer has to be cancelled, or its thread keeps
     * firing.
     */
    private void loadTimer(long duration)
    {
        if (duration == 4L && timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
            if (timer != null)
            {
                timer.cancel();
            }
            timer = null;
        } else
        {
            timerMillis = duration;
            if (timerTask != null)
            {
                timerTask.cancel();
            }
            if (timer != null)
            {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new ActiveTimeTask(this);
            timer.schedule(timerTask, 60000L, 60000L);
        }
    }

    /**
     * The centre tap zone is half the screen width by a third of its height; on a 1080 x 1920
     * screen that is 540 x 640.
     */
    final void resetContentLayout()
    {
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) middleLayout.getLayoutParams();
        contentParams.width = AppContext.screenWidth / 2;
        contentParams.height = AppContext.screenHeight / 3;
        middleLayout.setLayoutParams(contentParams);
    }

    /**
     * While the toolbars are open, the tap zone covers the whole screen, so a tap anywhere reaches
     * middle_rl and closes them.
     */
    private void setFullContentLayout()
    {
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) middleLayout.getLayoutParams();
        contentParams.width = AppContext.screenWidth;
        contentParams.height = AppContext.screenHeight;
        middleLayout.setLayoutParams(contentParams);
    }

    /**
     * Teardown releases everything that could outlive the activity: the timer, both pending HTTP
     * requests, the receiver and the synthesizer. It also tells the bookshelf to refresh its
     * history, with isFreshLocal matching isLocalFile, and clears the pager_exist flag before
     * calling the superclass.
     */
    @Override
    protected void onDestroy()
    {
        isDestroyed = true;
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if (contentRequest != null)
        {
            contentRequest.cancel(true);
        }
        if (detailRequest != null)
        {
            detailRequest.cancel(true);
        }
        if (screenReceiver != null)
        {
            unregisterReceiver(screenReceiver);
        }
        Intent intent = new Intent("NoticeBoookShelfToRefreshHistory");
        if (!isLocalFile)
        {
            intent.putExtra("isFreshLocal", false);
        } else
        {
            intent.putExtra("isFreshLocal", true);
        }
        sendBroadcast(intent);
        if (speechSynthesizer != null)
        {
            speechSynthesizer.stopSpeaking();
            speechSynthesizer.destroy();
        }
        cancelSoundNotification();
        AppContext.putBoolean("pager_exist", false);
        super.onDestroy();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    protected void onLoadProgress(int totalBytes, long currentBytes)
    {
    }

    /**
     * Handles four result codes, each of which shows a message page built from the server's
     * chapterName and message. 1059 also removes the book's cache. 1044 records a book lock. 1049
     * deletes both the download and cache copies of the chapter. 1025 records a chapter lock only
     * when islock is present and not "0". Other codes and any parse failure leave the page as it
     * is.
     */
    protected void handleErrorResponse(String novelId, int chapterId, String result)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(result);
            String code = jsonObj.getString("code");
            if ("1059".equals(code))
            {
                String text = buildChapterMessage(chapterId, jsonObj.getString("chapterName"),
                        jsonObj.getString("message"));
                loadChapterContent(filePathPrefix, 0, chapterId, text, jsonObj.getString("chapterName"));
                StorageManager.getInstance();
                StorageManager.removeNovelCache(novelId);
            } else if ("1044".equals(code))
            {
                String text = buildChapterMessage(chapterId, jsonObj.getString("chapterName"),
                        jsonObj.getString("message"));
                loadChapterContent(filePathPrefix, 0, chapterId, text, jsonObj.getString("chapterName"));
                updateLockState(code, chapterId);
            } else if ("1049".equals(code))
            {
                String text = buildChapterMessage(chapterId, jsonObj.getString("chapterName"),
                        jsonObj.getString("message"));
                loadChapterContent(filePathPrefix, 0, chapterId, text, jsonObj.getString("chapterName"));
                String offlineText = StorageManager.getInstance().getDownloadDir() + "noveldown/" + novelId + "/"
                        + chapterId + StorageManager.jctExtension;
                String onlineText = StorageManager.getInstance().getDownloadDir() + "novelcache/" + novelId + "/"
                        + chapterId + StorageManager.jctExtension;
                StorageManager.getInstance().deleteFile(offlineText);
                StorageManager.getInstance().deleteFile(onlineText);
            } else if ("1025".equals(code) && jsonObj.has("islock") && !"0".equals(jsonObj.getString("islock")))
            {
                String text = buildChapterMessage(chapterId, jsonObj.getString("chapterName"),
                        jsonObj.getString("message"));
                loadChapterContent(filePathPrefix, 0, chapterId, text, jsonObj.getString("chapterName"));
                updateLockState(code, chapterId);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes {"novel_lock", "chapter_lock"} as the file novelcache/<novelId>/<novelId>.cp under
     * the download directory, replacing the earlier content.
     */
    private void saveLockState(String novelLock, String chapterLock)
    {
        try
        {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("novel_lock", novelLock);
            jsonObj.put("chapter_lock", chapterLock);
            TextFileWriter.writeText(jsonObj.toString(),
                    StorageManager.getInstance().getDownloadDir() + "novelcache/" + novelId, novelId + ".cp");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    // Keeps the locked book / locked chapter ids in the novel's .cp file
    void updateLockState(String code, int chapterId)
    {
        try
        {
            int i = 0;
            // 1044 sets novel_lock to "1" only when the file says "0", keeping its chapter list.
            // An empty file read creates the file with an empty list.
            if ("1044".equals(code))
            {
                String cps = TextFileWriter.readText(
                        StorageManager.getInstance().getDownloadDir() + "novelcache/" + novelId, novelId + ".cp");
                if (!"".equals(cps))
                {
                    JSONObject fileObj = new JSONObject(cps);
                    if (fileObj.has("novel_lock") && "0".equals(fileObj.getString("novel_lock")))
                    {
                        saveLockState("1", fileObj.getString("chapter_lock"));
                    }
                } else
                {
                    saveLockState("1", "");
                }
            } else if ("1025".equals(code))
            {
                String cps = TextFileWriter.readText(
                        StorageManager.getInstance().getDownloadDir() + "novelcache/" + novelId, novelId + ".cp");
                if (!"".equals(cps))
                {
                    JSONObject fileObj = new JSONObject(cps);
                    if (fileObj.has("chapter_lock"))
                    {
                        String[] idArr = fileObj.getString("chapter_lock").split(",");
                        StringBuilder builder = new StringBuilder();
                        for (; i < idArr.length; i++)
                        {
                            if (String.valueOf(chapterId).equals(idArr[i]))
                            {
                                return;
                            }
                            if (!"".equals(idArr[i]))
                            {
                                builder.append(idArr[i] + ",");
                            }
                        }
                        saveLockState("0", builder.append(String.valueOf(chapterId)).toString());
                    }
                } else
                {
                    saveLockState("0", String.valueOf(chapterId));
                }
            } else if ("1008080".equals(code))
            {
                String cps = TextFileWriter.readText(
                        StorageManager.getInstance().getDownloadDir() + "novelcache/" + novelId, novelId + ".cp");
                if (!"".equals(cps))
                {
                    JSONObject fileObj = new JSONObject(cps);
                    if (fileObj.has("novel_lock"))
                    {
                        boolean isNovelLocked = "1".equals(fileObj.getString("novel_lock"));
                        String[] idArr = fileObj.getString("chapter_lock").split(",");
                        StringBuilder builder = new StringBuilder();
                        boolean isExist = false;
                        for (int j = 0; j < idArr.length; j++)
                        {
                            if (String.valueOf(chapterId).equals(idArr[j]))
                            {
                                isExist = true;
                            } else if (!"".equals(idArr[j]))
                            {
                                builder.append(idArr[j] + ",");
                            }
                        }
                        if (isNovelLocked || isExist)
                        {
                            if (builder.length() > 0 && ',' == builder.charAt(builder.length() - 1))
                            {
                                builder.deleteCharAt(builder.length() - 1);
                            }
                            saveLockState("0", builder.toString());
                        }
                    }
                }
            } else if ("1008081".equals(code))
            {
                String cps = TextFileWriter.readText(
                        StorageManager.getInstance().getDownloadDir() + "novelcache/" + novelId, novelId + ".cp");
                if (!"".equals(cps))
                {
                    JSONObject fileObj = new JSONObject(cps);
                    if (fileObj.has("novel_lock"))
                    {
                        if (!"1".equals(fileObj.getString("novel_lock")))
                        {
                            String[] idArr = fileObj.getString("chapter_lock").split(",");
                            for (int j = 0; j < idArr.length; j++)
                            {
                                if (String.valueOf(chapterId).equals(idArr[j]))
                                {
                                    String text = buildChapterMessage(chapterId, "", "该章节已经被锁定!");
                                    loadChapterContent(filePathPrefix, 0, chapterId, text, "");
                                    return;
                                }
                            }
                            return;
                        }
                        String text = buildChapterMessage(chapterId, "", "本文已经被锁定!");
                        loadChapterContent(filePathPrefix, 0, chapterId, text, "");
                    }
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * isFree marks a background preload: it returns at once if either local copy exists and shows
     * no dialog. A normal load shows the loading dialog, whose cancel listener gets the same flag.
     * The POST sends uid, app_uid and cid; the callback receives the chapter id, both flags and
     * the start position, and the handle is kept for cancellation.
     */
    protected void requestChapter(int chapterId, int startPosition, boolean isFree, boolean isShowPrompt)
    {
        if (isFree)
        {
            String cachePath = filePathPrefix + chapterId + StorageManager.jctExtension;
            if (StorageManager.getInstance().isFileExist(cachePath))
            {
                return;
            }
            String downloadPath = downloadPathPrefix + chapterId + StorageManager.jctExtension;
            if (StorageManager.getInstance().isFileExist(downloadPath))
            {
                return;
            }
        }
        if (!isFree)
        {
            loadingDialog.show();
            loadingDialog.setOnCancelListener(new LoadCancelListener(this, isFree));
        }
        HttpUtils httpTool = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", AppContext.getValue("uid"));
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        params.addBodyParameter("cid", String.valueOf(chapterId));
        contentRequest = httpTool.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().chapterContentUrl, params,
                new ChapterDownloadCallback(this, chapterId, isFree, isShowPrompt, startPosition));
    }

    /**
     * Toggles the system-light preference and updates both buttons and both bars. Turning it off
     * applies the saved brightness, or the current system value when none is saved.
     */
    private void toggleSystemLight()
    {
        if (AppContext.getBoolean("isUserSystemLight"))
        {
            AppContext.putBoolean("isUserSystemLight", false);
            systemLightDayImage.setBackgroundResource(R.drawable.read_sys_btn_normal);
            systemLightImage.setBackgroundResource(R.drawable.read_sys_btn_normal);
            int currentLight = AppContext.getInt("brightNess", 0);
            if (currentLight != 0)
            {
                lightSeekBar.setProgress(currentLight);
                dayLightSeekBar.setProgress(currentLight);
                TimeUtils.setScreenBrightness(this, currentLight);
            } else
            {
                lightSeekBar.setProgress(TimeUtils.getScreenBrightness(this));
                dayLightSeekBar.setProgress(TimeUtils.getScreenBrightness(this));
                TimeUtils.setScreenBrightness(this, TimeUtils.getScreenBrightness(this));
            }
        } else
        {
            AppContext.putBoolean("isUserSystemLight", true);
            systemLightDayImage.setBackgroundResource(R.drawable.read_sys_btn_checked);
            systemLightImage.setBackgroundResource(R.drawable.read_sys_btn_checked);
            lightSeekBar.setProgress(TimeUtils.getScreenBrightness(this));
            dayLightSeekBar.setProgress(TimeUtils.getScreenBrightness(this));
            TimeUtils.setScreenBrightness(this, TimeUtils.getScreenBrightness(this));
        }
    }

    /**
     * Shows the colour without its alpha byte by dropping the first two hex digits: 0xFF336699
     * becomes "336699". A colour whose hex string has fewer than two digits, such as 0, throws in
     * substring and shows "ffffff" instead.
     */
    private void showColorValue(int color)
    {
        try
        {
            String hex = Integer.toHexString(color);
            String rgb = hex.substring(2, hex.length());
            colorValueText.setText("色值: " + rgb);
        } catch (Exception e)
        {
            colorValueText.setText("色值: ffffff");
            e.printStackTrace();
        }
    }

    /**
     * Notification 11 is the read-aloud notification that showSoundNotification posts. The timer
     * is cancelled even when no synthesizer exists.
     */
    final void stopReading()
    {
        if (speechSynthesizer != null)
        {
            speechSynthesizer.stopSpeaking();
            isSpeakingPending = false;
            soundBarLayout.setVisibility(View.GONE);
            isSpeaking = false;
            isToolbarHidden = true;
            ToastUtil.show(this, "朗读结束!", Toast.LENGTH_SHORT);
            resetContentLayout();
            if (notificationManager != null)
            {
                notificationManager.cancel(11);
            }
        }
        cancelTimer();
    }

    /**
     * resetTimerUi unchecks the timer checkbox. If it was checked, its listener calls back into
     * this method once; on that second pass the box is already unchecked, so the calls stop there.
     */
    final void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null)
        {
            timer = null;
        }
        timeNoticeText.setText("00:00");
        resetTimerUi();
    }

    /**
     * Catches the failure when no app can open the download link and shows a toast instead.
     */
    private void openBrowser()
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AppConfig.getInstance().ttsDownloadUrl));
        try
        {
            startActivity(intent);
        } catch (Exception e)
        {
            ToastUtil.show(this, "异常，请检查手机是否有浏览器!", Toast.LENGTH_SHORT);
        }
    }

    /**
     * The 200 ms delay lets the colour panel settle before ColorSettingRunnable runs for the given
     * target.
     */
    private void showPanelDelayed(int target)
    {
        new Handler().postDelayed(new ColorSettingRunnable(this, target), 200L);
    }

    private void showCustomColorPanel()
    {
        potraitLightDayLayout.setVisibility(View.GONE);
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_view_slide_in);
        customBgColorLayout.startAnimation(slideAnimation);
        customBgColorLayout.setVisibility(View.VISIBLE);
        if (colorPickTarget == 1)
        {
            showColorValue(AppContext.getInt("bgColor", -789517));
        } else
        {
            showColorValue(AppContext.getInt("fontColor", Color.BLACK));
        }
        showPanelDelayed(1);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.middle_rl:
                toggleToolbar();
                break;
            case R.id.pager_comment_iv:
                openComments();
                hideToolbars();
                blockLayout.setVisibility(View.GONE);
                break;
            case R.id.pager_share_iv:
                // The share text and image come from novelDetail's getTags and getLastChapter when
                // it is present. The intro is cut to its first 18 characters when it is over 20.
                if (novelDetail != null)
                {
                    coverUrl = novelDetail.getTags();
                    novelIntro = novelDetail.getLastChapter();
                }
                if (novelIntro != null && novelIntro.length() > 20)
                {
                    novelIntro = novelIntro.substring(0, 18);
                }
                shareBook();
                break;
            case R.id.block_rl:
                blockLayout.setVisibility(View.GONE);
                toggleToolbar();
                break;
            // Leaving mirrors the back key: local books, or a set isPromptColl flag, finish at
            // once; online books with a network go through the bookshelf step; without a network
            // they also finish at once.
            case R.id.btn_top_left:
                if (isLocalFile)
                {
                    finish();
                    overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                } else if (AppContext.getBoolean("isPromptColl"))
                {
                    finish();
                    overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                } else if (NetworkHelper.getNetworkType(this) != 0)
                {
                    handleCloseRequest();
                } else
                {
                    finish();
                    overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                }
                break;
            case R.id.btn_top_right1:
                // Book type "3" opens the whole-book purchase screen. Other types open the chapter
                // list, where isfav is "0" only when favFlag is exactly "no".
                if ("3".equals(bookType))
                {
                    hideToolbars();
                    nextIntent = new Intent(this, Buy_Pandect_Act.class);
                    nextIntent.putExtra("novelId", novelId);
                    nextIntent.putExtra("title", "书籍购买");
                    nextIntent.putExtra("chapterCounts", chapterCounts);
                    startActivity(nextIntent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                } else
                {
                    hideToolbars();
                    nextIntent = new Intent(this, BuyList_Act.class);
                    nextIntent.putExtra("novelId", novelId);
                    nextIntent.putExtra("bookName", bookName);
                    nextIntent.putExtra("chapterCounts", chapterCounts);
                    nextIntent.putExtra("chapterId", String.valueOf(currentChapterNum));
                    if ("no".equals(favFlag))
                    {
                        nextIntent.putExtra("isfav", "0");
                    } else
                    {
                        nextIntent.putExtra("isfav", "1");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("novelObj", novelDetail);
                    nextIntent.putExtras(bundle);
                    startActivity(nextIntent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                }
                break;
            case R.id.btn_top_right2:
                if ("3".equals(bookType))
                {
                    hideToolbars();
                    nextIntent = new Intent(this, Buy_Pandect_Act.class);
                    nextIntent.putExtra("novelId", novelId);
                    nextIntent.putExtra("title", "书籍下载");
                    nextIntent.putExtra("chapterCounts", chapterCounts);
                    startActivity(nextIntent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                } else
                {
                    hideToolbars();
                    nextIntent = new Intent(this, DownLoad_Act.class);
                    nextIntent.putExtra("novelId", novelId);
                    nextIntent.putExtra("bookName", bookName);
                    nextIntent.putExtra("chapterCounts", chapterCounts);
                    nextIntent.putExtra("chapterId", String.valueOf(currentChapterNum));
                    if ("no".equals(favFlag))
                    {
                        nextIntent.putExtra("isfav", "0");
                    } else
                    {
                        nextIntent.putExtra("isfav", "1");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("novelObj", novelDetail);
                    nextIntent.putExtras(bundle);
                    startActivity(nextIntent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                }
                break;
            case R.id.btn_top_right3:
                addBookmark(true);
                break;
            case R.id.font_change_rl:
                hidePanels();
                slideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_view_slide_in);
                fontNightLayout.startAnimation(slideAnimation);
                fontNightLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.light_change_rl:
                hidePanels();
                slideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_view_slide_in);
                if (!isDayMode)
                {
                    potraitLightDayLayout.startAnimation(slideAnimation);
                    potraitLightDayLayout.setVisibility(View.VISIBLE);
                } else
                {
                    potraitLightNightLayout.startAnimation(slideAnimation);
                    potraitLightNightLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.progress_change_rl:
                // For a local file with real paging, the bar shows the text position when there
                // are no chapter marks, and the label shows the percentage.
                if (isLocalFile && pageFactory != null && localPageCount > 1)
                {
                    if (remoteChapters == null)
                    {
                        chapterProgressSeekBar.setProgress(pageFactory.getPosition());
                    }
                    chapterNumText.setText(pageFactory.getPercent() + "%");
                }
                hidePanels();
                slideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_view_slide_in);
                chapterNightLayout.startAnimation(slideAnimation);
                chapterNightLayout.setVisibility(View.VISIBLE);
                break;
            // This case starts read-aloud. Once setup is done it applies the parameters and starts
            // from the current page: code 21001 shows the install panel, other non-zero codes show
            // a toast, and 0 posts the notification and records the start time. Before setup, it
            // sets playOnOpen and retries after one second.
            case R.id.direction_change_rl:
                blockLayout.setVisibility(View.GONE);
                toggleToolbar();
                resetTextOffset();
                if (isSpeakingSetup)
                {
                    setSpeechParams();
                    speechSynthesizer.stopSpeaking();
                    int code = speechSynthesizer.startSpeaking(getPlayText(false), synthesizerListener);
                    if (code != 0)
                    {
                        if (code == 21001)
                        {
                            soundInstallLayout.setVisibility(View.VISIBLE);
                        } else
                        {
                            ToastUtil.show(this, "语音合成失败,错误码: " + code, Toast.LENGTH_SHORT);
                        }
                    } else
                    {
                        if (!AppContext.getBoolean("isFirstUserSound"))
                        {
                            AppContext.putBoolean("isFirstUserSound", true);
                        }
                        showSoundNotification();
                        lastSoundStartMillis = System.currentTimeMillis();
                    }
                } else
                {
                    playOnOpen = true;
                    new Handler().postDelayed(new EnableLoadRunnable(this), 1000L);
                }
                break;
            case R.id.catalogu_change_rl:
            {
                hideToolbars();
                blockLayout.setVisibility(View.GONE);
                nextIntent = new Intent(this, Novel_Directory_Mark_Act.class);
                nextIntent.putExtra("novelId", novelId);
                nextIntent.putExtra("bookName", bookName);
                nextIntent.putExtra("chapterCounts", chapterCounts);
                nextIntent.putExtra("authorName", authorName);
                nextIntent.putExtra("novelCover", coverUrl);
                nextIntent.putExtra("novelIntro", novelIntro);
                nextIntent.putExtra("cate_id", "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("novelObj", novelDetail);
                nextIntent.putExtras(bundle);
                // Request code 100. The directory screen reports back through result codes 200 (a
                // chapter) and 300 (a bookmark).
                startActivityForResult(nextIntent, 100);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            }
            case R.id.system_light_iv:
                toggleSystemLight();
                break;
            case R.id.system_light_day_iv:
                toggleSystemLight();
                break;
            // Unlike refreshTitleColors, this converts bookName itself, so the converted name is
            // what history and the shelf store from then on.
            case R.id.font_ft_change_rl:
                if (isFontStyleFt)
                {
                    isFontStyleFt = false;
                    AppContext.putBoolean("isFontStyleFt", isFontStyleFt);
                    fontFtChangeImage.setBackgroundResource(R.drawable.familiar_style_btn);
                } else
                {
                    isFontStyleFt = true;
                    AppContext.putBoolean("isFontStyleFt", isFontStyleFt);
                    fontFtChangeImage.setBackgroundResource(R.drawable.complex_style_btn);
                }
                resetPageContent();
                bookName = convertText(isFontStyleFt, bookName);
                novelNameText.setText(bookName);
                if (bookName.length() > 16)
                {
                    topNovelNameText.setText(bookName.substring(0, 14));
                } else
                {
                    topNovelNameText.setText(bookName);
                }
                break;
            // Swaps orientation and rebuilds the page bitmaps with width and height exchanged, so
            // text lays out for the new shape; the toolbars are closed in both cases.
            case R.id.turn_screen_rl:
                blockLayout.setVisibility(View.GONE);
                if (isPortrait)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isPortrait = !isPortrait;
                    hidePanels();
                } else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isPortrait = !isPortrait;
                    hidePanels();
                }
                topLineLayout.setVisibility(View.GONE);
                setFullscreenFlag();
                isToolbarHidden = true;
                recreatePageBitmaps(isPortrait);
                commentImage.setVisibility(View.GONE);
                shareImage.setVisibility(View.GONE);
                break;
            case R.id.advance_option_rl:
                hideToolbars();
                blockLayout.setVisibility(View.GONE);
                fontNightLayout.setVisibility(View.GONE);
                nextIntent = new Intent(this, ReadingSetting_Act.class);
                startActivityForResult(nextIntent, 4000);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.goTo_lastChapter_iv:
                if (!isLocalFile)
                {
                    loadPreviousChapter(false);
                } else if (remoteChapters != null && remoteChapters.size() > 0)
                {
                    moveLocalChapter(false);
                } else
                {
                    ToastUtil.show(this, getResources().getString(R.string.pager_at_first), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.goTo_nestChapter_iv:
                if (!isLocalFile)
                {
                    // When the stored itemChapterId equals the last listed id, the end-of-book
                    // dialog appears instead of a next-chapter load.
                    if (String.valueOf(AppContext.getValue("itemChapterId")).equals(String.valueOf(lastChapterId)))
                    {
                        showLastPageDialog();
                    } else
                    {
                        goToNextChapterOnline();
                    }
                } else if (remoteChapters != null && remoteChapters.size() > 0)
                {
                    moveLocalChapter(true);
                } else
                {
                    ToastUtil.show(this, getResources().getString(R.string.pager_at_last), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.backToStart_iv:
                // Jumps back only when the two recorded chapters differ, so repeated taps do
                // nothing.
                if (startChapterNum != lastStartChapterNum)
                {// 等于的时候不刷新
                    chapterProgressSeekBar.setProgress(startChapterNum);
                    chapterNumText.setText(pageFactory.getChapterTitle().trim());
                    loadChapter(startChapterNum, chapterList.get(0).getId().intValue(), false);
                    lastStartChapterNum = startChapterNum;
                }
                break;
            case R.id.read_cover_bg_iv:
                readCoverBgImage.setVisibility(View.GONE);
                break;
            case R.id.content_refresh_bt:
                // While the button shows the chapter-locked label, a tap does nothing; otherwise
                // it reloads the chapter, but only with a network.
                if (!getString(R.string.pager_chapter_islocked_label).equals(subscribeButton.getText().toString()))
                {
                    if (NetworkHelper.getNetworkType(this) == 0)
                    {
                        ToastUtil.show(this, getString(R.string.network_error), Toast.LENGTH_SHORT);
                        break;
                    }
                    loadChapter(currentChapterNum, 0, false);
                }
                break;
            case R.id.sound_bookmark_iv:
                addBookmark(true);
                break;
            // Selects the background (1) or the text (2) as the colour target and highlights the
            // matching tab.
            case R.id.define_bg_color_tv:
                showColorValue(AppContext.getInt("bgColor", -789517));
                showPanelDelayed(1);
                colorPickTarget = 1;
                defineBgColorView.setBackgroundColor(-15888019);
                defineFontColorView.setBackgroundColor(Color.WHITE);
                break;
            case R.id.define_font_color_tv:
                showColorValue(AppContext.getInt("fontColor", Color.BLACK));
                showPanelDelayed(2);
                colorPickTarget = 2;
                defineBgColorView.setBackgroundColor(Color.WHITE);
                defineFontColorView.setBackgroundColor(-15888019);
                break;
            case R.id.color_bg_color_tv:
                openCustomColor();
                break;
            case R.id.download_xf_tv:
                hideToolbars();
                blockLayout.setVisibility(View.GONE);
                openBrowser();
                break;
            case R.id.finish_read_novel_rl:
                stopReading();
                break;
            default:
                break;
        }
    }

    private void openCustomColor()
    {
        startActivityForResult(new Intent(this, CustomColor_Act.class), 8001);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    /**
     * Moves localChapterIndex, which is 1-based, within 1..localPageCount and within the marks
     * list. Example: with 10 pages and 5 marks, moving forward from 5 reaches 6, which is over the
     * mark count, so it returns to 5 and shows the last-chapter toast. A valid move jumps to that
     * mark's position and shows the percentage.
     */
    private void moveLocalChapter(boolean isNext)
    {
        if (isNext)
        {
            localChapterIndex++;
            if (localChapterIndex > localPageCount)
            {
                localChapterIndex = localPageCount;
                ToastUtil.show(this, getResources().getString(R.string.pager_at_last), Toast.LENGTH_SHORT);
                return;
            }
        } else
        {
            localChapterIndex--;
            if (localChapterIndex <= 0)
            {
                localChapterIndex = 1;
                ToastUtil.show(this, getResources().getString(R.string.pager_at_first), Toast.LENGTH_SHORT);
                return;
            }
        }
        if (localChapterIndex > remoteChapters.size())
        {
            localChapterIndex--;
            ToastUtil.show(this, getResources().getString(R.string.pager_at_last), Toast.LENGTH_SHORT);
        } else
        {
            int progress = (int) remoteChapters.get(localChapterIndex - 1).getPosition();
            chapterProgressSeekBar.setProgress(progress);
            displayPage(progress);
            chapterNumText.setText(pageFactory.getPercent() + "%");
        }
    }

    /**
     * Sharing needs a logged-in user id; without one the login screen opens instead.
     */
    private void shareBook()
    {
        if (!"".equals(userId) && userId != null)
        {
            new ShareDialog(R.style.Dialog, this, novelId, novelIntro, coverUrl, bookName, "shareBook").show();
        } else
        {
            openLogin();
        }
    }

    private void openLogin()
    {
        startActivity(new Intent(this, User_Login_Act.class));
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    /**
     * Starts speech from a fresh offset, with the same result-code handling as the read-aloud
     * button: 21001 shows the install panel, another non-zero code shows a toast.
     */
    final void startReading()
    {
        resetTextOffset();
        speechSynthesizer.stopSpeaking();
        int code = speechSynthesizer.startSpeaking(getPlayText(false), synthesizerListener);
        if (code != 0)
        {
            if (code == 21001)
            {
                soundInstallLayout.setVisibility(View.VISIBLE);
            } else
            {
                ToastUtil.show(this, "语音合成失败,错误码: " + code, Toast.LENGTH_SHORT);
            }
        } else
        {
            if (!AppContext.getBoolean("isFirstUserSound"))
            {
                AppContext.putBoolean("isFirstUserSound", true);
            }
            showSoundNotification();
            lastSoundStartMillis = System.currentTimeMillis();
        }
    }

    /**
     * Always closes the three setting panels first, then flips the toolbars. Closing them also
     * puts FLAG_FULLSCREEN back.
     */
    private void toggleToolbar()
    {
        potraitLightNightLayout.setVisibility(View.GONE);
        fontNightLayout.setVisibility(View.GONE);
        chapterNightLayout.setVisibility(View.GONE);
        if (isToolbarHidden)
        {
            showToolbars();
        } else
        {
            hideToolbars();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void openComments()
    {
        Intent intent = new Intent();
        intent.setClass(this, Published_Comments_Act.class);
        intent.putExtra("bookId", novelId);
        startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    /**
     * Widens the tap zone, then shows the toolbars. In read-aloud mode the sound bar replaces them
     * and speech pauses while it is open; a voice list holding only the sentinel is reloaded
     * first.
     */
    private void showToolbars()
    {
        setFullContentLayout();
        if (!isLocalFile)
        {
            commentImage.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.VISIBLE);
        }
        if (!isFullScreen)
        {
            clearFullscreenFlag();
        }
        layoutTopLine();
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_view_slide_in);
        if (!isSpeaking)
        {
            bottomLineLayout.setVisibility(View.VISIBLE);
            bottomLineLayout.startAnimation(slideAnimation);
            slideAnimation = AnimationUtils.loadAnimation(this, R.anim.top_view_slide_in);
            topLineLayout.setVisibility(View.VISIBLE);
            topLineLayout.startAnimation(slideAnimation);
        } else
        {
            if (speakerList != null && speakerList.size() <= 1)
            {
                loadSpeakers(false);
                refreshSpeakerList(true);
            }
            soundBarLayout.setVisibility(View.VISIBLE);
            soundBarLayout.startAnimation(slideAnimation);
            commentImage.setVisibility(View.GONE);
            shareImage.setVisibility(View.GONE);
            speechSynthesizer.pauseSpeaking();
            isPlaying = false;
            updateSoundIcon(isPlaying);
        }
        soundInstallLayout.setVisibility(View.GONE);
        isToolbarHidden = false;
    }

    /**
     * Restores full screen and the small tap zone and hides every bar and panel. Speech that was
     * paused for the sound bar resumes.
     */
    private void hideToolbars()
    {
        setFullscreenFlag();
        commentImage.setVisibility(View.GONE);
        shareImage.setVisibility(View.GONE);
        potraitLightDayLayout.setVisibility(View.GONE);
        bottomLineLayout.setVisibility(View.GONE);
        topLineLayout.setVisibility(View.GONE);
        soundBarLayout.setVisibility(View.GONE);
        soundInstallLayout.setVisibility(View.GONE);
        customBgColorLayout.setVisibility(View.GONE);
        resetContentLayout();
        isToolbarHidden = true;
        if (isSpeaking)
        {
            speechSynthesizer.resumeSpeaking();
            isPlaying = true;
            updateSoundIcon(isPlaying);
        }
    }

    /**
     * BookmarkTask does the work off the UI thread; isBookmark is passed on unchanged.
     */
    void addBookmark(boolean isBookmark)
    {
        new BookmarkTask(this, isBookmark).execute(new Void[0]);
    }

    /**
     * Hides the bottom bar and the three setting panels when any of them, or the top bar, is
     * showing; the top bar itself stays visible.
     */
    final void hidePanels()
    {
        if (bottomLineLayout.isShown() || topLineLayout.isShown() || potraitLightNightLayout.isShown()
                || fontNightLayout.isShown() || chapterNightLayout.isShown())
        {
            bottomLineLayout.setVisibility(View.GONE);
            potraitLightNightLayout.setVisibility(View.GONE);
            fontNightLayout.setVisibility(View.GONE);
            chapterNightLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        switch (seekBar.getId())
        {
            // Brightness has a floor of 3. Each bar mirrors its value into the other; the second
            // callback then sets the first bar to the value it already has, which fires no further
            // change, so the mirroring stops.
            case R.id.mlight_seekbar:
                if (progress < 3)
                {
                    progress = 3;
                }
                TimeUtils.setScreenBrightness(this, progress);
                AppContext.putInt("brightNess", progress);
                dayLightSeekBar.setProgress(progress);
                break;
            case R.id.mlight_day_seekbar:
            {
                int light = progress >= 3 ? progress : 3;
                TimeUtils.setScreenBrightness(this, light);
                AppContext.putInt("brightNess", light);
                lightSeekBar.setProgress(light);
                break;
            }
            case R.id.fontsize_change_seekbar:
                // Sizes below 6 are only remembered; 6 and above relayout the page at once. The
                // choice is saved when the drag ends.
                if (progress < 6)
                {
                    pendingFontSize = progress;
                } else
                {
                    pendingFontSize = progress;
                    setFontSize(progress);
                }
                break;
            case R.id.linemargine_change_seekbar:
                setLineSpacing(progress);
                AppContext.putString("lineSpace", String.valueOf(progress));
                break;
            case R.id.pagemargine_change_seekbar:
                AppContext.putString("pageGap", String.valueOf(progress));
                setPageGap(progress);
                break;
            // For local files the label shows progress over localPageCount as a rounded
            // percentage: 250 of 1000 shows "25%". For online books it shows the title of the
            // chapter that is open, since the jump happens only on release.
            case R.id.chapterProcess_change_seekbar:
                if (progress >= 1)
                {
                    chapterProgress = progress;
                    if (!isLocalFile)
                    {
                        chapterNumText.setText(pageFactory.getChapterTitle().trim());
                    } else
                    {
                        try
                        {
                            chapterNumText.setText(Math.round((float) progress / localPageCount * 100.0F) + "%");
                        } catch (Exception e)
                        {
                        }
                    }
                }
                break;
            case R.id.sound_speed_seekbar:
                if (progress >= 1)
                {
                    soundSpeedText.setText("" + progress);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    /**
     * Committing happens when the drag ends, so intermediate positions never trigger loads.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        switch (seekBar.getId())
        {
            case R.id.mlight_seekbar:
                AppContext.putBoolean("isUserSystemLight", false);
                systemLightImage.setBackgroundResource(R.drawable.read_sys_btn_normal);
                systemLightDayImage.setBackgroundResource(R.drawable.read_sys_btn_normal);
                break;
            case R.id.mlight_day_seekbar:
                AppContext.putBoolean("isUserSystemLight", false);
                systemLightImage.setBackgroundResource(R.drawable.read_sys_btn_normal);
                systemLightDayImage.setBackgroundResource(R.drawable.read_sys_btn_normal);
                break;
            case R.id.fontsize_change_seekbar:
                // Sizes of 6 or less save "6" and show a warning toast; larger sizes become the
                // font size and are saved.
                if (pendingFontSize <= 6)
                {
                    ToastUtil.show(this, "再小就看不见字啦", Toast.LENGTH_SHORT);
                    AppContext.putString("fontSize", "6");
                } else
                {
                    fontSize = pendingFontSize;
                    AppContext.putString("fontSize", String.valueOf(pendingFontSize));
                }
                break;
            case R.id.chapterProcess_change_seekbar:
                if (!isLocalFile)
                {
                    if (chapterProgress != 0)
                    {
                        // Progress is 1-based, the same as chapterPosition, so progress - 1
                        // indexes chapterList. The jump also updates the back-to-start pair when
                        // it lands elsewhere.
                        if (chapterList.size() > 0)
                        {
                            currentChapterNum = chapterList.get(chapterProgress - 1).getId();
                            AppContext.putString("currentChapterId", String.valueOf(currentChapterNum));
                        }
                        loadChapter(currentChapterNum, 0, false);
                        if (lastStartChapterNum != chapterProgress)
                        {
                            startChapterNum = lastStartChapterNum;
                            lastStartChapterNum = chapterProgress;
                        }
                    }
                } else if (localPageCount > 1)
                {
                    // Local jumps below position 1500 open at the start. Otherwise the page at the
                    // position is shown, one page back is drawn, and playPrevious syncs the
                    // chapter-mark index.
                    if (chapterProgress < 1500)
                    {
                        displayPage(0);
                    } else
                    {
                        displayPage(chapterProgress);
                        try
                        {
                            pageFactory.prePage();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        pageFactory.draw(bookCanvas);
                        pageView.invalidate();
                        pageView.setBitmaps(bookBitmap, bookBitmap);
                    }
                    playPrevious();
                }
                break;
            // A speed change restarts speech from the current page, because the new speed
            // parameter only applies to a new startSpeaking call.
            case R.id.sound_speed_seekbar:
                if (speechSynthesizer != null)
                {
                    AppContext.putString("speed_preference", String.valueOf(seekBar.getProgress()));
                    speechSynthesizer.stopSpeaking();
                    speechSynthesizer.setParameter("speed", AppContext.getString("speed_preference", "50"));
                    resetTextOffset();
                    speechSynthesizer.startSpeaking(getPlayText(false), synthesizerListener);
                    showSoundNotification();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The four radios keep each other in step through setChecked, which fires this listener again
     * for the changed button. The nested call runs to completion first, so the outer case's later
     * assignments to isDayMode and isDay are the ones that stay.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (buttonView.getId())
        {
            case R.id.radio_day_rb:
                if (dayRadio.isChecked())
                {
                    dayRadioInDay.setChecked(true);
                    nightRadio.setChecked(false);
                    nightRadioInDay.setChecked(false);
                    isDayMode = false;
                    AppContext.putBoolean("isDay", false);
                    slideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_view_slide_out);
                    potraitLightNightLayout.startAnimation(slideAnimation);
                    potraitLightNightLayout.setVisibility(View.GONE);
                    slideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_view_slide_in);
                    potraitLightDayLayout.startAnimation(slideAnimation);
                    potraitLightDayLayout.setVisibility(View.VISIBLE);
                    int dayBg = AppContext.getInt("dayBg", -789517);
                    if (-4088036 == dayBg)
                    {
                        setBackgroundImage(R.drawable.fugu_read_bg);
                        setPageBackground(dayBg);
                    } else
                    {
                        setBackgroundColor(dayBg);
                        setPageBackground(dayBg);
                    }
                    pageFactory.setNightMode(isDayMode);
                    AppContext.putInt("bgColor", dayBg);
                    setTextColor(-16777216);
                    AppContext.putInt("fontColor", -16777216);
                    topNovelNameText.setTextColor(getResources().getColor(R.color.read_page_edge_day));
                    topNowTimeText.setTextColor(getResources().getColor(R.color.read_page_edge_day));
                    updateBatteryIcon(isDayMode);
                }
                break;
            case R.id.radio_night_rb:
                if (nightRadio.isChecked())
                {
                    nightRadioInDay.setChecked(true);
                    dayRadioInDay.setChecked(false);
                    dayRadio.setChecked(false);
                    AppContext.putBoolean("isDay", false);
                    isDayMode = false;
                }
                break;
            case R.id.radio_day_rb_day:
                if (dayRadioInDay.isChecked())
                {
                    dayRadio.setChecked(true);
                    nightRadio.setChecked(false);
                    nightRadioInDay.setChecked(false);
                    AppContext.putBoolean("isDay", true);
                    isDayMode = true;
                }
                break;
            case R.id.radio_night_rb_day:
                if (nightRadioInDay.isChecked())
                {
                    dayRadio.setChecked(false);
                    dayRadioInDay.setChecked(false);
                    nightRadio.setChecked(true);
                    isDayMode = true;
                    pageFactory.setNightMode(isDayMode);
                    AppContext.putBoolean("isDay", true);
                    slideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_view_slide_out);
                    potraitLightDayLayout.startAnimation(slideAnimation);
                    potraitLightDayLayout.setVisibility(View.GONE);
                    slideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_view_slide_in);
                    potraitLightNightLayout.startAnimation(slideAnimation);
                    potraitLightNightLayout.setVisibility(View.VISIBLE);
                    int nightBg = AppContext.getInt("nightBg", -14803426);
                    setBackgroundColor(nightBg);
                    setPageBackground(nightBg);
                    AppContext.putInt("bgColor", nightBg);
                    setTextColor(-10592674);
                    AppContext.putInt("fontColor", -10592674);
                    topNovelNameText.setTextColor(getResources().getColor(R.color.read_page_edge_night));
                    topNowTimeText.setTextColor(getResources().getColor(R.color.read_page_edge_night));
                    updateBatteryIcon(isDayMode);
                }
                break;
            case R.id.user_timer_task_cb:
                // Finds the first selected timer choice; with none selected, nothing happens.
                // Example: choice 1 gives 1800 seconds. Paused speech resumes before the timer
                // starts.
                if (timerTaskCheckBox.isChecked())
                {
                    int marked = 0;
                    while (true)
                    {
                        if (marked >= timerOptions.size())
                        {
                            marked = -1;
                            break;
                        }
                        if (timerOptions.get(marked).isSelected())
                        {
                            break;
                        }
                        marked++;
                    }
                    if (marked != -1)
                    {
                        long duration = getTimerDuration(marked);
                        if (isSpeaking)
                        {
                            speechSynthesizer.resumeSpeaking();
                            isPlaying = true;
                        }
                        loadTimer(duration);
                    }
                } else
                {
                    cancelTimer();
                }
                break;
            case R.id.skip_words_cb:
                if (skipWordsCheckBox.isChecked())
                {
                    AppContext.putBoolean("isPagerSkipWords", true);
                } else
                {
                    AppContext.putBoolean("isPagerSkipWords", false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears every choice, rebinds the adapter and unchecks the checkbox. Unchecking a checked box
     * fires onCheckedChanged, which cancels the timer.
     */
    private void resetTimerUi()
    {
        for (int i = 0; i < timerOptions.size(); i++)
        {
            timerOptions.get(i).setSelected(false);
        }
        voiceListDialog.setData(timerOptions);
        timerTaskScrollView.setAdapter(this, voiceListDialog);
        timerTaskCheckBox.setChecked(false);
    }

    private void clearFullscreenFlag()
    {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    /**
     * Sets FLAG_FULLSCREEN only when isFullScreen is false; clearFullscreenFlag removes the same
     * flag.
     */
    final void setFullscreenFlag()
    {
        if (!isFullScreen)
        {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        }
    }

    /**
     * Ids are compared as strings. If an id appears more than once, the last match's title is the
     * one shown.
     */
    private void updateChapterTitle(String chapterId)
    {
        for (int i = 0; i < chapterList.size(); i++)
        {
            if (chapterId.equals(String.valueOf(chapterList.get(i).getId())))
            {
                String text = chapterList.get(i).getTitle();
                chapterNumText.setText(text);
            }
        }
    }

    /**
     * Steps forward from the stored currentChapterId. indexOfChapter returns 0 for an unknown id,
     * so an unknown id moves to the second chapter. Example: chapterCounts "120" with the current
     * chapter at index 119 gives 120, which is past 119, so the last-chapter toast shows. Errors
     * while loading are caught and ignored, and the title is refreshed from the stored id either
     * way.
     */
    final void goToNextChapterOnline()
    {
        int nextIndex = indexOfChapter(Integer.valueOf(AppContext.getValue("currentChapterId")).intValue()) + 1;
        if (nextIndex > Integer.valueOf(chapterCounts).intValue() - 1)
        {
            ToastUtil.show(this, "已经是最后一章了", Toast.LENGTH_SHORT);
        } else
        {
            try
            {
                currentChapterNum = chapterIdAt(nextIndex);
                currentChapterIdText = String.valueOf(currentChapterNum);
                AppContext.putString("currentChapterId", String.valueOf(currentChapterNum));
            } catch (Exception e)
            {
            }
            try
            {
                String text = filePathPrefix + currentChapterNum + StorageManager.jctExtension;
                String tipText = downloadPathPrefix + currentChapterNum + StorageManager.jctExtension;
                if (!StorageManager.getInstance().isFileExist(text) && !StorageManager.getInstance().isFileExist(tipText))
                {
                    // With neither file and no network, an error page is shown; its text contains
                    // the phrase that makes the refresh button appear.
                    if (NetworkHelper.getNetworkType(this) == 0 && !StorageManager.getInstance().isFileExist(text)
                            && !StorageManager.getInstance().isFileExist(tipText))
                    {
                        String errorContent = buildChapterMessage(currentChapterNum, "", "获取章节失败,请检查网络连接!");
                        loadChapterContent(filePathPrefix, 0, currentChapterNum, errorContent, "");
                    } else
                    {
                        requestChapter(currentChapterNum, 0, false, true);
                    }
                } else
                {
                    if (StorageManager.getInstance().isFileExist(text))
                    {
                        loadChapterFile(text, 0, currentChapterNum);
                    } else if (StorageManager.getInstance().isFileExist(tipText))
                    {
                        loadChapterFile(tipText, 0, currentChapterNum);
                    }
                    // The preload check uses the preloadIndex left by the previous call, before it
                    // is reassigned below.
                    String preloadText = filePathPrefix + chapterList.get(preloadIndex).getId()
                            + StorageManager.jctExtension;
                    String preloadTipText = downloadPathPrefix + chapterList.get(preloadIndex).getId()
                            + StorageManager.jctExtension;
                    if (NetworkHelper.getNetworkType(this) == 0 && !StorageManager.getInstance().isFileExist(preloadText)
                            && !StorageManager.getInstance().isFileExist(preloadTipText))
                    {
                        ToastUtil.show(this, getResources().getString(R.string.notice_to_connection),
                                Toast.LENGTH_SHORT);
                    } else if (NetworkHelper.getNetworkType(this) != 0)
                    {
                        // preload the chapter after the one just opened
                        preloadIndex = chapterPosition(currentChapterNum);
                        // preloadIndex came from chapterPosition, which is 1-based, so it is the
                        // 0-based index of the following chapter. With the opened chapter at index
                        // 3, chapterPosition gives 4 and chapterList.get(4) is the next chapter.
                        // currentChapterNum stays on the chapter just opened.
                        int preloadChapterId = chapterList.get(preloadIndex).getId();
                        // Preloads only ids up to the id at position chapterCounts - 1, so nothing
                        // past the last expected chapter is fetched.
                        if (preloadChapterId <= chapterList.get(Integer.valueOf(chapterCounts) - 1).getId().intValue())
                        {
                            requestChapter(preloadChapterId, 0, true, true);
                        }
                    }
                }
                chapterProgress = chapterPosition(currentChapterNum);
                chapterProgressSeekBar.setProgress(chapterProgress);
            } catch (Exception e)
            {
            }
            updateChapterTitle(AppContext.getValue("currentChapterId"));
        }
    }

    /**
     * Steps back from the stored currentChapterId; at index 0 the first chapter reloads. With
     * shouldAdjust, used when paging backwards past the first page, the position is -1, so the
     * previous chapter opens on its last page. Missing files load over the network, or show an
     * error page offline.
     */
    void loadPreviousChapter(boolean shouldAdjust)
    {
        int currentPosition = 0;
        int currentIndex = indexOfChapter(Integer.valueOf(AppContext.getValue("currentChapterId")).intValue());
        if (currentIndex == 0)
        {
            currentChapterNum = chapterIdAt(0);
            AppContext.putString("currentChapterId", String.valueOf(currentChapterNum));
        } else
        {
            currentIndex--;
            currentChapterNum = chapterIdAt(currentIndex);
            AppContext.putString("currentChapterId", String.valueOf(currentChapterNum));
        }
        try
        {
            if (shouldAdjust)
            {
                currentPosition = -1;
            }
            String text = filePathPrefix + currentChapterNum + StorageManager.jctExtension;
            String tipText = downloadPathPrefix + currentChapterNum + StorageManager.jctExtension;
            if (!StorageManager.getInstance().isFileExist(text) && !StorageManager.getInstance().isFileExist(tipText))
            {
                if (NetworkHelper.getNetworkType(this) == 0 && !StorageManager.getInstance().isFileExist(text)
                        && !StorageManager.getInstance().isFileExist(tipText))
                {
                    String errorContent = buildChapterMessage(currentChapterNum, "", "获取章节失败,请检查网络连接!");
                    loadChapterContent(filePathPrefix, 0, currentChapterNum, errorContent, "");
                } else if (NetworkHelper.getNetworkType(this) != 0)
                {
                    requestChapter(currentChapterNum, currentPosition, false, false);
                }
            } else
            {
                if (StorageManager.getInstance().isFileExist(text))
                {
                    resetTextOffset();
                    loadChapterFile(text, currentPosition, currentChapterNum);
                } else if (StorageManager.getInstance().isFileExist(tipText))
                {
                    resetTextOffset();
                    loadChapterFile(tipText, currentPosition, currentChapterNum);
                }
                if (currentChapterNum > chapterList.get(0).getId().intValue())
                {
                    String preloadText = filePathPrefix + currentChapterNum + StorageManager.jctExtension;
                    String preloadTipText = downloadPathPrefix + currentChapterNum + StorageManager.jctExtension;
                    if ((NetworkHelper.getNetworkType(this) != 0 || StorageManager.getInstance().isFileExist(preloadText)
                            || StorageManager.getInstance().isFileExist(preloadTipText))
                            && currentChapterNum >= chapterList.get(0).getId().intValue()
                            && NetworkHelper.getNetworkType(this) != 0
                            && !StorageManager.getInstance().isFileExist(preloadText))
                    {
                        requestChapter(currentChapterNum, 0, true, false);
                    }
                }
            }
            chapterProgress = chapterPosition(currentChapterNum);
            chapterProgressSeekBar.setProgress(chapterProgress);
        } catch (Exception e)
        {
        }
        updateChapterTitle(AppContext.getValue("currentChapterId"));
    }

    /**
     * Prefers the cache file, then the download file, and requests the chapter otherwise (with a
     * loading dialog). The seek bar follows the chapter. Errors are swallowed, and the stored
     * currentChapterId value is not changed here.
     */
    void loadChapter(int chapterId, int position, boolean isFree)
    {
        try
        {
            String text = filePathPrefix + chapterId + StorageManager.jctExtension;
            String tipText = downloadPathPrefix + chapterId + StorageManager.jctExtension;
            if (!StorageManager.getInstance().isFileExist(text) && !StorageManager.getInstance().isFileExist(tipText))
            {
                requestChapter(chapterId, position, false, true);
            } else if (StorageManager.getInstance().isFileExist(text))
            {
                loadChapterFile(text, position, chapterId);
            } else if (StorageManager.getInstance().isFileExist(tipText))
            {
                loadChapterFile(tipText, position, chapterId);
            }
            chapterProgress = chapterPosition(chapterId);
            chapterProgressSeekBar.setProgress(chapterProgress);
        } catch (Exception e)
        {
        }
    }

    /**
     * A fresh LayoutParams replaces any earlier one, with the status bar height as the top margin
     * and a fixed 48 dp height.
     */
    private void layoutTopLine()
    {
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.topMargin = statusBarHeight;
        topLineLayout.setLayoutParams(rllp);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLineLayout.getLayoutParams();
        params.height = DensityUtil.dip2px(this, 48.0F);
        topLineLayout.setLayoutParams(params);
    }

    /**
     * resizePage runs first so the canvases and size match the orientation. The new spacing is
     * then applied, laid out and drawn. The same pattern holds for setPageGap and setFontSize.
     */
    private void setLineSpacing(int percent)
    {
        resizePage(isPortrait);
        pageFactory.setLineSpace(percent);
        try
        {
            pageFactory.relayout();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        pageFactory.draw(bookCanvas);
        pageView.invalidate();
    }

    private void setPageGap(int percent)
    {
        resizePage(isPortrait);
        pageFactory.setPageGap(percent);
        try
        {
            pageFactory.relayout();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        pageFactory.draw(bookCanvas);
        pageView.invalidate();
    }

    private void setFontSize(int fontSize)
    {
        resizePage(isPortrait);
        pageFactory.setFontSize(fontSize);
        try
        {
            pageFactory.relayout();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        this.fontSize = fontSize;
        pageFactory.draw(bookCanvas);
        pageView.invalidate();
    }

    /**
     * The null checks allow calls during setup before a pager or view exists. Setting a colour
     * turns the image background off.
     */
    final void setBackgroundColor(int color)
    {
        resizePage(isPortrait);
        if (pageFactory != null)
        {
            pageFactory.setBgColor(color);
            pageFactory.setUseBgImage(false);
            if (pageView != null)
            {
                pageFactory.draw(bookCanvas);
                pageView.invalidate();
            }
        }
    }

    final void setTextColor(int color)
    {
        resizePage(isPortrait);
        if (pageFactory != null)
        {
            pageFactory.setTextColor(color);
            pageFactory.draw(bookCanvas);
            pageView.invalidate();
        }
    }

    /**
     * A decode failure is caught and leaves a null bitmap, which is still handed to the pager with
     * image mode on.
     */
    private void setBackgroundImage(int imageId)
    {
        resizePage(isPortrait);
        if (pageFactory != null)
        {
            Bitmap bitmap = null;
            try
            {
                bitmap = BitmapFactory.decodeResource(getResources(), imageId);
            } catch (Exception e)
            {
            }
            pageFactory.setBgBitmap(bitmap);
            pageFactory.setUseBgImage(true);
            if (pageView != null)
            {
                pageFactory.draw(bookCanvas);
                pageView.invalidate();
            }
        }
    }

    /**
     * Relayouts after a script change and redraws both canvases, so the page shown and the cached
     * page agree.
     */
    private void resetPageContent()
    {
        pageFactory.relayout();
        pageFactory.draw(bookCanvas);
        pageFactory.draw(cacheCanvas);
        pageView.invalidate();
    }

    /**
     * Keeps the existing bitmaps and only rebuilds the canvases and the pager and view size,
     * swapping width and height in landscape. The bitmaps therefore need to be recreated elsewhere
     * after a real orientation change.
     */
    private void resizePage(boolean isPortrait)
    {
        int sw = AppContext.screenWidth;
        int sh = AppContext.screenHeight;
        int bitmapWidth;
        int bitmapHeight;
        if (isPortrait)
        {
            bitmapWidth = AppContext.screenWidth;
            bitmapHeight = AppContext.screenHeight;
        } else
        {
            bitmapWidth = AppContext.screenHeight;
            bitmapHeight = AppContext.screenWidth;
        }
        bookCanvas = new Canvas(bookBitmap);
        cacheCanvas = new Canvas(cacheBitmap);
        pageFactory.setSize(bitmapWidth, bitmapHeight);
        pageView.setBitmaps(bookBitmap, bookBitmap);
        pageView.setScreenSize(bitmapWidth, bitmapHeight);
        try
        {
            pageFactory.relayout();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        pageFactory.draw(bookCanvas);
        pageView.invalidate();
    }

    /**
     * Reallocates both bitmaps at the oriented size before rebuilding the canvases. An Exception
     * during allocation is caught and leaves the previous bitmap in place.
     */
    private void recreatePageBitmaps(boolean isPortrait)
    {
        int sw = AppContext.screenWidth;
        int sh = AppContext.screenHeight;
        int bitmapWidth;
        int bitmapHeight;
        if (isPortrait)
        {
            bitmapWidth = AppContext.screenWidth;
            bitmapHeight = AppContext.screenHeight;
        } else
        {
            bitmapWidth = AppContext.screenHeight;
            bitmapHeight = AppContext.screenWidth;
        }
        try
        {
            bookBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
        } catch (Exception e)
        {
        }
        try
        {
            cacheBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
        } catch (Exception e)
        {
        }
        bookCanvas = new Canvas(bookBitmap);
        cacheCanvas = new Canvas(cacheBitmap);
        pageFactory.setSize(bitmapWidth, bitmapHeight);
        pageView.setBitmaps(bookBitmap, bookBitmap);
        pageView.setScreenSize(bitmapWidth, bitmapHeight);
        try
        {
            pageFactory.relayout();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        pageFactory.draw(bookCanvas);
        pageView.invalidate();
    }

    /**
     * The chapter stored comes from the currentChapterId value. For local files both it and the
     * count become localChapterIndex. When novelDetail is present, its getCover, getTags and
     * getPublishTime values replace the author, cover and intro. The position is the pager's
     * current text position. Online books also get a read record; local books save the percentage.
     */
    private void saveReadingProgress(String bookId, String bookName, String authorName, String cover,
                                     String novelIntro, String chapterId, String chapterCounts)
    {
        String tempChapterId = AppContext.getValue("currentChapterId");
        if (novelDetail != null)
        {
            authorName = novelDetail.getCover();
            cover = novelDetail.getTags();
            novelIntro = novelDetail.getPublishTime();
        }
        if (isLocalFile)
        {
            chapterCounts = String.valueOf(localChapterIndex);
            tempChapterId = String.valueOf(localChapterIndex);
        }
        ReadHistoryDao historyDao = new ReadHistoryDao(this);
        String recentTime = String.valueOf(new Date().getTime());
        historyDao.saveHistory(bookId, bookName, authorName, cover, novelIntro, tempChapterId, chapterCounts,
                recentTime, String.valueOf(pageFactory.getPosition()));
        if (!isLocalFile)
        {
            saveBookRecord(tempChapterId, bookId);
        } else
        {
            if (localBookDao == null)
            {
                localBookDao = new BookShelfManager(this);
            }
            localBookDao.saveProgress(pageFactory.getPercent(), bookId, recentTime);
        }
    }

    /**
     * The same record goes to both BookDao and BookDatabase. isFree is "0" only when
     * isChapterCached is true, and null otherwise.
     */
    private void saveBookRecord(String chapterId, String novelId)
    {
        BookDao bookDao = new BookDao(this);
        String recentTime = String.valueOf(new Date().getTime());
        String isFree = null;
        if (isChapterCached(currentChapterNum))
        {
            isFree = "0";
        }
        bookDao.saveReadRecord(chapterId, novelId, recentTime, chapterCounts, isFree);
        new BookDatabase(this).saveReadRecord(chapterId, novelId, recentTime, chapterCounts, isFree);
    }

    /**
     * Dispatches on the result code. 200 and 300 are directory picks (a chapter or a bookmark).
     * 4000 carries reading settings. 5001 and 7001 reload a chapter, 6001 restarts the background
     * task, and 8001 reapplies saved colours. 1001 replaces the placeholder. Any other code goes
     * to the sharing library's single sign-on handler for that request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == 200)
        {
            if (!isLocalFile)
            {
                chapterId = data.getStringExtra("chapterId");
                currentChapterNum = Integer.valueOf(chapterId);
                loadChapter(currentChapterNum, 0, false);
                chapterProgress = chapterPosition(currentChapterNum);
                chapterProgressSeekBar.setProgress(chapterProgress);
                currentChapterIdText = chapterId;
            } else
            {
                // Local picks carry a text position and a chapter-mark index; the page is shown
                // there and the bar maximum becomes localPageCount.
                int position = data.getIntExtra("readPosition", 0);
                localChapterIndex = data.getIntExtra("chapterId", 1);
                displayPage(position);
                chapterProgressSeekBar.setProgress(localChapterIndex);
                chapterNumText.setText(pageFactory.getPercent() + "%");
                chapterProgressSeekBar.setMax(localPageCount);
                startSpeechService();
                playPrevious();
            }
        } else if (resultCode == 300)
        {
            bookmarkIndex = data.getStringExtra("bookmarkIndex");
            if (isLocalFile)
            {
                localChapterIndex = Integer.valueOf(data.getStringExtra("chapterId"));
                chapterProgressSeekBar.setProgress(localChapterIndex);
                displayPage(Integer.parseInt(bookmarkIndex));
                startSpeechService();
                playPrevious();
            } else
            {
                chapterId = data.getStringExtra("chapterId");
                currentChapterNum = Integer.valueOf(chapterId);
                if (bookmarkIndex != null)
                {
                    loadChapter(currentChapterNum, Integer.valueOf(bookmarkIndex).intValue(), false);
                }
                chapterProgressSeekBar.setProgress(currentChapterNum);
            }
        } else if (resultCode == 4000)
        {
            notUseSoundKey = data.getBooleanExtra("notUseSoundKey", false);
            isFullScreen = data.getBooleanExtra("readpagefullsreeen", false);
            tunPageMode = data.getIntExtra("tunPageMode", 0);
            // The flag is applied in the same inverted sense as initWindow. On devices with the
            // flag preference, and a turn style other than 2, an actual change of state also
            // switches to the other saved screen height and resizes.
            if (!isFullScreen)
            {
                setFullscreenFlag();
                if (tunPageMode != 2 && AppContext.getBoolean("isMeiZu") && window_full_flag != isFullScreen)
                {
                    AppContext.screenHeight = AppContext.tempScreenHeight;
                    resizePage(isPortrait);
                    window_full_flag = isFullScreen;
                }
            } else
            {
                clearFullscreenFlag();
                if (tunPageMode != 2 && AppContext.getBoolean("isMeiZu") && window_full_flag != isFullScreen)
                {
                    AppContext.screenHeight = AppContext.meizuScreenHeight;
                    resizePage(isPortrait);
                    window_full_flag = isFullScreen;
                }
            }
            leftRightFingerMode = data.getIntExtra("leftRightFingerMode", 0);
            // A change to any style from 0 to 3 is handed to pageView and recorded, and both views
            // are made visible again.
            if (appliedTunPageMode != tunPageMode && tunPageMode == 1)
            {
                appliedTunPageMode = tunPageMode;
                pageView.setTurnPageStyle(tunPageMode);
                pageView.setVisibility(View.VISIBLE);
                middleLayout.setVisibility(View.VISIBLE);
            } else if (appliedTunPageMode != tunPageMode && tunPageMode == 2)
            {
                appliedTunPageMode = tunPageMode;
                pageView.setTurnPageStyle(tunPageMode);
                pageView.setVisibility(View.VISIBLE);
                middleLayout.setVisibility(View.VISIBLE);
            } else if (appliedTunPageMode != tunPageMode && tunPageMode == 3)
            {
                appliedTunPageMode = tunPageMode;
                pageView.setTurnPageStyle(tunPageMode);
                pageView.setVisibility(View.VISIBLE);
                middleLayout.setVisibility(View.VISIBLE);
            } else if (appliedTunPageMode != tunPageMode && tunPageMode == 0)
            {
                appliedTunPageMode = tunPageMode;
                pageView.setTurnPageStyle(tunPageMode);
                pageView.setVisibility(View.VISIBLE);
                middleLayout.setVisibility(View.VISIBLE);
            }
        } else if (resultCode == 5001)
        {
            chapterId = data.getStringExtra("itemChapterIdInt");
            currentChapterNum = Integer.valueOf(chapterId);
            loadChapter(currentChapterNum, 0, false);
            chapterProgressSeekBar.setProgress(currentChapterNum);
        } else if (resultCode == 6001)
        {
            startSpeechService();
        } else if (resultCode == 7001)
        {
            loadChapter(currentChapterNum, 0, false);
        } else if (resultCode == 8001)
        {
            int fontColor = AppContext.getInt("fontColor", Color.BLACK);
            int bgColor = AppContext.getInt("bgColor", -789517);
            setTextColor(fontColor);
            setPageBackground(bgColor);
            if (bgColor == -4088036)
            {
                setBackgroundImage(R.drawable.fugu_read_bg);
            } else if (bgColor == -2175059)
            {
                setBackgroundImage(R.drawable.fugu);
            } else
            {
                setBackgroundColor(bgColor);
            }
            if (colorPickTarget == 1)
            {
                showColorValue(bgColor);
            } else
            {
                showColorValue(fontColor);
            }
        } else if (resultCode == 1001)
        {
            loadingContent = data.getStringExtra("initContent");
            chapterId = data.getStringExtra("currentChapterId");
            chapterNumText.setText(data.getStringExtra("chapterTitle"));
            AppContext.putString("currentChapterId", String.valueOf(chapterId));
            resetPageBitmaps();
        } else
        {
            com.umeng.socialize.sso.UMSsoHandler ssoHandler = ShareHelper.getShareService().getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null)
            {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Mode 0 to 2 set the system screen-off timeout to 120000, 300000 or 900000. Mode 3 keeps the
     * screen on through the window flag instead. Other modes change nothing.
     */
    private void applyScreenTimeout(int mode)
    {
        if (mode == 0)
        {
            TimeUtils.setScreenOffTimeout(120000, this);
        } else if (mode == 1)
        {
            TimeUtils.setScreenOffTimeout(300000, this);
        } else if (mode == 2)
        {
            TimeUtils.setScreenOffTimeout(900000, this);
        } else if (mode == 3)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Volume keys turn pages unless they are disabled in settings or read-aloud mode is on.
     * Turning onto the last page moves to the next chapter. For an online book, currentChapterNum
     * is compared with chapterCounts, and if it is not below that count the end-of-book dialog
     * opens instead. Turning onto the first page moves to the previous chapter's last page unless
     * this is the first listed chapter.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent ev)
    {
        boolean ret;
        if (ev.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && ev.getAction() != KeyEvent.ACTION_UP && !notUseSoundKey)
        {
            if (isSpeaking)
            {
                ret = false;
            } else
            {
                try
                {
                    pageFactory.nextPage();
                    if (isPageReady)
                    {
                        pageFactory.draw(bookCanvas);
                    } else
                    {
                        pageFactory.draw(bookCanvas);
                    }
                    pageView.invalidate();
                    pageView.setBitmaps(bookBitmap, bookBitmap);
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                if (pageFactory.isLastPage())
                {
                    if (isLocalFile)
                    {
                        ToastUtil.show(this, getResources().getString(R.string.pager_at_last), Toast.LENGTH_SHORT);
                    } else
                    {
                        if (currentChapterNum >= Integer.parseInt(chapterCounts))
                        {
                            showLastPageDialog();
                        } else
                        {
                            goToNextChapterOnline();
                        }
                        topNowTimeText.setText(TimeUtils.getNowTime());
                    }
                }
                ret = true;
            }
        } else if (ev.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && ev.getAction() != KeyEvent.ACTION_UP
                && !notUseSoundKey)
        {
            if (isSpeaking)
            {
                ret = false;
            } else
            {
                try
                {
                    pageFactory.prePage();
                    if (isPageReady)
                    {
                        pageFactory.draw(bookCanvas);
                    } else
                    {
                        pageFactory.draw(bookCanvas);
                    }
                    pageView.invalidate();
                    pageView.setBitmaps(bookBitmap, bookBitmap);
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                if (pageFactory.isFirstPage())
                {
                    if (isLocalFile)
                    {
                        ToastUtil.show(this, getResources().getString(R.string.pager_at_first), Toast.LENGTH_SHORT);
                    } else
                    {
                        if (currentChapterNum == chapterList.get(0).getId().intValue())
                        {
                            ToastUtil.show(this, getResources().getString(R.string.pager_at_first),
                                    Toast.LENGTH_SHORT);
                        } else
                        {
                            loadPreviousChapter(true);
                        }
                        topNowTimeText.setText(TimeUtils.getNowTime());
                    }
                }
                ret = true;
            }
        } else
        {
            if (ev.getKeyCode() == KeyEvent.KEYCODE_MENU && ev.getAction() != KeyEvent.ACTION_UP)
            {
                if (isToolbarHidden)
                {
                    showToolbars();
                } else
                {
                    hideToolbars();
                }
            }
            // Back closes things in order: the install panel, the sound bar (resuming speech),
            // read-aloud mode, then any open bar or panel. Only when nothing is open does it
            // leave, by the same rules as the top-left button.
            if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK && ev.getRepeatCount() == 0
                    && ev.getAction() != KeyEvent.ACTION_UP)
            {
                if (soundInstallLayout.isShown())
                {
                    soundInstallLayout.setVisibility(View.GONE);
                    resetContentLayout();
                    blockLayout.setVisibility(View.GONE);
                    isToolbarHidden = true;
                    setFullscreenFlag();
                    return true;
                }
                if (soundBarLayout.isShown())
                {
                    soundBarLayout.setVisibility(View.GONE);
                    resetContentLayout();
                    blockLayout.setVisibility(View.GONE);
                    isToolbarHidden = true;
                    setFullscreenFlag();
                    speechSynthesizer.resumeSpeaking();
                    return true;
                }
                if (isSpeaking)
                {
                    stopReading();
                    return true;
                }
                if (bottomLineLayout.isShown() || topLineLayout.isShown() || potraitLightNightLayout.isShown()
                        || fontNightLayout.isShown() || chapterNightLayout.isShown()
                        || potraitLightDayLayout.isShown() || customBgColorLayout.isShown())
                {
                    customBgColorLayout.setVisibility(View.GONE);
                    bottomLineLayout.setVisibility(View.GONE);
                    topLineLayout.setVisibility(View.GONE);
                    potraitLightNightLayout.setVisibility(View.GONE);
                    fontNightLayout.setVisibility(View.GONE);
                    chapterNightLayout.setVisibility(View.GONE);
                    potraitLightDayLayout.setVisibility(View.GONE);
                    resetContentLayout();
                    blockLayout.setVisibility(View.GONE);
                    isToolbarHidden = true;
                    setFullscreenFlag();
                    commentImage.setVisibility(View.GONE);
                    shareImage.setVisibility(View.GONE);
                    return false;
                }
                if (isLocalFile)
                {
                    finish();
                    overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                } else if (AppContext.getBoolean("isPromptColl"))
                {
                    finish();
                    overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                } else if (NetworkHelper.getNetworkType(this) != 0)
                {
                    handleCloseRequest();
                } else
                {
                    finish();
                    overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                }
            }
            // Back, menu and the release of a volume key that turned the page stay consumed; every
            // other key goes on to the system.
            boolean pagingKey = !notUseSoundKey && !isSpeaking
                    && (ev.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || ev.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP);
            ret = ev.getKeyCode() == KeyEvent.KEYCODE_BACK || ev.getKeyCode() == KeyEvent.KEYCODE_MENU
                    || pagingKey || super.dispatchKeyEvent(ev);
        }
        return ret;
    }

    // Converts between simplified and traditional characters
    private String convertText(boolean toTraditional, String text)
    {
        // If getInstance fails, converter stays null; the NullPointerException from convert is
        // caught and the original text is returned.
        ChineseConverter converter = null;
        try
        {
            converter = ChineseConverter.getInstance();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        String result;
        try
        {
            result = toTraditional ? converter.convert(text) : converter.convertToSimplified(text);
        } catch (Exception e)
        {
            e.printStackTrace();
            result = text;
        }
        return result;
    }

    /**
     * Picks one of eleven icons in steps of ten percent, with a grey set for isNight. Example: 35
     * gives battery_07. Values above 99 or below 0 fall through to the full icon.
     */
    void updateBatteryIcon(boolean isNight)
    {
        if (batteryLevel >= 0 && batteryLevel <= 10)
        {
            batteryImage.setBackgroundResource(!isNight ? R.drawable.battery_10 : R.drawable.greybattery_10);
        } else if (11 <= batteryLevel && batteryLevel <= 20)
        {
            batteryImage.setBackgroundResource(!isNight ? R.drawable.battery_09 : R.drawable.greybattery_09);
        } else if (21 <= batteryLevel && batteryLevel <= 30)
        {
            batteryImage.setBackgroundResource(!isNight ? R.drawable.battery_08 : R.drawable.greybattery_08);
        } else if (31 <= batteryLevel && batteryLevel <= 40)
        {
            batteryImage.setBackgroundResource(!isNight ? R.drawable.battery_07 : R.drawable.greybattery_07);
        } else if (41 <= batteryLevel && batteryLevel <= 50)
        {
            batteryImage.setBackgroundResource(!isNight ? R.drawable.battery_06 : R.drawable.greybattery_06);
        } else if (51 <= batteryLevel && batteryLevel <= 60)
        {
            batteryImage.setBackgroundResource(!isNight ? R.drawable.battery_05 : R.drawable.greybattery_05);
        } else if (61 <= batteryLevel && batteryLevel <= 70)
        {
            batteryImage.setBackgroundResource(!isNight ? R.drawable.battery_04 : R.drawable.greybattery_04);
        } else if (71 <= batteryLevel && batteryLevel <= 80)
        {
            batteryImage.setBackgroundResource(!isNight ? R.drawable.battery_03 : R.drawable.greybattery_03);
        } else if (81 <= batteryLevel && batteryLevel <= 90)
        {
            batteryImage.setBackgroundResource(!isNight ? R.drawable.battery_02 : R.drawable.greybattery_02);
        } else if (91 <= batteryLevel && batteryLevel <= 99)
        {
            batteryImage.setBackgroundResource(!isNight ? R.drawable.battery_01 : R.drawable.greybattery_01);
        } else
        {
            batteryImage.setBackgroundResource(!isNight ? R.drawable.battery_full : R.drawable.greybattery_full);
        }
    }

    final boolean isChapterCached(int chapterId)
    {
        return false;
    }

    void onChapterCached(boolean first, boolean second)
    {
    }

    /**
     * The dialog offers comments or an update check; ConfirmListener handles the choice.
     */
    final void showLastPageDialog()
    {
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(this, R.style.Dialog, "已经到最后一页了!", "去看评论", "查看更新",
                new ConfirmListener(this));
        dialog.setContentView(R.layout.dialog_delete_bookmark);
        dialog.show();
    }

    /**
     * Posts the book id to the update URL; CommentCallback handles the reply.
     */
    final void checkBookUpdate()
    {
        HttpUtils httpTool = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("bid", novelId);
        httpTool.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().bookUpdateUrl, params,
                new CommentCallback(this));
    }

    /**
     * Example: (12, "T", "m") gives "第12章      T", a blank line, "m", then five CRLF line breaks.
     * Every message page built here starts with the chapter id in this form.
     */
    private String buildChapterMessage(int chapterId, String chapterName, String message)
    {
        return "第" + chapterId + "章      " + chapterName + "\r\n\r\n" + message + "\r\n\r\n\r\n\r\n\r\n";
    }

    // Updates the local chapter index from the current reading position
    final void playPrevious()
    {
        if (remoteChapters != null && remoteChapters.size() > 0)
        {
            // Scans the marks from the last back to the first and takes the first mark whose
            // position is strictly below the current position. Example: marks at 0, 500 and 1200
            // (ids 1 to 3) with position 800 give 2; position 0 matches nothing and gives 1.
            for (int i = remoteChapters.size() - 1; i >= 0; i--)
            {
                if (pageFactory.getPosition() > remoteChapters.get(i).getPosition())
                {
                    localChapterIndex = remoteChapters.get(i).getId();
                    return;
                }
                localChapterIndex = 1;
            }
        }
    }

    /**
     * Joins at most the first two lines of the page, separated by two spaces and trimmed; without
     * a pager it returns "".
     */
    final String getPageHeadText()
    {
        StringBuilder builder = new StringBuilder();
        if (pageFactory != null)
        {
            Vector lines = pageFactory.getLines();
            for (int i = 0; i < lines.size() && i != 2; i++)
            {
                builder.append((String) lines.get(i) + "  ");
            }
        }
        return builder.toString().trim();
    }

    // Text to read aloud from the current page, after the part already spoken
    private String getPlayText(boolean isFirst)
    {
        String text = null;
        try
        {
            text = pageFactory.getPageText(pageFactory.getPosition());
            // Skips the part of this page already spoken at the end of the previous call.
            if (textOffset > 0)
            {
                text = text.substring(textOffset, text.length());
            }
            // With skipping on, text from "作者有话要说:" onwards is dropped on later pages. Example:
            // "abc作者有话要说:xyz" becomes "abc", and an empty result becomes " " so the synthesizer
            // gets some text.
            if (skipWordsCheckBox.isChecked())
            {
                if (!text.contains("作者有话要说:"))
                {
                    hasAuthorWords = false;
                } else if (pageFactory.getPosition() != 0)
                {
                    hasAuthorWords = true;
                    text = text.substring(0, text.indexOf("作者有话要说:"));
                    if ("".equals(text))
                    {
                        text = " ";
                    }
                } else
                {
                    // On the first page (position 0), without the dashed separator, the pager is
                    // advanced to the page that has it, and the chapter name is put in front. When
                    // the separator is on this page, text after it is spoken with the chapter
                    // name, unless an author's note follows.
                    hasAuthorWords = false;
                    String chapterName = pageFactory.getChapterName();
                    if (!text.contains("-----------------------"))
                    {
                        text = skipToSeparator(text);
                        text = chapterName + text;
                    } else
                    {
                        String tail = text.substring(text.indexOf("-----------------------"), text.length());
                        if (tail.contains("作者有话要说:"))
                        {
                            text = text.substring(0, text.indexOf("作者有话要说:"));
                        } else
                        {
                            text = chapterName + tail;
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            return text;
        }
        try
        {
            // Records how much of the next page this call already covered (the cut-off line up to
            // its first punctuation), so the next call without a reset starts after it.
            textOffset = pageFactory.getPartialLine().length();
        } catch (Exception e)
        {
        }
        return text;
    }

    /**
     * Moves the pager forward until a page contains the separator and returns the text from the
     * separator onwards. Because the visible page changes, the new page is redrawn. With no
     * separator, the last page's full text is returned.
     */
    private String skipToSeparator(String text)
    {
        String result = text;
        try
        {
            while (!pageFactory.isLastPage())
            {
                pageFactory.nextPage();
                result = pageFactory.getPageText(pageFactory.getPosition());
                if (result.contains("-----------------------"))
                {
                    result = result.substring(result.indexOf("-----------------------"), result.length());
                    break;
                }
            }
            pageFactory.draw(bookCanvas);
            pageView.invalidate();
            pageView.setBitmaps(bookBitmap, bookBitmap);
            return result;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Clears earlier parameters first. The voice comes from voiceName for the cloud engine or from
     * the saved soundplayername for the local one. Speed, pitch and volume default to "50" and the
     * stream to "3"; the values take effect on the next startSpeaking.
     */
    final void setSpeechParams()
    {
        speechSynthesizer.setParameter("params", null);
        if (engineType.equals("cloud"))
        {
            speechSynthesizer.setParameter("engine_type", "cloud");
            speechSynthesizer.setParameter("voice_name", voiceName);
        } else
        {
            speechSynthesizer.setParameter("engine_type", "local");
            speechSynthesizer.setParameter("voice_name", AppContext.getString("soundplayername", ""));
        }
        speechSynthesizer.setParameter("speed", AppContext.getString("speed_preference", "50"));
        speechSynthesizer.setParameter("pitch", AppContext.getString("pitch_preference", "50"));
        speechSynthesizer.setParameter("volume", AppContext.getString("volume_preference", "50"));
        speechSynthesizer.setParameter("stream_type", AppContext.getString("stream_preference", "3"));
        speechSynthesizer.setParameter("request_audio_focus", "true");
    }

    private void useLocalEngine()
    {
        engineType = "local";
    }

    // Switches to the next (1) or previous (2) book of the shelf
    protected void showChapterDialog(int direction)
    {
        saveReadingProgress(novelId, bookName, authorName, coverUrl, novelIntro, String.valueOf(currentChapterNum),
                chapterCounts);
        // Both flags make the first page of the new book restart speech with the loading
        // announcement.
        isLoadingNovel = true;
        isSpeakingPending = true;
        boolean showNative = AppContext.getBoolean("isShowNativeBook");
        List<Book> list;
        // Ids containing "." are local file paths and are listed from the local shelf; online
        // books are listed from their shelf group, and without a group nothing switches.
        if (novelId.contains("."))
        {
            if (localBookDao == null)
            {
                localBookDao = new BookShelfManager(this);
            }
            list = localBookDao.getBooks(1, false);
        } else
        {
            if (bookDao == null)
            {
                bookDao = new BookDao(this);
            }
            String groupId = bookDao.getGroupId(novelId);
            if (groupId != null)
            {
                list = bookDao.getBooks(groupId, 1, showNative);
            } else
            {
                list = null;
            }
        }
        if (list != null && list.size() > 0 && novelId != null)
        {
            // The current book's position in the list, or -10 when it is not listed; then -9 or
            // -10 stays out of range and nothing happens. Going back from index 0 keeps 0 and
            // reloads the same book, and going forward from the last index leaves the list, so
            // nothing happens.
            int index = 0;
            while (true)
            {
                if (index >= list.size())
                {
                    index = -10;
                    break;
                }
                if (novelId.equals(list.get(index).getBookId()))
                {
                    break;
                }
                index++;
            }
            if (direction == 1)
            {
                index++;
            } else if (direction == 2 && index > 0)
            {
                index--;
            }
            if (index >= 0 && index < list.size())
            {
                Book book = list.get(index);
                chapterId = "1";
                currentChapterNum = Integer.valueOf(chapterId);
                novelId = book.getBookId();
                bookName = book.getBookName();
                novelNameText.setText(bookName);
                refreshTitleColors();
                // All per-book state is replaced here before loadNovelState runs: chapter 1,
                // paths, count and local-file flag.
                if (book.getBookId().contains("."))
                {
                    chapterCounts = "1";
                    isLocalFile = true;
                    filePathPrefix = novelId;
                } else
                {
                    filePathPrefix = StorageManager.getInstance().getDownloadDir() + "novelcache/" + novelId + "/";
                    downloadPathPrefix = filePathPrefix.replaceAll("novelcache/", "noveldown/");
                    isLocalFile = false;
                    chapterCounts = book.getChapterCount();
                }
                coverUrl = book.getCover();
                authorName = book.getAuthor();
                novelIntro = book.getIntro();
                loadNovelState(true);
            }
        }
    }

    /**
     * Restarts from the top of the current page, for example after a page change in read-aloud
     * mode.
     */
    final void resumeReadingAloud()
    {
        if (isSpeaking && speechSynthesizer != null)
        {
            speechSynthesizer.stopSpeaking();
            resetTextOffset();
            speechSynthesizer.startSpeaking(getPlayText(false), synthesizerListener);
            showSoundNotification();
        }
    }

    final void pauseReadingAloud()
    {
        if (isSpeaking && speechSynthesizer != null)
        {
            speechSynthesizer.stopSpeaking();
        }
    }

    /**
     * Builds the ongoing read-aloud notification (id 11, not clearable by the user). Its five
     * buttons send broadcasts that screenReceiver is registered for here. The title shows the book
     * name and the current chapter name.
     */
    final void showSoundNotification()
    {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        soundNotification = new Notification();
        soundNotification.icon = R.drawable.ic_launcher;
        soundNotification.contentView = new RemoteViews(getPackageName(), R.layout.notification_sound_bar);
        IntentFilter filter = new IntentFilter();
        filter.addAction(actionSoundStop);
        filter.addAction(actionSoundCancle);
        filter.addAction(actionSoundPre);
        filter.addAction(actionSoundNext);
        filter.addAction(actionSoundBookmark);
        registerReceiver(screenReceiver, filter);
        Intent soundStopIntent = new Intent(actionSoundStop);
        Intent soundCancleIntent = new Intent(actionSoundCancle);
        Intent soundPreIntent = new Intent(actionSoundPre);
        Intent soundNextIntent = new Intent(actionSoundNext);
        Intent soundBookmarkIntent = new Intent(actionSoundBookmark);
        PendingIntent soundStopPendingIntent = PendingIntent.getBroadcast(this, DEFAULT_VALUE, soundStopIntent,
                DEFAULT_VALUE);
        PendingIntent soundCanclePendingIntent = PendingIntent.getBroadcast(this, DEFAULT_VALUE, soundCancleIntent,
                DEFAULT_VALUE);
        PendingIntent soundPrePendingIntent = PendingIntent.getBroadcast(this, DEFAULT_VALUE, soundPreIntent,
                DEFAULT_VALUE);
        PendingIntent soundNextPendingIntent = PendingIntent.getBroadcast(this, DEFAULT_VALUE, soundNextIntent,
                DEFAULT_VALUE);
        PendingIntent soundBookmarkPendingIntent = PendingIntent.getBroadcast(this, DEFAULT_VALUE,
                soundBookmarkIntent, DEFAULT_VALUE);
        soundNotification.contentView.setOnClickPendingIntent(R.id.sound_stop_tv, soundStopPendingIntent);
        soundNotification.contentView.setOnClickPendingIntent(R.id.sound_cancle_tv, soundCanclePendingIntent);
        soundNotification.contentView.setOnClickPendingIntent(R.id.sound_pre_tv, soundPrePendingIntent);
        soundNotification.contentView.setOnClickPendingIntent(R.id.sound_next_tv, soundNextPendingIntent);
        soundNotification.contentView.setOnClickPendingIntent(R.id.sound_bookmark_tv, soundBookmarkPendingIntent);
        soundNotification.contentIntent = PendingIntent.getActivity(this, DEFAULT_VALUE,
                new Intent(this, NovelPager_Act.class), DEFAULT_VALUE);
        soundNotification.contentView.setTextViewText(R.id.notification_soundbar_title, bookName);
        soundNotification.contentView.setTextViewText(R.id.notification_chaptername, pageFactory.getChapterName());
        soundNotification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(11, soundNotification);
    }

    /**
     * cancelAll also removes the bookmark notification (id 23).
     */
    final void cancelNotifications()
    {
        try
        {
            if (notificationManager != null)
            {
                notificationManager.cancelAll();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gets the manager when it has none yet, then cancels everything through cancelNotifications.
     */
    private void cancelSoundNotification()
    {
        try
        {
            if (notificationManager != null)
            {
                notificationManager.cancelAll();
            } else
            {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                cancelNotifications();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the play/pause icon on the existing notification and reposts it under the same id; it
     * does nothing before the notification is created.
     */
    void updateSoundIcon(boolean isPlay)
    {
        if (soundNotification != null && notificationManager != null)
        {
            if (isPlay)
            {
                soundNotification.contentView.setImageViewResource(R.id.sound_stop_tv, R.drawable.widget_pause_icon);
                notificationManager.notify(11, soundNotification);
            } else
            {
                soundNotification.contentView.setImageViewResource(R.id.sound_stop_tv, R.drawable.widget_play_icon);
                notificationManager.notify(11, soundNotification);
            }
        }
    }

    final void resetTextOffset()
    {
        textOffset = 0;
    }

    /**
     * Sends the home screen to the front without finishing this activity.
     */
    private void goHome()
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * The handler runs the speech start on the main thread.
     */
    final void sendPlayMessage()
    {
        Message msg = Message.obtain();
        msg.what = msgSoundStart;
        uiHandler.sendMessage(msg);
    }

    /**
     * Mode 1 reports an added bookmark, 2 a deleted one, and anything else a failure. The
     * notification uses id 23 and disappears when tapped.
     */
    final void showBookmarkNotification(int mode)
    {
        if (notificationManager == null)
        {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setAutoCancel(true);
        String bookmarkInfo = mode == 1 ? "成功加入书签" : mode == 2 ? "成功删除书签" : "书签操作失败";
        notificationBuilder.setContentTitle("书签管理").setContentText(bookmarkInfo)
                .setSmallIcon(R.drawable.ic_launcher);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, DEFAULT_VALUE,
                new Intent(this, NovelPager_Act.class), DEFAULT_VALUE);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(23, notificationBuilder.build());
    }

    /**
     * Loads the directory online when any network is reported, and from the saved directory file
     * otherwise.
     */
    private void loadChapterDirectory()
    {
        if (NetworkHelper.getNetworkType(this) != 0)
        {
            loadChapterDirectoryRemote();
        } else
        {
            loadChapterDirectoryLocal();
        }
    }

    /**
     * Reads noveldirectory/<novelId>.nd under the download directory; an empty read leaves
     * chapterList as it was.
     */
    private void loadChapterDirectoryLocal()
    {
        String result = TextFileWriter.readText(StorageManager.getInstance().getDownloadDir() + "noveldirectory/",
                novelId + ".nd");
        if (!"".equals(result))
        {
            parseChapterList(result);
        }
    }

    /**
     * Requests the whole directory in one page, offset 0, with the chapter count as page size,
     * ascending. DirectoryCallback receives the reply.
     */
    private void loadChapterDirectoryRemote()
    {
        HttpUtils httpTool = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", AppContext.getValue("uid"));
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        params.addBodyParameter("bid", novelId);
        params.addBodyParameter("offset", "0");
        params.addBodyParameter("page_size", chapterCounts);
        params.addBodyParameter("order", "asc");
        httpTool.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().chapterListUrl, params,
                new DirectoryCallback(this));
    }

    /**
     * A logged-in user gets the bookshelf request; otherwise the collection dialog asks first.
     */
    private void handleCloseRequest()
    {
        if (!"".equals(AppContext.getValue("uid")) && AppContext.getValue("uid") != null)
        {
            requestAddBookshelf();
        } else
        {
            showCollectionDialog();
        }
    }

    /**
     * Posts the book id with the user ids to the collect URL; ReaderExitCollectCallback handles
     * the result.
     */
    private void requestAddBookshelf()
    {
        HttpUtils httpTool = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", AppContext.getValue("uid"));
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        params.addBodyParameter("bid", novelId);
        httpTool.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().collectUrl, params, new ReaderExitCollectCallback(this));
    }

    protected void showCollectionDialog()
    {
        new CollectionDialog(this, R.style.Dialog, novelId, userId, new OptionDialogListener(this)).show();
    }

    /**
     * Saves the current book to the shelf database with empty time, position and chapter fields.
     */
    final void saveBookToShelf()
    {
        BookDatabase database = new BookDatabase(this);
        List<Book> books = new ArrayList<Book>();
        Book book = new Book();
        book.setBookId(novelId);
        book.setBookName(bookName);
        book.setIntro(novelIntro);
        book.setCover(coverUrl);
        book.setRecentTime("");
        book.setPosition("");
        book.setChapterId("");
        book.setChapterCount(chapterCounts);
        book.setAuthor(authorName);
        books.add(book);
        database.saveBooks(books);
    }

    /**
     * Tells the bookshelf screen to reload.
     */
    final void broadcastBookshelfRefresh()
    {
        Intent refreshIntent = new Intent("BOOKSHELF");
        refreshIntent.putExtra("bookshelf", "refresh");
        sendBroadcast(refreshIntent);
    }

    /**
     * Appends to chapterList without clearing it, and records book_type when present. A missing
     * field or non-numeric id stops parsing but keeps the chapters already added; in that case
     * lastChapterId and firstChapterId are not updated.
     */
    protected void parseChapterList(String result)
    {
        int i = 0;
        try
        {
            JSONObject jsonResponse = new JSONObject(result);
            if (jsonResponse.has("book_type"))
            {
                bookType = jsonResponse.getString("book_type");
            }
            if (jsonResponse.has("chapter_list"))
            {
                JSONArray chapterArray = jsonResponse.getJSONArray("chapter_list");
                if (chapterArray.length() > 0)
                {
                    for (; i < chapterArray.length(); i++)
                    {
                        ChapterInfo chapter = new ChapterInfo();
                        JSONObject chapterJson = chapterArray.getJSONObject(i);
                        chapter.setId(Integer.valueOf(chapterJson.getString("id")));
                        chapter.setIsFree(chapterJson.getString("isfree"));
                        chapter.setTitle(chapterJson.getString("title"));
                        chapter.setBuy(String.valueOf(chapterJson.getInt("buy")));
                        chapterList.add(chapter);
                    }
                    lastChapterId = chapterList.get(Integer.valueOf(chapterList.size() - 1)).getId();
                    firstChapterId = chapterList.get(0).getId();
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of the last entry with this id, or 0 when the id is absent, which callers
     * cannot tell apart from the first chapter.
     */
    final int indexOfChapter(int chapterId)
    {
        int chapterIndex = 0;
        for (int i = 0; i < chapterList.size(); i++)
        {
            if (String.valueOf(chapterId).equals(String.valueOf(chapterList.get(i).getId())))
            {
                chapterIndex = i;
            }
        }
        return chapterIndex;
    }

    /**
     * Throws IndexOutOfBoundsException when the index is outside chapterList.
     */
    final int chapterIdAt(int chapterIndex)
    {
        return chapterList.get(chapterIndex).getId();
    }

    /**
     * Single-method callback type; the callback field holds an instance of it, set outside this
     * class.
     */
    public interface Callback
    {
        void onComplete();
    }
}
