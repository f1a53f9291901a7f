/*
 * Stand-in for the flatshare web service that the app talks to, which can't
 * be had here: connectroommates.ashx (api=authenticate, authenticateemail,
 * roomcategory, getcountries, getstates, getcities, dopayment) and
 * roommateMobileWebservice.asmx (SOAP sendmail). It works on its own small
 * data, data.txt beside it, answers the app's forms with JSON and records the
 * mails it is asked to send in `mails`. dopayment is a billing stand-in: it
 * takes no payment and leaves the member unpaid; only setPremium, a test's
 * own call, makes a member premium.
 *
 * Alone: java stubs/flatshare/FlatshareService.java [port]
 * The app reaches it through the proxy setting http.proxyHost=127.0.0.1,
 * http.proxyPort=port.
 */
package flatshare;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlatshareService {
	/** Mails the service was asked to send: from, to, subject, message. */
	public static final List<String[]> mails = Collections.synchronizedList(new ArrayList<String[]>());

	private static final List<String[]> places = new ArrayList<String[]>();
	private static final List<Member> members = new ArrayList<Member>();
	private static String token;
	private static HttpServer server;

	static class Member {
		String email, password, name, age, gender, rent, comment, endDate;
		int id, country, state, city;
		boolean hasRoom, premium;
	}

	public static void main(final String[] args) throws IOException {
		final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.out.println("flatshare stand-in on 127.0.0.1:" + port);
	}

	/** Starts the service once, on this machine only. */
	public static synchronized void start(final int port) throws IOException {
		if (server != null) {
			return;
		}
		for (final String line : Files.readAllLines(Paths.get("stubs", "flatshare", "data.txt"))) {
			final String[] f = line.split("\t", -1);
			if (f[0].equals("token")) {
				token = f[1];
			} else if (f[0].equals("member")) {
				final Member m = new Member();
				m.email = f[1];
				m.password = f[2];
				m.id = Integer.parseInt(f[3]);
				m.name = f[4];
				m.age = f[5];
				m.gender = f[6];
				m.country = Integer.parseInt(f[7]);
				m.state = Integer.parseInt(f[8]);
				m.city = Integer.parseInt(f[9]);
				m.rent = f[10];
				m.comment = f[11];
				m.hasRoom = f[12].equals("1");
				m.premium = f[13].equals("1");
				m.endDate = f[14];
				members.add(m);
			} else if (!f[0].startsWith("#")) {
				places.add(f);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/connectroommates.ashx", FlatshareService::api);
		server.createContext("/roommateMobileWebservice.asmx", FlatshareService::soap);
		server.start();
	}

	/** A test's own call: makes the member premium until endDate (M/d/yyyy). */
	public static synchronized void setPremium(final String email, final String endDate) {
		final Member m = member(email);
		m.premium = true;
		m.endDate = endDate;
	}

	private static void api(final HttpExchange ex) throws IOException {
		final Map<String, String> p = params(ex.getRequestURI().getRawQuery());
		p.putAll(params(read(ex)));
		final String api = p.get("api");
		if ("dopayment".equals(api)) {
			send(ex, "text/html", "<html><body><p>Payment is not taken here: the membership of "
					+ p.get("username") + " is unchanged.</p></body></html>");
			return;
		}
		String answer;
		if (!token.equals(p.get("accessToken"))) {
			answer = answer(false, "Invalid access token.", null);
		} else if ("authenticate".equals(api)) {
			answer = authenticate(member(p.get("username")), p.get("password"));
		} else if ("authenticateemail".equals(api)) {
			final Member m = member(p.get("emailid"));
			if (m == null) {
				answer = answer(false, "Email ID not found.", null);
			} else {
				mails.add(new String[] { "", m.email, "Your login information",
						"Email: " + m.email + "\nPassword: " + m.password });
				answer = answer(true, "Your login information has been sent.", null);
			}
		} else if ("roomcategory".equals(api)) {
			answer = answer(true, "", rooms(p));
		} else if ("getcountries".equals(api)) {
			answer = answer(true, "", places("country", "0"));
		} else if ("getstates".equals(api)) {
			answer = answer(true, "", places("state", p.get("country_id")));
		} else if ("getcities".equals(api)) {
			answer = answer(true, "", places("city", p.get("state_id")));
		} else {
			answer = answer(false, "Unknown api.", null);
		}
		send(ex, "application/json", answer);
	}

	private static synchronized String authenticate(final Member m, final String password) {
		if (m == null || !m.password.equals(password)) {
			return answer(false, "Invalid Email ID or Password.", null);
		}
		return answer(true, "", object("user_id", "" + m.id, "isPremium", m.premium ? "1" : "0",
				"End_date", m.endDate, "City", place("city", m.city), "Country", place("country", m.country),
				"Name", m.name, "Gender", m.gender, "EmailId", m.email, "ContactNo", "",
				"ProfileLink", "http://www.flatshare.example/profile.aspx?id=" + m.id,
				"CityLink", "http://www.flatshare.example/rooms.aspx?city=" + m.city,
				"isHavingRoom", m.hasRoom ? "1" : "0"));
	}

	// isHavingRoom 0: members of the kind the user is not; 1: needing a room;
	// 2: having one. keyword matches the city's name, the ids the place.
	private static String rooms(final Map<String, String> p) {
		boolean hasRoom = "2".equals(p.get("isHavingRoom"));
		if ("0".equals(p.get("isHavingRoom"))) {
			final String userid = p.get("userid");
			for (final Member m : members) {
				if (("" + m.id).equals(userid)) {
					hasRoom = !m.hasRoom;
				}
			}
		}
		final String keyword = p.get("keyword");
		final List<String> rows = new ArrayList<String>();
		for (final Member m : members) {
			final String city = place("city", m.city);
			if (m.hasRoom == hasRoom
					&& (keyword == null || city.toLowerCase().contains(keyword.toLowerCase()))
					&& matches(p.get("countryid"), m.country) && matches(p.get("stateid"), m.state)
					&& matches(p.get("cityid"), m.city)) {
				rows.add(object("RoomId", "" + m.id, "Name", m.name, "Age", m.age, "Gender", m.gender,
						"Rent", m.rent, "City_name", city, "Comment", m.comment, "email", m.email));
			}
		}
		final int page = p.containsKey("page_no") ? Integer.parseInt(p.get("page_no")) : 1;
		return array(rows.subList(Math.min(rows.size(), (page - 1) * 10), Math.min(rows.size(), page * 10)));
	}

	private static boolean matches(final String id, final int value) {
		return id == null || Integer.parseInt(id) <= 0 || Integer.parseInt(id) == value;
	}

	private static String places(final String kind, final String parent) {
		final List<String> rows = new ArrayList<String>();
		for (final String[] f : places) {
			if (f[0].equals(kind) && f[1].equals(parent)) {
				rows.add("{\"id\":" + f[2] + ",\"name\":" + quote(f[3]) + "}");
			}
		}
		return array(rows);
	}

	private static String place(final String kind, final int id) {
		for (final String[] f : places) {
			if (f[0].equals(kind) && f[2].equals("" + id)) {
				return f[3];
			}
		}
		return "";
	}

	private static synchronized Member member(final String email) {
		for (final Member m : members) {
			if (m.email.equalsIgnoreCase(email)) {
				return m;
			}
		}
		return null;
	}

	private static void soap(final HttpExchange ex) throws IOException {
		final String body = read(ex);
		String answer;
		if (!token.equals(element(body, "accessToken"))) {
			answer = answer(false, "Invalid access token.", null);
		} else if (member(element(body, "to")) == null) {
			answer = answer(false, "The member could not be found.", null);
		} else {
			mails.add(new String[] { element(body, "from"), element(body, "to"),
					URLDecoder.decode(element(body, "subject"), StandardCharsets.UTF_8),
					element(body, "message") });
			answer = answer(true, "Mail sent.", null);
		}
		send(ex, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<sendmailResponse xmlns=\"http://tempuri.org/\"><sendmailResult>" + answer
				+ "</sendmailResult></sendmailResponse></soap:Body></soap:Envelope>");
	}

	private static String element(final String xml, final String name) {
		final Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1) : "";
	}

	private static String answer(final boolean success, final String message, final String data) {
		return "{\"success\":" + success + ",\"message\":" + quote(message)
				+ (data == null ? "" : ",\"data\":" + data) + "}";
	}

	private static String object(final String... keyValues) {
		final List<String> pairs = new ArrayList<String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			pairs.add(quote(keyValues[i]) + ":" + quote(keyValues[i + 1]));
		}
		return "{" + String.join(",", pairs) + "}";
	}

	private static String array(final List<String> items) {
		return "[" + String.join(",", items) + "]";
	}

	private static String quote(final String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	private static Map<String, String> params(final String form) {
		final Map<String, String> map = new HashMap<String, String>();
		if (form != null && form.length() > 0) {
			for (final String pair : form.split("&")) {
				final String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return map;
	}

	private static String read(final HttpExchange ex) throws IOException {
		final InputStream in = ex.getRequestBody();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static void send(final HttpExchange ex, final String type, final String text) throws IOException {
		final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		final OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
