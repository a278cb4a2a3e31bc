CREATE TABLE competition (_id INTEGER PRIMARY KEY, round INTEGER, party INTEGER, stage INTEGER);
CREATE TABLE match_item (_id INTEGER PRIMARY KEY, competition INTEGER, page INTEGER, type INTEGER,
    ad_unit_id TEXT, position INTEGER);
INSERT INTO match_item (competition, page, type, ad_unit_id, position)
    SELECT competition, _id, 1, 'ADMOB_NATIVE_AD_UNIT_ID_PLACEHOLDER', 1 FROM page;
