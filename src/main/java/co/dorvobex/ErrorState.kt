package co.dorvobex

class ErrorState(error: Throwable)
