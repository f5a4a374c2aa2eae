/*
 * Abstract data binding for a section list row that holds a Section with selected and expanded
 * states, plus static inflate helpers for that row's layout. Concrete subclasses such as
 * SectionItemBinding implement the setters and turn the state into views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylavel.api.config.model.Section;
import com.smedia.newspaper.ncntnews.R;

public abstract class SectionItemBaseBinding extends ViewDataBinding {
  protected Section mSection;

  protected boolean mSelected;

  protected boolean mExpanded;

  protected SectionItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static SectionItemBaseBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionItemBaseBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal returns the binding created for this layout; the cast throws if that binding
    // is not a SectionItemBaseBinding.
    return (SectionItemBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mynews_addtopics_list_item, root, attachToRoot, component);
  }

  public abstract void setSelected(boolean Selected);
  public boolean getSelected() {
    return mSelected;
  }
  public Section getSection() {
    return mSection;
  }
  public abstract void setExpanded(boolean Expanded);

}
