/*
 * Wraps the app's SQLite database in one process-wide ORMLite helper with two tables: loanwords
 * keyed by their word, and votes keyed by the word of their loanword. initialize must run once
 * with a Context before getInstance, which otherwise throws IllegalStateException. Each read and
 * write gets an ORMLite DAO for its table when it is called. In the fetch, remove and store
 * methods, an SQLException is logged and turned into null, an empty list or false instead of being
 * thrown, so a caller cannot tell a missing row from a failed query.
 */
package com.fenvolia.android.dailyloanword.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.model.LoanwordVote;
import com.fenvolia.android.dailyloanword.util.AppLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DbHelper extends OrmLiteSqliteOpenHelper {
    public static final String TAG = DbHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "loanwords.db";
    /**
     * Raising this number makes the framework call onUpgrade on existing installs, which drops and
     * recreates both tables and so discards stored loanwords and votes.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * The single shared helper, set only by initialize and never reset in this class.
     */
    private static DbHelper instance;

    /**
     * will need access to a Context object, specifically an Activity or Application.
     */
    private DbHelper(final Context context) {
        // A null cursor factory makes SQLite use its default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DbHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DBHelper uninitialized");
        }
        return instance;
    }

    /**
     * Only the first call creates the helper; later calls are ignored, whatever Context they pass.
     */
    public static void initialize(final Context context) {
        if (instance == null) {
            AppLog.debug(TAG, "initializing database helper instance");
            instance = new DbHelper(context);
        }
    }

    /**
     * create the loanword and vote tables
     */
    public void createTables(final SQLiteDatabase db, final ConnectionSource cs) throws Exception {
        try {
            AppLog.verbose(TAG, "createTables");
            // The loanword table is created before the vote table; a failure on either is wrapped
            // in a plain Exception, which is the type onCreate and onUpgrade catch.
            TableUtils.createTable(cs, Loanword.class);
            TableUtils.createTable(cs, LoanwordVote.class);
        } catch (SQLException e) {
            AppLog.logException(TAG, "unable to create tables", e);
            throw new Exception(e);
        }
    }

    /**
     * drop tables defined in helper
     */
    public void dropTables(final SQLiteDatabase db, final ConnectionSource cs) throws Exception {
        try {
            AppLog.verbose(TAG, "dropTables");
            // The true flag makes ORMLite ignore errors, so dropping a table that does not exist
            // yet does not abort the upgrade.
            TableUtils.dropTable(cs, Loanword.class, true);
            TableUtils.dropTable(cs, LoanwordVote.class, true);
        } catch (SQLException e) {
            AppLog.logException(TAG, "unable to drop tables", e);
            throw new Exception(e);
        }
    }

    /**
     * Returns the row whose primary key equals word, or null when no such row exists or the query
     * fails.
     */
    public Loanword fetchLoanword(String word) {
        Loanword loanword = null;

        try {
            Dao<Loanword, String> dao = getDao(Loanword.class);
            // look up by primary key
            loanword = dao.queryForId(word);

        } catch (SQLException e) {
            AppLog.logException(TAG, "failed fetching loanword", e);
        }

        return loanword;
    }

    public LoanwordVote fetchLoanwordVote(String word) {
        LoanwordVote loanwordVote = null;

        try {
            Dao<LoanwordVote, String> dao = getDao(LoanwordVote.class);
            // look up by primary key
            loanwordVote = dao.queryForId(word);

        } catch (SQLException e) {
            AppLog.logException(TAG, "failed fetching loanword", e);
        }

        return loanwordVote;
    }

    public List<Loanword> fetchLoanwords() {
        // A limit of 0 skips the LIMIT clause, so this returns every stored loanword.
        return fetchLoanwords(0L);
    }

    public List<Loanword> fetchLoanwords(Long limit) {
        List<Loanword> entries = new ArrayList<>();

        try {
            Dao<Loanword, Long> dao = getDao(Loanword.class);
            QueryBuilder<Loanword, Long> queryBuilder = dao.queryBuilder();

            // false means descending, so the newest showDate comes first; with a limit of 1 the
            // result holds only the latest entry.
            queryBuilder.orderBy("showDate", false);
            // Zero and negative limits both leave the query unlimited.
            if (limit > 0L) {
                queryBuilder.limit(limit);
            }

            entries = queryBuilder.query();
        } catch (SQLException e) {
            AppLog.logException(TAG, "failed fetching loanwords", e);
        }

        return entries;
    }

    public List<LoanwordVote> fetchUntransmittedLoanwordVotes() {
        List<LoanwordVote> entries = new ArrayList<>();

        try {
            Dao<LoanwordVote, Long> dao = getDao(LoanwordVote.class);
            QueryBuilder<LoanwordVote, Long> queryBuilder = dao.queryBuilder();

            // Keeps only votes whose transmitted column is false; the result is empty when every
            // vote is marked transmitted or when the query fails.
            queryBuilder.where().eq("transmitted", false);
            entries = queryBuilder.query();
        } catch (SQLException e) {
            AppLog.logException(TAG, "failed fetching untransmitted votes", e);
        }

        return entries;
    }

    @Override
    public void onCreate(final SQLiteDatabase db, final ConnectionSource cs) {
        AppLog.verbose(TAG, "onCreate");
        try {
            createTables(db, cs);
        } catch (Exception e) {
            AppLog.logException(TAG, "unable to create database", e);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final ConnectionSource cs, final int oldVersion, final int newVersion) {
        AppLog.verbose(TAG, "onUpgrade: " + oldVersion + " -> " + newVersion);
        try {
            // Drop then create, in that order, so the new schema starts from empty tables; no rows
            // are carried across versions.
            dropTables(db, cs);
            createTables(db, cs);
        } catch (Exception e) {
            AppLog.logException(TAG, "failed upgrading database", e);
        }
    }

    public boolean removeLoanword(Loanword loanword) {
        boolean success = false;
        try {
            Dao<Loanword, String> dao = getDao(Loanword.class);
            // deleteById returns the number of rows removed, so a count of 0 (no row with this
            // word) gives false.
            success = dao.deleteById(loanword.getWord()) > 0;
        } catch (SQLException e) {
            AppLog.logException(TAG, "failed removing loanword: " + loanword, e);
        }
        return success;
    }

    public boolean removeLoanwordVote(LoanwordVote vote) {
        boolean success = false;
        try {
            Dao<LoanwordVote, String> dao = getDao(LoanwordVote.class);
            // The vote's id is its loanword's word, so this removes the one vote stored for that
            // word.
            success = dao.deleteById(vote.getLoanword()) > 0;
        } catch (SQLException e) {
            AppLog.logException(TAG, "failed removing loanword vote: " + vote, e);
        }
        return success;
    }

    public boolean storeLoanword(Loanword word) {
        boolean success = false;
        try {
            Dao<Loanword, String> dao = getDao(Loanword.class);
            // Inserts when no row has this id and overwrites the row otherwise; either outcome
            // counts as success.
            Dao.CreateOrUpdateStatus status = dao.createOrUpdate(word);

            success = status.isCreated() || status.isUpdated();
        } catch (SQLException e) {
            AppLog.logException(TAG, "failed storing loanword", e);
        }
        return success;
    }

    public boolean storeLoanwordVote(LoanwordVote vote) {
        boolean success = false;
        try {
            Dao<LoanwordVote, String> dao = getDao(LoanwordVote.class);
            Dao.CreateOrUpdateStatus status = dao.createOrUpdate(vote);

            success = status.isCreated() || status.isUpdated();
        } catch (SQLException e) {
            AppLog.logException(TAG, "failed storing loanword vote", e);
        }
        return success;
    }
}
