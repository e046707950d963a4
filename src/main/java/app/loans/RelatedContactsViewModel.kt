/*
 * RelatedContactsViewModel loads and changes the agents and partners linked to a loan through
 * GraphQL calls and publishes the results through LiveData. Each of its three public methods sets
 * loading to true and runs a coroutine on the main dispatcher via tryLaunch. That coroutine first
 * queries or mutates the loan, then runs GetPartnersThroughLoanQuery to add the partners that came
 * in through the loan app. It takes both agents out of the partner list, publishes the list and
 * clears loading. On failure, loading is cleared and the throwable goes to handleError.
 */
package app.loans

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.contact.LoanRequestsViewModel
import app.contacts2.ContactRepository2
import app.ext.ResourceUtils
import app.ext.set
import app.ext.tryLaunch
import app.loan2.RelatedContactPartner
import app.loan3.LoanPartnerUpdateType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.R
import kotlinx.coroutines.Dispatchers
import unnamed.GetPartnersForLoanQuery
import unnamed.GetPartnersThroughLoanQuery
import unnamed.UnlinkPartnerMutation
import unnamed.UpdatePartnerMutation

/**
 * The seller's agent, the buyer's agent and the partner list are each kept in a private
 * MutableLiveData and exposed through a read-only getter; only these methods write them.
 */
class RelatedContactsViewModel(app: Application) : SNBaseViewModel(app) {
    private val sellersAgent       = MutableLiveData<RelatedContactPartner>()
    val getSellersAgent: LiveData<RelatedContactPartner> get() = sellersAgent
    private val buyersAgent        = MutableLiveData<RelatedContactPartner>()
    val getBuyersAgent: LiveData<RelatedContactPartner> get() = buyersAgent
    private val partners           = MutableLiveData<List<RelatedContactPartner>>()
    val getPartners: LiveData<List<RelatedContactPartner>> get() = partners
    private val partnerUpdates     = MutableLiveData<LoanRequestsViewModel>()
    private val loading            = MutableLiveData<Boolean>()
    /**
     * Unlike the other getters, this one exposes the MutableLiveData itself, so observers can also
     * write the loading flag.
     */
    val getLoading: MutableLiveData<Boolean> get() = loading

    init {
        GlobalApplication.calcWebView.inject(this)
    }

    /**
     * This lateinit field is not assigned in the shown code, and reading it before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var dataSource: ContactRepository2

    /**
     * This runs two queries one after the other, because await suspends until each one finishes.
     * If the second query fails, the agents set from the first query stay published while the
     * partner list keeps its old value.
     */
    fun getAssociatedPartners(loanGuid: String) {
        loading.set(true)

        tryLaunch(this, Dispatchers.Main,
                  {
                      val response = snServiceProvider
                              .apollo
                              .query(GetPartnersForLoanQuery(loanGuid))
                              .await()

                      // The loan may be null; the mappers below then receive null agents and
                      // partners.
                      val loan = response.data?.loan

                      // The seller's agent is mapped with partnersPartnerMapper and the buyer's
                      // agent with partnersRelatedMapper, and each gets a subtitle from a string
                      // resource naming its role.
                      sellersAgent.set(RelatedContactPartner.partnersPartnerMapper(loan?.sellersAgent).setSubtitle(
                              ResourceUtils.getString(this@RelatedContactsViewModel, R.string.related_contacts_subtitle_sellers_agent)
                              ))
                      buyersAgent.set(
                              RelatedContactPartner.partnersRelatedMapper(loan?.buyersAgent).setSubtitle(
                                      ResourceUtils.getString(this@RelatedContactsViewModel, R.string.related_contacts_subtitle_buyers_agent)
                                      ))

                      // When the loan or its partners are null, the list starts empty instead of
                      // failing.
                      val allPartners = mutableListOf<RelatedContactPartner>().apply {
                          this += loan?.partners?.map {
                                RelatedContactPartner.partnersGuestMapper(it)
                          } ?: listOf()
                      }

                      val response2 = snServiceProvider
                              .apollo
                              .query(GetPartnersThroughLoanQuery(loanGuid))
                              .await()

                      // Partners from this second query are mapped with guestPartnerMapper and get
                      // the added-in-loan-app subtitle, so they can be told apart from the loan's
                      // own partners.
                      val partnersFromEvents = response2.data?.loan?.partners?.map {
                          RelatedContactPartner.guestPartnerMapper(it).setSubtitle(
                                  ResourceUtils.getString(this@RelatedContactsViewModel,
                                                          R.string.related_contacts_subtitle_added_in_loan_app)
                                                                                     )
                      }?.toMutableList()

                      // A null result adds nothing, so the list keeps only the loan's partners.
                      allPartners += partnersFromEvents ?: mutableListOf()

                      // The agents are shown on their own, so they are left out of the partner list
                      sellersAgent.value?.let {agent ->
                          if (allPartners.contains(agent)) allPartners.remove(agent)
                      }
                      // contains and remove rely on RelatedContactPartner equality, and remove
                      // drops only the first match. For example, with the list [A, X, A] and A as
                      // the buyer's agent, the result is [X, A].
                      buyersAgent.value?.let {agent ->
                          if (allPartners.contains(agent)) allPartners.remove(agent)
                      }

                      // The partners are published only after both agents have been filtered out,
                      // so observers never see an agent in this list.
                      partners.set(allPartners)
                      loading.set(false)
                  },
                  {
                      loading.set(false)
                      // loading is cleared before the error is handled, so the spinner stops even
                      // when handleError throws or shows UI.
                      handleError(it)
                  }
                 )
    }

