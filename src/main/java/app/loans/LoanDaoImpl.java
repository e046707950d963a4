/*
 * Stores and reads loan rows in the SQLite table `loans` through Room, turning each row into a
 * LoanEntity and back. Writes use an INSERT OR REPLACE adapter or a DELETE statement, each run
 * inside its own transaction, so a failure rolls the whole call back. Reads come in three forms:
 * getLoansByTypes runs at once on the calling thread, the get/searchLive methods return LiveData
 * that Room reruns whenever `loans` changes, and findLoanByGuid returns a Maybe that runs on
 * subscription. The loan_data column holds the AbstractLoan as text from LoanJson.serialize and is
 * turned back with LoanJson.parse on every read.
 */
package app.loans;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import app.loan2.AbstractLoan;
import app.loan2.LoanEntity;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every list query skips divider rows (is_divider = 0) and sorts by type_order ascending, then by
 * the updated_at text descending; findLoanByGuid is the only read that keeps divider rows.
 */
public final class LoanDaoImpl implements RelatedContactDao {
   /**
    * The one Room database that every statement and query here is compiled against and every
    * transaction is opened on.
    */
   private final RoomDatabase database;

   /**
    * Used by both insert and insertAll; because of OR REPLACE, a new row that clashes with an
    * existing row on a unique or primary key removes that row and takes its place instead of
    * failing.
    */
   private final EntityInsertionAdapter<LoanEntity> insertionAdapterOfLoanEntity;

   private final SharedSQLiteStatement deleteByGuidStatement;

   private final SharedSQLiteStatement deleteByTypeStatement;

   private final SharedSQLiteStatement deleteAllStatement;

   /**
    * Builds the insert adapter and three reusable delete statements, all bound to this database;
    * nothing runs against the database until one of the methods is called.
    */
   public LoanDaoImpl(RoomDatabase database) {
      this.database = database;
      insertionAdapterOfLoanEntity = new EntityInsertionAdapter<LoanEntity>(database) {
         @Override
         public String createQuery() {
            // The column order here fixes the bind indexes below: page 1, loan_data 2, guid 3,
            // abstract_loan_type 4, type_order 5, is_divider 6, search_terms 7, updated_at 8.
            return "INSERT OR REPLACE INTO `loans` (`page`,`loan_data`,`guid`,`abstract_loan_type`,`type_order`,`is_divider`,`search_terms`,`updated_at`) VALUES (?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, LoanEntity entity) {
            statement.bindLong(1, entity.getPage());
            // The AbstractLoan is stored as serialized text; if LoanJson.serialize returns null
            // the column gets SQL NULL, and reads later pass that null to LoanJson.parse.
            String loanData = LoanJson.serialize(entity.getAbstractLoan());
            if (loanData == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, loanData);
            }

            if (entity.getGuid() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getGuid());
            }

            statement.bindLong(4, entity.getAbstractLoanType());
            statement.bindLong(5, entity.getTypeOrder());
            // SQLite has no boolean type, so the flag is stored as 1 or 0; the readers treat any
            // nonzero value as true.
            statement.bindLong(6, (long) (entity.isDivider() ? 1 : 0));
            if (entity.getSearchTerms() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getSearchTerms());
            }

