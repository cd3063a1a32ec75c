/*
 * Wraps one click-data string as a ClickDataSource with a short toString.
 */
package co.dorvobex

internal data class ClickParams(val clickData: String) : ClickDataSource {
    override fun toString(): String = "Params(clickData=$clickData)"
}
