/*
 * Data binding for a section list row that shows the section title and one icon, chosen from the
 * section's sub-sections, the selected flag and the expanded flag. Setters mark bits 0x1 for the
 * section, 0x2 for selected and 0x4 for expanded, and invalidateAll marks 0x8. executeBindings
 * snapshots the flags, works out which icon applies, then updates the title and icon views.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.api.config.model.Section;
import com.smedia.newspaper.ncntnews.R;

import java.util.List;

import app.peltavio.ViewBindingAdapters;

public class SectionItemBinding extends SectionItemBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * With no id map, all three views (root, title and icon) come from mapBindings by index.
   */
  private static final SparseIntArray sViewsWithIds = null;

  // views
  private final TextView titleView;

  private final ImageView iconView;

  private final RelativeLayout rootLayout;

  // dirty flag
  private long dirtyFlags = -1;

  public SectionItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private SectionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleView = (TextView) bindings[1];
    this.titleView.setTag(null);
    this.iconView = (ImageView) bindings[2];
    this.iconView.setTag(null);
    setRootTag(root);
    // Sets bit 0x8, which falls inside every mask in executeBindings, so the first pass sets the
    // font, the title and the icon.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    Section section = mSection;
    boolean selected = mSelected;
    boolean expanded = mExpanded;

    String sectionTitle = null;
    List<Section> sectionSubSections = null;
    boolean sectionSubSectionsNotNull = false;
    boolean sectionSubSectionsNotEmpty = false;
    boolean expandable = false;
    Drawable selectionIcon = null;
    Drawable expandIcon = null;
    Drawable icon = null;

    // Any change to the section, selected or expanded state re-reads the section, because the icon
    // choice depends on all three.
    if ((dirtyFlags & 0xfL) != 0) {
      // The title is read only for a new section or a full invalidation; a null section leaves it
      // null, which clears the title view.
      if ((dirtyFlags & 0x9L) != 0 && section != null) {
        // read section.title
        sectionTitle = section.title;
      }
      if (section != null) {
        // read section.subSections
        sectionSubSections = section.subSections;
      }
      // read section.subSections != null
      sectionSubSectionsNotNull = (sectionSubSections) != (null);
      if (sectionSubSectionsNotNull) {
        dirtyFlags |= 0x800L;
      }
      else {
        dirtyFlags |= 0x400L;
      }
    }
    if ((dirtyFlags & 0x800L) != 0) {
      // Reached only when subSections is non-null, so this is true exactly when the list has at
      // least one entry.
      sectionSubSectionsNotEmpty = !(sectionSubSections != null ? sectionSubSections.isEmpty() : false);
    }
    if ((dirtyFlags & 0xfL) != 0) {
      // an expand arrow replaces the add/remove icon when the section has sub-sections
      if (sectionSubSectionsNotNull) {
        // Example: a null or empty subSections list leaves expandable false and sets 0x10, while a
        // list of three entries sets 0x20.
        expandable = sectionSubSectionsNotEmpty;
      }
      if (expandable) {
        dirtyFlags |= 0x20L;
      }
      else {
        dirtyFlags |= 0x10L;
      }
    }
    if ((dirtyFlags & 0x10L) != 0) {
      // Rows that cannot expand show the remove icon when selected and the add icon otherwise.
      if (selected) {
        dirtyFlags |= 0x200L;
      }
      else {
        dirtyFlags |= 0x100L;
      }
      selectionIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.iconView.getContext(),
          selected ? R.drawable.ic_mynews_remove : R.drawable.ic_mynews_add);
    }
    if ((dirtyFlags & 0x20L) != 0) {
      // Expandable rows show the down arrow when expanded and the right arrow otherwise; the
      // selected flag plays no part for them.
      if (expanded) {
        dirtyFlags |= 0x80L;
      }
      else {
        dirtyFlags |= 0x40L;
      }
      expandIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.iconView.getContext(),
          expanded ? R.drawable.arrow_down_icon_large : R.drawable.arrow_right_icon_large);
    }
    if ((dirtyFlags & 0xfL) != 0) {
      // Each pass loads only the drawable that matches expandable, and that drawable is the one
      // applied.
      icon = expandable ? expandIcon : selectionIcon;
    }
    if ((dirtyFlags & 0x8L) != 0) {
      // The font comes from a string resource and is set only on full invalidation.
      ViewBindingAdapters.setFont(this.titleView,
          this.titleView.getResources().getString(R.string.font_roboto_regular));
    }
    if ((dirtyFlags & 0x9L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, sectionTitle);
    }
    if ((dirtyFlags & 0xfL) != 0) {
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, icon);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Ids 18, 1 and 7 map to the section, selected and expanded setters; other ids return false,
    // and a null for either boolean throws on unboxing.
    if (18 == variableId) {
      setSection((Section) variable);
    }
    else if (1 == variableId) {
      setSelected((boolean) variable);
    }
    else if (7 == variableId) {
      setExpanded((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSelected(boolean Selected) {
    // Each setter stores its value, sets its bit under the lock, notifies observers with its
    // property id and requests a rebind.
    this.mSelected = Selected;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  public void setSection(Section Section) {
    this.mSection = Section;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  public void setExpanded(boolean Expanded) {
    this.mExpanded = Expanded;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }
}
