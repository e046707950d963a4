package com.ralmetia.snui.widget

/**
 * Class that represents the current state to be populated in the drawer
 *
 * @property companyBannerUrl The url which points to an image that should be used for the company banner
 * @property borrowerContextDrawerInfo Contextual information about the current user shown under their name in the drawer
 * @property drawerItems The items that are shown in the drawer
 * @property inAppFeedBack Feedback object to extract in app specifics from
 */
data class DrawerState(
    val companyBannerUrl: String? = null,
    val borrowerContextDrawerInfo: BorrowerContextDrawerInfo? = null,
    val drawerItems: List<DrawerItemInfo> = listOf(),
    val inAppFeedBack: InAppFeedBack? = null,
)
