CREATE TABLE page (_id INTEGER PRIMARY KEY, competition INTEGER, type INTEGER, stage INTEGER, party INTEGER,
    pos INTEGER, draw_active INTEGER DEFAULT 0);
