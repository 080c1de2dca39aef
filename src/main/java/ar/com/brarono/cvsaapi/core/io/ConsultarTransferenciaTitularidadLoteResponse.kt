/*
 * Holds the lot-summary reply. Unknown JSON properties are ignored, and fields absent from the
 * reply stay null.
 */
package ar.com.brarono.cvsaapi.core.io

import ar.com.brarono.cvsaapi.core.model.ResumenTransferenciaTitularidad
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class ConsultarTransferenciaTitularidadLoteResponse {

    var strmsjresp: String? = null

    var strmsjadic: String? = null

    /**
     * One summary per transfer, or null when the reply has no list.
     */
    var strrsptran: List<ResumenTransferenciaTitularidad>? = null

    override fun toString(): String {
        return "ConsultarTransferenciaTitularidadLoteResponse(strmsjresp=$strmsjresp, strmsjadic=$strmsjadic, strrsptran=$strrsptran)"
    }


}
