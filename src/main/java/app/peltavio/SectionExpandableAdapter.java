/*
 * Drawer adapter for an animated expandable list: each Section is a group and its subSections are
 * the children. Group rows use one of three layouts, chosen from whether the section is a title
 * item, an app item or a plain section, and the chosen data binding is stored as the view's tag so
 * recycled views skip inflation. One selected group and child, set through setSelection, are
 * highlighted: the group row is shown expanded and the child row gets a bold font and a coloured
 * underline. setSections only replaces the list, so the screen changes only once the list is
 * redrawn.
 */
package app.peltavio;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.binding.DrawerItemTitleBinding;
import app.binding.DrawerListItemAppBinding;
import app.binding.DrawerListItemSectionBinding;

import com.sylavel.api.config.model.Section;
import com.sylavel.handset.view.AnimatedExpandableListView;
import com.smedia.newspaper.ncntnews.R;

import java.util.List;

public class SectionExpandableAdapter extends AnimatedExpandableListView.AnimatedAdapter {

    static class SubsectionViewHolder {
        View underline;
        TextView textView;
    }

    private List<Section> sections;
    private LayoutInflater inflater;
    private String regularFont;
    private String boldFont;

    /**
     * -1 means nothing is selected, since no group or child has that position.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;

    private enum GroupType {
        /**
         * getGroupTypeCount counts all four values, while getGroupType returns the values of
         * TITLE, APP and SECTION.
         */
        SECTION(0), WEBVIEW(1), TITLE(2), APP(3);

        private int value;

        private GroupType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public SectionExpandableAdapter(Context context, List<Section> sections) {
        inflater = LayoutInflater.from(context);
        setSections(sections);
        regularFont = context.getString(R.string.font_roboto_regular);
        boldFont = context.getString(R.string.font_roboto_bold);
    }

    private ViewDataBinding createGroupBinding(int groupPosition, ViewGroup parent) {
        // The layout follows the group's type, the same value the list uses when handing back a
        // recycled view, so the tag cast in getGroupView finds a binding of the matching class.
        int type = getGroupType(groupPosition);
        if (type == GroupType.TITLE.getValue()) {
            return DrawerItemTitleBinding.inflate(inflater, parent, false);
        } else if (type == GroupType.APP.getValue()) {
            return DrawerListItemAppBinding.inflate(inflater, parent, false);
        } else {
            return DrawerListItemSectionBinding.inflate(inflater, parent, false);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A null list, an out-of-range group or child, a null section or missing subSections all
        // give null instead of throwing.
        if (sections == null || sections.size() <= groupPosition) {
            return null;
        }
        Section section = sections.get(groupPosition);
        if (section != null && section.subSections != null && section.subSections.size() > childPosition)
            return section.subSections.get(childPosition);
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the child positions themselves, unique only within one group.
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        SubsectionViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent leaves the row without the parent's layout params.
            convertView = inflater.inflate(R.layout.drawer_list_item_subsection,null);
            viewHolder = new SubsectionViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textview_subsection);
            viewHolder.underline = convertView.findViewById(R.id.view_selection_underline);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SubsectionViewHolder) convertView.getTag();
        }

        Section section = sections.get(groupPosition);
        // A section without subSections gets an empty label.
        if (section == null || section.subSections == null)
            viewHolder.textView.setText("");
        else
            viewHolder.textView.setText(section.subSections.get(childPosition).title);

        int colorId = R.color.drawer_divider;
        String fontName = regularFont;

        // Example: after setSelection(2, 1) only child 1 of group 2 gets the bold font and the
        // drawer_subsection_text underline; every other row gets the regular font and
        // drawer_divider, both set each time because rows are recycled.
        if (selectedGroup == groupPosition && selectedChild == childPosition) {
            colorId = R.color.drawer_subsection_text;
            fontName = boldFont;
        }

        ViewBindingAdapters.setFont(viewHolder.textView, fontName);
        viewHolder.underline.setBackgroundResource(colorId);

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Same guards as getChild, giving 0 children instead of throwing.
        if (sections == null || sections.size() <= groupPosition) {
            return 0;
        }
        Section section = sections.get(groupPosition);
        if (section == null || section.subSections == null)
            return 0;
        return section.subSections.size();
    }

    @Override
    public int getGroupTypeCount() {
        return GroupType.values().length;
    }

    @Override
    public int getGroupType(int groupPosition) {
        Section section = sections.get(groupPosition);
        // The title check comes first, so a section that is both a title item and an app item is
        // shown as a title.
        if (section.isTitleItem())
            return GroupType.TITLE.getValue();

        if (section.isAppItem())
            return GroupType.APP.getValue();

        return GroupType.SECTION.getValue();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (sections == null || sections.size() <= groupPosition)
            return null;
        return sections.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (sections == null)
            return 0;
        return sections.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewDataBinding binding;

        if (convertView == null) {
            binding = createGroupBinding(groupPosition, parent);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ViewDataBinding) convertView.getTag();
        }

        Section section = sections.get(groupPosition);

        if (binding instanceof DrawerListItemSectionBinding) {
            DrawerListItemSectionBinding sectionBinding = (DrawerListItemSectionBinding) binding;
            sectionBinding.setSection(section);
            // handles group selection
            sectionBinding.setExpanded(selectedGroup == groupPosition);
        } else if (binding instanceof DrawerItemTitleBinding) {
            DrawerItemTitleBinding titleBinding = (DrawerItemTitleBinding) binding;
            titleBinding.setSection(section);
        } else if (binding instanceof DrawerListItemAppBinding) {
            DrawerListItemAppBinding appBinding = (DrawerListItemAppBinding) binding;
            appBinding.setSection(section);
        }

        // Below Lollipop the binding is flushed at once so the row shows the new section
        // immediately; on later versions the update waits for the binding's normal scheduling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            binding.executePendingBindings();

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public void setSelection(int groupPosition, int childPosition) {
        selectedGroup = groupPosition;
        selectedChild = childPosition;

        // Redrawing every row moves the highlight from the old selection to the new one.
        notifyDataSetChanged();
    }
}
