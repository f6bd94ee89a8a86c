/*
 * Checks that DaoConfig ignores an empty or null name, that toString joins directory and name with
 * a slash, and that equality follows directory and name only.
 */
package com.quavaren.db;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class DaoConfigTest {

    @Test
    public void emptyNameKeepsTheDefaultAndConfigsAreTheSameDatabaseByDirAndName() {
        DaoConfig config = new DaoConfig().setDbName("").setDbName(null);
        assertEquals("ZXWL.db", config.getDbName());
        assertEquals("null/ZXWL.db", config.toString());

        File dir = new File("/data/db");
        DaoConfig a = new DaoConfig().setDbDir(dir).setDbName("jobs.db").setDbVersion(1);
        // b has its own File with the same path, another version and no transactions, yet still
        // equals a with the same hash.
        DaoConfig b = new DaoConfig().setDbDir(new File("/data/db")).setDbName("jobs.db").setDbVersion(3)
                .setAllowTransaction(false);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new DaoConfig().setDbName("jobs.db"));
        assertNotEquals(a, new DaoConfig().setDbDir(dir));
        assertEquals("/data/db/jobs.db", a.toString());
    }
}
