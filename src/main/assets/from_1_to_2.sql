CREATE TABLE forecast (_id INTEGER PRIMARY KEY, match INTEGER, home INTEGER, away INTEGER,
    g_home INTEGER DEFAULT -1, g_away INTEGER DEFAULT -1, p_home INTEGER DEFAULT -1, p_away INTEGER DEFAULT -1,
    time INTEGER DEFAULT 0, competition INTEGER, stage INTEGER, party INTEGER, city INTEGER, stadium INTEGER,
    pairing INTEGER, home_winner_pairing INTEGER, away_winner_pairing INTEGER);
