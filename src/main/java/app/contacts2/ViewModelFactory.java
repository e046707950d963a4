/*
 * Supplies ContactRepository instances as a javax.inject Provider. The stored ContactDao provider
 * is read on each get, and provide constructs a new ContactRepository around that DAO, so repeated
 * gets never reuse a repository.
 */
package app.contacts2;

import javax.inject.Provider;

public final class ViewModelFactory implements Provider<ContactRepository> {
  private final Provider<ContactDao> contactDao;

  public ViewModelFactory(Provider<ContactDao> contactDao) {
    this.contactDao = contactDao;
  }

  @Override
  public ContactRepository get() {
    return provide(contactDao.get());
  }

  public static ViewModelFactory create(Provider<ContactDao> contactDao) {
    return new ViewModelFactory(contactDao);
  }

  public static ContactRepository provide(ContactDao contactDao) {
    return new ContactRepository(contactDao);
  }
}
