/*
 * Function object that casts any value to TypedValue, throwing ClassCastException for other types.
 */
package co.dorvobex

internal object CastToTypedValueLambda : (Any) -> TypedValue {
    override fun invoke(value: Any): TypedValue = value as TypedValue
}
