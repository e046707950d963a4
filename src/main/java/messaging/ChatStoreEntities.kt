package messaging

/*
 * The chat store (loans.cache.LoanCacheDao, the DAO of ChatDatabase) names its rows with these
 * names: a channel's messages (observeLoans, loadLoanItem, loadLoan) are ChatMessage rows and a
 * channel membership (saveLoanApp) is a ChannelUser row.
 */
typealias LoanEntity = ChatMessage
typealias LoanDetailEntity = ChatMessage
typealias LoanAppEntity = ChannelUser
