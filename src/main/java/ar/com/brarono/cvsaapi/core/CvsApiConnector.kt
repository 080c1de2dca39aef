/*
 * Reaches one remote PHP endpoint, naming the service method either in the URL path or in the
 * request body. Query operations build a GET path of the form
 * /gestionarfacturaservice.php/user/pass/method/params/ and pass it to RestConnector.genericGet.
 * Lot operations fill a request object with the credentials, the method name and zero-padded
 * account fields, then send it with genericPost. The class is the RestSecurityManager for its own
 * RestConnector, passing itself in at construction, and pathForLog masks the password before a GET
 * path is logged.
 */
package ar.com.brarono.cvsaapi.core

import ar.com.brarono.commons.rest.core.RestConnector
import ar.com.brarono.commons.rest.core.RestConnectorEnvironment
import ar.com.brarono.commons.rest.core.RestConnectorException
import ar.com.brarono.commons.rest.core.RestSecurityManager
import ar.com.brarono.cvsaapi.core.io.ConsultaActivoDigitalEstadoResponse
import ar.com.brarono.cvsaapi.core.io.ConsultaRankingPagadoresResponse
import ar.com.brarono.cvsaapi.core.io.ConsultarTransferenciaTitularidadLoteRequest
import ar.com.brarono.cvsaapi.core.io.ConsultarTransferenciaTitularidadLoteResponse
import ar.com.brarono.cvsaapi.core.io.RecibirTransferenciaTitularidadLoteRequest
import ar.com.brarono.cvsaapi.core.io.RecibirTransferenciaTitularidadLoteResponse
import ar.com.brarono.cvsaapi.core.model.PedidoTransferenciaTitularidad
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import javax.ws.rs.client.Invocation
import org.apache.log4j.Logger

/**
 * Construction fails with NullPointerException if the context returns null for the URL, username
 * or password, because of the !! calls.
 */
class CvsApiConnector(context: CvsaApiConnectorContext): RestSecurityManager {

    private val log = Logger.getLogger(CvsApiConnector::class.java)

    private val restConnector: RestConnector
    private val username: String
    private val password: String

    init {
        // Credentials are read once here. GET operations put them URL-encoded in the URL path, and
        // POST operations copy them into the request body.
        restConnector = RestConnector(RestConnectorEnvironment(context.getCvsaApiBaseUrl()!!), this)
        username = context.getCvsaApiBaseUsername()!!
        password = context.getCvsaApiBasePassword()!!
        // The log line shows the URL and username but never the password.
        log.debug("Creando CvsApiConnector para url [${context.getCvsaApiBaseUrl()}], username [$username]")
    }

    /**
     * Returns the builder unchanged, so requests carry no extra headers; the credentials travel in
     * the path or the body instead.
     */
    override fun addHeaders(builder: Invocation.Builder?): Invocation.Builder? {
        return builder
    }

    override fun getDisableHTTPSErrors(): Boolean {
        return false
    }

    /**
     * Operacion deprecada.
     */
    @Deprecated("Esta operacion no esta vigente")
    fun consultarRankingPagadores(tipoInstrumento: String?, cuit: String?, fechaPago: Date?, pagina: Int?, itemsPagina: Int?): ConsultaRankingPagadoresResponse {
        // Both credentials are URL-encoded, so characters such as / cannot split the path;
        // URLEncoder uses form encoding, so a space becomes +.
        val path = StringBuilder("/gestionarfacturaservice.php/${URLEncoder.encode(username, StandardCharsets.UTF_8)}/${URLEncoder.encode(password, StandardCharsets.UTF_8)}/fncconsultarrankingpagadores")
        if(!tipoInstrumento.isNullOrEmpty()) {
            path.append("/").append(URLEncoder.encode(tipoInstrumento, StandardCharsets.UTF_8))
        } else {
            // Los parametros ausentes se envian como un segmento con un espacio
            path.append("/ ")
        }
        if(!cuit.isNullOrEmpty()) {
            path.append("/$cuit")
        } else {
            path.append("/ ")
        }
        // This check runs after tipoInstrumento and cuit are appended, so a missing fechaPago
        // still builds part of the path, then throws at the end without sending anything.
        if(fechaPago != null) {
            path.append("/").append(SimpleDateFormat("dd-MM-yyyy").format(fechaPago))
            if(pagina != null) {
                path.append("/$pagina")
            } else {
                path.append("/ ")
            }
            if(itemsPagina != null) {
                path.append("/$itemsPagina")
            } else {
                path.append("/ ")
            }
            // Example: tipoInstrumento X, no cuit, pagina 1 and no itemsPagina give
            // .../fncconsultarrankingpagadores/X/ /formatted-date/1/ / with a trailing slash.
            path.append("/")
            log.debug("[consultarRankingPagadores] Request con tipoInstrumento [$tipoInstrumento], cuit [$cuit], fechaPago [$fechaPago], pagina [$pagina], itemsPagina [$itemsPagina], path [${pathForLog(path)}]")
            val response = restConnector.genericGet(null, ConsultaRankingPagadoresResponse::class.java, path.toString()) as ConsultaRankingPagadoresResponse
            log.debug("[consultarRankingPagadores] Response [$response]")
            return response
        } else {
            throw RestConnectorException("La fecha de pago es requerida")
        }
    }

