package alrirel.android.rocket.monetization

/**
 * An AdMob ad unit id; only ids of the form ca-app-pub-<publisher>/<unit> are valid.
 */
class AdUnit(val id: String) {

    fun isValid(): Boolean {
        // For example ca-app-pub-123/456 passes, while "disabled" does not.
        return id.matches(Regex("ca-app-pub-\\d+/\\d+"))
    }

    companion object {
        val disabled = AdUnit("disabled")
    }
}
