/*
 * Runs each CvsApiConnector operation over HTTP against one CvsaApiStub that the whole class
 * shares, started before the first test and stopped after the last. The stub keeps every lot it
 * receives for as long as it runs. The two tests that send lots therefore use different
 * depositantes, 7 and 12, so that each one gets lot 01 of the day.
 */
package ar.com.brarono.cvsaapi.core

import ar.com.brarono.commons.rest.core.RestConnectorException
import ar.com.brarono.cvsaapi.core.model.PedidoTransferenciaTitularidad
import java.io.File
import java.io.StringWriter
import java.math.BigDecimal
import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.util.Date
import org.apache.log4j.Level
import org.apache.log4j.Logger
import org.apache.log4j.SimpleLayout
import org.apache.log4j.WriterAppender
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import stubs.CvsaApiStub

/**
 * Each operation against the stand-in of stubs/, started here on a free port.
 */
@Suppress("DEPRECATION")
class CvsApiConnectorTest {

    companion object {

        /**
         * Port 0 makes the system bind a free loopback port, which stub.puerto reads back. The
         * activos file path is relative to the working directory.
         */
        private val stub = CvsaApiStub(0, "usuario", "clave", File("stubs/activos.json"))

        @JvmStatic
        @BeforeAll
        fun iniciar() = stub.iniciar()

        @JvmStatic
        @AfterAll
        fun detener() = stub.detener()

        private fun connector(url: String = "http://localhost:${stub.puerto}", clave: String = "clave") =
            CvsApiConnector(object : CvsaApiConnectorContext {
                override fun getCvsaApiBaseUrl() = url
                override fun getCvsaApiBaseUsername() = "usuario"
                override fun getCvsaApiBasePassword() = clave
            })

        private fun fecha(texto: String) = SimpleDateFormat("dd-MM-yyyy").parse(texto)
    }

    @Test
    fun consultaElActivoConTipoEIdCodificadosEnLaUrl() {
        // The space and the slash must reach the stub percent-encoded. The stub splits the raw
        // path on slashes before decoding it, so a bare slash in the id would give six segments
        // and a 404.
        val response = connector().consultarActivoDigitalEstado("CHEQUE DIGITAL", "ECHEQ/00451 2026")
        assertEquals("OK", response.strmsjresp)
        assertEquals("00451/2026", response.strrspacti!!.strfacnume)
        assertEquals(fecha("05-12-2026"), response.strrspacti!!.datfacesta)
    }

    @Test
    fun consultaElRankingFiltradoYPaginado() {
        // Page 2 with 1 item per page makes the stub skip (2 - 1) * 1 = 1 record. The answer is
        // the second-largest numfacimpo among records paid on that date with that tipo and CUIT.
        val response = connector().consultarRankingPagadores("FCE", "30712345678", fecha("15-12-2026"), 2, 1)
        assertEquals("FCE-30712345678-0001-00000102", response.strfaciden)
        assertEquals(0, BigDecimal("98000.00").compareTo(response.numfacimpo))
    }

    @Test
    fun elRankingEnviaLosArgumentosAusentesComoUnEspacio() {
        // The stub reads a blank segment as absent, so there is no tipo or CUIT filter, page 1 and
        // 10 items. Index 0 is then the largest payment of the date.
        val response = connector().consultarRankingPagadores(null, "", fecha("15-12-2026"), null, null)
        assertEquals("FCE-30698765432-0003-00000007", response.strfaciden)
    }

    @Test
    fun recibeUnLoteSinEscribirLaClaveEnElLog() {
        val pedidos = listOf(PedidoTransferenciaTitularidad(Date(), "FCE-30712345678-0001-00000101", "1", "1", "2", "2"))
        val log = StringWriter()
        val logger = Logger.getLogger(CvsApiConnector::class.java)
        logger.level = Level.DEBUG
        logger.addAppender(WriterAppender(SimpleLayout(), log))
        // The finally removes the appender even if the call throws, so later tests don't log into
        // this buffer.
        val resumen = try { connector().recibirTransferenciaTitularidadLote("7", "ENDOSO", pedidos).strrsptran!! } finally { logger.removeAllAppenders() }
        assertTrue(log.toString().contains("strusupass=****"))
        assertFalse(log.toString().contains("clave"))
        // The stub echoes strdepiden as received, so 7 arrived already padded to 0007. Lot 01 is
        // the first key for this depositante and day.
        assertEquals("0007", resumen.strdepiden)
        assertEquals("01", resumen.strlotiden)
        assertEquals("1", resumen.inttrfcant)
    }

    @Test
    fun consultaElLoteConLosCamposRellenadosConCeros() {
        val pedidos = listOf(PedidoTransferenciaTitularidad(Date(), "FCE-30712345678-0001-00000102", "12", "12345", "3", "678"))
        val enviado = connector().recibirTransferenciaTitularidadLote("12", "ENDOSO", pedidos).strrsptran!!
        // The stub finds the lot by the text key depositante/date/lot. It answers only if this
        // query pads 12 and 1 to 0012 and 01, as the receipt was stored.
        val fila = connector().consultarTransferenciaTitularidadLote("12", enviado.dattrfalta!!, "1").strrsptran!!.single()
        assertEquals(listOf("0012", "01", "FCE-30712345678-0001-00000102"), listOf(fila.strdepiden, fila.strlotiden, fila.strfaciden))
        assertEquals(listOf("0012", "000012345", "0003", "000000678"),
            listOf(fila.strorgemis, fila.strcueemis, fila.strorgrece, fila.strcuerece))
    }

    @Test
    fun losArgumentosRequeridosFallanAntesDelRequest() {
        val sinServidor = connector(url = "http://localhost:1")
        assertEquals("El tipo de instrumento es requerido",
            assertThrows(RestConnectorException::class.java) { sinServidor.consultarActivoDigitalEstado(null, "1") }.message)
        assertEquals("El id de instrumento es requerido",
            assertThrows(RestConnectorException::class.java) { sinServidor.consultarActivoDigitalEstado("FCE", "") }.message)
        assertEquals("La fecha de pago es requerida",
            assertThrows(RestConnectorException::class.java) { sinServidor.consultarRankingPagadores(null, null, null, 1, 1) }.message)
    }

    @Test
    fun unaRespuestaNo2xxOSinServidorTerminaEnRestConnectorException() {
        val claveErronea = connector(clave = "otra")
        assertThrows(RestConnectorException::class.java) { claveErronea.consultarActivoDigitalEstado("FCE", "FCE-30712345678-0001-00000101") }
        // The socket is closed at once, so connecting to its port is normally refused. The
        // resulting ProcessingException is wrapped as RestConnectorException.
        val puertoLibre = ServerSocket(0).use { it.localPort }
        assertThrows(RestConnectorException::class.java) {
            connector(url = "http://localhost:$puertoLibre").consultarTransferenciaTitularidadLote("12", Date(), "1")
        }
    }

}
