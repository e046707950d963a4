package contactid

import app.contacts2.ContactRepository
import app.stats.LogUtils
import com.ralmetia.GlobalApplication

/**
 * The caller-identification component (provided by ContactFactory): what identifies a caller by
 * number, the app, the local contacts cache and the log.
 */
class ContactId(
    val application: GlobalApplication,
    val contactRepository: ContactRepository,
    val logUtils: LogUtils
)
