/*
 * Reads a button's text; a missing or empty text key becomes null.
 */
package co.dorvobex

import co.dorvobex.interstitial.data.InterstitialButton
import org.json.JSONObject

class InterstitialButtonFromJsonAdapter : FromJsonAdapter<InterstitialButton> {
    override fun fromJson(json: JSONObject) = InterstitialButton(json.optString("text").ifEmpty { null })
}
