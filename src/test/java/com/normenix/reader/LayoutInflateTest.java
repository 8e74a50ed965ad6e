/*
 * Robolectric test that inflates every layout in R.layout inside a real activity. For each layout
 * listed in EXPECTED, it checks that every named id resolves to a view of the listed type or a
 * subclass of it. The EXPECTED strings are parsed into a map, and the R.layout fields are walked
 * by reflection. Failures are collected as text instead of stopping the run, so the single
 * assertion at the end reports every problem at once. viewClass maps the short type names in
 * EXPECTED to loaded classes, using PACKAGES first and then two fallback packages.
 */
package com.normenix.reader;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/**
 * Inflates every layout in R.layout in an activity and checks that each view the code looks up in
 * it is there with the type the code casts it to. EXPECTED lists, per layout, id=Type as the
 * sources find and cast them (RemoteViews ids by the call that sets them).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {
    /**
     * Each entry is "layout: id=Type id=Type ...", with one colon after the layout name and single
     * spaces between pairs. The parser splits on the first ':' and then on ' '. Two spaces in a
     * row produce an empty entry with no '=', and substring(0, -1) then throws. Layout names must
     * match R.layout field names exactly, and ids must match R.id field names. The same id may
     * appear in several layouts and is checked in each one separately. A layout listed twice keeps
     * only its later entry, because the second put replaces the first.
     */
    private static final String[] EXPECTED = {
            "activity_about: app_version_name_tv=TextView about_customer_service_rl=RelativeLayout "
                    + "about_website_tv=TextView",
            "activity_amount_choice_adapter: money_choice_rl=RelativeLayout money_tv=TextView "
                    + "readpoint_tv=TextView",
            "activity_amount_choice_layout: pay_btn=Button amount_choice_gridview=GridView",
            "activity_attention_dialog_layout: cancle_btn=Button ok_btn=Button info_tv=TextView",
            "activity_book_exceptional_layout: book_exceptional_swiperefreshlayout=SwipeRefreshLayout "
                    + "book_exceptional_refresh_listview=XHRefreshRecyclerView",
            "activity_book_fans_layout: book_fans_swiperefreshlayout=SwipeRefreshLayout "
                    + "book_fans_refresh_listview=XHRefreshRecyclerView",
            "activity_book_infor_dialog_layout: book_cover_pop_iv=ImageView book_name_pop_tv=TextView "
                    + "book_author_pop_tv=TextView book_detail_ll=LinearLayout book_delete_ll=LinearLayout "
                    + "book_share_ll=LinearLayout",
            "activity_bookstore_channel_layout: bookstore_channel_listview=ListView "
                    + "bookstore_channel_swiperefreshlayout=SwipeRefreshLayout",
            "activity_bookstore_thousand_adapter: book_cover_img=ImageView book_name_tv=TextView "
                    + "book_intro_tv=TextView book_author_tv=TextView hour_tv=TextView minute_tv=TextView "
                    + "second_tv=TextView",
            "activity_boy_list_layout: boy_refresh_listview=XHRefreshRecyclerView",
            "activity_buy_layout: exp_list_ev=ExpandableListView select_all_bt=Button "
                    + "buy_or_down_ll=LinearLayout price_bt=Button buyload_bt=Button load_error=LinearLayout "
                    + "free_chapters_tv=TextView download_process_detail=RelativeLayout "
                    + "download_info_tv=TextView backgroud_tasks_bt=Button",
            "activity_buy_pandect_layout: buy_lv=ListView buy_price_tv=TextView "
                    + "buy_balance_tv=TextView buyload_bt=Button",
            "activity_category_booklist_layout: more_refresh_listview=XHRefreshRecyclerView",
            "activity_choice_label_dialog_layout: flow_layout=XHFlowLayout cancle_bt=Button "
                    + "ok_bt=Button",
            "activity_comments_detail_layout: comments_detail_listview=ListView "
                    + "comments_detail_swiperefreshlayout=SwipeRefreshLayout reply_comments_et=EditText "
                    + "comments_reply_ll=LinearLayout",
            "activity_comments_header_layout: comment_hot_tv=TextView comment_new_tv=TextView "
                    + "book_name_tv=TextView book_author_tv=TextView recomm_tv=TextView book_cover_iv=ImageView "
                    + "comments_num_tv=TextView exceptional_tv=TextView leave_message_rl=RelativeLayout",
            "activity_consume_record_adapter: consume_bookname_tv=TextView "
                    + "consume_addtime_tv=TextView consume_money_tv=TextView",
            "activity_consume_record_layout: consume_record_ll=LinearLayout "
                    + "consume_swiperefreshlayout=SwipeRefreshLayout "
                    + "consume_refresh_listview=XHRefreshRecyclerView",
            "activity_custom_color: bg_color_et=EditText font_color_et=EditText bg_color_iv=ImageView "
                    + "font_color_iv=ImageView ok_bt=Button cancle_bt=Button",
            "activity_directory_layout: back_img=ImageView directory_refresh_listview=ListView "
                    + "flashback_img=ImageView directory_swiperefreshlayout=SwipeRefreshLayout",
            "activity_directory_mark_layout: directory_bt=Button mark_bt=Button xlistview=ListView "
                    + "directory_ll=LinearLayout bookmark_ll=RelativeLayout nobookmark_page=RelativeLayout "
                    + "xbookmark=ListView book_details_btn=Button book_directionary_btn=Button "
                    + "dir_bottom_rl=RelativeLayout",
            "activity_download_l: exp_list_ev=ExpandableListView select_all_bt=Button "
                    + "buy_or_down_ll=LinearLayout price_bt=Button buyload_bt=Button free_chapters_tv=TextView "
                    + "download_process_detail=RelativeLayout download_info_tv=TextView "
                    + "backgroud_tasks_bt=Button",
            "activity_email_register_layout: email_custom_edit=AutoClearEditText "
                    + "email_passward_et=EditText email_confirm_passward_et=EditText btn_register=Button "
                    + "iv_agreement=CheckBox user_register_rule_tv=TextView",
            "activity_everyday_hot: load_error=LinearLayout network_refresh=Button "
                    + "hot_listview=ListView hot_swiperefreshlayout=SwipeRefreshLayout",
            "activity_exceptional_record_adapter: exceptional_bookname_tv=TextView "
                    + "exceptional_addtime_tv=TextView exceptional_type_tv=TextView "
                    + "exceptional_money_tv=TextView",
            "activity_exceptional_record_layout: exceptional_record_ll=LinearLayout "
                    + "exceptional_swiperefreshlayout=SwipeRefreshLayout "
                    + "exceptional_refresh_listview=XHRefreshRecyclerView",
            "activity_feedback_layout: feedback_content=EditText submit_btn=Button",
            "activity_guide: rl_body=RelativeLayout vPager=ViewPager",
            "activity_hotcategory_layout: hot_gridview=MyNonScrollGridView",
            "activity_leave_message_layout: leave_person_tv=TextView leave_content_et=EditText "
                    + "submit_btn=Button",
            "activity_leave_message_record_adapter_layout: leave_content_tv=TextView "
                    + "leave_people_tv=TextView leave_time_tv=TextView",
            "activity_leave_message_record_layout: "
                    + "leave_message_swiperefreshlayout=SwipeRefreshLayout "
                    + "leave_message_listview=XHRefreshRecyclerView",
            "activity_list_index_layout: btn_top_left=ImageButton title_middle_textview=TextView "
                    + "lay=LinearLayout img1=ImageView horizontalScrollView=HorizontalScrollView "
                    + "pager=MyViewPager",
            "activity_list_layout: list_pager=MyViewPager all_list_tv=TextView month_list_tv=TextView "
                    + "all_list_view=View month_list_view=View title_line_ll=LinearLayout "
                    + "cursor_line=LinearLayout",
            "activity_local_file: goback_img=ImageView scanning_tv=TextView "
                    + "directory_file_name_tv=TextView pre_directory_tv=TextView select_all_bt=Button "
                    + "put_in_shelf_bt=Button local_files_lv=ListView",
            "activity_localtyrants_layout: more_refresh_listview=XHRefreshRecyclerView",
            "activity_login_layout: username_et=AutoClearEditText pwd_et=AutoClearEditText "
                    + "login_bt=Button register_tv=TextView other_login_gridview=MyNonScrollGridView",
            "activity_main: top_layout_rl=RelativeLayout id_viewpage=IndexViewPager "
                    + "mbookshelf_layout=LinearLayout mbookstore_layout=LinearLayout id_tab_frd=LinearLayout "
                    + "id_tab_settings=LinearLayout bookshelfImg=ImageView bookstoreImg=ImageView "
                    + "id_tab_frd_img=ImageView id_tab_settings_img=ImageView top_signin_img=ImageView "
                    + "top_left_tv=TextView sign_in_rl=RelativeLayout top_center_tv=TextView "
                    + "top_add_imageview=ImageView guide_iv=ImageView tab_bookshelf_text=TextView "
                    + "tab_bookstore_text=TextView tab_find_text=TextView tab_user_text=TextView",
            "activity_maketask_center_layout: my_integral_tv=TextView maketask_listview=ListView",
            "activity_manage_bookshelf_layout: manage_gridview=GridView delete_btn=Button "
                    + "top_btn=Button title_right_textview=View",
            "activity_message_center_layout: receiver_comments_rl=RelativeLayout "
                    + "message_rl=RelativeLayout system_push_rl=RelativeLayout message_leave_rl=RelativeLayout "
                    + "station_msg_red_point_iv=ImageView leave_msg_red_point_iv=ImageView",
            "activity_my_afterbook_layout: my_afterbook_swiperefreshlayout=SwipeRefreshLayout "
                    + "my_afterbook_listview=XHRefreshRecyclerView",
            "activity_my_comments_send_adapter: my_comments_username_tv=TextView "
                    + "my_comments_addtime_tv=TextView my_comments_content_tv=TextView "
                    + "my_comments_bookname_tv=TextView my_comments_title_tv=TextView comment_reply_btn=Button",
            "activity_my_comments_send_layout: my_comments_send_listview=XHRefreshRecyclerView",
            "activity_novel_detail_layout: book_detail_listview=ListView down_ll=LinearLayout "
                    + "try_read_ll=LinearLayout order_ll=LinearLayout exceptional_ll=LinearLayout "
                    + "bottom_tab_ll=LinearLayout network_refresh=Button "
                    + "book_detail_swiperefreshlayout=SwipeRefreshLayout",
            "activity_order_chapter_layout: exp_list_ev=ExpandableListView select_all_bt=Button "
                    + "buy_or_down_ll=LinearLayout price_bt=Button buyload_bt=Button load_error=LinearLayout "
                    + "free_chapters_tv=TextView download_process_detail=RelativeLayout "
                    + "download_info_tv=TextView backgroud_tasks_bt=Button",
            "activity_order_chapter_record_adapter: order_book_name_tv=TextView "
                    + "order_book_money_tv=TextView order_book_time_tv=TextView order_book_download_tv=TextView",
            "activity_order_record_layout: order_infor_tv=TextView order_record_ll=LinearLayout "
                    + "no_rocord_ll=LinearLayout order_refresh_listview=XHRefreshRecyclerView "
                    + "order_swiperefreshlayout=SwipeRefreshLayout",
            "activity_person_center_layout: userNum_tv=TextView nickName_tv=TextView "
                    + "email_tv=TextView phone_tv=TextView grade_tv=TextView balance_tv=TextView "
                    + "score_tv=TextView readpoint_tv=TextView email_ll=LinearLayout phone_ll=LinearLayout",
            "activity_phone_prepaid_card_layout: money_choice_ll=LinearLayout "
                    + "phone_recharge_gridview=GridView money_recharge_gridview=GridView",
            "activity_phone_register_layout: phone_custom_edit=AutoClearEditText "
                    + "phone_psw_et=EditText phone_comfirm_psw_et=EditText verification_code_tv=TextView "
                    + "verification_code_et=EditText btn_register=Button iv_agreement=CheckBox "
                    + "user_register_rule_tv=TextView",
            "activity_published_comments_layout: star_1_iv=ImageView star_2_iv=ImageView "
                    + "star_3_iv=ImageView star_4_iv=ImageView star_5_iv=ImageView comments_infor_tv=TextView "
                    + "comments_title_tv=EditText comments_content_et=EditText title_right_textview=TextView",
            "activity_rank_more_layout: more_refresh_listview=XHRefreshRecyclerView",
            "activity_reading_setting: leftRightFinger_change_rl=RelativeLayout "
                    + "tunPage_change_rl=RelativeLayout screenOver_change_rl=RelativeLayout "
                    + "fontStyle_change_rl=RelativeLayout leftRightFinger_change_tv=TextView "
                    + "tunPage_change_tv=TextView screenOver_change_tv=TextView fontStyle_change_tv=TextView "
                    + "sound_operate_cb=CheckBox full_screen_cb=CheckBox",
            "activity_readpageh: read_cover_bg_iv=ImageView system_light_iv=ImageView "
                    + "system_light_day_iv=ImageView fontsize_change_seekbar=SeekBar "
                    + "linemargine_change_seekbar=SeekBar pagemargine_change_seekbar=SeekBar "
                    + "chapterProcess_change_seekbar=SeekBar novel_page_ll=LinearLayout "
                    + "readpage_top_line_rl=RelativeLayout readpage_bottom_line_rl=RelativeLayout "
                    + "middle_rl=RelativeLayout btn_top_left=ImageButton title_novel_name_tv=TextView "
                    + "content_refresh_bt=Button font_change_rl=RelativeLayout light_change_rl=RelativeLayout "
                    + "progress_change_rl=RelativeLayout direction_change_rl=RelativeLayout "
                    + "catalogu_change_rl=RelativeLayout potrait_light_change_night_ll=LinearLayout "
                    + "potrait_font_change_night_ll=LinearLayout potrait_chapter_change_night_ll=LinearLayout "
                    + "goTo_lastChapter_iv=ImageView goTo_nestChapter_iv=ImageView chapter_num_tv=TextView "
                    + "potrait_light_change_day_ll=LinearLayout radio_night_rb_day=RadioButton "
                    + "radio_day_rb_day=RadioButton battery_iv=ImageView time_notice_tv=TextView "
                    + "user_timer_task_cb=CheckBox skip_words_cb=CheckBox radio_day_rb=RadioButton "
                    + "radio_night_rb=RadioButton btn_top_right1=ImageButton btn_top_right2=ImageButton "
                    + "btn_top_right3=ImageButton backToStart_iv=ImageView time_task_ll=LinearLayout "
                    + "pager_comment_iv=ImageView pager_share_iv=ImageView advance_option_rl=RelativeLayout "
                    + "font_ft_change_rl=RelativeLayout font_ft_change_iv=ImageView top_novelName_tv=TextView "
                    + "top_nowTime_tv=TextView block_rl=RelativeLayout advance_setting_point_iv=ImageView "
                    + "sound_bar_ll=LinearLayout sound_speed_seekbar=SeekBar "
                    + "finish_read_novel_rl=RelativeLayout sounder_scrollView=SounderHorizontalScrollview "
                    + "timer_task_hrlv=TimerTaskHorizontalScrollview sound_speed_tv=TextView "
                    + "sound_install_ll=LinearLayout custom_bg_color_ll=LinearLayout download_xf_tv=TextView "
                    + "turn_screen_rl=RelativeLayout sound_bookmark_iv=ImageButton "
                    + "define_font_color_tv=TextView define_bg_color_tv=TextView color_bg_color_tv=TextView "
                    + "define_font_color_view=View define_bg_color_view=View custom_color_pkv=JJColorPickerView "
                    + "night_custom_hrlv=MyHorizontalListView day_custom_hrlv=MyHorizontalListView "
                    + "mlight_seekbar=SeekBar mlight_day_seekbar=SeekBar",
            "activity_recharge_layout: recharge_gridview=GridView recharge_btn=Button",
            "activity_recharge_record_adapter: recharge_time_tv=TextView recharge_way_tv=TextView "
                    + "recharge_fee_tv=TextView",
            "activity_recharge_record_layout: recharge_record_ll=LinearLayout "
                    + "no_rocord_ll=LinearLayout recharge_btn=Button recharge_listview=XHRefreshRecyclerView "
                    + "recharge_swiperefreshlayout=SwipeRefreshLayout",
            "activity_search_layout: flow_layout=XHFlowLayout goback_img=ImageView "
                    + "search_imageview=ImageView serch_tv=TextView serach_et=EditText "
                    + "search_hotlabel_listview=MyListView pop_rl=RelativeLayout",
            "activity_search_result_layout: goback_img=ImageView search_imageview=ImageView "
                    + "serch_tv=TextView serach_et=EditText pop_rl=RelativeLayout "
                    + "listmode_more_swiperefreshlayout=SwipeRefreshLayout "
                    + "more_refresh_listview=XHRefreshRecyclerView",
            "activity_set_userbg_dialog_layout: cancle_btn=Button ok_btn=Button",
            "activity_setting_layout: loginout_rl=RelativeLayout about_rl=RelativeLayout "
                    + "check_version_rl=RelativeLayout clear_rl=RelativeLayout save_tra_cb=CheckBox "
                    + "auto_coll_cb=CheckBox receive_notice_cb=CheckBox cache_filesize_tv=TextView",
            "activity_signin_layout: popupwindow_calendar=CalendarSign month_signin_tv=TextView "
                    + "continuous_signin_tv=TextView sign_in_date_tv=TextView",
            "activity_sms_recharge_adapter: recharge_way_img=ImageView payicon_alipay_tv=TextView "
                    + "way_choice_rl=RelativeLayout",
            "activity_sms_recharge_layout: sms_recharge_gridview=GridView "
                    + "money_recharge_gridview=GridView",
            "activity_station_message_detail_layout: send_msg_time_tv=TextView "
                    + "send_msg_content_tv=TextView",
            "activity_station_message_layout: station_msg_all_tv=TextView "
                    + "station_msg_reader_tv=TextView station_msg_delete_tv=TextView "
                    + "station_message_listview=XHRefreshRecyclerView",
            "activity_station_msg_adapter: station_msg_content_tv=TextView "
                    + "station_msg_addtime_iv=TextView station_msg_state_iv=ImageView station_msg_cb=CheckBox",
            "activity_station_msg_dialog_layout: cancle_btn=Button ok_btn=Button",
            "activity_strategy_layout: strategy_gridview=MyGridView limit_time_tv=TextView",
            "activity_ten_pay_html_layout: ten_pay_webview=WebView user_pb=ProgressBar",
            "activity_thousand_words_minute_layout: more_refresh_listview=XHRefreshRecyclerView",
            "activity_unreadable_buy: buy_bt=Button chapterlock_title_tv=TextView",
            "activity_user_agreement_layout: user_webview=WebView user_pb=ProgressBar",
            "activity_user_attention_adapter: attention_icon_iv=ImageView "
                    + "attention_username_tv=TextView chat_btn=Button",
            "activity_user_attention_layout: user_attention_swiperefreshlayout=SwipeRefreshLayout "
                    + "user_attention_refresh_listview=XHRefreshRecyclerView",
            "activity_user_background_change_layout: user_bg_swiperefreshlayout=SwipeRefreshLayout "
                    + "user_bg_gridview=GridView",
            "activity_user_bg_change_adapter: user_bg_img=ImageView user_bg_name_tv=TextView "
                    + "user_bg_selected_cd=CheckBox",
            "activity_user_book_list_layout: user_book_list_swiperefreshlayout=SwipeRefreshLayout "
                    + "user_book_list_refresh_listview=ListView",
            "activity_user_changebg_layout: user_nickname_tv=TextView user_sex_tv=TextView "
                    + "user_signature_tv=TextView user_label_tv=TextView user_signature_ll=LinearLayout "
                    + "user_sex_ll=LinearLayout user_label_ll=LinearLayout user_head_icon_iv=ImageView "
                    + "user_upload_iv=ImageView change_nickname_iv=ImageView",
            "activity_user_detail_layout: user_detail_listview=ListView "
                    + "user_detail_swiperefreshlayout=SwipeRefreshLayout",
            "activity_vip_buy_dialog_layout: cancle_bt=Button ok_bt=Button title_tv=TextView "
                    + "order_tv=TextView price_tv=TextView orgin_price_tv=TextView price_title_tv=TextView "
                    + "download_cb=CheckBox auto_buy_cb=CheckBox",
            "activity_welfare__page_: welfare_detail_iv=ImageView",
            "activity_whole_comment_layout: comment_new_swiperefreshlayout=SwipeRefreshLayout "
                    + "comment_new_refresh_listview=XHRefreshRecyclerView "
                    + "comment_hot_swiperefreshlayout=SwipeRefreshLayout "
                    + "comment_hot_refresh_listview=XHRefreshRecyclerView",
            "base_title_layout: btn_top_left=ImageButton title_middle_textview=TextView "
                    + "title_right_textview=TextView btn_top_right=ImageView btn_top_right_more_iv=ImageView",
            "book_exceptional_list_adapter: user_name_tv=TextView user_exceptional_tv=TextView "
                    + "counts_tv=TextView user_exceptional_num_tv=TextView user_exceptional_infor_tv=TextView "
                    + "user_icon_iv=ImageView",
            "book_fans_list_adapter: user_name_tv=TextView fans_level_tv=TextView counts_tv=TextView "
                    + "user_icon_iv=ImageView",
            "book_horizontal_list_adapter: book_style_tv=TextView book_name_tv=TextView "
                    + "book_click_tv=TextView",
            "book_list_adapter: book_cover_img=ImageView book_name_tv=TextView book_intro_tv=TextView "
                    + "book_author_tv=TextView book_style_tv=TextView book_isfinish_tv=TextView "
                    + "book_wordscount_tv=TextView list_right_iv=ImageView",
            "bookshelf_gridview_adapter: book_cover_img=ImageView book_name_tv=TextView",
            "bookshelf_layout: bookshelf_gridview_gv=MyNonScrollGridView",
            "bookstore_comment_adapter: rank_book_img=ImageView rank_bookname_tv=TextView "
                    + "rank_bookintro_tv=TextView rank_bookauthor_tv=TextView book_style_tv=TextView "
                    + "book_isfinish_tv=TextView book_wordscount_tv=TextView",
            "bookstore_commentdown_adapter: book_name_tv=TextView author_name_tv=TextView "
                    + "book_intro_tv=TextView",
            "bookstore_editor_adapter: book_cover_img=ImageView book_name_tv=TextView "
                    + "book_author_name_tv=TextView book_rl=RelativeLayout",
            "bookstore_horizontalscrollview_adapter: book_cover_img=ImageView book_name_tv=TextView "
                    + "book_rl=RelativeLayout",
            "bookstore_layout: bookstore_top_gallery=XhYdGallery bookstore_lin=LinearLayout "
                    + "comment_viewpager=ViewPager layout_circle=LinearLayout editor_listview=MyListView "
                    + "the_latest_listview=MyListView the_thousand_listview=MyListView "
                    + "boy_goods_listview=MyListView goodbook_listview=MyListView "
                    + "comment_down_listview=MyListView bestselling_listview=MyListView "
                    + "editor_rl=RelativeLayout thelatest_rl=RelativeLayout thousands_rl=RelativeLayout "
                    + "bestselling_rl=RelativeLayout the_god_rl=RelativeLayout goodbook_rl=RelativeLayout "
                    + "bookstore_bottom_gallery=XhYdGallery bookstore_bottom_lin=LinearLayout "
                    + "bookstore_hot_up_recomment_gridview=MyNonScrollGridView hot_recomment_rl=RelativeLayout "
                    + "bookstore_hot_down_recomment_gridview=MyNonScrollGridView boy_up_listview=MyListView "
                    + "boy_down_listview=MyListView published_up_listview=MyListView "
                    + "published_down_listview=MyListView boy_rl=RelativeLayout published_rl=RelativeLayout "
                    + "editor_gridview=MyNonScrollGridView yanqing_zone_iv=ImageView "
                    + "bookstore_everyday_headlines_tv=MarqueeText boy_rank_ll=LinearLayout "
                    + "girl_rank_ll=LinearLayout published_rank_ll=LinearLayout rank_rank_ll=LinearLayout "
                    + "recharge_rank_ll=LinearLayout image_switch_view=Image3DSwitchView "
                    + "the_hot_left_iv=Image3DView the_hot_center_iv=Image3DView the_hot_right_iv=Image3DView "
                    + "book_left_iv=ImageView book_right_iv=ImageView book_center_iv=ImageView "
                    + "limit_free_rl=RelativeLayout yan_qing_rl=RelativeLayout",
            "collection_dialog: cancle_btn=Button ok_btn=Button",
            "comments_book_dialog_layout: user_tv=TextView comments_title_tv=EditText "
                    + "comment_content_et=EditText comment_submit_btn=Button",
            "comments_bottom_layout: user_tv=TextView comments_title_et=EditText "
                    + "comment_content_et=EditText comment_submit_btn=Button",
            "comments_list_adapter: user_head_img=RoundImageView comments_person_name_tv=TextView "
                    + "comments_content_tv=TextView comment_time_tv=TextView comments_praise_tv=TextView "
                    + "comments_count_tv=TextView user_title_level_tv=TextView user_level_tv=TextView "
                    + "booklist_comment_like_iv=ImageView icon_bbs_iv=ImageView comments_title_tv=TextView "
                    + "source_come_tv=TextView",
            "custom_share_board: wechat=View wechat_circle=View qq=View sina=View share_text=TextView",
            "dialog_app_upgrade: ok_bt=Button cancle_bt=Button upgrade_mess_tv=TextView "
                    + "force_update_bt=Button unforce_ll=LinearLayout",
            "dialog_delete_bookmark: ok_bt=Button cancle_bt=Button delete_tv=TextView "
                    + "no_notice_cb=CheckBox no_notice_tv=TextView info_tv=TextView",
            "dialog_loading_anim_layout: progressContent=TextView anim_iv=ImageView",
            "dialog_modify_username: sort_et=EditText rename_bt=Button info_tv=TextView",
            "dialog_reading_setting: setting_group=ListView cancle_bt=Button",
            "dialog_scan_tips: scan_close_bt=Button scan_tips_tv=TextView scan_mess_tv=TextView",
            "dialog_vip_buy: cancle_bt=Button ok_bt=Button title_tv=TextView order_tv=TextView "
                    + "price_tv=TextView orgin_price_tv=TextView price_title_tv=TextView download_cb=CheckBox "
                    + "auto_buy_cb=CheckBox free_novel_tv=TextView",
            "download_dialog_layout: ok_btn=Button cancle_btn=Button",
            "exceptional_adapter: exceptional_money_tv=TextView",
            "exceptional_bottom_dialog: exceptional_gridview=GridView cancel_exceptional_btn=Button "
                    + "recharge_exceptional_btn=Button user_balance_tv=TextView consume_et=EditText "
                    + "consume_show_tv=TextView",
            "find_layout: find_gallery=XhYdGallery find_lin=LinearLayout "
                    + "local_tyrants_rl=RelativeLayout rank_list_rl=RelativeLayout "
                    + "hot_category_rl=RelativeLayout sign_in_ll=LinearLayout strategy_ll=LinearLayout "
                    + "make_task_ll=LinearLayout find_one_tv1=TextView find_one_tv3=TextView "
                    + "find_two_tv1=TextView find_two_tv3=TextView find_three_tv1=TextView "
                    + "find_three_tv3=TextView scrollView=EssenceHorizontalScrollview "
                    + "find_local_rank1_iv=RoundImageView find_local_rank2_iv=RoundImageView "
                    + "find_local_rank3_iv=RoundImageView find_local_rank1_ll=LinearLayout "
                    + "find_local_rank2_ll=LinearLayout find_local_rank3_ll=LinearLayout "
                    + "girl_category_gridview=MyNonScrollGridView boy_category_gridview=MyNonScrollGridView "
                    + "published_category_gridview=MyNonScrollGridView ww_np_listview=MyListView "
                    + "ww_manp_listview=MyListView tushu_fl_listview=MyListView",
            "find_rank_adapter: find_rank_rl=RelativeLayout find_rank_img=ImageView",
            "find_ww_adapter: find_ww_iv=ImageView find_type_tv=TextView find_book_num_tv=TextView",
            "findhot_category_adapter: hot_img=ImageView category_name_tv=TextView "
                    + "category_num_tv=TextView",
            "fragment_forum_channel: block_view_rl=RelativeLayout more_search_listview=ListView "
                    + "load_error=LinearLayout network_refresh=Button",
            "gallery_item: gallery_iv=ImageView",
            "item_bookmark: chapter_title_tv=TextView chapter_desc_tv=TextView",
            "item_bs_tag: setting_tv=TextView",
            "item_child_download: check_child_cb=CheckBox chapter_price_tv=TextView "
                    + "chapter_name_tv=TextView lblListHeader=TextView orgin_price_tv=TextView "
                    + "download_main_rl=RelativeLayout",
            "item_group_download: group_iv=ImageView check_parent_cb=CheckBox lblListHeader=TextView",
            "item_local_file_search: filelist_name_tv=TextView folder_count_tv=TextView "
                    + "is_added_tv=TextView file_icon_iv=ImageView select_file_cb=CheckBox",
            "item_novelpager_custom_color: define_custom_pager_color__iv=ImageView "
                    + "define_custom_pager_color_tv=TextView",
            "item_other_login: other_login_iv=ImageView",
            "item_reading_setting: tv_group_item=TextView checked_iv=ImageView",
            "item_search_type_pop: tv_group_item=TextView",
            "layout_gridview_image_item: img_multigroup_group_header=ImageView "
                    + "txt_multigroup_group_name=TextView",
            "limit_time_free_adapter: book_cover_img=ImageView book_name_tv=TextView "
                    + "book_intro_tv=TextView book_author_tv=TextView book_new_price_tv=TextView "
                    + "book_original_price_tv=TextView hour_tv=TextView minute_tv=TextView second_tv=TextView",
            "loading_self_progress: progressContent=TextView",
            "local_listtyrants_adapter: author_tv=TextView fensi_count_tv=TextView counts_tv=TextView "
                    + "fans_level_tv=TextView local_user_iv=ImageView",
            "maketask_center_adapter: maketask_name_tv=TextView maketask_complete_tv=TextView "
                    + "maketask_integral_tv=TextView",
            "manage_bookshelf_adapter: book_cover_img=ImageView book_name_tv=TextView "
                    + "book_selected_cd=CheckBox",
            "notification_sound_bar: notification_soundbar_title=TextView "
                    + "notification_chaptername=TextView sound_stop_tv=ImageView sound_pre_tv=View "
                    + "sound_next_tv=View sound_bookmark_tv=View sound_cancle_tv=View",
            "notify_content: textView1=TextView progressBar1=ProgressBar",
            "novel_directory_adapter: chapter_name_tv=TextView chapter_isfree_tv=TextView "
                    + "six_chapter_rl=RelativeLayout chapter_num_tv=TextView chapter_lock_iv=ImageView",
            "order_chapter_dialog_layout: ok_btn=Button cancle_btn=Button",
            "person_book_list_adapter: book_cover_img=ImageView",
            "pop_more_adapter_layout: item_tv=TextView",
            "pop_more_layout: pop_lv=ListView",
            "popup_alert_unlogin: lv_group=ListView",
            "rank_adapter: book_rank_img=ImageView book_rank_tv=TextView",
            "rank_detail_title_adapter: title_tv=TextView title_view=View title_ll=RelativeLayout",
            "recharge_way_adapter: recharge_way_img=ImageView payicon_alipay_tv=TextView "
                    + "privilege_tv=TextView",
            "reply_comments_adapter: user_head_img=RoundImageView user_name_tv=TextView "
                    + "rep_content_tv=TextView comment_time_tv=TextView comments_source_come_tv=TextView",
            "search_recomm_adapter: book_name_tv=TextView book_author_tv=TextView",
            "show_img_act: layout_loading=RelativeLayout viewpager=ViewPager",
            "similar_recomment_adapter: book_cover_img=ImageView book_name_tv=TextView "
                    + "book_author_name_tv=TextView book_rl=RelativeLayout",
            "sms_money_choice_adapter: money_choice_rl=RelativeLayout money_tv=TextView "
                    + "readpoint_tv=TextView",
            "strategy_adapter: strategy_rl=RelativeLayout strategy_tv=TextView",
            "tab_bookshelf: bookshelf_serach_et=EditText bookshelf_search_img=ImageView "
                    + "bookshelf_hot_every_day_tv=TextView every_day_hot_rl=RelativeLayout "
                    + "sign_success_iv=ImageView sign_iv=ImageView bookshelf_listview=ListView "
                    + "bookshelf_swiperefreshlayout=SwipeRefreshLayout",
            "tab_bookstore: load_error=LinearLayout network_refresh=Button "
                    + "bookstore_listview=ListView bookstore_swiperefreshlayout=SwipeRefreshLayout",
            "tab_find: load_error=LinearLayout network_refresh=Button find_listview=ListView "
                    + "find_swiperefreshlayout=SwipeRefreshLayout",
            "tab_user: user_listview=ListView user_swiperefreshlayout=SwipeRefreshLayout",
            "user_bottom_layout: user_change_headimg_tv=TextView user_scan_tv=TextView "
                    + "user_edit_tv=TextView cancel_tv=TextView",
            "user_change_icon_layout: user_take_photo_tv=TextView user_photo_album_tv=TextView "
                    + "user_cancel_tv=TextView",
            "user_edit_information_dialog: user_type_tv=TextView user_infor_et=EditText "
                    + "cancle_btn=Button ok_btn=Button",
            "user_icon_change_dialog: take_photo_ll=LinearLayout photo_album_ll=LinearLayout "
                    + "cancel_ll=LinearLayout",
            "user_layout: rl_1=RelativeLayout rl_2=RelativeLayout rl_3=RelativeLayout "
                    + "rl_4_0=RelativeLayout rl_4=RelativeLayout rl_5=RelativeLayout rl_6=RelativeLayout "
                    + "rl_7=RelativeLayout rl_8=RelativeLayout rl_9=RelativeLayout rl_11=RelativeLayout "
                    + "rl_12=RelativeLayout user_attention_tv=TextView user_change_tv=TextView "
                    + "user_label_tv=TextView user_nickname_tv=TextView user_sex_tv=TextView "
                    + "user_head_img=RoundImageView user_custom_img=ImageView user_vip_tv=TextView "
                    + "user_grade_tv=TextView user_search_img=ImageView user_signName_tv=TextView "
                    + "user_login_rl=RelativeLayout user_information_rl=RelativeLayout user_login_iv=ImageView "
                    + "exchange_user_bg_tv=TextView user_attention_text_tv=TextView user_label_text_tv=TextView "
                    + "message_center_red_point_iv=ImageView color_picker_view=ColorPickerView",
            "user_sex_dialog: user_choose_male_img=ImageView user_choose_female_img=ImageView "
                    + "user_choose_sex_secret_img=ImageView user_male_rl=RelativeLayout "
                    + "user_female_rl=RelativeLayout user_sex_secret_rl=RelativeLayout",
            "view_all_list_layout: all_list_refresh_listview=ListView",
            "view_bookstore_channel_layout: editor_listview=MyListView "
                    + "hot_recomment_gridview=MyNonScrollGridView hot_category_gridview=MyNonScrollGridView "
                    + "bookstore_good_book_gridview=MyNonScrollGridView good_book_listview=MyListView "
                    + "sell_like_hot_gridview=MyNonScrollGridView "
                    + "bookstore_new_book_gridview=MyNonScrollGridView editor_rl=RelativeLayout "
                    + "bestselling_rl=RelativeLayout sell_good_book_rl=RelativeLayout "
                    + "recommendation_rl=RelativeLayout sell_like_hot_ll=LinearLayout",
            "view_comments_detail_layout: user_head_img=RoundImageView "
                    + "comments_person_name_tv=TextView comment_time_tv=TextView comments_content_tv=TextView "
                    + "book_cover_img=ImageView book_name_tv=TextView author_name_tv=TextView "
                    + "rep_listview=MyListView comment_toast_tv=TextView comments_source_come_tv=TextView "
                    + "comments_count_tv=TextView comments_praise_tv=TextView comments_title_tv=TextView "
                    + "comments_praise_rl=RelativeLayout",
            "view_month_list_layout: month_list_refresh_listview=ListView",
            "view_novel_detail_layout_header: book_cover_img=ImageView "
                    + "book_directory_rl=RelativeLayout book_name_tv=TextView book_intro_tv=TextView "
                    + "book_author_tv=TextView book_click_tv=TextView book_type_tv=TextView "
                    + "book_intro_btn=ImageView comment_rl=RelativeLayout comment_top_rl=RelativeLayout "
                    + "update_chapter_tv=TextView comment_num_tv=TextView comment_listview=MyListView "
                    + "comment_more_rl=RelativeLayout novel_detail_rl=RelativeLayout comment_count_tv=TextView "
                    + "exceptional_count_tv=TextView fans_count_tv=TextView book_price_words_tv=TextView "
                    + "sign_in_layout=LinearLayout the_similar_hot_gridview=GridView "
                    + "the_reader_gridview=GridView the_similar_hot_more_rl=RelativeLayout "
                    + "author_book_more_rl=RelativeLayout book_newupdate_time_tv=MarqueeText "
                    + "more_comments_tv=TextView book_recommend_ll=RelativeLayout author_book_ll=LinearLayout "
                    + "user_readed_ll=LinearLayout similar_hot_ll=LinearLayout author_book_view=View "
                    + "author_book_listview=MyListView author_book_list_rl=RelativeLayout "
                    + "book_exceptional_ll=RelativeLayout book_fans_ll=RelativeLayout book_score_tv=TextView "
                    + "score_1_iv=ImageView score_2_iv=ImageView score_3_iv=ImageView score_4_iv=ImageView "
                    + "score_5_iv=ImageView",
            "view_user_detail_layout: user_head_iv=CircleImageView user_acount_uid_tv=TextView "
                    + "user_sign_tv=TextView user_attention_tv=TextView user_read_tv=TextView "
                    + "user_name_tv=TextView user_sex_tv=TextView user_label_tv=TextView user_vip_tv=TextView "
                    + "user_grade_tv=TextView user_bg=ImageView "
                    + "person_book_scrollview=PersonBookEssenceHorizontalScrollview "
                    + "person_book_more_iv=ImageView attention_btn=Button stand_short_btn=Button",
            "what_new_three: start_reader_btn=Button",
            "whole_comments_adapter: user_head_img=RoundImageView comments_person_name_tv=TextView "
                    + "comments_content_tv=TextView comment_time_tv=TextView comments_praise_tv=TextView "
                    + "comments_comments_tv=TextView",
    };

    /**
     * Maps simple type names whose classes live outside android.widget and outside
     * com.normenix.reader.ui.custom to their package prefix, which includes the trailing dot.
     * These rows are matched by exact name before any fallback, so View, ViewGroup and ViewPager
     * load from the packages listed here. A view type from any other package needs a row here.
     * Otherwise both fallback lookups fail, and the test ends with a ClassNotFoundException error
     * instead of a readable failure entry.
     */
    private static final String[][] PACKAGES = {
            {"View", "android.view."}, {"ViewGroup", "android.view."}, {"WebView", "android.webkit."},
            {"ViewPager", "android.support.v4.view."}, {"SwipeRefreshLayout", "android.support.v4.widget."},
            {"CalendarSign", "com.normenix.reader.ui.custom.widget."},
            {"CircleImageView", "com.normenix.reader.ui.custom.widget."},
            {"Image3DSwitchView", "com.normenix.reader.ui.custom.widget."},
            {"Image3DView", "com.normenix.reader.ui.custom.widget."},
            {"SounderHorizontalScrollview", "com.normenix.reader.ui.speech.custom."},
            {"TimerTaskHorizontalScrollview", "com.normenix.reader.ui.speech.custom."},
    };

    /**
     * Resolves a simple type name in three steps: an exact PACKAGES match, then android.widget,
     * then com.normenix.reader.ui.custom. For example, "TextView" has no PACKAGES row, so
     * android.widget.TextView is loaded. "XHRefreshRecyclerView" is tried in android.widget first
     * and then in com.normenix.reader.ui.custom. "SwipeRefreshLayout" is found in PACKAGES and
     * loaded from the support library package. The same name may be resolved many times across
     * layouts, and each call repeats the lookup, because there is no cache.
     */
    private static Class<?> viewClass(String name) throws ClassNotFoundException {
        // Linear scan in array order, so if a name appeared twice, the earlier row would win.
        for (String[] p : PACKAGES) {
            if (p[0].equals(name)) {
                // The prefix already ends in a dot, so joining it to the name forms the full class
                // name.
                return Class.forName(p[1] + name);
            }
        }
        // android.widget is tried before the app's own package. An app class with the same simple
        // name as a platform widget would therefore never be reached through this path.
        try {
            return Class.forName("android.widget." + name);
        } catch (ClassNotFoundException e) {
            // If this second lookup also fails, its ClassNotFoundException leaves the test method,
            // because the method declares throws Exception.
            return Class.forName("com.normenix.reader.ui.custom." + name);
        }
    }

    /**
     * Works in one pass: build the expected map, start an activity, inflate each R.layout field,
     * compare the listed ids, and finally flag EXPECTED layouts that were never consumed. Every
     * problem becomes one line in the failures list. A missing PACKAGES row or a malformed
     * EXPECTED entry makes the test error out instead.
     */
    @Test
    public void everyLayoutInflatesWithTheViewsTheCodeLooksUp() throws Exception {
        // Keyed by layout name. HashMap order does not matter, because entries are looked up and
        // removed by name as the layouts are visited.
        Map<String, String[]> expected = new HashMap<String, String[]>();
        for (String line : EXPECTED) {
            // indexOf takes the first colon, so a layout name must not contain one. An entry
            // without any colon gives -1, and substring(0, -1) throws.
            int colon = line.indexOf(':');
            // For example, "gallery_item: gallery_iv=ImageView" becomes the key "gallery_item" and
            // the array {"gallery_iv=ImageView"}. trim drops the space after the colon, so the
            // first split element is not empty.
            expected.put(line.substring(0, colon), line.substring(colon + 1).trim().split(" "));
        }
        // setup() drives the activity through creation to resumed. Layouts are therefore inflated
        // with a running activity context, as the app's screens inflate them, rather than with an
        // application context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The one inflater taken from that activity is reused for every layout.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Messages are collected instead of asserted one at a time, so a single run lists every
        // broken layout and id.
        List<String> failures = new ArrayList<String>();
        // Counts only the layouts that inflated without throwing. The number appears in the final
        // message to show how many were covered.
        int count = 0;
        // Every public static field of R.layout is a layout id, so layouts that are missing from
        // EXPECTED are still checked for inflating. getFields returns them in no particular order,
        // which does not matter because each layout is handled on its own.
        for (Field field : R.layout.class.getFields()) {
            // The field name is both the layout's resource name and the key used in EXPECTED.
            String layout = field.getName();
            View root;
            try {
                // A FrameLayout parent lets the root's layout_ attributes be turned into layout
                // parameters. attachToRoot false makes inflate return the layout's own root
                // instead of the parent. field.getInt(null) reads the static id value.
                root = inflater.inflate(field.getInt(null), new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                // Inflation problems such as an unknown view class or a bad attribute surface as a
                // RuntimeException, such as InflateException. This layout's EXPECTED entry is not
                // removed, so it is also reported at the end as "no such layout".
                failures.add(layout + ": " + e);
                // Skips the id checks, since there is no view tree to search.
                continue;
            }
            count++;
            // remove rather than get, so the entries still in the map afterwards are exactly the
            // EXPECTED layouts that never inflated here.
            String[] views = expected.remove(layout);
            // A layout with no EXPECTED entry passes as soon as it inflates.
            if (views == null) {
                continue;
            }
            // Each id is checked on its own, so one missing view does not hide problems with the
            // others.
            for (String entry : views) {
                // Splits at the first '='. For example, "money_tv=TextView" gives the id
                // "money_tv" and the type "TextView".
                String id = entry.substring(0, entry.indexOf('='));
                String type = entry.substring(entry.indexOf('=') + 1);
                View view;
                try {
                    // Reads the numeric id by name from R.id, then searches the inflated tree,
                    // including the root view. findViewById returns the first match it finds, so
                    // if one layout uses an id twice, only the first view found is checked.
                    view = root.findViewById(R.id.class.getField(id).getInt(null));
                } catch (NoSuchFieldException e) {
                    // No resource in the app defines this id name, which is a different failure
                    // from the layout simply lacking it.
                    failures.add(layout + ": no id " + id + " in R");
                    // Without an id value there is nothing to search for.
                    continue;
                }
                if (view == null) {
                    // The id exists in R but not in this layout's tree, so the cast in the code
                    // would be applied to null.
                    failures.add(layout + ": no view " + id);
                } else if (!viewClass(type).isInstance(view)) {
                    // Reports the runtime class next to the expected type, so the message shows
                    // both sides of the mismatch.
                    failures.add(layout + ": " + id + " is " + view.getClass().getName() + ", the code casts it to " + type);
                }
            }
        }
        // What remains was never removed above: layout names that have no R.layout field, plus
        // layouts whose inflation threw and were already reported once.
        for (String layout : expected.keySet()) {
            failures.add(layout + ": no such layout");
        }
        // The message carries the count of inflated layouts and every collected failure. The test
        // passes only when the failures list is empty, and the count is shown but never checked.
        assertTrue(count + " layouts inflated; " + failures, failures.isEmpty());
    }
}
