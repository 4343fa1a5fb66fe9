/*
 * Holds one media id, set at construction and never changed.
 */
package jp.lorvavo.nagisa.popad.model;

/**
 * 広告を取得するメディアの情報
 */
public class DeveloperInfo {
	private String mediaId;

	public DeveloperInfo(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getMediaId() {
		return mediaId;
	}
}
