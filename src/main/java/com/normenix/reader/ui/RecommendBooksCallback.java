/*
 * Turns one store-home JSON response into the main activity's recommendation sections. For each
 * section key it reads a book_list (ad_info for the two banners), builds one BookMeta per entry,
 * appends it to that section's list on the activity and attaches a matching adapter to the
 * section's view. Every section reparses the whole body in its own try block, so a section whose
 * key or fields are missing is skipped while later ones still run. The recomm_6_1, recomm_12 and
 * recomm_13 sections also copy part of their list into a second list for a second view. Nothing
 * here clears the lists before appending.
 */
package com.normenix.reader.ui;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.normenix.reader.ui.adapter.BookGridAdapter;
import com.normenix.reader.ui.adapter.BookHitsAdapter;
import com.normenix.reader.ui.adapter.EditorBookAdapter;
import com.normenix.reader.ui.adapter.LatestBooksAdapter;
import com.normenix.reader.ui.adapter.BookListPreviewAdapter;
import com.normenix.reader.ui.adapter.GalleryAdapter;
import com.normenix.reader.ui.adapter.HorizontalListAdapter;
import com.normenix.reader.ui.adapter.LimitTimeFreeAdapter;
import com.normenix.reader.ui.adapter.TopThreeCoverAdapter;
import com.normenix.reader.ui.adapter.ThousandBookAdapter;
import com.normenix.reader.ui.bean.BookMeta;

/**
 * 推荐列表回调
 */
class RecommendBooksCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

    /**
     * The activity whose public lists and views this callback fills in place; all results go there
     * rather than being returned.
     */
    private final MainActivity activity;

    RecommendBooksCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final com.lidroid.xutils.http.ResponseInfo<String> response) {
        // Set before any parsing, so the store counts as loaded even if every section below fails.
        activity.storeLoaded = true;
        // Closing the loading view first means it goes away even if an exception escapes a later
        // section.
        activity.dismissLoading();

        //---------------推荐1--------------------
        try {
            // Each section parses the full body again and fetches its own key. org.json's
            // getString turns a nested object into text, so the value parses whether it arrives as
            // an object or as a JSON string.
            JSONObject jsonObj = new JSONObject(response.result);
            JSONObject subObj = new JSONObject(jsonObj
                    .getString("recomm_1"));
            // A missing recomm_1 key or book_list throws JSONException, which the catch below
            // turns into a skipped section.
            JSONArray jsonList = subObj.getJSONArray("book_list");


            // With zero entries the list stays as it was and no adapter is set on the grid.
            if (jsonList.length() > 0) {
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject subJsonObj = jsonList.getJSONObject(i);
                    // A fresh BookMeta per entry, so no object is shared between sections or
                    // lists.
                    BookMeta book = new BookMeta();

                    // getString throws when a key is absent, so one incomplete entry ends the
                    // section; books added before it stay in editorBooks, but the grid gets no
                    // adapter.
                    book.setBid(subJsonObj.getString("bid"));
                    // The mapping is not name for name: bookname is stored through setBookId and
                    // intro through setCover. The book sections below keep this mapping except
                    // recomm_9, which takes title, and the banners read neither.
                    book.setBookId(subJsonObj.getString("bookname"));
                    book.setCateId(subJsonObj.getString("cate_id"));
                    book.setCateName(subJsonObj.getString("cate_name"));
                    book.setCover(subJsonObj.getString("intro"));
                    book.setIsFinish(subJsonObj.getString("isfinish"));
                    book.setIsVip(subJsonObj.getString("isvip"));
                    book.setPic(subJsonObj.getString("pic"));
                    book.setSize(subJsonObj.getString("size"));
                    book.setWid(subJsonObj.getString("wid"));
                    book.setWname(subJsonObj.getString("wname"));
                    // Type 2 marks these entries; recomm_99 sets 1 and the other sections do not
                    // set a type.
                    book.setType(2);

                    // Appended, not replaced: if editorBooks already held books, the new entries
                    // follow them and the adapter shows both.
                    activity.editorBooks.add(book);
                }

                EditorBookAdapter bookListAdapter = new EditorBookAdapter(
                        activity, activity.editorBooks);
                // The adapter is built only after the whole list is read, so it sees every entry
                // at once.
                activity.editorGrid.setAdapter(bookListAdapter);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        //---------------推荐2--------------------
        try {
            // Same steps as recomm_1 with the recomm_2 key, filling latestBooks and the latest
            // list view; this section sets no type.
            JSONObject jsonObj = new JSONObject(response.result);
            JSONObject subObj = new JSONObject(jsonObj
                    .getString("recomm_2"));
            JSONArray jsonList = subObj.getJSONArray("book_list");


            if (jsonList.length() > 0) {
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject subJsonObj = jsonList.getJSONObject(i);
                    BookMeta book = new BookMeta();

                    book.setBid(subJsonObj.getString("bid"));
                    book.setBookId(subJsonObj.getString("bookname"));
                    book.setCateId(subJsonObj.getString("cate_id"));
                    book.setCateName(subJsonObj.getString("cate_name"));
                    book.setCover(subJsonObj.getString("intro"));
                    book.setIsFinish(subJsonObj.getString("isfinish"));
                    book.setIsVip(subJsonObj.getString("isvip"));
                    book.setPic(subJsonObj.getString("pic"));
                    book.setSize(subJsonObj.getString("size"));
                    book.setWid(subJsonObj.getString("wid"));
                    book.setWname(subJsonObj.getString("wname"));

                    activity.latestBooks.add(book);
                }

                LatestBooksAdapter bookListAdapter = new LatestBooksAdapter(
                        activity, activity.latestBooks);
                activity.latestListView.setAdapter(bookListAdapter);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        //---------------推荐6_1--------------------
        try {
            // This section catches every Exception, not only JSONException, so a failure in the
            // grid adapter or initCommentPager also ends just this section.
            JSONObject jsonObj = new JSONObject(response.result);
            JSONObject subObj = new JSONObject(jsonObj
                    .getString("recomm_6_1"));
            JSONArray jsonList = subObj.getJSONArray("book_list");


            // The grid copy and the pager setup run only inside this check, so an empty list skips
            // all three steps.
            if (jsonList.length() > 0) {
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject subJsonObj = jsonList.getJSONObject(i);
                    BookMeta book = new BookMeta();

                    book.setBid(subJsonObj.getString("bid"));
                    book.setBookId(subJsonObj.getString("bookname"));
                    book.setCateId(subJsonObj.getString("cate_id"));
                    book.setCateName(subJsonObj.getString("cate_name"));
                    book.setCover(subJsonObj.getString("intro"));
                    book.setIsFinish(subJsonObj.getString("isfinish"));
                    book.setIsVip(subJsonObj.getString("isvip"));
                    book.setPic(subJsonObj.getString("pic"));
                    book.setSize(subJsonObj.getString("size"));
                    book.setWid(subJsonObj.getString("wid"));
                    book.setWname(subJsonObj.getString("wname"));

                    // commentBooks takes every entry; the loop below copies only the tail into the
                    // grid's list.
                    activity.commentBooks.add(book);
                }

                // 从第10本开始复制到宫格列表
                for (int i = 9; i < activity.commentBooks.size(); i++) {
                    // Index 9 is the tenth book. With 15 books, indices 9 to 14 give 6 grid
                    // entries. With 9 or fewer, the grid list stays empty but still gets an
                    // adapter. The grid holds new objects, so changing them does not touch
                    // commentBooks.
                    BookMeta book = new BookMeta();

                    // All eleven fields are copied, so a grid entry carries the same data as its
                    // source book.
                    book.setBid(((BookMeta) activity.commentBooks.get(i)).getBid());
                    book.setBookId(((BookMeta) activity.commentBooks.get(i)).getBookId());
                    book.setCateId(((BookMeta) activity.commentBooks.get(i)).getCateId());
                    book.setCateName(((BookMeta) activity.commentBooks.get(i)).getCateName());
                    book.setCover(((BookMeta) activity.commentBooks.get(i)).getCover());
                    book.setIsFinish(((BookMeta) activity.commentBooks.get(i)).getIsFinish());
                    book.setIsVip(((BookMeta) activity.commentBooks.get(i)).getIsVip());
                    book.setPic(((BookMeta) activity.commentBooks.get(i)).getPic());
                    book.setSize(((BookMeta) activity.commentBooks.get(i)).getSize());
                    book.setWid(((BookMeta) activity.commentBooks.get(i)).getWid());
                    book.setWname(((BookMeta) activity.commentBooks.get(i)).getWname());

                    // Grid entries go to commentDownBooks, which is also appended to and not
                    // cleared.
                    activity.commentDownBooks.add(book);
                }

                BookGridAdapter bookGridAdapter = new BookGridAdapter(
                        activity, activity.commentDownBooks);
                activity.commentDownListView.setAdapter(bookGridAdapter);

                // The pager is set up after both lists are filled, and only when the response had
                // at least one entry; an empty book_list leaves it untouched.
                activity.initCommentPager();
            }

        } catch (Exception e1) {
            // 忽略该推荐位的解析错误
            e1.printStackTrace();
        }

        //---------------推荐5--------------------
        try {
            // Like recomm_1 and recomm_2, only JSONException is caught here; any other exception
            // would leave onSuccess and skip every later section.
            JSONObject jsonObj = new JSONObject(response.result);
            JSONObject subObj = new JSONObject(jsonObj
                    .getString("recomm_5"));
            JSONArray jsonList = subObj.getJSONArray("book_list");


            if (jsonList.length() > 0) {
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject subJsonObj = jsonList.getJSONObject(i);
                    BookMeta book = new BookMeta();

                    book.setBid(subJsonObj.getString("bid"));
                    book.setBookId(subJsonObj.getString("bookname"));
                    book.setCateId(subJsonObj.getString("cate_id"));
                    book.setCateName(subJsonObj.getString("cate_name"));
                    book.setCover(subJsonObj.getString("intro"));
                    book.setIsFinish(subJsonObj.getString("isfinish"));
                    book.setIsVip(subJsonObj.getString("isvip"));
                    book.setPic(subJsonObj.getString("pic"));
                    book.setSize(subJsonObj.getString("size"));
                    book.setWid(subJsonObj.getString("wid"));
                    book.setWname(subJsonObj.getString("wname"));

                    activity.thousandBooks.add(book);
                }

                ThousandBookAdapter adapter = new ThousandBookAdapter(
                        activity, activity.thousandBooks, 3);
                // Set only when at least one entry was read; an empty recomm_5 list leaves
                // thousandListView unchanged.
                activity.thousandListView.setAdapter(adapter);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        //---------------推荐9-------------------------------
        try {
            // This and every later section catch any Exception, so runtime errors in adapters or
            // start calls also stop just that section.
            JSONObject jsonObj = new JSONObject(response.result);
            JSONObject subObj = new JSONObject(jsonObj
                    .getString("recomm_9"));
            JSONArray jsonList = subObj.getJSONArray("book_list");


            if (jsonList.length() > 0) {
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject subJsonObj = jsonList.getJSONObject(i);
                    BookMeta book = new BookMeta();

                    book.setBid(subJsonObj.getString("bid"));
                    // Here the title key fills bookId in place of bookname, and wid is not read,
                    // so these entries carry no wid.
                    book.setBookId(subJsonObj.getString("title"));
                    book.setCateId(subJsonObj.getString("cate_id"));
                    book.setCateName(subJsonObj.getString("cate_name"));
                    book.setCover(subJsonObj.getString("intro"));
                    book.setIsFinish(subJsonObj.getString("isfinish"));
                    book.setIsVip(subJsonObj.getString("isvip"));
                    book.setPic(subJsonObj.getString("pic"));
                    book.setSize(subJsonObj.getString("size"));
                    book.setWname(subJsonObj.getString("wname"));

                    // hotUpBooks gets one entry per item, in response order.
                    activity.hotUpBooks.add(book);
                }

                TopThreeCoverAdapter bookRankAdapter = new TopThreeCoverAdapter(
                        activity, activity.hotUpBooks);
                // As elsewhere, an empty list leaves hotUpGrid without a new adapter.
                activity.hotUpGrid.setAdapter(bookRankAdapter);
            }

        } catch (Exception e1) {
            // 忽略该推荐位的解析错误
            e1.printStackTrace();
        }

        //---------------推荐10-------------------------------
        try {
            JSONObject jsonObj = new JSONObject(response.result);
            JSONObject subObj = new JSONObject(jsonObj
                    .getString("recomm_10"));
            JSONArray jsonList = subObj.getJSONArray("book_list");


            if (jsonList.length() > 0) {
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject subJsonObj = jsonList.getJSONObject(i);
                    BookMeta book = new BookMeta();

                    // Parsing stops at the first bad entry, leaving earlier books in
                    // bestSellingBooks with no adapter set.
                    book.setBid(subJsonObj.getString("bid"));
                    book.setBookId(subJsonObj.getString("bookname"));
                    book.setCateId(subJsonObj.getString("cate_id"));
                    book.setCateName(subJsonObj.getString("cate_name"));
                    book.setCover(subJsonObj.getString("intro"));
                    book.setIsFinish(subJsonObj.getString("isfinish"));
                    book.setIsVip(subJsonObj.getString("isvip"));
                    book.setPic(subJsonObj.getString("pic"));
                    book.setSize(subJsonObj.getString("size"));
                    book.setWid(subJsonObj.getString("wid"));
                    book.setWname(subJsonObj.getString("wname"));
                    // Each book's timestamp is the current time in milliseconds plus a random 0 to
                    // 999,999, so up to about 16.7 minutes ahead; at 5,000,000 with a draw of
                    // 120,000 it stores 5,120,000. A new Random is made for each entry.
                    book.setTimestamp(System.currentTimeMillis() + new Random().nextInt(1000000));
                    // total_fee is read only in this section; an entry without it throws and skips
                    // the section.
                    book.setTotalFee(subJsonObj.getString("total_fee"));

                    // bestSellingBooks keeps the response order; the timestamps are random, so
                    // they need not rise with position.
                    activity.bestSellingBooks.add(book);
                }

                LimitTimeFreeAdapter adapter = new LimitTimeFreeAdapter(
                        activity, activity.bestSellingBooks);
                activity.bestSellingListView.setAdapter(adapter);
                // start runs only when entries were parsed, and after the adapter is attached to
                // the list view.
                adapter.start();
            }

        } catch (Exception e1) {
            // 忽略该推荐位的解析错误
            e1.printStackTrace();
        }

        //---------------推荐99-------------------------------
        try {
            JSONObject jsonObj = new JSONObject(response.result);
            JSONObject subObj = new JSONObject(jsonObj
                    .getString("recomm_99"));
            JSONArray jsonList = subObj.getJSONArray("book_list");


            if (jsonList.length() > 0) {
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject subJsonObj = jsonList.getJSONObject(i);
                    BookMeta book = new BookMeta();

                    // Entries are read with the same keys as recomm_1.
                    book.setBid(subJsonObj.getString("bid"));
                    book.setBookId(subJsonObj.getString("bookname"));
                    book.setCateId(subJsonObj.getString("cate_id"));
                    book.setCateName(subJsonObj.getString("cate_name"));
                    book.setCover(subJsonObj.getString("intro"));
                    book.setIsFinish(subJsonObj.getString("isfinish"));
                    book.setIsVip(subJsonObj.getString("isvip"));
                    book.setPic(subJsonObj.getString("pic"));
                    book.setSize(subJsonObj.getString("size"));
                    book.setWid(subJsonObj.getString("wid"));
                    book.setWname(subJsonObj.getString("wname"));
                    // Type 1 here versus 2 for recomm_1; the same preview adapter serves
                    // recomm_11, which sets no type.
                    book.setType(1);

                    activity.boyGoodsBooks.add(book);
                }

                BookListPreviewAdapter adapter = new BookListPreviewAdapter(
                        activity, activity.boyGoodsBooks);
                activity.boyGoodsListView.setAdapter(adapter);
            }

        } catch (Exception e1) {
            // 忽略该推荐位的解析错误
            e1.printStackTrace();
        }

        //---------------推荐12-------------------------------
        try {
            JSONObject jsonObj = new JSONObject(response.result);
            JSONObject subObj = new JSONObject(jsonObj
                    .getString("recomm_12"));
            JSONArray jsonList = subObj.getJSONArray("book_list");


            if (jsonList.length() > 0) {
                for (int i = 0; i < jsonList.length(); i++) {
                    BookMeta book = new BookMeta();
                    JSONObject subJsonObj = jsonList.getJSONObject(i);

                    // This section reads hits and skips wid; an entry without hits throws and ends
                    // the section.
                    book.setBid(subJsonObj.getString("bid"));
                    book.setBookId(subJsonObj.getString("bookname"));
                    book.setPic(subJsonObj.getString("pic"));
                    book.setCover(subJsonObj.getString("intro"));
                    book.setSize(subJsonObj.getString("size"));
                    book.setSize(subJsonObj.getString("size"));
                    book.setCateName(subJsonObj.getString("cate_name"));
                    book.setCateId(subJsonObj.getString("cate_id"));
                    book.setIsFinish(subJsonObj.getString("isfinish"));
                    book.setIsVip(subJsonObj.getString("isvip"));
                    book.setWname(subJsonObj.getString("wname"));
                    book.setHits(subJsonObj.getString("hits"));

                    // boyUpBooks must be complete before the copy below, which reads it by index.
                    activity.boyUpBooks.add(book);
                }

                BookHitsAdapter adapter = new BookHitsAdapter(
                        activity, activity.boyUpBooks);
                // The full list goes to the hits view first; the horizontal view then gets every
                // book except the first.
                activity.boyUpListView.setAdapter(adapter);

                // 从第2本开始复制到横向列表
                for (int i = 1; i < activity.boyUpBooks.size(); i++) {
                    // With 5 books, indices 1 to 4 give 4 horizontal entries; with one book the
                    // horizontal list is empty but still gets an adapter.
                    BookMeta book = new BookMeta();

                    // Only bid, bookId, category name and id, and hits are copied; pic, cover and
                    // the other fields stay unset on these copies.
                    book.setBid(((BookMeta) activity.boyUpBooks.get(i)).getBid());
                    book.setBookId(((BookMeta) activity.boyUpBooks.get(i)).getBookId());
                    book.setCateName(((BookMeta) activity.boyUpBooks.get(i)).getCateName());
                    book.setCateId(((BookMeta) activity.boyUpBooks.get(i)).getCateId());
                    book.setHits(((BookMeta) activity.boyUpBooks.get(i)).getHits());

                    // Copies are new objects, so edits to boyDownBooks leave boyUpBooks unchanged.
                    activity.boyDownBooks.add(book);
                }
                // The last argument is 0 here and 1 for the recomm_13 horizontal list, the only
                // difference in how the two are built.
                HorizontalListAdapter horizontalAdapter = new HorizontalListAdapter(
                        activity, activity.boyDownBooks, 0);
                activity.boyDownListView.setAdapter(horizontalAdapter);
            }

        } catch (Exception e1) {
            // 忽略该推荐位的解析错误
            e1.printStackTrace();
        }

        //---------------推荐11-------------------------------
        try {
            // Same as recomm_99 apart from the key and the target list and view, and no type is
            // set here.
            JSONObject jsonObj = new JSONObject(response.result);
            JSONObject subObj = new JSONObject(jsonObj
                    .getString("recomm_11"));
            JSONArray jsonList = subObj.getJSONArray("book_list");


            if (jsonList.length() > 0) {
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject subJsonObj = jsonList.getJSONObject(i);
                    BookMeta book = new BookMeta();

                    book.setBid(subJsonObj.getString("bid"));
                    book.setBookId(subJsonObj.getString("bookname"));
                    book.setCateId(subJsonObj.getString("cate_id"));
                    book.setCateName(subJsonObj.getString("cate_name"));
                    book.setCover(subJsonObj.getString("intro"));
                    book.setIsFinish(subJsonObj.getString("isfinish"));
                    book.setIsVip(subJsonObj.getString("isvip"));
                    book.setPic(subJsonObj.getString("pic"));
                    book.setSize(subJsonObj.getString("size"));
                    book.setWid(subJsonObj.getString("wid"));
                    book.setWname(subJsonObj.getString("wname"));

                    activity.goodBooks.add(book);
                }

                BookListPreviewAdapter adapter = new BookListPreviewAdapter(
                        activity, activity.goodBooks);
                activity.goodBookListView.setAdapter(adapter);
            }

        } catch (Exception e1) {
            // 忽略该推荐位的解析错误
            e1.printStackTrace();
        }

        //---------------推荐13-------------------------------
        try {
            // Mirrors recomm_12 step for step with the published lists, including the copy from
            // the second book on.
            JSONObject jsonObj = new JSONObject(response.result);
            JSONObject subObj = new JSONObject(jsonObj
                    .getString("recomm_13"));
            JSONArray jsonList = subObj.getJSONArray("book_list");

            if (jsonList.length() > 0) {
                for (int i = 0; i < jsonList.length(); i++) {
                    BookMeta book = new BookMeta();
                    JSONObject subJsonObj = jsonList.getJSONObject(i);

                    // As in recomm_12, hits is required and wid is not read.
                    book.setBid(subJsonObj.getString("bid"));
                    book.setBookId(subJsonObj.getString("bookname"));
                    book.setPic(subJsonObj.getString("pic"));
                    book.setCover(subJsonObj.getString("intro"));
                    book.setSize(subJsonObj.getString("size"));
                    book.setSize(subJsonObj.getString("size"));
                    book.setCateName(subJsonObj.getString("cate_name"));
                    book.setCateId(subJsonObj.getString("cate_id"));
                    book.setIsFinish(subJsonObj.getString("isfinish"));
                    book.setIsVip(subJsonObj.getString("isvip"));
                    book.setWname(subJsonObj.getString("wname"));
                    book.setHits(subJsonObj.getString("hits"));

                    activity.publishedUpBooks.add(book);
                }

                BookHitsAdapter adapter = new BookHitsAdapter(
                        activity, activity.publishedUpBooks);
                activity.publishedUpListView.setAdapter(adapter);

                // 从第2本开始复制到横向列表
                for (int i = 1; i < activity.publishedUpBooks.size(); i++) {
                    // As in recomm_12, starting at index 1 leaves the first book out: 3 books give
                    // 2 horizontal entries.
                    BookMeta book = new BookMeta();

                    book.setBid(((BookMeta) activity.publishedUpBooks.get(i)).getBid());
                    book.setBookId(((BookMeta) activity.publishedUpBooks.get(i)).getBookId());
                    book.setCateName(((BookMeta) activity.publishedUpBooks.get(i)).getCateName());
                    book.setCateId(((BookMeta) activity.publishedUpBooks.get(i)).getCateId());
                    book.setHits(((BookMeta) activity.publishedUpBooks.get(i)).getHits());

                    // publishedDownBooks gets copies with the same five fields as in recomm_12.
                    activity.publishedDownBooks.add(book);
                }

                HorizontalListAdapter horizontalAdapter = new HorizontalListAdapter(
                        activity, activity.publishedDownBooks, 1);
                activity.publishedDownListView.setAdapter(horizontalAdapter);
            }

        } catch (Exception e1) {
            // 忽略该推荐位的解析错误
            e1.printStackTrace();
        }

        //---------------首页广告位2-------------------------------
        try {
            // Banner sections read ad_info instead of book_list and keep only bid, pic and
            // cate_id; unlike the book sections, a failure here prints nothing.
            JSONObject jsonObj = new JSONObject(response.result);
            JSONObject subObj = new JSONObject(jsonObj
                    .getString("recomm_index_2"));
            JSONArray jsonList = subObj.getJSONArray("ad_info");

            if (jsonList.length() > 0) {
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject subJsonObj = jsonList.getJSONObject(i);
                    BookMeta book = new BookMeta();

                    // Only these three keys are required, so banner entries lacking the other book
                    // fields still parse.
                    book.setBid(subJsonObj.getString("bid"));
                    book.setPic(subJsonObj.getString("pic"));
                    book.setCateId(subJsonObj.getString("cate_id"));

                    // Appended like the book lists, so any existing entries stay ahead of these.
                    activity.bottomGalleryBooks.add(book);
                }

                GalleryAdapter galleryAdapter = new GalleryAdapter(
                        activity, activity.bottomGalleryBooks);
                // The adapter is attached before the gallery is started with this response's
                // count.
                activity.bottomGallery.setAdapter(galleryAdapter);
                // Receives the entry count of this response, not the size of bottomGalleryBooks.
                activity.startBottomGallery(jsonList.length());
            }

        } catch (Exception e1) {
            // 忽略该广告位的解析错误
        }

        //---------------首页广告位1-------------------------------
        try {
            // Parsed last, so the top banner is filled only after every other section; otherwise
            // identical to the bottom banner, using the top gallery's list and view.
            JSONObject jsonObj = new JSONObject(response.result);
            JSONObject subObj = new JSONObject(jsonObj
                    .getString("recomm_index_1"));
            JSONArray jsonList = subObj.getJSONArray("ad_info");

            if (jsonList.length() > 0) {
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject subJsonObj = jsonList.getJSONObject(i);
                    BookMeta book = new BookMeta();

                    book.setBid(subJsonObj.getString("bid"));
                    book.setPic(subJsonObj.getString("pic"));
                    book.setCateId(subJsonObj.getString("cate_id"));

                    activity.topGalleryBooks.add(book);
                }

                GalleryAdapter galleryAdapter = new GalleryAdapter(
                        activity, activity.topGalleryBooks);
                // Same order as the bottom banner: the adapter first, then the start call.
                activity.topGallery.setAdapter(galleryAdapter);
                // Receives the entry count of this response, not the size of topGalleryBooks.
                activity.startTopGallery(jsonList.length());
            }

        } catch (Exception e1) {
            // 忽略该广告位的解析错误
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException httpError, String msg) {
        // A failed request leaves storeLoaded as it was; only the loading view is closed.
        activity.dismissLoading();
    }
}
