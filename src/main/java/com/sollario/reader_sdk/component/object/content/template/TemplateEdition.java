package com.sollario.reader_sdk.component.object.content.template;

import android.os.Parcel;
import android.util.SparseArray;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.listener.IBrowsable;
import com.sollario.reader_sdk.component.object.config.PSConfigEditionRules;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@SuppressWarnings({"EqualsHashCode"})
public class TemplateEdition extends ReaderEdition implements IBrowsable {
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
        // Only the parent's state is parcelled, so sections, pullouts, page-browser sections,
        // rules and the other fields here are absent after unparcelling.
        super.writeToParcel(dest, flags);
    }

    public TemplateEdition() {
    }

    public TemplateEdition(TemplateEdition pCopy) {
        // Copies through the parent only; fields declared in this class start at their defaults in
        // the copy.
        super(pCopy);
    }

    public TemplateEdition(Parcel in) {
        super(in);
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
        // The parent merge runs first; the steps below only fill in lists that are still null
        // here, never replacing or merging into existing ones.
        boolean isChanged = super.addContent(content);
        try {
            // Each null collection takes the other edition's reference, not a copy, so later
            // changes to that list show up in both editions. The change flag is set even if the
            // incoming value is also null.
            if (content instanceof TemplateEdition) {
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
        // Exact class match, then equality rests wholly on the parent's fields; nothing declared
        // in this class takes part.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        TemplateEdition model = (TemplateEdition) obj;

        return new EqualsBuilder().
                appendSuper(super.equals(obj)).
                isEquals();
    }

    @Override
    public int hashCode() {
        // Adds no fields of its own, keeping the hash consistent with equals, which also uses only
        // the parent.
        return new HashCodeBuilder(17, 37).
                appendSuper(super.hashCode()).
                toHashCode();
    }

    @Override
    public int getPageNum() {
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
    private boolean silentPushSent = false;
    // Processing counts as finished until told otherwise; no silent push is recorded as sent.
    private boolean finishedProcessing = true;
    private String applicationGuid;
    private String dateMode;
    private boolean isLive;
    private String articleMode;
    private String flow;
    private List<TemplateSection> templateSections;
    private List<TemplatePullout> mTemplatePullouts;
    private SparseArray<String> mPageBrowserSections;
    private PSConfigEditionRules editionRules;
}
