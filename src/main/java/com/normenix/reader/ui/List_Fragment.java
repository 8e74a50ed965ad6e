/*
 * Shows one channel's book list as a page of the host activity's R.id.pager. pageIndex, taken from
 * the "custfragmentid" argument and running from 0 to 6, picks the channel. The root view is
 * inflated once in onCreate and returned from every onCreateView. loadBooks posts offset and page
 * size to the channel's URL and hands the reply, tagged with the channel, to
 * ListFragmentBookCallback. markLoaded and hideBlockIfLoaded record success for pageIndex and lift
 * the blocking overlay. onResume posts a delayed reload when this page is current and its
 * AppContext refresh flag is set; onPause cancels an unfinished request and shows the error view,
 * whose refresh button calls loadBooks again.
 */
package com.normenix.reader.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;

import java.util.ArrayList;

public class List_Fragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private View rootView;
	ListView listView;
	private com.lidroid.xutils.http.HttpHandler<String> requestHandle;
	Activity hostActivity;
	LinearLayout loadErrorView;
	private Button refreshButton;
	BookListIconAdapter adapter;
	private RelativeLayout blockView;
	private ViewPager viewPager;
	/**
	 * onPause and hideBlockIfLoaded read the flag for pageIndex, and markLoaded sets the one for
	 * pageIndex as well.
	 */
	private boolean loaded0 = false, loaded1 = false, loaded2 = false,
			loaded3 = false, loaded4 = false, loaded5 = false, loaded6 = false;
	/**
	 * Overwritten with the pager's current item on each onResume, so the initial 1 is never used.
	 */
	int currentPage = 1;
	int pageIndex = 0;
	int offset = 0;
	/**
	 * Sent as "page_size" with each request.
	 */
	int pageSize = 10;
	ArrayList<BookMeta> bookList = new ArrayList<BookMeta>();
	public static final int FLAG_ZERO = 0;
	public static final int FLAG_ONE = 1;
	public static int currentRefresh = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = getActivity();
		// 获得当前页码
		Bundle bundle = getArguments();
		// The fragment must be created with arguments; a missing key falls back to page 0.
		pageIndex = bundle.getInt("custfragmentid", 0);
		// Inflated against the pager for layout params but not attached, so onCreateView can
		// return it directly.
		rootView = this
				.getActivity()
				.getLayoutInflater()
				.inflate(
						R.layout.fragment_forum_channel,
						(ViewGroup) this.getActivity().findViewById(R.id.pager),
						false);
		// 初始化控件
		bindViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Looked up on every resume; the host must contain a ViewPager with id R.id.pager.
		viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
		// 得到当前页码
		currentPage = viewPager.getCurrentItem();
		// Only the fragment for the visible page acts; other resumed pages skip this block.
		if (currentPage == pageIndex) {
			if (currentPage == 0) {
				// Each page has its own AppContext flag, cleared before posting so that one raise
				// gives one reload. For example, with page 3 current and refreshRewardRank true,
				// the overlay shows, the flag becomes false and RewardRankReloadTask runs 300 ms
				// later on the main thread.
				if (AppContext.refreshClickRank) {
					blockView.setVisibility(View.VISIBLE);
					AppContext.refreshClickRank = false;
					new Handler(Looper.getMainLooper()).postDelayed(new ClickRankReloadTask(List_Fragment.this), 300l);
				}
			} else if (currentPage == 1) {
				if (AppContext.refreshSaleRank) {
					blockView.setVisibility(View.VISIBLE);
					AppContext.refreshSaleRank = false;
					new Handler(Looper.getMainLooper()).postDelayed(new SaleRankReloadTask(List_Fragment.this), 300l);
				}
			} else if (currentPage == 2) {
				if (AppContext.refreshCollectRank) {
					blockView.setVisibility(View.VISIBLE);
					AppContext.refreshCollectRank = false;
					new Handler(Looper.getMainLooper()).postDelayed(new CollectRankReloadTask(List_Fragment.this), 300l);
				}
			} else if (currentPage == 3) {
				if (AppContext.refreshRewardRank) {
					blockView.setVisibility(View.VISIBLE);
					AppContext.refreshRewardRank = false;
					new Handler(Looper.getMainLooper()).postDelayed(new RewardRankReloadTask(List_Fragment.this), 300l);
				}
			} else if (currentPage == 4) {
				if (AppContext.refreshTicketRank) {
					blockView.setVisibility(View.VISIBLE);
					AppContext.refreshTicketRank = false;
					new Handler(Looper.getMainLooper()).postDelayed(new TicketRankReloadTask(List_Fragment.this), 300l);
				}
			} else if (currentPage == 5) {
				if (AppContext.refreshNewRank) {
					blockView.setVisibility(View.VISIBLE);
					AppContext.refreshNewRank = false;
					new Handler(Looper.getMainLooper()).postDelayed(new NewRankReloadTask(List_Fragment.this), 300l);
				}
			} else if (currentPage == 6) {
				if (AppContext.refreshUpdateRank) {
					blockView.setVisibility(View.VISIBLE);
					AppContext.refreshUpdateRank = false;
					new Handler(Looper.getMainLooper()).postDelayed(new UpdateRankReloadTask(List_Fragment.this), 300l);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// If markLoaded never ran for this page, the pending request is cancelled and the error
		// view is shown, so the refresh button appears when the page is seen again.
		if (pageIndex == 0) {
			if (!loaded0) {
				// 终止请求
				if (requestHandle != null) {
					requestHandle.cancel();
				}
				loadErrorView.setVisibility(View.VISIBLE);
			}
		} else if (pageIndex == 1) {
			if (!loaded1) {
				// 终止请求
				if (requestHandle != null) {
					requestHandle.cancel();
				}
				loadErrorView.setVisibility(View.VISIBLE);
			}
		} else if (pageIndex == 2) {
			if (!loaded2) {
				// 终止请求
				if (requestHandle != null) {
					requestHandle.cancel();
				}
				loadErrorView.setVisibility(View.VISIBLE);
			}
		} else if (pageIndex == 3) {
			if (!loaded3) {
				// 终止请求
				if (requestHandle != null) {
					requestHandle.cancel();
				}
				loadErrorView.setVisibility(View.VISIBLE);
			}
		} else if (pageIndex == 4) {
			if (!loaded4) {
				// 终止请求
				if (requestHandle != null) {
					requestHandle.cancel();
				}
				loadErrorView.setVisibility(View.VISIBLE);
			}
		} else if (pageIndex == 5) {
			if (!loaded5) {
				// 终止请求
				if (requestHandle != null) {
					requestHandle.cancel();
				}
				loadErrorView.setVisibility(View.VISIBLE);
			}
		} else if (pageIndex == 6) {
			if (!loaded6) {
				// 终止请求
				if (requestHandle != null) {
					requestHandle.cancel();
				}
				loadErrorView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void bindViews() {
		blockView = (RelativeLayout) rootView.findViewById(R.id.block_view_rl);
		listView = (ListView) rootView.findViewById(R.id.more_search_listview);
		loadErrorView = (LinearLayout) rootView.findViewById(R.id.load_error);
		refreshButton = (Button) rootView.findViewById(R.id.network_refresh);
		// Item taps go to ListFragmentItemClickListener; this class's own onItemClick is empty.
		listView.setOnItemClickListener(new ListFragmentItemClickListener(List_Fragment.this));
		refreshButton.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView outlives view recreation, so it may still sit in an old container.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			// removeAllViewsInLayout clears every child of that container, not only rootView, and
			// does not request a new layout pass.
			parent.removeAllViewsInLayout();
		}
		return rootView;
	}

	/**
	 * Keyed by pageIndex, the channel of this page.
	 */
	protected void markLoaded() {
		// Only pageIndex values 0 to 6 have a flag; any other index records nothing, and
		// hideBlockIfLoaded then never hides the overlay.
		if (pageIndex == 0) {
			loaded0 = true;
		} else if (pageIndex == 1) {
			loaded1 = true;
		} else if (pageIndex == 2) {
			loaded2 = true;
		} else if (pageIndex == 3) {
			loaded3 = true;
		} else if (pageIndex == 4) {
			loaded4 = true;
		} else if (pageIndex == 5) {
			loaded5 = true;
		} else if (pageIndex == 6) {
			loaded6 = true;
		}
	}

	protected void hideBlockIfLoaded() {
		// Hides the overlay only after markLoaded has run for this pageIndex.
		if (pageIndex == 0) {
			if (loaded0) {
				blockView.setVisibility(View.GONE);
			}
		} else if (pageIndex == 1) {
			if (loaded1) {
				blockView.setVisibility(View.GONE);
			}
		} else if (pageIndex == 2) {
			if (loaded2) {
				blockView.setVisibility(View.GONE);
			}
		} else if (pageIndex == 3) {
			if (loaded3) {
				blockView.setVisibility(View.GONE);
			}
		} else if (pageIndex == 4) {
			if (loaded4) {
				blockView.setVisibility(View.GONE);
			}
		} else if (pageIndex == 5) {
			if (loaded5) {
				blockView.setVisibility(View.GONE);
			}
		} else if (pageIndex == 6) {
			if (loaded6) {
				blockView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Empty; list taps are handled by the listener set in bindViews.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_refresh:
			// The error view is hidden before the request; loadBooks itself shows no dialog or
			// overlay.
			loadErrorView.setVisibility(View.GONE);
			loadBooks(pageIndex);
			break;
		default:
			break;
		}
	}

	final void loadBooks(int channel) {
		HttpUtils httpRequester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("offset", String.valueOf(offset));
		params.addBodyParameter("page_size", String.valueOf(pageSize));
		// Default URL: a channel outside 0 to 6 matches no case and posts to channelUrl0.
		String url = AppConfig.getInstance().channelUrl0;
		switch (channel) {
		case 0:
			url = AppConfig.getInstance().channelUrl0;
			break;
		case 1:
			url = AppConfig.getInstance().channelUrl1;
			break;
		case 2:
			url = AppConfig.getInstance().channelUrl2;
			break;
		case 3:
			url = AppConfig.getInstance().channelUrl3;
			break;
		case 4:
			url = AppConfig.getInstance().channelUrl4;
			break;
		case 5:
			url = AppConfig.getInstance().channelUrl5;
			break;
		case 6:
			url = AppConfig.getInstance().channelUrl6;
			break;
		}
		// Only the latest handle is kept, and onPause cancels that one.
		requestHandle = httpRequester.send(
				com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url, params,
				new ListFragmentBookCallback(List_Fragment.this, channel));
	}
}
