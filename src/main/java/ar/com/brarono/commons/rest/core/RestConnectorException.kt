package ar.com.brarono.commons.rest.core

/**
 * Unchecked, so Java callers need not declare it.
 */
class RestConnectorException(message: String, cause: Throwable? = null): RuntimeException(message, cause)
