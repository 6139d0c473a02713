/*
 * Stand-in for the shop's WCF JSON backend (Shop_Services/Service1.svc/json/..., the HomePageService search,
 * the api.example customer services and the mobileSearch.html "load more" GET) and for the PayU gateway page
 * PayUMoney.aspx, which always answers that the payment was not received.
 * Listens on 127.0.0.1:80 and, for the https addresses, on 127.0.0.1:443 with the certificate the build makes
 * (the test JVM's trust store, see pom.xml); routes on the last path segment whatever the host (stubs/server/hosts
 * points every host of the app here). Answers from the seed data in shop.json and from the state the calls change;
 * the seed's images are solid-colour placeholders in images/, one colour each.
 */
package shopserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

public class ShopServer {

	private static final String TAG = "ShopServer";
	private static final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
	private static final List<String[]> mRequests = new ArrayList<String[]>();

	private static HttpServer mServer;
	private static JsonObject mShop;
	private static int mNextOrderId;
	private static int mNextTxId = 1001;
	private static String mLastSearch = "";

	/** Starts the stand-in once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (mServer != null) {
			return;
		}
		try {
			mShop = JsonParser.parseString(readSeed()).getAsJsonObject();
			mNextOrderId = 1;
			for (JsonObject o : all("orders")) {
				mNextOrderId = Math.max(mNextOrderId, Integer.parseInt(s(o, "Orderid")) + 1);
			}
			Executor executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, TAG);
				t.setDaemon(true);
				return t;
			});
			final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			final HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			secure.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for (HttpServer s : new HttpServer[] { server, secure }) {
				s.createContext("/", ShopServer::handle);
				s.setExecutor(executor);
				// the dispatcher thread inherits the daemon flag of the thread that starts it, so the JVM can still exit
				Thread starter = new Thread(s::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
			}
			mServer = server;
			System.out.println(TAG + ": listening on 127.0.0.1:80 and 443");
		} catch (IOException | InterruptedException | GeneralSecurityException e) {
			throw new RuntimeException(TAG + ": cannot start", e);
		}
	}

	// The key of the certificate that the test JVM trusts (javax.net.ssl.trustStore, made by the build with keytool).
	private static SSLContext sslContext() throws IOException, GeneralSecurityException {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		// sets up the JDK's TLS tables now: set up later, once the sandbox has put Conscrypt first, they fail on its EC parameters
		context.createSSLEngine();
		return context;
	}

	/** Every request received so far: { path with query, body, scheme }. */
	public static List<String[]> requests() {
		synchronized (mRequests) {
			return new ArrayList<String[]>(mRequests);
		}
	}

	public static void clearRequests() {
		synchronized (mRequests) {
			mRequests.clear();
		}
	}

