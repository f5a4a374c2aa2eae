package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Data binding of view_weather (no variables, no bound views). */
public class WeatherView extends EmptyBinding {
    /**
     * The layout binds nothing, so construction only tags the root view.
     */
    public WeatherView(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
