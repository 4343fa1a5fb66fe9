/*
 * Builds share texts that promote the app and hands them to Android's send and view intents, so
 * the user can post them or open links. Each launchTwitter variant assembles the same text from
 * string resources: the game blurb, the app name in brackets, the Play Store address built from
 * the package name, and a hashtag made from the app name with its spaces removed. It then starts
 * an ACTION_SEND intent and logs any failure rather than rethrowing it. shareToSNS instead puts
 * the score into an English sentence, and readFileToByte reads a whole file into memory.
 */
package jp.co.evvatec.Social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import jp.co.evvatec.nekotobi.R;

public class ShareUtils {
	
	private static final String TAG = "ShareUtils";

	//指定のＵＲＬ内容をWEBビューで開きます
	public static void launchUrl(Activity activity, String url) {
		// The system picks whichever app handles the URI, normally a browser for http(s). If no
		// app matches, startActivity throws, and nothing here catches it.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(i);
	}
	
	// =========================================================
	// Twitter
	// =========================================================
	
	/**
	 * ゲーム紹介文＋アプリ名＋URL＋ハッシュタグを共有
	 * @param activity
	 * @param link
	 */
	public static void launchTwitter(Activity activity, String link) {
		Log.v(TAG, "launchTwitter()");
		
		// アプリ名の空白部分を削除
		String strAppName = activity.getResources().getString(R.string.app_name).replaceAll(" ", "");
		
		String strGame = activity.getResources().getString(R.string.share_utils_android_game);
		// The brackets hold the full name with its spaces, while the hashtag uses the stripped
		// form.
		String tweet = strGame
				+ "\n「" + activity.getResources().getString(R.string.app_name) + "」 \n"
				+ "https://play.google.com/store/apps/details?id=" + activity.getPackageName()
				+ "\n#" + strAppName;
		
		try {
			// ACTION_SEND with text/plain names no target package, so the system resolves any app
			// that accepts shared text. If none can, startActivity throws and the catch only logs
			// it.
			Intent tweetIntent = new Intent(Intent.ACTION_SEND);
			tweetIntent.setAction(Intent.ACTION_SEND);
			tweetIntent.setType("text/plain");
			tweetIntent.putExtra(Intent.EXTRA_TEXT, tweet);
			activity.startActivity(tweetIntent);
		} catch (Exception e) {
			Log.d(TAG, "Twitter起動失敗 Error");
		}
	}
	
	/**
	 * ゲーム紹介文＋アプリ名＋URL＋ハッシュタグを共有（スコアは本文に含めない）
	 * @param activity
	 * @param pref_mode
	 * @param score
	 * @param suffix
	 */
	public static void launchTwitter(Activity activity, int pref_mode, long score, String suffix) {
		Log.v(TAG, "launchTwitter()");

		// アプリ名の空白部分を削除
		String strAppName = activity.getResources().getString(R.string.app_name).replaceAll(" ", "");
		
		String strGame = activity.getResources().getString(R.string.share_utils_android_game);
		String strPrefix = "";
		// A pref_mode of 1 selects the best-score label, and any other value selects the plain
		// score label.
		if (pref_mode == 1) {
			strPrefix = activity.getResources().getString(R.string.share_utils_best_score);
		} else {
			strPrefix = activity.getResources().getString(R.string.share_utils_score);
		}
		String tweet = strGame
				+ "\n" 
				+ "「" + activity.getResources().getString(R.string.app_name) + "」 \n"
				+ "https://play.google.com/store/apps/details?id=" + activity.getPackageName()
				+ "\n#" + strAppName;
		
		try {
			Intent tweetIntent = new Intent(Intent.ACTION_SEND);
			tweetIntent.setAction(Intent.ACTION_SEND);
			tweetIntent.setType("text/plain");
			tweetIntent.putExtra(Intent.EXTRA_TEXT, tweet);
			activity.startActivity(tweetIntent);
		} catch (Exception e) {
			Log.d(TAG, "Twitter起動失敗 Error");
		}
	}
	
