/*
 * Resolves data-binding classes for three layouts. A layout resource id is mapped to a local key
 * from 1 to 3, the root view's tag is checked against the expected "layout/<name>_0" string, and
 * the matching binding class is built. getLayoutId performs the reverse lookup from tag to
 * resource id. Base-adapter bindings come from the one mapper returned by collectDependencies.
 */
package com.sylavel.api.article;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import binding.ArticleSection;
import binding.WeatherDayView;
import binding.WeatherView;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local keys start at 1 because SparseIntArray.get returns 0 for an absent id, and 0 is what
     * the lookups test against to reject unknown layouts.
     */
    private static final SparseIntArray layoutIds;

    static {
        layoutIds = new SparseIntArray(3);
        layoutIds.put(R.layout.section_item_mynews, 1);
        layoutIds.put(R.layout.view_weather, 2);
        layoutIds.put(R.layout.view_weather_day, 3);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unregistered layout id yields 0 here, so the switch is skipped and the method returns
        // null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A registered layout whose root has no tag fails with RuntimeException; a tag naming
            // another layout or variant fails with IllegalArgumentException.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/section_item_mynews_0".equals(tag)) {
                        return new ArticleSection(component, view);
                    }
                    throw new IllegalArgumentException("The tag for section_item_mynews is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/view_weather_0".equals(tag)) {
                        return new WeatherView(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_weather is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/view_weather_day_0".equals(tag)) {
                        return new WeatherDayView(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_weather_day is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * For multi-root layouts only the first view's tag is checked; every path, a registered layout
     * included, returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // String.valueOf turns a null tag into "null", which matches no case, so the method
        // returns 0 instead of throwing from a switch on null.
        switch (String.valueOf(tag)) {
            case "layout/section_item_mynews_0":
                return R.layout.section_item_mynews;
            case "layout/view_weather_0":
                return R.layout.view_weather;
            case "layout/view_weather_day_0":
                return R.layout.view_weather_day;
        }
        return 0;
    }

    /** None of these layouts declares a binding variable. */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
