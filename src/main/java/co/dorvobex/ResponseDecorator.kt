package co.dorvobex

/** Changes each response body before it is read; null leaves it as it is. */
class ResponseDecorator(val decorate: ((String) -> String)?)
