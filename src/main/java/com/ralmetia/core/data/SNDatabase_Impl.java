/*
 * Opens the main store through Room and hands out its four DAOs. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates three tables from statements kept in the DAO classes and
 * in this file, drops the tables in TABLES, and accepts any schema. Each DAO getter builds its DAO
 * once under a lock and reuses it, so all callers share one instance per database. clearAllTables
 * empties the tables in TABLES in one transaction, then checkpoints and vacuums the file.
 */
package com.ralmetia.core.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.contacts2.ContactDao;
import app.contacts2.ContactDaoImpl;
import app.loans.LoanDaoImpl;
import app.loans.RelatedContactDao;
import disclosures.DisclosurePackageDao;
import form.request.RequestsDao;
import form.request.RequestsDaoImpl;

/**
 * The implementation of SNDatabase that Room's annotation processor would generate (the build runs
 * no processor; Room.databaseBuilder finds this class by its name). It creates the contacts, form
 * requests and loans tables and hands out their DAOs, one instance each.
 */
public final class SNDatabase_Impl extends SNDatabase {
   private static final int VERSION = 1;

   /**
    * Room keeps this hash in the file and does not open a store written under a different one.
    */
   private static final String IDENTITY_HASH = "sn-database-1";

   /** The loans table that LoanDaoImpl reads and writes. */
   private static final String CREATE_LOANS = "CREATE TABLE IF NOT EXISTS `loans` (`page` INTEGER NOT NULL, `loan_data` TEXT, "
         + "`guid` TEXT, `abstract_loan_type` INTEGER NOT NULL, `type_order` INTEGER NOT NULL, `is_divider` INTEGER NOT NULL, "
         + "`search_terms` TEXT, `updated_at` TEXT, PRIMARY KEY(`guid`, `abstract_loan_type`))";

   /**
    * Shared by dropping, the invalidation tracker and clearAllTables; a table left out here is
    * neither dropped, tracked nor cleared.
    */
   private static final String[] TABLES = {"contacts", "form_requests", "loans"};

   /**
    * volatile makes a DAO built by one thread visible to others without taking the lock on every
    * call.
    */
   private volatile ContactDao contactDao;

   private volatile RequestsDao requestsDao;

   private volatile DisclosurePackageDao disclosurePackageDao;

   private volatile RelatedContactDao relatedContactDao;

   @NonNull
   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
      RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(VERSION) {
         @Override
         public void createAllTables(@NonNull SupportSQLiteDatabase db) {
            db.execSQL(ContactDaoImpl.CREATE_TABLE);
            db.execSQL(RequestsDaoImpl.CREATE_TABLE);
            // CREATE_LOANS uses IF NOT EXISTS, so running it on a store that already has the loans
            // table changes nothing.
            db.execSQL(CREATE_LOANS);
         }

         @Override
         public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
            for (String table : TABLES) {
               db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
            }
         }

         @Override
         public void onCreate(@NonNull SupportSQLiteDatabase db) {
         }

         @Override
         public void onOpen(@NonNull SupportSQLiteDatabase db) {
            mDatabase = db;
            internalInitInvalidationTracker(db);
         }

         @NonNull
         @Override
         public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
            // Every schema is accepted, so the tables found after a migration are not checked.
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, IDENTITY_HASH, IDENTITY_HASH);
      SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(callback)
            .build();
      return config.sqliteOpenHelperFactory.create(configuration);
   }

   @NonNull
   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // No shadow tables and no views, so the tracker watches exactly the names in TABLES.
      return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
   }

   @Override
   public void clearAllTables() {
      // Fails on the main thread unless the builder allowed main-thread queries; the deletes and
      // VACUUM below block.
      assertNotMainThread();
      SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
      try {
         beginTransaction();
         for (String table : TABLES) {
            db.execSQL("DELETE FROM `" + table + "`");
         }
         setTransactionSuccessful();
      } finally {
         // After the transaction ends, a full WAL checkpoint writes the deletes into the main
         // file, and VACUUM, which SQLite refuses inside a transaction, runs only when no outer
         // transaction is still open.
         endTransaction();
         db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!db.inTransaction()) {
            db.execSQL("VACUUM");
         }
      }
   }

   @NonNull
   @Override
   public ContactDao contactDao() {
      if (contactDao == null) {
         synchronized (this) {
            // The second null check under the lock stops two threads that both saw null from each
            // building a DAO.
            if (contactDao == null) contactDao = new ContactDaoImpl(this);
         }
      }
      return contactDao;
   }

   @NonNull
   @Override
   public RequestsDao requestsDao() {
      if (requestsDao == null) {
         synchronized (this) {
            if (requestsDao == null) requestsDao = new RequestsDaoImpl(this);
         }
      }
      return requestsDao;
   }

   @NonNull
   @Override
   public DisclosurePackageDao disclosurePackageDao() {
      if (disclosurePackageDao == null) {
         synchronized (this) {
            // An anonymous implementation with no members, so every call reaches the interface's
            // own method bodies.
            if (disclosurePackageDao == null) disclosurePackageDao = new DisclosurePackageDao() { };
         }
      }
      return disclosurePackageDao;
   }

   @NonNull
   @Override
   public RelatedContactDao relatedContactDao() {
      if (relatedContactDao == null) {
         synchronized (this) {
            // The related-contact DAO is LoanDaoImpl, the DAO over the loans table created above.
            if (relatedContactDao == null) relatedContactDao = new LoanDaoImpl(this);
         }
      }
      return relatedContactDao;
   }
}
