/*
 * Reads the stored hosts as name and endpoint pairs through the given SQLiteOpenHelper. getAll
 * queries the host table on each call and returns a new list every time.
 */
package model;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** Reads the hosts table of HostDatabase. */
public class HostDao {

    public static final String TABLE = "host";

    public static class Host {
        public final String name;
        public final String endpoint;

        public Host(String name, String endpoint) {
            this.name = name;
            this.endpoint = endpoint;
        }
    }

    private final SQLiteOpenHelper helper;

    public HostDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public List<Host> getAll() {
        List<Host> hosts = new ArrayList<>();
        // Rows come sorted by name, and try-with-resources closes the cursor even if reading a row
        // throws; columns 0 and 1 follow the order of the projection.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"name", "endpoint"},
                null, null, null, null, "name")) {
            while (cursor.moveToNext()) {
                hosts.add(new Host(cursor.getString(0), cursor.getString(1)));
            }
        }
        return hosts;
    }
}
