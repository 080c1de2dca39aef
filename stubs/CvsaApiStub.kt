/*
 * Stand-in for the remote gestionarfacturaservice.php service, which can't be had here. It is no
 * part of the library: tests start it in-process, and a user starts it with main to run the
 * example against it. It answers the four operations from a registry of activos digitales loaded
 * from a JSON file and from the lots it received.
 */
package stubs

import ar.com.brarono.cvsaapi.core.io.ConsultaActivoDigitalEstadoResponse
import ar.com.brarono.cvsaapi.core.io.ConsultaRankingPagadoresResponse
import ar.com.brarono.cvsaapi.core.io.ConsultarTransferenciaTitularidadLoteResponse
import ar.com.brarono.cvsaapi.core.io.RecibirTransferenciaTitularidadLoteRequest
import ar.com.brarono.cvsaapi.core.io.RecibirTransferenciaTitularidadLoteResponse
import ar.com.brarono.cvsaapi.core.model.CvsaApiActivoDigital
import ar.com.brarono.cvsaapi.core.model.ResumenTransferenciaTitularidad
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.cfg.JsonNodeFeature
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Serves on the loopback address; puerto 0 takes a free port. Dates are dd-MM-yyyy text in UTC,
 * as Jackson writes them.
 */
class CvsaApiStub(puerto: Int, private val usuario: String, private val clave: String, activos: File) {

