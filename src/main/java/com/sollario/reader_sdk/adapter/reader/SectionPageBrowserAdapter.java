/*
 * A list adapter that shows reader sections by name and highlights the section whose name matches
 * selectedSection, ignoring case, with white underlined text; other sections show in gray.
 * getItemViewType always returns 1, so rows use the section item layout and a SectionViewHolder.
 * Each row passes clicks to the listener given to the constructor and carries its ReaderSection as
 * the tag_metaItem tag. selectedSection is read only while binding, so a change shows only on rows
 * that are bound again.
 */
package com.sollario.reader_sdk.adapter.reader;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.ReaderSection;

import java.util.List;

/**
 * Adapter for Pagebrowser datas
 *
 */

public class SectionPageBrowserAdapter extends BaseRecyclerViewAdapter<ReaderSection,SectionPageBrowserAdapter.SectionViewHolder>{
    private static final String TAG="SectionPageBrowserAdapter";

    public boolean mOrientationLand = false;
    /**
     * Compared ignoring case with each section's name on every bind.
     */
    public String selectedSection = "";



    /**
     * Constructor for passing the OnclickListener and the sections to the adapter
     */
    public SectionPageBrowserAdapter(View.OnClickListener itemClickListener,  List<ReaderSection> values) {
        super(itemClickListener);
        setItems(values);

    }

    @Override
    public int getLayout(int viewType) {
        // Any view type other than 1 falls back to the plain text layout.
        if (viewType == 1) {
            return R.layout.pagebrowser_section_item;
        }
        else {
            return R.layout.view_simple_text;
        }
    }

    @Override
    protected SectionViewHolder getViewHolder(View v, int itemViewType) {


        // Both paths build a SectionViewHolder with the click listener, so a holder is returned
        // for any view type, even after an error.
        try{
            switch (itemViewType){
                case 1:
                    return new SectionViewHolder(v, mItemClickListener);
                default:
            }
        }catch (Throwable e){
            ContentException.Reason reason = ContentException.Reason.EXCEPTION;
            ContentException ex = new ContentException(reason, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return new SectionViewHolder(v, mItemClickListener);
    }


    @Override
    public void onBindViewHolder(final SectionViewHolder holder, int position) {

        try{
            // Passes the section at this position together with the current selectedSection; any
            // failure, such as an out-of-range position, is reported, not thrown.
            holder.bindDatatoViewHolder(position, mList.get(position),selectedSection);
        }catch (Throwable e){
            ContentException.Reason reason = ContentException.Reason.EXCEPTION;
            ContentException ex = new ContentException(reason, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * View holder class holds the reference for the views coming from the Pagebrowser layout
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView sectionText;
        public View.OnClickListener onClickListener;
        /**
         * The listener is set on the whole row, and only when one was given. sectionText stays
         * null if the layout has no section_text view.
         */
        public SectionViewHolder(View v, View.OnClickListener listener) {
           super(v);
            try{
                onClickListener = listener;
                sectionText = v.findViewById(R.id.section_text);
                if(onClickListener != null){
                    v.setOnClickListener(onClickListener);
                }
            }catch (Throwable e){
                ContentException.Reason reason = ContentException.Reason.EXCEPTION;
                ContentException ex = new ContentException(reason, TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        }

        /**
         * The item is stored as a tag so the shared click listener can tell which section was
         * tapped. Example: with selectedSection "news", a section named "News" matches and is
         * drawn underlined in white.
         */
        public void bindDatatoViewHolder(int position, ReaderSection item, String selectedSection) {
            try{
                        itemView.setTag(R.id.tag_metaItem, item);
                        String section = item.name;
                        if(section.equalsIgnoreCase(selectedSection)){
                            SpannableString content = new SpannableString(section);
                            // The underline span covers the whole name, from 0 to its length.
                            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                            if (sectionText != null) {
                                sectionText.setText(content);

                                sectionText.setTextColor(Color.WHITE);
                            }
                        }
                        else{
                            sectionText.setText(section);
                            // Non-selected sections take their gray from the PDFTron tools color
                            // resources.
                            sectionText.setTextColor(ContextCompat.getColor(itemView.getContext(), com.pdftron.pdf.tools.R.color.gray));
                        }

            }catch (Throwable e){
                ContentException.Reason reason = ContentException.Reason.EXCEPTION;
                ContentException ex = new ContentException(reason, TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }

        }

    }






}
