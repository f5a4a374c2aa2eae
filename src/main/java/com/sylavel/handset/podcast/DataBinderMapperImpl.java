/*
 * Resolves the podcast module's five data-bound layouts to binding objects. The static table turns
 * an R.layout id into a local case number, and getDataBinder checks the root view's tag before it
 * builds the binding class for that case. getLayoutId goes the other way, from a tag string to the
 * layout id. Ids and tags outside the table give null or 0, so the caller can tell that the layout
 * is not handled here.
 */
package com.sylavel.handset.podcast;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.BannerCarouselBindingImpl;
import app.databinding.CategoryBindingImpl;
import app.databinding.ChannelCardBindingImpl;
import app.databinding.ChannelItemDetailedBindingImpl;
import app.databinding.ChannelRowBindingImpl;

/**
 * The podcast module's layouts and their binding classes (app.databinding); the app's mapper
 * lists this one among its dependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "not in the table".
   */
  private static final int LAYOUT_FRAGMENTPODCASTBROWSE = 1;
  private static final int LAYOUT_VIEWFAVORITECHANNELSKY = 2;
  private static final int LAYOUT_VIEWINDEXCATEGORYITEM = 3;
  private static final int LAYOUT_VIEWINDEXCHANNELITEM = 4;
  private static final int LAYOUT_VIEWINDEXHEROITEM = 5;

  /**
   * The initial capacity of 5 matches the five entries put below.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(5);

  static {
    layoutIdMap.put(R.layout.fragment_podcast_browse, LAYOUT_FRAGMENTPODCASTBROWSE);
    layoutIdMap.put(R.layout.view_favorite_channel_sky, LAYOUT_VIEWFAVORITECHANNELSKY);
    layoutIdMap.put(R.layout.view_index_category_item, LAYOUT_VIEWINDEXCATEGORYITEM);
    layoutIdMap.put(R.layout.view_index_channel_item, LAYOUT_VIEWINDEXCHANNELITEM);
    layoutIdMap.put(R.layout.view_index_hero_item, LAYOUT_VIEWINDEXHEROITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not put in the static block yields 0 here, the check fails, and the method
    // returns null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if (localizedLayoutId > 0) {
      // The id has already matched at this point, so a missing tag is treated as an error rather
      // than a null result.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_FRAGMENTPODCASTBROWSE:
          // Example: R.layout.fragment_podcast_browse maps to case 1. With the tag
          // "layout/fragment_podcast_browse_0" a BannerCarouselBindingImpl is built, and any other
          // tag throws.
          if ("layout/fragment_podcast_browse_0".equals(tag)) {
            return new BannerCarouselBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_podcast_browse is invalid. Received: " + tag);
        case LAYOUT_VIEWFAVORITECHANNELSKY:
          if ("layout/view_favorite_channel_sky_0".equals(tag)) {
            return new ChannelItemDetailedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_favorite_channel_sky is invalid. Received: " + tag);
        case LAYOUT_VIEWINDEXCATEGORYITEM:
          if ("layout/view_index_category_item_0".equals(tag)) {
            return new CategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_index_category_item is invalid. Received: " + tag);
        case LAYOUT_VIEWINDEXCHANNELITEM:
          if ("layout/view_index_channel_item_0".equals(tag)) {
            return new ChannelCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_index_channel_item is invalid. Received: " + tag);
        case LAYOUT_VIEWINDEXHEROITEM:
          if ("layout/view_index_hero_item_0".equals(tag)) {
            return new ChannelRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_index_hero_item is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * The multi-view form maps no layouts here and returns null for every id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Switching on a null String throws in Java, so a null tag is answered with 0 before the
    // switch.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/fragment_podcast_browse_0": return R.layout.fragment_podcast_browse;
      case "layout/view_favorite_channel_sky_0": return R.layout.view_favorite_channel_sky;
      case "layout/view_index_category_item_0": return R.layout.view_index_category_item;
      case "layout/view_index_channel_item_0": return R.layout.view_index_channel_item;
      case "layout/view_index_hero_item_0": return R.layout.view_index_hero_item;
      default: return 0;
    }
  }

  /**
   * Turns a BR field id back into its property name. Ids other than the four listed give null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    switch (localId) {
      case binding.BR._all: return "_all";
      case binding.BR.category: return "category";
      case binding.BR.channelInfo: return "channelInfo";
      case binding.BR.viewModel: return "viewModel";
      default: return null;
    }
  }

  /**
   * Reports no further mappers to consult.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    return new ArrayList<DataBinderMapper>(0);
  }
}
