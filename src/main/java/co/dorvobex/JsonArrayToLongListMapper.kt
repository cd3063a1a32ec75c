/*
 * Converts each JSON array element, in order, with the registry's Long converter; a null array
 * yields null.
 */
package co.dorvobex

import org.json.JSONArray

class JsonArrayToLongListMapper(private val jsonContext: ContentStore){
     operator fun invoke(jsonArray: JSONArray?): List<Any>? {
         if(jsonArray == null) return null
         val jsonConverter = with(jsonContext.jsonRegistry) {
             getFromJsonConverter<Long>()
         }
         return (0 until jsonArray.length()).map { i ->
             jsonConverter(jsonArray[i])
         }
     }

}
