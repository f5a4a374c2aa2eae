/*
 * Holds the masthead layout's logo image; of the two images given to the constructor, only the
 * logo is kept as a public field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LogoMastheadBinding extends ViewDataBinding {
	@NonNull
	public final ImageView logoImage;

	protected LogoMastheadBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView backgroundImage, ImageView logoImage) {
		super(_bindingComponent, _root, _localFieldCount);
		this.logoImage = logoImage;
	}
}
