/*
 * Stores custom form requests in SQLite through Room. The constructor prepares an insert that
 * replaces any row with the same guid, and save and saveAll run that insert inside a transaction.
 * The three loaders defer a one-argument SELECT until subscription and run it through the query
 * helper. The helper turns each row into a FormRequestEntity from its four columns. clearAll
 * deletes every row at once.
 */
package form.request;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.badges.FormRequestEntity;
import io.reactivex.Maybe;

/**
 * Room-style DAO over the table `form_requests` (see CREATE_TABLE), in the form of LoanDaoImpl: one
 * row per custom form request, keyed by its guid, with the loan and the app user it was sent for.
 */
public final class RequestsDaoImpl implements RequestsDao {
   /** The table this DAO reads and writes; the database creates it with this statement. */
   public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `form_requests` (`guid` TEXT NOT NULL, "
         + "`loan_guid` TEXT NOT NULL, `app_user_guid` TEXT NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`guid`))";

   /**
    * Every statement, transaction and query of this DAO goes through this database.
    */
   private final RoomDatabase database;

   /**
    * Binds an entity's four fields to the prepared insert. The adapter reuses the compiled
    * statement between calls.
    */
   private final EntityInsertionAdapter<FormRequestEntity> insertionAdapter;

   public RequestsDaoImpl(RoomDatabase database) {
      this.database = database;
      // A request saved again (same guid) replaces its row.
      insertionAdapter = new EntityInsertionAdapter<FormRequestEntity>(database) {
         @Override
         protected String createQuery() {
            return "INSERT OR REPLACE INTO `form_requests` (`guid`,`loan_guid`,`app_user_guid`,`json`) VALUES (?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, FormRequestEntity entity) {
            // Placeholders are numbered from 1 in column order. Every column is NOT NULL, so each
            // field must be set.
            statement.bindString(1, entity.getGuid());
            statement.bindString(2, entity.getLoanGuid());
            statement.bindString(3, entity.getAppUserGuid());
            statement.bindString(4, entity.getJson());
         }
      };
   }

   @Override
   public void save(FormRequestEntity entity) {
      // Room's guard against running this call inside a suspending transaction.
      database.assertNotSuspendingTransaction();
      database.beginTransaction();
      try {
         insertionAdapter.insert(entity);
         // Marking success before endTransaction is what commits the insert. If insert throws,
         // endTransaction rolls it back.
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
   }

   @Override
   public void saveAll(List<FormRequestEntity> list) {
      database.assertNotSuspendingTransaction();
      database.beginTransaction();
      try {
         // The whole list goes in one transaction, so one failed insert keeps none of it. A guid
         // repeated within the list ends with its last entity.
         insertionAdapter.insert(list);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
   }

   @Override
   public Maybe<FormRequestEntity> loadByGuid(String guid) {
      // Nothing runs until subscription. A null result makes the Maybe complete empty, so an
      // unknown guid gives no item and no error.
      return Maybe.fromCallable(() -> {
         List<FormRequestEntity> rows = query("SELECT * FROM form_requests WHERE guid = ?", guid);
         // guid is the primary key, so there is at most one row.
         return rows.isEmpty() ? null : rows.get(0);
      });
   }

   @Override
   public Maybe<List<FormRequestEntity>> loadByLoan(String guid) {
      // An empty list is still a value. These loaders succeed with an empty list, whereas
      // loadByGuid completes empty.
      return Maybe.fromCallable(() -> query("SELECT * FROM form_requests WHERE loan_guid = ?", guid));
   }

   @Override
   public Maybe<List<FormRequestEntity>> loadByContact(String guid) {
      return Maybe.fromCallable(() -> query("SELECT * FROM form_requests WHERE app_user_guid = ?", guid));
   }

   /** Straight on the open database, without Room's main-thread check: sign-out runs it on the main thread. */
   @Override
   public void clearAll() {
      database.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM form_requests");
   }

   private List<FormRequestEntity> query(String sql, String argument) {
      // The pooled query holds one argument and must be released after use, which the finally
      // block does.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
      query.bindString(1, argument);
      // false asks for no copy of the cursor, and null means the query cannot be cancelled.
      Cursor cursor = DBUtil.query(database, query, false, null);
      try {
         List<FormRequestEntity> rows = new ArrayList<>();
         // Each column index is looked up once and then reused for every row. A missing column
         // throws.
         int guid = cursor.getColumnIndexOrThrow("guid");
         int loanGuid = cursor.getColumnIndexOrThrow("loan_guid");
         int appUserGuid = cursor.getColumnIndexOrThrow("app_user_guid");
         int json = cursor.getColumnIndexOrThrow("json");
         while (cursor.moveToNext()) {
            rows.add(new FormRequestEntity(cursor.getString(guid), cursor.getString(loanGuid),
                  cursor.getString(appUserGuid), cursor.getString(json)));
         }
         return rows;
      } finally {
         // The cursor is closed and the query returned to the pool even when reading throws.
         cursor.close();
         query.release();
      }
   }
}
