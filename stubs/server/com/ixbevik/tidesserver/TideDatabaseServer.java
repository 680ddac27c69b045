package com.ixbevik.tidesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.Duration;
import java.time.LocalDateTime;

/**
 * Stand-in for the tide database server, which cannot be had here. It builds the app's tide
 * database from the schema that ships with the app (schema/tides.sql): a few states, primary and
 * secondary stations in each, and alternating highs and lows computed for every primary station
 * for each day of 2020 and the day on either side. It serves the file on localhost at the path of
 * the app's database_url, on port 8765 or the port given (8766 is the app's secondary source).
 */
public class TideDatabaseServer {

	public static final int PRIMARY_PORT = 8765;
	public static final int SECONDARY_PORT = 8766;
	public static final String DATABASE_PATH = "/tides2020.sqlite";

	/** StateAbbrev, StateName, MapCenterStationID, MapInitialZoom */
	private static final Object[][] STATES = {
		{"WA", "Washington", 2, 8},
		{"NJ", "New Jersey", 4, 8},
		{"SC", "South Carolina", 6, 9},
	};

	/**
	 * ID, Name, NOAAPrimaryID, IsPrimary, Latitude, Longitude, LowTimeAddMinutes,
	 * LowLevelMultiplyAmount, LowLevelAddAmount, HighTimeAddMinutes, HighLevelMultiplyAmount,
	 * HighLevelAddAmount, State, SEOToken. Secondaries share their primary's NOAAPrimaryID.
	 */
	private static final Object[][] STATIONS = {
		{1, "Port Townsend, Wash.", 9444900, 1, 48.1117, -122.7583, 0, 1.0, 0.0, 0, 1.0, 0.0, "WA", "port-townsend-wa"},
		{2, "Seattle, Wash.", 9447130, 1, 47.6026, -122.3393, 0, 1.0, 0.0, 0, 1.0, 0.0, "WA", "seattle-wa"},
		{3, "Edmonds, Wash.", 9447130, 0, 47.8133, -122.3833, 12, 1.0, 0.0, 5, 1.0, -0.2, "WA", "edmonds-wa"},
		{4, "Atlantic City, N.J.", 8534720, 1, 39.3550, -74.4183, 0, 1.0, 0.0, 0, 1.0, 0.0, "NJ", "atlantic-city-nj"},
		{5, "Cape May, N.J.", 8534720, 0, 38.9683, -74.9600, -18, 1.0, 0.0, -25, 1.15, 0.1, "NJ", "cape-may-nj"},
		{6, "Charleston, S.C.", 8665530, 1, 32.7817, -79.9250, 0, 1.0, 0.0, 0, 1.0, 0.0, "SC", "charleston-sc"},
		{7, "Folly Beach, S.C.", 8665530, 0, 32.6550, -79.9400, -15, 0.95, 0.0, -12, 0.95, 0.0, "SC", "folly-beach-sc"},
	};

	/** for each primary station: ID, mean level in feet, half the mean range, first high in minutes */
	private static final double[][] PRIMARY_TIDES = {
		{1, 4.5, 3.8, 95},
		{2, 6.6, 5.2, 140},
		{4, 2.1, 2.0, 30},
		{6, 2.9, 2.6, 200},
	};

	/** a high follows a low, and a low a high, this many minutes later */
	private static final int HALF_TIDE_MINUTES = 372;
	private static final double LUNAR_MONTH_DAYS = 29.53;
	private static final LocalDateTime FIRST_DAY = LocalDateTime.of(2019, 12, 31, 0, 0);
	private static final LocalDateTime LAST_DAY_END = LocalDateTime.of(2021, 1, 2, 0, 0);

	public static void main(String[] args) throws Exception {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : PRIMARY_PORT;
		start(port);
		System.out.println("Serving http://localhost:" + port + DATABASE_PATH);
	}

	/** Builds the database and serves it until the returned server is stopped. */
	public static HttpServer start(int port) throws Exception {
		File dbFile = File.createTempFile("tides", ".sqlite");
		dbFile.deleteOnExit();
		buildDatabase(dbFile);
		final byte[] database = Files.readAllBytes(dbFile.toPath());

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				boolean found = exchange.getRequestURI().getPath().equals(DATABASE_PATH);
				exchange.sendResponseHeaders(found ? 200 : 404, found ? database.length : -1);
				OutputStream out = exchange.getResponseBody();
				if (found) {
					out.write(database);
				}
				out.close();
			}
		});
		server.start();
		return server;
	}

	/** Writes the whole tide database into the given file, which must not hold one yet. */
	public static void buildDatabase(File dbFile) throws Exception {
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getPath())) {
			db.setAutoCommit(false);
			try (Statement statement = db.createStatement()) {
				for (String sql : readSchema().split(";")) {
					if (sql.trim().length() > 0) {
						statement.executeUpdate(sql);
					}
				}
			}
			insertRows(db, "INSERT INTO States VALUES (?, ?, ?, ?)", STATES);
			insertRows(db, "INSERT INTO TideStations VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", STATIONS);
			try (PreparedStatement insert = db.prepareStatement("INSERT INTO TideDataPoints VALUES (?, ?, ?, ?, ?, ?)")) {
				for (double[] tide : PRIMARY_TIDES) {
					insertTidePoints(insert, (int) tide[0], tide[1], tide[2], (int) tide[3]);
				}
				insert.executeBatch();
			}
			db.commit();
		}
	}

	private static String readSchema() throws IOException {
		try (InputStream in = TideDatabaseServer.class.getResourceAsStream("/schema/tides.sql")) {
			String schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return schema.replaceAll("(?m)^--.*$", "");
		}
	}

	private static void insertRows(Connection db, String sql, Object[][] rows) throws Exception {
		try (PreparedStatement insert = db.prepareStatement(sql)) {
			for (Object[] row : rows) {
				for (int i = 0; i < row.length; i++) {
					insert.setObject(i + 1, row[i]);
				}
				insert.executeUpdate();
			}
		}
	}

	/**
	 * Alternating highs and lows about the mean level, whose range swells and shrinks over the
	 * lunar month; heights are kept to one decimal.
	 */
	private static void insertTidePoints(PreparedStatement insert, int stationID, double meanFeet, double halfRangeFeet,
			int firstHighMinutes) throws Exception {
		boolean isHigh = true;
		for (LocalDateTime t = FIRST_DAY.plusMinutes(firstHighMinutes); t.isBefore(LAST_DAY_END); t = t.plusMinutes(HALF_TIDE_MINUTES)) {
			double days = Duration.between(FIRST_DAY, t).toMinutes() / 1440.0;
			double halfRange = halfRangeFeet * (1 + 0.25 * Math.cos(2 * Math.PI * days / LUNAR_MONTH_DAYS));
			long tenths = Math.round((isHigh ? meanFeet + halfRange : meanFeet - halfRange) * 10);
			insert.setInt(1, stationID);
			insert.setInt(2, dateDBInteger(t));
			insert.setInt(3, (tenths >= 0) ? 1 : 0);
			insert.setInt(4, (int) (Math.abs(tenths) / 10));
			insert.setInt(5, (int) (Math.abs(tenths) % 10));
			insert.setInt(6, isHigh ? 1 : 0);
			insert.addBatch();
			isHigh = !isHigh;
		}
	}

	/** YYMMDDHHmm, as the app stores PointDateTime */
	private static int dateDBInteger(LocalDateTime t) {
		return (t.getYear() - 2000) * 100000000 + t.getMonthValue() * 1000000 + t.getDayOfMonth() * 10000
				+ t.getHour() * 100 + t.getMinute();
	}
}