    /**
     * Unlinks the specified partner with the loan and reloads the agents and partners of the loan.
     *
     * @param loanGuid guid of the loan
     * @param partnerGuid guid of the partner to unlink
     * @param buyerAgent whether the partner is unlinked as the buyer's agent
     */
    fun unlinkPartner(loanGuid: String, partnerGuid: String, buyerAgent: Boolean) {
        // The agents and the first part of the partner list come from the loan returned by the
        // unlink mutation, not from a fresh loan query.
        loading.set(true)
        tryLaunch(this, Dispatchers.Main,
                  {

                      val response = snServiceProvider
                              .apollo
                              .mutate(UnlinkPartnerMutation(
                                      LoanPartnerUpdateType(
                                              loan_guid = Input.optional(loanGuid),
                                              partner_guid = Input.optional(partnerGuid),
                                              is_buyer_agent = buyerAgent
                                                           )
                                                           ))
                              .await()

                      // When buyerAgent is false, the seller's agent is the one unlinked, so its
                      // slot is set to an empty RelatedContactPartner. Otherwise the slot is
                      // filled from the mutation response. For example, unlinking with
                      // buyerAgent=true leaves the seller's agent mapped and empties the buyer's
                      // agent.
                      sellersAgent.set(
                              if (!buyerAgent) RelatedContactPartner()
                              else RelatedContactPartner.contactsPartnerMapper(response.data?.unlinkPartner?.loan?.sellersAgent).setSubtitle(
                                      ResourceUtils.getString(this@RelatedContactsViewModel, R.string.related_contacts_subtitle_sellers_agent)
                              )
                                      )
                      // This is the mirror case: the buyer's slot is emptied only when buyerAgent
                      // is true.
                      buyersAgent.set(
                              if (buyerAgent) RelatedContactPartner()
                              else RelatedContactPartner.contactsRelatedMapper(response.data?.unlinkPartner?.loan?.buyersAgent).setSubtitle(
                                      ResourceUtils.getString(this@RelatedContactsViewModel, R.string.related_contacts_subtitle_buyers_agent)
                              )
                                     )

                      // A missing unlinkPartner payload or loan gives an empty list rather than an
                      // error.
                      val allPartners = response.data?.unlinkPartner?.loan?.partners?.map {
                          RelatedContactPartner.contactsGuestMapper(it)
                      }?.toMutableList() ?: mutableListOf()

                      // The mutation has already been applied when this query runs, so a failure
                      // here reports an error even though the unlink succeeded.
                      val response2 = snServiceProvider
                              .apollo
                              .query(GetPartnersThroughLoanQuery(loanGuid))
                              .await()

                      val partnersFromEvents = response2.data?.loan?.partners?.map {
                          RelatedContactPartner.guestPartnerMapper(it).setSubtitle(
                                  ResourceUtils.getString(this@RelatedContactsViewModel,
                                                          R.string.related_contacts_subtitle_added_in_loan_app))
                      }?.toMutableList()

                      allPartners += partnersFromEvents ?: mutableListOf()

                      // The agents are shown on their own, so they are left out of the partner list
                      sellersAgent.value?.let {agent ->
                          if (allPartners.contains(agent)) allPartners.remove(agent)
                      }
                      // An emptied agent slot is also removed from the list if the list holds an
                      // equal RelatedContactPartner.
                      buyersAgent.value?.let {agent ->
                          if (allPartners.contains(agent)) allPartners.remove(agent)
                      }

                      partners.set(allPartners)
                      loading.set(false)
                  },
                  {
                      loading.set(false)
                      handleError(it)
                  }
                 )
    }

