/*
 * A javax.inject Provider for ContactRepository2, which needs nine collaborators from application,
 * network, contacts, loans, phone contacts, session and logging code. The constructor and create
 * only store the nine providers without calling them, so nothing is resolved until get. Each get
 * asks every provider for a value and hands the values to provide, which constructs a new
 * ContactRepository2. Code that already holds the nine objects can call provide directly.
 */
package app.contacts2;

import com.ralmetia.GlobalApplication;

import api.ApiClientManager;

import app.loans.LoanSyncRepository;
import app.session.SessionStorage;
import app.contacts3.SessionProfileRepository;
import app.stats.LogUtils;

import phonecontacts.PhoneContactsPuller;

import javax.inject.Provider;

public final class DashboardPresenterFactory implements Provider<ContactRepository2> {
  private final Provider<GlobalApplication> application;

  private final Provider<ApiClientManager> apiClientManager;

  private final Provider<ContactRepository> contactRepository;

  private final Provider<ContactsMetaStore> contactsMetaStore;

  private final Provider<LoanSyncRepository> loanSyncRepository;

  private final Provider<PhoneContactsPuller> phoneContactsPuller;

  private final Provider<SessionProfileRepository> sessionProfileRepository;

  private final Provider<LogUtils> logUtils;

  private final Provider<SessionStorage> sessionStorage;

  /**
   * The providers are kept as given and none is invoked or null-checked here, so a faulty provider
   * shows up only on the first get.
   */
  public DashboardPresenterFactory(Provider<GlobalApplication> application,
      Provider<ApiClientManager> apiClientManager, Provider<ContactRepository> contactRepository,
      Provider<ContactsMetaStore> contactsMetaStore,
      Provider<LoanSyncRepository> loanSyncRepository,
      Provider<PhoneContactsPuller> phoneContactsPuller,
      Provider<SessionProfileRepository> sessionProfileRepository, Provider<LogUtils> logUtils,
      Provider<SessionStorage> sessionStorage) {
    this.application = application;
    this.apiClientManager = apiClientManager;
    this.contactRepository = contactRepository;
    this.contactsMetaStore = contactsMetaStore;
    this.loanSyncRepository = loanSyncRepository;
    this.phoneContactsPuller = phoneContactsPuller;
    this.sessionProfileRepository = sessionProfileRepository;
    this.logUtils = logUtils;
    this.sessionStorage = sessionStorage;
  }

  @Override
  public ContactRepository2 get() {
    // Java evaluates these arguments left to right, so the providers run in field order. If one
    // throws, the later ones are not called and no ContactRepository2 is built.
    return provide(application.get(), apiClientManager.get(), contactRepository.get(), contactsMetaStore.get(), loanSyncRepository.get(), phoneContactsPuller.get(), sessionProfileRepository.get(), logUtils.get(), sessionStorage.get());
  }

  /**
   * Static twin of the constructor, taking the same nine arguments in the same order and returning
   * a fresh factory on each call.
   */
  public static DashboardPresenterFactory create(Provider<GlobalApplication> application,
      Provider<ApiClientManager> apiClientManager, Provider<ContactRepository> contactRepository,
      Provider<ContactsMetaStore> contactsMetaStore,
      Provider<LoanSyncRepository> loanSyncRepository,
      Provider<PhoneContactsPuller> phoneContactsPuller,
      Provider<SessionProfileRepository> sessionProfileRepository, Provider<LogUtils> logUtils,
      Provider<SessionStorage> sessionStorage) {
    return new DashboardPresenterFactory(application, apiClientManager, contactRepository, contactsMetaStore, loanSyncRepository, phoneContactsPuller, sessionProfileRepository, logUtils, sessionStorage);
  }

  /**
   * Every parameter has a distinct type, so arguments passed in the wrong order fail to compile
   * instead of silently mixing up collaborators.
   */
  public static ContactRepository2 provide(GlobalApplication application,
      ApiClientManager apiClientManager, ContactRepository contactRepository,
      ContactsMetaStore contactsMetaStore, LoanSyncRepository loanSyncRepository,
      PhoneContactsPuller phoneContactsPuller, SessionProfileRepository sessionProfileRepository,
      LogUtils logUtils, SessionStorage sessionStorage) {
    return new ContactRepository2(application, apiClientManager, contactRepository, contactsMetaStore, loanSyncRepository, phoneContactsPuller, sessionProfileRepository, logUtils, sessionStorage);
  }
}
