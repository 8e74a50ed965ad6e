/*
 * Runs the app's main screen: a ViewPager with four tab pages in the order shelf, store, find and
 * user. Each page is a ListView inside a SwipeRefreshLayout, and the page's widgets sit in an
 * inflated header view. Clicks on the tab bar go through onClick into a show*Tab method, which
 * sets the pager, the top bar and currentTab, and then into a load method. Each load method
 * cancels the other tabs' xUtils requests, clears that tab's lists and sends POST requests; each
 * request gets a callback class that is handed this activity. The three auto-scrolling galleries
 * and the comment pager build their dot indicators from the shared lists. Login state is read from
 * the AppContext preferences each time it is needed, and onResume reloads the read history, the
 * local shelf and the broadcast receiver.
 */
package com.normenix.reader.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.share.ShareDialog;
import com.normenix.reader.ui.adapter.BookshelfGridAdapter;
import com.normenix.reader.ui.adapter.EmptyListAdapter;
import com.normenix.reader.ui.adapter.RankAdapter;
import com.normenix.reader.ui.adapter.MyPagerAdapter;
import com.normenix.reader.ui.adapter.PageGridAdapter;
import com.normenix.reader.ui.adapter.PopupMenuAdapter;
import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.bean.BookRecord;
import com.normenix.reader.ui.bean.ThemeSetting;
import com.normenix.reader.ui.bean.LocalTyrant;
import com.normenix.reader.ui.custom.ColorPickerView;
import com.normenix.reader.ui.custom.EssenceHorizontalScrollview;
import com.normenix.reader.ui.custom.IndexViewPager;
import com.normenix.reader.ui.custom.MarqueeText;
import com.normenix.reader.ui.custom.MyListView;
import com.normenix.reader.ui.custom.MyNonScrollGridView;
import com.normenix.reader.ui.custom.RoundImageView;
import com.normenix.reader.ui.custom.XhYdGallery;
import com.normenix.reader.ui.custom.widget.Image3DSwitchView;
import com.normenix.reader.ui.custom.widget.Image3DView;
import com.normenix.reader.ui.database.BookDatabase;
import com.normenix.reader.ui.database.BookShelfManager;
import com.normenix.reader.ui.database.ReadHistoryDao;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.ui.dialog.UpdateDialog;
import com.normenix.reader.util.BitmapUtil;
import com.normenix.reader.util.DensityUtil;
import com.normenix.reader.util.ImageLoaderHelper;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.StartupHelper;
import com.normenix.reader.util.StatusBarHelper;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.ToastUtil;
import com.normenix.reader.util.UserBgHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：主界面。书架、书城、发现、个人中心四个页面的显示与切换
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MainActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    public static final int VALUE_ONE = 1;
    public static final int VALUE_ZERO = 0;
    // 退出时间间隔
    private static final long EXIT_INTERVAL_MS = 2000L;
    // Static, so every instance shares one value. finishRefresh sets it back to 0 each time a
    // tab's pull-to-refresh spinner is stopped, whatever the tab.
    public static int pullRefreshFlag = 0;
    // Fixed directory where saveHeadBitmap creates the folder and writes head.jpg. uploadAvatar
    // reads that file back through the path stored under "iconbackground".
    private static String headDir = "/sdcard/myHead/";
    RelativeLayout messageCenterRl;
    RelativeLayout attentionRl;
    RelativeLayout vipCenterRl;
    RelativeLayout rechargeRl;
    RelativeLayout rechargeRecordRl;
    RelativeLayout consumeRecordRl;
    RelativeLayout exceptionalRecordRl;
    RelativeLayout orderRecordRl;
    RelativeLayout settingRl;
    RelativeLayout feedbackRl;
    // One slot for whichever loading dialog is showing. showStoreLoading, showShelfLoading,
    // deleteBook and uploadAvatar each overwrite it. dismissLoading and finishShelfLoading dismiss
    // it and set it to null.
    LoadingDialog loadingDialog;
    // Shelf header, inflated on its own in initPages and added to bookshelfList. bookshelfGrid is
    // looked up inside it.
    View bookshelfHeader;
    BookshelfGridAdapter shelfGridAdapter;
    View bookstoreHeader;
    LinearLayout commentDotsLayout;
    View findHeader;
    LinearLayout findSignInLl;
    RelativeLayout topLayout;
    private View popupView;
    private PopupMenuAdapter popupAdapter;
    // Built on the first showShelfPopup call and reused by every later call.
    PopupWindow shelfPopup;
    private ListView popupListView;
    BookDatabase bookDao;
    // Created lazily by queryShelfRecords or deleteLocalBook, whichever runs first, and reused
    // after that.
    private BookShelfManager shelfDao;
    private SwipeRefreshLayout bookshelfRefresh;
    private ListView bookshelfList;
    MyNonScrollGridView bookshelfGrid;
    private EditText shelfSearchEdit;
    private ImageView shelfSearchImg;
    TextView hotEveryDayTv;
    private RelativeLayout everyDayHotRl;
    private ImageView signSuccessImage;
    private RelativeLayout signInRl;
    ImageView signImage;
    private SwipeRefreshLayout bookstoreRefresh;
    private ListView bookstoreListView;
    private MyListView editorListView;
    MyListView latestListView;
    MyListView thousandListView;
    MyListView bestSellingListView;
    MyListView boyGoodsListView;
    MyListView commentDownListView;
    LinearLayout strategyLl;
    LinearLayout makeTaskLl;
    Dialog changeIconDialog;
    View userView;
    int pageIndex;
    // Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
    // back press always shows the toast instead of finishing.
    private long exitTime;
    IndexViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private LinearLayout bookshelfTab;
    private LinearLayout bookstoreTab;
    private LinearLayout findTab;
    private LinearLayout userTab;
    private ImageView bookshelfTabImg;
    private ImageView bookstoreTabImg;
    private ImageView findTabImg;
    private ImageView userTabImg;
    private TextView bookshelfTabText;
    private TextView bookstoreTabText;
    private TextView findTabText;
    private TextView userTabText;
    private ImageView topSignInImg;
    TextView topLeftText;
    private TextView topTitleText;
    private ImageView topAddImg;
    private RelativeLayout boyRl;
    private RelativeLayout publishedRl;
    private ViewPager commentViewPager;
    // Recreated by initCommentPager with one dot per comment page. The first dot starts filled.
    ImageView[] commentDots;
    private GridView commentGrid;
    int commentPage;
    MyNonScrollGridView hotUpGrid;
    private RelativeLayout hotRecommendRl;
    MyNonScrollGridView hotDownGrid;
    private MyNonScrollGridView girlCategoryGrid;
    private MyNonScrollGridView boyCategoryGrid;
    private MyNonScrollGridView publishedCategoryGrid;
    private SwipeRefreshLayout findRefresh;
    private ListView findListView;
    private EssenceHorizontalScrollview essenceScrollView;
    TextView findOneTitleTv;
    TextView findOneDescTv;
    TextView findTwoTitleTv;
    TextView findTwoDescTv;
    TextView findThreeTitleTv;
    TextView findThreeDescTv;
    RoundImageView localRank1Img;
    RoundImageView localRank2Img;
    RoundImageView localRank3Img;
    private LinearLayout localRank1Ll;
    private LinearLayout localRank2Ll;
    MyListView goodBookListView;
    MyListView boyUpListView;
    MyListView boyDownListView;
    MyListView publishedUpListView;
    MyListView publishedDownListView;
    private RelativeLayout editorRl;
    private RelativeLayout latestRl;
    private RelativeLayout thousandsRl;
    private RelativeLayout bestSellingRl;
    private RelativeLayout theGodRl;
    private RelativeLayout goodBookRl;
    XhYdGallery topGallery;
    RelativeLayout userLoginRl;
    RelativeLayout userInfoLayout;
    private ImageView userLoginImg;
    private TextView attentionTextTv;
    private TextView labelTextTv;
    private TextView exchangeBgTv;
    // Handles of sent xUtils requests, kept so that the cancel* methods and onDestroy can abort
    // them. Each handle stays null until its request is first sent.
    private com.lidroid.xutils.http.HttpHandler<String> shelfRequest;
    // Written by both loadShelfHot and loadStoreHot, so it holds only the later of the two
    // requests, and that is the one onDestroy cancels.
    private com.lidroid.xutils.http.HttpHandler<String> hotRequest;
    private com.lidroid.xutils.http.HttpHandler<String> bookstoreRequest;
    private com.lidroid.xutils.http.HttpHandler<String> storeChannelRequest;
    private com.lidroid.xutils.http.HttpHandler<String> localRankRequest;
    private com.lidroid.xutils.http.HttpHandler<String> findChannelRequest;
    // Cached copy of the "uid" preference, refreshed in initViews and onResume. reloadShelf,
    // uploadAvatar and the local-rank clicks read this copy; most other checks read the preference
    // directly.
    String uid;
    LinearLayout storeLoadError;
    private Button storeRefreshBtn;
    private LinearLayout findLoadError;
    private Button findRefreshBtn;
    // Copy of the "isShowImage" preference, refreshed in initViews and onResume.
    boolean showImage;
    private LinearLayout localRank3Ll;
    private ColorPickerView colorPickerView;
    private SwipeRefreshLayout userRefresh;
    private ListView userListView;
    private TextView userChangeTv;
    private TextView nicknameTv;
    private TextView sexTv;
    private TextView labelTv;
    private TextView attentionTv;
    RoundImageView headImg;
    // Taken from ImageLoaderHelper in findTopViews. This runs before any method that displays
    // covers, avatars or backgrounds.
    ImageLoader imageLoader;
    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private ImageView userBgImg;
    private TextView vipTv;
    private TextView gradeTv;
    private ImageView userSearchImg;
    private TextView changeHeadTv;
    private TextView scanTv;
    private TextView editInfoTv;
    private TextView menuCancelTv;
    private TextView signatureTv;
    private TextView takePhotoTv;
    private TextView photoAlbumTv;
    private TextView iconCancelTv;
    // Last cropped avatar bitmap, taken from the crop result in onActivityResult and then written
    // to disk by saveHeadBitmap.
    Bitmap headBitmap;
    LinearLayout topGalleryDots;
    private LinearLayout rankRankLl;
    private LinearLayout rechargeRankLl;
    private Image3DSwitchView contentSwitcher;
    private Image3DView hotLeftImg;
    private Image3DView hotCenterImg;
    private Image3DView hotRightImg;
    ImageView bookLeftImg;
    ImageView bookRightImg;
    ImageView bookCenterImg;
    private RelativeLayout limitFreeRl;
    private RelativeLayout yanQingRl;
    ImageView messageRedPoint;
    private ImageView guideImg;
    UpdateDialog updateDialog;
    // Instance created in onCreate right after initViews. The shelf, delete, user-info and sign
    // requests take app_uid from it; uploadAvatar uses the AppConfig singleton instead.
    private AppConfig appConfig;
    private Animation signAnimation;
    private Interpolator signInterpolator;
    MyListView girlCategoryListView;
    MyListView boyCategoryListView;
    MyListView publishedCategoryListView;
    MyNonScrollGridView editorGrid;
    private ImageView yanqingZoneImg;
    MarqueeText headlineText;
    private LinearLayout boyRankLl;
    private LinearLayout girlRankLl;
    private LinearLayout publishedRankLl;
    // Auto-scroll task that startTopGallery posts to topGalleryHandler. stopBookstoreGalleries
    // removes it.
    Runnable topGalleryRunnable;
    int topGalleryCount;
    XhYdGallery bottomGallery;
    LinearLayout bottomGalleryDots;
    // Auto-scroll task that startBottomGallery posts to bottomGalleryHandler.
    // stopBookstoreGalleries removes it.
    Runnable bottomGalleryRunnable;
    int bottomGalleryCount;
    XhYdGallery findGallery;
    LinearLayout findGalleryDots;
    // Auto-scroll task that startFindGallery posts to findGalleryHandler. stopFindGallery removes
    // it.
    Runnable findGalleryRunnable;
    int findGalleryCount;
    RelativeLayout localTyrantsRl;
    RelativeLayout rankListRl;
    RelativeLayout hotCategoryRl;
    RelativeLayout userInfoRl;
    RelativeLayout afterBookRl;
    // The four tab pages in pager order: 0 shelf, 1 store, 2 find, 3 user. The same indices are
    // used by currentTab, selectPage and updateTopBar. finishRefresh uses these indices plus one.
    List<View> listViews = new ArrayList<>();
    // Index of the tab being shown, from 0 to 3. onClick uses it to decide what the retry button
    // and the top-right icon do.
    int currentTab = 0;
    int topGalleryPosition = 0;
    // Built with the no-argument constructor, so it posts to the looper of the thread that
    // constructs the activity. The same holds for the other two gallery handlers.
    Handler topGalleryHandler = new Handler();
    int bottomGalleryPosition = 0;
    Handler bottomGalleryHandler = new Handler();
    // Delay in ms before a gallery's auto-scroll runnable first runs: 5000 ms after start*Gallery
    // posts it.
    int galleryInterval = 5000;
    int findGalleryPosition = 0;
    Handler findGalleryHandler = new Handler();
    // Cleared by loadShelfHot before the hot-books request is sent.
    ArrayList<BookMeta> shelfHotBooks = new ArrayList<>();
    // Replaced by each queryShelfRecords call with the rows read from the shelf database.
    public List<Book> shelfRecords = new ArrayList<>();
    List<Book> cachedRecords = new ArrayList<>();
    // Items behind bookshelfGrid. onItemClick and deleteLocalBook index it by grid position.
    // resetShelf leaves only the placeholder item named "default_book_cover".
    ArrayList<BookMeta> shelfBooks = new ArrayList<>();
    // Store-page lists. clearBookstoreData empties all of them before every store reload.
    // editorBooks backs both editorListView and editorGrid in onItemClick.
    ArrayList<BookMeta> editorBooks = new ArrayList<>();
    ArrayList<BookMeta> latestBooks = new ArrayList<>();
    ArrayList<BookMeta> thousandBooks = new ArrayList<>();
    ArrayList<BookMeta> bestSellingBooks = new ArrayList<>();
    ArrayList<BookMeta> boyGoodsBooks = new ArrayList<>();
    // Source for the comment pager. getCommentBooks copies its first nine entries into Book
    // objects.
    ArrayList<BookMeta> commentBooks = new ArrayList<>();
    ArrayList<BookMeta> commentDownBooks = new ArrayList<>();
    ArrayList<BookMeta> goodBooks = new ArrayList<>();
    ArrayList<BookMeta> boyUpBooks = new ArrayList<>();
    ArrayList<BookMeta> boyDownBooks = new ArrayList<>();
    ArrayList<BookMeta> publishedUpBooks = new ArrayList<>();
    ArrayList<BookMeta> publishedDownBooks = new ArrayList<>();
    ArrayList<ThemeSetting> hotCategories = new ArrayList<>();
    ArrayList<BookMeta> hotUpBooks = new ArrayList<>();
    // Cleared by loadStoreHot and by clearBookstoreData. In onClick the headline text, the center
    // book and the three hot images open entries 0 to 2 of this list.
    ArrayList<BookMeta> headlineBooks = new ArrayList<>();
    // Category lists for the find page, cleared by clearFindData. For each group, both the grid
    // and the list view open Category_BookList_Act from the same list.
    ArrayList<ThemeSetting> girlCategories = new ArrayList<>();
    ArrayList<ThemeSetting> boyCategories = new ArrayList<>();
    ArrayList<ThemeSetting> publishedCategories = new ArrayList<>();
    // Users behind the three local-rank slots. Each slot's click checks the list size before
    // reading its index.
    ArrayList<LocalTyrant> localRankUsers = new ArrayList<>();
    // Gates most user-center rows and the recharge entry in onClick. When it is false, those
    // clicks show the login toast instead of opening a screen.
    boolean loggedIn = false;
    // Paging values sent with the shelf request. reloadShelf sets them back to 0 and 10 before
    // each online reload.
    private int offset = 0;
    private int pageSize = 10;
    // Read by the shelf-tab click. True makes it reload the shelf from the server; false makes it
    // read only the local database.
    boolean shelfDirty = false;
    private boolean shelfLoaded = false;
    // Once true, clicking the store tab no longer calls loadBookstore or loadStoreHot. The
    // placeholder shelf item still calls loadStoreHot on every click.
    boolean storeLoaded = false;
    // Set only by checkFindLoaded. While it is false, every click on the find tab calls loadFind
    // again.
    private boolean findLoaded = false;
    // While false, every click on the user tab calls loadUser.
    boolean userLoaded = false;
    // Together with localRankLoaded, these are the per-part flags of the find page that
    // checkFindLoaded combines.
    boolean categoryLoaded = false;
    boolean findChannelLoaded = false;
    // Items of the three galleries. onItemClick indexes them by gallery position.
    ArrayList<BookMeta> topGalleryBooks = new ArrayList<>();
    ArrayList<BookMeta> bottomGalleryBooks = new ArrayList<>();
    ArrayList<BookMeta> findGalleryBooks = new ArrayList<>();
    boolean localRankLoaded = false;
    // Final values assigned in the constructor. firstPage is 1. The handler codes are 10 for the
    // user tab and 9 for the other tabs, the same literals that onClick sends.
    public final int firstPage;
    private final int userTabMessage;
    private final int otherTabMessage;
    // Which guide image is showing, 1 or 2. showGuideIfNeeded and the guide click both advance it.
    private int guideStep;
    // Reading history reloaded from ReadHistoryDao on every onResume. openOnlineBook looks up a
    // book's saved chapter here.
    private List<BookRecord> readRecords;
    // One flag per auto-scroller. It is set when the runnable is first posted, so a later start
    // call after a reload does not post a second copy.
    private boolean findGalleryStarted;
    private boolean hotSwitchStarted;
    private boolean topGalleryStarted;
    private boolean bottomGalleryStarted;
    // Created in the constructor with this activity. It receives code 1 after shelfBooks changes
    // and code 9 or 10 on tab clicks.
    Handler mainHandler;
    // LoginReceiver built in the constructor. registerReceivers registers it and onDestroy
    // unregisters it.
    private BroadcastReceiver mainReceiver;
    // Lets registerReceivers register mainReceiver only once, even though onResume calls it each
    // time.
    private boolean receiverRegistered = false;

    // Assigns the final fields and creates the handler and the receiver before onCreate, so both
    // exist for every later lifecycle call.
    public MainActivity()
    {
        firstPage = 1;
        userTabMessage = 10;
        otherTabMessage = 9;
        guideStep = 1;
        readRecords = new ArrayList<>();
        findGalleryStarted = false;
        hotSwitchStarted = false;
        topGalleryStarted = false;
        bottomGalleryStarted = false;
        mainHandler = new MainActivityHandler(this);
        mainReceiver = new LoginReceiver(this);
    }

    // Static bridge so that helper classes holding a MainActivity can reach the private shareBook.
    static void shareBook(MainActivity activity, BookMeta book)
    {
        activity.shareBook(book);
    }

    // Static bridge to the private parseUserInfo, for callback classes that receive the raw JSON
    // reply.
    static void parseUserInfo(MainActivity activity, String json)
    {
        activity.parseUserInfo(json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById call there reads
        // from it.
        setContentView(R.layout.activity_main);
        StatusBarHelper.applyStatusBarTint(this, R.color.app_main_color);
        // initViews builds all four pages and lands on the store tab. That is why the store's hot
        // list and content are requested right after.
        initViews();
        // Created after initViews. Nothing in initViews reads appConfig, but the shelf, delete,
        // user-info and sign requests do.
        appConfig = new AppConfig();
        loadStoreHot();
        loadBookstore();
        StartupHelper.init(this);
        // Must follow initViews, because bookshelfGrid exists only after initPages has inflated
        // the shelf header.
        initShelfLongClick();
        String noticeUpdate;
        // The notice check runs unless the "NoticeUpDate" preference holds exactly "false". A
        // missing value becomes "" and still leads to checkNotice.
        if (AppContext.getString("NoticeUpDate") == null)
        {
            noticeUpdate = "";
        } else
        {
            noticeUpdate = AppContext.getString("NoticeUpDate");
        }
        if (noticeUpdate == null || !noticeUpdate.equals("false"))
        {
            checkNotice();
        }
    }

    private void checkNotice()
    {
        // POST to the notice URL with no body. UpgradeCheckCallback receives this activity to act
        // on the reply.
        new HttpUtils().send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().noticeUrl,
                new UpgradeCheckCallback(this));
    }

    private void initShelfLongClick()
    {
        // Long presses on shelf items go to BookLongClickListener, which is handed this activity;
        // short presses go to onItemClick.
        bookshelfGrid.setOnItemLongClickListener(new BookLongClickListener(this));
    }

    // 新手引导：依次显示两张引导图
    private void showGuideIfNeeded()
    {
        // The flags "g_one" and "g_two" are written by the guide clicks in onClick. With neither
        // set, image 1 is shown; with only g_one set, image 2 is shown; with both set, nothing is
        // shown.
        if (!AppContext.getBoolean("g_one"))
        {
            showGuide(1);
        } else if (!AppContext.getBoolean("g_two"))
        {
            guideStep = 2;
            showGuide(guideStep);
        }
    }

    private void initViews()
    {
        // The login id and the image setting are cached first, because later setup and clicks read
        // these fields.
        uid = AppContext.getString("uid");
        showImage = AppContext.getBoolean("isShowImage");
        // Order matters. findTopViews sets up the image loader and the activity-level views such
        // as the top bar and tab icons, and initPages ends in showStoreTab, which needs them.
        findTopViews();
        initPages();
        initPageListener();
    }

    // One listener serves every grid, list and gallery. The branch is chosen by the identity of
    // parent, and position indexes the list that backs that view.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (parent == bookshelfGrid)
        {
            // Placeholder item added by resetShelf. Instead of opening a book, it switches to the
            // store tab, refreshes the hot list and loads the store if it has never loaded.
            if ("default_book_cover".equals(shelfBooks.get(position).getBookName()))
            {
                showStoreTab();
                loadStoreHot();
                if (!storeLoaded)
                {
                    loadBookstore();
                }
                finishRefresh(2);
            } else if ("local_novel_default_img".equals(shelfBooks.get(position).getBookName()))
            {
                openLocalBook(shelfBooks.get(position));
            } else
            {
                openOnlineBook(shelfBooks.get(position));
            }
        } else if (parent == girlCategoryGrid)
        {
            Intent intent = new Intent();
            intent.setClass(this, Category_BookList_Act.class);
            // TITLE comes from getFontColor and CID from getFontName of the ThemeSetting. Every
            // category branch below uses the same pairing.
            intent.putExtra("TITLE", girlCategories.get(position).getFontColor());
            intent.putExtra("CID", girlCategories.get(position).getFontName());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == boyCategoryGrid)
        {
            Intent intent = new Intent();
            intent.setClass(this, Category_BookList_Act.class);
            intent.putExtra("TITLE", boyCategories.get(position).getFontColor());
            intent.putExtra("CID", boyCategories.get(position).getFontName());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == publishedCategoryGrid)
        {
            Intent intent = new Intent();
            intent.setClass(this, Category_BookList_Act.class);
            intent.putExtra("TITLE", publishedCategories.get(position).getFontColor());
            intent.putExtra("CID", publishedCategories.get(position).getFontName());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == topGallery)
        {
            Intent intent = new Intent();
            // Only the bid "136" opens Welfare_Page_Act, with no extras. Every other top banner
            // opens the book detail page with bid and cate_id.
            if (topGalleryBooks.get(position).getBid().equals("136"))
            {
                intent.setClass(this, Welfare_Page_Act.class);
            } else
            {
                intent.setClass(this, Novel_Detail_Act.class);
                intent.putExtra("bid", topGalleryBooks.get(position).getBid());
                intent.putExtra("cate_id", topGalleryBooks.get(position).getCateId());
            }
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == bottomGallery)
        {
            Intent intent = new Intent();
            intent.setClass(this, Novel_Detail_Act.class);
            intent.putExtra("bid", bottomGalleryBooks.get(position).getBid());
            intent.putExtra("cate_id", bottomGalleryBooks.get(position).getCateId());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == findGallery)
        {
            Intent intent = new Intent();
            intent.setClass(this, Novel_Detail_Act.class);
            intent.putExtra("bid", findGalleryBooks.get(position).getBid());
            intent.putExtra("cate_id", findGalleryBooks.get(position).getCateId());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == hotUpGrid)
        {
            Intent intent = new Intent();
            intent.setClass(this, Novel_Detail_Act.class);
            intent.putExtra("bid", hotUpBooks.get(position).getBid());
            intent.putExtra("cate_id", hotUpBooks.get(position).getCateId());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == hotDownGrid)
        {
            Intent intent = new Intent();
            intent.setClass(this, Category_BookList_Act.class);
            intent.putExtra("TITLE", hotCategories.get(position).getFontColor());
            intent.putExtra("CID", hotCategories.get(position).getFontName());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == editorListView)
        {
            // Book branches from here on all open Novel_Detail_Act with the bid and cate_id of the
            // item at position in their own list.
            Intent intent = new Intent();
            intent.setClass(this, Novel_Detail_Act.class);
            intent.putExtra("bid", editorBooks.get(position).getBid());
            intent.putExtra("cate_id", editorBooks.get(position).getCateId());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == latestListView)
        {
            Intent intent = new Intent();
            intent.setClass(this, Novel_Detail_Act.class);
            intent.putExtra("bid", latestBooks.get(position).getBid());
            intent.putExtra("cate_id", latestBooks.get(position).getCateId());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == thousandListView)
        {
            Intent intent = new Intent();
            intent.setClass(this, Novel_Detail_Act.class);
            intent.putExtra("bid", thousandBooks.get(position).getBid());
            intent.putExtra("cate_id", thousandBooks.get(position).getCateId());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == bestSellingListView)
        {
            Intent intent = new Intent();
            intent.setClass(this, Novel_Detail_Act.class);
            intent.putExtra("bid", bestSellingBooks.get(position).getBid());
            intent.putExtra("cate_id", bestSellingBooks.get(position).getCateId());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == boyGoodsListView)
        {
            Intent intent = new Intent();
            intent.setClass(this, Novel_Detail_Act.class);
            intent.putExtra("bid", boyGoodsBooks.get(position).getBid());
            intent.putExtra("cate_id", boyGoodsBooks.get(position).getCateId());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == commentDownListView)
        {
            Intent intent = new Intent();
            intent.setClass(this, Novel_Detail_Act.class);
            intent.putExtra("bid", commentDownBooks.get(position).getBid());
            intent.putExtra("cate_id", commentDownBooks.get(position).getCateId());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == goodBookListView)
        {
            Intent intent = new Intent();
            intent.setClass(this, Novel_Detail_Act.class);
            intent.putExtra("bid", goodBooks.get(position).getBid());
            intent.putExtra("cate_id", goodBooks.get(position).getCateId());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == boyUpListView)
        {
            Intent intent = new Intent();
            intent.setClass(this, Novel_Detail_Act.class);
            intent.putExtra("bid", boyUpBooks.get(position).getBid());
            intent.putExtra("cate_id", boyUpBooks.get(position).getCateId());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == boyDownListView)
        {
            Intent intent = new Intent();
            intent.setClass(this, Novel_Detail_Act.class);
            intent.putExtra("bid", boyDownBooks.get(position).getBid());
            intent.putExtra("cate_id", boyDownBooks.get(position).getCateId());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == publishedUpListView)
        {
            Intent intent = new Intent();
            intent.setClass(this, Novel_Detail_Act.class);
            intent.putExtra("bid", publishedUpBooks.get(position).getBid());
            intent.putExtra("cate_id", publishedUpBooks.get(position).getCateId());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == publishedDownListView)
        {
            Intent intent = new Intent();
            intent.setClass(this, Novel_Detail_Act.class);
            intent.putExtra("bid", publishedDownBooks.get(position).getBid());
            intent.putExtra("cate_id", publishedDownBooks.get(position).getCateId());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == girlCategoryListView)
        {
            Intent intent = new Intent();
            intent.setClass(this, Category_BookList_Act.class);
            intent.putExtra("TITLE", girlCategories.get(position).getFontColor());
            intent.putExtra("CID", girlCategories.get(position).getFontName());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == boyCategoryListView)
        {
            Intent intent = new Intent();
            intent.setClass(this, Category_BookList_Act.class);
            intent.putExtra("TITLE", boyCategories.get(position).getFontColor());
            intent.putExtra("CID", boyCategories.get(position).getFontName());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == publishedCategoryListView)
        {
            Intent intent = new Intent();
            intent.setClass(this, Category_BookList_Act.class);
            intent.putExtra("TITLE", publishedCategories.get(position).getFontColor());
            intent.putExtra("CID", publishedCategories.get(position).getFontName());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else if (parent == editorGrid)
        {
            // editorGrid and editorListView both read editorBooks, so the same position opens the
            // same book from either view.
            Intent intent = new Intent();
            intent.setClass(this, Novel_Detail_Act.class);
            intent.putExtra("bid", editorBooks.get(position).getBid());
            intent.putExtra("cate_id", editorBooks.get(position).getCateId());
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        }
    }

    public void showBookMenu(BookMeta book, int position)
    {
        Dialog dialog = new Dialog(this, R.style.Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_book_infor_dialog_layout, null);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Gravity 80 is Gravity.BOTTOM. Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT,
        // so the menu spans the screen width at the bottom. showHeadMenu and showChangeIconDialog
        // use the same setup.
        window.setGravity(80);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = -1;
        attributes.height = -2;
        window.setAttributes(attributes);
        dialog.setContentView(view);
        dialog.show();
        // The children are looked up after show(). They exist once setContentView has run, so the
        // order does not matter here.
        ImageView coverImg = (ImageView) view.findViewById(R.id.book_cover_pop_iv);
        TextView nameTv = (TextView) view.findViewById(R.id.book_name_pop_tv);
        TextView authorTv = (TextView) view.findViewById(R.id.book_author_pop_tv);
        LinearLayout detailLl = (LinearLayout) view.findViewById(R.id.book_detail_ll);
        LinearLayout deleteLl = (LinearLayout) view.findViewById(R.id.book_delete_ll);
        LinearLayout shareLl = (LinearLayout) view.findViewById(R.id.book_share_ll);
        // A null book still shows the menu, with the default cover and fixed text. The listeners
        // below receive the null book as it is.
        if (book != null)
        {
            // The cover URL is used only when it is neither null nor empty; otherwise the default
            // shelf icon is shown.
            if (book.getPic() != null && !"".equals(book.getPic()))
            {
                imageLoader.displayImage(book.getPic(), coverImg, displayOptions);
            } else
            {
                coverImg.setImageResource(R.drawable.bookshelf_new_icon);
            }
            // The code treats getBookId as the book's display name; openOnlineBook passes the same
            // value as bookName.
            nameTv.setText(book.getBookId());
            authorTv.setText(book.getWname());
        } else
        {
            coverImg.setImageResource(R.drawable.bookshelf_new_icon);
            nameTv.setText("\u5185\u5bb9\u7f3a\u5931");
            authorTv.setText("\u5185\u5bb9\u7f3a\u5931");
        }
        // Each action listener gets what it needs: the detail and delete listeners get the dialog
        // to close, and the delete listener also gets the grid position to remove.
        detailLl.setOnClickListener(new ShelfBookDetailClickListener(this, book, dialog));
        deleteLl.setOnClickListener(new DeleteClickListener(this, book, position, dialog));
        shareLl.setOnClickListener(new BookShareClickListener(this, book));
    }

    private void shareBook(BookMeta book)
    {
        // Sharing needs a non-empty uid; without one only the login toast appears. The dialog
        // receives bid, cover text, picture URL and bookId with the "shareBook" tag.
        if (!"".equals(AppContext.getString("uid")) && AppContext.getString("uid") != null)
        {
            new ShareDialog(R.style.Dialog, this, book.getBid(), book.getCover(), book.getPic(),
                    book.getBookId(), "shareBook").show();
        } else
        {
            ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
        }
    }

    final void deleteLocalBook(String bids, int position, Dialog dialog)
    {
        if (shelfDao == null)
        {
            shelfDao = new BookShelfManager(this);
        }
        // Only a return value of exactly 1 counts as success. Then the item at position is removed
        // from shelfBooks and message 1 is posted, so the grid is redrawn from the shorter list.
        if (shelfDao.deleteBook(bids) == 1)
        {
            ToastUtil.show(this, "\u5220\u9664\u6210\u529f", 0);
            shelfBooks.remove(position);
            mainHandler.sendEmptyMessage(1);
            // The menu dialog is dismissed on both outcomes. Only the toast differs.
            dialog.dismiss();
        } else
        {
            ToastUtil.show(this, "\u5220\u9664\u5931\u8d25", 0);
            dialog.dismiss();
        }
    }

    public void deleteBook(String bids, int position, Dialog dialog)
    {
        // Not cancelable, so the back key cannot hide it while the server delete runs.
        loadingDialog = new LoadingDialog(this, R.style.Dialog,
                "\u6b63\u5728\u5220\u9664\u4e66\u7c4d\u00b7\u00b7\u00b7");
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", AppContext.getString("uid"));
        params.addBodyParameter("app_uid", appConfig.getAppUid());
        params.addBodyParameter("bids", bids);
        // DeleteBookCallback gets bids, the menu dialog and position, so it can finish the delete
        // when the reply arrives.
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().deleteShelfBooksUrl, params,
                new DeleteBookCallback(this, bids, dialog, position));
    }

    public void loadShelf()
    {
        // A network type of 0 takes the offline branch, the same test used throughout this class.
        if (NetworkHelper.getNetworkType(this) != 0)
        {
            requestShelfBooks();
            // Online, the pull spinner is stopped at once, because requestShelfBooks shows its own
            // loading dialog.
            bookshelfRefresh.setRefreshing(false);
        } else
        {
            shelfLoaded = !shelfLoaded;
            // Offline, the shelf is read from the local database with type 1, and the spinner is
            // stopped here.
            loadLocalShelf(1);
            ToastUtil.show(this, R.string.network_error, 0);
            finishRefresh(1);
        }
    }

    @Override
    protected void onResume()
    {
        com.umeng.analytics.MobclickAgent.onResume(this);
        // Read again because other screens can change these preferences while this activity is
        // paused.
        uid = AppContext.getString("uid");
        showImage = AppContext.getBoolean("isShowImage");
        // Guarded by receiverRegistered, so calling it on every resume still registers the
        // receiver only once.
        registerReceivers();
        System.out.println("onResume");
        // Read history is loaded before the shelf, so openOnlineBook sees chapters saved while the
        // user was reading.
        loadReadRecords();
        // Redraws the shelf from the local database with type 2.
        loadLocalShelf(2);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        // Paired with the analytics call in onResume.
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
    }

    // 未登录时书架只显示一个“添加书籍”的占位项
    private void resetShelf()
    {
        if (shelfBooks != null)
        {
            shelfBooks.clear();
        }
        BookMeta book = new BookMeta();
        book.setBookName("default_book_cover");
        shelfBooks.add(book);
        // Message 1 tells mainHandler that shelfBooks changed, the same code sent by
        // deleteLocalBook.
        mainHandler.sendEmptyMessage(1);
    }

    final void loadLocalShelf(int type)
    {
        // LoadBooksTask runs on a new plain Thread, so the database read stays off the UI thread.
        // Type 1 comes from the offline loadShelf path; type 2 comes from resume, reload and tab
        // clicks.
        new Thread(new LoadBooksTask(this, type)).start();
    }

    private void loadReadRecords()
    {
        // Replaces the whole list on each call rather than merging into it.
        readRecords = new ReadHistoryDao(this).queryAll();
    }

    private void openLocalBook(BookMeta book)
    {
        new Intent();
        Intent intent = new Intent(this, NovelPager_Act.class);
        // For local books, bid holds the file path, so it is sent as both filePath and novelId.
        // Reading starts at chapter "1" with the saved readPosition.
        intent.putExtra("filePath", book.getBid());
        intent.putExtra("novelId", book.getBid());
        intent.putExtra("bookName", book.getBookId());
        intent.putExtra("chapterCounts", book.getChapterCount());
        intent.putExtra("cover", "");
        intent.putExtra("novelintro", "");
        intent.putExtra("authorname", book.getWname());
        intent.putExtra("chapterId", "1");
        intent.putExtra("readPosition", book.getReadPosition());
        intent.putExtra("needPostion", "true");
        intent.putExtra("isReadLocalFile", true);
        startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    void openOnlineBook(BookMeta book)
    {
        if (readRecords.size() > 0)
        {
            // 优先使用阅读记录中的章节
            String recordChapterId = null;
            // Every record is scanned, and the ternary keeps the earlier value on a mismatch, so
            // the last matching record wins. For example, records A ch5, B ch2, A ch7 give "7" for
            // book A.
            for (int i = 0; i < readRecords.size(); i++)
            {
                recordChapterId = book.getBid().equals(readRecords.get(i).getBid())
                        ? readRecords.get(i).getChapterId() : recordChapterId;
            }
            // When no record matches, or the chapter was stored as the string "null", the book's
            // own chapterId is used.
            String chapterId = recordChapterId == null || "null".equals(recordChapterId)
                    ? book.getChapterId() : recordChapterId;
            // Chapters are cached under the download directory in novelcache/<bid>. The extra
            // below adds a trailing slash to that path.
            String cachePath = StorageManager.getInstance().getDownloadDir() + "novelcache/" + book.getBid();
            new Intent();
            Intent intent = new Intent(this, NovelPager_Act.class);
            intent.putExtra("filePath", cachePath + "/");
            intent.putExtra("novelId", book.getBid());
            intent.putExtra("bookName", book.getBookId());
            intent.putExtra("chapterCounts", book.getChapterCount());
            // The cover extra gets the picture URL, and novelintro gets getCover.
            intent.putExtra("cover", book.getPic());
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("authorname", book.getWname());
            intent.putExtra("novelintro", book.getCover());
            intent.putExtra("readPosition", book.getReadPosition());
            intent.putExtra("needPostion", "true");
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        } else
        {
            // With no read history at all, the book's own chapterId is used directly, the same
            // fallback as above.
            String cachePath = StorageManager.getInstance().getDownloadDir() + "novelcache/" + book.getBid();
            new Intent();
            Intent intent = new Intent(this, NovelPager_Act.class);
            intent.putExtra("filePath", cachePath + "/");
            intent.putExtra("novelId", book.getBid());
            intent.putExtra("bookName", book.getBookId());
            intent.putExtra("chapterCounts", book.getChapterCount());
            intent.putExtra("cover", book.getPic());
            intent.putExtra("chapterId", book.getChapterId());
            intent.putExtra("authorname", book.getWname());
            intent.putExtra("novelintro", book.getCover());
            intent.putExtra("readPosition", book.getReadPosition());
            intent.putExtra("needPostion", "true");
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        }
    }

    final void startBottomGallery(int count)
    {
        // Dots are appended, so a reload depends on clearBookstoreData having removed the old ones
        // first. Otherwise the row would hold both sets.
        addBottomGalleryDots(count);
        bottomGallery.setOnItemSelectedListener(new MainBannerSelectedListener(this));
        // Posted only once per activity. bottomGalleryStarted stays true, so a reload with new
        // data keeps the runnable already running. The first tick comes galleryInterval, 5000 ms,
        // later.
        if (!bottomGalleryStarted)
        {
            bottomGalleryRunnable = new MainBannerAutoScrollRunnable(this);
            bottomGalleryHandler.postDelayed(bottomGalleryRunnable, galleryInterval);
            bottomGalleryStarted = true;
        }
    }

    private void addBottomGalleryDots(int count)
    {
        for (int i = 0; i < count; i++)
        {
            ImageView view = new ImageView(this);
            // Dot 0 starts filled and the others empty. With a count of 4, the row reads filled,
            // empty, empty, empty.
            if (i == 0)
            {
                view.setBackgroundResource(R.drawable.yuandian_point);
            } else
            {
                view.setBackgroundResource(R.drawable.yuandian_empty);
            }
            bottomGalleryDots.addView(view);
            // Width and height wrap content (-2) with equal weight 1.0, so the dots share the row.
            // The margins are in pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2, 1.0F);
            params.setMargins(5, 10, 5, 10);
            view.setLayoutParams(params);
        }
    }

    final void startTopGallery(int count)
    {
        // Same pattern as startBottomGallery. clearBookstoreData clears the dots, and the runnable
        // is posted only once under topGalleryStarted.
        addTopGalleryDots(count);
        topGallery.setOnItemSelectedListener(new MainIndicatorSelectedListener(this));
        if (!topGalleryStarted)
        {
            topGalleryRunnable = new MainIndicatorAutoScrollRunnable(this);
            topGalleryHandler.postDelayed(topGalleryRunnable, galleryInterval);
            topGalleryStarted = true;
        }
    }

    private void addTopGalleryDots(int count)
    {
        for (int i = 0; i < count; i++)
        {
            // Same dot layout as addBottomGalleryDots, appended to topGalleryDots.
            ImageView view = new ImageView(this);
            if (i == 0)
            {
                view.setBackgroundResource(R.drawable.yuandian_point);
            } else
            {
                view.setBackgroundResource(R.drawable.yuandian_empty);
            }
            topGalleryDots.addView(view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2, 1.0F);
            params.setMargins(5, 10, 5, 10);
            view.setLayoutParams(params);
        }
    }

    final void startFindGallery(int count)
    {
        // Find-page version. clearFindData removes its dots before each loadFind, and
        // findGalleryStarted keeps the runnable from being posted twice.
        addFindGalleryDots(count);
        findGallery.setOnItemSelectedListener(new PageIndicatorListener(this));
        if (!findGalleryStarted)
        {
            findGalleryRunnable = new MainSearchAutoScrollRunnable(this);
            findGalleryHandler.postDelayed(findGalleryRunnable, galleryInterval);
            findGalleryStarted = true;
        }
    }

    private void addFindGalleryDots(int count)
    {
        for (int i = 0; i < count; i++)
        {
            // Same dot layout as the store galleries, appended to findGalleryDots.
            ImageView view = new ImageView(this);
            if (i == 0)
            {
                view.setBackgroundResource(R.drawable.yuandian_point);
            } else
            {
                view.setBackgroundResource(R.drawable.yuandian_empty);
            }
            findGalleryDots.addView(view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2, 1.0F);
            params.setMargins(5, 10, 5, 10);
            view.setLayoutParams(params);
        }
    }

    private void loadShelfHot()
    {
        if (shelfHotBooks != null)
        {
            // Emptied before the request is sent. MainSearchCallback then gets this activity.
            shelfHotBooks.clear();
        }
        // Same URL as loadStoreHot but with a different callback. Both write hotRequest, so only
        // the later handle is cancelled in onDestroy.
        hotRequest = new HttpUtils().send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().hotBooksUrl,
                new MainSearchCallback(this));
    }

    final void loadStoreHot()
    {
        if (headlineBooks != null)
        {
            // Cleared before the request is sent. onClick reads entries 0 to 2 of this list for
            // the headline and the hot images.
            headlineBooks.clear();
        }
        hotRequest = new HttpUtils().send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().hotBooksUrl,
                new BookListCallback(this));
    }

    private void requestShelfBooks()
    {
        // The cancelable shelf loading dialog is shown before the request goes out.
        showShelfLoading();
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", AppContext.getString("uid"));
        params.addBodyParameter("app_uid", appConfig.getAppUid());
        // Page window: offset and page_size come from the fields that reloadShelf resets to 0 and
        // 10. type is fixed at "1".
        params.addBodyParameter("offset", String.valueOf(offset));
        params.addBodyParameter("page_size", String.valueOf(pageSize));
        params.addBodyParameter("type", "1");
        // The handle is kept so cancelShelfRequest can abort this request when another tab starts
        // loading.
        shelfRequest = http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().shelfBooksUrl, params,
                new BookListResultCallback(this));
    }

    protected List<Book> queryShelfRecords()
    {
        // Sort order comes from the "shelfBookSort" preference, 0 when it is unset.
        int sort = AppContext.getInt("shelfBookSort", 0);
        if (shelfDao == null)
        {
            shelfDao = new BookShelfManager(this);
        }
        // The result replaces shelfRecords and is also returned, so the caller and the field share
        // one list.
        shelfRecords = shelfDao.getBooks(sort, false);
        return shelfRecords;
    }

    private void findTopViews()
    {
        // The loader and options are set first, because showBookMenu, showUserInfo and the shelf
        // covers all display through them.
        imageLoader = ImageLoaderHelper.getImageLoader();
        displayOptions = ImageLoaderHelper.getDisplayOptions();
        // These views belong to the activity layout, not to a tab page, so they are looked up on
        // the activity itself.
        topLayout = (RelativeLayout) findViewById(R.id.top_layout_rl);
        viewPager = (IndexViewPager) findViewById(R.id.id_viewpage);
        bookshelfTab = (LinearLayout) findViewById(R.id.mbookshelf_layout);
        bookstoreTab = (LinearLayout) findViewById(R.id.mbookstore_layout);
        findTab = (LinearLayout) findViewById(R.id.id_tab_frd);
        userTab = (LinearLayout) findViewById(R.id.id_tab_settings);
        bookshelfTabImg = (ImageView) findViewById(R.id.bookshelfImg);
        bookstoreTabImg = (ImageView) findViewById(R.id.bookstoreImg);
        findTabImg = (ImageView) findViewById(R.id.id_tab_frd_img);
        userTabImg = (ImageView) findViewById(R.id.id_tab_settings_img);
        topSignInImg = (ImageView) findViewById(R.id.top_signin_img);
        topLeftText = (TextView) findViewById(R.id.top_left_tv);
        signInRl = (RelativeLayout) findViewById(R.id.sign_in_rl);
        topTitleText = (TextView) findViewById(R.id.top_center_tv);
        topAddImg = (ImageView) findViewById(R.id.top_add_imageview);
        guideImg = (ImageView) findViewById(R.id.guide_iv);
        guideImg.setOnClickListener(this);
        signInRl.setOnClickListener(this);
        bookshelfTab.setOnClickListener(this);
        bookstoreTab.setOnClickListener(this);
        findTab.setOnClickListener(this);
        userTab.setOnClickListener(this);
        topAddImg.setOnClickListener(this);
        topSignInImg.setOnClickListener(this);
    }

    private void initPageListener()
    {
        // Swipes between pages go to TabPageChangeListener, which is handed this activity.
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    public void setTabSelected(int tab)
    {
        // Records the tab and highlights only its icon. Unlike selectPage, it does not move the
        // pager or reset the other icons and texts. A value outside 0 to 3 changes only
        // currentTab.
        currentTab = tab;
        if (tab == 0)
        {
            bookshelfTabImg.setImageResource(R.drawable.tab_weixin_pressed);
        } else if (tab == 1)
        {
            bookstoreTabImg.setImageResource(R.drawable.tab_address_pressed);
        } else if (tab == 2)
        {
            findTabImg.setImageResource(R.drawable.tab_find_frd_pressed);
        } else if (tab == 3)
        {
            userTabImg.setImageResource(R.drawable.tab_settings_pressed);
        }
    }

    final void cancelShelfRequest()
    {
        // Each handle stays null until its request is first issued, and cancel() is called only on
        // stored ones.
        if (shelfRequest != null)
        {
            shelfRequest.cancel();
        }
    }

    final void cancelStoreRequests()
    {
        // Each tab's loader cancels the other two tabs' requests before sending its own. The shelf
        // and find loaders call this method.
        if (storeChannelRequest != null)
        {
            storeChannelRequest.cancel();
        }
        if (bookstoreRequest != null)
        {
            bookstoreRequest.cancel();
        }
    }

    private void cancelFindRequests()
    {
        // Cancels the local-rank and find-channel requests. requestCategories keeps no handle, so
        // its request is not cancelled here.
        if (localRankRequest != null)
        {
            localRankRequest.cancel();
        }
        if (findChannelRequest != null)
        {
            findChannelRequest.cancel();
        }
    }

    @SuppressLint("InflateParams")
    private void initPages()
    {
        // Pages are inflated with a null parent, hence the InflateParams suppression.
        // MainPagerAdapter attaches them to the pager.
        LayoutInflater inflater = LayoutInflater.from(this);
        View shelfPage = inflater.inflate(R.layout.tab_bookshelf, null);
        View storePage = inflater.inflate(R.layout.tab_bookstore, null);
        View findPage = inflater.inflate(R.layout.tab_find, null);
        View userPage = inflater.inflate(R.layout.tab_user, null);
        // The insertion order fixes each page's index: shelf 0, store 1, find 2, user 3.
        listViews.add(shelfPage);
        listViews.add(storePage);
        listViews.add(findPage);
        listViews.add(userPage);
        // MainPagerAdapter receives the activity, not the list. It is set on the pager only near
        // the end of this method, after all four pages are added.
        pagerAdapter = new MainPagerAdapter(this);
        bookshelfTabText = (TextView) findViewById(R.id.tab_bookshelf_text);
        bookstoreTabText = (TextView) findViewById(R.id.tab_bookstore_text);
        findTabText = (TextView) findViewById(R.id.tab_find_text);
        userTabText = (TextView) findViewById(R.id.tab_user_text);
        // 我的书架
        bookshelfHeader = getLayoutInflater().inflate(R.layout.bookshelf_layout, null);
        shelfSearchEdit = (EditText) shelfPage.findViewById(R.id.bookshelf_serach_et);
        shelfSearchImg = (ImageView) shelfPage.findViewById(R.id.bookshelf_search_img);
        bookshelfGrid = (MyNonScrollGridView) bookshelfHeader.findViewById(R.id.bookshelf_gridview_gv);
        hotEveryDayTv = (TextView) shelfPage.findViewById(R.id.bookshelf_hot_every_day_tv);
        everyDayHotRl = (RelativeLayout) shelfPage.findViewById(R.id.every_day_hot_rl);
        signSuccessImage = (ImageView) shelfPage.findViewById(R.id.sign_success_iv);
        // signImage is assigned here because its click listener is set later in this method.
        signImage = (ImageView) shelfPage.findViewById(R.id.sign_iv);
        // 书城
        bookstoreHeader = getLayoutInflater().inflate(R.layout.bookstore_layout, null);
        // All store content sits in this header. Its galleries, lists and grids get this activity
        // as their item-click listener at the end of the method.
        topGallery = (XhYdGallery) bookstoreHeader.findViewById(R.id.bookstore_top_gallery);
        topGalleryDots = (LinearLayout) bookstoreHeader.findViewById(R.id.bookstore_lin);
        commentViewPager = (ViewPager) bookstoreHeader.findViewById(R.id.comment_viewpager);
        commentDotsLayout = (LinearLayout) bookstoreHeader.findViewById(R.id.layout_circle);
        editorListView = (MyListView) bookstoreHeader.findViewById(R.id.editor_listview);
        latestListView = (MyListView) bookstoreHeader.findViewById(R.id.the_latest_listview);
        thousandListView = (MyListView) bookstoreHeader.findViewById(R.id.the_thousand_listview);
        boyGoodsListView = (MyListView) bookstoreHeader.findViewById(R.id.boy_goods_listview);
        goodBookListView = (MyListView) bookstoreHeader.findViewById(R.id.goodbook_listview);
        commentDownListView = (MyListView) bookstoreHeader.findViewById(R.id.comment_down_listview);
        bestSellingListView = (MyListView) bookstoreHeader.findViewById(R.id.bestselling_listview);
        editorRl = (RelativeLayout) bookstoreHeader.findViewById(R.id.editor_rl);
        latestRl = (RelativeLayout) bookstoreHeader.findViewById(R.id.thelatest_rl);
        thousandsRl = (RelativeLayout) bookstoreHeader.findViewById(R.id.thousands_rl);
        bestSellingRl = (RelativeLayout) bookstoreHeader.findViewById(R.id.bestselling_rl);
        theGodRl = (RelativeLayout) bookstoreHeader.findViewById(R.id.the_god_rl);
        goodBookRl = (RelativeLayout) bookstoreHeader.findViewById(R.id.goodbook_rl);
        bottomGallery = (XhYdGallery) bookstoreHeader.findViewById(R.id.bookstore_bottom_gallery);
        bottomGalleryDots = (LinearLayout) bookstoreHeader.findViewById(R.id.bookstore_bottom_lin);
        hotUpGrid = (MyNonScrollGridView) bookstoreHeader.findViewById(R.id.bookstore_hot_up_recomment_gridview);
        hotRecommendRl = (RelativeLayout) bookstoreHeader.findViewById(R.id.hot_recomment_rl);
        hotDownGrid = (MyNonScrollGridView) bookstoreHeader.findViewById(R.id.bookstore_hot_down_recomment_gridview);
        boyUpListView = (MyListView) bookstoreHeader.findViewById(R.id.boy_up_listview);
        boyDownListView = (MyListView) bookstoreHeader.findViewById(R.id.boy_down_listview);
        publishedUpListView = (MyListView) bookstoreHeader.findViewById(R.id.published_up_listview);
        publishedDownListView = (MyListView) bookstoreHeader.findViewById(R.id.published_down_listview);
        boyRl = (RelativeLayout) bookstoreHeader.findViewById(R.id.boy_rl);
        publishedRl = (RelativeLayout) bookstoreHeader.findViewById(R.id.published_rl);
        // Error panel and retry button of the store page. The button shares the network_refresh id
        // with the find page's, and onClick tells them apart by currentTab.
        storeLoadError = (LinearLayout) storePage.findViewById(R.id.load_error);
        storeRefreshBtn = (Button) storePage.findViewById(R.id.network_refresh);
        storeRefreshBtn.setOnClickListener(this);
        editorGrid = (MyNonScrollGridView) bookstoreHeader.findViewById(R.id.editor_gridview);
        editorGrid.setOnItemClickListener(this);
        yanqingZoneImg = (ImageView) bookstoreHeader.findViewById(R.id.yanqing_zone_iv);
        headlineText = (MarqueeText) bookstoreHeader.findViewById(R.id.bookstore_everyday_headlines_tv);
        headlineText.setOnClickListener(this);
        boyRankLl = (LinearLayout) bookstoreHeader.findViewById(R.id.boy_rank_ll);
        girlRankLl = (LinearLayout) bookstoreHeader.findViewById(R.id.girl_rank_ll);
        publishedRankLl = (LinearLayout) bookstoreHeader.findViewById(R.id.published_rank_ll);
        rankRankLl = (LinearLayout) bookstoreHeader.findViewById(R.id.rank_rank_ll);
        rechargeRankLl = (LinearLayout) bookstoreHeader.findViewById(R.id.recharge_rank_ll);
        boyRankLl.setOnClickListener(this);
        girlRankLl.setOnClickListener(this);
        publishedRankLl.setOnClickListener(this);
        rankRankLl.setOnClickListener(this);
        rechargeRankLl.setOnClickListener(this);
        yanqingZoneImg.setOnClickListener(this);
        contentSwitcher = (Image3DSwitchView) bookstoreHeader.findViewById(R.id.image_switch_view);
        // Switch events of the 3D view go to Image3DSwitchCallback. The view starts at image 0,
        // and onDestroy releases it.
        contentSwitcher.setOnImageSwitchListener(new Image3DSwitchCallback(this));
        hotLeftImg = (Image3DView) bookstoreHeader.findViewById(R.id.the_hot_left_iv);
        hotCenterImg = (Image3DView) bookstoreHeader.findViewById(R.id.the_hot_center_iv);
        hotRightImg = (Image3DView) bookstoreHeader.findViewById(R.id.the_hot_right_iv);
        contentSwitcher.setCurrentImage(0);
        hotLeftImg.setOnClickListener(this);
        hotCenterImg.setOnClickListener(this);
        hotRightImg.setOnClickListener(this);
        bookLeftImg = (ImageView) bookstoreHeader.findViewById(R.id.book_left_iv);
        bookRightImg = (ImageView) bookstoreHeader.findViewById(R.id.book_right_iv);
        bookCenterImg = (ImageView) bookstoreHeader.findViewById(R.id.book_center_iv);
        bookCenterImg.setOnClickListener(this);
        limitFreeRl = (RelativeLayout) bookstoreHeader.findViewById(R.id.limit_free_rl);
        yanQingRl = (RelativeLayout) bookstoreHeader.findViewById(R.id.yan_qing_rl);
        limitFreeRl.setOnClickListener(this);
        yanQingRl.setOnClickListener(this);
        // 发现
        findHeader = getLayoutInflater().inflate(R.layout.find_layout, null);
        // Find content sits in this header: one gallery, three local-rank slots, three title and
        // description pairs, and three category groups.
        findGallery = (XhYdGallery) findHeader.findViewById(R.id.find_gallery);
        findGalleryDots = (LinearLayout) findHeader.findViewById(R.id.find_lin);
        localTyrantsRl = (RelativeLayout) findHeader.findViewById(R.id.local_tyrants_rl);
        rankListRl = (RelativeLayout) findHeader.findViewById(R.id.rank_list_rl);
        hotCategoryRl = (RelativeLayout) findHeader.findViewById(R.id.hot_category_rl);
        findSignInLl = (LinearLayout) findHeader.findViewById(R.id.sign_in_ll);
        strategyLl = (LinearLayout) findHeader.findViewById(R.id.strategy_ll);
        makeTaskLl = (LinearLayout) findHeader.findViewById(R.id.make_task_ll);
        findOneTitleTv = (TextView) findHeader.findViewById(R.id.find_one_tv1);
        findOneDescTv = (TextView) findHeader.findViewById(R.id.find_one_tv3);
        findTwoTitleTv = (TextView) findHeader.findViewById(R.id.find_two_tv1);
        findTwoDescTv = (TextView) findHeader.findViewById(R.id.find_two_tv3);
        findThreeTitleTv = (TextView) findHeader.findViewById(R.id.find_three_tv1);
        findThreeDescTv = (TextView) findHeader.findViewById(R.id.find_three_tv3);
        essenceScrollView = (EssenceHorizontalScrollview) findHeader.findViewById(R.id.scrollView);
        localRank1Img = (RoundImageView) findHeader.findViewById(R.id.find_local_rank1_iv);
        localRank2Img = (RoundImageView) findHeader.findViewById(R.id.find_local_rank2_iv);
        localRank3Img = (RoundImageView) findHeader.findViewById(R.id.find_local_rank3_iv);
        localRank1Ll = (LinearLayout) findHeader.findViewById(R.id.find_local_rank1_ll);
        localRank2Ll = (LinearLayout) findHeader.findViewById(R.id.find_local_rank2_ll);
        localRank3Ll = (LinearLayout) findHeader.findViewById(R.id.find_local_rank3_ll);
        girlCategoryGrid = (MyNonScrollGridView) findHeader.findViewById(R.id.girl_category_gridview);
        boyCategoryGrid = (MyNonScrollGridView) findHeader.findViewById(R.id.boy_category_gridview);
        publishedCategoryGrid = (MyNonScrollGridView) findHeader.findViewById(R.id.published_category_gridview);
        // Error panel and retry button of the find page, handled by the network_refresh case in
        // onClick.
        findLoadError = (LinearLayout) findPage.findViewById(R.id.load_error);
        findRefreshBtn = (Button) findPage.findViewById(R.id.network_refresh);
        findRefreshBtn.setOnClickListener(this);
        girlCategoryListView = (MyListView) findHeader.findViewById(R.id.ww_np_listview);
        boyCategoryListView = (MyListView) findHeader.findViewById(R.id.ww_manp_listview);
        publishedCategoryListView = (MyListView) findHeader.findViewById(R.id.tushu_fl_listview);
        girlCategoryListView.setOnItemClickListener(this);
        boyCategoryListView.setOnItemClickListener(this);
        publishedCategoryListView.setOnItemClickListener(this);
        // 个人中心
        userView = getLayoutInflater().inflate(R.layout.user_layout, null);
        userInfoRl = (RelativeLayout) userView.findViewById(R.id.rl_1);
        afterBookRl = (RelativeLayout) userView.findViewById(R.id.rl_2);
        messageCenterRl = (RelativeLayout) userView.findViewById(R.id.rl_3);
        attentionRl = (RelativeLayout) userView.findViewById(R.id.rl_4_0);
        vipCenterRl = (RelativeLayout) userView.findViewById(R.id.rl_4);
        rechargeRl = (RelativeLayout) userView.findViewById(R.id.rl_5);
        rechargeRecordRl = (RelativeLayout) userView.findViewById(R.id.rl_6);
        consumeRecordRl = (RelativeLayout) userView.findViewById(R.id.rl_7);
        exceptionalRecordRl = (RelativeLayout) userView.findViewById(R.id.rl_8);
        orderRecordRl = (RelativeLayout) userView.findViewById(R.id.rl_9);
        settingRl = (RelativeLayout) userView.findViewById(R.id.rl_11);
        feedbackRl = (RelativeLayout) userView.findViewById(R.id.rl_12);
        attentionTv = (TextView) userView.findViewById(R.id.user_attention_tv);
        userChangeTv = (TextView) userView.findViewById(R.id.user_change_tv);
        labelTv = (TextView) userView.findViewById(R.id.user_label_tv);
        nicknameTv = (TextView) userView.findViewById(R.id.user_nickname_tv);
        sexTv = (TextView) userView.findViewById(R.id.user_sex_tv);
        headImg = (RoundImageView) userView.findViewById(R.id.user_head_img);
        userBgImg = (ImageView) userView.findViewById(R.id.user_custom_img);
        vipTv = (TextView) userView.findViewById(R.id.user_vip_tv);
        gradeTv = (TextView) userView.findViewById(R.id.user_grade_tv);
        userSearchImg = (ImageView) userView.findViewById(R.id.user_search_img);
        signatureTv = (TextView) userView.findViewById(R.id.user_signName_tv);
        userLoginRl = (RelativeLayout) userView.findViewById(R.id.user_login_rl);
        userInfoLayout = (RelativeLayout) userView.findViewById(R.id.user_information_rl);
        userLoginImg = (ImageView) userView.findViewById(R.id.user_login_iv);
        exchangeBgTv = (TextView) userView.findViewById(R.id.exchange_user_bg_tv);
        attentionTextTv = (TextView) userView.findViewById(R.id.user_attention_text_tv);
        labelTextTv = (TextView) userView.findViewById(R.id.user_label_text_tv);
        messageRedPoint = (ImageView) userView.findViewById(R.id.message_center_red_point_iv);
        colorPickerView = (ColorPickerView) userView.findViewById(R.id.color_picker_view);
        // Every clickable view from all four pages goes to onClick, which dispatches on the view
        // id.
        signImage.setOnClickListener(this);
        exchangeBgTv.setOnClickListener(this);
        boyRl.setOnClickListener(this);
        publishedRl.setOnClickListener(this);
        localRank1Ll.setOnClickListener(this);
        localRank2Ll.setOnClickListener(this);
        localRank3Ll.setOnClickListener(this);
        userLoginImg.setOnClickListener(this);
        everyDayHotRl.setOnClickListener(this);
        headImg.setOnClickListener(this);
        userSearchImg.setOnClickListener(this);
        userChangeTv.setOnClickListener(this);
        findSignInLl.setOnClickListener(this);
        strategyLl.setOnClickListener(this);
        makeTaskLl.setOnClickListener(this);
        shelfSearchImg.setOnClickListener(this);
        editorRl.setOnClickListener(this);
        latestRl.setOnClickListener(this);
        thousandsRl.setOnClickListener(this);
        theGodRl.setOnClickListener(this);
        goodBookRl.setOnClickListener(this);
        bestSellingRl.setOnClickListener(this);
        hotRecommendRl.setOnClickListener(this);
        userInfoRl.setOnClickListener(this);
        afterBookRl.setOnClickListener(this);
        messageCenterRl.setOnClickListener(this);
        attentionRl.setOnClickListener(this);
        vipCenterRl.setOnClickListener(this);
        rechargeRl.setOnClickListener(this);
        rechargeRecordRl.setOnClickListener(this);
        consumeRecordRl.setOnClickListener(this);
        exceptionalRecordRl.setOnClickListener(this);
        orderRecordRl.setOnClickListener(this);
        signInRl.setOnClickListener(this);
        settingRl.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        localTyrantsRl.setOnClickListener(this);
        rankListRl.setOnClickListener(this);
        hotCategoryRl.setOnClickListener(this);
        // RankAdapter feeds the horizontal essence strip, which is bound together with this
        // activity.
        RankAdapter essenceAdapter = new RankAdapter(this);
        essenceScrollView.bindAdapter(this, essenceAdapter);
        // 各页面以头部视图的方式放入可下拉刷新的列表中
        bookshelfList = (ListView) shelfPage.findViewById(R.id.bookshelf_listview);
        bookshelfList.addHeaderView(bookshelfHeader);
        EmptyListAdapter shelfListAdapter = new EmptyListAdapter(this);
        bookshelfList.setAdapter(shelfListAdapter);
        bookshelfRefresh = (SwipeRefreshLayout) shelfPage.findViewById(R.id.bookshelf_swiperefreshlayout);
        // All four spinners use the same color four times.
        bookshelfRefresh.setColorScheme(R.color.button_color, R.color.button_color,
                R.color.button_color, R.color.button_color);
        // Each page has its own refresh listener class, each handed this activity.
        bookshelfRefresh.setOnRefreshListener(new ShelfRefreshListener(this));
        bookstoreListView = (ListView) storePage.findViewById(R.id.bookstore_listview);
        bookstoreListView.addHeaderView(bookstoreHeader);
        EmptyListAdapter storeListAdapter = new EmptyListAdapter(this);
        bookstoreListView.setAdapter(storeListAdapter);
        bookstoreRefresh = (SwipeRefreshLayout) storePage.findViewById(R.id.bookstore_swiperefreshlayout);
        bookstoreRefresh.setColorScheme(R.color.button_color, R.color.button_color,
                R.color.button_color, R.color.button_color);
        bookstoreRefresh.setOnRefreshListener(new ContentRefreshListener(this));
        findListView = (ListView) findPage.findViewById(R.id.find_listview);
        findListView.addHeaderView(findHeader);
        EmptyListAdapter findListAdapter = new EmptyListAdapter(this);
        findListView.setAdapter(findListAdapter);
        findRefresh = (SwipeRefreshLayout) findPage.findViewById(R.id.find_swiperefreshlayout);
        findRefresh.setColorScheme(R.color.button_color, R.color.button_color,
                R.color.button_color, R.color.button_color);
        findRefresh.setOnRefreshListener(new RankRefreshListener(this));
        userListView = (ListView) userPage.findViewById(R.id.user_listview);
        userListView.addHeaderView(userView);
        EmptyListAdapter userListAdapter = new EmptyListAdapter(this);
        userListView.setAdapter(userListAdapter);
        userRefresh = (SwipeRefreshLayout) userPage.findViewById(R.id.user_swiperefreshlayout);
        userRefresh.setColorScheme(R.color.button_color, R.color.button_color,
                R.color.button_color, R.color.button_color);
        userRefresh.setOnRefreshListener(new SearchRefreshListener(this));
        // Set only now, after the four pages are in listViews.
        viewPager.setAdapter(pagerAdapter);
        // The app opens on the store page. The pager moves to index 1, and showStoreTab matches
        // the top bar, tab styling and currentTab to it.
        viewPager.setCurrentItem(1);
        showStoreTab();
        // Item clicks from all of these views go to onItemClick, which branches on the parent
        // view.
        bookshelfGrid.setOnItemClickListener(this);
        girlCategoryGrid.setOnItemClickListener(this);
        boyCategoryGrid.setOnItemClickListener(this);
        publishedCategoryGrid.setOnItemClickListener(this);
        topGallery.setOnItemClickListener(this);
        bottomGallery.setOnItemClickListener(this);
        findGallery.setOnItemClickListener(this);
        hotUpGrid.setOnItemClickListener(this);
        hotDownGrid.setOnItemClickListener(this);
        editorListView.setOnItemClickListener(this);
        latestListView.setOnItemClickListener(this);
        thousandListView.setOnItemClickListener(this);
        bestSellingListView.setOnItemClickListener(this);
        boyGoodsListView.setOnItemClickListener(this);
        commentDownListView.setOnItemClickListener(this);
        goodBookListView.setOnItemClickListener(this);
        boyUpListView.setOnItemClickListener(this);
        boyDownListView.setOnItemClickListener(this);
        publishedUpListView.setOnItemClickListener(this);
        publishedDownListView.setOnItemClickListener(this);
    }

    final void initCommentPager()
    {
        // The page count comes from getCommentPageCount, and one dot is made per page.
        int pageCount = getCommentPageCount(getCommentBooks());
        commentDots = new ImageView[pageCount];
        // Old dots are removed first, so a reload does not add a second row.
        commentDotsLayout.removeAllViewsInLayout();
        for (int i = 0; i < pageCount; i++)
        {
            commentDots[i] = new ImageView(this);
            // Each dot is 25 by 25 pixels with 10 pixels of right padding. Dot 0 starts filled and
            // the rest empty.
            commentDots[i].setLayoutParams(new ViewGroup.LayoutParams(25, 25));
            commentDots[i].setPadding(0, 0, 10, 0);
            if (i == 0)
            {
                commentDots[i].setImageResource(R.drawable.yuandian_point);
            } else
            {
                commentDots[i].setImageResource(R.drawable.yuandian_empty);
            }
            commentDotsLayout.addView(commentDots[i]);
            // Pages group the comment books three to a grid. The pager gets them through
            // MyPagerAdapter and reports page changes to IndicatorPageChangeListener.
            List<View> pages = createCommentPages(this, getCommentBooks());
            MyPagerAdapter adapter = new MyPagerAdapter(this, pages);
            commentViewPager.setAdapter(adapter);
            commentViewPager.setOnPageChangeListener(new IndicatorPageChangeListener(this));
        }
    }

    private List<Book> getCommentBooks()
    {
        List<Book> list = new ArrayList<>();
        // Copies exactly the first nine commentBooks entries, so commentBooks must hold at least
        // nine. The name comes from getBookId and the cover from getPic.
        for (int i = 0; i < 9; i++)
        {
            Book book = new Book();
            book.setBid(commentBooks.get(i).getBid());
            book.setName(commentBooks.get(i).getBookId());
            book.setCover(commentBooks.get(i).getPic());
            list.add(book);
        }
        return list;
    }

    private View createCommentGrid(Context context, List<Book> list)
    {
        // commentGrid is overwritten on each call, so once all pages are built it refers to the
        // last page's grid.
        commentGrid = new GridView(context);
        // Three columns, matching the three books per page that createCommentPages puts in.
        commentGrid.setNumColumns(3);
        commentGrid.setSelector(R.drawable.bg_alibuymenu_states);
        PageGridAdapter gridAdapter = new PageGridAdapter(this, list);
        commentGrid.setAdapter(gridAdapter);
        commentGrid.setOnItemClickListener(new BookItemClickListener(this));
        return commentGrid;
    }

    // 每页三本书
    private List<View> createCommentPages(Context context, List<Book> list)
    {
        List<View> pages = new ArrayList<>();
        int pageCount = getCommentPageCount(list);
        for (int i = 0; i < pageCount; i++)
        {
            List<Book> pageBooks = new ArrayList<>();
            // Page i takes list indices 3i to 3i+2, and indices past the end are skipped. With 7
            // books and 3 pages, the last page holds only index 6.
            for (int j = i * 3; j < (i + 1) * 3; j++)
            {
                if (j < list.size())
                {
                    pageBooks.add(list.get(j));
                }
            }
            pages.add(createCommentGrid(context, pageBooks));
        }
        return pages;
    }

    private int getCommentPageCount(List<Book> list)
    {
        int count = 0;
        // Counts the list built by getCommentBooks.
        List<Book> books = getCommentBooks();
        if (!books.isEmpty())
        {
            // Ceiling of size / 3. Nine books give 3 with remainder 0, so 3 pages. Four would give
            // 1 with remainder 1, then 2. Two would give 0 with remainder 2, taking the first
            // branch, so 1. An empty list stays 0.
            count = books.size() / 3;
            int remainder = books.size() % 3;
            if (count == 0 && remainder > 0)
            {
                count = 1;
            } else if (count <= 0 || remainder != 0)
            {
                count++;
            }
        }
        return count;
    }

    protected void finishRefresh(int type)
    {
        // Resets the shared pullRefreshFlag before stopping the spinner of the given tab.
        pullRefreshFlag = 0;
        stopRefreshing(type);
    }

    private void stopRefreshing(int type)
    {
        // Types 1 to 4 are shelf, store, find and user; any other value does nothing. Each spinner
        // is re-enabled so it can be pulled again.
        switch (type)
        {
            case 1:
                if (bookshelfRefresh != null)
                {
                    bookshelfRefresh.setRefreshing(false);
                    bookshelfRefresh.setEnabled(true);
                }
                break;
            case 2:
                if (bookstoreRefresh != null)
                {
                    bookstoreRefresh.setRefreshing(false);
                    bookstoreRefresh.setEnabled(true);
                }
                break;
            case 3:
                if (findRefresh != null)
                {
                    findRefresh.setRefreshing(false);
                    findRefresh.setEnabled(true);
                }
                break;
            case 4:
                if (userRefresh != null)
                {
                    userRefresh.setRefreshing(false);
                    userRefresh.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    final void refreshUser()
    {
        // Three outcomes. Online and logged in, it requests user info and unread messages. Online
        // with no uid, it stops the spinner and opens login. Offline, it shows the cached profile
        // from the preferences.
        if (NetworkHelper.getNetworkType(this) != 0)
        {
            if (!"".equals(AppContext.getString("uid")) && AppContext.getString("uid") != null)
            {
                requestUserInfo();
                requestUnreadMessages();
            } else
            {
                finishRefresh(4);
                toLogin();
            }
        } else
        {
            showUserInfo();
            finishRefresh(4);
            ToastUtil.show(this, getResources().getString(R.string.network_error), 0);
        }
    }

    private void loadUser()
    {
        // Logged out, it shows the login row (visibility 8 is GONE, 0 is VISIBLE) and sends
        // nothing. Logged in and online, it requests only user info; the tab click checks unread
        // messages itself.
        if (!"".equals(AppContext.getString("uid")) && AppContext.getString("uid") != null)
        {
            if (NetworkHelper.getNetworkType(this) != 0)
            {
                requestUserInfo();
            } else
            {
                showUserInfo();
                finishRefresh(4);
                ToastUtil.show(this, getResources().getString(R.string.network_error), 0);
            }
        } else
        {
            userInfoLayout.setVisibility(8);
            userLoginRl.setVisibility(0);
        }
    }

    final void showUserInfo()
    {
        // Every value is read from the preferences written by parseUserInfo, so this also works
        // offline with the last fetched profile.
        userInfoLayout.setVisibility(0);
        userLoginRl.setVisibility(8);
        setUserTextColor(AppContext.getString("dark"));
        nicknameTv.setText(AppContext.getString("username"));
        vipTv.setText(AppContext.getString("vipname"));
        gradeTv.setText("LV" + AppContext.getString("ranklv"));
        signatureTv.setText(AppContext.getString("signature"));
        // The sex codes "0", "1" and "2" pick the text. Any other value leaves sexTv unchanged.
        if ("0".equals(AppContext.getString("sex")))
        {
            sexTv.setText("\u4fdd\u5bc6\t");
        } else if ("1".equals(AppContext.getString("sex")))
        {
            sexTv.setText("\u7537");
        } else if ("2".equals(AppContext.getString("sex")))
        {
            sexTv.setText(" \u5973 ");
        }
        labelTv.setText(AppContext.getString("tag"));
        attentionTv.setText(AppContext.getString("follow_count") + " \u4eba ");
        // Background type 0 uses a saved local custom image when one exists. Type 1 loads the
        // remote "bigpic". Any other type leaves the background unchanged.
        int bgType = UserBgHelper.getBgType();
        if (bgType == 0)
        {
            if (!"".equals(AppContext.getString("user_custom_bg")) && AppContext.getString("user_custom_bg") != null)
            {
                String bgPath = AppContext.getString("user_custom_bg");
                userBgImg.setImageBitmap(BitmapUtil.decodeFile(bgPath));
                colorPickerView.setBackgroundResource(R.drawable.people_center);
            } else
            {
                userBgImg.setImageResource(R.drawable.people_center);
                colorPickerView.setBackgroundResource(R.drawable.people_center);
            }
        } else if (bgType == 1)
        {
            if (!"".equals(AppContext.getString("bigpic")))
            {
                imageLoader.displayImage(AppContext.getString("bigpic"), userBgImg, displayOptions);
            } else
            {
                userBgImg.setImageResource(R.drawable.people_center);
                colorPickerView.setBackgroundResource(R.drawable.people_center);
            }
        }
        // An empty avatar URL shows the default head icon instead.
        if (!"".equals(AppContext.getString("avatar")))
        {
            imageLoader.displayImage(AppContext.getString("avatar"), headImg, displayOptions);
        } else
        {
            headImg.setImageResource(R.drawable.user_headicon_default);
        }
    }

    final void loadBookstore()
    {
        if (NetworkHelper.getNetworkType(this) != 0)
        {
            // Other tabs' requests are cancelled, and old store lists and gallery dots are
            // cleared, before the recommend and channel requests are sent.
            cancelShelfRequest();
            cancelFindRequests();
            storeLoadError.setVisibility(8);
            clearBookstoreData();
            requestBookstore();
            requestStoreChannel();
        } else
        {
            // Offline shows the store error panel. Its retry button comes back through the
            // network_refresh case in onClick.
            storeLoadError.setVisibility(0);
            ToastUtil.show(this, R.string.network_error, 0);
        }
    }

    private void requestStoreChannel()
    {
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // type "1" selects the store channel. requestFindChannel sends "2" to the same URL.
        params.addBodyParameter("type", "1");
        storeChannelRequest = http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().channelBooksUrl, params,
                new CategoryListCallback(this));
    }

    private void showShelfTab()
    {
        // Starts the spinner, sets the top bar and the pager to tab 0, and records it. The
        // shelf-tab click stops the spinner again through finishRefresh(1) after its loads have
        // been started.
        bookshelfRefresh.setRefreshing(true);
        updateTopBar(0);
        selectPage(0);
        currentTab = 0;
    }

    private void showStoreTab()
    {
        // Store version of showShelfTab. initPages also uses it to open on the store page.
        bookstoreRefresh.setRefreshing(true);
        updateTopBar(1);
        selectPage(1);
        currentTab = 1;
    }

    private void showFindTab()
    {
        // Find version, tab 2.
        findRefresh.setRefreshing(true);
        updateTopBar(2);
        selectPage(2);
        currentTab = 2;
    }

    private void showUserTab()
    {
        // User version, tab 3. updateTopBar hides the top bar for this tab.
        userRefresh.setRefreshing(true);
        updateTopBar(3);
        selectPage(3);
        currentTab = 3;
    }

    private void clearShelfBooks()
    {
        if (shelfBooks != null)
        {
            shelfBooks.clear();
        }
    }

    final void reloadShelf()
    {
        // Uses the cached uid field, not the preference.
        if (!"".equals(uid) && uid != null)
        {
            if (NetworkHelper.getNetworkType(this) != 0)
            {
                cancelStoreRequests();
                cancelFindRequests();
                // Paging restarts at offset 0 with 10 items, and shelfBooks is emptied before the
                // server request.
                offset = 0;
                pageSize = 10;
                clearShelfBooks();
                loadShelf();
            } else
            {
                ToastUtil.show(this, R.string.network_error, 0);
                // Offline falls back to the local database with type 2.
                loadLocalShelf(2);
            }
        } else
        {
            // Logged out leaves only the placeholder item.
            resetShelf();
        }
    }

    // 签到图标闪烁
    private void startSignAnimation()
    {
        signImage.setVisibility(0);
        signInterpolator = new AccelerateInterpolator();
        signAnimation = AnimationUtils.loadAnimation(this, R.anim.transform4);
        // Alpha goes from 1 to 0 over 2000 ms, repeats forever (-1) in reverse mode (2), so the
        // icon fades out and back in every 4 s.
        signAnimation = new AlphaAnimation(1.0F, 0.0F);
        signAnimation.setDuration(2000L);
        signAnimation.setRepeatCount(-1);
        signAnimation.setInterpolator(signInterpolator);
        signAnimation.setRepeatMode(2);
        signAnimation.setStartOffset(0L);
        signImage.startAnimation(signAnimation);
    }

    final void stopSignAnimation()
    {
        // Hides the icon (8 is GONE) and replaces its animation with one that holds alpha at 0.
        signImage.setVisibility(8);
        signInterpolator = new AccelerateInterpolator();
        signAnimation = AnimationUtils.loadAnimation(this, R.anim.transform4);
        signAnimation = new AlphaAnimation(0.0F, 0.0F);
        signAnimation.setDuration(2000L);
        signAnimation.setRepeatCount(-1);
        signAnimation.setInterpolator(signInterpolator);
        signAnimation.setRepeatMode(2);
        signAnimation.setStartOffset(0L);
        signImage.startAnimation(signAnimation);
    }

    @Override
    public void onClick(View view)
    {
        // One Intent is created up front and filled by whichever case opens a screen. Cases that
        // only show a toast leave it unsent.
        Intent intent = new Intent();
        switch (view.getId())
        {
            case R.id.rl_1:
                // Rows gated on loggedIn: when it is false, the login toast appears instead of the
                // screen. rl_2 through rl_12 below follow the same pattern, except rl_11.
                if (loggedIn)
                {
                    intent.setClass(this, User_Infor_Act.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                break;
            case R.id.limit_free_rl:
                intent.setClass(this, Rank_More_Act.class);
                intent.putExtra("TITLE", "\u9650\u65f6\u514d\u8d39");
                intent.putExtra("FLAG", AppConfig.getInstance().limitFreeFlag);
                intent.putExtra("ISTYPE", "YES");
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.guide_iv:
                // Guide image clicks. At step 1 the click records "g_one" and swaps in the second
                // image; at step 2 it records "g_two" and hides the image.
                if (guideStep == 1)
                {
                    guideStep = 2;
                    AppContext.putBoolean("g_one", true);
                    showGuide(guideStep);
                    break;
                }
                if (guideStep == 2)
                {
                    guideImg.setVisibility(8);
                    AppContext.putBoolean("g_two", true);
                }
                break;
            case R.id.network_refresh:
                // Retry button. Tab 0 does nothing, and tab 1 reloads the store. Tab 2 retries the
                // find page only when the network is up; otherwise it shows the error panel again
                // and stops the spinner.
                if (currentTab != 0)
                {
                    if (currentTab == 1)
                    {
                        cancelShelfRequest();
                        cancelFindRequests();
                        showStoreTab();
                        loadBookstore();
                        break;
                    }
                    if (currentTab == 2)
                    {
                        cancelShelfRequest();
                        cancelStoreRequests();
                        showFindTab();
                        if (NetworkHelper.getNetworkType(this) != 0)
                        {
                            findLoadError.setVisibility(8);
                            loadFind();
                            break;
                        }
                        findLoadError.setVisibility(0);
                        ToastUtil.show(this, R.string.network_error, 0);
                        findRefresh.setRefreshing(false);
                    }
                }
                break;
            case R.id.bookstore_everyday_headlines_tv:
                intent.setClass(this, Novel_Detail_Act.class);
                // The headline text opens headlineBooks entry 0, as do book_center_iv and
                // the_hot_left_iv. The center and right hot images open entries 1 and 2.
                intent.putExtra("bid", headlineBooks.get(0).getBid());
                intent.putExtra("cate_id", headlineBooks.get(0).getCateId());
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.boy_rank_ll:
                intent.setClass(this, BookStore_Channel_Act.class);
                intent.putExtra("TITLE", "\u7537\u751f\u7cbe\u54c1");
                intent.putExtra("ISTYPE", "Boy");
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.girl_rank_ll:
                intent.setClass(this, BookStore_Channel_Act.class);
                intent.putExtra("TITLE", "\u5973\u751f\u7cbe\u54c1");
                intent.putExtra("ISTYPE", "Editor");
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.published_rank_ll:
                intent.setClass(this, BookStore_Channel_Act.class);
                intent.putExtra("TITLE", "\u51fa\u7248\u7cbe\u54c1");
                intent.putExtra("ISTYPE", "Published");
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.rank_rank_ll:
                // Raises every rank refresh flag on AppContext before opening List_Index_Act.
                // rank_list_rl further down raises the same set.
                AppContext.refreshClickRank = true;
                AppContext.refreshSaleRank = true;
                AppContext.refreshCollectRank = true;
                AppContext.refreshRewardRank = true;
                AppContext.refreshTicketRank = true;
                AppContext.refreshNewRank = true;
                AppContext.refreshUpdateRank = true;
                intent.setClass(this, List_Index_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.recharge_rank_ll:
                // Recharge from the store header is gated on loggedIn, like the recharge row in
                // the user center.
                if (loggedIn)
                {
                    intent.setClass(this, Recharge_Act.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                break;
            case R.id.book_center_iv:
                intent.setClass(this, Novel_Detail_Act.class);
                intent.putExtra("bid", headlineBooks.get(0).getBid());
                intent.putExtra("cate_id", headlineBooks.get(0).getCateId());
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.yan_qing_rl:
                intent.setClass(this, Category_BookList_Act.class);
                intent.setClass(this, Category_BookList_Act.class);
                intent.putExtra("TITLE", "\u90fd\u5e02\u8a00\u60c5");
                // Opens one fixed category, CID "22".
                intent.putExtra("CID", "22");
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.the_hot_center_iv:
                intent.setClass(this, Novel_Detail_Act.class);
                intent.putExtra("bid", headlineBooks.get(1).getBid());
                intent.putExtra("cate_id", headlineBooks.get(1).getCateId());
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.the_hot_right_iv:
                intent.setClass(this, Novel_Detail_Act.class);
                intent.putExtra("bid", headlineBooks.get(2).getBid());
                intent.putExtra("cate_id", headlineBooks.get(2).getCateId());
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.the_hot_left_iv:
                intent.setClass(this, Novel_Detail_Act.class);
                intent.putExtra("bid", headlineBooks.get(0).getBid());
                intent.putExtra("cate_id", headlineBooks.get(0).getCateId());
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.editor_rl:
                intent.setClass(this, BookStore_Channel_Act.class);
                intent.putExtra("TITLE", "\u4e3b\u7f16\u529b\u8350");
                intent.putExtra("ISTYPE", "Editor");
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.hot_recomment_rl:
                intent.setClass(this, Rank_More_Act.class);
                intent.putExtra("TITLE", "\u70ed\u95e8\u63a8\u8350");
                intent.putExtra("FLAG", AppConfig.getInstance().hotRecommendFlag);
                intent.putExtra("ISTYPE", "NO");
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.thelatest_rl:
                intent.setClass(this, Rank_More_Act.class);
                intent.putExtra("TITLE", "\u6700\u65b0\u4e0a\u67b6");
                intent.putExtra("FLAG", AppConfig.getInstance().latestFlag);
                intent.putExtra("ISTYPE", "YES");
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.thousands_rl:
                intent.setClass(this, Thousand_Words_Minute_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.bestselling_rl:
                intent.setClass(this, Rank_More_Act.class);
                // Opens the same Rank_More_Act listing as limit_free_rl, with the same title and
                // limitFreeFlag.
                intent.putExtra("TITLE", "\u9650\u65f6\u514d\u8d39");
                intent.putExtra("FLAG", AppConfig.getInstance().limitFreeFlag);
                intent.putExtra("ISTYPE", "YES");
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.the_god_rl:
                intent.setClass(this, BookStore_Channel_Act.class);
                intent.putExtra("TITLE", "\u7537\u751f\u7cbe\u54c1");
                intent.putExtra("ISTYPE", "Boy");
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.boy_rl:
                intent.setClass(this, Rank_More_Act.class);
                intent.putExtra("TITLE", "\u7537\u751f\u70ed\u9500");
                intent.putExtra("FLAG", AppConfig.getInstance().boyHotSaleFlag);
                intent.putExtra("ISTYPE", "YESBoy");
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.goodbook_rl:
                intent.setClass(this, BookStore_Channel_Act.class);
                intent.putExtra("TITLE", "\u51fa\u7248\u7cbe\u54c1");
                intent.putExtra("ISTYPE", "Published");
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.published_rl:
                intent.setClass(this, Rank_More_Act.class);
                intent.putExtra("TITLE", "\u51fa\u7248\u70ed\u9500");
                intent.putExtra("FLAG", AppConfig.getInstance().publishedHotSaleFlag);
                intent.putExtra("ISTYPE", "YES");
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.mbookshelf_layout:
                // Shelf tab. It checks the guide, sends message 9, switches the tab and requests
                // the hot list. A logged-in user then gets a server reload when shelfDirty is set,
                // otherwise the local shelf, plus a sign request. A guest gets the blinking sign
                // icon and the placeholder shelf.
                showGuideIfNeeded();
                mainHandler.sendEmptyMessage(9);
                showShelfTab();
                loadShelfHot();
                if (!"".equals(AppContext.getString("uid")) && AppContext.getString("uid") != null)
                {
                    if (shelfDirty)
                    {
                        reloadShelf();
                    } else
                    {
                        loadLocalShelf(2);
                    }
                    requestSign();
                } else
                {
                    startSignAnimation();
                    resetShelf();
                }
                // The spinner is stopped on every path; the loads started above carry on in the
                // background.
                finishRefresh(1);
                break;
            case R.id.mbookstore_layout:
                mainHandler.sendEmptyMessage(9);
                showStoreTab();
                // Store data is fetched only until storeLoaded is true; after that the click only
                // switches the tab.
                if (!storeLoaded)
                {
                    loadBookstore();
                    loadStoreHot();
                }
                finishRefresh(2);
                break;
            case R.id.id_tab_frd:
                mainHandler.sendEmptyMessage(9);
                showFindTab();
                // The find page reloads on each click until checkFindLoaded sets findLoaded.
                if (!findLoaded)
                {
                    loadFind();
                }
                finishRefresh(3);
                break;
            case R.id.id_tab_settings:
                // Only the user tab sends message 10; the other three tabs send 9.
                mainHandler.sendEmptyMessage(10);
                showUserTab();
                // loadUser runs only until userLoaded is set, while unread messages are checked on
                // every click by a logged-in user.
                if (!userLoaded)
                {
                    loadUser();
                }
                if (!"".equals(AppContext.getString("uid")) && AppContext.getString("uid") != null)
                {
                    requestUnreadMessages();
                }
                finishRefresh(4);
                break;
            case R.id.user_head_img:
                showHeadMenu();
                break;
            case R.id.strategy_ll:
                intent.setClass(this, Strategy_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.make_task_ll:
                intent.setClass(this, MakeTask_Center_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.local_tyrants_rl:
                intent.setClass(this, Local_ListTyrants_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.find_local_rank1_ll:
                // Opening a ranked user needs a network and a cached uid, and the entry must
                // exist. Slot 1 needs at least one user, slot 2 needs two and slot 3 needs three;
                // otherwise the click does nothing.
                if (NetworkHelper.getNetworkType(this) != 0)
                {
                    if (!"".equals(uid) && uid != null)
                    {
                        if (localRankUsers.size() > 0)
                        {
                            intent.setClass(this, User_Detail_Act.class);
                            intent.putExtra("uid", localRankUsers.get(0).getUid());
                            intent.putExtra("uname", localRankUsers.get(0).getUserName());
                            startActivity(intent);
                            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                        }
                        break;
                    }
                    ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.network_error), 0);
                break;
            case R.id.find_local_rank2_ll:
                if (NetworkHelper.getNetworkType(this) != 0)
                {
                    if (!"".equals(uid) && uid != null)
                    {
                        if (localRankUsers.size() > 1)
                        {
                            intent.setClass(this, User_Detail_Act.class);
                            intent.putExtra("uid", localRankUsers.get(1).getUid());
                            intent.putExtra("uname", localRankUsers.get(1).getUserName());
                            startActivity(intent);
                            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                        }
                        break;
                    }
                    ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.network_error), 0);
                break;
            case R.id.find_local_rank3_ll:
                if (NetworkHelper.getNetworkType(this) != 0)
                {
                    if (!"".equals(uid) && uid != null)
                    {
                        if (localRankUsers.size() > 2)
                        {
                            intent.setClass(this, User_Detail_Act.class);
                            intent.putExtra("uid", localRankUsers.get(2).getUid());
                            intent.putExtra("uname", localRankUsers.get(2).getUserName());
                            startActivity(intent);
                            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                        }
                        break;
                    }
                    ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.network_error), 0);
                break;
            case R.id.rank_list_rl:
                AppContext.refreshClickRank = true;
                AppContext.refreshSaleRank = true;
                AppContext.refreshCollectRank = true;
                AppContext.refreshRewardRank = true;
                AppContext.refreshTicketRank = true;
                AppContext.refreshNewRank = true;
                AppContext.refreshUpdateRank = true;
                intent.setClass(this, List_Index_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.hot_category_rl:
                intent.setClass(this, Hot_Category_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.bookshelf_search_img:
                if (NetworkHelper.getNetworkType(this) != 0)
                {
                    // The keyword is trimmed. An empty result shows a prompt toast instead of
                    // starting the search.
                    if (!"".equals(shelfSearchEdit.getText().toString().trim())
                            && shelfSearchEdit.getText().toString().trim() != null)
                    {
                        intent.setClass(this, Search_Result_Act.class);
                        intent.putExtra("keyword", shelfSearchEdit.getText().toString().trim());
                        startActivity(intent);
                        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                        break;
                    }
                    ToastUtil.show(this, "\u8bf7\u8f93\u5165\u8981\u641c\u7d22\u7684\u5173\u952e\u5b57", 0);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.network_error), 0);
                break;
            case R.id.every_day_hot_rl:
                intent.setClass(this, EveryDay_Hot_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.sign_iv:
                // Sign icon. Offline it shows the network toast, logged out it opens login, and
                // otherwise it sends the sign request.
                if (NetworkHelper.getNetworkType(this) != 0)
                {
                    if (!"".equals(AppContext.getString("uid")) && AppContext.getString("uid") != null)
                    {
                        requestSign();
                        break;
                    }
                    toLogin();
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.network_error), 0);
                break;
            case R.id.top_add_imageview:
                // The top-right icon depends on the tab. Tab 0 shows the shelf popup, tabs 1 and 2
                // open search, and tab 3 does nothing because its top bar is hidden.
                if (currentTab == 0)
                {
                    showShelfPopup(view);
                    break;
                }
                if (currentTab == 1)
                {
                    intent.setClass(this, Search_Act.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                    break;
                }
                if (currentTab == 2)
                {
                    intent.setClass(this, Search_Act.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                }
                break;
            case R.id.user_login_iv:
                toLogin();
                break;
            case R.id.exchange_user_bg_tv:
                intent.setClass(this, User_Background_Change_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.user_search_img:
                intent.setClass(this, Search_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.user_change_tv:
                intent.setClass(this, User_Edit_Infor_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.rl_2:
                if (loggedIn)
                {
                    intent.setClass(this, My_AfterBook_Act.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                break;
            case R.id.rl_3:
                if (loggedIn)
                {
                    intent.setClass(this, Message_Center_Act.class);
                    // Started for a result with request code 5. onActivityResult reads the
                    // red-point state back from that result.
                    startActivityForResult(intent, 5);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                break;
            case R.id.rl_5:
                if (loggedIn)
                {
                    intent.setClass(this, Recharge_Act.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                break;
            case R.id.rl_4_0:
                if (loggedIn)
                {
                    intent.setClass(this, User_Attention_Act.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                break;
            case R.id.rl_4:
                if (loggedIn)
                {
                    intent.setClass(this, Vip_Center_Act.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                break;
            case R.id.rl_6:
                if (loggedIn)
                {
                    intent.setClass(this, Recharge_Record_Act.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                break;
            case R.id.rl_7:
                if (loggedIn)
                {
                    intent.setClass(this, Consume_Record_Act.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                break;
            case R.id.rl_8:
                if (loggedIn)
                {
                    intent.setClass(this, Exceptional_Record_Act.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                break;
            case R.id.rl_9:
                if (loggedIn)
                {
                    intent.setClass(this, Order_Record_Act.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                break;
            case R.id.rl_10:
                if (loggedIn)
                {
                    intent.setClass(this, Sign_In_Act.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                break;
            case R.id.rl_11:
                // Settings opens without a login check, unlike the other user-center rows.
                intent.setClass(this, Setting_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.rl_12:
                if (loggedIn)
                {
                    intent.setClass(this, FeedBack_Act.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                    break;
                }
                ToastUtil.show(this, getResources().getString(R.string.login_toast), 0);
                break;
            default:
                break;
        }
    }

    private void requestBookstore()
    {
        // The store loading dialog is shown first. The handle is kept for cancelStoreRequests.
        showStoreLoading();
        bookstoreRequest = new HttpUtils().send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().bookstoreUrl,
                new RecommendBooksCallback(this));
    }

    private void showGuide(int step)
    {
        // Step 1 shows the first image; any other step shows the second. The image is hidden again
        // only by the guide click at step 2.
        if (step == 1)
        {
            guideImg.setBackgroundResource(R.drawable.edit_bookshelg);
            guideImg.setVisibility(0);
        } else
        {
            guideImg.setBackgroundResource(R.drawable.addbook_bookshelf);
            guideImg.setVisibility(0);
        }
    }

    private void showHeadMenu()
    {
        Dialog dialog = new Dialog(this, R.style.Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.user_bottom_layout, null);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Same full-width bottom layout as showBookMenu.
        window.setGravity(80);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = -1;
        attributes.height = -2;
        window.setAttributes(attributes);
        dialog.setContentView(view);
        dialog.show();
        changeHeadTv = (TextView) view.findViewById(R.id.user_change_headimg_tv);
        scanTv = (TextView) view.findViewById(R.id.user_scan_tv);
        editInfoTv = (TextView) view.findViewById(R.id.user_edit_tv);
        menuCancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        // Each menu entry's listener receives both this activity and the dialog.
        changeHeadTv.setOnClickListener(new DismissThenActionListener(this, dialog));
        scanTv.setOnClickListener(new AvatarPreviewListener(this, dialog));
        editInfoTv.setOnClickListener(new EditProfileClickListener(this, dialog));
        menuCancelTv.setOnClickListener(new DismissDialogListener(this, dialog));
    }

    protected void showChangeIconDialog()
    {
        // Kept in a field because its three listeners receive only the activity, not the dialog.
        changeIconDialog = new Dialog(this, R.style.Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.user_change_icon_layout, null);
        changeIconDialog.setCancelable(true);
        Window window = changeIconDialog.getWindow();
        window.setGravity(80);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = -1;
        attributes.height = -2;
        window.setAttributes(attributes);
        changeIconDialog.setContentView(view);
        changeIconDialog.show();
        takePhotoTv = (TextView) view.findViewById(R.id.user_take_photo_tv);
        photoAlbumTv = (TextView) view.findViewById(R.id.user_photo_album_tv);
        iconCancelTv = (TextView) view.findViewById(R.id.user_cancel_tv);
        takePhotoTv.setOnClickListener(new TakePhotoClickListener(this));
        photoAlbumTv.setOnClickListener(new PhotoAlbumClickListener(this));
        iconCancelTv.setOnClickListener(new DismissPopupListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        switch (requestCode)
        {
            case 1:
                // Request 1 passes the chosen image's Uri to cropImage. A resultCode of -1 is
                // RESULT_OK.
                if (resultCode == -1)
                {
                    cropImage(intent.getData());
                }
                break;
            case 2:
                if (resultCode == -1)
                {
                    // Request 2 crops a fixed head.jpg in external storage instead of a Uri
                    // returned in the intent.
                    cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/head.jpg")));
                }
                break;
            case 3:
                // Request 3 is the crop started by cropImage. Its bitmap arrives inline under
                // "data" because return-data is set to true.
                if (intent != null)
                {
                    Bundle extras = intent.getExtras();
                    if (extras != null)
                    {
                        headBitmap = (Bitmap) extras.getParcelable("data");
                        if (headBitmap != null)
                        {
                            // The path is stored under "iconbackground" before uploading, because
                            // uploadAvatar reads the file path back from that key. saveHeadBitmap
                            // returns "" when the file could not be written; then nothing is
                            // stored or uploaded.
                            String headPath = saveHeadBitmap(headBitmap);
                            if ("".equals(headPath))
                            {
                                ToastUtil.show(this, "头像保存失败", 0);
                                break;
                            }
                            AppContext.putString("iconbackground", headPath);
                            if (!"".equals(AppContext.getString("uid")))
                            {
                                uploadAvatar();
                                break;
                            }
                            toLogin();
                        }
                        break;
                    }
                    return;
                }
                break;
            case 5:
                // Request 5 is the message center, and only result code 6 is handled.
                // isShowSysPoint false hides the red point and stores false under "SYS_MSG"; true
                // shows it and stores true.
                if (resultCode == 6)
                {
                    if (!intent.getBooleanExtra("isShowSysPoint", false))
                    {
                        messageRedPoint.setVisibility(8);
                        AppContext.putBoolean("SYS_MSG", false);
                        break;
                    }
                    messageRedPoint.setVisibility(0);
                    AppContext.putBoolean("SYS_MSG", true);
                }
                break;
            default:
                break;
        }
        // super is called after the switch on every path that ends in break.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void uploadAvatar()
    {
        loadingDialog = new LoadingDialog(this, R.style.Dialog,
                "\u6b63\u5728\u4e0a\u4f20\u5934\u50cf\u4e2d");
        loadingDialog.show();
        // Cancelable, unlike the dialog in deleteBook.
        loadingDialog.setCancelable(true);
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // uid is the cached field, and app_uid comes from the AppConfig singleton. The picture is
        // the file whose path was stored under "iconbackground".
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        String iconPath = AppContext.getString("iconbackground");
        params.addBodyParameter("pic", new File(iconPath));
        // AvatarUploadCallback receives this activity to handle the reply.
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().uploadAvatarUrl, params,
                new AvatarUploadCallback(this));
    }

    final void sendUpdateUserBroadcast()
    {
        // This activity's own mainReceiver listens for "LOGIN", so it also receives this broadcast
        // while it is registered.
        Intent intent = new Intent("LOGIN");
        intent.putExtra("LoginBroadcastReceiver", "updateUserInfor");
        sendBroadcast(intent);
    }

    public void cropImage(Uri uri)
    {
        // Asks a crop activity for a square (1:1) 150 by 150 image returned inline as "data". The
        // result comes back to onActivityResult as request 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    // 将裁剪后的头像保存到SD卡，返回保存路径；SD卡不可用时返回空串
    private String saveHeadBitmap(Bitmap bitmap)
    {
        // When external storage is not mounted, the method returns "" and writes nothing.
        if (Environment.getExternalStorageState().equals("mounted"))
        {
            new File(headDir).mkdirs();
            // The file name never changes, so each new avatar overwrites the previous one.
            String filePath = headDir + "head.jpg";
            FileOutputStream stream = null;
            try
            {
                stream = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            } catch (FileNotFoundException e)
            {
                // If the file cannot be opened, "" is returned. The finally block still runs, but
                // stream is null.
                e.printStackTrace();
                return "";
            } finally
            {
                // Flush and close run on the success path. Close errors are only printed, and the
                // path is still returned.
                if (stream != null)
                {
                    try
                    {
                        stream.flush();
                        stream.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            return filePath;
        }
        return "";
    }

    public void selectPage(int page)
    {
        // Moves the pager, then resetTabs paints every tab normal and the selected one pressed.
        viewPager.setCurrentItem(page);
        resetTabs(page);
        if (page == 0)
        {
            bookshelfTabImg.setImageResource(R.drawable.tab_weixin_pressed);
        } else if (page == 1)
        {
            bookstoreTabImg.setImageResource(R.drawable.tab_address_pressed);
        } else if (page == 2)
        {
            findTabImg.setImageResource(R.drawable.tab_find_frd_pressed);
        } else if (page == 3)
        {
            userTabImg.setImageResource(R.drawable.tab_settings_pressed);
        }
    }

    private void resetTabs(int page)
    {
        bookshelfTabImg.setImageResource(R.drawable.tab_weixin_normal);
        bookstoreTabImg.setImageResource(R.drawable.tab_address_normal);
        findTabImg.setImageResource(R.drawable.tab_find_frd_normal);
        userTabImg.setImageResource(R.drawable.tab_settings_normal);
        bookshelfTabText.setTextColor(getResources().getColor(R.color.app_tab_normal_color));
        bookstoreTabText.setTextColor(getResources().getColor(R.color.app_tab_normal_color));
        findTabText.setTextColor(getResources().getColor(R.color.app_tab_normal_color));
        userTabText.setTextColor(getResources().getColor(R.color.app_tab_normal_color));
        // A page outside 0 to 3 leaves every tab in its normal style.
        if (page == 0)
        {
            bookshelfTabText.setTextColor(getResources().getColor(R.color.app_tab_press_color));
            bookshelfTabImg.setImageResource(R.drawable.tab_weixin_pressed);
        } else if (page == 1)
        {
            bookstoreTabText.setTextColor(getResources().getColor(R.color.app_tab_press_color));
            bookstoreTabImg.setImageResource(R.drawable.tab_address_pressed);
        } else if (page == 2)
        {
            findTabText.setTextColor(getResources().getColor(R.color.app_tab_press_color));
            findTabImg.setImageResource(R.drawable.tab_find_frd_pressed);
        } else if (page == 3)
        {
            userTabText.setTextColor(getResources().getColor(R.color.app_tab_press_color));
            userTabImg.setImageResource(R.drawable.tab_settings_pressed);
        }
    }

    public void updateTopBar(int page)
    {
        // The bar is made visible first, so moving away from the user page (3), which hides it,
        // brings it back.
        topLayout.setVisibility(0);
        if (page == 0)
        {
            // Only the shelf page shows the sign-in icon and label, and only its right icon opens
            // the drop-down menu.
            topSignInImg.setVisibility(0);
            topLeftText.setVisibility(0);
            topLeftText.setText(getResources().getString(R.string.bookstore_signin));
            topTitleText.setText(getResources().getString(R.string.bookstore_mybooksotre));
            topAddImg.setBackgroundResource(R.drawable.dowm_pop);
        } else if (page == 1)
        {
            topSignInImg.setVisibility(8);
            topLeftText.setVisibility(8);
            topLeftText.setText(getResources().getString(R.string.bookstore_signin));
            topTitleText.setText(getResources().getString(R.string.bookstore_bookcity));
            topAddImg.setBackgroundResource(R.drawable.search_title_img);
        } else if (page == 2)
        {
            topSignInImg.setVisibility(8);
            topLeftText.setVisibility(8);
            topTitleText.setText(getResources().getString(R.string.bookstore_bookfind));
            topAddImg.setBackgroundResource(R.drawable.search_title_img);
        } else if (page == 3)
        {
            topLayout.setVisibility(8);
        }
    }

    public void toLogin()
    {
        Intent intent = new Intent();
        // Opens the login screen with the same slide transition used throughout this class.
        intent.setClass(this, User_Login_Act.class);
        startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    protected void showShelfPopup(View view)
    {
        // The popup and its three-item menu are built once and reused.
        if (shelfPopup == null)
        {
            popupView = LayoutInflater.from(this).inflate(R.layout.popup_alert_unlogin, null);
            popupListView = (ListView) popupView.findViewById(R.id.lv_group);
            ArrayList<String> list = new ArrayList<>();
            list.add("\u5bfc\u5165\u4e66\u7c4d");
            list.add("\u5206\u4eabapp");
            list.add("\u7ba1\u7406\u4e66\u67b6");
            popupAdapter = new PopupMenuAdapter(this, list, 0);
            popupListView.setAdapter(popupAdapter);
            // A third of the display width wide, with the height wrapping its content (-2).
            shelfPopup = new PopupWindow(popupView, getWindowManager().getDefaultDisplay().getWidth() / 3, -2);
        }
        // An empty BitmapDrawable background together with focusable lets an outside touch or the
        // back key dismiss the popup.
        shelfPopup.setBackgroundDrawable(new BitmapDrawable());
        shelfPopup.setFocusable(true);
        // Drops below the clicked view, offset by 8 dp converted to pixels.
        shelfPopup.showAsDropDown(view, 0, DensityUtil.dip2px(this, 8.0F));
        // The dismiss and item listeners are set again on every show.
        shelfPopup.setOnDismissListener(new PopupDismissListener(this));
        popupListView.setOnItemClickListener(new MainMenuClickListener(this));
    }

    private void clearBookstoreData()
    {
        // Gallery dot rows are emptied so that startTopGallery and startBottomGallery can add one
        // dot per new item.
        topGalleryDots.removeAllViews();
        bottomGalleryDots.removeAllViews();
        if (editorBooks != null)
        {
            editorBooks.clear();
        }
        if (latestBooks != null)
        {
            latestBooks.clear();
        }
        if (thousandBooks != null)
        {
            thousandBooks.clear();
        }
        if (bestSellingBooks != null)
        {
            bestSellingBooks.clear();
        }
        if (boyGoodsBooks != null)
        {
            boyGoodsBooks.clear();
        }
        if (commentBooks != null)
        {
            commentBooks.clear();
        }
        if (goodBooks != null)
        {
            goodBooks.clear();
        }
        if (commentDownBooks != null)
        {
            commentDownBooks.clear();
        }
        if (boyUpBooks != null)
        {
            boyUpBooks.clear();
        }
        if (boyDownBooks != null)
        {
            boyDownBooks.clear();
        }
        if (publishedUpBooks != null)
        {
            publishedUpBooks.clear();
        }
        if (publishedDownBooks != null)
        {
            publishedDownBooks.clear();
        }
        if (hotCategories != null)
        {
            hotCategories.clear();
        }
        if (hotUpBooks != null)
        {
            hotUpBooks.clear();
        }
        if (topGalleryBooks != null)
        {
            topGalleryBooks.clear();
        }
        if (bottomGalleryBooks != null)
        {
            bottomGalleryBooks.clear();
        }
        if (headlineBooks != null)
        {
            headlineBooks.clear();
        }
    }

    private void clearFindData()
    {
        // Find-page counterpart of clearBookstoreData. The find gallery's dots are removed so
        // startFindGallery can add a fresh row.
        findGalleryDots.removeAllViews();
        if (localRankUsers != null)
        {
            localRankUsers.clear();
        }
        if (boyCategories != null)
        {
            boyCategories.clear();
        }
        if (girlCategories != null)
        {
            girlCategories.clear();
        }
        if (publishedCategories != null)
        {
            publishedCategories.clear();
        }
        if (findGalleryBooks != null)
        {
            findGalleryBooks.clear();
        }
    }

    public void loadFind()
    {
        if (NetworkHelper.getNetworkType(this) != 0)
        {
            // Cancels the other tabs' requests, hides the error panel and clears the old data. It
            // then sends the local rank, channel and category requests, whose flags feed
            // checkFindLoaded.
            cancelShelfRequest();
            cancelStoreRequests();
            findLoadError.setVisibility(8);
            clearFindData();
            requestLocalRank();
            requestFindChannel();
            requestCategories();
        } else
        {
            findLoadError.setVisibility(0);
            ToastUtil.show(this, R.string.network_error, 0);
        }
    }

    private void requestCategories()
    {
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // type "4" at the category URL. The handle is not kept, so cancelFindRequests does not
        // reach this request.
        params.addBodyParameter("type", "4");
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().categoryUrl, params,
                new CategoryLoadCallback(this));
    }

    private void requestFindChannel()
    {
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // type "2" selects the find channel, at the same URL as the store channel.
        params.addBodyParameter("type", "2");
        findChannelRequest = http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().channelBooksUrl, params,
                new AdInfoCallback(this));
    }

    private void requestLocalRank()
    {
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // Sent with an empty parameter set. The handle is kept in localRankRequest.
        localRankRequest = http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().localRankUrl, params,
                new UserListCallback(this));
    }

    final void requestUserInfo()
    {
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // uid comes from the preference and app_uid from appConfig. AccountCodeCallback gets this
        // activity.
        params.addBodyParameter("uid", AppContext.getString("uid"));
        params.addBodyParameter("app_uid", appConfig.getAppUid());
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().userInfoUrl, params,
                new AccountCodeCallback(this));
    }

    private void parseUserInfo(String json)
    {
        try
        {
            // Copies twenty fields into the preferences in order, then redraws. getString throws
            // on any missing key: the keys before it stay written, the rest keep their old values,
            // and showUserInfo is skipped.
            JSONObject object = new JSONObject(json);
            AppContext.putString("uid", object.getString("id"));
            AppContext.putString("username", object.getString("username"));
            AppContext.putString("score", object.getString("score"));
            AppContext.putString("money", object.getString("money"));
            AppContext.putString("readpoint", object.getString("readpoint"));
            AppContext.putString("signature", object.getString("signature"));
            AppContext.putString("avatar", object.getString("avatar"));
            AppContext.putString("vipname", object.getString("vipname"));
            AppContext.putString("viplv", object.getString("viplv"));
            AppContext.putString("ranklv", object.getString("ranklv"));
            AppContext.putString("follow_count", object.getString("follow_count"));
            AppContext.putString("sex", object.getString("sex"));
            AppContext.putString("bigpic", object.getString("bigpic"));
            AppContext.putString("tag", object.getString("tag"));
            AppContext.putString("dark", object.getString("dark"));
            AppContext.putString("bg_id", object.getString("bg_id"));
            AppContext.putString("email", object.getString("email"));
            AppContext.putString("phone", object.getString("phone"));
            AppContext.putString("month_sign", object.getString("month_sign"));
            AppContext.putString("sign_count", object.getString("sign_count"));
            showUserInfo();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    // "0" 表示深色文字，其余为白色
    protected void setUserTextColor(String dark)
    {
        // Colors are ARGB ints, and -1 is opaque white. Only "0" changes the color; "1" and any
        // other non-empty value keep -1, and null or "" take the else branch, also white.
        int color = -1;
        if (!"".equals(dark) && dark != null)
        {
            if ("0".equals(dark))
            {
                color = -11842741;
            } else if ("1".equals(dark))
            {
            }
            nicknameTv.setTextColor(color);
            sexTv.setTextColor(color);
            labelTv.setTextColor(color);
            labelTextTv.setTextColor(color);
            attentionTextTv.setTextColor(color);
            signatureTv.setTextColor(color);
        } else
        {
            nicknameTv.setTextColor(-1);
            sexTv.setTextColor(-1);
            labelTv.setTextColor(-1);
            labelTextTv.setTextColor(-1);
            attentionTextTv.setTextColor(-1);
            signatureTv.setTextColor(-1);
        }
    }

    private void requestSign()
    {
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", AppContext.getString("uid"));
        params.addBodyParameter("app_uid", appConfig.getAppUid());
        // Same URL and parameters as refreshSign. Only the callback differs: SignInCallback here.
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().signUrl, params,
                new SignInCallback(this));
    }

    final void refreshSign()
    {
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", AppContext.getString("uid"));
        params.addBodyParameter("app_uid", appConfig.getAppUid());
        // Sends the same sign request but hands the reply to BannerVisibilityCallback.
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().signUrl, params,
                new BannerVisibilityCallback(this));
    }

    final void requestSignRecord()
    {
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", AppContext.getString("uid"));
        params.addBodyParameter("app_uid", appConfig.getAppUid());
        // Fetches the sign record from signRecordUrl with uid and app_uid. BannerStatusCallback
        // handles the reply.
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().signRecordUrl, params,
                new BannerStatusCallback(this));
    }

    final void showSignSuccess()
    {
        // Shows the success image and plays sign_in_scale. SignSuccessAnimationListener hides the
        // image when the animation ends.
        signSuccessImage.setVisibility(0);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.sign_in_scale);
        animation.setAnimationListener(new SignSuccessAnimationListener());
        signSuccessImage.startAnimation(animation);
    }

    private void requestUnreadMessages()
    {
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", AppContext.getString("uid"));
        // Here app_uid comes from the "xhyd_token" preference rather than from appConfig.
        params.addBodyParameter("app_uid", AppContext.getString("xhyd_token"));
        // Asks for one unread item ("read" "0") from offset 0. MessageCheckCallback handles the
        // reply.
        params.addBodyParameter("page_size", "1");
        params.addBodyParameter("offset", "0");
        params.addBodyParameter("read", "0");
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().messageListUrl, params,
                new MessageCheckCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled;
        // 4 is KEYCODE_BACK. Two presses within EXIT_INTERVAL_MS finish the activity. A press at
        // 10000 ms with exitTime 0 shows the toast and stores 10000; a press at 11500 (gap 1500)
        // finishes; a press at 12500 (gap 2500) would show the toast again.
        if (keyCode == 4)
        {
            if (System.currentTimeMillis() - exitTime > EXIT_INTERVAL_MS)
            {
                ToastUtil.showSingle(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u4e91\u58a8\u4e66\u82d1", 0);
                exitTime = System.currentTimeMillis();
            } else
            {
                finish();
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
            // The back key is consumed here in both branches; other keys go to the default
            // handling.
            handled = true;
        } else
        {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void stopBookstoreGalleries()
    {
        // Removes pending auto-scroll posts. A null runnable means that gallery never started.
        if (topGalleryHandler != null && topGalleryRunnable != null)
        {
            topGalleryHandler.removeCallbacks(topGalleryRunnable);
        }
        if (bottomGalleryHandler != null && bottomGalleryRunnable != null)
        {
            bottomGalleryHandler.removeCallbacks(bottomGalleryRunnable);
        }
    }

    private void stopFindGallery()
    {
        // Removes the find gallery's pending auto-scroll post, if it ever started.
        if (findGalleryHandler != null && findGalleryRunnable != null)
        {
            findGalleryHandler.removeCallbacks(findGalleryRunnable);
        }
    }

    private void showStoreLoading()
    {
        // Replaces the current loadingDialog. Because it is cancelable, back cancels it through
        // RefreshCancelListener.
        loadingDialog = new LoadingDialog(this, R.style.Dialog,
                "\u4e66\u57ce\u4e66\u7c4d\u83b7\u53d6\u4e2d\u00b7\u00b7\u00b7");
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new RefreshCancelListener(this));
    }

    private void showShelfLoading()
    {
        // Replaces the current loadingDialog. Because it is cancelable, back cancels it through
        // CancelListener.
        loadingDialog = new LoadingDialog(this, R.style.Dialog,
                "\u4e66\u67b6\u4e66\u7c4d\u83b7\u53d6\u4e2d\u00b7\u00b7\u00b7");
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new CancelListener(this));
    }

    final void finishShelfLoading()
    {
        // Skips the dismiss while the activity is finishing, but still marks the shelf as loaded
        // and stops the shelf spinner.
        if (loadingDialog != null && !isFinishing())
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        shelfLoaded = true;
        finishRefresh(1);
    }

    final void dismissLoading()
    {
        // Dismisses and clears whichever dialog is in the slot. An empty slot does nothing.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    // 发现页的三部分数据都加载完成后才算加载完毕
    final void checkFindLoaded()
    {
        // Skipped while the activity is finishing. Once findLoaded is true, the find-tab click no
        // longer calls loadFind.
        if (!isFinishing() && categoryLoaded && findChannelLoaded && localRankLoaded)
        {
            findLoaded = true;
        }
    }

    final void shareApp()
    {
        // Opens the share dialog with fixed app text and the "shareApp" tag. Unlike shareBook, it
        // needs no login.
        new ShareDialog(R.style.Dialog, this, "http://www.reader.example/",
                "\u4e91\u58a8\u4e66\u82d1|\u4e91\u58a8\u4e66\u82d1\u5c0f\u8bf4\u7f51|\u514d\u8d39\u5c0f\u8bf4\u9605\u8bfb,\u7cbe\u5f69\u5c0f\u8bf4\u5728\u7ebf\u9605\u8bfb\u5c3d\u5728\u4e91\u58a8\u4e66\u82d1\u7f51",
                "http://www.reader.example/", "\u4e91\u58a8\u4e66\u82d1APP", "shareApp").show();
    }

    @Override
    protected void onDestroy()
    {
        // Every stored request handle is cancelled and pending gallery runnables are removed, so
        // no reply or scroll is handled by the destroyed activity.
        if (hotRequest != null)
        {
            hotRequest.cancel();
        }
        stopBookstoreGalleries();
        stopFindGallery();
        cancelShelfRequest();
        cancelStoreRequests();
        cancelFindRequests();
        if (mainReceiver != null)
        {
            unregisterReceiver(mainReceiver);
        }
        // The 3D switcher is released last, just before super.onDestroy.
        contentSwitcher.release();
        super.onDestroy();
    }

    public void registerReceivers()
    {
        // Returns early once registered, so each resume adds no second registration.
        if (receiverRegistered)
        {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // Listens for the "LOGIN", "BOOKSHELF" and "LONINREFRESHBOOKSHELF" actions.
        // sendUpdateUserBroadcast sends "LOGIN".
        filter.addAction("LOGIN");
        filter.addAction("BOOKSHELF");
        filter.addAction("LONINREFRESHBOOKSHELF");
        registerReceiver(mainReceiver, filter);
        receiverRegistered = true;
    }

    // Hides the sign-success image when its one-shot animation ends. Start and repeat need no
    // action.
    class SignSuccessAnimationListener implements Animation.AnimationListener
    {
        @Override
        public void onAnimationEnd(Animation animation)
        {
            MainActivity.this.signSuccessImage.setVisibility(8);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }

        @Override
        public void onAnimationStart(Animation animation)
        {
        }
    }
}
