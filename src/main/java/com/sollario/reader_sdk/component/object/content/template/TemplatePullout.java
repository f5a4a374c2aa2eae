/*
 * Models a pullout entry keyed by section id, with a name, a thumbnail, a filtered flag and the
 * edition it belongs to, exposed through IContent. Gson's @SerializedName maps the JSON keys
 * filtered, name, sectionid and thumbnail to fields; editionGuid has no annotation. Id, key and
 * section id all return sectionid, url and thumbnail both return thumbnail, and the parent id is
 * the edition guid. Content type and page type are both the fixed string "template".
 */
package com.sollario.reader_sdk.component.object.content.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.reader_sdk.component.object.content.IContent;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TemplatePullout implements Serializable, Parcelable, IContent {

	@SerializedName("filtered")
	private boolean filtered;

	@SerializedName("name")
	private String name;

	@SerializedName("sectionid")
	private String sectionid;

	@SerializedName("thumbnail")
	private String thumbnail;

	private String editionGuid;

	public String getDisplayName() {
		return name;
	}

	@Override
	public String getContentDir() {
		return null;
	}

	@Override
	public String getFullPath() {
		return null;
	}

	@Override
	public String getFileName() {
		return null;
	}

	@Override
	public long getLastModified() {
		return 0;
	}

	public String getEditionGuid() {
		return editionGuid;
	}

	public String getId() {
		return sectionid;
	}

	public String getKey() {
		return sectionid;
	}

	public String getName() {
		return name;
	}

	/**
	 * The parent is the edition, so a pullout whose editionGuid was never set has a null parent
	 * id.
	 */
	public String getParentId() {
		return editionGuid;
	}

	public String getSectionid() {
		return sectionid;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getUrl() {
		return thumbnail;
	}

	public boolean isFiltered() {
		return filtered;
	}

	@Override
	public String getContentType() {
		return "template";
	}

	public String getPageType() {
		return "template";
	}

	public void setEditionGuid(String editionGuid) {
		this.editionGuid = editionGuid;
	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSectionid(String sectionid) {
		this.sectionid = sectionid;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (filtered ? 1 : 0));
		dest.writeString(name);
		dest.writeString(sectionid);
		dest.writeString(thumbnail);
		dest.writeString(editionGuid);
	}

	public static final Creator<TemplatePullout> CREATOR = new Creator<TemplatePullout>() {
		@Override
		public TemplatePullout createFromParcel(Parcel in) {
			return new TemplatePullout(in);
		}

		@Override
		public TemplatePullout[] newArray(int size) {
			return new TemplatePullout[size];
		}
	};

	public TemplatePullout(Parcel in) {
		// Any nonzero byte reads back as true.
		this.filtered = in.readByte() != 0;
		this.name = in.readString();
		this.sectionid = in.readString();
		this.thumbnail = in.readString();
		this.editionGuid = in.readString();
	}

	public TemplatePullout(){

	}

	/**
	 * Rejects any added content, and every state query below reports false.
	 */
	@Override
	public boolean addContent(IContent content) {
		return false;
	}

	@Override
	public boolean isDownloaded() {
		return false;
	}

	@Override
	public boolean isEncrypted() {
		return false;
	}

	@Override
	public boolean isFromZip() {
		return false;
	}

	@Override
	public boolean hasContent() {
		return false;
	}

	@Override
	public boolean isFromCache() {
		return false;
	}

	@Override
	public boolean isBookmarked() {
		return false;
	}
}
