/* V1.0 of the graphics tables */
INSERT INTO GM_VERSION (VER_NUMBER) VALUES (100);
