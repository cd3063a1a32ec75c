package co.dorvobex

typealias LogLevel2 = co.dorvobex.log.LogLevel