    private val mapper = ObjectMapper().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)
        .configure(JsonNodeFeature.STRIP_TRAILING_BIGDECIMAL_ZEROES, false)

    private val formato = SimpleDateFormat("dd-MM-yyyy").apply { timeZone = TimeZone.getTimeZone("UTC") }

    private val registro: List<JsonNode> = mapper.readTree(activos).toList()

    /**
     * Lots by "strdepiden/dattrfalta/strlotiden", one row a pedido.
     */
    private val lotes = mutableMapOf<String, List<ResumenTransferenciaTitularidad>>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0)

    val puerto: Int
        get() = server.address.port

    init {
        server.createContext(BASE) { exchange ->
            try {
                atender(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun iniciar() = server.start()

    fun detener() = server.stop(0)

    private fun atender(exchange: HttpExchange) {
        if(exchange.requestMethod == "POST") {
            val cuerpo = mapper.readTree(exchange.requestBody)
            if(cuerpo.path("strusucodi").asText() != usuario || cuerpo.path("strusupass").asText() != clave) {
                return responder(exchange, 401, null)
            }
            when(cuerpo.path("strwsmetod").asText()) {
                "fncrecibirtransferenciatitularidadlote" -> responder(exchange, 200, recibirLote(cuerpo))
                "fncconsultartransferenciatitularidadlote" -> responder(exchange, 200, consultarLote(cuerpo))
                else -> responder(exchange, 404, null)
            }
            return
        }
        // /usuario/clave/metodo/argumentos.../, un segmento en blanco es un argumento ausente
        val partes = exchange.requestURI.rawPath.removePrefix(BASE).trim('/').split("/")
            .map { URLDecoder.decode(it, StandardCharsets.UTF_8).ifBlank { null } }
        if(exchange.requestMethod != "GET" || partes.size < 3) {
            return responder(exchange, 404, null)
        }
        if(partes[0] != usuario || partes[1] != clave) {
            return responder(exchange, 401, null)
        }
        when {
            partes[2] == "fncconsultaractivodigitalestado" && partes.size == 5 ->
                responder(exchange, 200, consultarActivo(partes[3], partes[4]))
            partes[2] == "fncconsultarrankingpagadores" && partes.size == 8 ->
                responder(exchange, 200, consultarRanking(partes[3], partes[4], partes[5], partes[6], partes[7]))
            else -> responder(exchange, 404, null)
        }
    }

    private fun consultarActivo(tipo: String?, id: String?): ConsultaActivoDigitalEstadoResponse {
        val respuesta = ConsultaActivoDigitalEstadoResponse()
        val activo = registro.find { it.path("strfacinst").asText() == tipo && it.path("strfaciden").asText() == id }
        if(activo == null) {
            respuesta.strmsjresp = "No existe el activo digital [$tipo] [$id]"
        } else {
            respuesta.strmsjresp = "OK"
            respuesta.strrspacti = mapper.convertValue(activo, CvsaApiActivoDigital::class.java)
        }
        return respuesta
    }

    private fun consultarRanking(tipo: String?, cuit: String?, fecha: String?, pagina: String?, itemsPagina: String?): ConsultaRankingPagadoresResponse {
        val pagos = registro.filter {
            it.path("datfacpago").asText() == fecha
                && (tipo == null || it.path("strfacinst").asText() == tipo)
                && (cuit == null || it.path("strfaccuit").asText() == cuit)
        }.sortedByDescending { it.path("numfacimpo").decimalValue() }
        val primero = ((pagina?.toInt() ?: 1) - 1) * (itemsPagina?.toInt() ?: 10)
        val pago = pagos.getOrNull(primero)
            ?: return ConsultaRankingPagadoresResponse().apply { strmsjresp = "No hay pagos para la fecha [$fecha] en esa pagina" }
        val respuesta = mapper.convertValue(pago, ConsultaRankingPagadoresResponse::class.java)
        respuesta.strmsjresp = "OK"
        return respuesta
    }

    private fun recibirLote(cuerpo: JsonNode): RecibirTransferenciaTitularidadLoteResponse {
        val request = mapper.convertValue(cuerpo, RecibirTransferenciaTitularidadLoteRequest::class.java)
        val alta = formato.format(Date())
        val fechaAlta = formato.parse(alta)
        val lote = (lotes.keys.count { it.startsWith("${request.strdepiden}/$alta/") } + 1).toString().padStart(2, '0')
        val pedidos = request.strtrftitu.orEmpty()
        lotes["${request.strdepiden}/$alta/$lote"] = pedidos.mapIndexed { i, pedido ->
            val existe = registro.any { it.path("strfaciden").asText() == pedido.strfaciden }
            ResumenTransferenciaTitularidad(strdepiden = request.strdepiden, dattrfalta = fechaAlta, strlotiden = lote,
                strtrforde = (i + 1).toString(), strtrftipo = request.strtrftipo, inttrfcant = pedidos.size.toString(),
                dattrfoper = pedido.dattrfoper, strfaciden = pedido.strfaciden, strorgemis = pedido.strorgemis,
                strcueemis = pedido.strcueemis, strorgrece = pedido.strorgrece, strcuerece = pedido.strcuerece,
                strtrfesta = if(existe) "ACEPTADA" else "RECHAZADA", dattrfesta = fechaAlta,
                strtrfobse = if(existe) null else "El activo digital [${pedido.strfaciden}] no existe")
        }
        val resumen = ResumenTransferenciaTitularidad(strdepiden = request.strdepiden, dattrfalta = fechaAlta,
            strlotiden = lote, strtrftipo = request.strtrftipo, inttrfcant = pedidos.size.toString())
        return RecibirTransferenciaTitularidadLoteResponse("OK", null, resumen)
    }

    private fun consultarLote(cuerpo: JsonNode): ConsultarTransferenciaTitularidadLoteResponse {
        val idLote = listOf("strdepiden", "dattrfalta", "strlotiden").joinToString("/") { cuerpo.path(it).asText() }
        val respuesta = ConsultarTransferenciaTitularidadLoteResponse()
        respuesta.strrsptran = lotes[idLote]
        respuesta.strmsjresp = if(respuesta.strrsptran == null) "No existe el lote [$idLote]" else "OK"
        return respuesta
    }

    private fun responder(exchange: HttpExchange, estado: Int, respuesta: Any?) {
        val cuerpo = if(respuesta == null) ByteArray(0) else mapper.writeValueAsBytes(respuesta)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(estado, if(cuerpo.isEmpty()) -1 else cuerpo.size.toLong())
        exchange.responseBody.write(cuerpo)
    }

    companion object {
        const val BASE = "/gestionarfacturaservice.php"
    }

}

/**
 * PUERTO USUARIO CLAVE [ACTIVOS]: serves until stopped.
 */
fun main(args: Array<String>) {
    if(args.size < 3) {
        println("Uso: CvsaApiStub PUERTO USUARIO CLAVE [ACTIVOS]")
        return
    }
    val stub = CvsaApiStub(args[0].toInt(), args[1], args[2], File(args.getOrElse(3) { "stubs/activos.json" }))
    stub.iniciar()
    println("Servicio de prueba en http://localhost:${stub.puerto}")
    Thread.currentThread().join()
}
