package co.dorvobex

import java.net.HttpURLConnection

/** Changes each request before it is sent; null leaves it as it is. */
class RequestDecorator(val decorate: ((HttpURLConnection) -> Unit)?)
