CREATE TABLE forecast (_id INTEGER PRIMARY KEY, match INTEGER, home INTEGER, away INTEGER,
    g_home INTEGER DEFAULT -1, g_away INTEGER DEFAULT -1, p_home INTEGER DEFAULT -1, p_away INTEGER DEFAULT -1,
    time INTEGER DEFAULT 0, competition INTEGER, stage INTEGER, party INTEGER, city INTEGER, stadium INTEGER,
    pairing INTEGER, home_winner_pairing INTEGER, away_winner_pairing INTEGER);
INSERT INTO forecast (match, home, away, g_home, g_away, p_home, p_away, time, competition, stage, party, city,
    stadium, pairing, home_winner_pairing, away_winner_pairing)
    SELECT _id, home, away, g_home, g_away, p_home, p_away, time, competition, stage, party, city,
    stadium, pairing, home_stage_identifier, away_stage_identifier FROM match;
