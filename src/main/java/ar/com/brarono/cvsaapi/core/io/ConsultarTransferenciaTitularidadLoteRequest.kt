/*
 * Carries the credentials, the method name, the padded account, the creation date and the lot id
 * for the lot-summary query. Null fields are dropped from the JSON body.
 */
package ar.com.brarono.cvsaapi.core.io

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.util.Date

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class ConsultarTransferenciaTitularidadLoteRequest {

    var strusucodi: String? = null

    var strusupass: String? = null

    var strwsmetod: String? = null

    var strdepiden: String? = null

    /**
     * The date is sent as a dd-MM-yyyy string.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd-MM-yyyy")
    var dattrfalta: Date? = null

    var strlotiden: String? = null

    override fun toString(): String {
        // The password shows as **** when set and as null otherwise, so logging the request never
        // prints it.
        return "ConsultarTransferenciaTitularidadLoteRequest(strusucodi=$strusucodi, strusupass=${if (strusupass != null) "****" else null}, strwsmetod=$strwsmetod, strdepiden=$strdepiden, dattrfalta=$dattrfalta, strlotiden=$strlotiden)"
    }


}
