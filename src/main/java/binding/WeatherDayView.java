package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Data binding of view_weather_day (no variables, no bound views). */
public class WeatherDayView extends EmptyBinding {
    /**
     * The layout binds nothing, so construction only tags the root view.
     */
    public WeatherDayView(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