    /**
     *  Updates a partner associated with a loan as a buyer or seller agent
     */
    fun updatePartner(loanGuid: String?, partnerGuid: String?, buyerAgent: Boolean, callback: () -> Unit) {
        // A null or blank guid returns at once, without setting loading, calling the server or
        // calling the callback.
        if (loanGuid.isNullOrBlank() || partnerGuid.isNullOrBlank()) return

        loading.set(true)
        tryLaunch(this, Dispatchers.Main,
                  {
                      val response = snServiceProvider
                              .apollo
                              .mutate(UpdatePartnerMutation(
                                      LoanPartnerUpdateType(
                                              loan_guid = Input.optional(loanGuid),
                                              partner_guid = Input.optional(partnerGuid),
                                              is_buyer_agent = buyerAgent
                                                           )
                              ))
                              .await()

                      // Unlike in unlinkPartner, both agents are always taken from the mutation
                      // response, using the relations mappers and the
                      // related_contacts_sellers_agent and related_contacts_buyers_agent strings
                      // instead of the subtitle strings.
                      sellersAgent.set(
                              RelatedContactPartner.relationsPartnerMapper(response.data?.updatePartner?.loan?.sellersAgent).setSubtitle(
                                      ResourceUtils.getString(this@RelatedContactsViewModel, R.string.related_contacts_sellers_agent)
                              )
                                      )
                      buyersAgent.set(
                              RelatedContactPartner.relationsRelatedMapper(response.data?.updatePartner?.loan?.buyersAgent).setSubtitle(
                                      ResourceUtils.getString(this@RelatedContactsViewModel, R.string.related_contacts_buyers_agent)
                              )
                                     )

                      // The loan's own partners come from the updated loan in the mutation
                      // response, and a null payload gives an empty list.
                      val allPartners = response.data?.updatePartner?.loan?.partners?.map {
                          RelatedContactPartner.relationsGuestMapper(it)
                      }?.toMutableList() ?: mutableListOf()

                      val response2 = snServiceProvider
                              .apollo
                              .query(GetPartnersThroughLoanQuery(loanGuid))
                              .await()

                      val partnersFromEvents = response2.data?.loan?.partners?.map {
                          RelatedContactPartner.guestPartnerMapper(it).setSubtitle(
                                  ResourceUtils.getString(this@RelatedContactsViewModel,
                                                          R.string.related_contacts_subtitle_added_in_loan_app)
                                                                                     )
                      }?.toMutableList()

                      allPartners += partnersFromEvents ?: mutableListOf()

                      // The agents are shown on their own, so they are left out of the partner list
                      sellersAgent.value?.let {agent ->
                          if (allPartners.contains(agent)) allPartners.remove(agent)
                      }
                      buyersAgent.value?.let {agent ->
                          if (allPartners.contains(agent)) allPartners.remove(agent)
                      }


                      partners.set(allPartners)
                      loading.set(false)
                      // The callback runs only on success, after the partners and loading have
                      // been published. It is not called on failure or on the early return.
                      callback()
                  },
                  {
                      // On failure the callback is skipped, so callers waiting for it see no
                      // completion signal.
                      loading.set(false)
                      handleError(it)
                  }
                 )
    }
}