    /**
     * Consulta todos los datos de un activo digital registrado.
     *
     * @param tipoInstrumento requerido
     * @param idInstrumento requerido
     */
    fun consultarActivoDigitalEstado(tipoInstrumento: String?, idInstrumento: String?): ConsultaActivoDigitalEstadoResponse {
        val path = StringBuilder("/gestionarfacturaservice.php/${URLEncoder.encode(username, StandardCharsets.UTF_8)}/${URLEncoder.encode(password, StandardCharsets.UTF_8)}/fncconsultaractivodigitalestado")
        if(!tipoInstrumento.isNullOrEmpty()) {
            path.append("/").append(URLEncoder.encode(tipoInstrumento, StandardCharsets.UTF_8))
        } else {
            // An empty string fails the same way as null, and both checks run before any request
            // is sent.
            throw RestConnectorException("El tipo de instrumento es requerido")
        }
        if(!idInstrumento.isNullOrEmpty()) {
            // Example: idInstrumento A B is sent as A+B because of form encoding.
            path.append("/").append(URLEncoder.encode(idInstrumento, StandardCharsets.UTF_8))
        } else {
            throw RestConnectorException("El id de instrumento es requerido")
        }
        path.append("/")
        log.debug("[consultarActivoDigitalEstado] Request con tipoInstrumento [$tipoInstrumento], idInstrumento [$idInstrumento], path [${pathForLog(path)}]")
        val response = restConnector.genericGet(null, ConsultaActivoDigitalEstadoResponse::class.java, path.toString()) as ConsultaActivoDigitalEstadoResponse
        log.debug("[consultarActivoDigitalEstado] Response [$response]")
        return response
    }

    /**
     * Transferencias de comprobantes.
     *
     * @param cuentaAgente numero de cuenta de agente fiduciante/administrador.
     */
    fun recibirTransferenciaTitularidadLote(cuentaAgente: String, tipoTransferencia: String, transferencias: List<PedidoTransferenciaTitularidad>): RecibirTransferenciaTitularidadLoteResponse {
        val path = "/gestionarfacturaservice.php"
        val request = RecibirTransferenciaTitularidadLoteRequest()
        request.strusucodi = username
        request.strusupass = password
        request.strwsmetod = "fncrecibirtransferenciatitularidadlote"
        request.strdepiden = padNum(cuentaAgente, 4)
        request.strtrftipo = tipoTransferencia
        // The request holds the caller's own list, so the padding loop below changes the same
        // objects that get serialized, and the caller sees the padded values afterwards.
        request.strtrftitu = transferencias
        // Rellena con ceros las organizaciones y cuentas de emisores y receptores
        for (transferencia in transferencias) {
            transferencia.strorgemis = padNum(transferencia.strorgemis, 4)
            transferencia.strcueemis = padNum(transferencia.strcueemis, 9)
            transferencia.strorgrece = padNum(transferencia.strorgrece, 4)
            transferencia.strcuerece = padNum(transferencia.strcuerece, 9)
        }
        log.debug("[recibirTransferenciaTitularidadLote] Request [$request], path [$path]")
        // The POST goes to the bare endpoint path; the service picks the operation from strwsmetod
        // in the body.
        val response = restConnector.genericPost(request, RecibirTransferenciaTitularidadLoteResponse::class.java, path) as RecibirTransferenciaTitularidadLoteResponse
        log.debug("[recibirTransferenciaTitularidadLote] Response [$response]")
        return response
    }

    /**
     * Devuelve el resumen de un lote en particular.
     *
     * @param cuentaAgente numero de cuenta de agente fiduciante/administrador.
     */
    fun consultarTransferenciaTitularidadLote(cuentaAgente: String, fechaAlta: Date, lote: String): ConsultarTransferenciaTitularidadLoteResponse {
        val path = "/gestionarfacturaservice.php"
        val request = ConsultarTransferenciaTitularidadLoteRequest()
        request.strusucodi = username
        request.strusupass = password
        request.strwsmetod = "fncconsultartransferenciatitularidadlote"
        // Example: cuentaAgente 12 becomes 0012.
        request.strdepiden = padNum(cuentaAgente, 4)
        request.dattrfalta = fechaAlta
        // The lot id is padded to two digits, so 7 becomes 07.
        request.strlotiden = padNum(lote, 2)
        // The logged request comes from its toString, which prints **** in place of the password.
        log.debug("[consultarTransferenciaTitularidadLote] Request [$request], path [$path]")
        val response = restConnector.genericPost(request, ConsultarTransferenciaTitularidadLoteResponse::class.java, path) as ConsultarTransferenciaTitularidadLoteResponse
        log.debug("[consultarTransferenciaTitularidadLote] Response [$response]")
        return response
    }

    private fun pathForLog(path: CharSequence): String {
        // Looks for the encoded username and password pair exactly as the GET methods build it,
        // and replaces only the first match with the raw username and ****.
        return path.toString().replaceFirst("/${URLEncoder.encode(username, StandardCharsets.UTF_8)}/${URLEncoder.encode(password, StandardCharsets.UTF_8)}/", "/$username/****/")
    }

    /**
     * Returns null for null, so an absent field stays absent. A shorter string gets leading zeros,
     * and a string already length or longer comes back unchanged.
     */
    private fun padNum(str: String?, length: Int): String? {
        if(str == null) {
            return null
        }
        return str.padStart(length, '0')
    }

}
