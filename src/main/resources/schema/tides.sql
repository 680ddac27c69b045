-- The tide database that the app downloads on its first start: the columns that its loaders and
-- serializers read. PrimaryStationID is not a column: the loaders join each station to the
-- primary that shares its NOAAPrimaryID.

CREATE TABLE States (
	StateAbbrev TEXT PRIMARY KEY,
	StateName TEXT NOT NULL,
	MapCenterStationID INTEGER,
	MapInitialZoom INTEGER
);

CREATE TABLE TideStations (
	ID INTEGER PRIMARY KEY,
	Name TEXT NOT NULL,
	NOAAPrimaryID INTEGER NOT NULL,
	IsPrimary INTEGER NOT NULL,
	Latitude REAL NOT NULL,
	Longitude REAL NOT NULL,
	LowTimeAddMinutes INTEGER NOT NULL DEFAULT 0,
	LowLevelMultiplyAmount REAL NOT NULL DEFAULT 1,
	LowLevelAddAmount REAL NOT NULL DEFAULT 0,
	HighTimeAddMinutes INTEGER NOT NULL DEFAULT 0,
	HighLevelMultiplyAmount REAL NOT NULL DEFAULT 1,
	HighLevelAddAmount REAL NOT NULL DEFAULT 0,
	State TEXT NOT NULL REFERENCES States (StateAbbrev),
	SEOToken TEXT
);

CREATE TABLE TideDataPoints (
	StationID INTEGER NOT NULL REFERENCES TideStations (ID),
	PointDateTime INTEGER NOT NULL,
	FeetPositive INTEGER NOT NULL,
	FeetInteger INTEGER NOT NULL,
	FeetDecimal INTEGER NOT NULL,
	IsHigh INTEGER NOT NULL
);

CREATE INDEX TideDataPointsByStationAndTime ON TideDataPoints (StationID, PointDateTime);
