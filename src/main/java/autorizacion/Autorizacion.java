/*
 * Queries a SOAP authorization web service for one access key and records the outcome. main picks
 * the WSDL from the second argument, builds an Autorizacion, calls llamadaWSAutorizacionInd with
 * the first argument, and passes a non-null response to save. save prints the state, authorization
 * number, date and message to the console and writes the same four values to a file named after
 * the key. URL parsing errors and call errors are logged and lead to a null response, so nothing
 * is saved.
 */
package autorizacion;

import comprobantes.ws.aut.AutorizacionComprobantes;
import comprobantes.ws.aut.AutorizacionComprobantesService;
import comprobantes.ws.aut.MensajeXml;
import comprobantes.ws.aut.RespuestaComprobante;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.WebServiceRef;

public class Autorizacion {

    @WebServiceRef
    private AutorizacionComprobantesService service;

    public static final String URL_WSDL = "https://celcer.sri.gob.ec/comprobantes-electronicos-ws/AutorizacionComprobantes?wsdl";
    public static final String URL_WSDLP = "https://cel.sri.gob.ec/comprobantes-electronicos-ws/AutorizacionComprobantes?wsdl";

    public static RespuestaComprobante response;
    public static String ca;

    /**
     * A malformed URL is only logged and leaves service null; the later call then throws inside
     * its try block and returns null.
     */
    public Autorizacion(String wsdlLocation) {
        try {
            service = new AutorizacionComprobantesService(new URL(wsdlLocation), new QName("http://ec.gob.sri.ws.autorizacion", "AutorizacionComprobantesService"));
        } catch (MalformedURLException ex) {
            Logger.getLogger(Autorizacion.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void main(String[] args) throws IOException {
        ca = args[0];
        String amb;

        // "2" selects production, anything else the test environment
        if ("2".equals(args[1])) {
            amb = URL_WSDLP;
        } else {
            amb = URL_WSDL;
        }

        // This is set before the service is built, because building it reads the WSDL over HTTPS.
        System.setProperty("javax.net.ssl.trustStore", "jssecacerts");

        Autorizacion aut = new Autorizacion(amb);
        response = aut.llamadaWSAutorizacionInd(ca);
        if (response != null) {
            save(response, ca);
        }

    }

    public static void save(RespuestaComprobante response, String ca) throws IOException {
        String aut_est = null;
        String aut_nro = null;
        String aut_fec = null;
        String aut_msg = null;
        StringBuilder _msg;

        List<comprobantes.ws.aut.Autorizacion> autorizaciones = response.getAutorizaciones().getAutorizacion();
        // Each pass overwrites the values, so only the last authorization is kept; with an empty
        // list all four values stay null and are written as null.
        for (comprobantes.ws.aut.Autorizacion item : autorizaciones) {
            aut_est = item.getEstado();
            aut_nro = item.getNumeroAutorizacion();
            aut_fec = item.getFechaAutorizacion().toString();
            _msg = new StringBuilder();
            List<MensajeXml> mensajes = item.getMensajes().getMensaje();
            // Each message is followed by a space, so messages A and B give "A B ".
            for (MensajeXml mensaje : mensajes) {
                _msg.append(mensaje.getMensaje());
                _msg.append(" ");
            }
            aut_msg = _msg.toString();
        }

        // Key 123 writes 123.txt in the working directory, with one value per line.
        FileWriter file = new FileWriter(ca + ".txt");
        PrintWriter out = new PrintWriter(file);

        System.out.println("ESTADO: " + aut_est);
        System.out.println("NRO.AUT: " + aut_nro);
        System.out.println("FECHA: " + aut_fec);
        System.out.println("MENSAJE: " + aut_msg);

        out.println(aut_est);
        out.println(aut_nro);
        out.println(aut_fec);
        out.println(aut_msg);
        out.close();
    }

    public RespuestaComprobante llamadaWSAutorizacionInd(String claveDeAcceso) {
        try {
            AutorizacionComprobantes port = service.getAutorizacionComprobantesPort();
            return port.autorizacionComprobante(claveDeAcceso);
        } catch (Exception e) {
            Logger.getLogger(Autorizacion.class.getName()).log(Level.SEVERE, null, e);
            return null;
        }
    }

}
