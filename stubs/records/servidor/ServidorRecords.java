/*
 * Stand-in for the world records server (recordsSecuencia2.php) that Records2 calls, a game's
 * server that can't be had here. It keeps, for each game (nombreJuego), each user id's best record
 * and latest name, taken from the query string whatever the request method, and answers the asked
 * game's ranking, highest record first: three lines an entry (position, name, record) in
 * ISO-8859-1, as Records2 reads them. The tests start it on 127.0.0.1 and point the JDK's
 * http.proxyHost and http.proxyPort at it, so the app's own URL reaches it unchanged.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServidorRecords {

	private final HttpServer servidor;
	// nombreJuego -> idUsuario -> {nombre, record}
	private final Map<String, Map<String, String[]>> records = new HashMap<String, Map<String, String[]>>();

	public ServidorRecords() throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/", this::Responder);
		servidor.start();
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	public void Detener() {
		servidor.stop(0);
	}

	private void Responder(HttpExchange intercambio) throws IOException {
		Map<String, String> datos = new HashMap<String, String>();
		String consulta = intercambio.getRequestURI().getRawQuery();
		if (consulta != null) {
			for (String par : consulta.split("&")) {
				int igual = par.indexOf('=');
				if (igual > 0) datos.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
			}
		}
		StringBuilder respuesta = new StringBuilder();
		String nombreJuego = datos.get("nombreJuego");
		if (nombreJuego != null) {
			synchronized (records) {
				Map<String, String[]> juego = records.computeIfAbsent(nombreJuego, k -> new HashMap<String, String[]>());
				Guardar(juego, datos.get("idUsuario"), datos.get("nombreUsuario"), datos.get("record"));
				List<String[]> ranking = new ArrayList<String[]>(juego.values());
				ranking.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
				for (int i = 0; i < ranking.size(); i++) {
					respuesta.append(i + 1).append('\n').append(ranking.get(i)[0]).append('\n').append(ranking.get(i)[1]).append('\n');
				}
			}
		}
		byte[] cuerpo = respuesta.toString().getBytes(StandardCharsets.ISO_8859_1);
		intercambio.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
		intercambio.sendResponseHeaders(200, cuerpo.length);
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(cuerpo);
		}
	}

	/** Keeps the user's latest name and best record; a request without a numeric record only asks. */
	private void Guardar(Map<String, String[]> juego, String idUsuario, String nombre, String record) {
		if (idUsuario == null || nombre == null || record == null || !record.matches("\\d+")) return;
		String[] anterior = juego.get(idUsuario);
		String mejor = anterior != null && Integer.parseInt(anterior[1]) > Integer.parseInt(record) ? anterior[1] : record;
		juego.put(idUsuario, new String[] { nombre, mejor });
	}
}
