package ar.com.brarono.cvsaapi.core.io

import ar.com.brarono.cvsaapi.core.model.PedidoTransferenciaTitularidad

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Null fields are left out of the JSON and unknown fields are ignored. strtrftitu starts as an
 * empty list, so it is still sent as []. The password prints as **** when set, so the debug log of
 * this request does not show it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class RecibirTransferenciaTitularidadLoteRequest(
    var strusucodi: String? = null
    , var strusupass: String? = null
    , var strwsmetod: String? = null
    , var strdepiden: String? = null
    , var strtrftipo: String? = null
    , var strtrftitu: List<PedidoTransferenciaTitularidad>? =listOf()
) {

    override fun toString(): String {
        return "RecibirTransferenciaTitularidadLoteRequest(strusucodi=$strusucodi, strusupass=${if (strusupass != null) "****" else null}, strwsmetod=$strwsmetod, strdepiden=$strdepiden, strtrftipo=$strtrftipo, strtrftitu=$strtrftitu)"
    }

}
