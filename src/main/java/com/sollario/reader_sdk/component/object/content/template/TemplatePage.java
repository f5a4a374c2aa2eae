/*
 * Describes one page of a template layout on top of PopupPage: its template names, section and
 * level, sort position, platform id, colour, full-page and section-start markers, and two article
 * lists, one of stubs and one of full articles. Equality and the hash code add only the
 * full-article list to what PopupPage compares. Pages sort by template name in descending order,
 * then by orderBy in ascending order. The Parcel constructor defers to PopupPage and reads none of
 * the fields declared here.
 */
package com.sollario.reader_sdk.component.object.content.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PopupPage;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class TemplatePage extends PopupPage implements Comparable<TemplatePage> {

	/**
	 * Tag passed into the ContentException that addContent reports on failure.
	 */
	private final static String TAG = "PS_" + TemplatePage.class.getSimpleName();
	
	/**
	 * Marks a page as the first ever, the first in its section, or neither; pages start as NONE.
	 */
	public enum SECTION_PAGE { FIRST_EVER, FIRST_IN_SECTION, NONE };

	public TemplatePage(){
        super();


    }

	public TemplatePage(TemplatePage page) {
		super(page);
	}
	
	public TemplatePage(Parcel parcel){
        super(parcel);
	}
	
	public static final Creator<TemplatePage> CREATOR = new Creator<TemplatePage>() {
	    @Override
	    public TemplatePage createFromParcel(Parcel in) {
	        return new TemplatePage(in);
	    }

	    @Override
	    public TemplatePage[] newArray(int size) {
	        return new TemplatePage[size];
	    }
	};

	@Override
    public boolean addContent(IContent part) {
		// Any exception raised while inspecting the part is wrapped in a ContentException and
		// reported through ReaderManager instead of being thrown, and the part is then still
		// passed to PopupPage.addContent.
		try{
			if(part instanceof TemplatePage){
				
			}
		}catch(Exception x){
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(x);
			ReaderManager.reportError(contentException);
		}
        return super.addContent(part);
	}

	private List<TemplateArticle> mFullArticles = null;
	private List<TemplateArticleStub> articles;	
	private String level;	
	/**
	 * orderBy and platformId both start at -1 until set.
	 */
	private int orderBy = -1;	
	private String section;	
	private boolean isFullPage = false;	
	private String templateName;
	private String originalTemplateName;
	private int platformId = -1;
	private String sectionColour;
	private SECTION_PAGE isSectionPage = SECTION_PAGE.NONE;

	@Override
	public int hashCode() {
		// HashCodeBuilder needs an odd seed and multiplier, hence 17 and 37. The hash mixes
		// PopupPage's hash with mFullArticles, the same fields that equals compares.
		int prime = 17;
		int hashFactor = 37;
		return new HashCodeBuilder(prime, hashFactor)
				.appendSuper(super.hashCode())
				.append(mFullArticles)
				.toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
		    return true;
		if (obj == null)
		    return false;
		// Requires an exact class match rather than instanceof, so an instance of a subclass never
		// equals a plain TemplatePage.
		if (getClass() != obj.getClass())
		    return false;
		final TemplatePage other = (TemplatePage) obj;

    	EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.appendSuper(super.equals(obj));
        equalsBuilder.append(mFullArticles, other.getFullArticles());

		return equalsBuilder.isEquals();
	}

	/**
	 * Returns no special content flags, as the page holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public boolean isFullPage() {
		return isFullPage;
	}

	public String getTemplateName() {
		return templateName;
	}

	public String getSectionColour() {
		return sectionColour;
	}

	public void setFullPage(boolean isFullPage) {
		this.isFullPage = isFullPage;
	}

	public void setTemplateName(String template) {
		this.templateName = template;
	}

	/**
	 * set the page's article stubs
	 **/
	public void setArticles(List<TemplateArticleStub> articles) {
		this.articles = articles;
	}

	/**
	 * get the page's article stubs
	 **/
	public List<TemplateArticleStub> getArticles() {
		return articles;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevel() {
		return level;
	}

	public void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
	}

	public int getOrderBy() {
		return orderBy;
	}

	public String getOriginalTemplateName() {
		return originalTemplateName;
	}

	public void setOriginalTemplateName(String originalTemplateName) {
		this.originalTemplateName = originalTemplateName;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getSection() {
		return section;
	}

	public void setIsSectionPage(SECTION_PAGE isSectionPage) {
		this.isSectionPage = isSectionPage;
	}

	public SECTION_PAGE getIsSectionPage() {
		return isSectionPage;
	}

	public void setSectionColour(String sectionColour) {
		this.sectionColour = sectionColour;
	}

	public void setPlatformId(int platformId) {
		this.platformId = platformId;
	}

	public int getPlatformId() {
		return platformId;
	}

	public void setFullArticles(List<TemplateArticle> fullArticles) {
		this.mFullArticles = fullArticles;
	}

	public List<TemplateArticle> getFullArticles() {
		return mFullArticles;
	}

	@Override
	public String getParentId() {
		return null;
	}

	@Override
	public int compareTo(TemplatePage another) {
		// Negating the name comparison sorts names in descending order. For "B" and "A",
		// "B".compareTo("A") is 1, so the result is -1 and "B" comes first. Both template names
		// must be non-null, or this throws NullPointerException.
		int result = -1 * this.getTemplateName().compareTo(another.getTemplateName());
		if(result != 0){
			return result;
		}

		// Equal names fall back to orderBy in ascending order; for orders 2 and 5 the result is
		// -1.
		return Integer.compare(this.getOrderBy(), another.getOrderBy());
	}

}
