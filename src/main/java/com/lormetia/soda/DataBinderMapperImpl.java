/*
 * Turns layout resource ids and view tags into binding objects for the layouts listed here, and
 * turns tag strings back into resource ids. In getDataBinder, a resource id first becomes a dense
 * index from 1 to 110 through layoutIndexByResId. The method then switches on that index, checks
 * that the root view's tag is the exact string expected for that index, and constructs the
 * matching binding class. getLayoutId goes the other way, from a tag string to a resource id,
 * through InnerLayoutIdLookup, so the two tables and the switch must list the same layouts. Zero
 * means "not one of these layouts" in both directions, and getDataBinder answers such ids with
 * null.
 */
package com.lormetia.soda;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormetia.soda.databinding.AdolescentModelLayoutBindingImpl;
import com.lormetia.soda.databinding.AdolescentPswForgetLayoutBindingImpl;
import com.lormetia.soda.databinding.AdolescentPswLayoutBindingImpl;
import com.lormetia.soda.databinding.BaseHeaderLayoutBindingImpl;
import com.lormetia.soda.databinding.ContentPaymentPayPodcastDialogBindingImpl;
import com.lormetia.soda.databinding.ContentPaymentPayPodcastSuccessDialogBindingImpl;
import com.lormetia.soda.databinding.CreateRoomLayoutBindingImpl;
import com.lormetia.soda.databinding.CreateRoomSecondTypeItemBindingImpl;
import com.lormetia.soda.databinding.CreateRoomTabDialogBindingImpl;
import com.lormetia.soda.databinding.CreateRoomTypeItemBindingImpl;
import com.lormetia.soda.databinding.DraftBoxActivityBindingImpl;
import com.lormetia.soda.databinding.DraftBoxItemBindingImpl;
import com.lormetia.soda.databinding.DraftViewItemBindingImpl;
import com.lormetia.soda.databinding.EmptyLayoutBindingImpl;
import com.lormetia.soda.databinding.EpisodeListViewItemBindingImpl;
import com.lormetia.soda.databinding.EpisodeViewItemBindingImpl;
import com.lormetia.soda.databinding.FloatGiftItemBindingImpl;
import com.lormetia.soda.databinding.FollowEpisodeItemBindingImpl;
import com.lormetia.soda.databinding.FollowRecommendItemBindingImpl;
import com.lormetia.soda.databinding.GiftItemBindingImpl;
import com.lormetia.soda.databinding.GiftListItemBindingImpl;
import com.lormetia.soda.databinding.GiftSelectMemberItemBindingImpl;
import com.lormetia.soda.databinding.ItemDiscoverEpisodeItemBindingImpl;
import com.lormetia.soda.databinding.ItemDiscoverWideEpisodeItemBindingImpl;
import com.lormetia.soda.databinding.ItemPlayListRoomItemBindingImpl;
import com.lormetia.soda.databinding.ItemProfileEpisodeItemBindingImpl;
import com.lormetia.soda.databinding.ItemProfileEpisodeItemBindingV22Impl;
import com.lormetia.soda.databinding.ItemProfileEpisodeItemBindingV23Impl;
import com.lormetia.soda.databinding.ItemProfileEpisodeItemBindingV24Impl;
import com.lormetia.soda.databinding.ItemSearchEpisodeBindingImpl;
import com.lormetia.soda.databinding.ItemSearchPodcastBindingImpl;
import com.lormetia.soda.databinding.ItemShareSodaDailyListEpisodeItemBindingImpl;
import com.lormetia.soda.databinding.LiveAccountIncomeItemBindingImpl;
import com.lormetia.soda.databinding.LiveAccountIncomeLayoutBindingImpl;
import com.lormetia.soda.databinding.LiveAccountLayoutBindingImpl;
import com.lormetia.soda.databinding.LiveAccountRechargeItemBindingImpl;
import com.lormetia.soda.databinding.LiveAccountRechargeLayoutBindingImpl;
import com.lormetia.soda.databinding.LiveDetailLayoutBindingImpl;
import com.lormetia.soda.databinding.LiveDetailNoticePopLayoutBindingImpl;
import com.lormetia.soda.databinding.LiveMainFragmentBindingImpl;
import com.lormetia.soda.databinding.LiveRechargeListDialogBindingImpl;
import com.lormetia.soda.databinding.LiveRechargeListItemBindingImpl;
import com.lormetia.soda.databinding.LiveReportMorePopBindingImpl;
import com.lormetia.soda.databinding.LiveRoomChatItemBindingImpl;
import com.lormetia.soda.databinding.LiveRoomGiftChatItemBindingImpl;
import com.lormetia.soda.databinding.LiveRoomGiftListFragmentBindingImpl;
import com.lormetia.soda.databinding.LiveRoomHeaderUserItemBindingImpl;
import com.lormetia.soda.databinding.LiveRoomItemBindingImpl;
import com.lormetia.soda.databinding.LiveRoomJoinChannelItemBindingImpl;
import com.lormetia.soda.databinding.LiveRoomMicUserLayoutBindingImpl;
import com.lormetia.soda.databinding.LiveRoomSystemChatItemBindingImpl;
import com.lormetia.soda.databinding.MainBottomTabViewBindingImpl;
import com.lormetia.soda.databinding.MainFragmentLayoutBindingImpl;
import com.lormetia.soda.databinding.MainSettingFragmentBindingImpl;
import com.lormetia.soda.databinding.MenuLayoutBindingImpl;
import com.lormetia.soda.databinding.MyEpisodeActivityBindingImpl;
import com.lormetia.soda.databinding.NoticeRoomCreateItemBindingImpl;
import com.lormetia.soda.databinding.PodcastHeaderViewBindingImpl;
import com.lormetia.soda.databinding.ProfileDescLayoutBindingImpl;
import com.lormetia.soda.databinding.ProfileFragmentLayoutBindingImpl;
import com.lormetia.soda.databinding.ProfileHistoryLayoutBindingImpl;
import com.lormetia.soda.databinding.ProfileNormalHeaderBindingImpl;
import com.lormetia.soda.databinding.ProfilePodcastContentBindingImpl;
import com.lormetia.soda.databinding.ProfilePodcastHeaderBindingImpl;
import com.lormetia.soda.databinding.PublicScreenImageItemBindingImpl;
import com.lormetia.soda.databinding.RealNameButtonLayoutBindingImpl;
import com.lormetia.soda.databinding.RealNameLayoutBindingImpl;
import com.lormetia.soda.databinding.RechargeHistoryItemBindingImpl;
import com.lormetia.soda.databinding.RecordDraftLayoutBindingImpl;
import com.lormetia.soda.databinding.RecordDraftUploadLayoutBindingImpl;
import com.lormetia.soda.databinding.ReportMorePopBindingImpl;
import com.lormetia.soda.databinding.RoomDetailBackgroundDialogBindingImpl;
import com.lormetia.soda.databinding.RoomDetailBackgroundItemBindingImpl;
import com.lormetia.soda.databinding.RoomDetailGiftDialogBindingImpl;
import com.lormetia.soda.databinding.RoomDetailGiftListDialogBindingImpl;
import com.lormetia.soda.databinding.RoomDetailHotMusicListLayoutBindingImpl;
import com.lormetia.soda.databinding.RoomDetailInfoSeatCountFragmentBindingImpl;
import com.lormetia.soda.databinding.RoomDetailInfoSeatModeFragmentBindingImpl;
import com.lormetia.soda.databinding.RoomDetailInfoSettingFragmentBindingImpl;
import com.lormetia.soda.databinding.RoomDetailMemberDialogBindingImpl;
import com.lormetia.soda.databinding.RoomDetailMemberItemBindingImpl;
import com.lormetia.soda.databinding.RoomDetailMemberListFragmentLayoutBindingImpl;
import com.lormetia.soda.databinding.RoomDetailMoreItemBindingImpl;
import com.lormetia.soda.databinding.RoomDetailMoreSettingDialogBindingImpl;
import com.lormetia.soda.databinding.RoomDetailMusicDialogBindingImpl;
import com.lormetia.soda.databinding.RoomDetailMusicFragmentBindingImpl;
import com.lormetia.soda.databinding.RoomDetailMusicHistoryListLayoutBindingImpl;
import com.lormetia.soda.databinding.RoomDetailMusicHotEpisodeListLayoutBindingImpl;
import com.lormetia.soda.databinding.RoomDetailMusicHotListViewLayoutBindingImpl;
import com.lormetia.soda.databinding.RoomDetailMusicListItemBindingImpl;
import com.lormetia.soda.databinding.RoomDetailMusicListLayoutBindingImpl;
import com.lormetia.soda.databinding.RoomDetailMusicListViewLayoutBindingImpl;
import com.lormetia.soda.databinding.RoomDetailMusicSearchEpisodeListLayoutBindingImpl;
import com.lormetia.soda.databinding.RoomDetailMusicSelectedListItemBindingImpl;
import com.lormetia.soda.databinding.RoomDetailPublicScreenSettingDialogBindingImpl;
import com.lormetia.soda.databinding.RoomDetailReportFragmentBindingImpl;
import com.lormetia.soda.databinding.RoomDetailReportItemBindingImpl;
import com.lormetia.soda.databinding.RoomDetailSeatDialogBindingImpl;
import com.lormetia.soda.databinding.RoomDetailSeatItemBindingImpl;
import com.lormetia.soda.databinding.RoomDetailSoundEffectDialogBindingImpl;
import com.lormetia.soda.databinding.RoomDetailUserDialogBindingImpl;
import com.lormetia.soda.databinding.RoomEditTabDialogBindingImpl;
import com.lormetia.soda.databinding.RoomEditTypeDialogBindingImpl;
import com.lormetia.soda.databinding.RoomInfoNameEditFragmentBindingImpl;
import com.lormetia.soda.databinding.RoomInfoNoticeEditFragmentBindingImpl;
import com.lormetia.soda.databinding.RoomInfoWarnInputFragmentBindingImpl;
import com.lormetia.soda.databinding.RoomInfoWarnListFragmentBindingImpl;
import com.lormetia.soda.databinding.RoomPublicScreenImageDialogBindingImpl;
import com.lormetia.soda.databinding.RoomPublicScreenWordDialogBindingImpl;
import com.lormetia.soda.databinding.RoomWarnListItemBindingImpl;
import com.lormetia.soda.databinding.SoundEffectItemBindingImpl;
import com.lormetia.soda.databinding.SquareEpisodeLayoutBindingImpl;
import com.lormetia.soda.databinding.TipsPopBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: the only data is in static lookup tables filled once during class
 * initialization and only read afterwards, so every instance shares them and gives the same
 * answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps R.layout ids to the case numbers of the switch in getDataBinder. Numbering starts at 1
   * because SparseIntArray.get returns 0 for a key that was never put, so 0 can mean "unknown
   * layout". The > 0 tests in both getDataBinder overloads depend on that. The initial capacity is
   * sized for the 110 puts in the block below.
   */
  private static final SparseIntArray layoutIndexByResId = new SparseIntArray(110);

  static {
    // Each put pairs a layout with the case number that builds its binding. Adding a layout
    // therefore needs a put here, a case with that number in getDataBinder, and a tag entry in
    // InnerLayoutIdLookup. An index with no matching case would make getDataBinder skip the switch
    // and return null. Put order does not affect lookups, since SparseIntArray keeps its keys
    // sorted by resource id, not by insertion.
    layoutIndexByResId.put(R.layout.adolescent_model_layout, 1);
    layoutIndexByResId.put(R.layout.adolescent_psw_forget_layout, 2);
    layoutIndexByResId.put(R.layout.adolescent_psw_layout, 3);
    layoutIndexByResId.put(R.layout.base_header_layout, 4);
    layoutIndexByResId.put(R.layout.content_payment_pay_podcast_dialog, 5);
    layoutIndexByResId.put(R.layout.content_payment_pay_podcast_success_dialog, 6);
    layoutIndexByResId.put(R.layout.create_room_layout, 7);
    layoutIndexByResId.put(R.layout.create_room_second_type_item, 8);
    layoutIndexByResId.put(R.layout.create_room_tab_dialog, 9);
    layoutIndexByResId.put(R.layout.create_room_type_item, 10);
    layoutIndexByResId.put(R.layout.draft_box_activity, 11);
    layoutIndexByResId.put(R.layout.draft_box_item, 12);
    layoutIndexByResId.put(R.layout.draft_view_item, 13);
    // Example: getDataBinder called with R.layout.empty_layout reads 14 from this table and lands
    // in case 14, which accepts only the tag "layout/empty_layout_0".
    layoutIndexByResId.put(R.layout.empty_layout, 14);
    layoutIndexByResId.put(R.layout.episode_list_view_item, 15);
    layoutIndexByResId.put(R.layout.episode_view_item, 16);
    layoutIndexByResId.put(R.layout.float_gift_item, 17);
    layoutIndexByResId.put(R.layout.follow_episode_item, 18);
    layoutIndexByResId.put(R.layout.follow_recommend_item, 19);
    layoutIndexByResId.put(R.layout.gift_item, 20);
    layoutIndexByResId.put(R.layout.gift_list_item, 21);
    layoutIndexByResId.put(R.layout.gift_select_member_item, 22);
    layoutIndexByResId.put(R.layout.item_discover_episode_item, 23);
    layoutIndexByResId.put(R.layout.item_discover_wide_episode_item, 24);
    layoutIndexByResId.put(R.layout.item_play_list_room_item, 25);
    // item_profile_episode_item gets a single index, 26, even though getDataBinder accepts four
    // tag variants for it. All four variants share this one resource id, so the tag, not the id,
    // decides which binding class is built.
    layoutIndexByResId.put(R.layout.item_profile_episode_item, 26);
    layoutIndexByResId.put(R.layout.item_search_episode, 27);
    layoutIndexByResId.put(R.layout.item_search_podcast, 28);
    layoutIndexByResId.put(R.layout.item_share_soda_daily_list_episode_item, 29);
    layoutIndexByResId.put(R.layout.live_account_income_item, 30);
    layoutIndexByResId.put(R.layout.live_account_income_layout, 31);
    layoutIndexByResId.put(R.layout.live_account_layout, 32);
    layoutIndexByResId.put(R.layout.live_account_recharge_item, 33);
    layoutIndexByResId.put(R.layout.live_account_recharge_layout, 34);
    layoutIndexByResId.put(R.layout.live_detail_layout, 35);
    layoutIndexByResId.put(R.layout.live_detail_notice_pop_layout, 36);
    layoutIndexByResId.put(R.layout.live_main_fragment, 37);
    layoutIndexByResId.put(R.layout.live_recharge_list_dialog, 38);
    layoutIndexByResId.put(R.layout.live_recharge_list_item, 39);
    // live_report_more_pop (40) and report_more_pop (68) are separate layouts with separate ids
    // and indices; the similar names have no effect on lookup.
    layoutIndexByResId.put(R.layout.live_report_more_pop, 40);
    layoutIndexByResId.put(R.layout.live_room_chat_item, 41);
    layoutIndexByResId.put(R.layout.live_room_gift_chat_item, 42);
    layoutIndexByResId.put(R.layout.live_room_gift_list_fragment, 43);
    layoutIndexByResId.put(R.layout.live_room_header_user_item, 44);
    layoutIndexByResId.put(R.layout.live_room_item, 45);
    layoutIndexByResId.put(R.layout.live_room_join_channel_item, 46);
    layoutIndexByResId.put(R.layout.live_room_mic_user_layout, 47);
    layoutIndexByResId.put(R.layout.live_room_system_chat_item, 48);
    layoutIndexByResId.put(R.layout.main_bottom_tab_view, 49);
    layoutIndexByResId.put(R.layout.main_fragment_layout, 50);
    layoutIndexByResId.put(R.layout.main_setting_fragment, 51);
    layoutIndexByResId.put(R.layout.menu_layout, 52);
    layoutIndexByResId.put(R.layout.my_episode_activity, 53);
    layoutIndexByResId.put(R.layout.notice_room_create_item, 54);
    layoutIndexByResId.put(R.layout.podcast_header_view, 55);
    layoutIndexByResId.put(R.layout.profile_desc_layout, 56);
    layoutIndexByResId.put(R.layout.profile_fragment_layout, 57);
    layoutIndexByResId.put(R.layout.profile_history_layout, 58);
    layoutIndexByResId.put(R.layout.profile_normal_header, 59);
    layoutIndexByResId.put(R.layout.profile_podcast_content, 60);
    layoutIndexByResId.put(R.layout.profile_podcast_header, 61);
    layoutIndexByResId.put(R.layout.public_screen_image_item, 62);
    layoutIndexByResId.put(R.layout.real_name_button_layout, 63);
    layoutIndexByResId.put(R.layout.real_name_layout, 64);
    layoutIndexByResId.put(R.layout.recharge_history_item, 65);
    layoutIndexByResId.put(R.layout.record_draft_layout, 66);
    layoutIndexByResId.put(R.layout.record_draft_upload_layout, 67);
    // Index 68; its switch case compares the full tag, so a view tagged for live_report_more_pop
    // never matches here, even though that tag ends with the same text.
    layoutIndexByResId.put(R.layout.report_more_pop, 68);
    layoutIndexByResId.put(R.layout.room_detail_background_dialog, 69);
    layoutIndexByResId.put(R.layout.room_detail_background_item, 70);
    layoutIndexByResId.put(R.layout.room_detail_gift_dialog, 71);
    layoutIndexByResId.put(R.layout.room_detail_gift_list_dialog, 72);
    layoutIndexByResId.put(R.layout.room_detail_hot_music_list_layout, 73);
    layoutIndexByResId.put(R.layout.room_detail_info_seat_count_fragment, 74);
    layoutIndexByResId.put(R.layout.room_detail_info_seat_mode_fragment, 75);
    layoutIndexByResId.put(R.layout.room_detail_info_setting_fragment, 76);
    layoutIndexByResId.put(R.layout.room_detail_member_dialog, 77);
    layoutIndexByResId.put(R.layout.room_detail_member_item, 78);
    layoutIndexByResId.put(R.layout.room_detail_member_list_fragment_layout, 79);
    layoutIndexByResId.put(R.layout.room_detail_more_item, 80);
    layoutIndexByResId.put(R.layout.room_detail_more_setting_dialog, 81);
    layoutIndexByResId.put(R.layout.room_detail_music_dialog, 82);
    layoutIndexByResId.put(R.layout.room_detail_music_fragment, 83);
    layoutIndexByResId.put(R.layout.room_detail_music_history_list_layout, 84);
    layoutIndexByResId.put(R.layout.room_detail_music_hot_episode_list_layout, 85);
    layoutIndexByResId.put(R.layout.room_detail_music_hot_list_view_layout, 86);
    layoutIndexByResId.put(R.layout.room_detail_music_list_item, 87);
    layoutIndexByResId.put(R.layout.room_detail_music_list_layout, 88);
    layoutIndexByResId.put(R.layout.room_detail_music_list_view_layout, 89);
    layoutIndexByResId.put(R.layout.room_detail_music_search_episode_list_layout, 90);
    layoutIndexByResId.put(R.layout.room_detail_music_selected_list_item, 91);
    layoutIndexByResId.put(R.layout.room_detail_public_screen_setting_dialog, 92);
    layoutIndexByResId.put(R.layout.room_detail_report_fragment, 93);
    layoutIndexByResId.put(R.layout.room_detail_report_item, 94);
    layoutIndexByResId.put(R.layout.room_detail_seat_dialog, 95);
    layoutIndexByResId.put(R.layout.room_detail_seat_item, 96);
    layoutIndexByResId.put(R.layout.room_detail_sound_effect_dialog, 97);
    layoutIndexByResId.put(R.layout.room_detail_user_dialog, 98);
    layoutIndexByResId.put(R.layout.room_edit_tab_dialog, 99);
    layoutIndexByResId.put(R.layout.room_edit_type_dialog, 100);
    layoutIndexByResId.put(R.layout.room_info_name_edit_fragment, 101);
    layoutIndexByResId.put(R.layout.room_info_notice_edit_fragment, 102);
    layoutIndexByResId.put(R.layout.room_info_warn_input_fragment, 103);
    layoutIndexByResId.put(R.layout.room_info_warn_list_fragment, 104);
    layoutIndexByResId.put(R.layout.room_public_screen_image_dialog, 105);
    layoutIndexByResId.put(R.layout.room_public_screen_word_dialog, 106);
    layoutIndexByResId.put(R.layout.room_warn_list_item, 107);
    layoutIndexByResId.put(R.layout.sound_effect_item, 108);
    layoutIndexByResId.put(R.layout.square_episode_layout, 109);
    // The highest index. The 110 entries fill 1 to 110 with no gaps and no repeats, so each case
    // label in getDataBinder is reached through exactly one layout id.
    layoutIndexByResId.put(R.layout.tips_pop, 110);
  }

  /**
   * Reports one more mapper, taken from the androidx data binding baseAdapters library, for the
   * data binding runtime to consult alongside this one. Each call builds a new list and a new
   * mapper instance; nothing is cached, so callers that compare results by identity will see
   * different objects every time.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is required because that class has the same simple name as this
    // one, DataBinderMapperImpl; importing it would clash with the class being declared.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Translates a binding variable id into its name through InnerBrLookup. Only id 0 is known and
   * yields "_all"; any other id gives null, because SparseArray.get returns null for an absent
   * key. The first call triggers initialization of InnerBrLookup, so that table is built on demand
   * rather than when this class loads.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Builds the binding for one root view inflated from layoutId. The id is turned into an index;
   * index 0 returns null. Otherwise the view's tag must be non-null and must equal the string
   * expected for that index, or an exception is thrown. The component argument goes unchanged to
   * the binding constructor. Example: R.layout.gift_item gives index 20, and a view tagged
   * "layout/gift_item_0" yields a new GiftItemBindingImpl. The same id with any other tag throws
   * IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Ids not in the table come back as 0. That skips the whole block and returns null instead of
    // throwing, so ids of layouts not listed here pass through without error.
    int localizedLayoutId = layoutIndexByResId.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to be one of these layouts. An untagged view
      // from an unlisted layout therefore gets null rather than the RuntimeException below.
      final Object tag = view.getTag();
      // For a listed layout, a missing tag is treated as an error rather than as "unknown": the
      // method throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case from 1 to 110 either returns a new binding or throws. Once a positive index
      // reaches the switch, the method never falls through to the final return null.
      switch(localizedLayoutId) {
        case  1: {
          // The constant is on the left of equals so that tag, typed Object, may be of any class.
          // A non-String tag, such as an Integer, simply fails the comparison and reaches the
          // throw below. The comparison covers the whole string, including the "layout/" prefix
          // and the "_0" ending.
          if ("layout/adolescent_model_layout_0".equals(tag)) {
            return new AdolescentModelLayoutBindingImpl(component, view);
          }
          // Reaching this throw means the id is known but the tag is not the one expected for it.
          // The message includes the received tag, which shows which layout the view actually came
          // from.
          throw new IllegalArgumentException("The tag for adolescent_model_layout is invalid. Received: " + tag);
        }
        // Example: a view tagged "layout/adolescent_psw_layout_0" but passed with
        // R.layout.adolescent_psw_forget_layout lands in case 2 and throws. The names share a
        // prefix, but equals needs the full string.
        case  2: {
          if ("layout/adolescent_psw_forget_layout_0".equals(tag)) {
            return new AdolescentPswForgetLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adolescent_psw_forget_layout is invalid. Received: " + tag);
        }
        // Case 3 is the reverse of the example above: only "layout/adolescent_psw_layout_0"
        // passes, so a view tagged for adolescent_psw_forget_layout throws here.
        case  3: {
          if ("layout/adolescent_psw_layout_0".equals(tag)) {
            return new AdolescentPswLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adolescent_psw_layout is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/base_header_layout_0".equals(tag)) {
            return new BaseHeaderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_header_layout is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/content_payment_pay_podcast_dialog_0".equals(tag)) {
            return new ContentPaymentPayPodcastDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_payment_pay_podcast_dialog is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/content_payment_pay_podcast_success_dialog_0".equals(tag)) {
            return new ContentPaymentPayPodcastSuccessDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_payment_pay_podcast_success_dialog is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/create_room_layout_0".equals(tag)) {
            return new CreateRoomLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_room_layout is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/create_room_second_type_item_0".equals(tag)) {
            return new CreateRoomSecondTypeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_room_second_type_item is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/create_room_tab_dialog_0".equals(tag)) {
            return new CreateRoomTabDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_room_tab_dialog is invalid. Received: " + tag);
        }
        // Index 10, from R.layout.create_room_type_item. Its neighbour case 8 expects
        // create_room_second_type_item, so swapping the two ids between views triggers the
        // exception in both cases.
        case  10: {
          if ("layout/create_room_type_item_0".equals(tag)) {
            return new CreateRoomTypeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_room_type_item is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/draft_box_activity_0".equals(tag)) {
            return new DraftBoxActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for draft_box_activity is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/draft_box_item_0".equals(tag)) {
            return new DraftBoxItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for draft_box_item is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/draft_view_item_0".equals(tag)) {
            return new DraftViewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for draft_view_item is invalid. Received: " + tag);
        }
        // Example trace: R.layout.empty_layout gives index 14, and the tag "layout/empty_layout_0"
        // gives EmptyLayoutBindingImpl. A view with a null tag throws RuntimeException before this
        // case is reached.
        case  14: {
          if ("layout/empty_layout_0".equals(tag)) {
            return new EmptyLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_layout is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/episode_list_view_item_0".equals(tag)) {
            return new EpisodeListViewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for episode_list_view_item is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/episode_view_item_0".equals(tag)) {
            return new EpisodeViewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for episode_view_item is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/float_gift_item_0".equals(tag)) {
            return new FloatGiftItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for float_gift_item is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/follow_episode_item_0".equals(tag)) {
            return new FollowEpisodeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for follow_episode_item is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/follow_recommend_item_0".equals(tag)) {
            return new FollowRecommendItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for follow_recommend_item is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/gift_item_0".equals(tag)) {
            return new GiftItemBindingImpl(component, view);
          }
          // Example: a view tagged "layout/gift_list_item_0" but passed with R.layout.gift_item
          // lands in case 20 and throws, naming gift_item and the received tag. The same view
          // passed with R.layout.gift_list_item reaches case 21 and succeeds.
          throw new IllegalArgumentException("The tag for gift_item is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/gift_list_item_0".equals(tag)) {
            return new GiftListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gift_list_item is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/gift_select_member_item_0".equals(tag)) {
            return new GiftSelectMemberItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gift_select_member_item is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/item_discover_episode_item_0".equals(tag)) {
            return new ItemDiscoverEpisodeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_discover_episode_item is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/item_discover_wide_episode_item_0".equals(tag)) {
            return new ItemDiscoverWideEpisodeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_discover_wide_episode_item is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/item_play_list_room_item_0".equals(tag)) {
            return new ItemPlayListRoomItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_play_list_room_item is invalid. Received: " + tag);
        }
        // The only index that accepts several tags. They are tested in the order v22, v24, v23,
        // then the plain one. The four strings differ, so at most one can match; the order only
        // changes how many comparisons run, not which class is built. Each variant has its own
        // binding class, while all four share one resource id.
        case  26: {
          // Example: the tag "layout-v23/item_profile_episode_item_0" fails the first two tests
          // and matches the third, producing ItemProfileEpisodeItemBindingV23Impl after three
          // comparisons.
          if ("layout-v22/item_profile_episode_item_0".equals(tag)) {
            return new ItemProfileEpisodeItemBindingV22Impl(component, view);
          }
          // Tested second even though its version number is higher than the v23 check below it;
          // since an exact string match is required, the order of these tests has no effect on the
          // result.
          if ("layout-v24/item_profile_episode_item_0".equals(tag)) {
            return new ItemProfileEpisodeItemBindingV24Impl(component, view);
          }
          if ("layout-v23/item_profile_episode_item_0".equals(tag)) {
            return new ItemProfileEpisodeItemBindingV23Impl(component, view);
          }
          // The plain tag is tested last, so a view carrying it builds
          // ItemProfileEpisodeItemBindingImpl only after three failed comparisons.
          if ("layout/item_profile_episode_item_0".equals(tag)) {
            return new ItemProfileEpisodeItemBindingImpl(component, view);
          }
          // Any tag that is not one of the four listed strings ends here, including a tag with
          // some other version prefix such as "layout-v21/item_profile_episode_item_0".
          throw new IllegalArgumentException("The tag for item_profile_episode_item is invalid. Received: " + tag);
        }
        // Cases 27 and 28 expect item_search_episode and item_search_podcast. The tags differ only
        // in their last word, and equals tells them apart exactly.
        case  27: {
          if ("layout/item_search_episode_0".equals(tag)) {
            return new ItemSearchEpisodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_episode is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/item_search_podcast_0".equals(tag)) {
            return new ItemSearchPodcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_podcast is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/item_share_soda_daily_list_episode_item_0".equals(tag)) {
            return new ItemShareSodaDailyListEpisodeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_soda_daily_list_episode_item is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/live_account_income_item_0".equals(tag)) {
            return new LiveAccountIncomeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_account_income_item is invalid. Received: " + tag);
        }
        // Index 31 expects the live_account_income_layout tag; the live_account_income_item tag
        // belongs to case 30, so a list-item view passed with this id throws.
        case  31: {
          if ("layout/live_account_income_layout_0".equals(tag)) {
            return new LiveAccountIncomeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_account_income_layout is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/live_account_layout_0".equals(tag)) {
            return new LiveAccountLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_account_layout is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/live_account_recharge_item_0".equals(tag)) {
            return new LiveAccountRechargeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_account_recharge_item is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/live_account_recharge_layout_0".equals(tag)) {
            return new LiveAccountRechargeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_account_recharge_layout is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/live_detail_layout_0".equals(tag)) {
            return new LiveDetailLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_detail_layout is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/live_detail_notice_pop_layout_0".equals(tag)) {
            return new LiveDetailNoticePopLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_detail_notice_pop_layout is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/live_main_fragment_0".equals(tag)) {
            return new LiveMainFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_main_fragment is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/live_recharge_list_dialog_0".equals(tag)) {
            return new LiveRechargeListDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_recharge_list_dialog is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/live_recharge_list_item_0".equals(tag)) {
            return new LiveRechargeListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_recharge_list_item is invalid. Received: " + tag);
        }
        // Index 40. The tag "layout/report_more_pop_0" is rejected here although
        // live_report_more_pop_0 ends with that text, because equals compares the whole string and
        // not a suffix.
        case  40: {
          if ("layout/live_report_more_pop_0".equals(tag)) {
            return new LiveReportMorePopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_report_more_pop is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/live_room_chat_item_0".equals(tag)) {
            return new LiveRoomChatItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_room_chat_item is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/live_room_gift_chat_item_0".equals(tag)) {
            return new LiveRoomGiftChatItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_room_gift_chat_item is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/live_room_gift_list_fragment_0".equals(tag)) {
            return new LiveRoomGiftListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_room_gift_list_fragment is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/live_room_header_user_item_0".equals(tag)) {
            return new LiveRoomHeaderUserItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_room_header_user_item is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/live_room_item_0".equals(tag)) {
            return new LiveRoomItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_room_item is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/live_room_join_channel_item_0".equals(tag)) {
            return new LiveRoomJoinChannelItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_room_join_channel_item is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/live_room_mic_user_layout_0".equals(tag)) {
            return new LiveRoomMicUserLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_room_mic_user_layout is invalid. Received: " + tag);
        }
        case  48: {
          if ("layout/live_room_system_chat_item_0".equals(tag)) {
            return new LiveRoomSystemChatItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_room_system_chat_item is invalid. Received: " + tag);
        }
        case  49: {
          if ("layout/main_bottom_tab_view_0".equals(tag)) {
            return new MainBottomTabViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_bottom_tab_view is invalid. Received: " + tag);
        }
        case  50: {
          if ("layout/main_fragment_layout_0".equals(tag)) {
            return new MainFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment_layout is invalid. Received: " + tag);
        }
        case  51: {
          if ("layout/main_setting_fragment_0".equals(tag)) {
            return new MainSettingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_setting_fragment is invalid. Received: " + tag);
        }
        case  52: {
          if ("layout/menu_layout_0".equals(tag)) {
            return new MenuLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_layout is invalid. Received: " + tag);
        }
        case  53: {
          if ("layout/my_episode_activity_0".equals(tag)) {
            return new MyEpisodeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_episode_activity is invalid. Received: " + tag);
        }
        case  54: {
          if ("layout/notice_room_create_item_0".equals(tag)) {
            return new NoticeRoomCreateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_room_create_item is invalid. Received: " + tag);
        }
        case  55: {
          if ("layout/podcast_header_view_0".equals(tag)) {
            return new PodcastHeaderViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_header_view is invalid. Received: " + tag);
        }
        case  56: {
          if ("layout/profile_desc_layout_0".equals(tag)) {
            return new ProfileDescLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_desc_layout is invalid. Received: " + tag);
        }
        case  57: {
          if ("layout/profile_fragment_layout_0".equals(tag)) {
            return new ProfileFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_fragment_layout is invalid. Received: " + tag);
        }
        case  58: {
          if ("layout/profile_history_layout_0".equals(tag)) {
            return new ProfileHistoryLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_history_layout is invalid. Received: " + tag);
        }
        case  59: {
          if ("layout/profile_normal_header_0".equals(tag)) {
            return new ProfileNormalHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_normal_header is invalid. Received: " + tag);
        }
        case  60: {
          if ("layout/profile_podcast_content_0".equals(tag)) {
            return new ProfilePodcastContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_podcast_content is invalid. Received: " + tag);
        }
        case  61: {
          if ("layout/profile_podcast_header_0".equals(tag)) {
            return new ProfilePodcastHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_podcast_header is invalid. Received: " + tag);
        }
        case  62: {
          if ("layout/public_screen_image_item_0".equals(tag)) {
            return new PublicScreenImageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for public_screen_image_item is invalid. Received: " + tag);
        }
        case  63: {
          if ("layout/real_name_button_layout_0".equals(tag)) {
            return new RealNameButtonLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for real_name_button_layout is invalid. Received: " + tag);
        }
        case  64: {
          if ("layout/real_name_layout_0".equals(tag)) {
            return new RealNameLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for real_name_layout is invalid. Received: " + tag);
        }
        case  65: {
          if ("layout/recharge_history_item_0".equals(tag)) {
            return new RechargeHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recharge_history_item is invalid. Received: " + tag);
        }
        case  66: {
          if ("layout/record_draft_layout_0".equals(tag)) {
            return new RecordDraftLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for record_draft_layout is invalid. Received: " + tag);
        }
        case  67: {
          if ("layout/record_draft_upload_layout_0".equals(tag)) {
            return new RecordDraftUploadLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for record_draft_upload_layout is invalid. Received: " + tag);
        }
        // Index 68, the counterpart of case 40. Each of the two accepts only its own tag, and a
        // view from one passed with the other's id throws.
        case  68: {
          if ("layout/report_more_pop_0".equals(tag)) {
            return new ReportMorePopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for report_more_pop is invalid. Received: " + tag);
        }
        case  69: {
          if ("layout/room_detail_background_dialog_0".equals(tag)) {
            return new RoomDetailBackgroundDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_background_dialog is invalid. Received: " + tag);
        }
        case  70: {
          if ("layout/room_detail_background_item_0".equals(tag)) {
            return new RoomDetailBackgroundItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_background_item is invalid. Received: " + tag);
        }
        case  71: {
          if ("layout/room_detail_gift_dialog_0".equals(tag)) {
            return new RoomDetailGiftDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_gift_dialog is invalid. Received: " + tag);
        }
        case  72: {
          if ("layout/room_detail_gift_list_dialog_0".equals(tag)) {
            return new RoomDetailGiftListDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_gift_list_dialog is invalid. Received: " + tag);
        }
        case  73: {
          if ("layout/room_detail_hot_music_list_layout_0".equals(tag)) {
            return new RoomDetailHotMusicListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_hot_music_list_layout is invalid. Received: " + tag);
        }
        case  74: {
          if ("layout/room_detail_info_seat_count_fragment_0".equals(tag)) {
            return new RoomDetailInfoSeatCountFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_info_seat_count_fragment is invalid. Received: " + tag);
        }
        case  75: {
          if ("layout/room_detail_info_seat_mode_fragment_0".equals(tag)) {
            return new RoomDetailInfoSeatModeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_info_seat_mode_fragment is invalid. Received: " + tag);
        }
        case  76: {
          if ("layout/room_detail_info_setting_fragment_0".equals(tag)) {
            return new RoomDetailInfoSettingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_info_setting_fragment is invalid. Received: " + tag);
        }
        case  77: {
          if ("layout/room_detail_member_dialog_0".equals(tag)) {
            return new RoomDetailMemberDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_member_dialog is invalid. Received: " + tag);
        }
        case  78: {
          if ("layout/room_detail_member_item_0".equals(tag)) {
            return new RoomDetailMemberItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_member_item is invalid. Received: " + tag);
        }
        case  79: {
          if ("layout/room_detail_member_list_fragment_layout_0".equals(tag)) {
            return new RoomDetailMemberListFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_member_list_fragment_layout is invalid. Received: " + tag);
        }
        case  80: {
          if ("layout/room_detail_more_item_0".equals(tag)) {
            return new RoomDetailMoreItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_more_item is invalid. Received: " + tag);
        }
        case  81: {
          if ("layout/room_detail_more_setting_dialog_0".equals(tag)) {
            return new RoomDetailMoreSettingDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_more_setting_dialog is invalid. Received: " + tag);
        }
        case  82: {
          if ("layout/room_detail_music_dialog_0".equals(tag)) {
            return new RoomDetailMusicDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_music_dialog is invalid. Received: " + tag);
        }
        case  83: {
          if ("layout/room_detail_music_fragment_0".equals(tag)) {
            return new RoomDetailMusicFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_music_fragment is invalid. Received: " + tag);
        }
        case  84: {
          if ("layout/room_detail_music_history_list_layout_0".equals(tag)) {
            return new RoomDetailMusicHistoryListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_music_history_list_layout is invalid. Received: " + tag);
        }
        case  85: {
          if ("layout/room_detail_music_hot_episode_list_layout_0".equals(tag)) {
            return new RoomDetailMusicHotEpisodeListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_music_hot_episode_list_layout is invalid. Received: " + tag);
        }
        case  86: {
          if ("layout/room_detail_music_hot_list_view_layout_0".equals(tag)) {
            return new RoomDetailMusicHotListViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_music_hot_list_view_layout is invalid. Received: " + tag);
        }
        case  87: {
          if ("layout/room_detail_music_list_item_0".equals(tag)) {
            return new RoomDetailMusicListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_music_list_item is invalid. Received: " + tag);
        }
        // Cases 88 and 89 expect room_detail_music_list_layout and
        // room_detail_music_list_view_layout. A view from either layout must be passed with its
        // own id, or the tag check throws.
        case  88: {
          if ("layout/room_detail_music_list_layout_0".equals(tag)) {
            return new RoomDetailMusicListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_music_list_layout is invalid. Received: " + tag);
        }
        case  89: {
          if ("layout/room_detail_music_list_view_layout_0".equals(tag)) {
            return new RoomDetailMusicListViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_music_list_view_layout is invalid. Received: " + tag);
        }
        case  90: {
          if ("layout/room_detail_music_search_episode_list_layout_0".equals(tag)) {
            return new RoomDetailMusicSearchEpisodeListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_music_search_episode_list_layout is invalid. Received: " + tag);
        }
        case  91: {
          if ("layout/room_detail_music_selected_list_item_0".equals(tag)) {
            return new RoomDetailMusicSelectedListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_music_selected_list_item is invalid. Received: " + tag);
        }
        case  92: {
          if ("layout/room_detail_public_screen_setting_dialog_0".equals(tag)) {
            return new RoomDetailPublicScreenSettingDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_public_screen_setting_dialog is invalid. Received: " + tag);
        }
        case  93: {
          if ("layout/room_detail_report_fragment_0".equals(tag)) {
            return new RoomDetailReportFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_report_fragment is invalid. Received: " + tag);
        }
        case  94: {
          if ("layout/room_detail_report_item_0".equals(tag)) {
            return new RoomDetailReportItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_report_item is invalid. Received: " + tag);
        }
        case  95: {
          if ("layout/room_detail_seat_dialog_0".equals(tag)) {
            return new RoomDetailSeatDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_seat_dialog is invalid. Received: " + tag);
        }
        case  96: {
          if ("layout/room_detail_seat_item_0".equals(tag)) {
            return new RoomDetailSeatItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_seat_item is invalid. Received: " + tag);
        }
        // Example trace: R.layout.room_detail_sound_effect_dialog gives index 97, and the tag
        // "layout/room_detail_sound_effect_dialog_0" gives RoomDetailSoundEffectDialogBindingImpl.
        // Index 108, sound_effect_item, is a different layout with its own tag.
        case  97: {
          if ("layout/room_detail_sound_effect_dialog_0".equals(tag)) {
            return new RoomDetailSoundEffectDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_sound_effect_dialog is invalid. Received: " + tag);
        }
        case  98: {
          if ("layout/room_detail_user_dialog_0".equals(tag)) {
            return new RoomDetailUserDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_detail_user_dialog is invalid. Received: " + tag);
        }
        case  99: {
          if ("layout/room_edit_tab_dialog_0".equals(tag)) {
            return new RoomEditTabDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_edit_tab_dialog is invalid. Received: " + tag);
        }
        case  100: {
          if ("layout/room_edit_type_dialog_0".equals(tag)) {
            return new RoomEditTypeDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_edit_type_dialog is invalid. Received: " + tag);
        }
        case  101: {
          if ("layout/room_info_name_edit_fragment_0".equals(tag)) {
            return new RoomInfoNameEditFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_info_name_edit_fragment is invalid. Received: " + tag);
        }
        case  102: {
          if ("layout/room_info_notice_edit_fragment_0".equals(tag)) {
            return new RoomInfoNoticeEditFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_info_notice_edit_fragment is invalid. Received: " + tag);
        }
        case  103: {
          if ("layout/room_info_warn_input_fragment_0".equals(tag)) {
            return new RoomInfoWarnInputFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_info_warn_input_fragment is invalid. Received: " + tag);
        }
        case  104: {
          if ("layout/room_info_warn_list_fragment_0".equals(tag)) {
            return new RoomInfoWarnListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_info_warn_list_fragment is invalid. Received: " + tag);
        }
        case  105: {
          if ("layout/room_public_screen_image_dialog_0".equals(tag)) {
            return new RoomPublicScreenImageDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_public_screen_image_dialog is invalid. Received: " + tag);
        }
        case  106: {
          if ("layout/room_public_screen_word_dialog_0".equals(tag)) {
            return new RoomPublicScreenWordDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_public_screen_word_dialog is invalid. Received: " + tag);
        }
        case  107: {
          if ("layout/room_warn_list_item_0".equals(tag)) {
            return new RoomWarnListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_warn_list_item is invalid. Received: " + tag);
        }
        case  108: {
          if ("layout/sound_effect_item_0".equals(tag)) {
            return new SoundEffectItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sound_effect_item is invalid. Received: " + tag);
        }
        case  109: {
          if ("layout/square_episode_layout_0".equals(tag)) {
            return new SquareEpisodeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for square_episode_layout is invalid. Received: " + tag);
        }
        // The last case, matching the highest index 110 in layoutIndexByResId. A new layout
        // appended to the table needs a case 111 here.
        case  110: {
          if ("layout/tips_pop_0".equals(tag)) {
            return new TipsPopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tips_pop is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIndexByResId returned 0 for layoutId, since every case in the switch
    // above returns or throws.
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout resource id, using InnerLayoutIdLookup. The
   * result is a resource id, not a switch index; passing it to getDataBinder converts it to an
   * index. Example: "layout-v24/item_profile_episode_item_0" gives
   * R.layout.item_profile_episode_item, which getDataBinder maps to index 26, and the same tag
   * then selects ItemProfileEpisodeItemBindingV24Impl.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns before the nested table is touched, so a null tag never triggers
    // InnerLayoutIdLookup's initialization and gets the same 0 as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys initializes the nested class and builds all
    // 113 entries; later calls only hash the string. An unknown tag gives a null Integer.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes first because unboxing a null Integer would throw NullPointerException.
    // 0 means "not a tag of these layouts", the same convention layoutIndexByResId uses for
    // unknown ids.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Overload that takes several root views for one layout. It returns null for a null or empty
   * array and for an unlisted layoutId. For a listed layout it reads only the first view's tag,
   * throws if that tag is null, and otherwise returns null, because its switch has no cases. For
   * all 110 layouts here, this overload therefore yields either null or an exception, never a
   * binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Checked before views[0] is read; without it, a null array would throw NullPointerException
    // and an empty one ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same id-to-index step as in the single-view overload; an unlisted id leaves the index at
    // 0 and skips to the final return.
    int localizedLayoutId = layoutIndexByResId.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the element at position 0 is examined; tags on the other views are never read. A null
      // element at position 0 would fail with NullPointerException when getTag is called.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There are no case labels, so every positive index passes straight through to the return
      // below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Holder for binding variable names. Because the table lives in a nested class, it is built on
   * first use by convertBrIdToString rather than when the outer class loads: Java initializes a
   * nested class on the first access to its static field.
   */
  private static class InnerBrLookup {
    /**
     * The initial capacity of 1 fits the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only id convertBrIdToString can resolve; it gives "_all". Every other id
      // yields null.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Table of tag strings to resource ids used by getLayoutId. As a nested holder class, it is
   * built the first time getLayoutId looks up a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The 113 entries are 109 layouts with one tag each plus four tags for
     * item_profile_episode_item. Each tag string here is one that getDataBinder tests, and each
     * maps to the resource id whose index selects that test's case.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(113);

    static {
      // Keys take the same "layout/<name>_0" form that getDataBinder compares against. If the two
      // lists diverged, getLayoutId could return an id whose case in getDataBinder then throws for
      // that same tag.
      sKeys.put("layout/adolescent_model_layout_0", R.layout.adolescent_model_layout);
      sKeys.put("layout/adolescent_psw_forget_layout_0", R.layout.adolescent_psw_forget_layout);
      sKeys.put("layout/adolescent_psw_layout_0", R.layout.adolescent_psw_layout);
      sKeys.put("layout/base_header_layout_0", R.layout.base_header_layout);
      sKeys.put("layout/content_payment_pay_podcast_dialog_0", R.layout.content_payment_pay_podcast_dialog);
      sKeys.put("layout/content_payment_pay_podcast_success_dialog_0", R.layout.content_payment_pay_podcast_success_dialog);
      sKeys.put("layout/create_room_layout_0", R.layout.create_room_layout);
      sKeys.put("layout/create_room_second_type_item_0", R.layout.create_room_second_type_item);
      sKeys.put("layout/create_room_tab_dialog_0", R.layout.create_room_tab_dialog);
      sKeys.put("layout/create_room_type_item_0", R.layout.create_room_type_item);
      sKeys.put("layout/draft_box_activity_0", R.layout.draft_box_activity);
      sKeys.put("layout/draft_box_item_0", R.layout.draft_box_item);
      sKeys.put("layout/draft_view_item_0", R.layout.draft_view_item);
      sKeys.put("layout/empty_layout_0", R.layout.empty_layout);
      sKeys.put("layout/episode_list_view_item_0", R.layout.episode_list_view_item);
      sKeys.put("layout/episode_view_item_0", R.layout.episode_view_item);
      sKeys.put("layout/float_gift_item_0", R.layout.float_gift_item);
      sKeys.put("layout/follow_episode_item_0", R.layout.follow_episode_item);
      sKeys.put("layout/follow_recommend_item_0", R.layout.follow_recommend_item);
      sKeys.put("layout/gift_item_0", R.layout.gift_item);
      sKeys.put("layout/gift_list_item_0", R.layout.gift_list_item);
      sKeys.put("layout/gift_select_member_item_0", R.layout.gift_select_member_item);
      sKeys.put("layout/item_discover_episode_item_0", R.layout.item_discover_episode_item);
      sKeys.put("layout/item_discover_wide_episode_item_0", R.layout.item_discover_wide_episode_item);
      sKeys.put("layout/item_play_list_room_item_0", R.layout.item_play_list_room_item);
      // The resource id is boxed once and the same Integer is stored under all four variant keys.
      // getLayoutId unboxes it, so callers see only the int value.
      Integer tmpVal = R.layout.item_profile_episode_item;
      // These four keys are independent HashMap entries, so their order, like the order of the
      // tests in case 26, has no effect on lookups.
      sKeys.put("layout-v22/item_profile_episode_item_0", tmpVal);
      sKeys.put("layout-v24/item_profile_episode_item_0", tmpVal);
      sKeys.put("layout-v23/item_profile_episode_item_0", tmpVal);
      // After these four puts, getLayoutId returns the same id for every variant tag, so the
      // variant cannot be recovered from its result. Only getDataBinder, which reads the tag
      // again, tells the variants apart.
      sKeys.put("layout/item_profile_episode_item_0", tmpVal);
      sKeys.put("layout/item_search_episode_0", R.layout.item_search_episode);
      sKeys.put("layout/item_search_podcast_0", R.layout.item_search_podcast);
      sKeys.put("layout/item_share_soda_daily_list_episode_item_0", R.layout.item_share_soda_daily_list_episode_item);
      sKeys.put("layout/live_account_income_item_0", R.layout.live_account_income_item);
      sKeys.put("layout/live_account_income_layout_0", R.layout.live_account_income_layout);
      sKeys.put("layout/live_account_layout_0", R.layout.live_account_layout);
      sKeys.put("layout/live_account_recharge_item_0", R.layout.live_account_recharge_item);
      sKeys.put("layout/live_account_recharge_layout_0", R.layout.live_account_recharge_layout);
      sKeys.put("layout/live_detail_layout_0", R.layout.live_detail_layout);
      sKeys.put("layout/live_detail_notice_pop_layout_0", R.layout.live_detail_notice_pop_layout);
      sKeys.put("layout/live_main_fragment_0", R.layout.live_main_fragment);
      sKeys.put("layout/live_recharge_list_dialog_0", R.layout.live_recharge_list_dialog);
      sKeys.put("layout/live_recharge_list_item_0", R.layout.live_recharge_list_item);
      sKeys.put("layout/live_report_more_pop_0", R.layout.live_report_more_pop);
      sKeys.put("layout/live_room_chat_item_0", R.layout.live_room_chat_item);
      sKeys.put("layout/live_room_gift_chat_item_0", R.layout.live_room_gift_chat_item);
      sKeys.put("layout/live_room_gift_list_fragment_0", R.layout.live_room_gift_list_fragment);
      sKeys.put("layout/live_room_header_user_item_0", R.layout.live_room_header_user_item);
      sKeys.put("layout/live_room_item_0", R.layout.live_room_item);
      sKeys.put("layout/live_room_join_channel_item_0", R.layout.live_room_join_channel_item);
      sKeys.put("layout/live_room_mic_user_layout_0", R.layout.live_room_mic_user_layout);
      sKeys.put("layout/live_room_system_chat_item_0", R.layout.live_room_system_chat_item);
      sKeys.put("layout/main_bottom_tab_view_0", R.layout.main_bottom_tab_view);
      sKeys.put("layout/main_fragment_layout_0", R.layout.main_fragment_layout);
      sKeys.put("layout/main_setting_fragment_0", R.layout.main_setting_fragment);
      sKeys.put("layout/menu_layout_0", R.layout.menu_layout);
      sKeys.put("layout/my_episode_activity_0", R.layout.my_episode_activity);
      sKeys.put("layout/notice_room_create_item_0", R.layout.notice_room_create_item);
      sKeys.put("layout/podcast_header_view_0", R.layout.podcast_header_view);
      sKeys.put("layout/profile_desc_layout_0", R.layout.profile_desc_layout);
      sKeys.put("layout/profile_fragment_layout_0", R.layout.profile_fragment_layout);
      sKeys.put("layout/profile_history_layout_0", R.layout.profile_history_layout);
      sKeys.put("layout/profile_normal_header_0", R.layout.profile_normal_header);
      sKeys.put("layout/profile_podcast_content_0", R.layout.profile_podcast_content);
      sKeys.put("layout/profile_podcast_header_0", R.layout.profile_podcast_header);
      sKeys.put("layout/public_screen_image_item_0", R.layout.public_screen_image_item);
      sKeys.put("layout/real_name_button_layout_0", R.layout.real_name_button_layout);
      sKeys.put("layout/real_name_layout_0", R.layout.real_name_layout);
      sKeys.put("layout/recharge_history_item_0", R.layout.recharge_history_item);
      sKeys.put("layout/record_draft_layout_0", R.layout.record_draft_layout);
      sKeys.put("layout/record_draft_upload_layout_0", R.layout.record_draft_upload_layout);
      sKeys.put("layout/report_more_pop_0", R.layout.report_more_pop);
      sKeys.put("layout/room_detail_background_dialog_0", R.layout.room_detail_background_dialog);
      sKeys.put("layout/room_detail_background_item_0", R.layout.room_detail_background_item);
      sKeys.put("layout/room_detail_gift_dialog_0", R.layout.room_detail_gift_dialog);
      sKeys.put("layout/room_detail_gift_list_dialog_0", R.layout.room_detail_gift_list_dialog);
      sKeys.put("layout/room_detail_hot_music_list_layout_0", R.layout.room_detail_hot_music_list_layout);
      sKeys.put("layout/room_detail_info_seat_count_fragment_0", R.layout.room_detail_info_seat_count_fragment);
      sKeys.put("layout/room_detail_info_seat_mode_fragment_0", R.layout.room_detail_info_seat_mode_fragment);
      sKeys.put("layout/room_detail_info_setting_fragment_0", R.layout.room_detail_info_setting_fragment);
      sKeys.put("layout/room_detail_member_dialog_0", R.layout.room_detail_member_dialog);
      sKeys.put("layout/room_detail_member_item_0", R.layout.room_detail_member_item);
      sKeys.put("layout/room_detail_member_list_fragment_layout_0", R.layout.room_detail_member_list_fragment_layout);
      sKeys.put("layout/room_detail_more_item_0", R.layout.room_detail_more_item);
      sKeys.put("layout/room_detail_more_setting_dialog_0", R.layout.room_detail_more_setting_dialog);
      sKeys.put("layout/room_detail_music_dialog_0", R.layout.room_detail_music_dialog);
      sKeys.put("layout/room_detail_music_fragment_0", R.layout.room_detail_music_fragment);
      sKeys.put("layout/room_detail_music_history_list_layout_0", R.layout.room_detail_music_history_list_layout);
      sKeys.put("layout/room_detail_music_hot_episode_list_layout_0", R.layout.room_detail_music_hot_episode_list_layout);
      sKeys.put("layout/room_detail_music_hot_list_view_layout_0", R.layout.room_detail_music_hot_list_view_layout);
      sKeys.put("layout/room_detail_music_list_item_0", R.layout.room_detail_music_list_item);
      sKeys.put("layout/room_detail_music_list_layout_0", R.layout.room_detail_music_list_layout);
      sKeys.put("layout/room_detail_music_list_view_layout_0", R.layout.room_detail_music_list_view_layout);
      sKeys.put("layout/room_detail_music_search_episode_list_layout_0", R.layout.room_detail_music_search_episode_list_layout);
      sKeys.put("layout/room_detail_music_selected_list_item_0", R.layout.room_detail_music_selected_list_item);
      sKeys.put("layout/room_detail_public_screen_setting_dialog_0", R.layout.room_detail_public_screen_setting_dialog);
      sKeys.put("layout/room_detail_report_fragment_0", R.layout.room_detail_report_fragment);
      sKeys.put("layout/room_detail_report_item_0", R.layout.room_detail_report_item);
      sKeys.put("layout/room_detail_seat_dialog_0", R.layout.room_detail_seat_dialog);
      sKeys.put("layout/room_detail_seat_item_0", R.layout.room_detail_seat_item);
      sKeys.put("layout/room_detail_sound_effect_dialog_0", R.layout.room_detail_sound_effect_dialog);
      sKeys.put("layout/room_detail_user_dialog_0", R.layout.room_detail_user_dialog);
      sKeys.put("layout/room_edit_tab_dialog_0", R.layout.room_edit_tab_dialog);
      sKeys.put("layout/room_edit_type_dialog_0", R.layout.room_edit_type_dialog);
      sKeys.put("layout/room_info_name_edit_fragment_0", R.layout.room_info_name_edit_fragment);
      sKeys.put("layout/room_info_notice_edit_fragment_0", R.layout.room_info_notice_edit_fragment);
      sKeys.put("layout/room_info_warn_input_fragment_0", R.layout.room_info_warn_input_fragment);
      sKeys.put("layout/room_info_warn_list_fragment_0", R.layout.room_info_warn_list_fragment);
      sKeys.put("layout/room_public_screen_image_dialog_0", R.layout.room_public_screen_image_dialog);
      sKeys.put("layout/room_public_screen_word_dialog_0", R.layout.room_public_screen_word_dialog);
      sKeys.put("layout/room_warn_list_item_0", R.layout.room_warn_list_item);
      sKeys.put("layout/sound_effect_item_0", R.layout.sound_effect_item);
      sKeys.put("layout/square_episode_layout_0", R.layout.square_episode_layout);
      // The last of the 113 entries. tips_pop also closes layoutIndexByResId at index 110, and the
      // two tables list the layouts in the same order, which makes it easier to check one against
      // the other.
      sKeys.put("layout/tips_pop_0", R.layout.tips_pop);
    }
  }
}
