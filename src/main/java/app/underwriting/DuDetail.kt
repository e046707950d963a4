/*
 * Models the pieces of an underwriting detail view as one closed hierarchy, so a renderer can
 * branch exhaustively on the kind of each piece. Labeled entries carry a fixed label and a value
 * that can be reassigned later, while the other kinds hold lists or string maps given at
 * construction. The recommendation kind is built from free text through its factory, which picks a
 * type and matching resource keys.
 */
package app.underwriting

import java.util.Locale

sealed class DuDetail {
    /**
     * The three tiers hold the same label and value shape; only the subclass tells them apart.
     */
    sealed class DuLabeledEntry : DuDetail() {

        class DuPrimaryEntry(
            val label: String,
            var value: String
        ) : DuLabeledEntry()

        class DuSecondaryEntry(
            val label: String,
            var value: String
        ) : DuLabeledEntry()

        class DuTertiaryEntry(
            val label: String,
            var value: String
        ) : DuLabeledEntry()

    }

    class DuFactors(
        val factors: List<String>
    ) : DuDetail()

    class DuTable(
        val table: Map<String, String>
    ) : DuDetail()

    class DuNamedTable(
        val name: String,
        val table: Map<String, String>
    ) : DuDetail()

    class DuScores(
        val name: String,
        val scores: List<String>
    ) : DuDetail()

    class DuTableList(
        val list: List<Map<String, String>>
    ) : DuDetail()


    /**
     * Each branch of the factory gives assessments and labels of equal length: two for the approve
     * types and one otherwise.
     */
    class DuRecommendation(
        val type: DuRecommendationType,
        val assessments: List<String>,
        val labels: List<String>
    ) : DuDetail() {

        enum class DuRecommendationType {
            APPROVE_ELIGIBLE,
            APPROVE_INELIGIBLE,
            REFER_WITH_CAUTION, OUT_OF_SCOPE;

        }

        companion object {

            /**
             * Lowercases the input, then tests substrings in order, so the ineligible check must
             * stay ahead of the eligible one: "Approve/Ineligible" contains both words and would
             * otherwise become APPROVE_ELIGIBLE. "Refer with Caution" falls through to
             * REFER_WITH_CAUTION, and any text with none of the three words, including an empty
             * one, gives OUT_OF_SCOPE.
             */
            fun from(recommendation: String) = recommendation.lowercase(Locale.getDefault()).let {

                when {

                    "ineligible" in it -> DuRecommendation(
                        type = DuRecommendationType.APPROVE_INELIGIBLE,
                        assessments = listOf(
                            "res:du.approve",
                            "res:du.ineligible"
                        ),
                        labels = listOf(
                            "res:du.credit_assessment",
                            "res:du.eligibility_assessment"
                        )
                    )

                    "eligible" in it -> DuRecommendation(
                        type = DuRecommendationType.APPROVE_ELIGIBLE,
                        assessments = listOf(
                            "res:du.approve",
                            "res:du.eligible"
                        ),
                        labels = listOf(
                            "res:du.credit_assessment",
                            "res:du.eligibility_assessment"
                        )
                    )

                    "caution" in it -> DuRecommendation(
                        type = DuRecommendationType.REFER_WITH_CAUTION,
                        assessments = listOf("res:du.refer_with_caution"),
                        labels = listOf("res:du.caution_label")
                    )

                    else -> DuRecommendation(
                        type = DuRecommendationType.OUT_OF_SCOPE,
                        assessments = listOf("res:du.out_of_scope"),
                        labels = listOf("res:du.out_of_scope_message")
                    )
                }


            }

        }


    }
}