	/**
	 * ゲーム紹介文＋アプリ名＋URL＋ハッシュタグを共有（msgは本文に含めない）
	 * @param activity
	 * @param msg
	 */
	public static void launchTwitterWithMessage(Activity activity, String msg) {
		// アプリ名の空白部分を削除
		String strAppName = activity.getResources().getString(R.string.app_name).replaceAll(" ", "");
		
		String strGame = activity.getResources().getString(R.string.share_utils_android_game);
		String tweet = strGame
				+ "\n「" + activity.getResources().getString(R.string.app_name) + "」 \n"
				+ "https://play.google.com/store/apps/details?id=" + activity.getPackageName()
				+ "\n#" + strAppName;
		
		try {
			Intent tweetIntent = new Intent(Intent.ACTION_SEND);
			tweetIntent.setAction(Intent.ACTION_SEND);
			tweetIntent.setType("text/plain");
			tweetIntent.putExtra(Intent.EXTRA_TEXT, tweet);
			activity.startActivity(tweetIntent);
		} catch (Exception e) {
			Log.d(TAG, "Twitter起動失敗 Error");
		}
	}
	
	/**
	 * 画像付きで共有
	 * @param activity
	 * @param msg
	 * @param filePath
	 */
	public static void launchTwitterWithImage(Activity activity, String msg, String filePath) {
		// アプリ名の空白部分を削除
		String strAppName = activity.getResources().getString(R.string.app_name).replaceAll(" ", "");
		
		String strGame = activity.getResources().getString(R.string.share_utils_android_game);
		String tweet = strGame
				+ "\n「" + activity.getResources().getString(R.string.app_name) + "」 \n"
				+ "https://play.google.com/store/apps/details?id=" + activity.getPackageName()
				+ "\n#" + strAppName;
		
		try {
			Intent tweetIntent = new Intent(Intent.ACTION_SEND);
			tweetIntent.setAction(Intent.ACTION_SEND);
			
			//画像ファイルを添付
			tweetIntent.setType("image/png");
			tweetIntent.putExtra(Intent.EXTRA_TEXT, tweet);
			// filePath goes through Uri.parse as given, so the receiving app sees whatever scheme
			// the string carries.
			tweetIntent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse(filePath));
			activity.startActivity(tweetIntent);
		} catch (Exception e) {
			Log.d(TAG, "Twitter起動失敗 Error");
		}
	}
	
	/*
	 * 外部サービス共有
	 */
	@Deprecated
	public static void shareToSNS(Activity activity, long score, String suffix) {
		
		String strAppName = activity.getResources().getString(R.string.app_name).replaceAll(" ", "");
		
		String twitterText = "I just scored " +score+ " in #" + strAppName
			+ " https://play.google.com/store/apps/details?id=" + activity.getPackageName();
		
		try {
			Intent tweetIntent = new Intent(Intent.ACTION_SEND);
			tweetIntent.setAction(Intent.ACTION_SEND);
			tweetIntent.setType("text/plain");
			tweetIntent.putExtra(Intent.EXTRA_TEXT, twitterText);
			activity.startActivity(tweetIntent);
		} catch (Exception e) {
			Log.d("Twitter起動失敗", "Error");
		}
	}
	
	
	
	// =========================================================
	// Common
	// =========================================================
	/**
	 * ファイルの内容をバイト配列として読み込む
	 * @param path
	 * @return ファイルの内容
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private static byte[] readFileToByte(String path) throws IOException,
			FileNotFoundException {
		// With a one-byte buffer, read returns 1 per byte until it returns -1 at end of file, so
		// the loop copies the file byte by byte; an empty file gives an empty array.
		byte[] b = new byte[1];
		FileInputStream fis = new FileInputStream(path);
		ByteArrayOutputStream baos =new ByteArrayOutputStream();
		while(fis.read(b)>0){
			baos.write(b);
		}
		baos.close();
		fis.close();
		return baos.toByteArray();
	}
}
