package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares text through other apps and starts e-mails.
 */
public final class ShareHelper {
	
	/**
	 * Offer a plain-text message to the apps that can send it.
	 * 
	 * @param c context
	 * @param subject subject of the message
	 * @param text body of the message
	 */
	public static void share(final Context c, final String subject,
	        final String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Wrapping the intent in a chooser makes the user pick the receiving app each time, titled
		// with the share dialog string.
		c.startActivity(Intent.createChooser(intent,
		        c.getString(ShareResources.dialog_title_share)));
	}
	
	/**
	 * Open the mail app with a new message. Throws if no mail app is present.
	 * 
	 * @param c context
	 * @param to recipient; may be {@code null}
	 * @param subject subject; may be {@code null}
	 * @param body message text; may be {@code null}
	 */
	public static void sendEmail(final Context c, final String to,
	        final String subject, final String body) {
		// ACTION_SENDTO with a mailto URI limits the handlers to mail apps. The recipient is
		// percent-encoded; null leaves it empty for the user to fill in.
		Intent intent = new Intent(Intent.ACTION_SENDTO,
		        Uri.parse("mailto:" + (to != null ? Uri.encode(to) : "")));
		// Extras are added only when given, so the mail app starts with empty fields rather than
		// the text "null".
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (body != null) {
			intent.putExtra(Intent.EXTRA_TEXT, body);
		}
		c.startActivity(intent);
	}
	
}
