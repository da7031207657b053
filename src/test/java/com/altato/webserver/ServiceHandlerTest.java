package com.altato.webserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** makeServiceCall against a local HTTP server that echoes what it received. */
public class ServiceHandlerTest {

	private HttpServer server;
	private String baseUrl;

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String answer = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
						+ " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + read(exchange.getRequestBody());
				byte[] bytes = answer.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api.php?action=test";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		return body.toString("UTF-8");
	}

	private static List<NameValuePair> params(String message) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("CountryId", "102"));
		params.add(new BasicNameValuePair("Message", message));
		return params;
	}

	@Test
	public void getPutsTheParamsInTheQueryString() {
		String body = new ServiceHandler().makeServiceCall(baseUrl, ServiceHandler.GET, params("Jain News & more"));
		assertEquals("GET action=test&CountryId=102&Message=Jain+News+%26+more null ", body);
		assertEquals("GET action=test null ", new ServiceHandler().makeServiceCall(baseUrl, ServiceHandler.GET, new ArrayList<NameValuePair>()));
	}

	@Test
	public void postSendsAUtf8Form() {
		String body = new ServiceHandler().makeServiceCall(baseUrl, ServiceHandler.POST, params("जय & more"));
		assertEquals("POST action=test application/x-www-form-urlencoded; charset=UTF-8 "
				+ "CountryId=102&Message=%E0%A4%9C%E0%A4%AF+%26+more", body);
	}

	@Test
	public void failureGivesNull() {
		assertNull(new ServiceHandler().makeServiceCall(baseUrl.replace("/api.php", "/missing.php"), ServiceHandler.POST, params("x")));
	}
}
