/*
 * Holds one ranking reply, deserialized from JSON with unknown properties ignored. Fields the
 * service omits stay null, and null fields are left out when the object is serialized.
 */
package ar.com.brarono.cvsaapi.core.io

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.math.BigDecimal
import java.util.Date

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class ConsultaRankingPagadoresResponse {

    var strmsjresp: String? = null

    var strmsjadic: String? = null

    /**
     * Here strrspacti is a plain string, whereas the asset-status reply maps the same name to an
     * object.
     */
    var strrspacti: String? = null

    var strfacinst: String? = null

    var strfaciden: String? = null

    var strfacmone: String? = null

    /**
     * The amount is a BigDecimal, so decimal values keep their exact digits.
     */
    var numfacimpo: BigDecimal? = null

    /**
     * Both dates are read from dd-MM-yyyy strings, the same pattern the ranking path uses for
     * fechaPago.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd-MM-yyyy")
    var datfacpago: Date? = null

    var strfacdeno: String? = null

    var strfaccuit: String? = null

    var strfacnume: String? = null

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd-MM-yyyy")
    var datfacfonx: Date? = null

    var strestdeno: String? = null

    override fun toString(): String {
        return "ConsultaRankingPagadoresResponse(strmsjresp=$strmsjresp, strmsjadic=$strmsjadic, strrspacti=$strrspacti, strfacinst=$strfacinst, strfaciden=$strfaciden, strfacmone=$strfacmone, numfacimpo=$numfacimpo, datfacpago=$datfacpago, strfacdeno=$strfacdeno, strfaccuit=$strfaccuit, strfacnume=$strfacnume, datfacfonx=$datfacfonx, strestdeno=$strestdeno)"
    }


}