            // The updated_at column is filled from getLastActivity(); it is stored as text, so the
            // ORDER BY updated_at DESC in the queries compares strings, not times.
            if (entity.getLastActivity() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getLastActivity());
            }

         }
      };
      // Insert-or-ignore adapter; it is created but never kept or used.
      new EntityInsertionAdapter<LoanEntity>(database) {
         @Override
         public String createQuery() {
            return "INSERT OR IGNORE INTO `loans` (`page`,`loan_data`,`guid`,`abstract_loan_type`,`type_order`,`is_divider`,`search_terms`,`updated_at`) VALUES (?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, LoanEntity entity) {
            statement.bindLong(1, entity.getPage());
            String loanData = LoanJson.serialize(entity.getAbstractLoan());
            if (loanData == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, loanData);
            }

            if (entity.getGuid() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getGuid());
            }

            statement.bindLong(4, entity.getAbstractLoanType());
            statement.bindLong(5, entity.getTypeOrder());
            statement.bindLong(6, (long) (entity.isDivider() ? 1 : 0));
            if (entity.getSearchTerms() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getSearchTerms());
            }

            if (entity.getLastActivity() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getLastActivity());
            }

         }
      };
      // These shared statements are compiled once and reused. Each use takes one with acquire() and must
      // hand it back with release() in a finally block.
      deleteByGuidStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM loans WHERE guid = ?";
         }
      };
      // Matches a single type value; deleteByTypes builds its own statement instead, because its
      // placeholder count varies from call to call.
      deleteByTypeStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM loans WHERE abstract_loan_type = ?";
         }
      };
      deleteAllStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM loans";
         }
      };
   }

   /**
    * Empty because no Room type converters are registered; the JSON conversion of loan_data is
    * called directly in the bind code and the read code.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.<Class<?>>emptyList();
   }

   @Override
   public void insertAll(List<LoanEntity> loans) {
      // Room's guard against making this blocking call from inside a suspending transaction; it
      // throws instead of running the write.
      database.assertNotSuspendingTransaction();
      // Opening the transaction before inserting makes the whole list one unit: if any row fails,
      // endTransaction runs without setTransactionSuccessful, and every row of the call is rolled
      // back.
      database.beginTransaction();

      try {
         // insert(Iterable) runs the one compiled INSERT OR REPLACE statement once for each entity
         // in the list.
         insertionAdapterOfLoanEntity.insert(loans);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }

   }

   @Override
   public void deleteAll() {
      database.assertNotSuspendingTransaction();
      // Deletes every row of the table, divider rows included, in a single transaction.
      SupportSQLiteStatement statement = deleteAllStatement.acquire();
      database.beginTransaction();

      try {
         statement.executeUpdateDelete();
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
         deleteAllStatement.release(statement);
      }

   }

   @Override
   public void deleteByTypes(List<Integer> types) {
      database.assertNotSuspendingTransaction();
      // The IN list gets one placeholder per element because its length varies; for types [1, 4,
      // 7] the SQL becomes DELETE FROM loans WHERE abstract_loan_type IN (?,?,?), and 1, 4 and 7
      // are bound at indexes 1 to 3.
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("DELETE FROM loans WHERE abstract_loan_type IN (");
      StringUtil.appendPlaceholders(builder, types.size());
      builder.append(")");
      // A fresh statement is compiled on each call, since the placeholder count changes with the
      // list and no single shared statement can cover every length.
      SupportSQLiteStatement statement = database.compileStatement(builder.toString());
      int index = 1;

      // Bind indexes start at 1 because SQLite bind positions are 1-based.
      for (Integer type : types) {
         // A null element is bound as NULL; abstract_loan_type IN (NULL) is never true in SQL, so
         // such an element deletes nothing.
         if (type == null) {
            statement.bindNull(index);
         } else {
            statement.bindLong(index, type.intValue());
         }
         index++;
      }

      database.beginTransaction();

      try {
         statement.executeUpdateDelete();
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }

   }

   @Override
   public void deleteByType(int type) {
      database.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = deleteByTypeStatement.acquire();
      // Removes every row of that type, divider rows included, since the shared statement has no
      // is_divider filter.
      statement.bindLong(1, type);
      database.beginTransaction();

      try {
         statement.executeUpdateDelete();
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
         deleteByTypeStatement.release(statement);
      }

   }

   @Override
   public void delete(String guid) {
      database.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = deleteByGuidStatement.acquire();
      // A null guid is bound as NULL, and guid = NULL is never true in SQL, so delete(null)
      // removes no rows rather than failing.
      if (guid == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, guid);
      }

      database.beginTransaction();

      try {
         statement.executeUpdateDelete();
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
         deleteByGuidStatement.release(statement);
      }

   }

   @Override
   public LiveData<List<LoanEntity>> getLiveLoansByType(int type) {
      // The query object comes from Room's pool, sized for one argument, and is bound once here;
      // the LiveData reuses that same bound query on every rerun.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM loans WHERE is_divider = 0 AND abstract_loan_type = ? ORDER BY type_order ASC, updated_at DESC", 1);
      query.bindLong(1, type);
      // Room's invalidation tracker reruns the callable off the main thread whenever the `loans`
      // table changes while the LiveData is observed; false means the query is not wrapped in a
      // transaction.
      return database.getInvalidationTracker().createLiveData(new String[]{"loans"}, false, new Callable<List<LoanEntity>>() {
         @Override
         protected void finalize() {
            query.release();
         }

         @Override
         public List<LoanEntity> call() throws Exception {
            // No cancellation signal is passed and the cursor is not copied, so rows are read
            // straight from it; the finally block closes it even when a column lookup throws.
            Cursor cursor = DBUtil.query(database, query, false, null);
            List<LoanEntity> result;
            try {
               // Column positions are looked up by name once per run, so SELECT * does not depend
               // on the table's column order; a missing column throws IllegalArgumentException.
               int indexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
               int indexOfLoanData = CursorUtil.getColumnIndexOrThrow(cursor, "loan_data");
               int indexOfGuid = CursorUtil.getColumnIndexOrThrow(cursor, "guid");
               int indexOfAbstractLoanType = CursorUtil.getColumnIndexOrThrow(cursor, "abstract_loan_type");
               int indexOfTypeOrder = CursorUtil.getColumnIndexOrThrow(cursor, "type_order");
               int indexOfIsDivider = CursorUtil.getColumnIndexOrThrow(cursor, "is_divider");
               int indexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(cursor, "search_terms");
               int indexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
               // Sized to the row count up front so the list never has to grow while rows are
               // added.
               result = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  int page = cursor.getInt(indexOfPage);
                  // A NULL loan_data is passed to LoanJson.parse as null, and the entity gets
                  // whatever that call returns for null.
                  AbstractLoan abstractLoan = LoanJson.parse(cursor.isNull(indexOfLoanData) ? null : cursor.getString(indexOfLoanData));
                  String guid = cursor.isNull(indexOfGuid) ? null : cursor.getString(indexOfGuid);
                  int loanType = cursor.getInt(indexOfAbstractLoanType);
                  int typeOrder = cursor.getInt(indexOfTypeOrder);
                  boolean isDivider = cursor.getInt(indexOfIsDivider) != 0;
                  String searchTerms = cursor.isNull(indexOfSearchTerms) ? null : cursor.getString(indexOfSearchTerms);
                  String updatedAt = cursor.isNull(indexOfUpdatedAt) ? null : cursor.getString(indexOfUpdatedAt);
                  // The constructor arguments follow the table's column order, the same order in
                  // which the insert adapter binds them.
                  result.add(new LoanEntity(page, abstractLoan, guid, loanType, typeOrder, isDivider, searchTerms, updatedAt));
               }
            } finally {
               cursor.close();
            }
            return result;
         }
      });
   }

   @Override
   public void insert(LoanEntity loan) {
      database.assertNotSuspendingTransaction();
      database.beginTransaction();

      try {
         // A single-row insert with the same replace behaviour and the same transaction handling
         // as insertAll.
         insertionAdapterOfLoanEntity.insert(loan);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }

   }

   @Override
   public LiveData<List<LoanEntity>> searchLiveLoansByType(String searchTerm, int type) {
      // The search term is bound as the whole LIKE pattern, with no wildcards added, so the caller
      // supplies them: "%smith%" matches any search_terms containing smith, while "smith" matches
      // only that exact text, ignoring ASCII case.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM loans WHERE is_divider = 0 AND abstract_loan_type = ? AND search_terms LIKE ? ORDER BY type_order ASC, updated_at DESC", 2);
      query.bindLong(1, type);
      // A null term binds NULL, and LIKE NULL is never true, so the LiveData then always delivers
      // an empty list.
      if (searchTerm == null) {
         query.bindNull(2);
      } else {
         query.bindString(2, searchTerm);
      }

      return database.getInvalidationTracker().createLiveData(new String[]{"loans"}, false, new Callable<List<LoanEntity>>() {
         @Override
         protected void finalize() {
            query.release();
         }

         @Override
         public List<LoanEntity> call() throws Exception {
            Cursor cursor = DBUtil.query(database, query, false, null);
            List<LoanEntity> result;
            try {
               int indexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
               int indexOfLoanData = CursorUtil.getColumnIndexOrThrow(cursor, "loan_data");
               int indexOfGuid = CursorUtil.getColumnIndexOrThrow(cursor, "guid");
               int indexOfAbstractLoanType = CursorUtil.getColumnIndexOrThrow(cursor, "abstract_loan_type");
               int indexOfTypeOrder = CursorUtil.getColumnIndexOrThrow(cursor, "type_order");
               int indexOfIsDivider = CursorUtil.getColumnIndexOrThrow(cursor, "is_divider");
               int indexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(cursor, "search_terms");
               int indexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
               result = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  int page = cursor.getInt(indexOfPage);
                  AbstractLoan abstractLoan = LoanJson.parse(cursor.isNull(indexOfLoanData) ? null : cursor.getString(indexOfLoanData));
                  String guid = cursor.isNull(indexOfGuid) ? null : cursor.getString(indexOfGuid);
                  int loanType = cursor.getInt(indexOfAbstractLoanType);
                  int typeOrder = cursor.getInt(indexOfTypeOrder);
                  boolean isDivider = cursor.getInt(indexOfIsDivider) != 0;
                  String searchTerms = cursor.isNull(indexOfSearchTerms) ? null : cursor.getString(indexOfSearchTerms);
                  String updatedAt = cursor.isNull(indexOfUpdatedAt) ? null : cursor.getString(indexOfUpdatedAt);
                  result.add(new LoanEntity(page, abstractLoan, guid, loanType, typeOrder, isDivider, searchTerms, updatedAt));
               }
            } finally {
               cursor.close();
            }
            return result;
         }
      });
   }

   @Override
   public List<LoanEntity> getLoansByTypes(List<Integer> types) {
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("SELECT * FROM loans WHERE abstract_loan_type IN (");
      // For types [2, 5] the query reads ... IN (?,?) AND is_divider = 0 ORDER BY type_order ASC,
      // updated_at DESC and is acquired with 2 arguments; size + 0 is that count plus no other
      // parameters.
      int size = types.size();
      StringUtil.appendPlaceholders(builder, size);
      builder.append(") AND is_divider = 0 ORDER BY type_order ASC, updated_at DESC");
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), size + 0);
      int index = 1;

      for (Integer type : types) {
         if (type == null) {
            query.bindNull(index);
         } else {
            query.bindLong(index, type.intValue());
         }
         index++;
      }

      // Unlike the LiveData methods, this runs the query at once on the calling thread, so the
      // guard applies here; the result is a plain list that does not update later.
      database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(database, query, false, null);

      List<LoanEntity> result;
      try {
         int indexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
         int indexOfLoanData = CursorUtil.getColumnIndexOrThrow(cursor, "loan_data");
         int indexOfGuid = CursorUtil.getColumnIndexOrThrow(cursor, "guid");
         int indexOfAbstractLoanType = CursorUtil.getColumnIndexOrThrow(cursor, "abstract_loan_type");
         int indexOfTypeOrder = CursorUtil.getColumnIndexOrThrow(cursor, "type_order");
         int indexOfIsDivider = CursorUtil.getColumnIndexOrThrow(cursor, "is_divider");
         int indexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(cursor, "search_terms");
         int indexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
         result = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            int page = cursor.getInt(indexOfPage);
            AbstractLoan abstractLoan = LoanJson.parse(cursor.isNull(indexOfLoanData) ? null : cursor.getString(indexOfLoanData));
            String guid = cursor.isNull(indexOfGuid) ? null : cursor.getString(indexOfGuid);
            int loanType = cursor.getInt(indexOfAbstractLoanType);
            int typeOrder = cursor.getInt(indexOfTypeOrder);
            boolean isDivider = cursor.getInt(indexOfIsDivider) != 0;
            String searchTerms = cursor.isNull(indexOfSearchTerms) ? null : cursor.getString(indexOfSearchTerms);
            String updatedAt = cursor.isNull(indexOfUpdatedAt) ? null : cursor.getString(indexOfUpdatedAt);
            result.add(new LoanEntity(page, abstractLoan, guid, loanType, typeOrder, isDivider, searchTerms, updatedAt));
         }
      } finally {
         cursor.close();
         // This query is used only once, so it goes back to Room's pool right after the cursor
         // closes instead of waiting for garbage collection as in the LiveData methods.
         query.release();
      }

      return result;
   }

   @Override
   public LiveData<List<LoanEntity>> searchLiveLoansByTypes(String searchTerm, List<Integer> types) {
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("SELECT * FROM loans WHERE abstract_loan_type IN (");
      int size = types.size();
      StringUtil.appendPlaceholders(builder, size);
      builder.append(") AND is_divider = 0 AND (search_terms LIKE ");
      builder.append("?");
      builder.append(") ORDER BY type_order ASC, updated_at DESC");
      // The type placeholders come first in the SQL text and the LIKE placeholder last, so the
      // term binds after them: with 3 types, indexes 1 to 3 take the types, index 4 takes the
      // term, and the query is acquired with 4 arguments.
      int searchIndex = size + 1;
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), searchIndex);
      int index = 1;

      for (Integer type : types) {
         if (type == null) {
            query.bindNull(index);
         } else {
            query.bindLong(index, type.intValue());
         }
         index++;
      }

      // As in searchLiveLoansByType, the term is the full LIKE pattern, and a null term matches
      // nothing.
      if (searchTerm == null) {
         query.bindNull(searchIndex);
      } else {
         query.bindString(searchIndex, searchTerm);
      }

      return database.getInvalidationTracker().createLiveData(new String[]{"loans"}, false, new Callable<List<LoanEntity>>() {
         @Override
         protected void finalize() {
            query.release();
         }

         @Override
         public List<LoanEntity> call() throws Exception {
            Cursor cursor = DBUtil.query(database, query, false, null);
            List<LoanEntity> result;
            try {
               int indexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
               int indexOfLoanData = CursorUtil.getColumnIndexOrThrow(cursor, "loan_data");
               int indexOfGuid = CursorUtil.getColumnIndexOrThrow(cursor, "guid");
               int indexOfAbstractLoanType = CursorUtil.getColumnIndexOrThrow(cursor, "abstract_loan_type");
               int indexOfTypeOrder = CursorUtil.getColumnIndexOrThrow(cursor, "type_order");
               int indexOfIsDivider = CursorUtil.getColumnIndexOrThrow(cursor, "is_divider");
               int indexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(cursor, "search_terms");
               int indexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
               result = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  int page = cursor.getInt(indexOfPage);
                  AbstractLoan abstractLoan = LoanJson.parse(cursor.isNull(indexOfLoanData) ? null : cursor.getString(indexOfLoanData));
                  String guid = cursor.isNull(indexOfGuid) ? null : cursor.getString(indexOfGuid);
                  int loanType = cursor.getInt(indexOfAbstractLoanType);
                  int typeOrder = cursor.getInt(indexOfTypeOrder);
                  boolean isDivider = cursor.getInt(indexOfIsDivider) != 0;
                  String searchTerms = cursor.isNull(indexOfSearchTerms) ? null : cursor.getString(indexOfSearchTerms);
                  String updatedAt = cursor.isNull(indexOfUpdatedAt) ? null : cursor.getString(indexOfUpdatedAt);
                  result.add(new LoanEntity(page, abstractLoan, guid, loanType, typeOrder, isDivider, searchTerms, updatedAt));
               }
            } finally {
               cursor.close();
            }
            return result;
         }
      });
   }

   @Override
   public LiveData<List<LoanEntity>> getLiveLoansByTypes(List<Integer> types) {
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("SELECT * FROM loans WHERE abstract_loan_type IN (");
      int size = types.size();
      StringUtil.appendPlaceholders(builder, size);
      builder.append(") AND is_divider = 0 ORDER BY type_order ASC, updated_at DESC");
      // Same SQL and binding as getLoansByTypes, but run through the invalidation tracker, so
      // observers get a new list after each change to `loans`.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), size + 0);
      int index = 1;

      for (Integer type : types) {
         if (type == null) {
            query.bindNull(index);
         } else {
            query.bindLong(index, type.intValue());
         }
         index++;
      }

      return database.getInvalidationTracker().createLiveData(new String[]{"loans"}, false, new Callable<List<LoanEntity>>() {
         @Override
         protected void finalize() {
            query.release();
         }

         @Override
         public List<LoanEntity> call() throws Exception {
            Cursor cursor = DBUtil.query(database, query, false, null);
            List<LoanEntity> result;
            try {
               int indexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
               int indexOfLoanData = CursorUtil.getColumnIndexOrThrow(cursor, "loan_data");
               int indexOfGuid = CursorUtil.getColumnIndexOrThrow(cursor, "guid");
               int indexOfAbstractLoanType = CursorUtil.getColumnIndexOrThrow(cursor, "abstract_loan_type");
               int indexOfTypeOrder = CursorUtil.getColumnIndexOrThrow(cursor, "type_order");
               int indexOfIsDivider = CursorUtil.getColumnIndexOrThrow(cursor, "is_divider");
               int indexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(cursor, "search_terms");
               int indexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
               result = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  int page = cursor.getInt(indexOfPage);
                  AbstractLoan abstractLoan = LoanJson.parse(cursor.isNull(indexOfLoanData) ? null : cursor.getString(indexOfLoanData));
                  String guid = cursor.isNull(indexOfGuid) ? null : cursor.getString(indexOfGuid);
                  int loanType = cursor.getInt(indexOfAbstractLoanType);
                  int typeOrder = cursor.getInt(indexOfTypeOrder);
                  boolean isDivider = cursor.getInt(indexOfIsDivider) != 0;
                  String searchTerms = cursor.isNull(indexOfSearchTerms) ? null : cursor.getString(indexOfSearchTerms);
                  String updatedAt = cursor.isNull(indexOfUpdatedAt) ? null : cursor.getString(indexOfUpdatedAt);
                  result.add(new LoanEntity(page, abstractLoan, guid, loanType, typeOrder, isDivider, searchTerms, updatedAt));
               }
            } finally {
               cursor.close();
            }
            return result;
         }
      });
   }

   @Override
   public Maybe<LoanEntity> findLoanByGuid(String guid, int type) {
      // Divider rows are not skipped here, and LIMIT 1 means at most one row is read even if
      // several rows share the guid and type.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM loans WHERE abstract_loan_type = ? AND guid = ? LIMIT 1", 2);
      query.bindLong(1, type);
      if (guid == null) {
         query.bindNull(2);
      } else {
         query.bindString(2, guid);
      }

      // Maybe.fromCallable runs the query on each subscription, on whatever scheduler the
      // subscriber uses, and completes empty when the callable returns null, so a missing loan
      // gives an empty Maybe rather than an error.
      return Maybe.fromCallable(new Callable<LoanEntity>() {
         @Override
         protected void finalize() {
            // Released only when the callable is collected, because each subscription reruns the
            // same bound query.
            query.release();
         }

         @Override
         public LoanEntity call() throws Exception {
            // Stays null when moveToFirst finds no row, and the Maybe turns that null into an
            // empty completion.
            LoanEntity loan = null;
            Cursor cursor = DBUtil.query(database, query, false, null);
            try {
               int indexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
               int indexOfLoanData = CursorUtil.getColumnIndexOrThrow(cursor, "loan_data");
               int indexOfGuid = CursorUtil.getColumnIndexOrThrow(cursor, "guid");
               int indexOfAbstractLoanType = CursorUtil.getColumnIndexOrThrow(cursor, "abstract_loan_type");
               int indexOfTypeOrder = CursorUtil.getColumnIndexOrThrow(cursor, "type_order");
               int indexOfIsDivider = CursorUtil.getColumnIndexOrThrow(cursor, "is_divider");
               int indexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(cursor, "search_terms");
               int indexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
               if (cursor.moveToFirst()) {
                  int page = cursor.getInt(indexOfPage);
                  AbstractLoan abstractLoan = LoanJson.parse(cursor.isNull(indexOfLoanData) ? null : cursor.getString(indexOfLoanData));
                  String loanGuid = cursor.isNull(indexOfGuid) ? null : cursor.getString(indexOfGuid);
                  int loanType = cursor.getInt(indexOfAbstractLoanType);
                  int typeOrder = cursor.getInt(indexOfTypeOrder);
                  boolean isDivider = cursor.getInt(indexOfIsDivider) != 0;
                  String searchTerms = cursor.isNull(indexOfSearchTerms) ? null : cursor.getString(indexOfSearchTerms);
                  String updatedAt = cursor.isNull(indexOfUpdatedAt) ? null : cursor.getString(indexOfUpdatedAt);
                  loan = new LoanEntity(page, abstractLoan, loanGuid, loanType, typeOrder, isDivider, searchTerms, updatedAt);
               }
            } finally {
               cursor.close();
            }
            return loan;
         }
      });
   }
}
