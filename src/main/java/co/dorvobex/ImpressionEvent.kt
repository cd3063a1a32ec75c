package co.dorvobex

/** The impression of a shown ad, as the server gave its data. */
data class ImpressionEvent(val data: String?, val adFormat: AdFormat)

class ImpressionEventToJsonAdapter : JsonWriterAdapter<ImpressionEvent> {
    override fun toJson(value: ImpressionEvent): Any? = ImpressionToJsonConverter().convert(value)
}
