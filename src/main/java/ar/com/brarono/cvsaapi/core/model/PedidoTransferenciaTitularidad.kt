/*
 * Is the element type of strtrftitu in RecibirTransferenciaTitularidadLoteRequest, so each list
 * entry becomes one JSON object with these six nullable fields.
 */
package ar.com.brarono.cvsaapi.core.model

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import java.util.Date

/**
 * dattrfoper is read and written as dd-MM-yyyy text, dropping any time of day.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class PedidoTransferenciaTitularidad(
    @field:JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd-MM-yyyy")
    var dattrfoper: Date? = null
    , var strfaciden: String? = null
    , var strorgemis: String? = null
    , var strcueemis: String? = null
    , var strorgrece: String? = null
    , var strcuerece: String? = null
)
