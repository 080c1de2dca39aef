/*
 * Is the type of strrsptran in RecibirTransferenciaTitularidadLoteResponse. It repeats the request
 * fields strdepiden and strtrftipo, and the six fields of PedidoTransferenciaTitularidad, with
 * matching names and date format.
 */
package ar.com.brarono.cvsaapi.core.model

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import java.util.Date

/**
 * All three Date fields use dd-MM-yyyy text, so any time of day is lost. inttrfcant is typed
 * String, so it is written as JSON text, not as a number.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class ResumenTransferenciaTitularidad(
    var strdepiden: String? = null
, @field:JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd-MM-yyyy")
    var dattrfalta: Date? = null
, var strlotiden: String? = null
, var strtrforde: String? = null
, var strtrftipo: String? = null
, var inttrfcant: String? = null
    , @field:JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd-MM-yyyy")
var dattrfoper: Date? = null
, var strfaciden: String? = null
, var strorgemis: String? = null
, var strcueemis: String? = null
, var strorgrece: String? = null
, var strcuerece: String? = null
, var strtrfesta: String? = null
    , @field:JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd-MM-yyyy")
var dattrfesta: Date? = null
, var strtrfobse: String? = null
, var strtrfpedi: String? = null
)
