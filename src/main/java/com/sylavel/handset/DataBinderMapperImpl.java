/*
 * Maps this app's layout resources to their data-binding classes. A static table turns each
 * R.layout ID into a local constant from 1 to 23. getDataBinder looks the ID up, checks that the
 * root view's tag reads "layout/<name>_0", and constructs the matching binding, throwing when the
 * tag is missing or different. IDs not in the table yield null. collectDependencies names three
 * more mappers that cover layouts from other modules. getLayoutId works in the other direction,
 * turning a tag back into a layout ID by reflection on R.layout.
 */
package com.sylavel.handset;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.smedia.newspaper.ncntnews.R;

import java.util.ArrayList;
import java.util.List;

import app.binding.AddTopicsListTitleBindingImpl;
import app.binding.ClickableRowBinding;
import app.binding.DrawerHeaderBindingImpl;
import app.binding.DrawerListItemAppBindingImpl;
import app.binding.ExpandableItemBindingImpl;
import app.binding.FragmentContainerBinding;
import app.binding.FragmentSettingsBindingImpl;
import app.binding.HomeScaffoldBinding;
import app.binding.IconLabelBinding;
import app.binding.LogoMastheadBindingImpl;
import app.binding.MatchInfoBinding;
import app.binding.MatchStatsBinding;
import app.binding.MessageBarBindingImpl;
import app.binding.MyNewsEditBindingImpl;
import app.binding.MyNewsEditBindingImpl2;
import app.binding.MyNewsSplashBindingImpl;
import app.binding.MyTopicsListItemBindingImpl;
import app.binding.RoadblockFragmentBindingImpl;
import app.binding.SectionItemBinding;
import app.binding.SectionNameBinding;
import app.binding.SectionTitleBinding;
import app.binding.SwitchRowBinding;
import app.binding.TabTextBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats 0 as "not one of this module's layouts". A new layout needs the next free
   * number, an entry in the static table and a case in the switch.
   */
  private static final int LAYOUT_ACTIVITYEDITMYNEWS = 1;
  private static final int LAYOUT_ACTIVITYEDITMYNEWSINTRO = 2;
  private static final int LAYOUT_ACTIVITYSPLASH = 3;
  private static final int LAYOUT_ACTIVITYWEBVIEW = 4;
  private static final int LAYOUT_APPBARMAIN = 5;
  private static final int LAYOUT_BOTTOMNAVITEM = 6;
  private static final int LAYOUT_DRAWERHEADER = 7;
  private static final int LAYOUT_DRAWERLISTITEMAPP = 8;
  private static final int LAYOUT_DRAWERLISTITEMSECTION = 9;
  private static final int LAYOUT_DRAWERLISTITEMTITLE = 10;
  private static final int LAYOUT_FRAGMENTCOMMONSCORECARD = 11;
  private static final int LAYOUT_FRAGMENTMYNEWSSPLASH = 12;
  private static final int LAYOUT_FRAGMENTROADBLOCK = 13;
  private static final int LAYOUT_FRAGMENTSETTINGS = 14;
  private static final int LAYOUT_FRAGMENTTESTMATCH = 15;
  private static final int LAYOUT_MYNEWSADDTOPICSLISTITEM = 16;
  private static final int LAYOUT_MYNEWSADDTOPICSLISTTITLE = 17;
  private static final int LAYOUT_MYNEWSMYTOPICSLISTITEM = 18;
  private static final int LAYOUT_ROWSETTINGS = 19;
  private static final int LAYOUT_SECTIONERROR = 20;
  private static final int LAYOUT_SECTIONTABITEM = 21;
  private static final int LAYOUT_VIEWFAQITEM = 22;
  private static final int LAYOUT_VIEWMESSAGEBAR = 23;

  /**
   * The initial capacity of 23 matches the 23 entries put in the static block; more entries still
   * work, as the array grows.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(23);

  static {
    // Keys are R.layout IDs and values are the local constants, and the switch relies on each
    // pairing. For example, if activity_splash were paired with LAYOUT_ACTIVITYWEBVIEW, its tag
    // "layout/activity_splash_0" would fail the "layout/activity_webview_0" check and throw.
    layoutIdMap.put(R.layout.activity_edit_mynews, LAYOUT_ACTIVITYEDITMYNEWS);
    layoutIdMap.put(R.layout.activity_edit_mynews_intro, LAYOUT_ACTIVITYEDITMYNEWSINTRO);
    layoutIdMap.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    layoutIdMap.put(R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    layoutIdMap.put(R.layout.app_bar_main, LAYOUT_APPBARMAIN);
    layoutIdMap.put(R.layout.bottom_nav_item, LAYOUT_BOTTOMNAVITEM);
    layoutIdMap.put(R.layout.drawer_header, LAYOUT_DRAWERHEADER);
    layoutIdMap.put(R.layout.drawer_list_item_app, LAYOUT_DRAWERLISTITEMAPP);
    layoutIdMap.put(R.layout.drawer_list_item_section, LAYOUT_DRAWERLISTITEMSECTION);
    layoutIdMap.put(R.layout.drawer_list_item_title, LAYOUT_DRAWERLISTITEMTITLE);
    layoutIdMap.put(R.layout.fragment_common_scorecard, LAYOUT_FRAGMENTCOMMONSCORECARD);
    layoutIdMap.put(R.layout.fragment_mynews_splash, LAYOUT_FRAGMENTMYNEWSSPLASH);
    layoutIdMap.put(R.layout.fragment_roadblock, LAYOUT_FRAGMENTROADBLOCK);
    layoutIdMap.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    layoutIdMap.put(R.layout.fragment_test_match, LAYOUT_FRAGMENTTESTMATCH);
    layoutIdMap.put(R.layout.mynews_addtopics_list_item, LAYOUT_MYNEWSADDTOPICSLISTITEM);
    layoutIdMap.put(R.layout.mynews_addtopics_list_title, LAYOUT_MYNEWSADDTOPICSLISTTITLE);
    layoutIdMap.put(R.layout.mynews_mytopics_list_item, LAYOUT_MYNEWSMYTOPICSLISTITEM);
    layoutIdMap.put(R.layout.row_settings, LAYOUT_ROWSETTINGS);
    layoutIdMap.put(R.layout.section_error, LAYOUT_SECTIONERROR);
    layoutIdMap.put(R.layout.section_tab_item, LAYOUT_SECTIONTABITEM);
    layoutIdMap.put(R.layout.view_faq_item, LAYOUT_VIEWFAQITEM);
    layoutIdMap.put(R.layout.view_message_bar, LAYOUT_VIEWMESSAGEBAR);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // These mappers cover layouts and binding IDs from the data-binding base adapters and the
    // article and podcast modules, none of which appear in this class's table.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sylavel.api.article.DataBinderMapperImpl());
    result.add(new com.sylavel.handset.podcast.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // An unknown ID comes back as 0, skips the switch and reaches the final return null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A mapped layout must carry its binding tag on the root view; a view without one fails here
      // with a RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag for its layout. The class it builds does not always
      // share the layout's name: activity_splash yields LogoMastheadBindingImpl and row_settings
      // yields SwitchRowBinding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEDITMYNEWS: {
          // The "_0" suffix must match exactly, so a root tagged "layout/activity_edit_mynews_1"
          // reaches the throw below.
          if("layout/activity_edit_mynews_0".equals(tag)) {
            return new MyNewsEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_mynews is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITMYNEWSINTRO: {
          if("layout/activity_edit_mynews_intro_0".equals(tag)) {
            // The intro layout gets its own class, MyNewsEditBindingImpl2, separate from the one
            // built for activity_edit_mynews.
            return new MyNewsEditBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_mynews_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if("layout/activity_splash_0".equals(tag)) {
            return new LogoMastheadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if("layout/activity_webview_0".equals(tag)) {
            // activity_webview is bound with FragmentContainerBinding, not a class named after the
            // layout.
            return new FragmentContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_APPBARMAIN: {
          if("layout/app_bar_main_0".equals(tag)) {
            return new HomeScaffoldBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMNAVITEM: {
          if("layout/bottom_nav_item_0".equals(tag)) {
            return new IconLabelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_nav_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWERHEADER: {
          if("layout/drawer_header_0".equals(tag)) {
            return new DrawerHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drawer_header is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWERLISTITEMAPP: {
          if("layout/drawer_list_item_app_0".equals(tag)) {
            return new DrawerListItemAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drawer_list_item_app is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWERLISTITEMSECTION: {
          if("layout/drawer_list_item_section_0".equals(tag)) {
            // The section layout builds SectionTitleBinding, while the title layout in the next
            // case builds SectionNameBinding.
            return new SectionTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for drawer_list_item_section is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWERLISTITEMTITLE: {
          if("layout/drawer_list_item_title_0".equals(tag)) {
            return new SectionNameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for drawer_list_item_title is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONSCORECARD: {
          if("layout/fragment_common_scorecard_0".equals(tag)) {
            // The scorecard layout builds MatchInfoBinding, and fragment_test_match further down
            // builds MatchStatsBinding.
            return new MatchInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_scorecard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYNEWSSPLASH: {
          if("layout/fragment_mynews_splash_0".equals(tag)) {
            return new MyNewsSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mynews_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTROADBLOCK: {
          if("layout/fragment_roadblock_0".equals(tag)) {
            return new RoadblockFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_roadblock is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTMATCH: {
          if("layout/fragment_test_match_0".equals(tag)) {
            return new MatchStatsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_match is invalid. Received: " + tag);
        }
        case  LAYOUT_MYNEWSADDTOPICSLISTITEM: {
          if("layout/mynews_addtopics_list_item_0".equals(tag)) {
            // The add-topics item builds SectionItemBinding, while its title layout in the next
            // case builds AddTopicsListTitleBindingImpl.
            return new SectionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mynews_addtopics_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MYNEWSADDTOPICSLISTTITLE: {
          if("layout/mynews_addtopics_list_title_0".equals(tag)) {
            return new AddTopicsListTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mynews_addtopics_list_title is invalid. Received: " + tag);
        }
        case  LAYOUT_MYNEWSMYTOPICSLISTITEM: {
          if("layout/mynews_mytopics_list_item_0".equals(tag)) {
            return new MyTopicsListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mynews_mytopics_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSETTINGS: {
          if("layout/row_settings_0".equals(tag)) {
            return new SwitchRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONERROR: {
          if("layout/section_error_0".equals(tag)) {
            // section_error is bound with ClickableRowBinding.
            return new ClickableRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for section_error is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONTABITEM: {
          if("layout/section_tab_item_0".equals(tag)) {
            return new TabTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for section_tab_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFAQITEM: {
          if("layout/view_faq_item_0".equals(tag)) {
            return new ExpandableItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_faq_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMESSAGEBAR: {
          if("layout/view_message_bar_0".equals(tag)) {
            return new MessageBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_message_bar is invalid. Received: " + tag);
        }
      }
    }
    // Every constant from 1 to 23 has a case that returns or throws, so null is reached only for a
    // layout ID absent from the table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    // For a mapped layout only the first view's tag is checked, and a missing tag throws; mapped
    // or not, this overload then returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The layout id of a binding tag ("layout/activity_splash_0" gives R.layout.activity_splash), or
   * 0 when the tag names no layout of this app.
   */
  @Override
  public int getLayoutId(String tag) {
    // Any tag not shaped "layout/..._0" gives 0 without reflection. Because "layout/" ends in a
    // slash, the shortest tag that passes has 9 characters, so the substring below always has a
    // valid range.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // Strips the 7-character prefix and 2-character suffix, then reads that static int field of
      // R.layout with a null receiver. For example, "layout/row_settings_0" has length 21, so
      // substring(7, 19) gives "row_settings".
      return R.layout.class.getField(tag.substring("layout/".length(), tag.length() - 2)).getInt(null);
    } catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  /** None of this module's layouts declares a binding variable. */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
