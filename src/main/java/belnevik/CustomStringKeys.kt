/*
 * Defines the keys under which customizable texts and one setting are stored, and maps each text
 * key to the bundled string resource used as its default. CustomStringLoader writes server values
 * under these keys, reads them back, and falls back to the resource found through resourceIds. A
 * new key therefore needs three matching pieces: a constant here, a resourceIds entry, and a put
 * in the loader's save step.
 */
package belnevik

import com.ralmetia.loans.client.R

/**
 * Holds no instance state. Everything lives in the companion object and is used as
 * CustomStringKeys.X.
 */
class CustomStringKeys {
  companion object {
    /**
     * The string values, not the constant names, are the storage keys. Renaming a value leaves
     * text saved under the old value unread until a later successful load writes it under the new
     * one.
     */
    const val CONTINUE_LOAN_APP_SCREEN_BODY = "continue_loan_app_screen_body"
    const val CONTINUE_LOAN_APP_SCREEN_BUTTON = "continue_loan_app_screen_button"
    const val CONTINUE_LOAN_APP_SCREEN_TITLE = "continue_loan_app_screen_title"
    const val FINISHED_LOAN_APP_SCREEN_BODY = "finished_loan_app_screen_body"
    const val FINISHED_LOAN_APP_SCREEN_TITLE = "finished_loan_app_screen_title"
    const val LOAN_OFFICER_TERM = "loan_officer_term"
    const val PRE_APPROVAL_TERM = "pre_approval_term"
    const val PRE_QUAL_TERM = "pre_qual_term"
    const val REQUESTED_DOCS_TERM = "requested_docs_term"
    const val SEND_LOAN_APP_SCREEN_BODY = "send_loan_app_screen_body"
    const val SEND_LOAN_APP_SCREEN_BUTTON = "send_loan_app_screen_button"
    const val SEND_LOAN_APP_SCREEN_TITLE = "send_loan_app_screen_title"
    const val SHARE_THIS_APP_TERM = "share_this_app_term"
    const val START_LOAN_APP_SCREEN_BODY = "start_loan_app_screen_body"
    const val START_LOAN_APP_SCREEN_BUTTON = "start_loan_app_screen_button"
    const val START_LOAN_APP_SCREEN_TITLE = "start_loan_app_screen_title"
    /**
     * SUPPORT_EMAIL and SUPPORT_PHONE are stored as plain text like the rest; nothing here checks
     * their format.
     */
    const val SUPPORT_EMAIL = "support_email"
    const val SUPPORT_PHONE = "support_phone"
    const val VISIT_WEBSITE_TERM = "visit_website_term"
    const val LOAN_INFO_ACCESS_MESSAGE = "loan_info_access_message"
    const val LOAN_INFO_ACCESS_BUTTON = "loan_info_access_button"
    const val CREDIT_AUTH_FLOW_CONFIRMATION = "credit_auth_flow_confirmation"
    const val SCANNER_TAKE_PICTURE_BUTTON = "scanner_take_picture_button"
    const val SCANNER_SEND_FILE_BUTTON = "scanner_send_file_button"
    const val SCANNER_DRAFTS_AND_SENT_BUTTON = "scanner_drafts_and_sent_button"

    // Tfa keys
    const val ENTER_AUTHENTICATION_CODE_MESSAGE = "enter_authentication_code_message"
    /**
     * The value and the constant name differ here: the stored key is get_a_new_code_button. Use
     * the constant rather than deriving the key from the name.
     */
    const val GET_NEW_CODE_BUTTON = "get_a_new_code_button"
    /**
     * Likewise, the stored key orders its words differently from the constant name.
     */
    const val SELECT_AUTHENTICATION_METHOD_MESSAGE = "select_method_of_authentication_message"
    const val SEND_CODE_BUTTON = "send_code_button"
    const val TWO_FACTOR_AUTH_NEEDED_MESSAGE = "two_factor_auth_needed_message"
    const val VERIFY_CODE_BUTTON = "verify_code_button"
    const val VERIFY_PHONE_TITLE = "verify_phone_title"
    const val VERIFY_PHONE_MESSAGE = "verify_phone_message"
    const val VERIFY_PHONE_BUTTON = "verify_phone_button"
    const val CANCEL_VERIFY_PHONE_BUTTON = "cancel_verify_phone_button"

    // New Loan App keys
    const val NEW_LOAN_APP_MENU_TEXT = "new_loan_app_menu_text"
    /**
     * Every key in this group maps to a resource named custom_ followed by the key text, as seen
     * in resourceIds below.
     */
    const val NEW_LOAN_APP_DIALOG_TITLE = "new_loan_app_dialog_title"
    const val NEW_LOAN_APP_DIALOG_TEXT = "new_loan_app_dialog_text"
    const val NEW_LOAN_APP_DIALOG_CHECKBOX = "new_loan_app_dialog_checkbox"
    const val NEW_LOAN_APP_DIALOG_CONFIRM_BUTTON = "new_loan_app_dialog_confirm_button"

    // A servicer setting that comes with the strings (read as true or false)
    const val ARE_LOAN_DOCS_VISIBLE_FOR_PARTNER = "are_loan_docs_visible_for_partner"

    /**
     * Every text key except ARE_LOAN_DOCS_VISIBLE_FOR_PARTNER appears here. That setting therefore
     * has no bundled default, and CustomStringLoader passes an empty default for it. Resource
     * names do not always echo the key; for example, PRE_APPROVAL_TERM maps to
     * custom_pre_approval, so check this map rather than guessing a resource name. As a plain val
     * in the companion object, the map is built once, when the companion is initialized.
     */
    val resourceIds = mapOf(
      CONTINUE_LOAN_APP_SCREEN_BODY to R.string.custom_continue_loan_app_screen_body,
      CONTINUE_LOAN_APP_SCREEN_BUTTON to R.string.custom_continue_loan_app_screen_button,
      CONTINUE_LOAN_APP_SCREEN_TITLE to R.string.custom_continue_loan_app_screen_title,
      FINISHED_LOAN_APP_SCREEN_BODY to R.string.custom_finished_loan_app_screen_body,
      FINISHED_LOAN_APP_SCREEN_TITLE to R.string.custom_finished_loan_app_screen_title,
      LOAN_OFFICER_TERM to R.string.custom_loan_officer_term,
      PRE_APPROVAL_TERM to R.string.custom_pre_approval,
      PRE_QUAL_TERM to R.string.custom_pre_qual,
      REQUESTED_DOCS_TERM to R.string.custom_requested_docs_term,
      SEND_LOAN_APP_SCREEN_BODY to R.string.custom_send_loan_app_screen_body,
      SEND_LOAN_APP_SCREEN_BUTTON to R.string.custom_send_loan_app_screen_button,
      SEND_LOAN_APP_SCREEN_TITLE to R.string.custom_send_loan_app_screen_title,
      START_LOAN_APP_SCREEN_BODY to R.string.custom_start_loan_app_screen_body,
      START_LOAN_APP_SCREEN_BUTTON to R.string.custom_start_loan_app_screen_button,
      START_LOAN_APP_SCREEN_TITLE to R.string.custom_start_loan_app_screen_title,
      SHARE_THIS_APP_TERM to R.string.custom_share_this_app,
      SUPPORT_EMAIL to R.string.custom_support_email,
      SUPPORT_PHONE to R.string.custom_support_phone,
      VISIT_WEBSITE_TERM to R.string.custom_visit_website,
      LOAN_INFO_ACCESS_MESSAGE to R.string.custom_loan_info_access_message,
      LOAN_INFO_ACCESS_BUTTON to R.string.custom_loan_info_access_button,
      CREDIT_AUTH_FLOW_CONFIRMATION to R.string.custom_credit_auth_flow_confirmation,
      SCANNER_TAKE_PICTURE_BUTTON to R.string.custom_scanner_take_picture_button,
      SCANNER_SEND_FILE_BUTTON to R.string.custom_scanner_send_file_button,
      SCANNER_DRAFTS_AND_SENT_BUTTON to R.string.custom_scanner_drafts_and_sent_button,
      ENTER_AUTHENTICATION_CODE_MESSAGE to R.string.custom_two_factor_auth_enter_message,
      GET_NEW_CODE_BUTTON to R.string.custom_two_factor_auth_get_new_code,
      SELECT_AUTHENTICATION_METHOD_MESSAGE to R.string.custom_two_factor_auth_select_auth_method,
      SEND_CODE_BUTTON to R.string.custom_two_factor_auth_send_code,
      TWO_FACTOR_AUTH_NEEDED_MESSAGE to R.string.custom_two_factor_auth_needed_message,
      VERIFY_CODE_BUTTON to R.string.custom_two_factor_auth_verify_code,
      VERIFY_PHONE_TITLE to R.string.custom_two_factor_auth_verify_phone_title,
      VERIFY_PHONE_MESSAGE to R.string.custom_two_factor_auth_verify_phone_message,
      VERIFY_PHONE_BUTTON to R.string.custom_two_factor_auth_verify_phone_button,
      CANCEL_VERIFY_PHONE_BUTTON to R.string.custom_two_factor_auth_cancel_verify_phone_button,
      NEW_LOAN_APP_MENU_TEXT to R.string.custom_new_loan_app_menu_text,
      NEW_LOAN_APP_DIALOG_TITLE to R.string.custom_new_loan_app_dialog_title,
      NEW_LOAN_APP_DIALOG_TEXT to R.string.custom_new_loan_app_dialog_text,
      NEW_LOAN_APP_DIALOG_CHECKBOX to R.string.custom_new_loan_app_dialog_checkbox,
      NEW_LOAN_APP_DIALOG_CONFIRM_BUTTON to R.string.custom_new_loan_app_dialog_confirm_button
    )
  }
}
