/*
 * Holds the reply to the asset-status query, deserialized from JSON. Unknown properties are
 * ignored, and null fields are left out when the object is serialized.
 */
package ar.com.brarono.cvsaapi.core.io

import ar.com.brarono.cvsaapi.core.model.CvsaApiActivoDigital
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class ConsultaActivoDigitalEstadoResponse {

    var strmsjresp: String? = null

    var strmsjadic: String? = null

    /**
     * The asset arrives as a nested object.
     */
    var strrspacti: CvsaApiActivoDigital? = null

    override fun toString(): String {
        return "ConsultaActivoDigitalEstadoResponse(strmsjresp=$strmsjresp, strmsjadic=$strmsjadic, strrspacti=$strrspacti)"
    }


}
