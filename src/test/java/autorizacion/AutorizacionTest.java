package autorizacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

public class AutorizacionTest {

    // date, type 01, RUC, environment 1, series, number, code, emission type 1, check digit
    private static final String CLAVE = "1712202601179999999900110010010000000011234567817";

    static {
        sri.SriStandIn.main(null);
    }

    private static List<String> consultar(String clave, String ambiente) throws Exception {
        Autorizacion.main(new String[] {clave, ambiente});
        Path archivo = Path.of(clave + ".txt");
        List<String> lineas = Files.readAllLines(archivo);
        // Deleting the file keeps a later query for the same key from reading stale lines.
        Files.delete(archivo);
        return lineas;
    }

    @Test
    public void autorizaSoloEnSuAmbiente() throws Exception {
        List<String> lineas = consultar(CLAVE, "1");
        assertTrue(lineas.get(2).matches("20\\d\\d-.+"));
        assertEquals(List.of("AUTORIZADO", CLAVE, lineas.get(2), ""), lineas);
        // The key's environment digit is 1, so the environment 2 service returns no authorization
        // and the first line reads null.
        assertEquals("null", consultar(CLAVE, "2").get(0));
    }

    @Test
    public void guardaLosMensajes() throws Exception {
        // The messages sit on the fourth line, and the expected text keeps a space after the
        // message.
        assertEquals("CLAVE DE ACCESO SIN 49 DIGITOS ", consultar("12345", "1").get(3));
    }
}
