/*
 * A javax.inject Provider for AppDataUpdater, the widest assembly among these factories. It takes
 * thirteen collaborators covering session profile, permissions, logging, letters, loan
 * applications, county limits, links, document recommendations, custom strings, messages,
 * assignments, settings and preferences. The constructor and create only store the thirteen
 * providers. get resolves every one of them and passes the values to provide, which constructs a
 * new AppDataUpdater per call. Several inputs, such as LetterRepository, CountyLimitRepository and
 * AssignmentRepository, are types that sibling factories in this package also build.
 */
package app.loans2;

import app.contacts3.LinkRepository;
import app.contacts3.SessionProfileRepository;
import app.factories.SettingsRepository;
import app.loans.LoanAppsRepository;
import app.messages.MessageRepository;
import app.session.PermissionChecker;
import app.stats.LogUtils;

import prefs.PrefsStore;

import belnevik.CustomStringLoader;

import valvono.DocRecommendationProvider;

import javax.inject.Provider;

public final class DashboardAssemblerFactory implements Provider<AppDataUpdater> {
  private final Provider<SessionProfileRepository> sessionProfileRepository;

  private final Provider<PermissionChecker> permissionChecker;

  private final Provider<LogUtils> logUtils;

  private final Provider<LetterRepository> letterRepository;

  private final Provider<LoanAppsRepository> loanAppsRepository;

  private final Provider<CountyLimitRepository> countyLimitRepository;

  private final Provider<LinkRepository> linkRepository;

  private final Provider<DocRecommendationProvider> docRecommendationProvider;

  private final Provider<CustomStringLoader> customStringLoader;

  private final Provider<MessageRepository> messageRepository;

  private final Provider<AssignmentRepository> assignmentRepository;

  private final Provider<SettingsRepository> settingsRepository;

  private final Provider<PrefsStore> prefsStore;

  /**
   * Only stores the providers; none is called or null-checked, so a broken provider surfaces on
   * the first get.
   */
  public DashboardAssemblerFactory(Provider<SessionProfileRepository> sessionProfileRepository,
      Provider<PermissionChecker> permissionChecker, Provider<LogUtils> logUtils,
      Provider<LetterRepository> letterRepository,
      Provider<LoanAppsRepository> loanAppsRepository,
      Provider<CountyLimitRepository> countyLimitRepository,
      Provider<LinkRepository> linkRepository,
      Provider<DocRecommendationProvider> docRecommendationProvider,
      Provider<CustomStringLoader> customStringLoader,
      Provider<MessageRepository> messageRepository,
      Provider<AssignmentRepository> assignmentRepository,
      Provider<SettingsRepository> settingsRepository, Provider<PrefsStore> prefsStore) {
    this.sessionProfileRepository = sessionProfileRepository;
    this.permissionChecker = permissionChecker;
    this.logUtils = logUtils;
    this.letterRepository = letterRepository;
    this.loanAppsRepository = loanAppsRepository;
    this.countyLimitRepository = countyLimitRepository;
    this.linkRepository = linkRepository;
    this.docRecommendationProvider = docRecommendationProvider;
    this.customStringLoader = customStringLoader;
    this.messageRepository = messageRepository;
    this.assignmentRepository = assignmentRepository;
    this.settingsRepository = settingsRepository;
    this.prefsStore = prefsStore;
  }

  @Override
  public AppDataUpdater get() {
    // Resolution runs left to right in the order of the fields above, from
    // sessionProfileRepository to prefsStore. If any provider throws, the providers after it are
    // never queried and no AppDataUpdater is created.
    return provide(sessionProfileRepository.get(), permissionChecker.get(), logUtils.get(), letterRepository.get(), loanAppsRepository.get(), countyLimitRepository.get(), linkRepository.get(), docRecommendationProvider.get(), customStringLoader.get(), messageRepository.get(), assignmentRepository.get(), settingsRepository.get(), prefsStore.get());
  }

  /**
   * Mirrors the constructor argument for argument and returns a new factory on every call. Adding
   * a dependency means changing the fields, constructor, create, get and provide together.
   */
  public static DashboardAssemblerFactory create(
      Provider<SessionProfileRepository> sessionProfileRepository,
      Provider<PermissionChecker> permissionChecker, Provider<LogUtils> logUtils,
      Provider<LetterRepository> letterRepository,
      Provider<LoanAppsRepository> loanAppsRepository,
      Provider<CountyLimitRepository> countyLimitRepository,
      Provider<LinkRepository> linkRepository,
      Provider<DocRecommendationProvider> docRecommendationProvider,
      Provider<CustomStringLoader> customStringLoader,
      Provider<MessageRepository> messageRepository,
      Provider<AssignmentRepository> assignmentRepository,
      Provider<SettingsRepository> settingsRepository, Provider<PrefsStore> prefsStore) {
    return new DashboardAssemblerFactory(sessionProfileRepository, permissionChecker, logUtils, letterRepository, loanAppsRepository, countyLimitRepository, linkRepository, docRecommendationProvider, customStringLoader, messageRepository, assignmentRepository, settingsRepository, prefsStore);
  }

  /**
   * All thirteen parameter types are distinct, so an argument passed in the wrong slot is a
   * compile error rather than a silent swap.
   */
  public static AppDataUpdater provide(SessionProfileRepository sessionProfileRepository,
      PermissionChecker permissionChecker, LogUtils logUtils, LetterRepository letterRepository,
      LoanAppsRepository loanAppsRepository, CountyLimitRepository countyLimitRepository,
      LinkRepository linkRepository, DocRecommendationProvider docRecommendationProvider,
      CustomStringLoader customStringLoader, MessageRepository messageRepository,
      AssignmentRepository assignmentRepository, SettingsRepository settingsRepository,
      PrefsStore prefsStore) {
    return new AppDataUpdater(sessionProfileRepository, permissionChecker, logUtils, letterRepository, loanAppsRepository, countyLimitRepository, linkRepository, docRecommendationProvider, customStringLoader, messageRepository, assignmentRepository, settingsRepository, prefsStore);
  }
}
