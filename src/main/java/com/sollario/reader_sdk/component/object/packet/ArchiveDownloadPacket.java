/*
 * Mutable holder that carries one content item together with its list position, progress listener
 * and RecyclerView view holder, so they can be passed along as one object. Each field is set
 * independently and stays null (or 0 for the position) until its setter is called.
 */
package com.sollario.reader_sdk.component.object.packet;

import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.IContent;

public class ArchiveDownloadPacket {

    private IContent content;
    private int position;
    private IContentManager.IContentProgressListener progressListener;
    private RecyclerView.ViewHolder viewHolder;

    public IContent getContent() {
        return content;
    }

    public int getPosition() {
        return position;
    }

    public IContentManager.IContentProgressListener getProgressListener() {
        return progressListener;
    }

    public RecyclerView.ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setContent(IContent content) {
        this.content = content;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProgressListener(IContentManager.IContentProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setViewHolder(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
