/*
 * Turns touches on the pager's page view into page turns. On ACTION_DOWN it drops touches that
 * come too soon, draws the current page, picks forward or backward from the touched side and the
 * finger mode, and moves pageFactory. At a chapter boundary, reading aloud is paused and control
 * passes to the activity's chapter loading. For a turn inside the chapter, the new page is drawn
 * and both bitmaps go to pageView, and the event then reaches pageView.handleTouchEvent.
 */
package com.normenix.reader.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.util.TimeUtils;
import com.normenix.reader.util.ToastUtil;

import java.io.IOException;

class PageTouchListener implements View.OnTouchListener {
    final NovelPager_Act pagerActivity;

    PageTouchListener(NovelPager_Act pagerActivity) {
        this.pagerActivity = pagerActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on any view other than pageView fall through and return false.
        boolean ret = false;
        if (v == this.pagerActivity.pageView) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                long now = System.currentTimeMillis();
                // Ignore a touch that follows the previous one within 500 ms
                if (!this.pagerActivity.isReady && now - this.pagerActivity.lastEventTime <= 500) {
                    this.pagerActivity.isReady = false;
                    return false;
                }
                this.pagerActivity.lastEventTime = now;
                this.pagerActivity.isReady = false;
                // Any running turn is stopped before the current page is drawn into bookCanvas.
                // bookBitmap then holds the page being left, and cacheCanvas later receives the
                // new page.
                this.pagerActivity.pageView.abortAnimation();
                this.pagerActivity.pageView.setTouchPoint(event.getX(), event.getY());
                this.pagerActivity.pageFactory.draw(this.pagerActivity.bookCanvas);
                // isDragToRight picks the side. With leftRightFingerMode 0 the other side turns
                // forward; a non-zero mode swaps the directions.
                boolean isCenter = this.pagerActivity.pageView.isDragToRight();
                if (!isCenter) {
                    if (this.pagerActivity.leftRightFingerMode == 0) {
                        // An IOException from nextPage is only printed; the last-page check below
                        // still runs on the factory's current state.
                        try {
                            this.pagerActivity.pageFactory.nextPage();
                            this.pagerActivity.pageView.invalidate();
                            this.pagerActivity.isPageReady = false;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // At the end of a chapter, reading aloud is paused. For a local file the
                        // user only gets the "at last" toast, and the method returns true.
                        if (this.pagerActivity.pageFactory.isLastPage()) {
                            this.pagerActivity.pauseReadingAloud();
                            if (this.pagerActivity.isLocalFile) {
                                ToastUtil.show(this.pagerActivity, this.pagerActivity.getResources().getString(R.string.pager_at_last), Toast.LENGTH_SHORT);
                                return true;
                            }
                            // Both sides go through String.valueOf, so chapter 42 matches a
                            // lastChapterId of 42 whether it is held as a number or as "42".
                            String currentChapterFlag = String.valueOf(this.pagerActivity.currentChapterNum);
                            String lastChapterFlag = String.valueOf(this.pagerActivity.lastChapterId);
                            if (currentChapterFlag.equals(lastChapterFlag)) {
                                this.pagerActivity.showLastPageDialog();
                            } else {
                                // When the next chapter is already cached, onChapterCached(false,
                                // false) runs first. goToNextChapterOnline is called in both
                                // cases.
                                if (this.pagerActivity.isChapterCached(this.pagerActivity.currentChapterNum + 1)) {
                                    this.pagerActivity.onChapterCached(false, false);
                                }
                                this.pagerActivity.goToNextChapterOnline();
                            }
                            this.pagerActivity.topNowTimeText.setText(TimeUtils.getTime());
                            // Returning here skips drawing into cacheCanvas, setBitmaps and
                            // handleTouchEvent for this touch.
                            return true;
                        }
                        // After a turn within the chapter, reading aloud resumes and playPrevious
                        // is called. This happens for forward turns too.
                        this.pagerActivity.resumeReadingAloud();
                        this.pagerActivity.playPrevious();
                    } else {
                        try {
                            this.pagerActivity.pageFactory.prePage();
                            this.pagerActivity.pageView.invalidate();
                            this.pagerActivity.isPageReady = false;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Mirrors the last-page handling for the start of a chapter, but every
                        // exit here returns false.
                        if (this.pagerActivity.pageFactory.isFirstPage()) {
                            this.pagerActivity.pauseReadingAloud();
                            if (this.pagerActivity.isLocalFile) {
                                ToastUtil.show(this.pagerActivity, this.pagerActivity.getResources().getString(R.string.pager_at_first), Toast.LENGTH_SHORT);
                                return false;
                            }
                            // chapterList must hold at least one entry, since its first chapter id
                            // decides between the "at first" toast and loading the previous
                            // chapter.
                            if (this.pagerActivity.currentChapterNum == this.pagerActivity.chapterList.get(0).getChapterId().intValue()) {
                                ToastUtil.show(this.pagerActivity, this.pagerActivity.getResources().getString(R.string.pager_at_first), Toast.LENGTH_SHORT);
                            } else {
                                this.pagerActivity.loadPreviousChapter(true);
                            }
                            this.pagerActivity.topNowTimeText.setText(TimeUtils.getTime());
                            return false;
                        }
                        this.pagerActivity.resumeReadingAloud();
                        this.pagerActivity.playPrevious();
                    }
                    // The newly shown page is drawn into cacheCanvas, which pairs it with the
                    // earlier bookCanvas drawing.
                    this.pagerActivity.pageFactory.draw(this.pagerActivity.cacheCanvas);
                    this.pagerActivity.topNowTimeText.setText(TimeUtils.getTime());
                } else {
                    // Same as the other side, with the directions swapped: finger mode 0 turns
                    // backward here, and a non-zero mode turns forward.
                    if (this.pagerActivity.leftRightFingerMode == 0) {
                        try {
                            this.pagerActivity.pageFactory.prePage();
                            this.pagerActivity.pageView.invalidate();
                            this.pagerActivity.isPageReady = false;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (this.pagerActivity.pageFactory.isFirstPage()) {
                            this.pagerActivity.pauseReadingAloud();
                            if (this.pagerActivity.isLocalFile) {
                                ToastUtil.show(this.pagerActivity, this.pagerActivity.getResources().getString(R.string.pager_at_first), Toast.LENGTH_SHORT);
                                return false;
                            }
                            if (this.pagerActivity.currentChapterNum == this.pagerActivity.chapterList.get(0).getChapterId().intValue()) {
                                ToastUtil.show(this.pagerActivity, this.pagerActivity.getResources().getString(R.string.pager_at_first), Toast.LENGTH_SHORT);
                            } else {
                                this.pagerActivity.loadPreviousChapter(true);
                            }
                            this.pagerActivity.topNowTimeText.setText(TimeUtils.getTime());
                            return false;
                        }
                        this.pagerActivity.resumeReadingAloud();
                        this.pagerActivity.playPrevious();
                    } else {
                        try {
                            this.pagerActivity.pageFactory.nextPage();
                            this.pagerActivity.pageView.invalidate();
                            this.pagerActivity.isPageReady = false;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Same last-chapter handling as the forward turn above, again returning
                        // true.
                        if (this.pagerActivity.pageFactory.isLastPage()) {
                            this.pagerActivity.pauseReadingAloud();
                            if (this.pagerActivity.isLocalFile) {
                                ToastUtil.show(this.pagerActivity, this.pagerActivity.getResources().getString(R.string.pager_at_last), Toast.LENGTH_SHORT);
                                return true;
                            }
                            String currentChapterFlag = String.valueOf(this.pagerActivity.currentChapterNum);
                            String lastChapterFlag = String.valueOf(this.pagerActivity.lastChapterId);
                            if (currentChapterFlag.equals(lastChapterFlag)) {
                                this.pagerActivity.showLastPageDialog();
                            } else {
                                if (this.pagerActivity.isChapterCached(this.pagerActivity.currentChapterNum + 1)) {
                                    this.pagerActivity.onChapterCached(false, false);
                                }
                                this.pagerActivity.goToNextChapterOnline();
                            }
                            this.pagerActivity.topNowTimeText.setText(TimeUtils.getTime());
                            return true;
                        }
                        this.pagerActivity.resumeReadingAloud();
                        this.pagerActivity.playPrevious();
                    }
                    this.pagerActivity.pageFactory.draw(this.pagerActivity.cacheCanvas);
                    this.pagerActivity.topNowTimeText.setText(TimeUtils.getTime());
                }
                // pageView receives the page from before the turn and the page after it, in that
                // order.
                this.pagerActivity.pageView.setBitmaps(this.pagerActivity.bookBitmap, this.pagerActivity.cacheBitmap);
            }
            // Every pageView event, not only ACTION_DOWN, reaches handleTouchEvent, and its result
            // is the return value.
            ret = this.pagerActivity.pageView.handleTouchEvent(event);
        }
        return ret;
    }
}
