/*
 * Supplies the base URL and credentials that CvsApiConnector reads once.
 */
package ar.com.brarono.cvsaapi.core

interface CvsaApiConnectorContext {

    fun getCvsaApiBaseUrl(): String

    fun getCvsaApiBaseUsername(): String

    fun getCvsaApiBasePassword(): String

}
