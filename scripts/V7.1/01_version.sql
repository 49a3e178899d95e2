/* V7.1 of the main database */
INSERT INTO VERSION (VER_NUMBER) VALUES (710);
