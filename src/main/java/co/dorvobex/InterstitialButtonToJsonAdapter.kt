/*
 * Writes a button as a text key, which JSONObject drops when the text is null.
 */
package co.dorvobex

import co.dorvobex.interstitial.data.InterstitialButton
import org.json.JSONObject

class InterstitialButtonToJsonAdapter : JsonWriterAdapter<InterstitialButton> {
    override fun toJson(value: InterstitialButton): Any? = JSONObject().put("text", value.text)
}
