/* Security database: the program users kept by the user dialogs (FBTools, database/DlgUsers).
   Plain Firebird 3 SQL, see README "Database". */
CREATE TABLE USERS (USER_NAME VARCHAR(32) NOT NULL PRIMARY KEY, PASSWD VARCHAR(64));
COMMIT;
