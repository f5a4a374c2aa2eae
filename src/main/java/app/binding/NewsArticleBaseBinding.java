/*
 * Accepts an article layout's views through the constructor, including two nested innings-score
 * bindings, but keeps none of them as fields.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class NewsArticleBaseBinding extends ViewDataBinding {
	protected NewsArticleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
			TextView articleCaption, LinearLayout articleContainerLayout,
			TextView articleIntroText, TextView articleLastUpdatedText,
			TextView articleSmallByline, TextView articleSmallSectionTitle,
			SimpleDraweeView articleThumbnail, SimpleDraweeView articleTitleImageView,
			TextView articleTitleText, TextView articleTopByline,
			InningsScoresBinding bottomInnings, InningsScoresBinding topInnings) {
		// Only the component, the root and the local field count reach ViewDataBinding.
		super(_bindingComponent, _root, _localFieldCount);
	}
}
