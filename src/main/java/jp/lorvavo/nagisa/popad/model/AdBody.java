/*
 * Plain data holder filled from the server's JSON; every field, numeric ones such as interval and
 * min_version included, is kept as a String, and toString prints only id, title, action_tag and
 * display_type.
 */
package jp.lorvavo.nagisa.popad.model;

/**
 * サーバーが返す広告1件。フィールド名はJSONのキーと同じ。
 */
public class AdBody {
	public String id;
	public String title;
	public String body;
	public String button1;
	public String button2;
	public String url;
	public String action_tag;
	public String action_tag_skip_head;
	public String skip_head;
	public String interval;
	public String interval_updated;
	public String display_type;
	public String app_identifier;
	public String min_version;
	public String max_version;

	@Override
	public String toString() {
		return "AdBody{id=" + id + ", title=" + title + ", action_tag=" + action_tag + ", display_type=" + display_type + "}";
	}
}
