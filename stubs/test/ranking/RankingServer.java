/*
 * Stand-in for the game's ranking server (a game's server is not rebuilt here): JDK
 * com.sun.net.httpserver on 127.0.0.1, scores kept in memory.
 *   POST /score     form game, name, score -> 200
 *   GET  /ranking?game=N&type=daily|total  -> "name<TAB>score" lines, best first, at most 10
 * Run: java -cp target/test-classes ranking.RankingServer [port]   (default 18018)
 */
package ranking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingServer {
	private record Score(String game, String name, int score, LocalDate day) {}

	private final List<Score> scores = new ArrayList<>();
	public final HttpServer server;

	public RankingServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/score", this::score);
		server.createContext("/ranking", this::ranking);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		RankingServer s = new RankingServer(args.length > 0 ? Integer.parseInt(args[0]) : 18018);
		System.out.println("ranking server on http://127.0.0.1:" + s.server.getAddress().getPort() + "/");
	}

	private static Map<String, String> form(String text) {
		Map<String, String> m = new HashMap<>();
		for (String kv : text == null ? new String[0] : text.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	private void score(HttpExchange ex) throws IOException {
		Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		try {
			synchronized (scores) {
				scores.add(new Score(f.get("game"), f.get("name"), Integer.parseInt(f.get("score")), LocalDate.now()));
			}
			reply(ex, 200, "");
		} catch (RuntimeException e) {
			reply(ex, 400, "bad score\n");
		}
	}

	private void ranking(HttpExchange ex) throws IOException {
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		boolean daily = "daily".equals(q.get("type"));
		StringBuilder body = new StringBuilder();
		synchronized (scores) {
			scores.stream()
					.filter(s -> s.game().equals(q.get("game")) && (!daily || s.day().equals(LocalDate.now())))
					.sorted(Comparator.comparingInt(Score::score).reversed()).limit(10)
					.forEach(s -> body.append(s.name()).append('\t').append(s.score()).append('\n'));
		}
		reply(ex, 200, body.toString());
	}

	private static void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}
