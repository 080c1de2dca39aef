/*
 * Maps one JSON object onto nine nullable fields, with names kept as they stand.
 */
package ar.com.brarono.cvsaapi.core.model

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import java.util.Date

/**
 * Only datfacesta has a custom format: it is read and written as dd-MM-yyyy text, so any time of
 * day is lost.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class CvsaApiActivoDigital (
    var strfacinst: String? = null
    , var strfacnume: String? = null
    , var strfaciden: String? = null
    , var strfacambi: String? = null
    , var strambdeno: String? = null
    , var strfacesta: String? = null
    , var strestdeno: String? = null
    , @field:JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd-MM-yyyy")
    var datfacesta: Date? = null
)
