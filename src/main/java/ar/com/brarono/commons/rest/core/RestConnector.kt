package ar.com.brarono.commons.rest.core

import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import javax.ws.rs.ProcessingException
import javax.ws.rs.client.Client
import javax.ws.rs.client.ClientBuilder
import javax.ws.rs.client.Entity
import javax.ws.rs.client.Invocation
import javax.ws.rs.core.MediaType
import javax.ws.rs.core.Response
import org.apache.log4j.Logger
import org.glassfish.jersey.jackson.JacksonFeature

/**
 * JAX-RS client that exchanges JSON with the service at the environment's base URL. The path is
 * appended as given, so segments the caller already URL-encoded stay as they are, and characters
 * not allowed in a path, such as a space, go out percent-encoded.
 */
class RestConnector(private val environment: RestConnectorEnvironment, private val securityManager: RestSecurityManager) {

    private val log = Logger.getLogger(RestConnector::class.java)

    private val client: Client

    init {
        val builder = ClientBuilder.newBuilder().register(JacksonFeature::class.java)
        if(securityManager.getDisableHTTPSErrors()) {
            // Acepta cualquier certificado y cualquier nombre de host
            val trustAll = object : X509TrustManager {
                override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
                override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
                override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
            }
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustAll), SecureRandom())
            builder.sslContext(sslContext).hostnameVerifier { _, _ -> true }
        }
        client = builder.build()
    }

    /**
     * GET of base URL + path, with queryParams, when given, added as query parameters.
     */
    fun genericGet(queryParams: Map<String, Any>?, responseClass: Class<*>, path: String): Any {
        return invocar(responseClass, path, queryParams) { it.get() }
    }

    /**
     * POST of request as JSON to base URL + path.
     */
    fun genericPost(request: Any, responseClass: Class<*>, path: String): Any {
        return invocar(responseClass, path, null) { it.post(Entity.json(request)) }
    }

    /**
     * A 2xx reply is read into responseClass. Any other status, or a failure to connect or to read
     * the body, throws RestConnectorException.
     */
    private fun invocar(responseClass: Class<*>, path: String, queryParams: Map<String, Any>?, metodo: (Invocation.Builder) -> Response): Any {
        try {
            var target = client.target(environment.baseUrl).path(path)
            queryParams?.forEach { (nombre, valor) -> target = target.queryParam(nombre, valor) }
            val builder = target.request(MediaType.APPLICATION_JSON_TYPE)
            metodo(securityManager.addHeaders(builder) ?: builder).use { response ->
                if(response.statusInfo.family != Response.Status.Family.SUCCESSFUL) {
                    log.debug("[invocar] Respuesta con estado [${response.status}]")
                    throw RestConnectorException("El servicio respondio con estado ${response.status} ${response.statusInfo.reasonPhrase}")
                }
                return response.readEntity(responseClass)
            }
        } catch (e: ProcessingException) {
            throw RestConnectorException("Error al invocar el servicio: ${e.message}", e)
        }
    }

}
