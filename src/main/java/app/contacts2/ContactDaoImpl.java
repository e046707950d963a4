/*
 * Turns the ContactDao calls into SQL on the Room database and maps rows back to ContactEntity
 * objects through readRows. Reads come in three forms. Paged factories use a LimitOffsetDataSource
 * that is invalidated by writes to the table. Observables built by observe re-run a one-off read
 * after each change. The plain findById lookup is run at once by queryNow. Each write runs in its
 * own transaction. Arguments are bound by position, so the count given to RoomSQLiteQuery.acquire
 * must match what the bind helpers fill.
 */
package app.contacts2;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.contact.Contact;
import app.contact.ContactEntity;
import io.reactivex.Observable;

/**
 * Room-style DAO over the single table `contacts` (see CREATE_TABLE), in the form of LoanDaoImpl.
 * A row holds one contact, serialized by ContactJsonMapper into contact_data, with the lower-cased
 * name parts it is searched and sorted by. Lists are ordered by type_order (a type's divider just
 * before its contacts), then last name, first name and email. Every observed query watches the
 * "contacts" table, so each write here runs them again.
 */
public final class ContactDaoImpl implements ContactDao {
   /** The table this DAO reads and writes; the database creates it with this statement. */
   public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `contacts` (`page` INTEGER NOT NULL, `contact_data` TEXT NOT NULL, "
         + "`id` TEXT NOT NULL, `contact_type` TEXT NOT NULL, `name` TEXT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, "
         + "`email` TEXT NOT NULL, `last_activity` TEXT NOT NULL, `type_order` INTEGER NOT NULL, `is_divider` INTEGER NOT NULL, "
         + "PRIMARY KEY(`id`, `contact_type`))";

   /**
    * The one table name given to the paged data sources and to the invalidation observer; they
    * react only to changes of this table.
    */
   private static final String TABLE = "contacts";
   /**
    * Shared by every list query. Contacts with the same last and first name fall back to email
    * order, and the leading type_order keeps the rows of each type together.
    */
   private static final String ORDER = " ORDER BY type_order ASC, last_name ASC, first_name ASC, email ASC";
   /**
    * Four placeholders in a fixed order: the contains pattern for name, then the prefix pattern
    * three times. bindNameMatch fills them in this order, and a row matches if any one of the four
    * holds.
    */
   private static final String NAME_MATCH = "(name LIKE ? OR first_name LIKE ? OR last_name LIKE ? OR email LIKE ?)";

   private final RoomDatabase database;

   /**
    * Writes whole ContactEntity rows; built once in the constructor and reused by insert and
    * insertAll.
    */
   private final EntityInsertionAdapter<ContactEntity> insertionAdapterOfContactEntity;

   /**
    * The fixed-SQL deletes are kept as shared statements so repeated calls reuse one compiled
    * statement; each use acquires it and releases it after its transaction.
    */
   private final SharedSQLiteStatement deleteByIdStatement;

   private final SharedSQLiteStatement deleteByTypeStatement;

   private final SharedSQLiteStatement deleteAllStatement;

   public ContactDaoImpl(RoomDatabase database) {
      this.database = database;
      // INSERT OR REPLACE: a contact stored again (same id and type) replaces its row.
      insertionAdapterOfContactEntity = new EntityInsertionAdapter<ContactEntity>(database) {
         @Override
         public String createQuery() {
            // The column order here matches the bind indexes below: page is 1, contact_data is 2,
            // and so on up to is_divider at 11.
            return "INSERT OR REPLACE INTO `contacts` (`page`,`contact_data`,`id`,`contact_type`,`name`,`first_name`,`last_name`,`email`,`last_activity`,`type_order`,`is_divider`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, ContactEntity entity) {
            statement.bindLong(1, entity.getPage());
            // contact_data holds the serialized contact; readRows deserializes it with the same
            // mapper, so the two must agree on the format.
            statement.bindString(2, ContactJsonMapper.serialize(entity.getContact()));
            statement.bindString(3, entity.getId());
            statement.bindString(4, entity.getContactType());
            statement.bindString(5, entity.getName());
            statement.bindString(6, entity.getFirstName());
            statement.bindString(7, entity.getLastName());
            statement.bindString(8, entity.getEmail());
            statement.bindString(9, entity.getLastActivity());
            statement.bindLong(10, entity.getTypeOrder());
            // SQLite has no boolean column type, so the divider flag is stored as 1 or 0; readRows
            // turns any non-zero value back into true.
            statement.bindLong(11, entity.isDivider() ? 1 : 0);
         }
      };
      deleteByIdStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            // Matches the table's primary key, so it removes at most one row.
            return "DELETE FROM contacts WHERE contact_type = ? AND id = ?";
         }
      };
      deleteByTypeStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            // Removes the type's divider rows as well, since unlike getByType it does not filter
            // on is_divider.
            return "DELETE FROM contacts WHERE contact_type = ?";
         }
      };
      deleteAllStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM contacts";
         }
      };
   }

   // region reads

   @Override
   public DataSource.Factory<Integer, ContactEntity> getAll() {
      // Keeps divider rows and rows of every type, and takes no arguments.
      return paged(RoomSQLiteQuery.acquire("SELECT * FROM contacts" + ORDER, 0));
   }

   /**
    * Builds one placeholder per type, so the SQL changes with the list size. For types [a, b] the
    * query ends in IN (?,?), is acquired with 2 arguments and is bound from index 1. Divider rows
    * of those types stay in the result.
    */
   @Override
   public DataSource.Factory<Integer, ContactEntity> getByTypes(List<String> types) {
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("SELECT * FROM contacts WHERE contact_type IN (");
      StringUtil.appendPlaceholders(builder, types.size());
      builder.append(")").append(ORDER);
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), types.size());
      bindAll(query, 1, types);
      return paged(query);
   }

   /**
    * Leaves divider rows out, unlike getByTypes called with a one-element list.
    */
   @Override
   public DataSource.Factory<Integer, ContactEntity> getByType(String type) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM contacts WHERE is_divider = 0 AND contact_type = ?" + ORDER, 1);
      query.bindString(1, type);
      return paged(query);
   }

   @Override
   public Observable<ContactEntity> observeById(String contactType, String id) {
      // RxJava does not allow null items, so the lookup is wrapped in a list of zero or one entity
      // and then flattened. While the contact is absent, a change emits nothing; once it exists,
      // each change to the table emits it again.
      return observe(() -> {
         ContactEntity entity = findById(contactType, id);
         List<ContactEntity> result = new ArrayList<>();
         if (entity != null) {
            result.add(entity);
         }
         return result;
      }).concatMapIterable(list -> list);
   }

   /**
    * The phone numbers live in contact_data only, so the loose pattern is matched against it; the
    * repository then keeps the contacts that really have the number.
    */
   @Override
   public Observable<List<ContactEntity>> findByPhone(String pattern) {
      return observe(() -> {
         // The query is acquired inside the read because queryNow releases it after each run, and
         // observe runs the read again on every change.
         RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM contacts WHERE is_divider = 0 AND contact_data LIKE ?" + ORDER, 1);
         query.bindString(1, pattern);
         return queryNow(query);
      });
   }

   @Override
   public ContactEntity findById(String contactType, String id) {
      // Runs at once on the calling thread. The primary key on id and contact_type allows at most
      // one row, and no row gives null.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM contacts WHERE contact_type = ? AND id = ?", 2);
      query.bindString(1, contactType);
      query.bindString(2, id);
      List<ContactEntity> rows = queryNow(query);
      return rows.isEmpty() ? null : rows.get(0);
   }

   /**
    * The full name must contain the pattern; first name, last name and email must start with the
    * prefix pattern. Dividers are left out of search results.
    */
   @Override
   public DataSource.Factory<Integer, ContactEntity> searchContacts(String pattern, String prefixPattern, List<String> types) {
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("SELECT * FROM contacts WHERE is_divider = 0 AND contact_type IN (");
      StringUtil.appendPlaceholders(builder, types.size());
      builder.append(") AND ").append(NAME_MATCH).append(ORDER);
      // With two types the SQL has 2 + 4 = 6 placeholders: bindAll fills 1 and 2 and returns 3,
      // then bindNameMatch fills 3 through 6.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), types.size() + 4);
      int index = bindAll(query, 1, types);
      bindNameMatch(query, index, pattern, prefixPattern);
      return paged(query);
   }

   @Override
   public DataSource.Factory<Integer, ContactEntity> searchContacts(String pattern, String prefixPattern, String contactType) {
      // Five arguments: the type at 1, then the four name patterns at 2 to 5.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM contacts WHERE is_divider = 0 AND contact_type = ? AND " + NAME_MATCH + ORDER, 5);
      query.bindString(1, contactType);
      bindNameMatch(query, 2, pattern, prefixPattern);
      return paged(query);
   }

   // endregion

   // region writes

   @Override
   public void insert(ContactEntity contact) {
      // Room's check that this blocking call is not made inside a suspending transaction.
      database.assertNotSuspendingTransaction();
      database.beginTransaction();
      try {
         insertionAdapterOfContactEntity.insert(contact);
         // The insert is committed only if this line is reached before endTransaction; if the
         // insert throws, the transaction ends without it.
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
   }

   @Override
   public void insertAll(List<ContactEntity> contacts) {
      database.assertNotSuspendingTransaction();
      database.beginTransaction();
      try {
         // All rows go in under one transaction, so if one of them throws, none of the list is
         // kept; rows with an existing key replace the old ones, as in insert.
         insertionAdapterOfContactEntity.insert(contacts);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
   }

   /** Rows are found by the contact's id and type; the page is not part of the key. */
   @Override
   public void delete(ContactEntity contact) {
      deleteById(contact.getContactType(), contact.getId());
   }

   @Override
   public void deleteById(String contactType, String id) {
      database.assertNotSuspendingTransaction();
      // The shared statement is taken before the transaction and handed back in the finally block
      // after it ends, so it returns to reuse even when the delete throws.
      SupportSQLiteStatement statement = deleteByIdStatement.acquire();
      statement.bindString(1, contactType);
      statement.bindString(2, id);
      database.beginTransaction();
      try {
         statement.executeUpdateDelete();
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
         deleteByIdStatement.release(statement);
      }
   }

   @Override
   public void deleteTypes(List<String> types) {
      database.assertNotSuspendingTransaction();
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("DELETE FROM contacts WHERE contact_type IN (");
      StringUtil.appendPlaceholders(builder, types.size());
      builder.append(")");
      // The SQL depends on how many types are given, so a statement is compiled for this call
      // instead of a shared one; for [a, b, c] it binds indexes 1 to 3.
      SupportSQLiteStatement statement = database.compileStatement(builder.toString());
      int index = 1;
      for (String type : types) {
         statement.bindString(index, type);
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
   public void deleteByType(String type) {
      database.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = deleteByTypeStatement.acquire();
      statement.bindString(1, type);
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
   public void deleteAll() {
      database.assertNotSuspendingTransaction();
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

   // endregion

   // region helpers

   private static int bindAll(RoomSQLiteQuery query, int start, List<String> values) {
      // Binds each value at consecutive indexes from start and returns the index after the last
      // one, where the next argument goes. A null value is bound as SQL NULL, which an IN list
      // never matches, so that entry selects no rows.
      int index = start;
      for (String value : values) {
         if (value == null) {
            query.bindNull(index);
         } else {
            query.bindString(index, value);
         }
         index++;
      }
      return index;
   }

   private static void bindNameMatch(RoomSQLiteQuery query, int start, String pattern, String prefixPattern) {
      // pattern goes only to name, as a contains match, and prefixPattern goes to first_name,
      // last_name and email, in the order NAME_MATCH lists them.
      query.bindString(start, pattern);
      query.bindString(start + 1, prefixPattern);
      query.bindString(start + 2, prefixPattern);
      query.bindString(start + 3, prefixPattern);
   }

   private DataSource.Factory<Integer, ContactEntity> paged(RoomSQLiteQuery query) {
      return new DataSource.Factory<Integer, ContactEntity>() {
         @NonNull
         @Override
         public DataSource<Integer, ContactEntity> create() {
            // Each create builds a new data source over the same query. It watches the contacts
            // table, so a write invalidates it and the paging library asks this factory for a
            // fresh one. The false argument says page loads do not run inside a transaction.
            return new LimitOffsetDataSource<ContactEntity>(database, query, false, TABLE) {
               @Override
               protected List<ContactEntity> convertRows(Cursor cursor) {
                  // Pages use the same row mapping as the one-off reads.
                  return readRows(cursor);
               }
            };
         }
      };
   }

   private List<ContactEntity> queryNow(RoomSQLiteQuery query) {
      // Runs the query on the calling thread, without copying the cursor and without a
      // cancellation signal.
      Cursor cursor = DBUtil.query(database, query, false, null);
      try {
         return readRows(cursor);
      } finally {
         // Both steps run even if mapping fails. Releasing returns the query to Room's pool, so it
         // must not be bound or run again after this.
         cursor.close();
         query.release();
      }
   }

   private static List<ContactEntity> readRows(Cursor cursor) {
      // Column positions are looked up by name once per cursor, so SELECT * works whatever the
      // table's column order; a missing column throws.
      int indexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
      int indexOfContactData = CursorUtil.getColumnIndexOrThrow(cursor, "contact_data");
      int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int indexOfContactType = CursorUtil.getColumnIndexOrThrow(cursor, "contact_type");
      int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
      int indexOfFirstName = CursorUtil.getColumnIndexOrThrow(cursor, "first_name");
      int indexOfLastName = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
      int indexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
      int indexOfLastActivity = CursorUtil.getColumnIndexOrThrow(cursor, "last_activity");
      int indexOfTypeOrder = CursorUtil.getColumnIndexOrThrow(cursor, "type_order");
      int indexOfIsDivider = CursorUtil.getColumnIndexOrThrow(cursor, "is_divider");
      List<ContactEntity> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
         // Only contact_data is parsed; every other field is read as stored in its own column.
         Contact contact = ContactJsonMapper.deserialize(cursor.getString(indexOfContactData));
         result.add(new ContactEntity(
               cursor.getInt(indexOfPage),
               contact,
               cursor.getString(indexOfId),
               cursor.getString(indexOfContactType),
               cursor.getString(indexOfName),
               cursor.getString(indexOfFirstName),
               cursor.getString(indexOfLastName),
               cursor.getString(indexOfEmail),
               cursor.getString(indexOfLastActivity),
               cursor.getInt(indexOfTypeOrder),
               cursor.getInt(indexOfIsDivider) != 0));
      }
      return result;
   }

   /** Runs the read now and again after every change of the contacts table, until disposed. */
   private <T> Observable<T> observe(java.util.concurrent.Callable<T> read) {
      return Observable.create(emitter -> {
         // The observer covers only the contacts table. onInvalidated runs the read on the thread
         // that delivers the notification, not on the subscriber's thread.
         InvalidationTracker.Observer observer = new InvalidationTracker.Observer(new String[]{TABLE}) {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
               // No read is made once the subscriber has disposed. A failing read is reported with
               // tryOnError, which does nothing if the stream has already ended.
               if (!emitter.isDisposed()) {
                  try {
                     emitter.onNext(read.call());
                  } catch (Exception e) {
                     emitter.tryOnError(e);
                  }
               }
            }
         };
         database.getInvalidationTracker().addObserver(observer);
         // Disposing the subscription removes the observer, so no further reads run for it.
         emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
         // The first value comes from a read made during subscribe; if that read throws,
         // Observable.create passes the exception on as an error.
         emitter.onNext(read.call());
      });
   }

   // endregion
}
