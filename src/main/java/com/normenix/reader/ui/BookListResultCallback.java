/*
 * Replaces the locally stored bookshelf with the server's book list, then has the activity reload
 * the shelf from that local store. A non-empty list is parsed into Book objects, the stored books
 * are wiped and the new list is inserted. An empty list only wipes them, and an absent list leaves
 * storage untouched. Network failures and parse errors both fall back to the stored shelf, so the
 * screen still shows the last saved books.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.database.BookDatabase;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BookListResultCallback extends RequestCallBack<String>{
    final MainActivity activity;

    BookListResultCallback(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo){
        // Set before parsing, so it is true even when the account-error branch below returns
        // early.
        activity.shelfDirty = true;

        // Initialize the BookDatabase instance if needed
        if (activity.bookDao == null){
            activity.bookDao = new BookDatabase(activity);
        }

        try{
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            // An account error returns early, so loadLocalShelf(2) and finishShelfLoading() are skipped.
            if(AppContext.maxCount.equals(jsonObject.getString("code"))){//用户账号异常
                 ToastUtil.show(activity,activity.getResources().getString(R.string.account_abnormal),Toast.LENGTH_SHORT);
                return;
            }
            if (jsonObject.has("book_list")){

                JSONArray jsonArray = jsonObject.getJSONArray("book_list");

                if(jsonArray.length() > 0){
                    // Books are written only after every entry has parsed. A missing field throws
                    // before removeAllBooks runs, so the stored books survive a partly malformed
                    // response.
                    List<Book> books = new ArrayList<Book>();
                    for(int i = 0; i < jsonArray.length(); i++){
                        Book book = new Book();
                        JSONObject temp = jsonArray.getJSONObject(i);
                        String bid = temp.getString("bid");
                        String bookName = temp.getString("bookname");
                        String categoryName = temp.getString("cate_name");
                        String chapterCount = temp.getString("chapter_count");
                        String intro = temp.getString("intro");
                        String pic = temp.getString("pic");
                        String categoryId = temp.getString("cate_id");
                        String writerId = temp.getString("wid");
                        String writerName = temp.getString("wname");

                        book.setBookId(bid);
                        book.setBookName(bookName);
                        book.setCover(pic);
                        book.setWriterId(writerId);
                        book.setWriterName(writerName);
                        book.setChapterCount(chapterCount);
                        book.setCategoryId(categoryId);
                        book.setCategoryName(categoryName);
                        book.setIntro(intro);
                        // The same intro text fills both the full and the short intro; no
                        // shortening happens here.
                        book.setNovelIntroShort(intro);

                        // first_chapter and its id are optional; without them no first chapter id
                        // is set on the book.
                        if (temp.has("first_chapter")){
                            JSONObject chapter = temp
                                    .getJSONObject("first_chapter");
                            if (chapter.has("id"))
                                book.setFirstChapterId(chapter
                                        .getString("id"));


                        }
                        books.add(book);
                    }
                    // Initialize the database instance if necessary.
                    if (activity.bookDao == null){
                        activity.bookDao = new BookDatabase(activity);
                    }
                    // Remove all stored book records before saving the new list
                    activity.bookDao.removeAllBooks();
                    // Persist the downloaded data
                    activity.bookDao.insertBooks(books);

                    // Every path except the account error reaches loadLocalShelf(2), whether the list is
                    // full, empty or absent.
                    activity.loadLocalShelf(2);
                }else{
                    // An empty list clears the stored shelf, so the reloaded local shelf shows no
                    // books.
                    activity.bookDao.removeAllBooks();
                    activity.loadLocalShelf(2);
                }
            }else{
                // Without a book_list key the stored books are kept as they are.
                activity.loadLocalShelf(2);
            }
        } catch (JSONException e){
            ToastUtil.show(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT);
            e.printStackTrace();
            // After a parse error the local store is unchanged, so the shelf reloads whatever was
            // saved before.
            activity.loadLocalShelf(2);
        }
        // Reached on every path except the account-error return, including after a parse error.
        activity.finishShelfLoading();
    }

    @Override
    public void onFailure(HttpException error, String msg){
        // A failure shows the library's message, falls back to the stored shelf, and ends the
        // loading indicator along with refresh code 1, the same code ShelfRefreshListener
        // finishes.
        ToastUtil.show(activity, msg, Toast.LENGTH_SHORT);
        activity.loadLocalShelf(2);
        activity.dismissLoading();
        activity.finishRefresh(1);
    }
    
}
