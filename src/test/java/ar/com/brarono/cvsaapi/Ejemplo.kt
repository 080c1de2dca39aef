/*
 * Calls the four CvsApiConnector operations with the base URL, user and password given as
 * arguments, and prints each response. The last query looks up the lot by the depositante, alta
 * date and lot id that the receipt returned, so the receipt must run first.
 */
package ar.com.brarono.cvsaapi

import ar.com.brarono.cvsaapi.core.CvsApiConnector
import ar.com.brarono.cvsaapi.core.CvsaApiConnectorContext
import ar.com.brarono.cvsaapi.core.model.PedidoTransferenciaTitularidad
import java.text.SimpleDateFormat
import java.util.Date

/**
 * URL_BASE USUARIO CLAVE: calls each of the four operations once, on records of
 * stubs/activos.json, and prints each response.
 */
fun main(args: Array<String>) {
    if(args.size < 3) {
        println("Uso: Ejemplo URL_BASE USUARIO CLAVE")
        return
    }
    val connector = CvsApiConnector(object : CvsaApiConnectorContext {
        override fun getCvsaApiBaseUrl() = args[0]
        override fun getCvsaApiBaseUsername() = args[1]
        override fun getCvsaApiBasePassword() = args[2]
    })
    println(connector.consultarActivoDigitalEstado("FCE", "FCE-30712345678-0001-00000101"))
    @Suppress("DEPRECATION")
    println(connector.consultarRankingPagadores(null, null, SimpleDateFormat("dd-MM-yyyy").parse("15-12-2026"), 1, 10))
    val pedido = PedidoTransferenciaTitularidad(Date(), "FCE-30712345678-0001-00000101", "12", "3456", "78", "90123")
    val recibido = connector.recibirTransferenciaTitularidadLote("15", "ENDOSO", listOf(pedido))
    println(recibido)
    // If the receipt reply has no strrsptran, or that summary lacks its alta date or lot id, the
    // !! throws NullPointerException here.
    println(connector.consultarTransferenciaTitularidadLote("15", recibido.strrsptran!!.dattrfalta!!, recibido.strrsptran!!.strlotiden!!))
}
