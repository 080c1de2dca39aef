package ar.com.brarono.commons.rest.core

import javax.ws.rs.client.Invocation

/**
 * Called back by RestConnector: addHeaders on every request, getDisableHTTPSErrors once when the
 * client is built.
 */
interface RestSecurityManager {

    fun addHeaders(builder: Invocation.Builder?): Invocation.Builder?

    fun getDisableHTTPSErrors(): Boolean

}
