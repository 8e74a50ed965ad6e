/*
 * Parses the book_list reply into BookMeta objects and appends them to the activity's goodBooks.
 * The whole list is shown in goodBookGrid through TopThreeCoverAdapter, and entries from index 3
 * onward are copied into goodBookItems for goodBookList. The loaded flag and hideDialogWhenLoaded
 * run before parsing, and finishRefresh runs afterward even if parsing throws. A network failure
 * only calls sectionFailed.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.adapter.BookGridAdapter;
import com.normenix.reader.ui.adapter.TopThreeCoverAdapter;
import com.normenix.reader.ui.bean.BookMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 加载书籍列表，第4本起的书另外放入第二个列表.
class BookStoreChannelCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final BookStore_Channel_Act activity;

	BookStoreChannelCallback(BookStore_Channel_Act act) {
		this.activity = act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> t) {
		// Set first, so hideDialogWhenLoaded counts this section as done even when the body turns
		// out to be malformed.
		activity.sellLikeLoaded = true;
		activity.hideDialogWhenLoaded();
		try {
			JSONObject jsonObj = new JSONObject(t.result);
			JSONArray jsonArray = jsonObj.getJSONArray("book_list");
			// An empty list leaves both views without new adapters.
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject bookObj = jsonArray.getJSONObject(i);
					BookMeta bookMeta = new BookMeta();
					// Readers of these BookMeta objects depend on this exact key-to-setter
					// pairing, e.g. "pic" lands in bookName and "bid" in author.
					bookMeta.setAuthor(bookObj.getString("bid"));
					bookMeta.setBookId(bookObj.getString("bookname"));
					bookMeta.setPublisher(bookObj.getString("cate_id"));
					bookMeta.setPublishDate(bookObj.getString("cate_name"));
					bookMeta.setCover(bookObj.getString("intro"));
					bookMeta.setIsbn(bookObj.getString("isfinish"));
					bookMeta.setLanguage(bookObj.getString("isvip"));
					bookMeta.setBookName(bookObj.getString("pic"));
					bookMeta.setTags(bookObj.getString("size"));
					bookMeta.setCategory(bookObj.getString("wname"));
					// Appended rather than replaced, so a second successful load adds to the
					// entries already in goodBooks.
					activity.goodBooks.add(bookMeta);
				}
				TopThreeCoverAdapter adapter2 = new TopThreeCoverAdapter(activity,
						activity.goodBooks);
				activity.goodBookGrid.setAdapter(adapter2);
				// Starts at index 3, so with 5 books goodBookItems receives copies of the fourth
				// and fifth; with 3 or fewer it gets none.
				for (int i = 3; i < activity.goodBooks.size(); i++) {
					BookMeta bookMeta = new BookMeta();
					bookMeta.setAuthor(activity.goodBooks.get(i).getAuthor());
					bookMeta.setBookId(activity.goodBooks.get(i).getBookId());
					bookMeta.setPublisher(activity.goodBooks.get(i)
							.getPublisher());
					bookMeta.setPublishDate(activity.goodBooks.get(i)
							.getPublishDate());
					bookMeta.setCover(activity.goodBooks.get(i).getCover());
					bookMeta.setIsbn(activity.goodBooks.get(i).getIsbn());
					bookMeta.setLanguage(activity.goodBooks.get(i)
							.getLanguage());
					bookMeta.setBookName(activity.goodBooks.get(i)
							.getBookName());
					bookMeta.setTags(activity.goodBooks.get(i).getTags());
					bookMeta.setCategory(activity.goodBooks.get(i)
							.getCategory());
					activity.goodBookItems.add(bookMeta);
				}
				BookGridAdapter adapter = new BookGridAdapter(activity,
						activity.goodBookItems);
				activity.goodBookList.setAdapter(adapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Placed after the catch, so the refresh ends even on a JSON error.
		activity.finishRefresh();
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException t, String strMsg) {
		activity.sectionFailed();
	}
}
