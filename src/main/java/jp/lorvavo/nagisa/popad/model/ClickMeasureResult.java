/*
 * Holds the click report's answer as text, so compare result as a String.
 */
package jp.lorvavo.nagisa.popad.model;

/**
 * クリック計測の結果。resultは"true"か"false"。
 */
public class ClickMeasureResult {
	public String result;
}
