// Stand-in for the SRI's authorization service, on ports 8081 (test) and 8082 (production).
package sri;

import comprobantes.ws.aut.Autorizacion;
import comprobantes.ws.aut.AutorizacionComprobantes;
import comprobantes.ws.aut.MensajeXml;
import comprobantes.ws.aut.RespuestaComprobante;

import javax.jws.WebService;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.ws.Endpoint;

/**
 * Answers each query from the key alone, keeping no record of submitted documents: a key not of 49
 * digits is refused, one whose 24th digit matches this instance's environment is authorized,
 * others get an empty reply.
 */
@WebService(endpointInterface = "comprobantes.ws.aut.AutorizacionComprobantes", targetNamespace = "http://ec.gob.sri.ws.autorizacion",
        serviceName = "AutorizacionComprobantesService", portName = "AutorizacionComprobantesPort")
public class SriStandIn implements AutorizacionComprobantes {

    private final char ambiente;

    public SriStandIn(char ambiente) {
        this.ambiente = ambiente;
    }

    /** A malformed key is NO AUTORIZADO, one of this environment AUTORIZADO, others get none. */
    public RespuestaComprobante autorizacionComprobante(String clave) {
        RespuestaComprobante respuesta = new RespuestaComprobante();
        respuesta.setAutorizaciones(new RespuestaComprobante.Autorizaciones());
        Autorizacion autorizacion = new Autorizacion();
        autorizacion.setFechaAutorizacion(DatatypeFactory.newDefaultInstance().newXMLGregorianCalendar(new java.util.GregorianCalendar()));
        autorizacion.setMensajes(new Autorizacion.Mensajes());
        if (!clave.matches("\\d{49}")) {
            autorizacion.setEstado("NO AUTORIZADO");
            MensajeXml mensaje = new MensajeXml();
            mensaje.setMensaje("CLAVE DE ACCESO SIN 49 DIGITOS");
            autorizacion.getMensajes().getMensaje().add(mensaje);
        } else if (clave.charAt(23) == ambiente) {
            autorizacion.setEstado("AUTORIZADO");
            autorizacion.setNumeroAutorizacion(clave);
        } else {
            return respuesta;
        }
        respuesta.getAutorizaciones().getAutorizacion().add(autorizacion);
        return respuesta;
    }

    public static void main(String[] args) {
        String ruta = "/comprobantes-electronicos-ws/AutorizacionComprobantes";
        Endpoint.publish("http://localhost:8081" + ruta, new SriStandIn('1'));
        Endpoint.publish("http://localhost:8082" + ruta, new SriStandIn('2'));
    }
}
