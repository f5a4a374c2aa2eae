/*
 * Extends ReaderEdition with template-specific edition data: cache and image strings, publication
 * and processing times, push and processing flags, an application GUID, modes, section and pullout
 * lists, a page-browser section map and edition rules. An instance can be created empty, copied
 * from another, or rebuilt from a Parcel. writeToParcel and TemplateEdition(Parcel) list the
 * fields in the same order after the parent's data, so a field added to one must be added to the
 * other at the same position. addContent fills this edition's null sections, pullouts and
 * page-browser map from another TemplateEdition. Equality and hashing use only the parent's
 * result, so editions that differ only in these fields compare equal.
 */
package com.sollario.reader_sdk.component.object.content.template;

import android.os.Parcel;
import android.util.SparseArray;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.listener.IBrowsable;
import com.sollario.reader_sdk.component.object.config.PSConfigEditionRules;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@SuppressWarnings({"EqualsHashCode"})
public class TemplateEdition extends ReaderEdition implements IBrowsable {
    // Fully qualified class name, used as the tag on ContentException reports from addContent.
    private static final String TAG = TemplateEdition.class.getName();

    public String getApplicationGuid() {
        return applicationGuid;
    }

    public String getArticleMode() {
        return articleMode;
    }

    public String getCache() {
        return cache;
    }

    public String getDateMode() {
        return dateMode;
    }

    public PSConfigEditionRules getEditionRules() {
        return editionRules;
    }

    public long getEpochPubDate() {
        return epochPubDate;
    }

    public String getFlow() {
        return flow;
    }

    @Override
    public String getImage() {
        return image;
    }

