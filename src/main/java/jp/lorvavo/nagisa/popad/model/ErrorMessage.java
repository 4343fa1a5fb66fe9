/*
 * Error answer from the server: a numeric code and its message text.
 */
package jp.lorvavo.nagisa.popad.model;

/**
 * サーバーが返すエラー
 */
public class ErrorMessage {
	public int error_code;
	public String error_message;
}