	private static String readSeed() throws IOException {
		InputStream in = ShopServer.class.getResourceAsStream("shop.json");
		if (in != null) {
			try {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		}
		return new String(Files.readAllBytes(Paths.get("stubs/server/shopserver/shop.json")), StandardCharsets.UTF_8);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		synchronized (mRequests) {
			mRequests.add(new String[] { query == null ? path : path + "?" + query, body, ex instanceof HttpsExchange ? "https" : "http" });
		}
		String seg = path.substring(path.lastIndexOf('/') + 1);
		String lower = path.toLowerCase(Locale.US);
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			if (lower.endsWith(".jpg") || lower.endsWith(".png") || path.contains("Images/")) {
				type = "image/png";
				out = imageFile(seg);
			} else {
				String reply;
				synchronized (ShopServer.class) {
					reply = answer(seg, parse(body), ex);
				}
				if (seg.endsWith(".aspx")) {
					type = "text/html; charset=utf-8";
				}
				out = reply == null ? null : reply.getBytes(StandardCharsets.UTF_8);
			}
			if (out == null) {
				code = 404;
				type = "text/plain";
				out = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			type = "text/plain";
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	// The seed's picture for an image path: images/NAME.png, where the last segment ends in NAME and .jpg or .png.
	private static byte[] imageFile(String seg) throws IOException {
		String name = seg.replaceFirst("\\.[A-Za-z]+$", "");
		for (File f : new File("stubs/server/shopserver/images").listFiles()) {
			if (name.endsWith(f.getName().replace(".png", ""))) {
				return Files.readAllBytes(f.toPath());
			}
		}
		return null;
	}

	// The body as a JSON object; tolerates no body.
	private static JsonObject parse(String body) {
		try {
			JsonElement e = JsonParser.parseString(body);
			if (e.isJsonObject()) {
				return e.getAsJsonObject();
			}
		} catch (RuntimeException ignored) {
		}
		return new JsonObject();
	}

	private static String answer(String seg, JsonObject b, HttpExchange ex) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		JsonObject c;
		JsonObject p;
		switch (seg) {

		// ---- catalogue / home
		case "MainCategories":
			for (JsonObject cat : all("categories")) {
				rows.add(row("CategoryId", s(cat, "id"), "CategoryName", s(cat, "name"), "CategoryParentId", s(cat, "parent"),
						"Subcategory", children(s(cat, "id")).isEmpty() ? "False" : "True"));
			}
			return w(rows);
		case "CatandSub":
			for (JsonObject cat : children(s(b, "CategoryId"))) {
				rows.add(row("categoryId", s(cat, "id"), "categoryName", s(cat, "name"),
						"Subexists", children(s(cat, "id")).isEmpty() ? "False" : "True"));
			}
			return w(rows);
		case "MainBanner":
			for (JsonObject ban : all("banners")) {
				rows.add(row("Id", s(ban, "id"), "MainImageUrl", s(ban, "image"), "IsActive", s(ban, "active")));
			}
			return w(rows);
		case "GetHomePageBrand":
			for (JsonObject br : all("brands")) {
				rows.add(row("BrandID", s(br, "id"), "BrandName", s(br, "name"), "BrandURL", s(br, "url"),
						"BrandImage", "http://shop.example/BrandImages/" + s(br, "image"), "IsActive", "True",
						"Isomgp", "False", "OMGPID", "0", "OMGMID", "0"));
			}
			return w(rows);
		case "GetHomeSection":
			for (JsonObject sec : all("sections")) {
				rows.add(row("ID", s(sec, "id"), "sectionID", s(sec, "id"), "Name", s(sec, "name")));
			}
			return w(rows);
		case "GetHomeSectionProduct":
			for (JsonObject pr : all("products")) {
				for (JsonElement sec : pr.getAsJsonArray("sections")) {
					if (sec.getAsString().equals(s(b, "sectionID"))) {
						rows.add(listRow(pr));
					}
				}
			}
			return w(rows);
		case "probycatid":
			for (JsonObject pr : all("products")) {
				if (s(b, "searchTerm").equals("0") || under(s(pr, "category"), s(b, "searchTerm"))) {
					rows.add(listRow(pr));
				}
			}
			return w(rows);
		case "ProductbyCategory":
			for (JsonObject cat : all("categories")) {
				if (s(cat, "name").equalsIgnoreCase(s(b, "categoryName"))) {
					for (JsonObject pr : all("products")) {
						if (under(s(pr, "category"), s(cat, "id"))) {
							rows.add(row("ProductId", s(pr, "id"), "ProductName", s(pr, "name"), "Price", num(price(pr)),
									"DiscountPrize", num(discPrice(pr)), "shortdescription", s(pr, "description"),
									"image", image(pr), "Imagelarge", image(pr)));
						}
					}
				}
			}
			return w(rows);
		case "NewArrival":
		case "Exclusive":
			for (JsonObject pr : all("products")) {
				if (pr.get(seg.equals("NewArrival") ? "newArrival" : "exclusive").getAsBoolean()) {
					rows.add(row("ProductID", s(pr, "id"), "ProductName", s(pr, "name"), "Price", num(discPrice(pr)),
							"Wasprice", num(price(pr)), "shortdescription", s(pr, "description"),
							"ProductImage", image(pr), "isomgp", "False"));
				}
			}
			return w(rows);

		// ---- product detail
		case "GetProductdetails":
			p = find("products", "id", s(b, "ProductId"));
			if (p == null) {
				return "[]";
			}
			String[] f = { s(p, "name"), s(p, "brand"), String.valueOf(stock(p)), String.valueOf(price(p)),
					String.valueOf(discount(p)), String.valueOf(discPrice(p)), s(p, "description"), s(p, "consumerType"),
					s(p, "category"), image(p), s(p, "id"), s(p, "cod"), s(p, "cod"), s(p, "pv"),
					s(find("brands", "id", s(p, "brand")), "name"), s(find("categories", "id", s(p, "category")), "name"),
					String.valueOf(p.get("shipping").getAsDouble()) };
			return mGson.toJson(Collections.singletonList(clean(String.join("^", f))));
		case "stock":
			p = find("products", "id", s(b, "ProductId"));
			if (p != null) {
				for (JsonObject col : objects(p.getAsJsonArray("colours"))) {
					rows.add(row("ProdId", s(p, "id"), "Price", num(price(p)), "StockIn", s(col, "stock"), "StockOut", "0",
							"ProductName", s(p, "name"), "VID", "1", "VENDORUSERID", "1", "VendorName", "GBS Store",
							"colorName", s(col, "name"), "sizeName", "", "IsApproved", "True", "SDate", "", "color", s(col, "id"),
							"size", "0", "DisplayDate", "", "AvailableStock", s(col, "stock")));
				}
			}
			return w(rows);
		case "GetProductSize":
			p = find("products", "id", s(b, "productId"));
			if (p == null) {
				return "[]";
			}
			for (JsonObject size : objects(p.getAsJsonArray("sizes"))) {
				rows.add(row("msg", "True", "UID", "1", "Id", s(size, "id"), "ProdId", s(p, "id"), "StockIn", s(size, "stock"),
						"StockOut", "0", "size", s(size, "name"), "Color", "", "BalanceStock", s(size, "stock")));
			}
			if (rows.isEmpty()) {
				rows.add(row("msg", "False"));
			}
			return w(rows);
		case "Checkpin":
			JsonObject pin = find("pincodes", "pincode", s(b, "Pincode"));
			rows.add(row("COD", pin == null ? "Delivery not available to " + s(b, "Pincode")
					: pin.get("cod").getAsBoolean() ? "COD Available" : "COD Not Available"));
			return w(rows);

		// ---- address data
		case "State":
			for (JsonObject st : all("states")) {
				rows.add(row("CountryId", "1", "StateId", s(st, "id"), "StateName", s(st, "name")));
			}
			return w(rows);
		case "City":
			for (JsonObject city : all("cities")) {
				if (s(b, "StateId").isEmpty() || s(b, "StateId").equals(s(city, "state"))) {
					rows.add(row("CityName", s(city, "name"), "CityId", s(city, "id")));
				}
			}
			return w(rows);
		case "Getcustaddress":
			c = customer(s(b, "UserName"));
			if (c != null && c.has("address")) {
				JsonObject a = c.getAsJsonObject("address");
				rows.add(row("STATE", s(find("states", "id", s(a, "state")), "name"),
						"CITY", s(find("cities", "id", s(a, "city")), "name"), "ADDRESS1", s(a, "address1"),
						"ZIP", s(a, "pincode"), "LOCALITY", s(a, "address2")));
			}
			return w(rows);
		case "Instcustaddress":
			c = customer(s(b, "UID"));
			if (c != null) {
				JsonObject a = new JsonObject();
				a.addProperty("state", s(b, "State"));
				a.addProperty("city", s(b, "CITY"));
				a.addProperty("address1", s(b, "ADDRESS1"));
				a.addProperty("address2", s(b, "ADDRESS2"));
				a.addProperty("pincode", s(b, "Pincode"));
				c.add("address", a);
			}
			rows.add(row("Column1", c != null ? "true" : "false"));
			return w(rows);

		// ---- profile / wallet
		case "Getperinfo":
			c = customer(s(b, "UserName"));
			if (c != null && c.has("info")) {
				JsonObject i = c.getAsJsonObject("info");
				rows.add(row("DOB", s(i, "DOB"), "Employement", s(i, "Employement"), "Education", s(i, "Education"),
						"RelationStatus", s(i, "RelationStatus")));
			}
			return w(rows);
		case "custinfo":
			c = customer(s(b, "UID"));
			if (c != null) {
				JsonObject i = new JsonObject();
				for (String k : new String[] { "DOB", "RelationStatus", "Employement", "Education" }) {
					i.addProperty(k, s(b, k));
				}
				c.add("info", i);
			}
			rows.add(row("Column1", c != null ? "true" : "false"));
			return w(rows);
		case "Wallet":
			c = customer(s(b, "UserName"));
			if (c != null) {
				for (JsonObject t : objects(c.getAsJsonArray("transactions"))) {
					rows.add(row("DEBIT", s(t, "DEBIT"), "CREDIT", s(t, "CREDIT"), "TRANSACTION_DATE", s(t, "TRANSACTION_DATE"),
							"TRANSACTION_REMARKS", s(t, "TRANSACTION_REMARKS")));
				}
			}
			return w(rows);
		case "CUSTBAL":
		case "GetEWClientBalanceDetails_CallFromShop":
			// some callers cannot take "[]", so an unknown customer has a balance of 0
			c = customer(s(b, seg.equals("CUSTBAL") ? "UserName" : "PayCustID"));
			rows.add(row("BALANCE_AMOUNT", money(c == null ? 0 : balance(c))));
			return w(rows);
		case "Login":
			c = customer(s(b, "UserName"));
			if (c != null && s(c, "Password").equals(s(b, "Password"))) {
				rows.add(row("ISSUCCESS", "TRUE", "UserId", s(c, "UserId"), "UserName", s(c, "UserName"),
						"FullName", s(c, "FullName"), "MemberId", s(c, "MemberId"), "LoginType", s(c, "LoginType")));
			} else {
				rows.add(row("ISSUCCESS", "FALSE", "MESSAGE", "Invalid user name or password"));
			}
			return w(rows);
		case "ChangePassword":
			c = customer(s(b, "UserName"));
			if (c == null) {
				rows.add(row("ISSUCCESS", "FALSE", "MESSAGE", "Unknown user"));
			} else if (!s(c, "Password").equals(s(b, "OldPassword"))) {
				rows.add(row("ISSUCCESS", "FALSE", "MESSAGE", "Old password is wrong"));
			} else {
				c.addProperty("Password", s(b, "NewPassword"));
				rows.add(row("ISSUCCESS", "TRUE"));
			}
			return w(rows);
		case "Forgetpassword":
			c = customer(s(b, "UserName"));
			rows.add(c == null ? row("ISSUCCESS", "FALSE", "MESSAGE", "Unknown user")
					: row("ISSUCCESS", "TRUE", "MESSAGE", "Password sent to " + s(c, "Email")));
			return w(rows);
		case "CustomerDetails":
			c = customer(s(b, "UserName"));
			if (c != null) {
				String[] n = s(c, "FullName").split(" ", 2);
				JsonObject a = c.has("address") ? c.getAsJsonObject("address") : new JsonObject();
				rows.add(row("FIRSTNAME", n[0], "MIDDLENAME", "", "LASTNAME", n.length > 1 ? n[1] : "",
						"State", s(find("states", "id", s(a, "state")), "name"), "CITY", s(find("cities", "id", s(a, "city")), "name"),
						"MOBILENUMBER", s(c, "Mobile"), "EMAILID", s(c, "Email"), "Pincode", s(a, "pincode"),
						"DOB", c.has("info") ? s(c.getAsJsonObject("info"), "DOB") : "", "ADDRESS", s(a, "address1"),
						"BankName", s(c, "BankName"), "IFSCCODE", s(c, "IFSC"), "AccountNo", s(c, "AccountNo"),
						"PDPID", s(c, "MemberId"), "PanNo", s(c, "PanNo"), "ISACTIVE", "True"));
			}
			return w(rows);
		case "EditCustomerProfile":
			c = customer(s(b, "UserName"));
			if (c == null) {
				rows.add(row("ISSUCCESS", "FALSE", "MESSAGE", "Unknown user"));
			} else {
				if (!s(b, "MobileNo").isEmpty()) {
					c.addProperty("Mobile", s(b, "MobileNo"));
				}
				if (!s(b, "EmailId").isEmpty()) {
					c.addProperty("Email", s(b, "EmailId"));
				}
				rows.add(row("ISSUCCESS", "TRUE", "PDPUSERID", s(c, "UserId")));
			}
			return w(rows);

		// ---- checkout / orders
		case "PurchaseOrder":
			c = customer(s(b, "UID"));
			if (c == null) {
				c = customer(s(b, "SalUID"));
			}
			double total = number(s(b, "totalAmount"));
			boolean wallet = s(b, "PaymentMode").equals("Ewallet");
			if (c == null || (wallet && balance(c) < total)) {
				return "[]";
			}
			JsonObject o = new JsonObject();
			String id = String.valueOf(mNextOrderId++);
			o.addProperty("Orderid", id);
			o.addProperty("orderNo", "ORD" + id);
			o.addProperty("UserId", s(c, "UserId"));
			o.addProperty("OrderDate", today());
			o.addProperty("totalAmount", num(total));
			o.addProperty("totalQuantity", s(b, "totalQuantity"));
			o.addProperty("orderStatus", wallet ? s(b, "orderStatus") : "Payment Pending");
			o.addProperty("PaymentMode", s(b, "PaymentMode"));
			o.addProperty("shippingName", s(b, "shippingName"));
			o.addProperty("shippingAddress", s(b, "shippingAddress"));
			o.addProperty("zipCode", s(b, "zipCode"));
			o.addProperty("contactNo", s(b, "contactNo"));
			o.add("lines", new JsonArray());
			mShop.getAsJsonArray("orders").add(o);
			if (wallet) {
				debit(c, total, "Order ORD" + id);
			}
			rows.add(row("Orderid", id, "orderNo1", "ORD" + id));
			return w(rows);
		case "InsertProductOrderRekomartRekostore":
			o = find("orders", "Orderid", s(b, "orderId"));
			p = find("products", "id", s(b, "productId"));
			if (o != null && p != null) {
				JsonObject line = new JsonObject();
				for (String k : new String[] { "price", "quantity", "ColorID", "SizeID" }) {
					line.addProperty(k, s(b, k));
				}
				line.addProperty("productId", s(p, "id"));
				o.getAsJsonArray("lines").add(line);
			}
			rows.add(row("ISSUCCESS", o != null && p != null ? "True" : "False"));
			return w(rows);
		case "MyOrders":
			c = customer(s(b, "UID"));
			for (JsonObject ord : all("orders")) {
				if (c != null && s(ord, "UserId").equals(s(c, "UserId"))) {
					rows.add(row("Orderid", s(ord, "Orderid"), "orderNo", s(ord, "orderNo"), "OrderDate", s(ord, "OrderDate"),
							"totalAmount", s(ord, "totalAmount"), "orderStatus", s(ord, "orderStatus"),
							"PaymentMode", s(ord, "PaymentMode")));
				}
			}
			return w(rows);
		case "PayUMoney.aspx":
			Map<String, String> q = query(ex);
			o = find("orders", "orderNo", q.get("OrderNo"));
			return "<html><head><title>PayU</title></head><body><h3>Payment not received</h3><p>Order "
					+ q.get("OrderNo") + " of Rs. " + q.get("Amount") + " is "
					+ (o == null ? "unknown" : s(o, "orderStatus")) + ". No payment was made.</p></body></html>";

		// ---- recharge
		case "Circle":
			for (JsonObject cir : all("circles")) {
				rows.add(row("ID", s(cir, "id"), "CircleName", s(cir, "name")));
			}
			return w(rows);
		case "MobileOperator":
			for (JsonObject op : operators(s(b, "Operator"))) {
				rows.add(row("OperatorID", s(op, "id"), "OperatorName", s(op, "name"), "Type", s(op, "type")));
			}
			return w(rows);
		case "PrepaidMobileOperator_ospl":
		case "POSTPAIDBILLOPERATOR_ospl":
		case "Datacard_ospl":
		case "DTH_ospl":
			String kind = seg.startsWith("Prepaid") ? "Prepaid Mobile" : seg.startsWith("Datacard") ? "Data card"
					: seg.startsWith("DTH") ? "DTH" : s(b, "Type").isEmpty() || s(b, "Type").equals("PostPaid") ? "PostPaid Mobile" : s(b, "Type");
			for (JsonObject op : operators(kind)) {
				rows.add(row("OperatorCode", s(op, "code"), "OperatorName", s(op, "name"), "Type", s(op, "type")));
			}
			return w(rows);
		case "Recharge":
			rows.add(row("Result", recharge(b)));
			return w(rows);

		// ---- search
		case "HomePageAutoFill":
			String typed = text(b, ex).toLowerCase(Locale.US);
			for (JsonObject pr : all("products")) {
				if (!typed.isEmpty() && s(pr, "name").toLowerCase(Locale.US).startsWith(typed)) {
					rows.add(row("ProductName", s(pr, "name")));
				}
			}
			return w(rows);
		case "HomePageSearch":
			mLastSearch = text(b, ex);
			String pageNo = ex.getRequestHeaders().getFirst("PageNo");
			String pageSize = ex.getRequestHeaders().getFirst("PageSize");
			for (JsonObject pr : page(search(mLastSearch), pageNo == null ? 0 : Integer.parseInt(pageNo),
					pageSize == null ? 20 : Integer.parseInt(pageSize))) {
				rows.add(row("ProductID", s(pr, "id"), "ProductName", s(pr, "name"), "Price", num(price(pr)),
						"DiscountPrice", num(discPrice(pr)), "DiscountPerc", num(discount(pr)), "ImageUrl", image(pr)));
			}
			return w(rows);
		case "mobileSearch.html":
			// the "load more" pages of the last HomePageSearch, as plain JSON
			q = query(ex);
			List<JsonObject> found = search(mLastSearch);
			int size = q.containsKey("resultPerPage") ? Integer.parseInt(q.get("resultPerPage")) : 20;
			int pg = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 0;
			JsonArray items = new JsonArray();
			for (JsonObject pr : page(found, pg, size)) {
				JsonObject it = new JsonObject();
				it.addProperty("id", s(pr, "id"));
				it.addProperty("ProductName", s(pr, "name"));
				it.addProperty("Price", num(price(pr)));
				it.addProperty("DiscountPrice", num(discPrice(pr)));
				it.addProperty("DiscountPerc", num(discount(pr)));
				it.addProperty("ImageUrl", image(pr));
				items.add(it);
			}
			JsonObject res = new JsonObject();
			res.addProperty("groupstart", pg * size);
			res.addProperty("maxOffset", found.size());
			res.addProperty("offset", Math.min(found.size(), (pg + 1) * size));
			res.addProperty("totalResults", found.size());
			res.addProperty("relaxStatus", "false");
			JsonObject relax = new JsonObject();
			relax.addProperty("message", "");
			relax.addProperty("relaxParam", "");
			res.add("relax", relax);
			res.add("result", items);
			res.add("nsrResult", new JsonArray());
			res.add("nonNSRResult", items);
			return mGson.toJson(res);
		default:
			return null;
		}
	}

	// Form A (RechargeFragment, sends LoginTypeID): Result holds SUCCESS or FALSE.
	// Form B (MobileView, DataCardView, DTH and bills): "0,1,message,txid,balance,operator" on success,
	// "1,0,message,0" on failure, or the exact insufficient-balance text.
	private static String recharge(JsonObject b) {
		boolean formA = b.has("LoginTypeID");
		JsonObject c = customer(s(b, "UserID"));
		String opId = formA ? s(b, "Operator") : s(b, "OperatorId");
		JsonObject op = null;
		for (JsonObject o : all("operators")) {
			if (!opId.isEmpty() && (opId.equals(s(o, "id")) || opId.equalsIgnoreCase(s(o, "code")))) {
				op = o;
			}
		}
		double amount = number(s(b, "Amount"));
		String target = s(b, "Mobile").isEmpty() ? s(b, "accountno") : s(b, "Mobile");
		String failure = c == null ? "Unknown customer" : op == null ? "Unknown operator" : amount <= 0 ? "Invalid amount" : null;
		if (failure != null) {
			return formA ? "FALSE," + failure : "1,0," + failure + ",0";
		}
		if (balance(c) < amount) {
			return formA ? "FALSE,Insufficient balance" : "You Have Insufficient Amount To Rechage";
		}
		String tx = "TX" + (mNextTxId++);
		debit(c, amount, s(b, "Rtype") + " " + target + " " + s(op, "name") + " " + tx);
		String msg = "Recharge of Rs." + num(amount) + " for " + target + " successful";
		return formA ? "SUCCESS," + tx + "," + msg : "0,1," + msg + "," + tx + "," + money(balance(c)) + "," + s(op, "name");
	}

	private static void debit(JsonObject c, double amount, String remarks) {
		c.addProperty("Balance", Math.round((balance(c) - amount) * 100) / 100.0);
		JsonObject t = new JsonObject();
		t.addProperty("DEBIT", num(amount));
		t.addProperty("CREDIT", "0");
		t.addProperty("TRANSACTION_DATE", today());
		t.addProperty("TRANSACTION_REMARKS", remarks);
		c.getAsJsonArray("transactions").add(t);
	}

	// ---- envelope

	/** W reply: a JSON array holding one string, the JSON array of rows; the literal [] when there are none. */
	private static String w(List<Map<String, String>> rows) {
		if (rows.isEmpty()) {
			return "[]";
		}
		for (Map<String, String> r : rows) {
			for (Map.Entry<String, String> e : r.entrySet()) {
				e.setValue(clean(e.getValue()));
			}
		}
		return mGson.toJson(Collections.singletonList(mGson.toJson(rows)));
	}

	// ASCII only, no quote or backslash: the clients strip every backslash.
	private static String clean(String v) {
		return v == null ? "" : v.replaceAll("[^\\x20-\\x7E]", " ").replace("\"", "").replace("\\", "");
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put(kv[i], kv[i + 1]);
		}
		return r;
	}

	// ---- data

	private static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static List<JsonObject> objects(JsonArray a) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : a) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	private static List<JsonObject> all(String name) {
		return objects(mShop.getAsJsonArray(name));
	}

