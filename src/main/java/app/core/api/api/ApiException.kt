package app.core.api.api

/** A server answer whose code is not a success. */
class ApiException(val code: Int, message: String) : Exception(message)
