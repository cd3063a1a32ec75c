/*
 * Opens a link in whatever app handles it, starting a new task so that a non-Activity context
 * works.
 */
package co.dorvobex

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a notification's link. */
fun OpenAppAction(context: Context, link: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