	private static JsonObject find(String name, String key, String value) {
		for (JsonObject o : all(name)) {
			if (s(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** A customer by any of the identifiers the callers send: user id, member id, user name or e-mail. */
	private static JsonObject customer(String id) {
		for (JsonObject c : all("customers")) {
			for (String k : new String[] { "UserId", "MemberId", "UserName", "Email" }) {
				if (!id.isEmpty() && s(c, k).equalsIgnoreCase(id)) {
					return c;
				}
			}
		}
		return null;
	}

	private static List<JsonObject> children(String id) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject cat : all("categories")) {
			if (s(cat, "parent").equals(id)) {
				l.add(cat);
			}
		}
		return l;
	}

	// true when category catId is target or lies below it
	private static boolean under(String catId, String target) {
		while (!catId.isEmpty() && !catId.equals("0")) {
			if (catId.equals(target)) {
				return true;
			}
			catId = s(find("categories", "id", catId), "parent");
		}
		return false;
	}

	private static List<JsonObject> operators(String type) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject op : all("operators")) {
			if (s(op, "type").equalsIgnoreCase(type)) {
				l.add(op);
			}
		}
		return l;
	}

	private static List<JsonObject> search(String text) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject pr : all("products")) {
			if (!text.isEmpty() && s(pr, "name").toLowerCase(Locale.US).contains(text.toLowerCase(Locale.US))) {
				l.add(pr);
			}
		}
		return l;
	}

	private static List<JsonObject> page(List<JsonObject> l, int page, int size) {
		int from = Math.min(l.size(), page * size);
		return l.subList(from, Math.min(l.size(), from + size));
	}

	private static Map<String, String> listRow(JsonObject p) {
		return row("ID", s(p, "id"), "ProductId", s(p, "id"), "ProductID", s(p, "id"), "CategoryId", s(p, "category"),
				"ProductName", s(p, "name"), "Price", num(price(p)), "DiscountPrize", num(discPrice(p)),
				"Discount", num(discount(p)), "DiscountPersent", num(discount(p)), "MainImageUrl", image(p));
	}

	private static String image(JsonObject p) {
		return "http://shop.example/ProductImages" + s(p, "image");
	}

	private static double price(JsonObject p) {
		return p.get("price").getAsDouble();
	}

	private static double discount(JsonObject p) {
		return p.get("discount").getAsDouble();
	}

	private static double discPrice(JsonObject p) {
		return Math.round(price(p) * (100 - discount(p)) / 100);
	}

	private static int stock(JsonObject p) {
		int n = 0;
		for (JsonObject col : objects(p.getAsJsonArray("colours"))) {
			n += col.get("stock").getAsInt();
		}
		return n;
	}

	private static double balance(JsonObject c) {
		return c.get("Balance").getAsDouble();
	}

	private static double number(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String num(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(Math.round(d * 100) / 100.0);
	}

	private static String money(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	private static String today() {
		return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
	}

	// the search text: body key ProductName, else the ProductName header
	private static String text(JsonObject b, HttpExchange ex) {
		String t = s(b, "ProductName");
		if (t.isEmpty() && ex.getRequestHeaders().getFirst("ProductName") != null) {
			t = ex.getRequestHeaders().getFirst("ProductName");
		}
		return t.trim();
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}
}
