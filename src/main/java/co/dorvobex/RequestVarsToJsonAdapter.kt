/*
 * Writes the five RequestVars fields under var1 to var5; a null field is left out of the object.
 */
package co.dorvobex

import co.dorvobex.domain.RequestVars
import org.json.JSONObject

class RequestVarsToJsonAdapter : JsonWriterAdapter<RequestVars> {
    override fun toJson(value: RequestVars): Any? = JSONObject()
        .put("var1", value.var1)
        .put("var2", value.var2)
        .put("var3", value.var3)
        .put("var4", value.var4)
        .put("var5", value.var5)
}
