/*
 * Shows a pinned, full-width weather card with today's conditions and the six following days. All
 * binding happens once, in the holder constructor. The constructor finds the views, sets fonts and
 * white tints, then calls bindWeather with the data passed from newViewHolder; bindViewHolder does
 * nothing. Icons come from forecast icon filenames: getIconResId tries a drawable named after the
 * filename, then one named through the keyword-to-icon map built in the static block, then a
 * cloudy default. isShowerIcon picks out the icons that get narrower side margins.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.content.model.weather.Forecast;
import com.sylavel.api.content.model.weather.LocalForecast;
import com.sylavel.api.content.model.weather.Location;
import com.sylavel.api.content.model.weather.WeatherData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.article.render.FontLoader;
import app.article.rows.ArticleActionListener;

public class WeatherRow extends SectionItem {

    private WeatherData weather;
    /**
     * Keyword groups paired by index with iconNames: every keyword in group i maps to
     * iconNames[i]. Both arrays hold 22 entries and must keep the same length and order; otherwise
     * the static block pairs the wrong names or throws ArrayIndexOutOfBoundsException.
     */
    static String[][] iconKeywordGroups = new String[][]{
            new String[]{"clearing_shower", "clearing_showers", "drizzle_clearing", "late_shower",
                    "possible_shower", "showers_easing"},
            new String[]{"cloud_and_wind_increasing"},
            new String[]{"cloud_increasing"},
            new String[]{"cloudy", "overcast"},
            new String[]{"drizzle"},
            new String[]{"fog_then_sunny"},
            new String[]{"frost_then"},
            new String[]{"hazy"},
            new String[]{"heavy_rain", "heavy_showers", "rain", "rain_developing", "showers", "showers_increasing"},
            new String[]{"increasing_sunshine", "mostly_sunny"},
            new String[]{"late_thunder", "possible_thunderstorm"},
            new String[]{"mostly_cloudy"},
            new String[]{"rain_and_snow", "rain_tending_to_snow", "snow_tending_to_rain"},
            new String[]{"rain_clearing"},
            new String[]{"snow", "snow_developing", "snow_showers"},
            new String[]{"snowfalls_clearing"},
            new String[]{"sunny"},
            new String[]{"thunderstorms"},
            new String[]{"thunderstorms_clearing"},
            new String[]{"windy_with_rain", "windy_with_showers", "wind_and_rain_increasing", "wind_and_showers_easing"},
            new String[]{"windy"},
            new String[]{"windy_with_snow"},
    };
    static String[] iconNames = new String[]{"shower",
            "windy", "windy", "cloudy", "drizzle", "snow", "snow", "hazy", "heavy_rain", "sunny",
            "thunderstorms", "cloudy", "rain_and_snow", "rain_clearing", "snow", "snowfalls_clearing", "sunny",
            "thunderstorms", "thunderstorms_clearing", "windy_with_rain", "windy", "windy_with_snow"
    };

    /**
     * Filled once by the static block. For example, "late_shower" maps to "shower", so its
     * fallback drawable is weather_shower. A keyword listed in two groups would keep the later
     * group's name.
     */
    static Map<String, String> iconNameMap = new HashMap<>();

    static {
        for (int i = 0; i < iconKeywordGroups.length; i++) {
            for (int j = 0; j < iconKeywordGroups[i].length; j++) {
                iconNameMap.put(iconKeywordGroups[i][j], iconNames[i]);
            }
        }
    }

    public WeatherRow(Context context, WeatherData weatherData, ArticleActionListener listener) {
        super(context, SectionType.SECTION_WEATHER, R.layout.view_weather, listener);
        this.weather = weatherData;
    }

    /**
     * Left empty because data is bound only in the holder constructor, so a rebound holder keeps
     * the weather it was created with.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder _holder) {

    }

    /**
     * Reads only the first location of the first country. It requires at least seven forecasts:
     * index 0 fills today's icon, description, high and low, and indices 1 to 6 fill the six day
     * slots. Day names need at least three characters, since only the first three are shown.
     */
    private static void bindWeather(WeatherViewHolder holder, WeatherData weather,
            Context context) {
        Location location = weather.countries.get(0).locations.get(0);
        LocalForecast localForecast = location.localForecast;
        List<Forecast> forecasts = localForecast.forecasts;

        // Shows the related location's name; String.valueOf turns a null name into the text
        // "null".
        holder.location.setText(String.valueOf(localForecast.relatedLocation.name));

        // Temp
        if (null != location.conditions && location.conditions.size() > 0) {
            // Rounds the first condition's temperature to a whole number, so 21.6 shows as 22;
            // with no conditions the field shows "--" instead.
            holder.temperature.setText(
                    String.valueOf(Math.round(location.conditions.get(0).temperature)));
        } else {
            holder.temperature.setText("--");
        }

        // Icon
        holder.icon.setImageResource(getIconResId(context, forecasts.get(0).iconFilename));

        // Desc
        holder.description.setText(String.valueOf(forecasts.get(0).iconPhrase));

        //High Temp
        holder.highTemp.setText(
                String.valueOf(forecasts.get(0).max) + context.getString(R.string.degree_sign));

        //Low Temp
        holder.lowTemp.setText(
                String.valueOf(forecasts.get(0).min) + context.getString(R.string.degree_sign));

        // Fills the six day slots from forecasts 1 to 6. Each description reads the minimum, a
        // degree sign, a space, the maximum and a degree sign.
        for (int i = 0; i < 6; i++) {
            holder.dayDescriptions[i].setText(
                    String.valueOf(forecasts.get(i + 1).min) +
                            context.getString(R.string.degree_sign) +
                            " " +
                            String.valueOf(forecasts.get(i + 1).max) +
                            context.getString(R.string.degree_sign));

            holder.dayNames[i].setText(
                    String.valueOf(forecasts.get(i + 1).dayName.substring(0, 3)));

            int imageId = getIconResId(context, forecasts.get(i + 1).iconFilename);
            holder.dayIcons[i].setImageResource(imageId);
            // Shower-type icons get half their left and right margins, using integer division, so
            // 7px becomes 3px. Because bindWeather runs once per holder, the halving is not
            // repeated.
            if (isShowerIcon(imageId)) {
                LinearLayout.LayoutParams lpt =
                        (LinearLayout.LayoutParams) holder.dayIcons[i].getLayoutParams();
                lpt.setMargins(
                        lpt.leftMargin / 2,
                        lpt.topMargin,
                        lpt.rightMargin / 2,
                        lpt.bottomMargin);
                holder.dayIcons[i].setLayoutParams(lpt);
            }
        }
    }

    /**
     * Resolves a forecast icon filename to a drawable, and null or empty names give
     * weather_cloudy. A non-empty name must contain a '.', because the key is the text before the
     * first dot; for example, "late_shower.png" gives "late_shower". It tries weather_<key>, then
     * weather_ plus the mapped icon name, then weather_cloudy.
     */
    private static int getIconResId(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return R.drawable.weather_cloudy;
        }
        String key = name.substring(0, name.indexOf("."));
        int id = context.getResources().getIdentifier("weather_" + key, "drawable",
                context.getPackageName());
        if (id == 0) {
            // A key missing from the map concatenates as "weather_null", which matches only if a
            // drawable of that name exists.
            id = context.getResources()
                    .getIdentifier("weather_" + iconNameMap.get(key), "drawable",
                            context.getPackageName());
        }
        if (id == 0) {
            id = R.drawable.weather_cloudy;
        }
        return id;
    }

    /**
     * Compares against a fixed set of eight drawables; only these get narrower margins in the day
     * slots.
     */
    private static boolean isShowerIcon(int iconResource) {
        return iconResource == R.drawable.weather_clearing_shower
                || iconResource == R.drawable.weather_clearing_showers
                || iconResource == R.drawable.weather_drizzle_clearing
                || iconResource == R.drawable.weather_overcast
                || iconResource == R.drawable.weather_possible_thunderstorm
                || iconResource == R.drawable.weather_rain_clearing
                || iconResource == R.drawable.weather_snowfalls_clearing
                || iconResource == R.drawable.weather_thunderstorms_clearing;
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        // The holder binds as soon as it is built, so it needs the data and context here.
        return new WeatherViewHolder(view, weather, context);
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public boolean isPinned() {
        return true;
    }

    /**
     * Holds today's views and three parallel arrays of six slots, one entry per following day.
     */
    public static class WeatherViewHolder extends RecyclerView.ViewHolder {

        TextView[] dayNames;
        ImageView[] dayIcons;
        TextView[] dayDescriptions;
        TextView location;
        TextView temperature;
        TextView highTemp;
        TextView lowTemp;
        ImageView icon;
        TextView description;
        View contentRoot;

        public WeatherViewHolder(View _view, WeatherData weather, Context context) {
            super(_view);

            // Sized six to match the six next_day views and the loop in bindWeather.
            dayNames = new TextView[6];
            dayIcons = new ImageView[6];
            dayDescriptions = new TextView[6];

            // Top part views here
            location = (TextView) itemView.findViewById(R.id.location);
            temperature = (TextView) itemView.findViewById(R.id.temperature);
            highTemp = (TextView) itemView.findViewById(R.id.high_temp);
            lowTemp = (TextView) itemView.findViewById(R.id.low_temp);
            icon = (ImageView) itemView.findViewById(R.id.weather_icon_img);
            // SRC_IN tinting keeps each icon's shape and paints it white; the day icons get the
            // same tint further down.
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            description = (TextView) itemView.findViewById(R.id.weather_desc);
            contentRoot = itemView.findViewById(R.id.weather_view_content_root);

            // TopPart fonts
            temperature.setTypeface(FontLoader.getTypeface(context,
                    context.getString(R.string.font_roboto_condensed_light)));
            location.setTypeface(FontLoader.getTypeface(context,
                    context.getString(R.string.font_roboto_regular)));
            highTemp.setTypeface(FontLoader.getTypeface(context,
                    context.getString(R.string.font_roboto_regular)));
            lowTemp.setTypeface(FontLoader.getTypeface(context,
                    context.getString(R.string.font_roboto_regular)));
            description.setTypeface(FontLoader.getTypeface(context,
                    context.getString(R.string.font_roboto_regular)));

            // Weekly forecast here
            View[] dayContentRoots = new View[6];
            // Each day slot reuses the same child ids, so lookups are scoped to that slot's root.
            // All six roots must exist, or the lookups below throw NullPointerException.
            dayContentRoots[0] = itemView.findViewById(R.id.next_day_1);
            dayContentRoots[1] = itemView.findViewById(R.id.next_day_2);
            dayContentRoots[2] = itemView.findViewById(R.id.next_day_3);
            dayContentRoots[3] = itemView.findViewById(R.id.next_day_4);
            dayContentRoots[4] = itemView.findViewById(R.id.next_day_5);
            dayContentRoots[5] = itemView.findViewById(R.id.next_day_6);
            dayNames[0] = (TextView) dayContentRoots[0].findViewById(R.id.day);
            dayNames[1] = (TextView) dayContentRoots[1].findViewById(R.id.day);
            dayNames[2] = (TextView) dayContentRoots[2].findViewById(R.id.day);
            dayNames[3] = (TextView) dayContentRoots[3].findViewById(R.id.day);
            dayNames[4] = (TextView) dayContentRoots[4].findViewById(R.id.day);
            dayNames[5] = (TextView) dayContentRoots[5].findViewById(R.id.day);
            dayIcons[0] = (ImageView) dayContentRoots[0].findViewById(R.id.weather_icon_img);
            dayIcons[1] = (ImageView) dayContentRoots[1].findViewById(R.id.weather_icon_img);
            dayIcons[2] = (ImageView) dayContentRoots[2].findViewById(R.id.weather_icon_img);
            dayIcons[3] = (ImageView) dayContentRoots[3].findViewById(R.id.weather_icon_img);
            dayIcons[4] = (ImageView) dayContentRoots[4].findViewById(R.id.weather_icon_img);
            dayIcons[5] = (ImageView) dayContentRoots[5].findViewById(R.id.weather_icon_img);
            for (int i = 0; i < dayIcons.length; i++) {
                dayIcons[i].setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
            dayDescriptions[0] = (TextView) dayContentRoots[0].findViewById(R.id.weather_desc);
            dayDescriptions[1] = (TextView) dayContentRoots[1].findViewById(R.id.weather_desc);
            dayDescriptions[2] = (TextView) dayContentRoots[2].findViewById(R.id.weather_desc);
            dayDescriptions[3] = (TextView) dayContentRoots[3].findViewById(R.id.weather_desc);
            dayDescriptions[4] = (TextView) dayContentRoots[4].findViewById(R.id.weather_desc);
            dayDescriptions[5] = (TextView) dayContentRoots[5].findViewById(R.id.weather_desc);

            String font = context.getString(R.string.font_roboto_regular);
            for (int i = 0; i < dayDescriptions.length; i++) {
                dayDescriptions[i].setTypeface(FontLoader.getTypeface(context, font));
            }

            // Binding runs last, after the views and fonts are ready. Data that does not meet
            // bindWeather's requirements, such as fewer than seven forecasts, throws here during
            // holder creation.
            bindWeather(this, weather, context);
        }
    }
}
