/*
 * Returns a copy without placements whose id equals key, passing null through.
 */
package co.dorvobex

class FilterByKeyLambda(private val key: String) : (List<AdPlacement>?)->List<AdPlacement>?{
    override fun invoke(list: List<AdPlacement>?): List<AdPlacement>? {
        return list?.filter { it.id != key }
    }

}
