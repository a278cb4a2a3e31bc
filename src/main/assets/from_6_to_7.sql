CREATE TABLE competition (_id INTEGER PRIMARY KEY, round INTEGER, party INTEGER, stage INTEGER);
CREATE TABLE match_item (_id INTEGER PRIMARY KEY, competition INTEGER, page INTEGER, type INTEGER,
    ad_unit_id TEXT, position INTEGER);