    public boolean isLive() {
        return this.isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public long getLastProcessed() {
        return lastProcessed;
    }

    public SparseArray<String> getPageBrowserSections() {
        return mPageBrowserSections;
    }

    @Override
    public String getPubGuid() {
        // Delegates to the parent's getPublicationId.
        return getPublicationId();
    }

    public List<TemplatePullout> getTemplatePullouts() {
        return mTemplatePullouts;
    }

    public List<TemplateSection> getTemplateSections() {
        return templateSections;
    }

    public boolean isFinishedProcessing() {
        return finishedProcessing;
    }

    public boolean isSilentPushSent() {
        return silentPushSent;
    }

    public void setApplicationGuid(String applicationGuid) {
        this.applicationGuid = applicationGuid;
    }

    public void setArticleMode(String articleMode) {
        this.articleMode = articleMode;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public void setDateMode(String dateMode) {
        this.dateMode = dateMode;
    }

    public void setEditionRules(PSConfigEditionRules editionRules) {
        this.editionRules = editionRules;
    }

    public void setEpochPubDate(long epochPubDate) {
        this.epochPubDate = epochPubDate;
    }

    public void setFinishedProcessing(boolean finishedProcessing) {
        this.finishedProcessing = finishedProcessing;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastProcessed(long lastProcessed) {
        this.lastProcessed = lastProcessed;
    }

    public void setPageBrowserSections(SparseArray<String> PageBrowserSections) {
        this.mPageBrowserSections = PageBrowserSections;
    }

    public void setSilentPushSent(boolean silentPushSent) {
        this.silentPushSent = silentPushSent;
    }

    public void setTemplatePullouts(List<TemplatePullout> templatePullouts) {
        this.mTemplatePullouts = templatePullouts;
    }

    public void setTemplateSections(List<TemplateSection> templateSections) {
        this.templateSections = templateSections;
    }

    // Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's state first, then this class's fields in the order TemplateEdition(Parcel)
        // reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(cache);
        dest.writeString(image);
        dest.writeLong(epochPubDate);
        dest.writeLong(lastProcessed);
        // Booleans go out as one byte each, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (silentPushSent ? 1 : 0));
        dest.writeByte((byte) (finishedProcessing ? 1 : 0));
        dest.writeString(applicationGuid);
        dest.writeString(dateMode);
        dest.writeByte((byte) (isLive ? 1 : 0));
        dest.writeString(articleMode);
        dest.writeString(flow);
        // writeTypedList writes a count, or -1 for a null list, then each element;
        // createTypedArrayList on the reading side turns -1 back into null.
        dest.writeTypedList(templateSections);
        dest.writeTypedList(mTemplatePullouts);
        // Values are written with writeValue; the reader supplies String's class loader.
        dest.writeSparseArray(mPageBrowserSections);
        // Writes the class name before the data, so a null editionRules reads back as null.
        dest.writeParcelable(editionRules, flags);
    }

    public TemplateEdition() {
    }

    // When pCopy is null the fields here keep their declared defaults, such as finishedProcessing
    // being true.
    public TemplateEdition(TemplateEdition pCopy) {
        super(pCopy);
        if (pCopy != null) {
            cache = pCopy.cache;
            image = pCopy.image;
            epochPubDate = pCopy.epochPubDate;
            lastProcessed = pCopy.lastProcessed;
            silentPushSent = pCopy.silentPushSent;
            finishedProcessing = pCopy.finishedProcessing;
            applicationGuid = pCopy.applicationGuid;
            dateMode = pCopy.dateMode;
            isLive = pCopy.isLive;
            articleMode = pCopy.articleMode;
            flow = pCopy.flow;
            // The lists and the sparse array get new containers, so adding or removing entries on
            // the copy leaves the original unchanged. The elements themselves are shared, and so
            // is editionRules.
            templateSections = pCopy.templateSections == null ? null : new ArrayList<>(pCopy.templateSections);
            mTemplatePullouts = pCopy.mTemplatePullouts == null ? null : new ArrayList<>(pCopy.mTemplatePullouts);
            mPageBrowserSections = pCopy.mPageBrowserSections == null ? null : pCopy.mPageBrowserSections.clone();
            editionRules = pCopy.editionRules;
        }
    }

    public TemplateEdition(Parcel in) {
        super(in);
        cache = in.readString();
        image = in.readString();
        epochPubDate = in.readLong();
        lastProcessed = in.readLong();
        silentPushSent = in.readByte() != 0;
        finishedProcessing = in.readByte() != 0;
        applicationGuid = in.readString();
        dateMode = in.readString();
        isLive = in.readByte() != 0;
        articleMode = in.readString();
        flow = in.readString();
        // Each list comes back as a new ArrayList built by the element type's CREATOR.
        templateSections = in.createTypedArrayList(TemplateSection.CREATOR);
        mTemplatePullouts = in.createTypedArrayList(TemplatePullout.CREATOR);
        mPageBrowserSections = in.readSparseArray(String.class.getClassLoader());
        // Uses PSConfigEditionRules' class loader to find the class named in the parcel.
        editionRules = in.readParcelable(PSConfigEditionRules.class.getClassLoader());
    }

    public static final Creator<TemplateEdition> CREATOR = new Creator<TemplateEdition>() {
        public TemplateEdition createFromParcel(Parcel source) {
            return new TemplateEdition(source);
        }

        public TemplateEdition[] newArray(int size) {
            return new TemplateEdition[size];
        }
    };

    @Override
    public boolean addContent(IContent content) {
        // The parent merges first, and its result seeds the change flag.
        boolean isChanged = super.addContent(content);
        try {
            if (content instanceof TemplateEdition) {
                // Only a null slot is filled; an existing list, even an empty one, is kept. The
                // slot takes the other edition's list object rather than a copy. isChanged turns
                // true whenever this slot was null, even if the other value is also null.
                if (getTemplateSections() == null) {
                    setTemplateSections(((TemplateEdition) content).templateSections);
                    isChanged = true;
                }
                if (getTemplatePullouts() == null) {
                    setTemplatePullouts(((TemplateEdition) content).mTemplatePullouts);
                    isChanged = true;
                }
                if (getPageBrowserSections() == null) {
                    setPageBrowserSections(((TemplateEdition) content).mPageBrowserSections);
                    isChanged = true;
                }
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        return isChanged;
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        TemplateEdition model = (TemplateEdition) obj;

        // Only the parent's equality counts; none of this class's fields are compared.
        return new EqualsBuilder().
                appendSuper(super.equals(obj)).
                isEquals();
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the parent's result, so equal editions keep equal hashes.
        return new HashCodeBuilder(17, 37).
                appendSuper(super.hashCode()).
                toHashCode();
    }

    @Override
    public int getPageNum() {
        // Always 0, as getPageId and getIosPid below always return null.
        return 0;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public String getIosPid() {
        return null;
    }

    private String cache;
    private String image;
    private long epochPubDate;
    private long lastProcessed;
    // New editions start with no silent push sent.
    private boolean silentPushSent = false;
    // New editions start out marked finished until set otherwise.
    private boolean finishedProcessing = true;
    private String applicationGuid;
    private String dateMode;
    private boolean isLive;
    private String articleMode;
    private String flow;
    private List<TemplateSection> templateSections;
    private List<TemplatePullout> mTemplatePullouts;
    // Maps int keys to section strings; null unless set, copied or read from a parcel.
    private SparseArray<String> mPageBrowserSections;
    private PSConfigEditionRules editionRules;
}
