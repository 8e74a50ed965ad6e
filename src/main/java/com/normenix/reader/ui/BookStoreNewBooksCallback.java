/*
 * Loads the new-books list for BookStore_Channel_Act. Success sets goodLoaded and calls
 * hideDialogWhenLoaded, then parses book_list into BookMeta objects appended to activity.newBooks.
 * It then binds a new TopThreeCoverAdapter to newBookGrid. A failure goes to
 * activity.sectionFailed.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.ui.adapter.TopThreeCoverAdapter;
import com.normenix.reader.ui.bean.BookMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BookStoreNewBooksCallback extends RequestCallBack<String> {

    final BookStore_Channel_Act activity;

    BookStoreNewBooksCallback(BookStore_Channel_Act act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Set before parsing, so the section counts as loaded even when the body is not valid
        // JSON.
        activity.goodLoaded = true;
        activity.hideDialogWhenLoaded();

        try {
            final JSONObject response = new JSONObject(responseInfo.result);
            JSONArray rankingData = response.getJSONArray("book_list");

            // An empty book_list leaves newBooks and the grid's adapter untouched.
            if (rankingData.length() > 0) {
                for (int i = 0; i < rankingData.length(); i++) {
                    JSONObject rankingBook = rankingData.getJSONObject(i);
                    BookMeta book = new BookMeta();
                    // Each JSON key goes into the setter used here, for example bid into setAuthor
                    // and pic into setBookName. Code that reads these BookMeta objects must use
                    // the same pairing.
                    book.setAuthor(rankingBook.getString("bid"));
                    book.setBookId(rankingBook.getString("bookname"));
                    book.setPublisher(rankingBook.getString("cate_id"));
                    book.setPublishDate(rankingBook.getString("cate_name"));
                    book.setCover(rankingBook.getString("intro"));
                    book.setIsbn(rankingBook.getString("isfinish"));
                    book.setLanguage(rankingBook.getString("isvip"));
                    book.setBookName(rankingBook.getString("pic"));
                    book.setTags(rankingBook.getString("size"));
                    book.setIntro(rankingBook.getString("wid"));
                    book.setCategory(rankingBook.getString("wname"));

                    // Books are appended, not replaced, so a second successful reply adds to what
                    // newBooks already holds.
                    activity.newBooks.add(book);
                }

                TopThreeCoverAdapter adapter = new TopThreeCoverAdapter(activity, activity.newBooks);
                activity.newBookGrid.setAdapter(adapter);
            }
        } catch (JSONException e) {
            // A missing key in any entry stops the loop; books added before it stay in newBooks,
            // but no adapter is set.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Failure closes the dialog and ends the refresh; goodLoaded is not set here.
        activity.sectionFailed();
    }
}
