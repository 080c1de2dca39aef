package ar.com.brarono.commons.rest.core

/**
 * Holds the service's base URL. RestConnector appends each operation's path to it.
 */
class RestConnectorEnvironment(val baseUrl: String)
