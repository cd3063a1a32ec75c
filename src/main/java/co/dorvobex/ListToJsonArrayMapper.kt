package co.dorvobex

import org.json.JSONArray

/**
 * Builds a JSON array by converting each list item, in order, with the JsonSerializable converter;
 * a null list yields null.
 */
class ListToJsonArrayMapper(private val jsonContext: ContentStore){
     operator fun invoke(list: List<Any>?): JSONArray? {
         if(list== null) return null
         val jsonConverter = with(jsonContext.jsonRegistry) {
             getToJsonConverter<JsonSerializable>()
         }
         val array = JSONArray()
         list.forEach { item ->
             array.put(jsonConverter(item))
         }

         return array
    }

}
