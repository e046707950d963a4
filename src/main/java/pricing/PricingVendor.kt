package pricing

/** The pricing engine the organisation uses (the stored PRICING_VENDOR value), with its display name. */
enum class PricingVendor(val label: String) {
    MORTECH("Mortech"),
    OPTIMAL_BLUE("Optimal Blue"),
    SUPREME("Supreme")
}
