/*
 * Defines the AP table's column names and its CREATE TABLE statement, which createTable runs
 * through DatabaseAccess; IF NOT EXISTS lets repeat calls do nothing.
 */
package unnamed;

public class ApTable {
    public static String idColumn = "id";
    public static String originIdColumn = "originid";
    public static String frequencyColumn = "frequency";
    public static String timeColumn = "time";
    /**
     * Built once at class load, so later reassigning the non-final column fields leaves this SQL
     * unchanged.
     */
    public final static String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " +
                    "AP" + " ( " +
                    idColumn + " LONG PRIMARY KEY, " +
                    originIdColumn + " LONG, " +
                    frequencyColumn + " INTEGER DEFAULT 0, " +
                    timeColumn + " LONG DEFAULT 0);";

    public static void createTable(DatabaseAccess databaseAccess) {
        databaseAccess.execSQL(CREATE_TABLE_SQL);
    }

}
