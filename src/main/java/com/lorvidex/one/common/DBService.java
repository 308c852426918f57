/*
 * Opens bill.db through ORMLite, creates the Bill table on first open and gives the app list,
 * query, save and delete access to bills. Reads and saves go through a RuntimeExceptionDao, so
 * their SQL errors are unchecked, while deleteData throws the checked SQLException.
 */
package com.lorvidex.one.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorvidex.one.data.Bill;

import java.sql.SQLException;
import java.util.List;

public class DBService extends OrmLiteSqliteOpenHelper {
    private RuntimeExceptionDao<Bill, Long> dao;

    public DBService(Context context) {
        super(context, "bill.db", null, 1);
        dao = getRuntimeExceptionDao(Bill.class);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
        try {
            TableUtils.createTable(cs, Bill.class);
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so a failed table creation is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) { }
    public List<Bill> queryAll() { return dao.queryForAll(); }

    /**
     * The builder is unfiltered; callers add their own where clauses before querying.
     */
    public QueryBuilder<Bill, Long> getQueryBuilder() { return dao.queryBuilder(); }

    // a new bill (id 0) is created
    public int updateData(Bill bill) { return dao.createOrUpdate(bill).getNumLinesChanged(); }
    public int deleteData(Bill bill) throws SQLException { return getDao(Bill.class).delete(bill); }
}
