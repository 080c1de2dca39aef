/*
 * Holds the reply to the lot request: two message strings and one ResumenTransferenciaTitularidad
 * summary, each left out of the JSON when null.
 */
package ar.com.brarono.cvsaapi.core.io

import ar.com.brarono.cvsaapi.core.model.ResumenTransferenciaTitularidad

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class RecibirTransferenciaTitularidadLoteResponse(
    var strmsjresp: String? = null
    , var strmsjadic: String? = null
    , var strrsptran: ResumenTransferenciaTitularidad? = null
)
