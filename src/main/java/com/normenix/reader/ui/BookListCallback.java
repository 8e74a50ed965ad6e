/*
 * Parses the book_list response into BookMeta entries and appends them to activity.headlineBooks.
 * It then shows the first entry's title in headlineText and up to three covers through the
 * activity's image loader. The BookMeta slots hold other fields: author holds bid, bookId holds
 * title, publisher holds cate_id and bookName holds the cover URL from pic. A failed request only
 * hides the loading indicator.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.ui.bean.BookMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Fills the featured book title and covers from the book list response.
class BookListCallback extends RequestCallBack<String>{
    /**
     * Entries are appended to activity.headlineBooks, which is never cleared here, so the list
     * holds every entry from every successful response in order.
     */
    final MainActivity activity;

    BookListCallback(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo){
        String jsonStr = responseInfo.result;
        try{
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("book_list");
            // An empty list skips the view updates. Because headlineBooks accumulates, index 0 is
            // the first entry of the first successful response, not necessarily of this one.
            if(jsonArray.length() > 0){
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject book = jsonArray.getJSONObject(i);
                    BookMeta mainBook = new BookMeta();
                    mainBook.setAuthor(book.getString("bid"));
                    mainBook.setBookId(book.getString("title"));
                    mainBook.setPublisher(book.getString("cate_id"));
                    mainBook.setBookName(book.getString("pic"));
                    // Each entry is added as soon as it parses, before the next one is read.
                    activity.headlineBooks.add(mainBook);
                }
                
                // Indexes 0 to 2 are read below; indexes 1 and 2 only when the list holds them.
                activity.headlineText.setText(activity.headlineBooks.get(0).getBookId());
                if(activity.headlineBooks.size() > 1){
                    activity.imageLoader.displayImage(activity.headlineBooks.get(1).getBookName(), 
                    		activity.bookLeftImg, activity.displayOptions);
                }
                // Entry 0's cover goes to the center image, entry 1's to the left and entry 2's to
                // the right, matching the title shown for entry 0.
                activity.imageLoader.displayImage(activity.headlineBooks.get(0).getBookName(), 
                		activity.bookCenterImg, activity.displayOptions);
                if(activity.headlineBooks.size() > 2){
                    activity.imageLoader.displayImage(activity.headlineBooks.get(2).getBookName(), 
                    		activity.bookRightImg, activity.displayOptions);
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg){
        // Only the loading indicator is dismissed. The title and covers keep whatever they showed
        // before.
        activity.dismissLoading();
    }

}
