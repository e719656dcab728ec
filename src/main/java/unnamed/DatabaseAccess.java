package unnamed;

/** The database an offline table is created in (ApTable.createTable). */
public interface DatabaseAccess {
    void execSQL(String sql);
}
